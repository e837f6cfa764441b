package com.lordavia.doutu.ui.adapter;

import android.view.View;

/**
 * The ad row's holder; the list's ad loader renders into its view.
 */
public class AdViewHolder extends BaseViewHolder {

    public AdViewHolder(View itemView) {
        super(itemView);
    }
}
