package app.devmode

import app.state.EventTracker

enum class MainTab(
    val title: String,
    val selectedIcon: Int,
    val unSelectIcon: Int,
) {
    Home(
        "首页",
        TabIcons.homeSelectedIcon,
        TabIcons.homeUnselectedIcon,
    ),
    Message(
        "消息",
        TabIcons.messageSelectedIcon,
        TabIcons.messageUnselectedIcon,
    ),
    Collect(
        "关注",
        TabIcons.collectSelectedIcon,
        TabIcons.collectUnselectedIcon,
    ),
    Mine(
        "我的",
        TabIcons.mineSelectedIcon,
        TabIcons.mineUnselectedIcon,
    );

    val pageType get() = when (this) {
        Home -> EventTracker.Page2.HomePage
        Message -> EventTracker.Page2.MessagePage
        Collect -> EventTracker.Page2.AttentionalHousePage
        Mine -> EventTracker.Page2.PersonalCenterPage
    }
}
