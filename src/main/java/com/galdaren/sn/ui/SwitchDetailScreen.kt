/*
 * Renders the detail page for one Switch game in Compose: a cover, info and description items, a
 * grid of regional prices and a list of related videos from a Bilibili search. SwitchDetailScreen
 * passes a Ref to its gameDetail state into loadGamePrice on the IO dispatcher and shows
 * LoadingScreen until that state holds a "detail" key. It then reads jumpGame and jumpGameExt from
 * "detail.data" and fills a LazyColumn with item builders, handing them values wrapped in
 * Ref.ObjectRef by ref. Price cells read integer fields from each price object and divide them by
 * 100. Setting gameID blank, which the back handler does, makes the screen draw nothing.
 */
package com.galdaren.sn.ui

import ads.AdManager
import ads.ScreenUtil
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.size.Size
import app.ads2.jsonArrayToList
import app.ads2.optJsonObject
import app.ads2.optString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.media.list.MediaListItems
import app.media.list.MediaListViewModelProvider
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import app.spider.BilibiliSearchSpider
import app.switchfilter.SwitchApiClient
import switchlist.DesText
import switchlist.HintText
import switchlist.SwitchDetailComposables
import switchlist.cutoffLabel
import switchlist.logger
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppShapes
import app.theme.getAppTypography
import app.ui.RowSplit
import app.ui.appTextTiny
import app.ui.LoadingScreen
import app.ui.ImageApp
import app.ui.spacerFix
import app.ui.spacerWeightColumn
import app.ui.spacerWeightRow

@Composable
fun SwitchTag(text: String, label: String = "") {
    // Tags whose label exactly matches one of these two strings are not drawn at all, whatever
    // their text.
    if (setOf("兑换券", "游玩模式").contains(label)) {
        return
    }
    Row(
        Modifier.clip(AppTheme.getAppShapes().small).background(Color.Black.copy(alpha = 0.8f))
            .border(1.dp, Color.Black.copy(0.8f), AppTheme.getAppShapes().small)
    ) {
        // The label segment is skipped when it is blank or is the literal text "null", so only the
        // white-on-black text is shown.
        if (!label.isNullOrBlank() && label != "null") {
            appTextTiny(
                label, Color.Black.copy(0.6f), Modifier.background(Color.White.copy(alpha = 0.8f))
                    .padding(start = 2.dp, end = 2.dp)
            )
        }
        appTextTiny(
            text,
            Color.White.copy(alpha = 0.8f),
            Modifier.background(Color.Black.copy(alpha = 0.1f)).padding(start = 2.dp, end = 2.dp)
        )
    }
}

