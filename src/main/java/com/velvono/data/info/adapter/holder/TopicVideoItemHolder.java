/*
 * Displays a topic video item whose avatar is loaded through one request shared by every instance,
 * and whose images are never loaded. That request applies a center crop, then rounds only the top
 * corners with a radius taken from Res at class load. The Companion object reads and replaces the
 * three static fields.
 */
package com.velvono.data.info.adapter.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.velvono.data.Res;
import com.velvono.glide.GlideLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TopicVideoItemHolder extends BaseGameItemHolder {

    public TopicVideoItemHolder(View view) {
        super(view);
    }


    @Override
    public void onLoadAvater(String url, ImageView imageView) {
        // An empty URL skips the load, so the view keeps whatever it already shows.
        if (url.length() > 0) GlideLoader.Loader.load(url, imageView, request);
    }

    @Override
    public void onLoadImgs(String url, ImageView imageView) {
        // Images are not loaded by this holder.
    }

    public final static class Companion {

        public RequestOptions getRequest() {
            return TopicVideoItemHolder.request;
        }

        public MultiTransformation<Bitmap> getMulti() {
            return TopicVideoItemHolder.multi;
        }

        public int getCorner() {
            return TopicVideoItemHolder.corner;
        }

        public void setRequest(RequestOptions requestOptions) {
            TopicVideoItemHolder.request = requestOptions;
        }

        public void setMulti(MultiTransformation<Bitmap> multiTransformation) {
            TopicVideoItemHolder.multi = multiTransformation;
        }

        /**
         * Only the stored radius changes; multi and request were built from the old value and are
         * not rebuilt.
         */
        public void setCorner(int corner) {
            TopicVideoItemHolder.corner = corner;
        }

        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * Declared before multi and request because static initializers run in order, and each of
     * those fields reads the previous one.
     */
    private static int corner = Res.INSTANCE.corner();

    // Center crop, then round only the top corners.
    private static MultiTransformation<Bitmap> multi = new MultiTransformation<>(
            new CenterCrop(),
            new RoundedCornersTransformation(corner, 0, RoundedCornersTransformation.CornerType.TOP)
    );

    private static RequestOptions request = new RequestOptions().transform(multi);
}
