/*
 * Models home-screen menu entries as a sealed hierarchy where each subtype fixes its icons and
 * wraps the MenuBean it came from. toHomeMenuEnums builds entries by matching bean names against
 * subtype class names through reflection. navi then dispatches on the subtype to open a page, a
 * web URL, a confirm dialog or a caller-supplied action. Several web branches combine the resolved
 * CityEntity's pinyin with bean.url.
 */
package com.prisavex.online.view.menu

import app.res.Icons
import com.prisavex.online.data.bean.main.MenuBean
import app.analytics.MapFindHouseHomeEvent
import app.analytics.openDirectRentWxMini
import app.dialog2.AlertDialog
import navigation.Navigator
import app.state.EventTracker
import ui.base.launch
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
import com.prisavex.online.data.entity.CityEntity
import kotlin.reflect.full.primaryConstructor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * largeIcon and newHomeIcon default to 0. Only Placeholder and SALE through AUCTION set largeIcon,
 * and only AUCTION sets newHomeIcon.
 */
sealed class HomeMenuEnum(
  val bean: MenuBean,
  val icon: Int,
  val largeIcon: Int = 0,
  val newHomeIcon: Int = 0
) {
  /**
   * This is the only object subtype and is built on a default MenuBean; isPlaceholder tests for it
   * and navi does nothing for it.
   */
  object Placeholder : HomeMenuEnum(bean = MenuBean(), icon = Icons.saleIcon, largeIcon = Icons.saleLargeIcon)
  class SALE(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.saleIcon, largeIcon = Icons.saleLargeIcon)
  class NEWHOUSE(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.newHouseIcon, largeIcon = Icons.newHouseLargeIcon)
  class RENT(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.rentIcon, largeIcon = Icons.rentLargeIcon)
  class OFFICE(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.officeIcon, largeIcon = Icons.officeLargeIcon)
  class AUCTION(bean: MenuBean) :
    HomeMenuEnum(bean = bean, icon = Icons.auctionIcon, largeIcon = Icons.auctionLargeIcon, newHomeIcon = Icons.auctionNewHomeIcon)

  class ZUFANG(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.zufangIcon)
  class MAP(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.mapIcon)
  class FINDHOUSE(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.findHouseIcon)
  class TAX(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.taxIcon)
  class GARDEN(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.gardenIcon)
  class LOAN(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.loanIcon)
  class SALEHOUSE(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.saleHouseIcon)
  class LATESTHOUSE(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.latestHouseIcon)
  class LOOKDISCOUNT(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.lookDiscountIcon)
  class MUST_SEE_HOUSE(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.mustSeeHouseIcon)
  class ASK(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.askIcon)
  class ENTRUST(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.entrustIcon)
  class QUALIFICATION(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.qualificationIcon)

  /**
   * This is read from bean at construction. For entries made by toHomeMenuEnums it equals the
   * subtype's simple name, so a bean named SALE yields a SALE whose name is SALE.
   */
  val name = bean.name
  val desc = bean.desc

  val isPlaceholder
    get() = this is Placeholder

  override fun toString() = name
}

