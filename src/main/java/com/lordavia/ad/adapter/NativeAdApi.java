package com.lordavia.ad.adapter;

import android.view.ViewGroup;

public interface NativeAdApi {
    /**
     * Renders the ad for the list position into the container.
     */
    void renderInto(ViewGroup container, int position);
}
