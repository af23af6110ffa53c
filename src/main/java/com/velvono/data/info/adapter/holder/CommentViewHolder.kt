/*
 * Binds a CommentInfo into a list row. It hides the row when name plus content are empty, looks up
 * its child views once, then fills in the contact line, the reply counter, the rename button and
 * the click listeners. When the comment carries mJsonData, initRich swaps the plain description
 * for a rich layout built by PublishItemInfo: an optional game item found through QueryReader, one
 * RichBlockDelegate per block, and the first image. updateReplayView runs last; it sizes the
 * avatar, shows the first reply and sets both triangles from what initRich left visible. Companion
 * values are shared by every holder.
 */
package com.velvono.data.info.adapter.holder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.Html
import android.view.View
import android.widget.AbsoluteLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.ViewUtils
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.velvono.common.R
import com.velvono.data.Res
import com.velvono.data.changyan.LoginAPI
import com.velvono.data.info.CommentInfo
import com.velvono.data.info.JsonInfo
import com.velvono.data.info.PublishItemInfo
import com.velvono.data.info.PublishItemInfo.PublishBlockInfo
import com.velvono.data.info.QueryReader
import com.velvono.data.info.TopicInfo
import com.velvono.data.info.adapter.holder.PublishItemHolder.RoleView
import com.velvono.data.info.base.AbsImageViewHolder
import com.velvono.data.info.base.IBlockDelegate
import com.velvono.glide.GlideLoader
import com.velvono.ui.view.SimpleGridFixView
import com.velvono.util.AppConfig
import com.velvono.util.JsonUtil
import com.velvono.util.TextUtil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

open class CommentViewHolder(view: View) : AbsImageViewHolder<CommentInfo>(view) {

    var mAvatarFloorNumber: TextView? = null //楼层数字
    /**
     * Shown only for comments with mJsonData; bind also uses it being null as the sign that the
     * child views have not been looked up yet.
     */
    var mTriangle: View? = null
    var mBtnViewReplayList: TextView? = null //查看楼层跟多
    var mReplyTxt: TextView? = null
    var mContain: LinearLayout? = null
    var mImagePretty: ImageView? = null
    var mGameItemAvatar: ImageView? = null
    var mGameItemDes: TextView? = null
    var mDesOrigin: TextView? = null
    var mContact: TextView? = null

    var mShare: ImageView? = null
    var mICTriangleLeft: View? = null
    var mCoverText: TextView? = null


    companion object {

        var mPaddingLeft = Res.dimen2px(R.dimen.icon_mini)

        var mListPadding = Res.dimen2px(R.dimen.dp_6)
        var mSmallListPadding = Res.dimen2px(R.dimen.dp_6)

        /**
         * Used as both the width and the height of the avatar in updateReplayView.
         */
        var mImageRect = Res.dimen2px(R.dimen.dp_36)
        var mImageRectSmall = Res.dimen2px(R.dimen.dp_25)
        var mImageRectSmallWidth = Res.dimen2px(R.dimen.dp_15)

        var corner = Res.corner()
        /**
         * Center-crops and then rounds all four corners by Res.corner(); avatars load through the
         * request built from it.
         */
        var multi: MultiTransformation<Bitmap> = MultiTransformation(CenterCrop(), RoundedCornersTransformation(corner, 0, RoundedCornersTransformation.CornerType.ALL))
        var request: RequestOptions = RequestOptions().transform(multi)


        var mFloorIconIds = arrayListOf(
                R.drawable.reply_1,
                R.drawable.reply_2,
                R.drawable.reply_3,
                R.drawable.reply_4,
                R.drawable.reply_5,
                R.drawable.reply_6,
                R.drawable.reply_7
        )
    }

