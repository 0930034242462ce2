/*
 * Registers the IM screens as a RouterProxy. These are chat, broker card and detail, single image,
 * broker selection and the conversation list. Each Page is bound to its Activity through build.
 */
package app.route

import com.prisavex.online.data.activity.BrokerCardPage
import com.prisavex.online.data.activity.BrokerPage
import com.prisavex.online.data.activity.ChatPage
import com.prisavex.online.data.activity.ConversationListPage
import com.prisavex.online.data.activity.SelectBrokerPage
import com.prisavex.online.data.activity.SingleImagePage
import com.prisavex.online.im.broker.BrokerCardActivity
import com.prisavex.online.im.broker.BrokerDetailActivity
import com.prisavex.online.im.chat.ChatActivity
import com.prisavex.online.im.chat.more.SingleImageActivity
import com.prisavex.online.im.conversation.ConversationListActivity
import com.prisavex.online.im.conversation.SelectBrokerActivity
import navigation.Route
import navigation.RouterProxy
import java.io.Serializable

/**
 * Entries are matched by Page class, not by name. BrokerPage, for example, opens
 * BrokerDetailActivity, not an activity named after the page.
 */
class ImRoutes : RouterProxy {
    /**
     * Of the six entries, only BrokerPage also passes a URI string to build.
     */
    override val pages: List<Route<out Serializable>>
        get() = listOf(
            ChatPage().build(ChatActivity::class),
            BrokerCardPage().build(BrokerCardActivity::class),
            SingleImagePage().build(SingleImageActivity::class),
            BrokerPage().build(BrokerDetailActivity::class, "online://app.homes.example/broker/detail"),
            SelectBrokerPage().build(SelectBrokerActivity::class),
            ConversationListPage().build(ConversationListActivity::class)
        )
}
