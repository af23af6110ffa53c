/*
 * Binds an item as a video preview sized from the display width. It hides the image and
 * description views, resizes the preview, and then loads either the item's cover or its first
 * image. Both sizes are computed once, on first use, from two rate fields. Every instance loads
 * images with a static RequestOptions that is set through the Companion object.
 */
package com.velvono.data.info.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.velvono.data.Res;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.data.info.base.IRole;
import com.velvono.glide.GlideLoader;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public class VideoViewHolder<T> extends AbsViewHolder<T> {

    private static RequestOptions mRequestOptions;

    public VideoViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(T element) {
        super.bind(element);
        if (getMImgView() != null) {
            getMImgView().setVisibility(View.GONE);
        }
        if (getMPreview() != null) {
            // The existing params object is changed in place and no new params are assigned.
            ViewGroup.LayoutParams params = getMPreview().getLayoutParams();
            if (params != null) {
                params.width = getMWidth();
                params.height = getMHeight();
            }
        }
        if (getMDes() != null) {
            getMDes().setVisibility(View.GONE);
        }
        if (element instanceof IRole && getMPreview() != null) {
            // Prefer the cover; fall back to the first image.
            if (!(((IRole)element).getCover().length() == 0)) {
                onLoadImgs(((IRole) element).getCover(), getMPreview());
            } else {
                if (((IRole)element).getImgs().size() <= 0) {
                    // With no cover and no images nothing is loaded, but the preview has already
                    // been resized and the other views hidden.
                    return;
                }
                onLoadImgs(((IRole) element).getImgs().get(0), getMPreview());
            }
        }
    }

    // Preview width as a fraction of the display width.
    private final Lazy<Integer> mWidthDelegate = LazyKt.lazy(new Function0<Integer>() {
        // A display 1080 wide gives 1080 × 0.315 = 340.2, truncated to 340.
        @Override
        public Integer invoke() {
            double width = (double)Res.INSTANCE.displayWidth();
            double mWidthRate = VideoViewHolder.this.getMWidthRate();
            return (int) (width * mWidthRate);
        }
    });

    public final int getMWidth() {
        Lazy<Integer> lazy = this.mWidthDelegate;
        // The first call fixes the value, so changing mWidthRate after that has no effect on the
        // width.
        return (lazy.getValue()).intValue();
    }

    // Preview height as a fraction of the preview width.
    private final Lazy<Integer> mHeightDelegate = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public Integer invoke() {
            // Reads getMWidth, so asking for the height also forces the width to be computed. A
            // width of 340 gives 340 × 0.621 = 211.14, truncated to 211.
            double width = (double)VideoViewHolder.this.getMWidth();
            double mHeightRate = VideoViewHolder.this.getMHeightRate();
            return (int) (width * mHeightRate);
        }
    });

    public final int getMHeight() {
        Lazy<Integer> lazy = this.mHeightDelegate;
        return (lazy.getValue()).intValue();
    }

    /**
     * The rates are read only when the lazy sizes are first computed, so setters must run before
     * the first bind or getMWidth/getMHeight call.
     */
    private double mWidthRate = 0.315;
    private double mHeightRate = 0.621;

    public final double getMWidthRate() {
        return this.mWidthRate;
    }

    public final void setMWidthRate(double mWidthRate) {
        this.mWidthRate = mWidthRate;
    }

    public final double getMHeightRate() {
        return this.mHeightRate;
    }

    public final void setMHeightRate(double mHeightRate) {
        this.mHeightRate = mHeightRate;
    }

    @Override
    public void onLoadImgs(String url, ImageView imageView) {
        // Passes whatever static options the Companion object last set, shared by every instance.
        GlideLoader.Loader.load(url, imageView, mRequestOptions);
    }

    @Override
    public void onLoadAvater(String url, ImageView imageView) {
    }


    public final static class Companion {

        public RequestOptions getMRequestOptions() {
            return VideoViewHolder.mRequestOptions;
        }

        /**
         * Affects every later load from all VideoViewHolder instances, including ones already
         * bound.
         */
        public void setMRequestOptions(RequestOptions requestOptions) {
            VideoViewHolder.mRequestOptions = requestOptions;
        }

        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();
}