    /**
     * The argument is the reply count. With 2 or fewer replies the button is INVISIBLE, so it
     * still keeps its space; with 5 replies it reads "4+".
     */
    @SuppressLint("SetTextI18n")
    private fun setFlooerNumber(floor: Int) {
        if (floor <= 2) {
            mBtnViewReplayList?.visibility = View.INVISIBLE
        } else {
            mBtnViewReplayList?.visibility = View.VISIBLE
            mBtnViewReplayList?.text = "${floor - 1}+"
        }
    }

    override fun bind(element: CommentInfo) {
        // The concatenation is empty only when both name and content are empty; such a row
        // collapses and nothing below runs, not even super.bind.
        if ((element.name + element.content).isEmpty()) {
            itemView.visibility = View.GONE
            return
        } else {
            itemView.visibility = View.VISIBLE
        }
        super.bind(element)


        // One-time lookup, keyed on ic_triangle. If the layout has no such view, findViewById
        // returns null and the lookup repeats on every bind.
        if (mTriangle == null) {
            mTriangle = itemView.findViewById<View>(R.id.ic_triangle)
            mBtnViewReplayList = itemView.findViewById<View>(R.id.btn_view_replay_list) as? TextView
            mReplyTxt = itemView.findViewById<View>(R.id.reply_txt) as? TextView
            mAvatarFloorNumber = itemView.findViewById<View>(R.id.avatar_hint) as? TextView

            mContain = itemView.findViewById<View>(R.id.contain_block) as? LinearLayout
            mImagePretty = itemView.findViewById<View>(R.id.img_pretty) as? ImageView
            mGameItemAvatar = itemView.findViewById<View>(R.id.game_item_avatar) as? ImageView
            mGameItemDes = itemView.findViewById<View>(R.id.game_item_des) as? TextView
            mDesOrigin = itemView.findViewById<View>(R.id.des_origin) as? TextView
            mContact = itemView.findViewById<View>(R.id.txt_contact) as? TextView

            mShare = itemView.findViewById<View>(R.id.btn_share_rich) as? ImageView
            mICTriangleLeft = itemView.findViewById<View>(R.id.ic_triangle_left)
            mCoverText = itemView.findViewById<View>(R.id.cover_txt) as? TextView

            mReplyTxt?.visibility=View.VISIBLE

        }

        // The text is set before the checks so that a blank contact on the user's own comment can
        // be overwritten with the hint.
        setContactTxt(element.contact)

        // Three cases: a blank contact by the current user shows the add-contact hint, a blank
        // contact by anyone else is hidden, and a non-blank contact is shown.
        if(element.contact.isBlank()) {
            if (LoginAPI.isMe(element)) {
                mContact?.visibility = View.VISIBLE
                setContactTxt(Res.str(R.string.hint_add_contact))
            } else  mContact?.visibility = View.GONE
        }else{
            mContact?.visibility = View.VISIBLE
        }

        setFlooerNumber(element.replays.size)

        // A new listener is made on each bind so that it captures this element rather than the one
        // a reused holder showed before.
        mContact?.setOnClickListener(ContactClickListener(element))

        if(LoginAPI.needRename(element)) {
            mReName?.visibility = View.VISIBLE
            mReName?.setOnClickListener(RenameClickListener)
        } else {
            mReName?.visibility = View.GONE
        }

        // The cover label is "大图" for TopicInfo elements and "主页" for any other comment.
        mCoverText?.text = if(element is TopicInfo) "大图" else "主页"

        mImgView?.setOnClickListener(ImgClickListener(element))
        initRich(element)
        updateReplayView(element)
    }


