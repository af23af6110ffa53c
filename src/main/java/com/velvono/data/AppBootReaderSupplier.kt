/*
 * Supplies a Reader from ReaderFactory.createAssertOnlyReader for "app_boot" on each invoke.
 */
package com.velvono.data

import com.velvono.data.info.Reader
import com.velvono.data.info.ReaderFactory

object AppBootReaderSupplier : () -> Reader {

    override fun invoke() = ReaderFactory.createAssertOnlyReader("app_boot")
}
