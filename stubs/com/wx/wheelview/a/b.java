// Stand-in for com.wx.wheelview.adapter.BaseWheelAdapter (WheelView library, obfuscated as
// com.wx.wheelview.a.b): the row adapter with only the members the app's adapter uses.
package com.wx.wheelview.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wx.wheelview.widget.WheelView;

import java.util.List;

public abstract class b<T> extends BaseAdapter {
    /** The wheel's data, one row each. */
    protected List<T> a_3;

    public void setData(List<T> data) {
        a_3 = data;
        notifyDataSetChanged();
    }

    protected abstract View a(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return a_3 == null ? 0 : a_3.size();
    }

    @Override
    public T getItem(int position) {
        return a_3.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = a(position, convertView, parent);
        if (parent instanceof WheelView) {
            ((WheelView) parent).styleRow(row, position);
        }
        return row;
    }
}
