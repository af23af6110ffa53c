/*
 * Holds one ad's nine fields, all fixed at construction. Seven of them have read accessors; weight
 * and adJson have none, yet they still count toward equality, hashing and the printed form.
 */
package app.ads3

class AdInfo(
    private val title: String,
    private val button: String,
    private val cover: String,
    private val url: String,
    private val appID: String,
    private val weight: Int,
    private val des: String,
    private val valid: String,
    private var adJson: String,
) {
    fun getAppId(): String {
        return appID
    }

    fun getButton(): String {
        return button
    }

    fun getCover(): String {
        return cover
    }

    fun getDescription(): String {
        return des
    }

    fun getTitle(): String {
        return title
    }

    fun getUrl(): String {
        return url
    }

    fun getValid(): String {
        return valid
    }

    /**
     * Two AdInfo objects are equal only when all nine fields match, so ads that differ only in
     * weight or adJson are treated as distinct.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdInfo) return false
        if (title != other.title) return false
        if (button != other.button) return false
        if (cover != other.cover) return false
        if (url != other.url) return false
        if (appID != other.appID) return false
        if (weight != other.weight) return false
        if (des != other.des) return false
        if (valid != other.valid) return false
        if (adJson != other.adJson) return false
        return true
    }

    /**
     * Folds the same nine fields in the same order that equals checks them, multiplying by 31
     * before each one is added, so equal ads always hash alike.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + button.hashCode()
        result = 31 * result + cover.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + appID.hashCode()
        result = 31 * result + weight.hashCode()
        result = 31 * result + des.hashCode()
        result = 31 * result + valid.hashCode()
        result = 31 * result + adJson.hashCode()
        return result
    }

    /**
     * The full adJson text is included, so this string can get long.
     */
    override fun toString(): String {
        return "AdInfo(title=$title, button=$button, cover=$cover, url=$url, appID=$appID, weight=$weight, des=$des, valid=$valid, adJson=$adJson)"
    }
}
