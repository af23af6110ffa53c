package com.lanmetec.ui.utils

/**
 * A permission and what the app needs it for.
 */
data class PermissionDesc(val permission: String, val desc: String)
