package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.compose.loadImage
import com.prisavex.online.R
import com.prisavex.online.data.bean.broker.BrokerBean

/**
 * A broker's (or a house's) picture loaded from [url], cropped to the modifier's size; the default
 * avatar shows while it loads and when there is none.
 */
@Composable
fun showBrokerAvatar(url: String?, modifier: Modifier = Modifier) {
    val avatar = painterResource(R.drawable.ic_default_avatar)
    loadImage(url, modifier, placeholder = avatar, error = avatar)
}

/** The broker's own picture. */
@Composable
fun showBrokerAvatar(broker: BrokerBean?, modifier: Modifier = Modifier) =
    showBrokerAvatar(broker?.pictureUrl, modifier)

/** The same, called on the URL: `url.showBrokerAvatar(modifier)`. */
@JvmName("showBrokerAvatarOfUrl")
@Composable
fun String?.showBrokerAvatar(modifier: Modifier = Modifier) = showBrokerAvatar(this, modifier)

/** The same, called on the broker: `broker.showBrokerAvatar(modifier)`. */
@JvmName("showBrokerAvatarOfBroker")
@Composable
fun BrokerBean?.showBrokerAvatar(modifier: Modifier = Modifier) = showBrokerAvatar(this, modifier)