    /**
     * Every rich view is reset to hidden first, because holders are reused; only when mJsonData is
     * non-null is the plain mDes replaced by the block container and the share button.
     */
    fun initRich(element: CommentInfo) {
        mDes?.visibility =View.VISIBLE

        mContain?.visibility = View.GONE
        mShare?.visibility = View.GONE
        mImagePretty?.visibility = View.GONE
        mGameItemAvatar?.visibility = View.GONE
        mGameItemDes?.visibility = View.GONE
        element.mJsonData?.let {
            mDes?.visibility =View.GONE

            mContain?.visibility = View.VISIBLE
            mShare?.visibility = View.VISIBLE
            mShare?.setImageDrawable(Res.drawable(R.drawable.icon_share, R.color.colorActionBar))
            mShare?.setOnClickListener(ShareClickListener)

            val publishInfo = PublishItemInfo().initPublishInfo(it)

            // A game item appears only when its key is non-blank. Its name and cover come from the
            // JSON returned by QueryReader, and each entry under mGameItemExtensionKey is then
            // registered with QueryReader.
            if (publishInfo.mGameItemKey.isNotBlank()) {
                val json = QueryReader.query(publishInfo.mGameItemKey)

                mGameItemAvatar?.visibility = View.VISIBLE
                mGameItemDes?.visibility = View.VISIBLE

                mGameItemDes?.text = JsonUtil.getString(json, "name")
                mGameItemAvatar?.let {
                    val url = JsonUtil.getString(json, "cover")
                    onLoadAvater(url, it)
                    it.setOnClickListener(GameItemClickListener(json))
                }

                JsonUtil.getArray(json, publishInfo.mGameItemExtensionKey).forEach {
                    QueryReader.register(it as JSONObject)
                }
            }

            // initBlocks gets the container and a factory; each block is bound by a fresh
            // RichBlockDelegate, which inflates its own view through createView when the view
            // argument is null.
            publishInfo.initBlocks(mContain) { info, view ->
                RichBlockDelegate().init(info, itemView.context, view)
            }

            // Only the first entry of mImgs is shown, however many images there are.
            if (publishInfo.mImgs.size > 0) {
                mImagePretty?.let {
                    it.visibility = View.VISIBLE
                    val url = publishInfo.mImgs.getString(0)

                    onLoadImgs(url, it)
                    it.setOnClickListener(ImageClickListener(url))
                }
            }
        }
    }


    /**
     * Loads nothing while mElement is null; otherwise it uses the shared rounded, center-cropped
     * request.
     */
    override fun onLoadAvater(url: String, imageView: ImageView) {
        mElement?.let {
            it.isReplay()
            GlideLoader.loader.load(url, imageView, request)
        }
    }

    /**
     * The text goes through TextUtil.format, and a 10dp write icon is placed in the left slot of
     * setCompoundDrawables.
     */
    fun setContactTxt(content: String) {
        mContact?.text = TextUtil.format(content)
        val rightDrawable = Res.drawable(R.drawable.icon_write, R.color.colorInActive, Res.dimen2px(R.dimen.dp_10), Res.dimen2px(R.dimen.dp_10))
        mContact?.setCompoundDrawables(rightDrawable, null, null, null)
    }

    /**
     * Binds one PublishBlockInfo to a block view: a name, a description placed by item count, and
     * a grid of RoleView children that is reused across binds.
     */
    class RichBlockDelegate : IBlockDelegate {
        override var mView: View? = null
        var mName: TextView? = null
        var mDesBelowItems: TextView? = null
        var mDesToRightOfName: TextView? = null
        var mContain: AbsoluteLayout? = null
        var createView: (Context) -> View = DefaultCreateView


        /**
         * Bound to mContain in init; new role views are added through it rather than straight to
         * mContain.
         */
        var mSimpleGridFixView = SimpleGridFixView()

        /**
         * Adds a RoleView only when index is at or past the current child count, then reads the
         * child at index and makes it visible. mContain must be non-null here, because the !! read
         * throws otherwise.
         */
        fun getRoleView(index: Int): RoleView {
            if (mContain != null && index >= mContain!!.childCount) {
                mSimpleGridFixView.addView(RoleView(mContain!!.context))
            }
            val itemView = mContain!!.getChildAt(index) as RoleView
            itemView.visibility = View.VISIBLE
            return itemView
        }

