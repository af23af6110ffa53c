/*
 * Compose UI for a paged list of game entries held as JSONObject. SwitchListScreen loads pages
 * through JsonListViewModel and slips an {"ad": true} placeholder into each non-empty page.
 * SwitchListItem then draws each row either through the ad policy or as a card with a cover,
 * badges, a title, dates and a price. SwitchGameHead draws a fuller header for one game from the
 * same kind of JSON plus an extension object. The text helpers share one rule: SwitchText draws
 * nothing for blank text, and GameInfoContent shows a block only when its check passes, so missing
 * fields leave no empty labels. Favourite state flows from SwitchFilterViewModel.items through
 * checkAdded into a per-card MutableState, which SwitchFavButton flips.
 */
package switchlist

import app.ads3.AdEnableManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galdaren.sn.ui.SwitchTag
import com.galdaren.sn.ui.SwitchFilterViewModel
import com.fennotix.wiki.ui.componets.JsonListViewModel
import app.ads2.jsonArrayToList
import app.switchfilter.SwitchApiClient
import todo.JsonItem
import com.google.accompanist.flowlayout.FlowRow
import org.json.JSONObject
import paging.pagedItems
import preload.Preloader
import app.theme.AppTheme
import app.theme.getAppColors
import app.theme.getAppShapes
import app.theme.getAppTypography
import ads.TimeUtils
import app.ui.ImageApp
import app.ui.spacerFillMaxWidth
import app.ui.spacerFix
import app.ui.spacerWeightColumn
import kotlin.math.min

/**
 * The style is built in order: strike-through for asDiscount, 8sp for small, then bold for title,
 * so the flags stack. For example, asDiscount plus small gives a struck 8sp label. The default
 * colour is onBackground at 0.8 alpha, and blank text draws nothing because SwitchText returns
 * early.
 */
@Composable
fun DesText(
    text: String,
    color: Color = AppTheme.getAppColors().onBackground.copy(alpha = 0.8f),
    asDiscount: Boolean = false,
    small: Boolean = false,
    title: Boolean = false,
    style: TextStyle = AppTheme.getAppTypography().labelSmall,
    maxLines: Int = 1,
    modifier: Modifier = Modifier
) {
    var style = style
    if (asDiscount) style = style.copy(textDecoration = TextDecoration.LineThrough)
    if (small) style = style.copy(fontSize = 8.sp)
    SwitchText(
        modifier,
        text,
        if (title) style.copy(fontWeight = FontWeight.Bold) else style,
        color,
        maxLines = maxLines
    )
}

/**
 * A bold single line in the primary colour, used for the highlighted tag and for the card price.
 */
@Composable
fun DesTextPrimary(text: String) = DesText(text, AppTheme.getAppColors().primary, title = true)

/**
 * Calls content only when valid(value) is true and draws nothing otherwise. Callers pass checks
 * such as it > 0 or isNotBlank, so absent JSON fields leave no gap.
 */
@Composable
fun <T> GameInfoContent(
    value: T,
    valid: (T) -> Boolean,
    content: @Composable (T) -> Unit
) {
    if (valid(value)) content(value)
}

/**
 * A single centred line on a coloured strip. bg takes effect only through the default modifier, so
 * a caller passing its own modifier must set the background itself.
 */
@Composable
fun HintText(
    text: String,
    bg: Color,
    style: TextStyle = AppTheme.getAppTypography().labelSmall,
    modifier: Modifier = Modifier.background(bg).alpha(0.9f).padding(1.dp),
    color: Color = Color.White
) {
    Text(
        text,
        modifier = modifier,
        color = color,
        textAlign = TextAlign.Center,
        maxLines = 1,
        style = style
    )
}

@Composable
fun BoxScope.SwitchFavButton(
    faved: MutableState<Boolean>,
    vm: SwitchFilterViewModel,
    gameID: String,
    jsonObject: JSONObject
) {
    // This clickable sits inside the card's clickable, so a tap on the heart toggles the favourite
    // instead of opening the game. faved is flipped right away, without waiting for delete or
    // addItem, and the whole JSON object is stored as text.
    Box(
        Modifier.align(Alignment.TopEnd)
            .clickable(onClick = {
                if (faved.value) vm.delete(gameID)
                else vm.addItem(JsonItem(json = jsonObject.toString()))
                faved.value = !faved.value
            }).padding(3.dp)
    ) {
        // The icon is tinted primary and shown grey while not faved, so the change from grey to
        // colour shows the toggle at once.
        val color = AppTheme.getAppColors().primary
        val imageModel = "res/ic_favorite.png"
        ImageApp(
            imageModel,
            Modifier.size(26.dp)
                .background(AppTheme.getAppColors().background.copy(alpha = 0.6f), CircleShape)
                .padding(6.dp),
            colorFilter = color,
            blackWhiteFilter = faved.value.not(),
            contentScale = ContentScale.Fit
        )
    }
}


