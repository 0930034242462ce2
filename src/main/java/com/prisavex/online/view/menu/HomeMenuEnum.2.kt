package com.prisavex.online.view.menu

import app.analytics.MapFindHouseHomeEvent
import app.analytics.openDirectRentWxMini
import app.dialog2.AlertDialog
import navigation.Navigator
import app.state.EventTracker
import app.ui.launch
import app.util.AppState
import app.util.resolve
import app.web.openWebPage
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.activity.AskHomePage
import com.prisavex.online.data.activity.EntrustArgs
import com.prisavex.online.data.activity.EntrustPage
import com.prisavex.online.data.activity.FindHousePage
import com.prisavex.online.data.activity.GardenListArgs
import com.prisavex.online.data.activity.GardenListPage
import com.prisavex.online.data.activity.MapArgs
import com.prisavex.online.data.activity.MapPage
import com.prisavex.online.data.activity.NewHouseListArgs
import com.prisavex.online.data.activity.NewHouseListPage
import com.prisavex.online.data.activity.OfficeWebPage
import com.prisavex.online.data.activity.RentHomePage
import com.prisavex.online.data.activity.SaleListArgs
import com.prisavex.online.data.activity.SaleListPage
import com.prisavex.online.data.activity.WebArgs
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.AppConfigLoader
import com.prisavex.online.data.bean.main.MenuBean
import com.prisavex.online.data.entity.CityEntity
import kotlin.reflect.full.primaryConstructor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The subclass names double as the keys matched against MenuBean.name in toHomeMenuEnums.
 */
sealed class HomeMenuEnum(val bean: MenuBean) {
    object Placeholder: HomeMenuEnum(MenuBean.empty())

    class SALE(bean: MenuBean): HomeMenuEnum(bean)
    class NEWHOUSE(bean: MenuBean): HomeMenuEnum(bean)
    class RENT(bean: MenuBean): HomeMenuEnum(bean)
    class GARDEN(bean: MenuBean): HomeMenuEnum(bean)
    class OFFICE(bean: MenuBean): HomeMenuEnum(bean)
    class MAP(bean: MenuBean): HomeMenuEnum(bean)
    class SALEHOUSE(bean: MenuBean): HomeMenuEnum(bean)
    class LATESTHOUSE(bean: MenuBean): HomeMenuEnum(bean)
    class FINDHOUSE(bean: MenuBean): HomeMenuEnum(bean)
    class ASK(bean: MenuBean): HomeMenuEnum(bean)
    class ENTRUST(bean: MenuBean): HomeMenuEnum(bean)
    class AUCTION(bean: MenuBean): HomeMenuEnum(bean)
    class ZUFANG(bean: MenuBean): HomeMenuEnum(bean)
    class TAX(bean: MenuBean): HomeMenuEnum(bean)
    class LOAN(bean: MenuBean): HomeMenuEnum(bean)
    class QUALIFICATION(bean: MenuBean): HomeMenuEnum(bean)
    class LOOKDISCOUNT(bean: MenuBean): HomeMenuEnum(bean)
    class MUST_SEE_HOUSE(bean: MenuBean): HomeMenuEnum(bean)

}

/**
 * Only MUST_SEE_HOUSE calls otherFunc; bizType is read only by MAP.
 */