@Composable
fun SwitchPriceItem(json: JSONObject) {
    // Each price field is stored as an integer number of hundredths, so 1999 becomes 19.99; a
    // missing key gives 0 and so 0.0.
    fun safeGetPriceRate(): Float = try {
        json.optInt("priceDiscount", 0) / 100.0f
    } catch (e: Throwable) {
        0.0f
    }

    fun safeGetPriceNow(): Float = try {
        json.optInt("price", 0) / 100.0f
    } catch (e: Throwable) {
        0.0f
    }

    fun safeGetPriceOrigin(): Float = try {
        json.optInt("priceOrigin", 0) / 100.0f
    } catch (e: Throwable) {
        0.0f
    }

    // Only a positive flag is kept, so the caller can test for null; 0 or a missing key gives null
    // and hides the lowest-price badge.
    fun safeGetIsLowestPrice(): Int? = try {
        val isLowestPrice = json.optInt("isLowestPrice", 0)
        if (isLowestPrice > 0) {
            isLowestPrice
        } else {
            null
        }
    } catch (e: Throwable) {
        null
    }

    // A blank leftTime or the text "null" becomes null, which hides both the current-price line
    // and the whole badge row below.
    fun safeGetLeftTime(): String? =
        optString(json, "leftTime", "").takeIf { it.isNotBlank() && it != "null" }

    fun safeGetDiscountOff(): Int = try {
        json.optInt("discountOff", 0)
    } catch (e: Throwable) {
        0
    }
    Column(
        Modifier.fillMaxSize().clip(AppTheme.getAppShapes().small).background(
            Color.Black.copy(
                alpha = 0.8f
            )
        ).border(
            1.dp, Color.Black.copy(alpha = 0.8f), AppTheme.getAppShapes().small
        )
    ) {
        val priceRate = safeGetPriceRate()
        val priceNow = safeGetPriceNow()
        val priceOrigin = safeGetPriceOrigin()
        val isLowestPrice = safeGetIsLowestPrice()
        val leftTime = safeGetLeftTime()
        val discountOff = cutoffLabel(safeGetDiscountOff())
        Row(
            Modifier.fillMaxWidth().padding(1.dp)
        ) {
            // The header row puts the normalized country on the left and the original price on the
            // right, followed by the coin symbol, for example 59.99 with the symbol after it.
            DesText(
                SwitchApiClient.normalizeRegion(optString(json, "country", "")),
                Color.White.copy(alpha = 0.8f),
            )
            spacerWeightRow()
            DesText(
                "${priceOrigin}${optString(json, "coinSymbol", "")}",
                Color.White.copy(alpha = 0.8f),
            )
        }
        Column(
            Modifier.background(AppTheme.getAppColors().background.copy(alpha = 0.8f)).fillMaxSize()
                .padding(start = 2.dp, end = 2.dp, bottom = 2.dp)
        ) {
            // The headline figure is the priceDiscount field divided by 100, shown with a ¥
            // prefix.
            DesText(
                "¥$priceRate",
                title = true,
                style = AppTheme.getAppTypography().bodySmall
            )
            // Everything in this branch depends on leftTime being present, including the
            // lowest-price badge; without it the cell shows only the headline figure.
            if (leftTime != null) {
                DesText(
                    "¥$priceNow",
                    asDiscount = true,
                    style = AppTheme.getAppTypography().bodySmall
                )
                // The weighted spacer pushes the badge row to the bottom of the cell's column.
                spacerWeightColumn()
                Row(
                    Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val brush = Color.Black.copy(alpha = 0.6f)
                    // The lowest-price badge shares the discount badge's background and has a 2 dp
                    // gap in front of it.
                    if (isLowestPrice != null) {
                        spacerFix(2)
                        HintText(
                            "史低",
                            brush,
                            style = AppTheme.getAppTypography().labelSmall.copy(fontSize = 8.sp),
                            modifier = Modifier.background(
                                AppTheme.getAppColors().primary.copy(0.6f)
                            )
                        )
                    }
                    HintText(
                        discountOff,
                        brush,
                        style = AppTheme.getAppTypography().labelSmall.copy(fontSize = 8.sp),
                        modifier = Modifier.background(
                            AppTheme.getAppColors().primary.copy(0.6f)
                        )
                    )
                    spacerFix(2)
                    // The remaining-time badge puts a fixed prefix before the raw leftTime text,
                    // using the brush colour as both text and background.
                    HintText(
                        "剩$leftTime",
                        brush,
                        style = AppTheme.getAppTypography().labelSmall.copy(fontSize = 8.sp),
                        modifier = Modifier.background(brush)
                    )
                }
            }
        }
    }
}

@Composable
fun SwitchDetailSubtitle(title: String) {
    Box(
        Modifier.padding(top = 6.dp),
        Alignment.TopStart
    ) {
        HintText(
            title,
            AppTheme.getAppColors().onBackground.copy(alpha = 0.8f),
            modifier = Modifier.background(
                AppTheme.getAppColors().onBackground.copy(alpha = 0.8f),
                RoundedCornerShape(0.dp, 6.dp, 6.dp, 0.dp)
            ).padding(start = 6.dp, top = 1.dp, end = 12.dp, bottom = 1.dp),
            color = AppTheme.getAppColors().background.copy(alpha = 0.8f)
        )
    }
}

/**
 * Nothing is drawn while the URL is blank; otherwise the image fills the width, its height follows
 * ratio, and the requested size is a square of ScreenUtil.shortSidePx.
 */
@Composable
fun SwitchDetailCover(coverResourcesUrl: MutableState<String>, ratio: Float) {
    if (coverResourcesUrl.value.isNotBlank()) {
        ImageApp(
            coverResourcesUrl.value,
            Modifier.background(Color.Black).fillMaxWidth()
                .aspectRatio(ratio),
            Size(
                ScreenUtil.shortSidePx,
                ScreenUtil.shortSidePx
            ),
            contentScale = ContentScale.FillWidth
        )
    }
}

@Composable
fun SwitchDetailPrice(gamePrice: JSONObject) {
    // countryCodeLog builds one put("region", "code"); fragment per drawn price cell and is
    // written to the debug log once the grid has been composed.
    var countryCodeLog = ""
    Column(
        Modifier.fillMaxWidth()
            .padding(start = 4.dp, top = 4.dp, end = 4.dp, bottom = 0.dp)
    ) {
        // The prices come from gamePrice.data.prices; if that key is missing, the grid has no
        // cells.
        val prices =
            jsonArrayToList<JSONObject>(
                optJsonObject(gamePrice, "data"),
                "prices"
            )
        // Prices are laid out five per row
        val rowCount = (prices.size / 5) + 1
        (0 until rowCount).forEach { rowIndex ->
            val rowItems = mutableListOf<JSONObject>()
            ((rowIndex * 5) until ((rowIndex * 5) + 5)).forEach { idx ->
                if (idx < prices.size) {
                    rowItems.add(prices[idx])
                }
            }
            // This check drops the extra empty row that the + 1 above creates whenever the count
            // is a multiple of 5.
            if (rowItems.isNotEmpty()) {
                RowSplit(5, 2) {
                    // RowSplit is called with 5 and 2 and passes each slot index; getOrNull leaves
                    // slots past the end of a short last row empty.
                    rowItems.getOrNull(it)?.let {
                        countryCodeLog += "put(\"${
                            SwitchApiClient.normalizeRegion(
                                optString(
                                    it,
                                    "country",
                                    ""
                                )
                            )
                        }\", \"${optString(it, "countryCode", "")}\");"
                        SwitchPriceItem(it)
                    }
                }
            }
        }
        logger.debug { "Country log = $countryCodeLog" }
    }
}


