/*
 * Supplies a Reader from ReaderFactory.createAssertOnlyReader for "app_handbook" on each invoke.
 */
package com.velvono.data

import com.velvono.data.info.Reader
import com.velvono.data.info.ReaderFactory

object AppHandbookReaderSupplier : () -> Reader {
    override fun invoke() = ReaderFactory.createAssertOnlyReader("app_handbook")
}