fun HomeMenuEnum.navi(bizType: HouseTypeEnum, otherFunc:() -> Unit = {}) {
    when(this) {
        is HomeMenuEnum.SALE -> {
            Navigator.navigate(SaleListPage::class, SaleListArgs())
        }
        is HomeMenuEnum.NEWHOUSE -> {
            Navigator.navigate(NewHouseListPage::class, NewHouseListArgs())
        }
        is HomeMenuEnum.GARDEN -> {
            Navigator.navigate(GardenListPage::class, GardenListArgs())
        }
        is HomeMenuEnum.RENT -> {
            Navigator.navigate(RentHomePage::class)
        }
        is HomeMenuEnum.OFFICE -> {
            val city = app.util.resolve<CityEntity>()
            Navigator.navigate(OfficeWebPage::class, WebArgs(WebConfig.officeUrl(city.simplePinyin)))
        }
        is HomeMenuEnum.MAP -> {
            //埋点
            MapFindHouseHomeEvent()
            // The click is recorded before navigating, so it is logged even if the map page fails
            // to open.
            EventTracker.FilterTracker.trackMapFindHouseClick(bizType)
            Navigator.navigate(MapPage::class, MapArgs(bizType = bizType))
        }
         is HomeMenuEnum.AUCTION -> {
             val city = app.util.resolve<CityEntity>()
             openWebPage(Navigator, WebConfig.auctionUrl(city.simplePinyin,bean.url))
         }
        is HomeMenuEnum.ZUFANG -> {
            // Without a top activity the dialog has no host, so the tap does nothing.
            val lifeCycleAwareImp = AppState.topActivity ?: return
            AlertDialog(lifeCycleAwareImp)
                .addMessage("即将打开“直租吧”微信小程序")
                .addConfirm("允许") {
                    // The coroutine is tied to the activity rather than the dialog, so dismissing
                    // the dialog right after does not stop it.
                    lifeCycleAwareImp.launch(isShowLoading = false) { openDirectRentWxMini(Navigator) }
                    it.dismiss()
                }
                .addCancel("取消") {
                    it.dismiss()
                }
                .show()
        }
        is HomeMenuEnum.LOAN -> {
            // With no top activity, or if the config loads as null, no page is opened.
            AppState.topActivity?.launch(isShowLoading = false) {
                val appConfig = app.util.resolve<AppConfigLoader>().await()
                appConfig?.run {
                    val city = app.util.resolve<CityEntity>()
                    // LOAN builds its URL from city.pinyin, while OFFICE, AUCTION, TAX and
                    // QUALIFICATION use city.simplePinyin.
                    openWebPage(Navigator, WebConfig.calcUrl(city.pinyin, loanUrl))
                }
            }
        }
        // Placeholder has no destination, and this branch keeps the when covering every subclass.
        HomeMenuEnum.Placeholder -> { }
        is HomeMenuEnum.TAX -> {
            val city = app.util.resolve<CityEntity>()
            openWebPage(Navigator, WebConfig.taxesUrl(city.simplePinyin,bean.url))
        }

        is HomeMenuEnum.SALEHOUSE -> {
            val tagList = listOf("st1")//降价房标签
            Navigator.navigate(NewHouseListPage::class, NewHouseListArgs(tagList = tagList))
        }
        is HomeMenuEnum.LATESTHOUSE -> {
            //最新开盘
            val tagList = listOf("o4")
            Navigator.navigate(NewHouseListPage::class, NewHouseListArgs(tagList = tagList))
        }
        is HomeMenuEnum.LOOKDISCOUNT -> {
            //一房难求
            val tagList = listOf("f7")
            Navigator.navigate(NewHouseListPage::class, NewHouseListArgs(justLookPeople = true,tagList = tagList))
        }

        is HomeMenuEnum.FINDHOUSE -> Navigator.navigate(FindHousePage::class)//找房中心
        is HomeMenuEnum.ASK -> Navigator.navigate(AskHomePage::class)//问答首页
        is HomeMenuEnum.ENTRUST -> Navigator.navigate(EntrustPage::class, EntrustArgs())

        is HomeMenuEnum.MUST_SEE_HOUSE -> {
            otherFunc()
        }

        is HomeMenuEnum.QUALIFICATION -> {
            val city = app.util.resolve<CityEntity>()
            val url =  WebConfig.qualificationUrl(city.simplePinyin, bean.url)
            openWebPage(Navigator, url)
        }
    }
}

/**
 * Runs on Dispatchers.Default because the reflective lookup repeats for every bean; an empty list
 * gives an empty result.
 */
suspend fun List<MenuBean>.toHomeMenuEnums() = withContext(Dispatchers.Default) {
    mapNotNull { e ->
        val sealed = HomeMenuEnum::class.sealedSubclasses.find { it.simpleName == e.name }
        // Calls the primary constructor reflectively with the bean as its only argument, so every
        // subclass must keep a single MenuBean constructor parameter.
        sealed?.primaryConstructor?.call(e)
    }
}
