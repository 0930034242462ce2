package com.prisavex.online.view.menu

import app.res.Icons
import com.prisavex.online.data.bean.main.MenuBean

/**
 * This is a sealed class rather than an enum, so each entry wraps its own MenuBean while its icons
 * stay fixed per subclass.
 */
sealed class HomeMenuEnum(
  val bean: MenuBean,
  val icon: Int,
  val largeIcon: Int = 0,
  val newHomeIcon: Int = 0
) {
  /**
   * This is a single shared instance holding a default MenuBean, and it reuses the sale icons.
   */
  object Placeholder : HomeMenuEnum(bean = MenuBean(), icon = Icons.saleIcon, largeIcon = Icons.saleLargeIcon)
  class SALE(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.saleIcon, largeIcon = Icons.saleLargeIcon)
  class NEWHOUSE(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.newHouseIcon, largeIcon = Icons.newHouseLargeIcon)
  class RENT(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.rentIcon, largeIcon = Icons.rentLargeIcon)
  class OFFICE(bean: MenuBean) : HomeMenuEnum(bean = bean, icon = Icons.officeIcon, largeIcon = Icons.officeLargeIcon)
  class AUCTION(bean: MenuBean) :
    HomeMenuEnum(bean = bean, icon = Icons.auctionIcon, largeIcon = Icons.auctionLargeIcon, newHomeIcon = Icons.auctionNewHomeIcon)

  /**
   * From here on entries set only icon, so largeIcon and newHomeIcon stay 0. Only AUCTION sets
   * newHomeIcon.
   */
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
   * These are read once at construction, so later changes to bean do not update them.
   */
  val name = bean.name
  val desc = bean.desc

  /**
   * Placeholder is an object, so this check matches only that one instance.
   */
  val isPlaceholder
    get() = this is Placeholder

  /**
   * The menu name is what appears wherever an entry is turned into a string.
   */
  override fun toString() = name
}
