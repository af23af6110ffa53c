/*
 * Progress callback that receives how many pictures have uploaded so far, for example 2 after the
 * second success.
 */
package com.velvono.data.changyan

typealias UploadPicsProgress = (pics:Int) -> Unit
