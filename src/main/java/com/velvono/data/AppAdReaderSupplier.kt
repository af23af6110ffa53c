/*
 * Supplies a Reader from ReaderFactory.createAssertOnlyReader for "app_ad_v3" on each invoke.
 */
package com.velvono.data

import com.velvono.data.info.Reader
import com.velvono.data.info.ReaderFactory

object AppAdReaderSupplier : () -> Reader {
    override fun invoke() = ReaderFactory.createAssertOnlyReader("app_ad_v3")
}
