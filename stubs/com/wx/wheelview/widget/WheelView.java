// Stand-in for com.wx.wheelview.widget.WheelView (WheelView library): a list showing a set number
// of rows, with only the members MakePicActivity calls.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView extends ListView {
    public enum Skin {
        /** Rows on a white ground. */
        Holo,
        None
    }

    /** Row click listener: the position and its data. */
    public interface OnWheelItemClickListener {
        void onItemClick(int position, Object data);
    }

    /** Style: the divider takes the holo border colour. */
    public static class WheelViewStyle {
        public int holoBorderColor = Color.LTGRAY;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
    }

    private BaseWheelAdapter adapter;
    private int wheelSize = 3;
    private int selected;
    private WheelViewStyle style = new WheelViewStyle();
    private boolean clickable;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWheelAdapter(BaseWheelAdapter adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelSize(int size) {
        wheelSize = size;
        requestLayout();
    }

    public void setSkin(Skin skin) {
        setBackgroundColor(skin == Skin.Holo ? Color.WHITE : Color.TRANSPARENT);
    }

    public void setWheelData(List data) {
        adapter.setData(data);
    }

    @Override
    public void setSelection(int position) {
        selected = position;
        // ListView scrolls this row to the top of the list, whereas the library's wheel centres
        // the selected row among its visible rows.
        super.setSelection(position);
        invalidateViews();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        setDivider(new ColorDrawable(style.holoBorderColor));
        setDividerHeight(1);
        invalidateViews();
    }

    public void setWheelClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnWheelItemClickListener(final OnWheelItemClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a click changes the selection here; scrolling never does, unlike the
                // library's wheel, which selects the row that settles in the middle.
                if (clickable) {
                    setSelection(position);
                    listener.onItemClick(position, adapter.getItem(position));
                }
            }
        });
    }

    /** Colours a text row: the selected one in selectedTextColor, the others in textColor. */
    public void styleRow(View row, int position) {
        if (row instanceof TextView) {
            ((TextView) row).setTextColor(position == selected ? style.selectedTextColor : style.textColor);
        }
    }

    /** The height holds wheelSize rows, measured from the first. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter != null && adapter.getCount() > 0) {
            View row = adapter.getView(0, null, this);
            row.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (row.getMeasuredHeight() + getDividerHeight()) * wheelSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
