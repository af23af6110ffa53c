/*
 * Supplies the Paper Book held in GlobeSetting.BOOK_SETTING on each invoke.
 */
package com.velvono.data

import io.paperdb.Book

object BookFavSupplier : () -> Book {

    override fun invoke() = GlobeSetting.BOOK_SETTING
}
