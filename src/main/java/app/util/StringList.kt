package app.util

import j4.h_2

fun h_2.getStringOrEmpty(index: Int): String {
    // An out-of-range index, including a negative one, returns an empty string instead of
    // throwing.
    return a().getOrNull(index) ?: ""
}