        fun init(publishBlockInfo: PublishBlockInfo, ctx: Context, view: View?): RichBlockDelegate {
            mView = view ?: createView(ctx)
            mView?.let {
                if (mName == null) {
                    mName = it.findViewById(R.id.publish_name)
                    mDesBelowItems = it.findViewById(R.id.edit_des)
                    mDesToRightOfName = it.findViewById(R.id.des_only)
                    mContain = it.findViewById(R.id.contain_items)
                    mSimpleGridFixView.bingParent(mContain)
                }

                // With no items, the description sits to the right of the name and the item grid
                // is hidden; with one or more items, the description moves below the grid.
                val mDes = if (publishBlockInfo.mItems.size == 0) {
                    mDesBelowItems?.visibility = View.GONE
                    mDesToRightOfName?.visibility = View.VISIBLE
                    mContain?.visibility = View.GONE
                    mDesToRightOfName
                } else {
                    mDesBelowItems?.visibility = View.VISIBLE
                    mDesToRightOfName?.visibility = View.GONE
                    mContain?.visibility = View.VISIBLE
                    mDesBelowItems
                }

                // A tap shows the raw mDes string through AppConfig, while the view itself shows
                // the HTML-rendered version.
                mDes?.setOnClickListener {
                    AppConfig.instance.showText(publishBlockInfo.mDes)
                }

                mName?.text = publishBlockInfo.mName
                mDes?.text = Html.fromHtml(publishBlockInfo.mDes)
            }
            initContainItems(publishBlockInfo.mItems)
            return this
        }

        fun initContainItems(items: ArrayList<String>) {
            // Children are reused, not rebuilt. With 5 existing children and 3 items, indexes 0 to
            // 2 are refilled and indexes 3 and 4 are hidden.
            val beforeItesmSize = mContain?.childCount ?: 0
            val afterSize = items.size

            for (i in 0 until afterSize) {
                val json = QueryReader.query(items[i])
                val itemInfo = JsonInfo().initJson(json)

                // Each item string is a QueryReader key; its JSON, wrapped in JsonInfo, inflates
                // the role view, and the raw JSON goes to the click listener.
                getRoleView(i).infalte(itemInfo).setOnClickListener(RoleItemClickListener(json))
            }

            // hide the role views left over from a previous, longer item list
            for (i in afterSize until beforeItesmSize) {
                mContain?.getChildAt(i)?.visibility = View.GONE
            }
        }

    }


    /**
     * Sizes the avatar to a square of mImageRect and hides the reply count, the praise count and
     * the reply text. It renders the name as HTML and shows the first reply, if there is one, as
     * "name:content".
     */
    fun updateReplayView(element: CommentInfo) {
        val defailtSize = mImageRect
        val imgSize = defailtSize

        val comment = element
        val commentStr = comment.nameFormated

        // The top triangle uses the same rule as initRich: it is visible only when mJsonData is
        // present.
        val triangle = if ((comment.mJsonData != null)) View.VISIBLE else View.GONE

        mReplayCount?.visibility = View.GONE
        mImgView?.layoutParams?.let {
            it.width = imgSize
            it.height = imgSize
        }

        mAvatarFloorNumber?.visibility = View.VISIBLE

        mTriangle?.visibility = triangle
        mPriseCount?.let { ViewUtils.setVisible(it, false) }
        mReplyTxt?.let { ViewUtils.setVisible(it, false) }

        mName?.text = Html.fromHtml(TextUtil.format(commentStr))
        mDesOrigin?.let { ViewUtils.setVisible(it, false) }

        // With no replies, getOrNull returns null, so mDesOrigin stays hidden from the line above.
        element.replays.getOrNull(0)?.let { info ->
            mDesOrigin?.let{
                ViewUtils.setVisible(it, true)
            }
            mDesOrigin?.text ="${info.nameFormated}:${info.content}"
        }
        // This depends on initRich having run first in bind: mDes is visible for plain comments
        // and gone for rich ones, so the left triangle appears only on plain comments.
        mICTriangleLeft?.let { ViewUtils.setVisible(it, mDes?.visibility == View.VISIBLE) }
    }



}
