package app.devmode

import app.state.EventTracker

enum class MainTab(
    val title: String,
    val selectedIcon: Int,
    val unSelectIcon: Int,
) {
    Home(
        "首页",
        RecordViewModel.homeSelectedIcon,
        TabIcons.homeUnselectedIcon,
    ),
    Message(
        "消息",
        RecordViewModel.messageSelectedIcon,
        TabIcons.messageUnselectedIcon,
    ),
    Collect(
        "关注",
        RecordViewModel.collectSelectedIcon,
        TabIcons.collectUnselectedIcon,
    ),
    Mine(
        "我的",
        RecordViewModel.mineSelectedIcon,
        TabIcons.mineUnselectedIcon,
    );

    fun getPageType() = when (this) {
        Home -> EventTracker.Page2.HomePage
        Message -> EventTracker.Page2.MessagePage
        Collect -> EventTracker.Page2.AttentionalHousePage
        Mine -> EventTracker.Page2.PersonalCenterPage
    }
}
