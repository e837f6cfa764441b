/*
 * Holds one banner entry: an integer source id and a content string, both set in the constructor
 * and changeable afterwards through setters.
 */
package com.lordavia.doutu.bean;

public class AppBanner {
    private int src_id;
    private String content;

    public AppBanner(int src_id, String content) {
        this.src_id = src_id;
        this.content = content;
    }

    public int getSrc_id() {
        return src_id;
    }

    public void setSrc_id(int src_id) {
        this.src_id = src_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
