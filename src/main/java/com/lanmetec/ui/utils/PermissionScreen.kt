/*
 * Builds a full-screen permission page on a vertical gradient from the theme's primary colour to
 * its background colour. The caller owns the launcher, the permission array and both MutableState
 * flags. This function passes them to PermissionColumn and to action objects, so every tap goes
 * through those objects and none goes through local state. Inside AdContainer, a fixed content
 * slot holds PermissionColumn. A scroll slot stacks an optional reject/accept row, the request
 * button, a spacer and the privacy document. isDialog decides whether that row appears and is also
 * passed to PermissionColumn as allowed.
 */
package com.lanmetec.ui.utils

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import buttons.PermissionButtonContent
import com.lanmetec.ui.componets.ad.AdContainer
import app.privacy.ui.DocPrivateUI
import app.theme.AppTheme
import app.theme.getHorizontalPadding
import app.ui.spacerFix

/**
 * Only the permission field of each descs entry reaches PermissionColumn, while the
 * launcher-driven actions receive permissionArray, and the two inputs are not checked against each
 * other here.
 */
@Composable
internal fun PermissionScreen(
    launcher: ActivityResultLauncher<Array<String>>,
    permissionArray: Array<String>,
    isDialog: Boolean,
    descs: ArrayList<PermissionDesc>,
    showAcceptRationaleDialog: MutableState<Boolean>,
    appContext: Context,
    showMetaDataErrorDialog: MutableState<Boolean>,
) {
    // Modifier order matters here. Background comes before padding, so the gradient also fills the
    // padded border. Clickable comes last, so only taps inside the padding reach DeniedLauncher
    // and taps on the border do not.
    Column(
        modifier = Modifier
            .background(
                Brush.verticalGradient(
                    listOf(
                        MaterialTheme.colorScheme.primary,
                        MaterialTheme.colorScheme.background,
                    ),
                ),
            )
            .padding(AppTheme.Padding.getHorizontalPadding())
            .fillMaxSize()
            .clickable(
                onClick = DeniedLauncher(
                    launcher = launcher,
                    permissions = permissionArray,
                ),
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The mapped ArrayList is rebuilt on every recomposition, and renderColumn receives the
        // receiver scope of the content lambda.
        AdContainer(
            content = {
                PermissionColumn(
                    allowed = isDialog,
                    list = ArrayList(descs.map { it.permission }),
                    launcher = launcher,
                    permissions = permissionArray,
                ).renderColumn(this)
            },
            scrollContent = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // When isDialog is false, only the request button and the privacy document
                    // appear, so the screen shows no reject or accept button.
                    if (isDialog) {
                        // Both buttons use weight(1f), so they split the row width left after the
                        // fixed 12.dp spacer equally.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            //拒绝按钮
                            OutlinedButton(
                                onClick = FinishAction(
                                    context = appContext,
                                ),
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(0.dp),
                                content = PermissionButtonContent.reject,
                            )
                            Spacer(modifier = Modifier.size(12.dp))
                            //接受按钮
                            Button(
                                onClick = remember(showAcceptRationaleDialog) {
                                    // Keying remember on the state object keeps one
                                    // PrivacyAcceptAction across recompositions and builds a new
                                    // one only when a different MutableState is passed. The other
                                    // action objects here are created anew on every recomposition.
                                    PrivacyAcceptAction(
                                        accepted = showAcceptRationaleDialog,
                                    )
                                },
                                modifier = Modifier
                                    .weight(1f),
                                content = PermissionButtonContent.accept,
                            )
                        }
                    }
                    //索取权限按钮
                    Button(
                        onClick = RequestOrSettingsAction(
                            accepted = showMetaDataErrorDialog,
                            context = appContext,
                            launcher = launcher,
                            permissions = permissionArray,
                        ),
                        modifier = Modifier
                            .fillMaxWidth(),
                        content = PermissionButtonContent.request,
                    )
                    spacerFix(12)
                    // Column measures weighted children after the others, so DiePrivateUI gets the
                    // height left over after the buttons and the spacer.
                    DocPrivateUI(modifier = Modifier.weight(1f))
                }
            },
        )
    }
}
