/*
 * A plain holder for one row of the custom tag table: the picture's id, type and path plus its
 * three tag strings. Only the tags can change after construction; id, type and path stay fixed,
 * and PicDbHelper uses the path as the row's key.
 */
package com.lordavia.doutu.bean;

/**
 * The three custom tags of one picture, keyed by its path.
 */
public class PicTag {

    private int mId;
    private String mTag1;
    private String mTag2;
    private String mTag3;
    private int mPicType;
    private String mPicPath;

    public PicTag(int id, String tag1, String tag2, String tag3, int picType, String picPath) {
        this.mId = id;
        this.mTag1 = tag1;
        this.mTag2 = tag2;
        this.mTag3 = tag3;
        this.mPicType = picType;
        this.mPicPath = picPath;
    }

    public int getId() {
        return mId;
    }

    public String getTag1() {
        return mTag1;
    }

    public void setTag1(String tag1) {
        this.mTag1 = tag1;
    }

    public String getTag2() {
        return mTag2;
    }

    public void setTag2(String tag2) {
        this.mTag2 = tag2;
    }

    public String getTag3() {
        return mTag3;
    }

    public void setTag3(String tag3) {
        this.mTag3 = tag3;
    }

    public int getPicType() {
        return mPicType;
    }

    public String getPicPath() {
        return mPicPath;
    }
}
