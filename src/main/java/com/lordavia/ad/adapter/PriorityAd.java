/*
 * Adds an integer priority, default 2, that callers can change through setPriority.
 */
package com.lordavia.ad.adapter;

public abstract class PriorityAd extends BaseAd{
    /**
     * 优先级
     */
    protected int priority =2;
    private boolean paused=false;
    public void setPriority(int priority){
        this.priority=priority;
    }
}