/**
 * Every subtype has a branch here. bizType is read only by MAP, and otherFunc runs only for
 * MUST_SEE_HOUSE, so other callers can rely on the defaults.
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
            // OFFICE, AUCTION, TAX and QUALIFICATION all build their URL from city.simplePinyin,
            // and the last three also pass bean.url.
            val city = app.util.resolve<CityEntity>()
            Navigator.navigate(OfficeWebPage::class, WebArgs(WebConfig.officeUrl(city.simplePinyin)))
        }
        is HomeMenuEnum.MAP -> {
            //埋点
            MapFindHouseHomeEvent()
            // This tracking call gets the same bizType that the map page receives below.
            EventTracker.FilterTracker.trackMapFindHouseClick(bizType)
            Navigator.navigate(MapPage::class, MapArgs(bizType = bizType))
        }
         is HomeMenuEnum.AUCTION -> {
             val city = app.util.resolve<CityEntity>()
             Navigator.openWebPage(WebConfig.auctionUrl(city.simplePinyin,bean.url))
         }
        is HomeMenuEnum.ZUFANG -> {
            // With no top activity, navi returns without showing anything. The dialog is built on
            // this activity, and the confirm action launches on it.
            val lifeCycleAwareImp = AppState.topActivity ?: return
            AlertDialog(lifeCycleAwareImp)
                .addMessage("即将打开“直租吧”微信小程序")
                .addConfirm("允许") {
                    // The dialog is dismissed after launch is called; the mini-program opens
                    // without a loading indicator.
                    lifeCycleAwareImp.launch(showLoading = false) { Navigator.openDirectRentWxMini() }
                    it.dismiss()
                }
                .addCancel("取消") {
                    it.dismiss()
                }
                .show()
        }
        is HomeMenuEnum.LOAN -> {
            // Nothing happens without a top activity. The config is awaited inside the launched
            // block, a null config skips navigation, and loanUrl comes from the config, not from
            // the bean.
            AppState.topActivity?.launch(showLoading = false) {
                val appConfig = app.util.resolve<AppConfigLoader>().await()
                appConfig?.run {
                    val city = app.util.resolve<CityEntity>()
                    // Unlike the other web branches, this uses city.pinyin rather than
                    // simplePinyin.
                    Navigator.openWebPage(WebConfig.calcUrl(city.pinyin, loanUrl))
                }
            }
        }
        // This branch matches by equality because Placeholder is an object, so a click on it is a
        // no-op.
        HomeMenuEnum.Placeholder -> { }
        is HomeMenuEnum.TAX -> {
            val city = app.util.resolve<CityEntity>()
            Navigator.openWebPage(WebConfig.taxesUrl(city.simplePinyin,bean.url))
        }

        is HomeMenuEnum.SALEHOUSE -> {
            // SALEHOUSE, LATESTHOUSE and LOOKDISCOUNT open the same new-house list and differ only
            // in their single filter tag; LOOKDISCOUNT also sets isDiscount.
            val tagList = listOf("st1")//降价房标签
            Navigator.navigate(NewHouseListPage::class, NewHouseListArgs(filter = tagList))
        }
        is HomeMenuEnum.LATESTHOUSE -> {
            //最新开盘
            val tagList = listOf("o4")
            Navigator.navigate(NewHouseListPage::class, NewHouseListArgs(filter = tagList))
        }
        is HomeMenuEnum.LOOKDISCOUNT -> {
            //一房难求
            val tagList = listOf("f7")
            Navigator.navigate(NewHouseListPage::class, NewHouseListArgs(isDiscount = true, filter = tagList))
        }

        is HomeMenuEnum.FINDHOUSE -> Navigator.navigate(FindHousePage::class)//找房中心
        is HomeMenuEnum.ASK -> Navigator.navigate(AskHomePage::class)//问答首页
        is HomeMenuEnum.ENTRUST -> Navigator.navigate(EntrustPage::class, EntrustArgs())

        is HomeMenuEnum.MUST_SEE_HOUSE -> {
            // Navigation for this entry is left to the caller; with the default empty lambda, the
            // click does nothing.
            otherFunc()
        }

        is HomeMenuEnum.QUALIFICATION -> {
            val city = app.util.resolve<CityEntity>()
            val url =  WebConfig.qualificationUrl(city.simplePinyin, bean.url)
            Navigator.openWebPage(url)
        }
    }
}

/**
 * The work runs on Dispatchers.Default. Each bean is matched by exact, case-sensitive simple class
 * name and passed to that subtype's primary constructor. Beans with no match are dropped, order is
 * kept, and duplicate names give duplicate entries. For example, names SALE, foo, MAP give [SALE,
 * MAP].
 */
suspend fun List<MenuBean>.toHomeMenuEnums() = withContext(Dispatchers.Default) {
    mapNotNull { e ->
        val sealed = HomeMenuEnum::class.sealedSubclasses.find { it.simpleName == e.name }
        sealed?.primaryConstructor?.call(e)
    }
}
