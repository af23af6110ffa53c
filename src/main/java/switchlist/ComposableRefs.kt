/*
 * Names the composable lambda shapes used by the list code: plain content, lazy item content, and
 * content taking a string or a media item.
 */
package switchlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import html.MediaItem

typealias ComposableRef = @Composable () -> Unit

typealias LazyComposableRef = @Composable LazyItemScope.() -> Unit

typealias ComposableStringRef = @Composable (String) -> Unit

typealias ComposableDetailItemRef = @Composable (MediaItem) -> Unit
