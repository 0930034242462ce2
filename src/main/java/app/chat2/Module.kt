/*
 * Connects the app's login session to the chat SDK and shows pop-up cards for incoming messages.
 * Calling init starts main-thread observers: login changes rerun syncUser, and city changes update
 * the SDK token. Then one login attempt runs. checkIMLogin waits for the startup task before
 * building the login request from stored user data and the resolved city.
 */
package app.chat2

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat.repository.ChatSdk
import coil.load
import coil.transform.CircleCropTransformation
import com.prisavex.im.bean.LoginReq
import com.prisavex.im.message.Message
import com.prisavex.online.base.network.ErrorResponse
import com.prisavex.im.type.BusinessModule
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.im.type.UserType
import com.prisavex.online.data.activity.ChatArgs
import com.prisavex.online.data.activity.ChatPage
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import dialog.MessageCardDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.Navigator
import app.state.SessionStore
import app.util.applyImageSize
import app.util.resolve
import app.util.scope
import com.prisavex.online.R

fun init() {
    startGlobalEvent()
}

suspend fun syncUser() {
    syncUserState()
}

/**
 * Returns false without contacting the SDK when the app has no logged-in user; otherwise the
 * result is the SDK's success flag.
 */
suspend fun checkIMLogin(): Boolean {
    if (UserPreference.isNoLogin()) return false

    // wait for the loader before logging in
    resolve(ImStartupTask::class, null).await()
    val city = resolve(CityEntity::class, null)
    val response = ChatSdk.instance.login(
        LoginReq(
            name = UserPreference.name.orEmpty(),
            userId = "${BusinessModule.K}-${UserType.B}-${UserPreference.id}",
            phone = UserPreference.phone ?: UserPreference.phoneDesc ?: "",
            photoUrl = UserPreference.pictureUrl,
            cityCode = city.pinyin
        )
    )
    if (!response.isSuccess()) {
        // failure details are evaluated but not used
        if (response !is ErrorResponse) {
            response.data()
        }
        response.toString()
    }

    return response.isSuccess()
}

fun startGlobalEvent() {
    scope.launch(Dispatchers.Main) {
        // Each emission launches its own coroutine, so several syncs can be in flight at once
        // after rapid login changes.
        SessionStore.loginState.observeForever {
            scope.launch(Dispatchers.Main) {
                syncUser()
            }
        }

        SessionStore.city.observeForever {
            // Uses the same city pinyin that the login request sends as cityCode.
            ChatSdk.token = it?.pinyin
        }

        // Runs only after both observers are registered.
        checkIMLogin()
    }
}

/**
 * Keeps the SDK in step with the app session: it logs out only when the SDK still reports a login,
 * and otherwise attempts a login.
 */
suspend fun syncUserState() {
    if (UserPreference.isNoLogin()) {
        if (ChatSdk.instance.isLoggedIn()) {
            // logout
            ChatSdk.instance.logout()
        }
    } else {
        checkIMLogin()
    }
}

fun showMessageCard(activity: Activity, data: Message) {
    val sheet = MessageCardDialog(activity).apply {
        setContentView(R.layout.message_card)
    }

    val icon = sheet.findViewById<ImageView>(R.id.icon)
    val name = sheet.findViewById<TextView>(R.id.name)
    val content = sheet.findViewById<TextView>(R.id.content)

    val placeholderRes = R.drawable.placeholder

    // Requests the avatar at the 100x100 size, shows the placeholder while loading and on failure,
    // and crops the image to a circle.
    icon.load(data.senderPhoto.applyImageSize(ImgSizeEnum.SZ_F100_100.size)) {
        placeholder(placeholderRes)
        error(placeholderRes)
        transformations(CircleCropTransformation())
    }
    name.text = data.senderName
    // The preview text depends on the message type as well as its content.
    content.text = previewText(data.type, data.content)

    sheet.setOnClickListener { openChatPage(data, it) }
    sheet.show()
}

private fun openChatPage(data: Message, view: View) {
    // Opens the chat with the sender's id, name, photo and phone, and marks both the entrance and
    // business type as OTHER.
    Navigator.navigate(ChatPage::class, ChatArgs(
        data.senderId,
        data.senderName,
        data.senderPhoto,
        data.senderPhone,
        StartEntranceType.OTHER.name,
        BusinessType.OTHER.name,
    ))
}
