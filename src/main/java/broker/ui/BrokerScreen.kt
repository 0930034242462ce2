/*
 * Shows a broker card as a modal dialog for the entrust detail view model, with the broker's
 * avatar, name, store name and two round buttons for calling and chatting. It is shown only while
 * viewModel.brokerLoaded is true and the broker is non-null. Back press and outside touch are
 * turned off, so on this screen the dialog closes through its three throttled click modifiers,
 * each of which sets brokerLoaded to false. Each modifier pairs with an action class through a
 * remembered timestamp, so repeat taps within 500 ms do nothing.
 */
package broker.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.chat.showBrokerAvatar
import app.compose.showIconImage
import app.compose.ColorPalette
import app.compose.dialogShape
import app.entrust.detail.EntrustDetailViewModel
import app.res.Images
import settings.InputFilters

@Composable
fun BrokerScreen(viewModel: EntrustDetailViewModel) {
    // Copied into a local so the null check below can smart-cast it for the whole dialog body.
    val broker = viewModel.broker

    // Both conditions are needed: a true loaded flag with a null broker renders nothing.
    if (viewModel.brokerLoaded.value && broker != null) {
        // Back press and outside taps are disabled and onDismissRequest does nothing, so the user
        // has to use one of the card's clickable areas to leave.
        Dialog(
            onDismissRequest = NoOpAction,
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
        ) {
            // The card is a fixed 240 by 306 dp; the background image and the Column are stacked
            // in this Box, with the Column drawn on top.
            Box(
                modifier = Modifier
                    .background(ColorPalette.color90, dialogShape)
                    .size(240.dp, 306.dp)
            ) {
                // Tapping the card background hides the dialog through ThrottledClickModifier;
                // composed gives this use site its own remembered timestamp and interaction
                // source.
                Images.brokerCardBackground.showIconImage(
                    modifier = Modifier
                        .clip(dialogShape)
                        .composed {
                            // A null Indication means the clickable shows no press effect; all
                            // three buttons use the same 500 ms interval, but each keeps its own
                            // last-tap time.
                            ThrottledClickModifier(
                                source = null,
                                enabled = true,
                                label = null,
                                role = null,
                                interval = 500,
                                viewModel = viewModel
                            ).applyThrottle(this)
                        }
                )
                Column {
                    InputFilters.closeIcon.showIconImage(
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(12.dp)
                            .size(16.dp),
                        colorFilter = ColorFilter.tint(ColorPalette.secondaryText)
                    )
                    broker.showBrokerAvatar(
                        modifier = Modifier
                            .size(77.dp)
                            .border(1.dp, ColorPalette.color90, CircleShape)
                            .clip(CircleShape)
                            .align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(14.dp))
                    // A null name or store name shows as empty text instead of failing.
                    Text(
                        text = broker.name.orEmpty(),
                        modifier = Modifier.fillMaxWidth(),
                        color = ColorPalette.primaryText,
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = broker.storeName.orEmpty(),
                        modifier = Modifier.fillMaxWidth(),
                        color = ColorPalette.secondaryText,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                    // This 31 dp gap sits above the buttons; the row below is 61 + 15 + 61 = 137
                    // dp wide and centred in the 240 dp card.
                    Spacer(modifier = Modifier.height(31.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // Call button: size fixes the touch area at 61 dp, and the clickable comes
                        // before background and padding, so the whole circle is tappable while the
                        // icon is drawn at 61 − 2 × 15 = 31 dp. The end padding puts 15 dp between
                        // it and the chat button. ThrottledHideModifier starts the call and then
                        // hides the dialog.
                        InputFilters.callIcon.showIconImage(
                            modifier = Modifier
                                .padding(end = 15.dp)
                                .size(61.dp)
                                .composed {
                                    ThrottledHideModifier(
                                        source = null,
                                        enabled = true,
                                        label = null,
                                        role = null,
                                        interval = 500,
                                        viewModel = viewModel
                                    ).applyThrottle(this)
                                }
                                .background(ColorPalette.buttonBackground, CircleShape)
                                .padding(15.dp)
                        )
                        // The chat button is built the same way; ThrottledShowModifier opens the
                        // chat and then hides the dialog.
                        InputFilters.chatIcon.showIconImage(
                            modifier = Modifier
                                .size(61.dp)
                                .composed {
                                    ThrottledShowModifier(
                                        source = null,
                                        enabled = true,
                                        label = null,
                                        role = null,
                                        interval = 500,
                                        viewModel = viewModel
                                    ).applyThrottle(this)
                                }
                                .background(ColorPalette.buttonBackground, CircleShape)
                                .padding(15.dp)
                        )
                    }
                }
            }
        }
    }
}
