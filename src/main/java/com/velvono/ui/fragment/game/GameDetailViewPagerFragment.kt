package com.velvono.ui.fragment.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velvono.common.R
import com.velvono.data.GlobeSetting
import com.velvono.data.Res
import com.velvono.data.info.BaseGameInfo
import com.velvono.data.info.PublishItemInfo
import com.velvono.ui.base.ViewPagerFragment
import com.velvono.ui.fragment.news.MandiNewsSingleFragment
import com.velvono.ui.fragment.publish.PublishKeys
import com.velvono.ui.fragment.publish.PublishListFragment
import com.velvono.ui.view.CoordinatorTabLayout
import com.velvono.util.TextUtil

import me.yokeyword.fragmentation.SupportFragment

/**
 * Game detail view pager fragment.
 *
 * The first tab is the game database, the following tabs are publish topic lists
 * of the game.
 */
class GameDetailViewPagerFragment : ViewPagerFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return applyToolbarPadding(super.onCreateView(inflater, container, savedInstanceState))
    }

    override var getFragments: (pos: Int) -> SupportFragment = {
        val game: BaseGameInfo? = if(arguments != null && arguments!!.getSerializable(GameDetailFragment.gameInfoArgKey) != null)
                                        (arguments!!.getSerializable(GameDetailFragment.gameInfoArgKey) as BaseGameInfo)
                                        else null


        when {
            // Without a game argument, every position gets the same news search on the global key.
            game == null -> MandiNewsSingleFragment.createWithSearchKey(GlobeSetting.gameSearchKey)
            it == 0 -> GameDetailFragment.newInstance(game)
            // Any tab not titled as the video tab is a publish list; a title missing from the map
            // gives an empty key.
            getFragmentTitles()[it] != Res.str(R.string.title_video) -> {
                val publishKeys = arguments?.getSerializable(ARG_PUBLISH_KEYS) as HashMap<*, *>?
                val publishKey: String? = publishKeys?.get(getFragmentTitles()[it]) as String?

                PublishListFragment.newInstance(publishKey ?: "", game)
            }
            else -> {
                val key: String = GlobeSetting.gameSearchKey + " " + game.name

                MandiNewsSingleFragment.createWithSearchKey(key)
            }
        }
    }

    override var initToolBar: (tablayout: CoordinatorTabLayout) -> Unit = backToolbarInit

    companion object {
        enum class DetailType {
            INFO, INFO_VIDEO
        }

        fun newInstance(gameInfo: BaseGameInfo,
                        type: DetailType = DetailType.INFO_VIDEO): GameDetailViewPagerFragment {
            val args = Bundle()
            args.putSerializable(ARG_GAMEINFO, gameInfo)

            // tabs
            val titles = ArrayList<String>()
            // The database tab must stay first so position 0 maps to GameDetailFragment.
            titles.add(Res.str(R.string.main_tab_database))

            // Tabs for the publish topics of the game, with the publish key of each tab title kept
            // in this fragment's arguments
            val publishKeyMap = HashMap<String, String>()
            val publishKeys: List<String> = PublishKeys.keysFor(gameInfo)
            publishKeys.forEach {
                val topicTitle: String? = PublishItemInfo.newInstance(it).topicTitle
                // Null or blank topic titles get no tab.
                if(topicTitle != null && !topicTitle.isBlank()) {
                    // Remember the publish key of the tab title
                    titles.add(TextUtil.hash(topicTitle))
                    // The map key must be the same hashed string added as the tab title, because
                    // getFragments looks the publish key up by tab title.
                    publishKeyMap[TextUtil.hash(topicTitle)] = it
                }
            }
            // The video tab, a news search of the game, comes last.
            if (type == DetailType.INFO_VIDEO) {
                titles.add(Res.str(R.string.title_video))
            }

            args.putSerializable(ARG_PUBLISH_KEYS, publishKeyMap)
            args.putStringArrayList(titlesKey, titles)

            val fragment = GameDetailViewPagerFragment()
            fragment.arguments = args
            return fragment
        }

        val ARG_GAMEINFO: String = "arg_game_info"

        /**
         * The publish keys by tab title, one map for each fragment, so each game keeps its own and
         * they survive recreation.
         */
        private const val ARG_PUBLISH_KEYS: String = "arg_publish_keys"
    }
}
