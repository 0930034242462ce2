/*
 * Supplies the conversation screen's fragment, and a service registry that conversationModule()
 * builds again on each read of scope.
 */
package app.chat2

import app.conversation.ConversationFragment
import app.util.ScopeOwner
import app.util.ServiceRegistry
import app.di.conversationModule
import com.prisavex.online.data.activity.ConversationListFragment

class ConversationFragmentProvider : ScopeOwner {

    override val scope: ServiceRegistry
        get() = conversationModule()

    fun createConversationFragment(): ConversationListFragment {
        return ConversationFragment()
    }
}
