/*
 * Shows one article as a single web-view row inside a role list. onActivityCreated reads the
 * ParserInfo from the arguments and passes it to showWebInfo, which builds a WebViewInfo and hands
 * it to the presenter. When the page has to be scraped, buildHtml fetches and trims it on a
 * background thread first, and refreshList runs on the UI thread afterwards. WebViewHolder then
 * either loads the page URL directly or loads the html produced by formatHtml, which also returns
 * the image URLs it kept into the web view's mFoundImgs.
 */
package com.velvono.ui.fragment.news

import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import com.alibaba.fastjson.JSONArray
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.info.ParserInfo
import com.velvono.data.info.SimpleRoleInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IHtml
import com.velvono.data.info.base.IRole
import com.velvono.data.spider.SpiderTools
import com.velvono.ui.FavAbleFragment
import com.velvono.ui.base.RoleContractView
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.view.LoadingView
import com.velvono.util.JsonUtil
import com.velvono.util.TextUtil
import com.zyyoona7.extensions.h_2
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class WebViewFragment : RoleFragment<RoleContractView, WebViewPresenter>(), RoleContractView {
    /**
     * Each holder keeps one web view for its whole life: it is created on the first bind and
     * reused on later binds, which only reload content. The parser fields and mCurrentWebViewInfo
     * are set only when the web view is created.
     */
    class WebViewHolder(itemView: View) : AbsViewHolder<WebViewFragment.WebViewInfo>(itemView) {
        private var webView: WebViewRecycleAble? = null
        private var webViewPos: View? = null

        /**
         * Passes the web view to WebViewRecycleAble.recycle and drops the reference, so the next
         * bind builds a fresh one.
         */
        fun releaseWebView() {
            WebViewRecycleAble.recycle(webView)
            webView = null
        }

        override fun bind(info: WebViewFragment.WebViewInfo) {
            super.bind(info)
            if (webView == null) {
                // Built with the application context rather than the item view's context.
                webView = WebViewRecycleAble(itemView.context.applicationContext)
                val loadingView = LoadingView.findLoadingView(itemView)
                loadingView?.showLoading()
                val container = itemView.findViewById<View>(R.id.container) as ViewGroup
                // Index 0 puts the web view before the container's existing children in drawing
                // order.
                container.addView(webView!!, 0)
                // The callback acts only while the loading view is still visible, so the fade runs
                // once. It reads the webViewPos field when it runs, and that field is assigned
                // further down in bind; if it is still null, only the loading view is hidden.
                webView?.init {
                    if (loadingView != null && loadingView.visibility == View.VISIBLE) {
                        val mwebViewPos: View? = webViewPos
                        if (mwebViewPos != null) {
                            // Fades from opaque to transparent over 500 ms. fillAfter keeps the
                            // view transparent until onAnimationEnd sets it to GONE.
                            val alpha = AlphaAnimation(1.0f, 0.0f)
                            alpha.apply {
                                setDuration(500)
                                fillAfter = true
                                fillBefore = false
                                setAnimationListener(object : Animation.AnimationListener {
                                    override fun onAnimationStart(animation: Animation) {}
                                    override fun onAnimationEnd(animation: Animation) {
                                        val v: View? = webViewPos
                                        if (v != null) {
                                            v.visibility = View.GONE
                                        }
                                    }

                                    override fun onAnimationRepeat(animation: Animation) {}
                                })
                            }
                            mwebViewPos.startAnimation(alpha)
                        }
                        loadingView.hideLoading()
                    }
                }

                webView?.apply {
                    descendantFocusability =
                        ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    mWebViewParserToJump.parserType = info.parserType
                    mWebViewParserToJump.type = IRole.TYPE.ARTICLE
                    mCurrentWebViewInfo = info

                }
                webView?.layoutParams?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    // Wrap-content height lets the row take the height of the rendered page.
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                webViewPos = itemView.findViewById<View>(R.id.webview_pos) as View

                webViewPos?.layoutParams?.apply {
                    height = Res.displayHeigh()
                }
            }

            // Every bind reloads: origin parser types load the URL, and all others load the
            // formatted html. With a null base URL, relative paths in the html are not resolved
            // against the article's site.
            if (shouldLoadOrigin(info.parserType)) {
                webView?.loadUrl(info.url)
            } else {
                webView?.loadDataWithBaseURL(
                    null,
                    formatHtml(info.html, { imgs ->
                        getWebView()?.mFoundImgs?.clear()
                        getWebView()?.mFoundImgs?.addAll(imgs)
                    }),
                    "text/html",
                    "utf-8",
                    null
                )
            }
        }

        fun getWebView(): WebViewRecycleAble? {
            return webView
        }

        fun getWebViewPos(): View? {
            return webViewPos
        }


        override fun onLoadImgs(imgUrl: String, imgView: ImageView) {
        }

        override fun onLoadAvater(avaterUrl: String, imgView: ImageView) {
        }

        /**
         * Releases the web view before the parent's teardown.
         */
        override fun destory() {
            releaseWebView()
            super.destory()
        }

    }

    /**
     * Row model. Its default type WEBVIEW matches the layout and holder that onActivityCreated
     * registers.
     */
    class WebViewInfo : SimpleRoleInfo(), IHtml {
        /**
         * showWebInfo sets this to false for video topics, and that skips buildHtml.
         */
        private var showBanner = true
        override var html = ""
        override var parserType: SpiderTools.PARSER = SpiderTools.PARSER.TOUTIAO
        override var type: IRole.TYPE = IRole.TYPE.WEBVIEW
        override var url = ""

        //抓取到的原始内容不保留
        fun setExtra(rawHtml: String) {

        }

        public fun setShowBanner(showBanner: Boolean) {
            this.showBanner = showBanner
        }

        fun isShowBanner(): Boolean {
            return showBanner
        }
    }


    /**
     * Replaced from the arguments. buildHtml reads all its SpiderTools settings from it.
     */
    private var parserInfo: ParserInfo = ParserInfo()
    private var showBanner: Boolean = true
    override fun isShowBanner(): Boolean {
        return showBanner
    }

    override fun setShowBanner(showBanner: Boolean) {
        this.showBanner = showBanner
    }

    private var topicKey = ARG_TOPIC_KEY
    private var presenter: WebViewPresenter = WebViewPresenter()
    override fun getPresenter(): WebViewPresenter {
        return presenter
    }

    companion object {
        /**
         * 取消快取
         */
        private var NO_CACHE_FLAG = "@no_cache"
        private var ARG_TOPIC_KEY = "arg_topickey"

        /**
         * Stores the ParserInfo under FavAbleFragment.ARG. With the default empty topicKey,
         * onActivityCreated leaves the comment bar and presenter topic untouched.
         */
        public fun newInstance(parserInfo: ParserInfo, topicKey: String = ""): WebViewFragment {
            val args = Bundle()
            args.putSerializable(FavAbleFragment.ARG, parserInfo)
            args.putString(ARG_TOPIC_KEY, topicKey)
            val fragment = WebViewFragment()
            fragment.setArguments(args)
            return fragment
        }

        public fun getArgTopicKey(): String {
            return ARG_TOPIC_KEY
        }


        /**
         * Builds an onclick attribute that calls window.js_runner.viewImage. For example, a'b
         * becomes viewImage('a\'b').
         */
        public fun addImgJsClick(url: String): String {
            return "onclick=\"javascript:window.js_runner.viewImage('" + escapeJsInAttribute(url) + "')\""
        }

        /**
         * The value is escaped for a JS string first and then for a double-quoted HTML attribute,
         * because the attribute is entity-decoded before the JS runs. Backslash goes first so
         * later escapes are not doubled. & goes before the other entities so &quot; does not
         * become &amp;quot;.
         */
        private fun escapeJsInAttribute(value: String): String {
            return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
        }

        /**
         * 格式化抓取到的原生 html，找到的图片通过 imgsFound 回传
         */
        public fun formatHtml(htmlToFormat: String, imgsFound: (ArrayList<String>) -> Unit): String {
            // 18 * 0.9 = 16.2, truncated to 16 px for body and table text.
            val font: Int = (18 * 0.9).toInt()
            var output = "<style>h1{font-size:18px;} a{text-decoration:none;}" +
                    "a:link{color:${Res.colorHtml(R.color.colorActionBar)}" +
                    "}h2{font-size:18px;}  h3{font-size:18px;}" +
                    " img{margin-bottom:5px;} table,table tr th," +
                    " table tr td {font-size:$font" + "px; " +
                    "text-align: center; border:1px solid ${Res.colorHtml(R.color.colorActionBar)}" +
                    "; border-collapse: collapse; } body {font-size:$font" + "px; " +
                    "color:${Res.colorHtml(R.color.colorActive)}" +
                    ";" +
                    " background:${Res.colorHtml(R.color.colorPrimary)}" +
                    "; " +
                    "line-height:160%;}</style>" +
                    "<html>$htmlToFormat" +
                    "<html/>"
            //去除<a href="/">中的超链接
            val aRegex = Regex("<a.*?>.*?</a>", RegexOption.IGNORE_CASE)
            output = output.replace(aRegex) {
                if (it.groups[0]?.value?.contains("/\"") == true) "" else it.groups[0]?.value ?: ""
            }

            // Only opening script tags are removed. The case-sensitive "javascript" removal that
            // follows runs before the image step, so the onclick added there keeps its javascript:
            // prefix.
            val scriptRegex = Regex("<script.*?>", RegexOption.IGNORE_CASE)
            output = output.replace(scriptRegex){""}
            output = output.replace("javascript", "")
            val imgHtml =
                "<img style=\"width: 100%;\" height=\"auto\" "
            val imgs = arrayListOf<String>()
            // Only double-quoted src values match. Each matched tag is rebuilt at 100% width with
            // just src and onclick, so its other attributes are dropped.
            val imgRegex = Regex("<img.*?src=\"(.*?)\".*?>", RegexOption.IGNORE_CASE)
            output = output.replace(imgRegex) {
                val imgUrl = if (it.groups[1]?.value == null) "" else it.groups[1]?.value!!
                if (ignoreImage(imgUrl)) {
                    ""
                } else {
                    imgs.add(imgUrl)
                    // src keeps the raw value, while the onclick argument is entity-decoded first,
                    // so &amp; in the URL reaches viewImage as &.
                    imgHtml + " src=\"$imgUrl\" ${addImgJsClick(Html.fromHtml(imgUrl).toString())}" + "/>"
                }
            }
            // Runs once, with the kept URLs in document order; ignored images are not included.
            imgsFound(imgs)
            //表格宽度统一改为100%
            val wRegex = Regex("<table.*?width=\"(.*?)\"", RegexOption.IGNORE_CASE)
            output = output.replace(wRegex) {
                val str = if (it.groups[0]?.value == null) "" else it.groups[0]?.value!!
                val width = if (it.groups[1]?.value == null) "" else it.groups[1]?.value!!
                str.replace(width, "100%")
            }

            h_2.c("out put " +output)
            return output
        }

        /**
         * True only for the two WEBVIEW_ORIGIN parser types; those rows load the page URL instead
         * of html.
         */
        public fun shouldLoadOrigin(parserType: SpiderTools.PARSER): Boolean {
            return parserType == SpiderTools.PARSER.WEBVIEW_ORIGIN_AUTO_STOP_JS || parserType == SpiderTools.PARSER.WEBVIEW_ORIGIN
        }

        /**
         * Both substrings must appear; a gif alone is kept.
         */
        fun ignoreImage(url: String): Boolean {
            return url.contains("FCKeditor") && url.contains(".gif")
        }
    }

    //从 originIndex 起查找 array 中各标记在 html 中的位置
    fun findIndex(
        html: String,
        array: JSONArray,
        include: Boolean,
        originIndex: Int,
        isBegin: Boolean
    ): Int {
        // For begin, a later marker replaces an earlier one, so the furthest match wins. For end,
        // the nearest match wins. A marker found at position 0 or not found is skipped. With
        // include false, the index moves past the marker. Example: html "xxAyyB", markers A and B,
        // begin, include false: A gives 3, then B at 5 beats 3 and gives 6.
        var index: Int = -1
        for (i in 0 until array.size) {
            val s = array.getString(i)
            var fromIndex = html.indexOf(s, originIndex)
            val indexInArea = when (isBegin) {
                true -> fromIndex > index
                // Reads as (found && nothing chosen yet) || closer than the current choice. Misses
                // are filtered out by the check below.
                false -> fromIndex > 0 && index == -1 || fromIndex < index
            }

            if (fromIndex > 0 && indexInArea) {
                if (include.not()) {
                    fromIndex += s.length
                }
                index = fromIndex
            }
        }
        return index
    }

    //取前后段落
    fun buildHtml(info: WebViewInfo): String {
        // Called from doAsync in showWebInfo; it does a network load and must stay off the UI
        // thread. A URL without http returns "" and leaves info.html as it was.
        var raw = ""
        info.url.let {
            val url = it
            if (url.contains("http").not()) {
                return ""
            } else {
                val useCache = url.contains(NO_CACHE_FLAG).not()
                val finalUrl = url.replace(NO_CACHE_FLAG, "")
                raw = SpiderTools.loadInPCMode(
                    finalUrl,
                    useCache,
                    SpiderTools.readCharSet(parserInfo)
                )
                info.setExtra(raw)
            }
        }
        val onlyImgWhenFound = SpiderTools.readImgOnlyFlag(parserInfo)
        // When the configured flag is non-blank and appears in the page, the method returns "" and
        // info.html is left as it was.
        if (raw.contains(onlyImgWhenFound) && onlyImgWhenFound.isNotBlank()) {
            return ""
        }
        val beginFromHead = SpiderTools.includeBegin(parserInfo)
        val endFromHead = SpiderTools.includeEnd(parserInfo)
        val beginArray = JsonUtil.getJSONArray(SpiderTools.readBegin(parserInfo))
        // The end search starts at start, with the include flag inverted. If includeEnd is true,
        // findIndex moves past the end marker, so the marker stays inside the substring.
        val start = findIndex(raw, beginArray, beginFromHead, 0, true)
        if (start >= 0) {
            val endArray = JsonUtil.getJSONArray(SpiderTools.readEnd(parserInfo))
            val end = findIndex(raw, endArray, endFromHead.not(), start, false)
            // With no end, or an end before start, the whole page is kept.
            if (end >= 0 && start <= end) {
                raw = raw.substring(start, end)
            }
        }
        var contentHtml = TextUtil.replaceDataLrTrim(raw)
        val regxs = JsonUtil.getJSONObject(SpiderTools.readReplace(parserInfo))
        // Each key is replaced as literal text, not as a regex, in the order the keys are
        // iterated.
        for (key in regxs.keys) {
            contentHtml = contentHtml.replace(key, JsonUtil.getString(regxs, key))
        }
        val html = "<h3>" + info.name + "</h3>" + contentHtml
        info.html = html
        return html
    }

    /**
     * Ready html and origin types are added at once. Anything else is built on a background
     * thread, added there, and then refreshed on the UI thread.
     */
    fun showWebInfo(parserInfo: ParserInfo) {
        val info = WebViewInfo()
        info.name = parserInfo.topicName
        info.url = parserInfo.topicUrl
        info.imgs = parserInfo.imgs
        info.html = parserInfo.parsedHtml
        info.parserType = parserInfo.parserType
    // Video topics skip buildHtml, so their row loads formatHtml of an empty body.
    info.setShowBanner( parserInfo.type != IRole.TYPE.VIDEO  )

        if (info.html.isNotBlank()) {
            presenter.add(info)
            refreshList()
            return
        }
        if (shouldLoadOrigin(info.parserType)) {
            presenter.add(info)
            refreshList()
        } else {
            doAsync {
                if (info.isShowBanner()) {
                    buildHtml(info)
                }
                presenter.add(info)
                uiThread {
                    refreshList()
                }
            }
        }
    }

    /**
     * The layout and holder for WEBVIEW rows are registered before showWebInfo adds the first row,
     * and startLoad runs last.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getAdapter().registLayout(IRole.TYPE.WEBVIEW, R.layout.item_webview)
        // Cast because the adapter's factory returns holders typed for IRole.
        getAdapter().registHolder(IRole.TYPE.WEBVIEW) { WebViewHolder(it) as AbsViewHolder<IRole> }
        val args = arguments
        if (args != null) {
            val argParserInfo = args.getSerializable(FavAbleFragment.ARG) as ParserInfo
            this.parserInfo = argParserInfo
            this.presenter.mTopicUrl = ""
            this.presenter.mTopicKey = argParserInfo.topicKey
            this.presenter.mTopicTitle = argParserInfo.topicName
            showWebInfo(argParserInfo)

            topicKey = args.getString(ARG_TOPIC_KEY)
            // A non-blank topic key takes over the presenter's topic from the ParserInfo values
            // set above and titles the comment bar.
            if (topicKey.isNotBlank()) {
                val title = "${Res.str(R.string.comment)} ${argParserInfo.topicName}: "
                getCommentBar().setTitle(title)
                getCommentBar().setHint(title)
                this.presenter.mTopicUrl = ""
                this.presenter.mTopicKey = topicKey
                this.presenter.mTopicTitle = topicKey
            }
        }
        startLoad()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
