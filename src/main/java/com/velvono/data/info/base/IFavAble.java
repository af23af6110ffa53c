package com.velvono.data.info.base;

import kotlin.Metadata;

/**
 * 对所有可收藏的实体类型，实现该接口，返回唯一key
 */
@Metadata(
    d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&\u00a8\u0006\u0004"},
    d2 = {"Lcom/velvono/data/info/base/IFavAble;", "", "getFavKey", "", "libCommon_release"},
    mv = {1, 1, 13}
)
public abstract interface IFavAble {

  public abstract java.lang.String getFavKey();
}
