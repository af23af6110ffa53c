/*
 * Holds one ad entry for a list: an attached view object with a rendered flag, plus the same
 * display fields as other IRole items. Attaching a view through setAdView clears the flag, and
 * onRender sets it, so isRender reports whether the view attached now has been rendered. It also
 * carries a browser URL and a callback that takes a String.
 */
package com.velvono.data.info;

import com.velvono.data.info.base.IRole;
import com.velvono.util.LogTag;
import com.zyyoona7.extensions.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class AdInfo implements IRole {
    /**
     * False until onRender runs. setAdView clears it again, so the flag always refers to the view
     * attached now, not an earlier one.
     */
    private boolean mAdRendered;

    /**
     * Typed as Object so any kind of view can be stored. It stays null until setAdView is called.
     */
    private Object _ADView;

    public final Object getADView() {
        return _ADView;
    }

    /**
     * Resetting the flag here means a replaced view must go through onRender again before isRender
     * returns true.
     */
    public final void setAdView(Object adView) {
        _ADView = adView;
        mAdRendered = false;
    }

    public final boolean isRender() {
        return mAdRendered;
    }

    /**
     * Marks the current view as rendered. It stays true until the next setAdView.
     */
    public final void onRender() {
        h_2.a("AdInfo render", LogTag.Companion.getTag());
        mAdRendered = true;
    }

    /**
     * A span of 6 applies until setLayoutSpanSize changes it.
     */
    private int layoutSpanSize = 6;
    private String key = "";
    /**
     * 视频广告
     */
    private boolean mIsVideo;
    /**
     * Text fields start as empty strings rather than null, so getters return non-null values
     * unless a setter was given null.
     */
    private String cover = "";
    private String coverBig = "";
    private String name = "";
    private String time = "";
    private long time_long;
    private String content = "";
    /**
     * Getters return the stored list itself and setters replace the reference, so a caller that
     * adds to a returned list changes this object.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private ArrayList<String> imgsSmall = new ArrayList<>();

    /**
     * Defaults to IRole.TYPE.AD, and setType can overwrite it.
     */
    private IRole.TYPE type = IRole.TYPE.AD;
    private boolean includeAd = true;

    private String mBrowserUrl = "";

    /**
     * The default callback ignores its argument and returns Unit, so calling getMDestory() before
     * setMDestory does nothing.
     */
    private Function1<? super String, Unit> mDestory = it -> Unit.INSTANCE;

    @Override
    public int getLayoutSpanSize() {
        return layoutSpanSize;
    }

    @Override
    public void setLayoutSpanSize(int layoutSpanSize) {
        this.layoutSpanSize = layoutSpanSize;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    public final boolean getMIsVideo() {
        return mIsVideo;
    }

    public final void setMIsVideo(boolean mIsVideo) {
        this.mIsVideo = mIsVideo;
    }

    @Override
    public String getCover() {
        return cover;
    }

    @Override
    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public String getCoverBig() {
        return coverBig;
    }

    @Override
    public void setCoverBig(String coverBig) {
        this.coverBig = coverBig;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public long getTime_long() {
        return time_long;
    }

    @Override
    public void setTime_long(long time_long) {
        this.time_long = time_long;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public ArrayList<String> getImgs() {
        return imgs;
    }

    @Override
    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    @Override
    public ArrayList<String> getImgsSmall() {
        return imgsSmall;
    }

    @Override
    public void setImgsSmall(ArrayList<String> imgsSmall) {
        this.imgsSmall = imgsSmall;
    }

    @Override
    public IRole.TYPE getType() {
        return type;
    }

    @Override
    public void setType(IRole.TYPE type) {
        this.type = type;
    }

    @Override
    public boolean getIncludeAd() {
        return includeAd;
    }

    @Override
    public void setIncludeAd(boolean includeAd) {
        this.includeAd = includeAd;
    }

    public final String getMBrowserUrl() {
        return mBrowserUrl;
    }

    public final void setMBrowserUrl(String mBrowserUrl) {
        this.mBrowserUrl = mBrowserUrl;
    }

    /**
     * The field accepts functions over any supertype of String. Casting to Function1<String, Unit>
     * holds at runtime because generics are erased and such a function accepts any String.
     */
    @SuppressWarnings("unchecked")
    public final Function1<String, Unit> getMDestory() {
        return (Function1<String, Unit>) mDestory;
    }

    public final void setMDestory(Function1<? super String, Unit> mDestory) {
        this.mDestory = mDestory;
    }
}
