/*
 * Wheel-picker adapter that shows each string in the base class list in its own typeface, taken
 * from a parallel list at the same position. Row views are recycled, with a small holder kept in
 * each view's tag.
 */
package com.lordavia.doutu.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavia.doutu.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class TypefaceWheelAdapter extends BaseWheelAdapter<String> {
    private Context context;
    private List<Typeface> typefaces;

    public TypefaceWheelAdapter(Context context,List<Typeface> typefaces){
        this.context = context;
        this.typefaces = typefaces;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        WheelViewHolder holder;
        if (convertView == null){
            holder = new WheelViewHolder();
            // Inflated with no parent, so layout params set on the root of the item layout are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list,null);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        }else {
            // A recycled view reuses the holder stored in its tag, so it needs no new lookup.
            holder = (WheelViewHolder) convertView.getTag();
        }
        holder.nameView.setText(mList.get(position));
        // Text and typeface are read at the same index. The typeface list needs an entry for every
        // position the wheel asks for.
        holder.nameView.setTypeface(typefaces.get(position));
        return convertView;
    }
    private static class WheelViewHolder{
        TextView nameView;
    }
}
