/*
 * Adds a settable native ad loader to the recycler adapter base; subclasses render ad rows through
 * it only when it is not null.
 */
package com.lordavia.doutu.ui.adapter;

import com.lordavia.ad.adapter.NativeAdLoader;

public abstract class BaseAdAdapter extends BaseRecyclerAdapter {
    private NativeAdLoader adLoader;

    public NativeAdLoader getAdLoader() {
        return adLoader;
    }

    public void setAdLoader(NativeAdLoader adLoader) {
        this.adLoader = adLoader;
    }
}
