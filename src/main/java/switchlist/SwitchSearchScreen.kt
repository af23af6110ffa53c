/*
 * Shows a full-screen game search for the name held in the view model, and hides itself by
 * clearing that name. The name is URL-encoded into a query, and each page of results is fetched
 * with SwitchApiClient and parsed by GameListParser. GameListParser renames fields in place, so
 * SwitchListScreen and the click handler read keys such as name and oldGameId. Tapping a row
 * copies its oldGameId into gameIdState.
 */
package switchlist

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.switchfilter.SwitchApiClient
import app.theme.AppTheme
import app.theme.colors
import app.theme.typography
import app.ui.dialogs.backButton
import app.ui.dialogs.btnFiveStar
import app.ads2.jsonArrayToList
import app.ads2.optJsonObject
import app.ads2.optString
import app.ads2.parseNested
import com.galdaren.sn.ui.SwitchFilterViewModel
import java.net.URLEncoder
import org.json.JSONObject

@Composable
fun SwitchSearchScreen(vm: SwitchFilterViewModel) {
    // A blank name means the screen is closed, so nothing is drawn; every close path below sets
    // the name back to blank.
    if (vm.nameState.value.isBlank()) return

    // Catches system back so it closes this screen instead of leaving the host.
    BackHandler {
        vm.nameState.value=""
    }
    // The empty clickable takes taps that fall on the background, so they do not reach content
    // drawn beneath this full-screen column.
    Column(
        Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .clickable { },
        Arrangement.Top,
        Alignment.Start
    ) {


        Row(
            Modifier.background(AppTheme.colors.primary),
            Arrangement.Start,
            Alignment.Top
        ) {

            // Does the same as system back: a blank name makes the next recomposition return
            // early.
            backButton {
                vm.nameState.value=""
            }

            Text(
                text = vm.nameState.value,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                color = AppTheme.colors.onPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.titleMedium,

                )
            Box(modifier = Modifier.padding(2.dp), contentAlignment = Alignment.TopStart) {
                btnFiveStar(42, true, null)
            }
        }

        val name = vm.nameState.value

        // The title is UTF-8 URL-encoded so spaces and non-ASCII characters stay intact in the
        // query string.
        val baseUrl =
            "https://switch.jumpvg.com/switch/gameDlc/list?title=${URLEncoder.encode(name, "UTF-8")}&orderByPubDate=-1&all=true&limit=10"

        // The parser renames gameId to oldGameId, so this key is present whenever the server sent
        // gameId; otherwise the id becomes an empty string.
        val clickCallback: (JSONObject) -> Unit = { json ->
            vm.gameIdState.value = optString(json, "oldGameId", "")
        }
        // 每页 10 条，偏移量按页码计算
        val fetchPage = remember<suspend (page: Int, limit: Int) -> ArrayList<JSONObject>?>(baseUrl) {
            { page, _ ->

                val url = baseUrl + "&offset=${page * 10}"

                // A new client is created for each page request.
                val client = SwitchApiClient()
                // The parser turns the raw response text into rows; a null result is turned into
                // an empty list by the loader below.
                client.fetchPage(page, url){ GameListParser.parseGames(it)}
            }
        }
        // Keying on the URL drops the old list state when the name changes, so paging starts again
        // from the first page of the new query.
        key(baseUrl) {
            // The limit passed to the loader is ignored, because the page size of 10 is fixed in
            // the URL.
            SwitchListScreen(
                vm = vm,
                onItemClick = clickCallback,
                showHead = true,
                loader = { page, limit -> fetchPage(page, limit) ?: arrayListOf() }
            )
        }

    }

}

private object GameListParser {

    /**
     * Works on the objects in the data.games array in place, renaming server keys to the ones the
     * list rows expect. The returned list keeps the server's order.
     */
    fun parseGames(jsonStr: String): ArrayList<JSONObject> {
        val json = parseNested(jsonStr)

        val games = ArrayList<JSONObject>()

        jsonArrayToList<JSONObject>(json.optJsonObject("data"), "games").forEach { g ->
            g?.let {
                // Each rename takes the value, removes the old key, then stores the value under
                // the new key. For example, titleZh "X" becomes name "X", with no titleZh left. A
                // missing key is skipped.
                if (it.has("titleZh")) {
                    val value = it.get("titleZh") // 从原对象中取出值
                    it.remove("titleZh")          // 从原对象中移除字段
                    it.put("name", value)         // 以新字段名写回原对象
                }
                if (it.has("title")) {
                    val value = it.get("title") // 从原对象中取出值
                    it.remove("title")          // 从原对象中移除字段
                    it.put("subName", value)         // 以新字段名写回原对象
                }
                if (it.has("rate")) {
                    val value = it.get("rate") // 从原对象中取出值
                    it.remove("rate")          // 从原对象中移除字段
                    it.put("mcScore", value)         // 以新字段名写回原对象
                }
                if (it.has("country")) {
                    val value = it.get("country") // 从原对象中取出值
                    it.remove("country")          // 从原对象中移除字段
                    it.put("priceCountry", value)         // 以新字段名写回原对象
                }
                if (it.has("cutoff")) {
                    val value = it.get("cutoff") // 从原对象中取出值
                    it.remove("cutoff")          // 从原对象中移除字段
                    it.put("cutOff", value)         // 以新字段名写回原对象
                }
                if (it.has("priceRaw")) {
                    val value = it.get("priceRaw") // 从原对象中取出值
                    it.remove("priceRaw")          // 从原对象中移除字段
                    it.put("originPrice", value)         // 以新字段名写回原对象
                }
                if (it.has("leftDiscount")) {
                    val value = it.get("leftDiscount") // 从原对象中取出值
                    it.remove("leftDiscount")          // 从原对象中移除字段
                    it.put("discountLeftTime", value)         // 以新字段名写回原对象
                }
                if (it.has("gameId")) {
                    val value = it.get("gameId") // 从原对象中取出值
                    it.remove("gameId")          // 从原对象中移除字段
                    it.put("oldGameId", value)         // 以新字段名写回原对象
                }

                // Any failure while reading chineseVer counts as 0; only the value 1 adds the
                // chinese label.
                val isChinese = runCatching { it.optInt("chineseVer", 0) }.getOrDefault(0)

                if (isChinese == 1){
                    it.put("chinese","中文")
                }

            }

            games.add(g)
        }

        return games
    }

}
