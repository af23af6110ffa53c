/*
 * Compose helpers for buttons, small text and spacers, each styled from AppTheme shapes, colors
 * and typography so that call sites pass only text, callbacks and a few overrides. middleButton
 * builds on baseButton, and the spacer helpers set sizes or weights that only take effect inside a
 * Row or Column.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.colors
import app.theme.shapes
import app.theme.typography

/**
 * Text comes first and the icon follows it, both tinted onPrimary. If a caller supplies its own
 * modifier, the default full width and 10dp padding are both dropped.
 */
@Composable
fun appButton(
    msg: String,
    icon: Any? = null,
    enabled: Boolean = true,
    modifier: Modifier = Modifier.fillMaxWidth().padding(10.dp),
    maxLines: Int = 1,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit,
) {
    Button(
        onClick = { onClick() },
        modifier = modifier,
        enabled = enabled,
        shape = AppTheme.shapes.large,
        contentPadding = contentPadding
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = msg,
                modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                color = AppTheme.colors.onPrimary,
                textAlign = TextAlign.Center,
                maxLines = maxLines,
                style = AppTheme.typography.labelSmall
            )
            // The icon is passed on untyped, so ImageApp decides which kinds of value work here. A
            // null icon leaves a text-only row.
            if (icon != null) {
                ImageApp(
                    icon,
                    modifier = Modifier.height(32.dp),
                    colorFilter = AppTheme.colors.onPrimary,
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}

/**
 * Color.Unspecified makes Text take its color from the style, then from the ambient content color.
 */
@Composable
fun appTextTiny(
    msg: String,
    color: Color = Color.Unspecified,
    modifier: Modifier = Modifier,
    maxLines: Int = 100,
) {
    Text(
        text = msg,
        modifier = modifier,
        color = color,
        maxLines = maxLines,
        style = AppTheme.typography.labelSmall
    )
}

@Composable
fun appTextButton(
    msg: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    TextButton(
        onClick = onClick,
        modifier = modifier
    ) {
        Text(text = msg)
    }
}

@Composable
fun baseButton(
    text: String,
    padding: PaddingValues = PaddingValues(horizontal = 6.dp, vertical = 2.dp),
    color: Color = AppTheme.colors.onPrimary,
    background: Color = AppTheme.colors.primary,
    style: TextStyle = AppTheme.typography.labelSmall,
    onClick: () -> Unit = {}
) {
    // The modifiers are applied in order, and each matters. Clip comes before background so the
    // fill is rounded. Padding comes before clickable, so only the inner text area reacts to taps.
    // For example, with the default 6dp by 2dp padding, that border is outside the hit area. The
    // default empty onClick still makes the text clickable.
    Text(
        text = text,
        modifier = Modifier
            .clip(AppTheme.shapes.large)
            .background(background)
            .padding(padding)
            .clickable { onClick() },
        color = color,
        style = style,
    )
}

@Composable
fun middleButton(
    text: String,
    color: Color = AppTheme.colors.onPrimary,
    background: Color = AppTheme.colors.primary,
    onClick: () -> Unit
) {
    // color and background are passed by position between named arguments, so they must stay third
    // and fourth in baseButton's parameter list.
    baseButton(
        text,
        padding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
        color,
        background,
        style = AppTheme.typography.bodySmall,
        onClick = { onClick() }
    )
}

/**
 * The spacer is square (size by size dp), so it adds space on both axes.
 */
@Composable
fun spacer(size: Int) {
    Spacer(Modifier.size(size.dp))
}


/**
 * Zero height, so it only stretches across the width.
 */
@Composable
fun spacerFillMaxWidth() {
    Spacer(Modifier.fillMaxWidth())
}

/**
 * The caller's modifier comes before the fixed size.
 */
@Composable
fun spacerFix(
    size: Int,
    modifier: Modifier = Modifier
) {
    Spacer(modifier.size(size.dp))
}

/**
 * weight(1f) takes the leftover height and shares it equally with other weight-1 children.
 */
@Composable
fun ColumnScope.spacerWeightColumn() {
    Spacer(Modifier.weight(1f))
}

/**
 * Like the column version, but it takes the leftover width.
 */
@Composable
fun RowScope.spacerWeightRow() {
    Spacer(Modifier.weight(1f))
}

private val ZeroPadding = PaddingValues(0.dp)

/**
 * Calls content directly with no wrapper around it.
 */
@Composable
fun animateWrap(content: @Composable () -> Unit) = content()
