/*
 * Describes one game entry backed by a fastjson JSONObject, which also serves as a Serializable
 * JsonInfo. filter decides whether a search keyword matches by reading the "name", "pinyin" and
 * "filter" values from that JSONObject, not from the plain fields. The plain fields carry display
 * data with the same defaults as AdInfo, and sort_by_int and sort_by_str hold sort keys.
 */
package com.velvono.data.info;

import com.alibaba.fastjson.JSONObject;
import com.velvono.common.R;
import com.velvono.data.Res;
import com.velvono.data.info.base.IRole;
import com.velvono.util.JsonUtil;

import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseGameInfo extends JsonInfo implements Serializable {
    /**
     * Defaults are 0 and an empty string. No code in this class reads them, only the accessors.
     */
    private int sort_by_int;
    private String sort_by_str = "";

    /**
     * Starts as an empty JSONObject, so filter runs its lookups against this object even before
     * setMJSONObject is called.
     */
    private JSONObject mJSONObject = new JSONObject();
    private int layoutSpanSize = 6;
    private String key = "";
    /**
     * These fields are separate from mJSONObject, so calling setName does not change what filter
     * matches on.
     */
    private String cover = "";
    private String name = "";

    private String time = "";
    private long time_long;
    private String content = "";
    private ArrayList<String> imgs = new ArrayList<>();
    private ArrayList<String> imgsSmall = new ArrayList<>();
    private IRole.TYPE type = IRole.TYPE.AD;
    private boolean includeAd = true;

    /**
     * The checks run in order and the first match returns true. For example, keyword "zs" with
     * pinyin "zhangsan" fails the name test unless the name contains "zs", then passes the pinyin
     * test because 'z' and 's' both occur. Order and position are ignored, so "sz" matches too.
     */
    public final boolean filter(String keyword) {
        /*
         * 这个关键字用于全选过滤
         */
        if (StringsKt.equals(keyword, Res.INSTANCE.str(R.string.filter_all), true)) {
            return true;
        }

        // A case-sensitive substring test on the JSON "name" value.
        if (StringsKt.contains(JsonUtil.INSTANCE.getString(getMJSONObject(), "name"), keyword, false)) {
            return true;
        }

        // every character of the keyword must occur in the pinyin
        String pinyin = JsonUtil.INSTANCE.getString(getMJSONObject(), "pinyin");
        // Skipped when pinyin is null or only whitespace. An empty keyword has no characters, so
        // the loop leaves containsPYKeys true and matches any non-blank pinyin.
        if (pinyin != null && !StringsKt.isBlank(pinyin)) {
            boolean containsPYKeys = true;
            for (char aKey : keyword.toCharArray()) {
                if (!StringsKt.contains(pinyin, aKey, false)) {
                    containsPYKeys = false;
                    break;
                }
            }

            if (containsPYKeys) {
                return true;
            }
        }

        // A plain substring test on the JSON "pinyin" value.
        if (StringsKt.contains(JsonUtil.INSTANCE.getString(getMJSONObject(), "pinyin"), keyword, false)) {
            return true;
        }

        // The last chance to match is the JSON "filter" value. If it does not contain the keyword,
        // the method returns false.
        if (StringsKt.contains(JsonUtil.INSTANCE.getString(getMJSONObject(), "filter"), keyword, false)) {
            return true;
        }

        return false;
    }

    public final int getSort_by_int() {
        return sort_by_int;
    }

    public final void setSort_by_int(int sort_by_int) {
        this.sort_by_int = sort_by_int;
    }

    public final String getSort_by_str() {
        return sort_by_str;
    }

    public final void setSort_by_str(String sort_by_str) {
        this.sort_by_str = sort_by_str;
    }

    @Override
    public JSONObject getMJSONObject() {
        return mJSONObject;
    }

    @Override
    public void setMJSONObject(JSONObject mJSONObject) {
        this.mJSONObject = mJSONObject;
    }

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

    @Override
    public String getCover() {
        return cover;
    }

    @Override
    public void setCover(String cover) {
        this.cover = cover;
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
}
