/*
 * Picture entry for the list adapters, carrying an id, a path, a display name, a source type and
 * an unlock flag on top of the inherited ad marker. PicListAdapter reads the path and type to
 * decide where the image is loaded from.
 */
package com.lordavia.doutu.bean;

public class PicBean extends NativeAdItem {

    private int mId;
    private String mPath;
    private String mPicName;
    /**
     * PicListAdapter treats 0 as a path relative to the app assets and 1 as an absolute file path,
     * and shows a fixed placeholder drawable for any other value.
     */
    private int mType;
    private boolean mIsUnLock;

    public PicBean() {
    }

    public PicBean(String path, String picName, int type) {
        this.mPath = path;
        this.mPicName = picName;
        this.mType = type;
    }

    public PicBean(int id, String path, String picName, int type) {
        this.mId = id;
        this.mPath = path;
        this.mPicName = picName;
        this.mType = type;
    }

    /**
     * Type stays at its default 0, so PicListAdapter reads this path as an asset path.
     */
    public PicBean(String path, boolean isUnLock) {
        this.mPath = path;
        this.mIsUnLock = isUnLock;
    }


    public boolean isUnLock() {
        return mIsUnLock;
    }

    public void setUnLock(boolean unLock) {
        mIsUnLock = unLock;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public String getPicName() {
        return mPicName;
    }

    public void setPicName(String picName) {
        this.mPicName = picName;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }
}
