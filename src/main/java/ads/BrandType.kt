package ads

/**
 * Phone makers and app stores that the channel name can name.
 */
enum class BrandType {
    HUAWEI, HONOR, OPPO, VIVO, GOOGLE, QQ, BAIDU, MIUI
}
