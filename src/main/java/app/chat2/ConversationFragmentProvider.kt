package app.chat2

import app.conversation.ConversationFragment
import app.util.ScopeOwner
import com.prisavex.online.data.activity.ConversationListFragment

class ConversationFragmentProvider : ScopeOwner {

    /**
     * Each call builds a new fragment.
     */
    fun createConversationFragment(): ConversationListFragment {
        return ConversationFragment()
    }
}
