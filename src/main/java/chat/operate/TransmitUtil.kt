/*
 * Decides whether a chat message may be forwarded and sends a forwarded message body to another
 * user. canTransmit passes every non-house message. For house messages it asks the residence or
 * new-house repository for the listing's current status, allows forwarding only when that status
 * is "ENABLED", and shows a toast otherwise. sendTransmitMessage routes text, house and image
 * bodies to the matching ChatViewModel send method. canTransmit suspends, so it must run inside a
 * coroutine.
 */
package chat.operate

import app.util.resolve
import app.util.showAppToast
import chat.ChatViewModel
import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.HouseType
import com.prisavex.im.type.MessageType
import repository.NewHouseRepo
import repository.ResidenceRepo

object TransmitUtil {

    suspend fun canTransmit(message: Message): Boolean {
        return when (message.type) {
            MessageType.HOUSE -> {
                // A HOUSE message must carry a MessageBody.House; any other body makes this cast
                // throw.
                val house = message.content as MessageBody.House
                // Any other result of HouseType.nameOf returns false without a toast.
                when (HouseType.nameOf(house.houseType)) {
                    HouseType.SALE, HouseType.RENT, HouseType.AUCTION -> {
                        // Uses houseId unless it is empty, then houseShortId, then an empty
                        // string; for example, houseId "" with houseShortId null looks up "".
                        val room = resolve<ResidenceRepo>().getRoomStatusById(
                            house.houseId.takeIf { it.isNotEmpty() } ?: house.houseShortId ?: "",
                            house.houseType,
                            house.houseSource.orEmpty()
                        )
                        if (room.isSuccess() && room.data().status == "ENABLED") {
                            true
                        } else {
                            // A successful lookup with a non-enabled status and a failed lookup
                            // each get their own toast text.
                            if (room.isSuccess()) {
                                showAppToast("当前房源不支持转发")
                            } else {
                                showAppToast("获取房源信息失败")
                            }
                            false
                        }
                    }
                    HouseType.NEWHOUSE -> {
                        // SPIDER listings are looked up by short id, or by "" when that id is
                        // null; all other sources use houseId.
                        val newHouse = resolve<NewHouseRepo>().getNewhouseStatusById(if (house.houseSource == "SPIDER") house.houseShortId ?: "" else house.houseId)
                        if (newHouse.isSuccess() && newHouse.data().status == "ENABLED") {
                            true
                        } else {
                            if (newHouse.isSuccess()) {
                                showAppToast("当前楼盘不支持转发")
                            } else {
                                showAppToast("获取楼盘信息失败")
                            }
                            false
                        }
                    }
                    else -> false
                }
            }
            else -> true
        }
    }

    fun sendTransmitMessage(
        toUserId: String,
        messageBody: MessageBody,
        chatViewModel: ChatViewModel
    ) {
        // Text bodies send only their msg string, while house and image bodies send the body
        // itself. All other body types are ignored.
        when (messageBody) {
            is MessageBody.Text -> {
                chatViewModel.sendTextMessage(listOf(messageBody.msg), toUserId)
            }
            is MessageBody.House -> {
                chatViewModel.sendHouseMessage(listOf(messageBody), toUserId)
            }
            is MessageBody.Image -> {
                chatViewModel.sendImageMessage(listOf(messageBody), toUserId)
            }
            else -> {}
        }
    }
}
