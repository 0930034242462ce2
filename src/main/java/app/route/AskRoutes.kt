/*
 * Registers the Ask screens with the navigation layer. AskRoutes is a RouterProxy whose pages list
 * pairs each Page class from the shared data package with the Activity that shows it, by calling
 * build on a fresh Page instance.
 */
package app.route

import com.prisavex.online.ask.add.AskAddActivity
import com.prisavex.online.ask.detail.AskDetailActivity
import com.prisavex.online.ask.home.AskHomeActivity
import com.prisavex.online.ask.home.label.AskLabelActivity
import com.prisavex.online.ask.mine.MineAskActivity
import com.prisavex.online.ask.reply.TalvoVikActivity
import com.prisavex.online.ask.search.AskSearchActivity
import com.prisavex.online.data.activity.AskAddPage
import com.prisavex.online.data.activity.AskDetailPage
import com.prisavex.online.data.activity.AskHomePage
import com.prisavex.online.data.activity.AskLabelPage
import com.prisavex.online.data.activity.TalvoVikPage
import com.prisavex.online.data.activity.AskSearchPage
import com.prisavex.online.data.activity.MineAskPage
import navigation.Route
import navigation.RouterProxy
import java.io.Serializable

/**
 * Each RouterProxy class in app.route contributes only its own group of screens.
 */
class AskRoutes : RouterProxy {
    /**
     * This is a getter, so each read builds new Page objects, new Route values and a new list. Of
     * the seven entries, only AskHomePage also passes a URI string besides its Activity class.
     */
    override val pages: List<Route<out Serializable>>
        get() = listOf(
            AskAddPage().build(AskAddActivity::class),
            MineAskPage().build(MineAskActivity::class),
            TalvoVikPage().build(TalvoVikActivity::class),
            AskHomePage().build(AskHomeActivity::class, "online://app.homes.example/ask/home"),
            AskDetailPage().build(AskDetailActivity::class),
            AskSearchPage().build(AskSearchActivity::class),
            AskLabelPage().build(AskLabelActivity::class)
        )
}
