/*
 * Holds one filter's label-to-value options and its selected labels, and renders them as a URL
 * query fragment.
 */
package app.switchfilter

open class FilterOption {
    var options = linkedMapOf<String, String>()
    val selected = hashSetOf<String>()
    var key = ""
    var value = ""
    var triState: Boolean? = null
    var multiSelect = true

    fun addOptions(vararg options: String) {
        options.forEach { this.options[it] = it }
    }

    /**
     * In single-select mode, adding a label first clears the others, so at most one stays
     * selected. Removing a label works in either mode.
     */
    fun toggle(value: String) {
        if (selected.contains(value)) {
            selected.remove(value)
        } else {
            if (!multiSelect) {
                selected.clear()
            }
            selected.add(value)
        }
    }

    /**
     * A non-null triState takes precedence and renders as 1 or 0. Otherwise the selected labels
     * map to their values joined by ';' in HashSet order, and an empty selection gives "&key=".
     */
    override fun toString(): String {
        val triState = this.triState
        if (triState != null) {
            return "&$key=" + (if (triState) "1" else "0")
        }
        var str = ""
        var separator = ""
        for (next in this.selected) {
            str += separator + this.options[next]
            separator = ";"
        }
        return "&$key=" + str
    }
}
