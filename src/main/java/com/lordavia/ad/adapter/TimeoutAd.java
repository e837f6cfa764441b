/*
 * Adds to PriorityAd a layout type (1 picks the big layout, default 2), a rendered flag, a retry
 * count and an auto-refresh switch.
 */
package com.lordavia.ad.adapter;

public abstract class TimeoutAd extends PriorityAd{
    /**
     * 布局类型，1 为大图布局
     */
    protected int layoutType=2;
    private int retryCount=0;
    protected boolean rendered=false;

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    private boolean autoRefresh=false;
    /**
     * 设置是否自动刷新
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }
    private long timeoutMillis=30000L;
    private long startTime=0L;
}
