/*
 * Supplies the Paper storage book named "setting" on each invoke.
 */
package com.velvono.data

import io.paperdb.Book
import io.paperdb.Paper

object BookSettingSupplier : () -> Book {
    override fun invoke() = Paper.book("setting")
}
