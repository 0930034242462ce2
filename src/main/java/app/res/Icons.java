package app.res;

import com.prisavex.online.R;

/**
 * Home menu icons under the names HomeMenuEnum uses, and the action icons of the Compose screens
 * (chat, call, ask, add answer); each one is R.drawable.
 */
public final class Icons {
    public static final int saleIcon = R.drawable.home_menu_sale;
    public static final int saleLargeIcon = R.drawable.home_menu_sale_large;
    public static final int newHouseIcon = R.drawable.home_menu_new_house;
    public static final int newHouseLargeIcon = R.drawable.home_menu_new_house_large;
    public static final int rentIcon = R.drawable.home_menu_rent;
    public static final int rentLargeIcon = R.drawable.home_menu_rent_large;
    public static final int officeIcon = R.drawable.home_menu_office;
    public static final int officeLargeIcon = R.drawable.home_menu_office_large;
    public static final int auctionIcon = R.drawable.home_menu_auction;
    public static final int auctionLargeIcon = R.drawable.home_menu_auction_large;
    public static final int auctionNewHomeIcon = R.drawable.home_menu_auction_new_home;
    public static final int zufangIcon = R.drawable.home_menu_zufang;
    public static final int mapIcon = R.drawable.home_menu_map;
    public static final int findHouseIcon = R.drawable.home_menu_find_house;
    public static final int taxIcon = R.drawable.home_menu_tax;
    public static final int gardenIcon = R.drawable.home_menu_garden;
    public static final int loanIcon = R.drawable.home_menu_loan;
    public static final int saleHouseIcon = R.drawable.home_menu_sale_house;
    public static final int latestHouseIcon = R.drawable.home_menu_latest_house;
    public static final int lookDiscountIcon = R.drawable.home_menu_look_discount;
    public static final int mustSeeHouseIcon = R.drawable.home_menu_must_see_house;
    public static final int askIcon = R.drawable.home_menu_ask;
    public static final int entrustIcon = R.drawable.home_menu_entrust;
    public static final int qualificationIcon = R.drawable.home_menu_qualification;
    public static final int chat = R.drawable.ic_ask_chat;
    public static final int call = R.drawable.ic_ask_call;
    public static final int ask = R.drawable.ic_ask_add;
    public static final int addAnswer = R.drawable.ic_add_answer;
}
