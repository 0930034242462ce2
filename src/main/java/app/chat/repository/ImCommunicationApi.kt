/*
 * Declares the Retrofit contract for the chat backend as suspend POST calls. Each call sends its
 * payload as a JSON body wrapped in BaseRequest and gets back a BaseResponse whose data type
 * depends on the endpoint. The methods share no state and need no fixed call order beyond what the
 * server expects. The endpoints cover binding a user, paging conversations, reading unread totals
 * and message history, compliance and show checks on messages, marking messages read, fetching
 * storage upload tokens and updating profile info.
 */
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
import retrofit2.http.Body
import retrofit2.http.POST

interface ImCommunicationApi {

    @POST("/web-im-communication/security/user/bind")
    suspend fun bind(@Body req: BaseRequest<LoginReq>): BaseResponse<LoginRes>

    /**
     * Only this endpoint returns a Page wrapper, so callers page conversations through
     * ConversationReq; message history below comes back as a plain list.
     */
    @POST("/web-im-communication/security/conversation/queryPage")
    suspend fun queryConversationPage(@Body req: BaseRequest<ConversationReq>): BaseResponse<Page<ConversationRes>>

    @POST("/web-im-communication/security/conversation/totalUnreadCount")
    suspend fun totalUnreadCount(@Body req: BaseRequest<UnreadCountReq>): BaseResponse<UnreadCountRes>

    @POST("/web-im-communication/security/message/queryListForConversation")
    suspend fun queryMessageHistory(@Body req: BaseRequest<MessageHistoryReq>): BaseResponse<List<MessageHistoryRes>>

    @POST("/web-im-communication/security/message/compliance")
    suspend fun compliance(@Body req: BaseRequest<SendReq>): BaseResponse<SendRes>

    /**
     * The request body is TakeReq, while the response holds a RawMessage instead of a dedicated
     * response bean.
     */
    @POST("/web-im-communication/security/message/showCheck")
    suspend fun showCheck(@Body req: BaseRequest<TakeReq>): BaseResponse<RawMessage>

    /**
     * The data type is Any because callers use only the envelope's status, not any payload.
     */
    @POST("/web-im-communication/security/message/read")
    suspend fun markRead(@Body req: BaseRequest<MarkReadReq>): BaseResponse<Any>

    @POST("/web-im-communication/security/oss/getToken")
    suspend fun getOssToken(@Body req: BaseRequest<OssReq>): BaseResponse<OssRes>

    @POST("/web-im-communication/security/user/updateBaseInfo")
    suspend fun updateBaseInfo(@Body req: BaseRequest<UpdateUserInfoReq>): BaseResponse<Any>
}
