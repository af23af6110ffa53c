/*
 * Search screen that lists search history and search results from its presenter and takes new
 * queries from a send bar. Each query goes through viewNews, whether it is typed and sent or
 * picked from a result or history row. viewNews records the query in history, reloads the list,
 * passes the query to a shared callback and persists it as the last search key. The callback lives
 * in the companion object, so newInstance and setCallbacks change it for every SearchFragment at
 * once. onCreate copies the topic key argument into the presenter, and onActivityCreated then
 * registers row types, click handlers and the send bar.
 */
package com.velvono.ui.fragment.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.RequestCode
import com.velvono.data.Res
import com.velvono.data.changyan.CommentAPI
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.ui.base.RoleContract
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.SendMsgFragment
import com.velvono.ui.view.ToolbarDelegate
import com.velvono.ui.view.ToolbarHint

class SearchFragment : RoleFragment<RoleContract.View, SearchPresenter>(), RoleContract.View {

    override fun showCommentCount() {
    }

    /**
     * Clears the current rows before asking the presenter for history; whether the load succeeds
     * is ignored.
     */
    fun reloadHistory() {
        clearList()
        mPresenter.loadHistory(NoOpBooleanCallback)
    }

    companion object {

        /**
         * newInstance uses this when no callback is passed; it starts as the news search in
         * DefaultSearchCallback.
         */
        private var defaultCallback: (String) -> Unit = DefaultSearchCallback

        /**
         * viewNews calls this; it is shared by all instances and replaced by each newInstance or
         * setCallbacks call.
         */
        private var callback: (String) -> Unit = defaultCallback

        private var searchArgKey: String = "arg_search"

        private var hintArgKey: String = "arg_hint"

        /**
         * Reads the term that saveSearchKey stored under the same preference key; it prefills the
         * send bar.
         */
        fun loadSearchKey(defaultValue: String = "") =
            GlobeSetting.BOOK_DELETE_ABLE.read("searh_key", defaultValue) as String

        /**
         * Updating both fields makes the screen already shown and later newInstance calls without
         * a callback use the new one.
         */
        fun setCallbacks(callback: (String) -> Unit) {
            this.callback = callback
            defaultCallback = callback
        }

        fun saveSearchKey(keyWord: String) {
            GlobeSetting.BOOK_DELETE_ABLE.write("searh_key", keyWord)
        }

        /**
         * The callback is stored in the shared field, not on the fragment, so creating another
         * fragment also changes the callback of one already open.
         */
        fun newInstance(
            searchKey: String = RequestCode.TOPIC_SEARCH_KEY,
            callback: (String) -> Unit = defaultCallback,
            hint: String = Res.str(R.string.hint_searh)): SearchFragment {
            val bundle = Bundle()
            bundle.putString(searchArgKey, searchKey)
            bundle.putString(hintArgKey, hint)
            val fragment = SearchFragment()
            fragment.arguments = bundle
            this.callback = callback
            return fragment
        }
    }

    override var mPresenter: SearchPresenter = SearchPresenter()

    override var mSpanCount: Int = 24

    override fun getSendType(): SendMsgFragment.SendType {
        return SendMsgFragment.SendType.SEARCH
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getAdapter().registLayout(IRole.TYPE.SEARCH, R.layout.item_search)
        getAdapter().registHolder(IRole.TYPE.SEARCH, SearchHolderFactory)
        // A result row that is a CommentInfo first gets CommentAPI.postPrise with true, then its
        // content is searched.
        getAdapter().registClick(IRole.TYPE.SEARCH) { role, _, _ ->
            if (role is CommentInfo) {
                CommentAPI.postPrise(role.topicKey, role.comment_id, true)
            }
            viewNews(role.content)
        }
        getAdapter().registLayout(IRole.TYPE.SEARCH_HISTORY, R.layout.item_search)
        // History rows use the inner holder so its delete icon can reach mPresenter; the cast fits
        // the adapter's IRole holder type.
        getAdapter().registHolder(IRole.TYPE.SEARCH_HISTORY) { view -> SearchHistoryHolder(view) as AbsViewHolder<IRole> }
        getAdapter().registClick(IRole.TYPE.SEARCH_HISTORY) { role, _, _ ->
            viewNews(role.content)
        }
        initList()
        getSendBar().setContent(loadSearchKey())
        val hint = arguments?.getString(hintArgKey) ?: ""
        getSendBar().setHint(hint)
        // A sent query is submitted to the presenter and then searched like a tapped row.
        getSendBar().setOnSend { content, _ ->
            mPresenter.submit(content)
            viewNews(content)
        }
        getSendBar().setSendType(getSendType())
    }

    /**
     * Typing "xyz" adds it to history, reloads the list so it appears, hands "xyz" to the callback
     * and saves it to prefill the next visit.
     */
    fun viewNews(searchContent: String) {
        mPresenter.addHistory(searchContent)
        reloadHistory()
        callback(searchContent)
        saveSearchKey(searchContent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same argument serves as both topic key and title; without arguments both become "".
        val key = arguments?.getString(searchArgKey) ?: ""
        mPresenter.mTopicKey = key
        mPresenter.mTopicTitle = key
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return wrapView(super.onCreateView(inflater, container, savedInstanceState))
    }

    override fun onDetach() {
        // Releases the presenter before the base class finishes detaching.
        detachPresenter()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /* 初始化toolbar */
        ToolbarDelegate()
            .bind(view.findViewById<ToolbarHint>(R.id.sub_toolbar))
            .title(Res.str(R.string.btn_search))
            .initBackAbleToolbar(this)
    }

    /**
     * Looks up views on first bind and reuses them afterwards; history rows share the search
     * layout, so the praise count is hidden and the image becomes a delete button.
     */
    inner class SearchHistoryHolder(view: View) : AbsViewHolder<SearchPresenter.SearchInfo>(view) {
        override fun bind(element: SearchPresenter.SearchInfo) {
            if (mName == null) {
                mName = itemView.findViewById(R.id.name)
                mImgView = itemView.findViewById(R.id.img)
                mPriseCount = itemView.findViewById(R.id.praise)
            }
            mPriseCount?.visibility = View.GONE
            mImgView?.apply {
                mName?.text = element.content
                visibility = View.VISIBLE
                // Tapping the icon removes this term from history and reloads the list.
                setOnClickListener {
                    mPresenter.deleteHistory(element.content)
                    reloadHistory()
                }
                setImageDrawable(
                    Res.drawable(
                        R.drawable.ic_delete, R.color.colorActive))
            }
        }

        override fun onLoadAvater(url: String, imageView: ImageView) {
        }

        override fun onLoadImgs(url: String, imageView: ImageView) {
        }
    }

    /**
     * Nested rather than inner, so SearchHolderFactory can build it without a fragment instance;
     * it shows the comment text and praise count.
     */
    class SearchHolder(view: View) : AbsViewHolder<CommentInfo>(view) {
        override fun bind(element: CommentInfo) {
            if (mName == null) {
                mName = itemView.findViewById(R.id.name)
                mPriseCount = itemView.findViewById(R.id.praise)
            }
            mName?.text = element.content
            mPriseCount?.text = element.praiseCount
        }

        override fun onLoadAvater(url: String, imageView: ImageView) {
        }

        override fun onLoadImgs(url: String, imageView: ImageView) {
        }
    }
}
