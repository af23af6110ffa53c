/*
 * Sets up the game-list filters and turns their current state into the list request URL. The init
 * block builds six FilterOption instances. buildUrl appends the toString fragments of five of them
 * after a fixed base query, so callers change selections or triState and then call buildUrl with a
 * page index. reset and hasActiveFilter work on the same four optional filters: Chinese, monopoly,
 * category and feature.
 */
package app.switchfilter

import ads.RunLimiter

class SwitchFilterState {
    val countyGroup: FilterOption
    val type: FilterOption
    val chineseFilter: FilterOption
    val monopolyFilter: FilterOption
    val primaryGroup: FilterOption
    val secondaryGroup: FilterOption

    init {
        // Single-select: choosing a country replaces the previous one.
        countyGroup = FilterOption().apply {
            this.value = "国家"
            this.key = "countries"
            options.apply {
                put("美国", "US")
                put("中国香港", "HK")
                put("日本", "JP")
                put("波兰", "PL")
                put("瑞典", "SE")
                put("挪威", "NO")
                put("法国", "FR")
                put("丹麦", "DK")
                put("澳大利亚", "AU")
                put("新西兰", "NZ")
                put("捷克", "CZ")
                put("英国", "GB")
                put("巴西", "BR")
                put("墨西哥", "MX")
                put("加拿大", "CA")
                put("瑞士", "CH")
                put("俄罗斯", "RU")
            }
            multiSelect = false
        }

        type = FilterOption().apply {
            this.value = "主要分类"
            this.key = "type"
            options.apply {
                clear()
                put("高分大作", "5")
                put("正在流行", "3")
                put("热门新游", "2")
                put("最新发布", "4")
                put("即将推出", "1")
                put("好评新游", "6")
            }
            // A linked map keeps insertion order, so this preselects 高分大作 (value 5). type keeps
            // emitting &type=5 until that label is toggled off, which leaves "&type=".
            selected.add(this.options.keys.first())
            multiSelect = false
        }

        chineseFilter = FilterOption().apply {
            this.value = "中文"
            this.key = "isChinese"
            // false renders as &isChinese=0 rather than omitting the parameter.
            this.triState = false
        }

        monopolyFilter = FilterOption().apply {
            this.value = "独占"
            this.key = "isMonopoly"
            this.triState = false
        }

        primaryGroup = FilterOption().apply {
            this.value = "游戏类型"
            this.key = "categoryList"
            // addOptions maps each label to itself, so the labels are sent verbatim. multiSelect
            // stays true, so several selections are joined with ';'.
            addOptions(
                "独立", "动作", "冒险", "聚会", "平台", "角色扮演", "Roguelike", "射击", "解谜",
                "街机", "格斗", "策略", "模拟", "体育", "赛车", "桌游", "音乐", "社交", "球类",
                "益智", "实用", "学习", "训练", "教育", "多人游戏", "乙女", "像素", "文字冒险", "恋爱"
            )
        }

        secondaryGroup = FilterOption().apply {
            this.value = "游戏特色"
            this.key = "featureList"
            addOptions(
                "折扣", "包含试玩", "包含实体", "免费", "多人同屏", "线上联机", "本地面联", "会员联机"
            )
        }
    }

    val quickTags: LinkedHashMap<String, String> by lazy {
        val map = linkedMapOf<String, String>()
        map.clear()
        map["史低"] = "https://switch.jumpvg.com/jump/discount/find4Discount/1/v2?platform=1&termsId=@tid&priceStart=&priceEnd=&os=2&limit=10&version=3".replace("@tid", "18") + "@@史低"
        map["最新折扣"] = "https://switch.jumpvg.com/jump/discount/find4Discount/1/v2?platform=1&termsId=@tid&priceStart=&priceEnd=&os=2&limit=10&version=3".replace("@tid", "16") + "@@最新折扣"
        RunLimiter.prefStore.getBoolean("ad_enable_switch", true)
        map
    }

    /**
     * offset is a page index, so page 2 gives offset=20 with limit 10. With defaults the tail
     * reads year=&type=5&isChinese=0&isMonopoly=0&categoryList=&featureList=.
     */
    fun buildUrl(offset: Int): String {
        return "https://switch.jumpvg.com/jump/findGame/list?platForm=1&offset=${offset * 10}&limit=10&version=3&systemList=&subPlatform=2&year=" +
                "${type}${chineseFilter}${monopolyFilter}${primaryGroup}${secondaryGroup}"
    }

    /**
     * type and countyGroup keep their selections; triState returns to false, not null.
     */
    fun reset() {
        // After these steps hasActiveFilter returns false.
        chineseFilter.triState = false
        monopolyFilter.triState = false
        primaryGroup.selected.clear()
        secondaryGroup.selected.clear()
    }

    /**
     * Only true counts for triState, so the false value set by init and reset reads as inactive.
     * type and countyGroup are not checked.
     */
    fun hasActiveFilter(): Boolean {
        return chineseFilter.triState == true || monopolyFilter.triState == true
                || primaryGroup.selected.isNotEmpty() || secondaryGroup.selected.isNotEmpty()
    }
}
