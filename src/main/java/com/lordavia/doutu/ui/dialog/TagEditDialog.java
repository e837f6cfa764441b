/*
 * An AlertDialog built in code: a vertical layout of three single-line text fields, one per tag.
 * Each field has its own watcher. Once a listener is set, that watcher reports the field's whole
 * text after every edit to the matching onTagNChanged callback. setTags fills the fields from
 * code, which also fires the watchers, so calling it after setTagChangeListener reports the three
 * values back.
 */
package com.lordavia.doutu.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lordavia.doutu.util.StatusBarUtil;

/**
 * Three text fields for a picture's three tags. Each field's edits go to the
 * OnTagChangeListener; tags set through setTags before the listener is set are not reported.
 */
public class TagEditDialog extends AlertDialog {

    /**
     * Indexes 0 to 2 hold tag1 to tag3.
     */
    private EditText[] fields = new EditText[3];
    private OnTagChangeListener listener;

    public TagEditDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 20 dp of padding on the left, top and right sides; the bottom padding is 0.
        int padding = StatusBarUtil.dp2px(context, 20);
        layout.setPadding(padding, padding, padding, 0);
        for (int i = 0; i < 3; i++) {
            // Copied to a final local so that each anonymous watcher keeps its own field index.
            final int index = i;
            fields[i] = new EditText(getContext());
            fields[i].setSingleLine();
            fields[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Edits made before a listener is set are dropped, not queued.
                    if (listener == null) {
                        return;
                    }
                    if (index == 0) {
                        listener.onTag1Changed(s.toString());
                    } else if (index == 1) {
                        listener.onTag2Changed(s.toString());
                    } else {
                        listener.onTag3Changed(s.toString());
                    }
                }
            });
            layout.addView(fields[i]);
        }
        setView(layout);
    }

    /**
     * Each setText fires that field's watcher, so a listener that is already set receives three
     * change calls, in field order.
     */
    public void setTags(String tag1, String tag2, String tag3) {
        fields[0].setText(tag1);
        fields[1].setText(tag2);
        fields[2].setText(tag3);
    }

    public void setTagChangeListener(OnTagChangeListener listener) {
        this.listener = listener;
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // The positive button is the only one this dialog exposes.
        setButton(BUTTON_POSITIVE, getContext().getText(textId), listener);
    }

    public interface OnTagChangeListener {
        void onTag1Changed(String text);

        void onTag2Changed(String text);

        void onTag3Changed(String text);
    }
}
