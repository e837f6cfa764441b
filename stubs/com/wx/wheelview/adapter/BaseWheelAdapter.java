// Stand-in for com.wx.wheelview.adapter.BaseWheelAdapter (WheelView library): the row adapter with
// only the members the app's adapter uses.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wx.wheelview.widget.WheelView;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {
    /** The wheel's data, one row each. */
    protected List<T> mList;

    public void setData(List<T> data) {
        mList = data;
        notifyDataSetChanged();
    }

    protected abstract View bindView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = bindView(position, convertView, parent);
        if (parent instanceof WheelView) {
            ((WheelView) parent).styleRow(row, position);
        }
        return row;
    }
}
