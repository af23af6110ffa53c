/*
 * Supplies a Reader from ReaderFactory.createAssertOnlyReader for "app_news_v4" on each invoke.
 */
package com.velvono.data

import com.velvono.data.info.Reader
import com.velvono.data.info.ReaderFactory

object AppNewsReaderSupplier : () -> Reader {
    override fun invoke() = ReaderFactory.createAssertOnlyReader("app_news_v4")
}
