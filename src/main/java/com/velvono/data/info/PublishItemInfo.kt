/*
 * Parses a JSON section into a publish form's settings, builds one view-backed block delegate per
 * configured block, and packs entered values back into JSON. newInstance takes the object stored
 * under a key in mReader's value and passes it to initPublishInfo. initPublishInfo fills the
 * topic, the role keys, hint images, image texts and one PublishBlockInfo per "blocks" entry.
 * initBlocks then pairs each block config with a container child through a caller-supplied
 * factory. Call initPublishInfo first, since mBlocks starts empty and getBlockDes and initBlocks
 * read it.
 */
package com.velvono.data.info

import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvono.data.info.adapter.holder.BigImageHolder
import com.velvono.data.info.base.IBlockDelegate
import com.velvono.data.info.base.IRole
import com.velvono.util.ImagePickerHelper
import com.velvono.util.JsonUtil

class PublishItemInfo : CommentInfo() {
    companion object {
        val FORMAT_NUMBER = "number"

        fun newInstance(key: String): PublishItemInfo {
            return PublishItemInfo().initPublishInfo(JsonUtil.getJSONObject(mReader.value(), key))
        }

        /**
         * Declared as var, so replacing it changes the source that later newInstance calls read
         * from.
         */
        var mReader = Reader("app_publish")
    }

    override var type: IRole.TYPE = IRole.TYPE.PUBLISH_ITEM

    var mImgs = JSONArray()
    var mHints: JSONArray? = null
    var mHintImgs = ArrayList<ImageInfo>()
    var mImageDes = "靓照(非必填)<br>联机走起"
    var mImageError: String = ""

    var mGameItemKey = ""
    var mGameItemExtensionKey = ""
    var mSelectGameItemReaderKey = ""

    class PublishBlockInfo {
        var mName: String = ""
        var mDes: String = ""
        var mItems = ArrayList<String>()

        var mDesHint = ""
        var mDesDefault: String = ""
        var mDesErrorHint: String = ""
        var mDesSelect = ArrayList<String>()
        var mDesMaxCount = 0
        var mDesMinCount = 0
        var mDesFormat = "all"

        var mItemsSource: String = ""
        var mItemsMax: Int = 0
        var mItemsMin: Int = 0
        var mItemErrorHint = ""

        /**
         * Items and select options are appended, so calling init twice on one instance duplicates
         * them. A missing "des_format" or "items_format" object leaves that group's defaults, such
         * as counts of 0.
         */
        fun init(jsonObject: JSONObject): PublishBlockInfo {
            mName = JsonUtil.getString(jsonObject, "name")
            mDes = JsonUtil.getString(jsonObject, "des")
            val items = JsonUtil.getJSONArray(jsonObject, "items")
            items?.forEach { mItems.add(it.toString()) }

            jsonObject.getJSONObject("des_format")?.let {
                mDesHint = JsonUtil.getString(it, "hint")
                mDesDefault = JsonUtil.getString(it, "default")
                mDesErrorHint = JsonUtil.getString(it, "error")
                mDesMaxCount = it.getIntValue("max")
                mDesMinCount = it.getIntValue("min")

                mDesFormat = JsonUtil.getString(it, "format")
                val select = JsonUtil.getJSONArray(it, "select")
                select.forEach {
                    mDesSelect.add(it.toString())
                }
            }

            jsonObject.getJSONObject("items_format")?.let {
                mItemsSource = JsonUtil.getString(it, "source")
                mItemsMax = it.getIntValue("max")
                mItemsMin = it.getIntValue("min")
                mItemErrorHint = JsonUtil.getString(it, "error")
            }

            return this
        }
    }

    var mBlocks = ArrayList<PublishBlockInfo>()

    fun getBlockDes(index: Int): String {
        // Any index at or past the number of configured blocks yields an empty string instead of
        // throwing.
        return if (index < mBlocks.size) {
            mBlocks[index].mDes
        } else {
            ""
        }
    }

    fun hasKey(key: String): Boolean {
        // Returns false before initPublishInfo has stored any data.
        return mJsonData?.containsKey(key) ?: false
    }

    fun initBlocks(mContainBlock: ViewGroup?, createBlock: (blockInfo: PublishBlockInfo, view: View?) -> IBlockDelegate): ArrayList<IBlockDelegate> {
        val blocks = ArrayList<IBlockDelegate>()
        // With a null container no factory call happens and an empty list is returned.
        mContainBlock?.apply {
            // hide child views beyond the configured blocks
            if (childCount > mBlocks.size) {
                // With 3 blocks and 5 children, indices 2 to 4 are set GONE here, and index 2 is
                // made visible again below if its block reuses that child. With 0 blocks the range
                // starts at -1, where getChildAt returns null.
                for (i in (mBlocks.size - 1) until childCount) {
                    this.getChildAt(i)?.visibility = View.GONE
                }
            }

            mBlocks.forEachIndexed { index, blockInfo ->
                val block = createBlock(blockInfo, if (index < childCount) getChildAt(index) else null)
                val view = block.mView
                // A reused child already has this parent, and addView would throw for a view with
                // a parent, so only new views are attached.
                if (view?.parent == null) {
                    mContainBlock.addView(view)
                }
                view?.visibility = View.VISIBLE
                blocks.add(block)
            }
        }

        return blocks
    }

    fun initPublishInfo(jsonObject: JSONObject): PublishItemInfo {
        mJsonData = jsonObject
        this.topicTitle = jsonObject.getString("title") ?: ""
        // A missing "topic_key" keeps the current topicKey, while a missing title resets it to
        // empty.
        this.topicKey = jsonObject.getString("topic_key") ?: topicKey
        this.mGameItemKey = jsonObject.getString("role_key") ?: ""
        this.mGameItemExtensionKey = jsonObject.getString("role_ext") ?: ""
        this.mSelectGameItemReaderKey = jsonObject.getString("reader_key") ?: ""
        val hintImgs = JsonUtil.getJSONArray(jsonObject, "hintImgs")
        val list = arrayListOf<String>()
        hintImgs.forEach { list.add(it.toString()) }
        this.mHintImgs = BigImageHolder.getBigImageInfos(list)
        mHints = JsonUtil.getJSONArray(jsonObject, "hints")

        mImageDes = JsonUtil.getString(jsonObject, "imgs_des")
        mImageError = JsonUtil.getString(jsonObject, "imgs_error")

        mImgs = JsonUtil.getJSONArray(jsonObject, "imgs")

        JsonUtil.getJSONArray(jsonObject, "blocks").forEach {
            // Every entry must be a JSON object or the cast throws. Blocks are appended, so a
            // second call accumulates them.
            mBlocks.add(PublishBlockInfo().init(it as JSONObject))
        }

        // In simple mode "imgs" is dropped from mJsonData, so hasKey("imgs") turns false and the
        // image texts are blanked. mImgs still holds the parsed array.
        if (ImagePickerHelper.settings.isSimpleMode()) {
            mJsonData?.remove("imgs")
            this.mImageDes = ""
            this.mImageError = ""
        }
        return this
    }

    fun toJson(blocks: JSONArray, imgs: JSONArray? = null): JSONObject {
        val result = JSONObject()
        result["title"] = topicTitle
        result["topic_key"] = topicKey
        result["role_key"] = mGameItemKey
        result["role_ext"] = mGameItemExtensionKey
        result["blocks"] = blocks
        // "imgs" is written only when given, while the topic and role fields are always present.
        imgs?.let { result["imgs"] = it }

        return result
    }


}
