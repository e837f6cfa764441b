package com.lordavia.doutu.ui.adapter;

import com.lordavia.ad.adapter.NativeAdLoader;

/**
 * Ad rows are bound only when this loader is non-null. Otherwise they stay as inflated.
 */
public abstract class BaseAdAdapter extends BaseRecyclerAdapter {
    private NativeAdLoader adHelper;

    public NativeAdLoader getAdHelper() {
        return adHelper;
    }

    public void setAdHelper(NativeAdLoader adHelper) {
        this.adHelper = adHelper;
    }
}
