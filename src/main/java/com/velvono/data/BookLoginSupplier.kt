/*
 * Supplies the Paper storage book named "login" on each invoke.
 */
package com.velvono.data

import io.paperdb.Book
import io.paperdb.Paper

object BookLoginSupplier : () -> Book {
    override fun invoke() = Paper.book("login")
}
