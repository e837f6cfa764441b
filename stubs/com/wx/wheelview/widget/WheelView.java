// Stand-in for com.wx.wheelview.widget.WheelView (WheelView library, obfuscated names): a list
// showing a set number of rows, with only the members MakePicActivity calls.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.a.b;

import java.util.List;

public class WheelView extends ListView {
    public enum Skin {
        /** Rows on a white ground. */
        Holo,
        None
    }

    /** Row click listener: the position and its data. */
    public interface a {
        void a(int position, Object data);
    }

    /** Style: b selected text colour, c text colour, d divider colour. */
    public static class c {
        public int b = Color.BLACK;
        public int c = Color.GRAY;
        public int d = Color.LTGRAY;
    }

    private b adapter;
    private int wheelSize = 3;
    private int selected;
    private c style = new c();
    private boolean clickable;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWheelAdapter(b adapter) {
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
        super.setSelection(position);
        invalidateViews();
    }

    public void setStyle(c style) {
        this.style = style;
        setDivider(new ColorDrawable(style.d));
        setDividerHeight(1);
        invalidateViews();
    }

    public void setWheelClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnWheelItemClickListener(final a listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickable) {
                    setSelection(position);
                    listener.a(position, adapter.getItem(position));
                }
            }
        });
    }

    /** Colours a text row: the selected one in style.b, the others in style.c. */
    public void styleRow(View row, int position) {
        if (row instanceof TextView) {
            ((TextView) row).setTextColor(position == selected ? style.b : style.c);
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
