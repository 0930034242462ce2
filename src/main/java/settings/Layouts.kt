package settings

import com.prisavex.online.R

/** Layout ids of the follow pages. */
object Layouts {
    val FOLLOW_TABS = R.layout.fragment_follow
}