@Composable
fun SwitchDetailScreen(gameID: MutableState<String>) {
    // A blank id means no game is selected, so the screen returns before creating any state or
    // handlers.
    if (gameID.value.isBlank()) return
    // The state starts as an empty JSONObject rather than null, so the "detail" check below fails
    // and the loading view shows until data arrives.
    val gameDetail: MutableState<JSONObject?> = remember { mutableStateOf(JSONObject()) }
    BackHandler {
        // Clearing the id on back closes this screen on the next recomposition, then an ad request
        // is made with this tag.
        gameID.value = ""
        AdManager.showAd("wiki detail", 3) { }
    }
    DisposableEffect(Unit) {
        onDispose { }
    }

    // The key is a constant, so the load runs once while the screen stays composed; a change to
    // gameID during that time does not restart it.
    LaunchedEffect("SwitchDetailScreen") {
        withContext(Dispatchers.IO) {
            // loadGamePrice gets gameDetail inside a Ref together with the id state, and the
            // screen reads its result back from gameDetail.
            loadGamePrice(ref(gameDetail), gameID)
        }
    }
    val coverUrl = remember { mutableStateOf("") }
    val listState = remember { mutableStateOf("") }
    val expanded = rememberSaveable(init = SwitchDetailStateFactory)
    val videoPrepared = remember { mutableStateOf(false) }
    if (gameDetail.value?.has("detail") != true) {
        LoadingScreen(Modifier.fillMaxSize().background(AppTheme.getAppColors().background))
    } else {
        val detail = optJsonObject(gameDetail.value, "detail")
        val json = optJsonObject(detail, "data")
        val jumpGame = optJsonObject(json, "jumpGame")
        val jumpGameExt = optJsonObject(json, "jumpGameExt")
        val cover = optString(jumpGame, "banner", "").replace("http://", "https://")
        coverUrl.value = cover
        val images = mutableListOf<String>().apply {
            add(cover)
            // Screenshots are one semicolon-separated string, and blank pieces are skipped, so
            // "a;b;" gives cover, a, b.
            optString(jumpGameExt, "screenshots", "").split(";").forEach { url ->
                if (url.isNotBlank()) {
                    add(url.replace("http://", "https://"))
                }
            }
        }
        Column(Modifier.fillMaxSize().background(AppTheme.getAppColors().background)) {
            // A new spider is built on each recomposition of this column, with the game name as
            // its keyword, and the media list model comes from MediaListViewModelProvider's
            // extension.
            val spider = BilibiliSearchSpider()
            spider.keyword = optString(jumpGame, "name", "")
            val model = with(MediaListViewModelProvider) { spider.provideMediaListViewModel() }
            Box(
                Modifier.fillMaxWidth()
                    .weight(1f),
                Alignment.BottomEnd
            ) {
                LazyColumn(
                    Modifier.fillMaxWidth()
                ) {
                    // Each Switch…Item call returns a builder that is applied to the LazyItemScope
                    // through (this); images is passed as a new ArrayList copy.
                    item { SwitchDetailMainItem(expanded, listState, videoPrepared, 0, coverUrl, ref(jumpGameExt), ArrayList(images))(this) }
                    item { SwitchDetailsItem(ref(jumpGame), ref(jumpGameExt))(this) }
                    item(content = SwitchDetailComposables.priceTitleComposable)
                    // This call takes a Ref to the whole gameDetail state and returns a builder,
                    // so it resolves to an overload other than the JSONObject price cell defined
                    // above.
                    item { SwitchPriceItem(ref(gameDetail))(this) }
                    item(content = SwitchDetailComposables.introTitleComposable)
                    item { SwitchDescriptionItem(ref(jumpGameExt))(this) }
                    MediaListItems(
                        model,
                        SwitchDetailComposables.modelComposable,
                        1,
                        6,
                        6
                    )
                    item(content = SwitchDetailComposables.spacerComposable)
                }
            }
        }
    }
}

/**
 * Wraps any value in a kotlin.jvm.internal.Ref.ObjectRef, a holder whose element field the item
 * builders above receive in place of the bare value.
 */
private fun <T> ref(value: T) = Ref.ObjectRef<T>().apply { element = value }
