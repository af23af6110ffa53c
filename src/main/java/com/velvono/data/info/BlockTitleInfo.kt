/*
 * Describes a title entry for an IRole list, with type defaulting to TITLE and span size to 6; its
 * two builders fill only the name and content fields.
 */
package com.velvono.data.info

import com.velvono.data.info.base.IRole

class BlockTitleInfo() : IRole {
    override var includeAd: Boolean = true
    override var layoutSpanSize: Int = 6
    override var type: IRole.TYPE = IRole.TYPE.TITLE
    override var key: String = ""
    override var cover: String = ""
    override var coverBig: String = ""
    override var name: String = ""
    override var time: String = ""
    override var time_long: Long = 0
    override var content: String = ""
    override var imgs: ArrayList<String> = ArrayList()
    override var imgsSmall: ArrayList<String> = ArrayList()

    companion object {
        // Sets only the name and span size, so content stays empty, unlike init.
        fun newInstance(
            title: String,
            spanSize: Int = 6
        ): BlockTitleInfo {
            val info = BlockTitleInfo()
            info.name = title
            info.layoutSpanSize = spanSize
            return info
        }
    }

    /**
     * Returns this same instance so calls can chain after construction; layoutSpanSize keeps its
     * current value.
     */
    fun init(
        inName: String,
        inHint: String = ""
    ): BlockTitleInfo {
        name = inName
        content = inHint
        return this
    }
}