/**
 * A clickable header card for one game. The left column holds the tag, score and name, the dates,
 * and the category and extension tags; a column pinned top-right holds the discount badges and the
 * price. Each numeric field is read inside runCatching, so a failure leaves it at 0, and a value
 * of 0 or less hides its part.
 */
@Composable
fun SwitchGameHead(
    game: JSONObject,
    gameExt: JSONObject,
    onClick: (JSONObject) -> Unit
) {
    Box(
        Modifier.clickable { onClick(game) }.fillMaxHeight()
            .background(AppTheme.getAppColors().onPrimary)
    ) {
        Column(Modifier.padding(6.dp)) {
            FlowRow(Modifier.fillMaxWidth(), mainAxisSpacing = 1.dp, crossAxisSpacing = 1.dp) {
                GameInfoContent(game.optString("chinese", ""), { it.isNotBlank() }) { chinese ->
                    DesTextPrimary(chinese)
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                var mcScore = 0
                runCatching { mcScore = game.optInt("mcScore", 0) }
                // Only a positive score is shown; for example, 85 becomes a dark badge in front of
                // the name.
                mcScore.takeUnless { hashSetOf<Int>().contains(it) || it <= 0 }?.let {
                    HintText(
                        it.toString(),
                        Color.Black.copy(alpha = 0.8f)
                    )
                    spacerFix(2)
                }
                SwitchText(
                    text = game.optString("name", ""),
                    style = AppTheme.getAppTypography().labelSmall
                )
            }
            // subName appears only when it differs from name, and a blank one still draws nothing
            // because SwitchText skips blank text.
            if (game.optString("name", "") != game.optString("subName", "")) {
                SwitchText(
                    text = game.optString("subName", ""),
                    style = AppTheme.getAppTypography().labelSmall
                )
            }
            spacerWeightColumn()
            // 日期
            Row(Modifier.alpha(0.8f)) {
                var pubDate = 0L
                runCatching { pubDate = game.optLong("pubDate", 0L) }
                // pubDate and updateTime go to TimeUtils.age only when positive. The 6dp spacer
                // sits inside the updateTime branch, so no gap is left when only the publish date
                // exists.
                pubDate.takeUnless { hashSetOf<Long>().contains(it) || it <= 0L }?.let {
                    DesText(TimeUtils.age(it) + "发布")
                }
                var updateTime = 0L
                runCatching { updateTime = game.optLong("updateTime", 0L) }
                updateTime.takeUnless { hashSetOf<Long>().contains(it) || it <= 0L }?.let {
                    spacerFix(6)
                    DesText(TimeUtils.age(it) + "更新")
                }
            }
            spacerFix(6)
            FlowRow(mainAxisSpacing = 2.dp, crossAxisSpacing = 2.dp) {
                // categories holds plain strings, while gameExtItems holds objects whose value and
                // name both go to SwitchTag; each array is read from its own object.
                for (category in jsonArrayToList<String>(game, "categories")) {
                    SwitchTag(category)
                }
                spacerFillMaxWidth()
                for (item in jsonArrayToList<JSONObject>(gameExt, "gameExtItems")) {
                    SwitchTag(item.optString("value", ""), item.optString("name", ""))
                }
            }
        }
        Column(
            Modifier.align(Alignment.TopEnd).padding(6.dp),
            horizontalAlignment = Alignment.End
        ) {
            Row {
                // primary switches to black after the cutoff badge. As a result, the leftTime
                // badge and the preorder badge below are black when a discount shows, and primary
                // otherwise.
                var primary = AppTheme.getAppColors().primary
                var cutoff = 0
                runCatching { cutoff = game.optInt("cutoff", 0) }
                GameInfoContent(cutoff, { it > 0 }) { value ->
                    HintText(cutoffLabel(value), primary)
                    spacerFix(2)
                    primary = Color.Black
                    HintText("剩" + game.optString("leftTime", ""), primary)
                }
                var preorder = 0
                runCatching { preorder = game.optInt("preorder", 0) }
                // Only a preorder value of exactly 1 shows the preorder badge.
                if (preorder == 1) {
                    spacerFix(2)
                    HintText("可预购", primary)
                }
            }
            var price = 0
            runCatching { price = game.optInt("price", 0) }
            // price is in cents: 1999 shows as ¥19.99, and 2000 as ¥20.0, because the Float is
            // printed as it is.
            price.takeUnless { hashSetOf<Int>().contains(it) || it <= 0 }?.let { value ->
                SwitchText(
                    text = "¥" + value / 100.0f,
                    style = AppTheme.getAppTypography().labelSmall.copy(fontWeight = FontWeight.Bold),
                    color = AppTheme.getAppColors().primary,
                    maxLines = 1
                )
                var cutoff = 0
                runCatching { cutoff = game.optInt("cutoff", 0) }
                // originPrice is struck through only when cutoff is positive, while the region
                // line follows the price whether or not there is a discount.
                cutoff.takeUnless { hashSetOf<Int>().contains(it) || it <= 0 }?.let {
                    var originPrice = 0
                    runCatching { originPrice = game.optInt("originPrice", 0) }
                    DesText(
                        "¥" + originPrice / 100.0f,
                        asDiscount = true,
                        style = AppTheme.getAppTypography().labelSmall
                    )
                }
                DesText(
                    "(" + game.optString("priceCountry", "") + "区)",
                    small = true
                )
            }
        }
    }
}


/**
 * Draws one card from a row's JSON. A row carrying an ad key, such as the placeholder
 * SwitchListScreen inserts, is handed to the ad policy instead and draws no card.
 */
@Composable
fun SwitchListItem(
    jsonObject: JSONObject,
    vm: SwitchFilterViewModel,
    onClick: (JSONObject) -> Unit
) {
    logger.debug { "SwitchListItem redraw oldGameId = " + jsonObject.optString("oldGameId", "") }
    if (jsonObject.has("ad")) {
        // Runs whatever selectSecondaryPolicy returns, then returns before any state is read, so
        // the ad row skips the favourite lookup.
        AdEnableManager.selectSecondaryPolicy().invoke()
        return
    }
    // dbGames is collected from vm.items in every card. faved is remembered per card and passed
    // with the list to checkAdded on every recomposition, so each new emission of vm.items is
    // checked again against gameID.
    val dbGames by vm.items.collectAsState(emptyList())
    val gameID = jsonObject.optString("oldGameId", "")
    val faved = remember {
        mutableStateOf(false)
    }
    vm.checkAdded(dbGames, gameID, faved)
    Column(
        Modifier.shadow(2.dp, AppTheme.getAppShapes().small)
            .clickable { onClick(jsonObject) }
            .fillMaxHeight()
            .background(AppTheme.getAppColors().onSecondary)
    ) {
        Box {
            // coverUrl reads the icon field and appends image parameters. The image fills the
            // width at 1:1 with a crop, and the badge rows and the favourite button are drawn over
            // it inside the same Box.
            ImageApp(
                coverUrl(jsonObject),
                Modifier.fillMaxWidth().aspectRatio(1f),
                contentScale = ContentScale.Crop
            )
            FlowRow(
                Modifier.align(Alignment.TopStart).fillMaxWidth(),
                mainAxisSpacing = 1.dp,
                crossAxisSpacing = 1.dp
            ) {
                var primary = AppTheme.getAppColors().primary
                var cutOff = 0
                // A positive value shows a discount label; for example, 30 gives 7折 through
                // cutoffLabel.
                runCatching { cutOff = jsonObject.optInt("cutOff", 0) }
                GameInfoContent(cutOff, { it > 0 }) { value ->
                    HintText(cutoffLabel(value), primary)
                }
                var preorder = 0
                runCatching { preorder = jsonObject.optInt("preorder", 0) }
                if (preorder == 1) {
                    HintText("可预购", primary)
                    primary = Color.Black
                }
            }
            FlowRow(
                Modifier.align(Alignment.BottomStart).fillMaxWidth(),
                mainAxisSpacing = 1.dp,
                crossAxisSpacing = 1.dp
            ) {
                GameInfoContent(jsonObject.optString("chinese", ""), { it.isNotBlank() }) { chinese ->
                    DesTextPrimary(chinese)
                }
            }
            SwitchFavButton(faved, vm, gameID, jsonObject)
        }
        Column(Modifier.padding(2.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                var mcScore = 0
                runCatching { mcScore = jsonObject.optInt("mcScore", 0) }
                GameInfoContent(mcScore, { it > 0 }) { score ->
                    HintText(score.toString(), Color.Black.copy(alpha = 0.8f))
                }
                TitleText(jsonObject.optString("name", ""))
            }
            // subName is hidden when it is blank or the literal text null.
            jsonObject.optString("subName", "")
                .takeUnless { it.isBlank() || it == "null" || hashSetOf<String>().contains(it) }
                ?.let {
                    DesText(it)
                }
            spacerWeightColumn()
            // 日期
            Row {
                // pubDate only acts as a gate here. When it is present, a non-blank pubDateStr is
                // shown in its place, and the raw pubDate is the fallback. saleStatus lives inside
                // this branch, so it also disappears when pubDate is missing.
                val pubDate = jsonObject.optString("pubDate", "")
                    .takeUnless { it.isBlank() || it == "null" || hashSetOf<String>().contains(it) }
                pubDate?.let { date ->
                    DesText(
                        if (jsonObject.optString("pubDateStr", "").isNotBlank()) jsonObject.optString("pubDateStr", "")
                        else date
                    )
                    GameInfoContent(jsonObject.optString("saleStatus", ""), { it.isNotBlank() }) { status ->
                        DesText(status)
                    }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Here price is read as a string and shown as it is, without the cent conversion
                // used in SwitchGameHead. The struck originPrice appears only when
                // discountLeftTime is present.
                GameInfoContent(jsonObject.optString("price", ""), { it.isNotBlank() }) { price ->
                    DesTextPrimary("¥" + price)
                    val leftTime = jsonObject.optString("discountLeftTime", "")
                        .takeUnless { it.isBlank() || it == "null" || hashSetOf<String>().contains(it) }
                    leftTime?.let {
                        DesText(
                            "¥" + jsonObject.optString("originPrice", ""),
                            asDiscount = true,
                            small = true
                        )
                    }
                    // priceCountry passes through SwitchApiClient.normalizeRegion before the
                    // region label is built.
                    DesText(
                        "(" + SwitchApiClient.normalizeRegion(jsonObject.optString("priceCountry", "")) + "区)",
                        small = true
                    )
                }
            }
        }
    }
}

/**
 * A lazy list of game cards fed page by page through loader(page, pageSize). Each page is
 * post-processed before JsonListViewModel keeps it, and pagedItems turns the pages into
 * SwitchListItem rows.
 */
@Composable
fun SwitchListScreen(
    vm: SwitchFilterViewModel,
    onItemClick: (JSONObject) -> Unit,
    showHead: Boolean = false,
    loader: suspend (Int, Int) -> ArrayList<JSONObject>
) {
    // Remembered, so the pages stay while the list shows; a caller keys it to load a new list.
    val vmm = remember { JsonListViewModel { page, pageSize ->
        val list = loader(page, pageSize)
        // an ad placeholder goes after the 4th item, or after the 2nd on short pages
        if (AdEnableManager.isAdEnabled() && list.isNotEmpty()) {
            // min keeps the index inside the list: 10 items put the ad at index 4, 3 items put it
            // at index 2, and 1 item puts it at index 1, which appends it last. The insert changes
            // the very list that loader returned.
            list.add(min(if (list.size < 4) 2 else 4, list.size), JSONObject().put("ad", true))
        }
        // Preloader is started from within a page load, and only if it is not already running.
        if (!Preloader.isStarted()) Preloader.start()
        list
    } }
    logger.debug { "SwitchListScreen redraw" }
    val state = rememberLazyListState()
    Box(
        modifier = Modifier.fillMaxSize().background(AppTheme.getAppColors().onPrimary)
    ) {
        LazyColumn(
            state = state
        ) {
            // When showHead is set, one empty leading item comes before the cards.
            if (showHead)
                item {
                }
            pagedItems(vmm, { item: JSONObject ->
                SwitchListItem(item, vm, onItemClick)
            }, 6, 3, 0)
        }
    }
}

/**
 * The base text helper for this file. Blank text returns before anything is composed, which lets
 * callers pass optString results with "" fallbacks without a guard. startPadding is added to the
 * given modifier, and overflow is Visible, so long text gets no ellipsis.
 */
@Composable
fun SwitchText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    color: Color = AppTheme.getAppColors().onBackground,
    startPadding: Dp = 0.dp,
    maxLines: Int = 1
) {
    if (text.isBlank()) return
    Text(
        text,
        modifier = modifier.padding(start = startPadding),
        color = color,
        overflow = TextOverflow.Visible,
        maxLines = maxLines,
        style = style
    )
}


/**
 * The card title line, drawn in a single line at bodySmall.
 */
@Composable
fun TitleText(text: String) {
    SwitchText(text = text, style = AppTheme.getAppTypography().bodySmall)
}

/**
 * The icon parameter picks which field holds the base URL. If the field is missing, the result is
 * only the parameter suffix.
 */
private fun coverUrl(ext: JSONObject, icon: String = "icon") =
    ext.optString(icon, "") + "?imageView2/2/w/360/h/360/format/webp/q/75%7Cimageslim"

// A cutoff of 30 gives "7折", a cutoff of 25 gives "75折"
fun cutoffLabel(cutoff: Int): String {
    // By the same arithmetic, a cutoff of 0 would give 10折 and 100 gives 0折; the callers here only
    // pass positive values.
    val rest = 100 - cutoff
    return (if (rest % 10 == 0) rest / 10 else rest).toString() + "折"
}
