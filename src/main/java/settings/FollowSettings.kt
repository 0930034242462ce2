package settings

import app.di.FollowModule
import app.util.ScopeOwner
import app.util.ServiceRegistry
import com.prisavex.online.data.activity.FollowFragment
import com.prisavex.online.user.follow.FollowTabsFragment

/**
 * Hands FollowModule to Koin and builds the fragment of the follow (collect) tab.
 */
class FollowSettings : ScopeOwner {
    fun createFragment(): FollowFragment = FollowTabsFragment()

    override val scope: ServiceRegistry
        get() = FollowModule.getModule(this)
}
