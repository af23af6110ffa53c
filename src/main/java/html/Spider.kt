package html

/**
 * A source of media items, page by page.
 */
interface Spider {
    /**
     * The items of a zero-based page.
     */
    suspend fun loadPage(page: Int, size: Int): ArrayList<MediaItem>

    /**
     * The keyword the spider looks for, if any.
     */
    fun searchKeyword(): String?
}
