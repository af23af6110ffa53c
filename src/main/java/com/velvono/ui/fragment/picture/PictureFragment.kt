/*
 * Shows one page of a full-screen picture viewer, which is either a native ad slot or a zoomable
 * image with save and share buttons. The caller passes the asset and its position through setAsset
 * before the view is built. onAttach starts loading the ad, onCreateView picks the ad or image
 * layout by comparing the asset with AD_TYPE, and onDetach clears the ad holder. Only the asset
 * survives recreation, saved under ASSET_KEY and read back in onCreateView.
 */
package com.velvono.ui.fragment.picture

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator
import com.github.piasy.biv.view.BigImageView
import com.velvono.ui.fragment.picture.ImageSaveCallback
import com.velvono.ad.base.AdMgr
import com.velvono.ad.base.NativeAdHolder
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.Umeng
import com.velvono.glide.GlideLoader
import com.velvono.ui.base.BaseFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.share.ShareFragment
import com.velvono.util.DialogUtil
import com.velvono.util.LogUtil
import com.velvono.util.ShareHelper3
import com.zyyoona7.extensions.h_2

import h.a.a.j

/**
 *
 * 用于看大图的Fragment
 */
class PictureFragment : BaseFragment() {

    /**
     * 资源名
     */
    private var asset: String? = null

    /**
     * 第几个
     */
    private var pos = 0

    /**
     * 总共有几个
     */
    private var total = 0

    /**
     * Assigned only in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPos: TextView

    /**
     * Call before the view is created. pos is zero-based and shown as pos + 1, so pos 2 and total
     * 5 display "3 / 5". Passing AD_TYPE as the asset turns the page into an ad slot.
     */
    fun setAsset(asset: String, pos: Int, total: Int) {
        this.asset = asset
        this.pos = pos
        this.total = total
    }

    /**
     * Loads in onAttach, before onCreateView reads it through getAd, and is cleared in onDetach.
     */
    var mNativeAdHolder = NativeAdHolder().apply { setViewName(this@PictureFragment) }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mNativeAdHolder.load()
    }

    override fun onDestroy() {
        h_2.a("onDestroy Fragement")
        super.onDestroy()
    }

    @SuppressLint("MissingPermission")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_picture, container, false)
        // A fragment recreated from saved state gets its asset back from onSaveInstanceState.
        savedInstanceState?.getString(ASSET_KEY)?.let { asset = it }
        mPos = view.findViewById(R.id.txt_pos)
        mPos.text = "${pos + 1} / $total"
        // Ad pages return early without the image, save or share wiring. Errors while showing the
        // ad are only logged, so the inflated view is still returned.
        if (asset == AD_TYPE) {
            try {
                Umeng.adEvent(Umeng.expess_big_img)
                AdMgr.showAdAt(view.findViewById<LinearLayout>(R.id.ad_container), mNativeAdHolder.getAd())
            } catch (e: Exception) {
                LogUtil.log("PictureFragment onCreateView " + e.message)
            }
            return view
        }

        val imageView = view.findViewById<BigImageView>(R.id.imageView)
        imageView.setImageViewFactory(com.github.piasy.biv.view.a_2())
        imageView.setInitScaleType(3)
        imageView.setProgressIndicator(ProgressPieIndicator())
        // A null asset is resolved as an empty string rather than skipped.
        imageView.showImage(Uri.parse(GlideLoader.resolve(asset ?: "").toString()))

        val btnSave: ImageView = view.findViewById(R.id.txt_save)
        btnSave.setImageDrawable(Res.drawableActionBar(R.drawable.icon_download))
        // Each listener keeps the BigImageView it was built with, so it acts on this page's image.
        btnSave.setOnClickListener(ImageSaveClickListener(view, imageView))

        val btnShare: ImageView = view.findViewById(R.id.txt_share)
        btnShare.setImageDrawable(Res.drawableActionBar(R.drawable.icon_share))
        btnShare.setOnClickListener(ShareClickListener(imageView))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        mNativeAdHolder.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The asset is written only while a view exists.
        if (view != null)
            outState.putString(ASSET_KEY, asset)
    }

    private class ShareClickListener(private val bigImage: BigImageView) : View.OnClickListener {
        override fun onClick(v: View) {
            val shareHelper = ShareHelper3()
            shareHelper.prepare(bigImage)
            val contentUri = shareHelper.createUri()
            // A null uri means no share screen opens and the click has no visible effect.
            if (contentUri != null) {
                FragmentNavigator.navigator.show(ShareFragment.newInstance(contentUri, shareHelper.getContent(), shareHelper.getUrl()))
            }
        }

    }


    private class ImageSaveClickListener(private val rootView: View,
                                         private val bigImage: BigImageView) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The callback is set before the permission request, so it is already in place
            // whenever saveImageIntoGallery runs inside the lambda.
            bigImage.setImageSaveCallback(GallerySaveCallback())
            DialogUtil.requestStoragePermission(rootView.context) {
                bigImage.saveImageIntoGallery()
            }
        }

        class GallerySaveCallback : ImageSaveCallback {
            override fun onSuccess(uri: String?) {
                // A null uri, or no current activity, ends the callback without further action.
                if (uri != null) {
                    try {
                        val activity = FragmentNavigator.navigator.currentActivity()
                        if (activity != null) {
                            j.a(activity, uri, true)
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onFail(t: Throwable?) {
            }
        }

    }

    companion object {

        /**
         * Used for both writing the asset in onSaveInstanceState and reading it in onCreateView,
         * so the two must match.
         */
        private var ASSET_KEY = "asset"

        /**
         * Compared with the asset in onCreateView to mark a page as an ad slot instead of an
         * image.
         */
        var AD_TYPE = "ad"

    }
}
