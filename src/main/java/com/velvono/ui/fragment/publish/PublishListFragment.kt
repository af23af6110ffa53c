/*
 * Lists comment items for one publish key and opens the screen for creating a new entry.
 * onActivityCreated passes the key and any preset game from the arguments to the presenter. It
 * then derives the reader key, registers the item layout and holder, and loads the list. Creating
 * an entry either goes straight to PublishFragment or first through a GameListFragment, whose pick
 * comes back through pickHandler. Any message on refreshHandler reloads this list.
 */
package com.velvono.ui.fragment.publish

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.velvono.common.R
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.PublishItemInfo
import com.velvono.data.info.QueryReader
import com.velvono.data.info.adapter.holder.CommentViewHolder
import com.velvono.data.info.base.AbsViewHolder
import com.velvono.data.info.base.IRole
import com.velvono.ui.base.RoleContractView
import com.velvono.ui.base.RoleFragment
import com.velvono.ui.fragment.navigation.FragmentNavigator
import com.velvono.ui.fragment.game.GameListFragment

class PublishListFragment : RoleFragment<RoleContractView, PublishListPresenter>(), RoleContractView {
  override fun getPresenter() = presenter

  private var showCreateOnCreate = false
  private var publishAbleInfo: BaseGameInfo? = null

  fun getRefreshHandler(): Handler {
    return refreshHandler
  }

  /**
   * Every message triggers refresh(), whatever its content. The Handler is bound to the looper of
   * the thread that creates the fragment.
   */
  private var refreshHandler: Handler = object : Handler() {
    override fun handleMessage(msg: Message?) {
      super.handleMessage(msg)
      refresh()
    }
  }

  private val presenter = PublishListPresenter()

  /**
   * Maps the COMMENT type to its layout and to a CommentViewHolder factory.
   */
  fun registerFactory() {
    registry.registLayout(IRole.TYPE.COMMENT, R.layout.item_comment_rich)
    registry.registHolder(IRole.TYPE.COMMENT, { CommentViewHolder(it) as AbsViewHolder<IRole> })
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    presenter.setPublishKey(arguments?.getString(ARG_PUBLISH_KEY) ?: "")
    arguments?.let {
      val info = it.getSerializable(ARG_PUBLISH_INFO)
      if (info != null) {
        publishAbleInfo = info as BaseGameInfo
        presenter.setGameKey(publishAbleInfo?.key ?: "")
      }
    }
    // Computed after setPublishKey so it follows the argument key. A blank value means no game has
    // to be picked first.
    sourceToSelect = PublishItemInfo.newInstance(presenter.getPublishKey()).mSelectGameItemReaderKey
    registerFactory()
    setOnClick { openPublishScreen() }
    if (showCreateOnCreate) {
      openPublishScreen()
    }
    refresh()
  }

  /**
   * A preset game opens PublishFragment with that game. Otherwise a blank reader key opens it
   * without one through startFresh, and any other key opens a picker. If getReader returns null,
   * nothing opens.
   */
  fun openPublishScreen() {
    if (publishAbleInfo != null) {
      FragmentNavigator.start(PublishFragment.newInstance(presenter.getPublishKey(), refreshHandler, publishAbleInfo!!))
    } else if (sourceToSelect.isBlank()) {
      FragmentNavigator.startFresh(PublishFragment.newInstance(presenter.getPublishKey(), refreshHandler))
    } else {
      val reader = QueryReader.getReader(sourceToSelect)
      if (reader != null) {
        FragmentNavigator.start(GameListFragment.newInstance(reader, pickHandler))
      }
    }
  }

  private var sourceToSelect: String = ""
  private var pickHandler: Handler = object : Handler() {
    override fun handleMessage(msg: Message?) {
      super.handleMessage(msg)
      msg?.apply {
        // The pick must arrive under the pick key as a BaseGameInfo, or the cast throws.
        val game = data.getSerializable(GameListFragment.getPickArg())
        FragmentNavigator.start(PublishFragment.newInstance(presenter.getPublishKey(), refreshHandler, game as BaseGameInfo))
      }
    }
  }

  companion object {
    private var ARG_PUBLISH_KEY = "arg_publish_key"
    private var ARG_PUBLISH_INFO = "arg_publish_info"

    fun getArgPublishInfoKey(): String {
      return ARG_PUBLISH_INFO
    }

    fun getArgPublishKey(): String {
      return ARG_PUBLISH_KEY
    }

    fun newInstance(publish_key: String, publishAbleInfo: BaseGameInfo? = null): PublishListFragment {
      val fragment = PublishListFragment()
      val bundle = Bundle()
      bundle.putString(getArgPublishKey(), publish_key)
      // A null info leaves the key absent, so the presenter's game key is not set.
      if (publishAbleInfo != null) {
        bundle.putSerializable(getArgPublishInfoKey(), publishAbleInfo)
      }
      fragment.arguments = bundle
      return fragment
    }
  }
}
