package app.chat.repository

import com.prisavex.im.bean.ConversationReq
import com.prisavex.im.bean.ConversationRes
import com.prisavex.im.bean.LoginReq
import com.prisavex.im.bean.LoginRes
import com.prisavex.im.bean.MarkReadReq
import com.prisavex.im.bean.MessageHistoryReq
import com.prisavex.im.bean.MessageHistoryRes
import com.prisavex.im.bean.OssReq
import com.prisavex.im.bean.OssRes
import com.prisavex.im.bean.SendReq
import com.prisavex.im.bean.SendRes
import com.prisavex.im.bean.TakeReq
import com.prisavex.im.bean.UnreadCountReq
import com.prisavex.im.bean.UnreadCountRes
import com.prisavex.im.bean.UpdateUserInfoReq
import com.prisavex.im.message.RawMessage
import com.prisavex.im.network.BaseRequest
import com.prisavex.im.network.BaseResponse
import com.prisavex.im.network.Page
import wl.a_2
import wl.o_2

/**
 * Every call wraps its body in BaseRequest and gets a BaseResponse back, and every path sits under
 * /web-im-communication/security.
 */
interface ImCommunicationApi {

    @o_2("/web-im-communication/security/user/bind")
    suspend fun bind(@a_2 req: BaseRequest<LoginReq>): BaseResponse<LoginRes>

    @o_2("/web-im-communication/security/conversation/queryPage")
    suspend fun queryConversationPage(@a_2 req: BaseRequest<ConversationReq>): BaseResponse<Page<ConversationRes>>

    @o_2("/web-im-communication/security/conversation/totalUnreadCount")
    suspend fun totalUnreadCount(@a_2 req: BaseRequest<UnreadCountReq>): BaseResponse<UnreadCountRes>

    /**
     * History comes back as a plain List. Unlike queryConversationPage, it is not wrapped in a
     * Page.
     */
    @o_2("/web-im-communication/security/message/queryListForConversation")
    suspend fun queryMessageHistory(@a_2 req: BaseRequest<MessageHistoryReq>): BaseResponse<List<MessageHistoryRes>>

    @o_2("/web-im-communication/security/message/compliance")
    suspend fun compliance(@a_2 req: BaseRequest<SendReq>): BaseResponse<SendRes>

    /**
     * Takes a TakeReq and returns a single RawMessage, not a list.
     */
    @o_2("/web-im-communication/security/message/showCheck")
    suspend fun showCheck(@a_2 req: BaseRequest<TakeReq>): BaseResponse<RawMessage>

    /**
     * The payload is typed Any, so callers can only check the response's success state.
     */
    @o_2("/web-im-communication/security/message/read")
    suspend fun markRead(@a_2 req: BaseRequest<MarkReadReq>): BaseResponse<Any>

    @o_2("/web-im-communication/security/oss/getToken")
    suspend fun getOssToken(@a_2 req: BaseRequest<OssReq>): BaseResponse<OssRes>

    @o_2("/web-im-communication/security/user/updateBaseInfo")
    suspend fun updateBaseInfo(@a_2 req: BaseRequest<UpdateUserInfoReq>): BaseResponse<Any>
}
