package html

/**
 * One entry of a media list (news article or video), as a spider found it. spiderFrom names the
 * detail view model that shows it.
 */
data class MediaItem(
    val spiderFrom: String = "",
    val title: String = "",
    val content: String = "",
    val media_date: String = "",
    val media_thumb_url: String = "",
    val media_url: String = "",
    val media_from: String = "",
    val media_length: String = "",
    val extras: List<String> = emptyList(),
    val refer: String = "",
    val videoUrl: String = "",
) {
    /**
     * Items of one spider share their detail view model.
     */
    val key: String
        get() = spiderFrom
}
