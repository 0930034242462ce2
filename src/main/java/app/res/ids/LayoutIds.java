/*
 * Gives layout resource ids short names that binding classes pass to LayoutInflater.inflate. Every
 * entry except layoutId is read from the generated R.layout class and follows the resources at
 * build time, while layoutId is a fixed literal.
 */
package app.res.ids;

import com.prisavex.online.R;

public final class LayoutIds {
    /**
     * A literal rather than an R.layout reference, so it is not updated when the generated ids
     * change.
     */
    public static final int layoutId = 2130969522;

    /**
     * Read by BrokerRecommendBinding.inflate; findHouseBudget, findHouseFilter, indicatorPage and
     * recyclerPage below are read the same way by their bindings.
     */
    public static final int brokerRecommend = R.layout.broker_recommend;
    public static final int card = R.layout.card;
    public static final int dialog = R.layout.dialog;
    public static final int dualButton = R.layout.dual_button;
    /**
     * Field names mix camel case with the underscored resource form, as in dual_list here and
     * indicator_only below, so callers must use each name exactly as declared.
     */
    public static final int dual_list = R.layout.dual_list;
    /**
     * These are separate layouts, and their bindings require different SelectItemView ids.
     */
    public static final int findHouseBudget = R.layout.find_house_budget;
    public static final int findHouseFilter = R.layout.find_house_filter;
    public static final int form = R.layout.form;
    public static final int hint = R.layout.hint;
    public static final int imageButton = R.layout.image_button;
    public static final int indicatorPage = R.layout.indicator_page;
    public static final int indicator_only = R.layout.indicator_only;
    public static final int indicator_pager = R.layout.indicator_pager;
    public static final int input_form = R.layout.input_form;
    public static final int list = R.layout.list;
    public static final int record_list = R.layout.record_list;
    public static final int recyclerPage = R.layout.recycler_page;
    public static final int recyclerTitle = R.layout.recycler_title;
    public static final int search_result = R.layout.search_result;
    public static final int itemVr = R.layout.item_vr;
    public static final int section = R.layout.section;
    public static final int settingsLayout = R.layout.settings_layout;
    public static final int statusList = R.layout.status_list;
    public static final int status_detail = R.layout.status_detail;
    public static final int switch_pair = R.layout.switch_pair;
    public static final int tabHeader = R.layout.tab_header;
    public static final int tabPager = R.layout.tab_pager;
    public static final int tab_pager_layout = R.layout.tab_pager_layout;
    public static final int tag_panel = R.layout.tag_panel;
    public static final int tip = R.layout.tip;
    public static final int titleBarLayout = R.layout.title_bar_layout;
    public static final int title_form = R.layout.title_form;
    public static final int video = R.layout.video;
    public static final int videoPlayer = R.layout.video_player;
    public static final int webPage = R.layout.web_page;
    public static final int web_view_layout = R.layout.web_view_layout;
    public static final int webView = R.layout.web_view;
    /**
     * Reads the same resource as titleBarLayout, so the two fields always hold the same id.
     */
    public static final int titleBar = R.layout.title_bar_layout;
    public static final int statusDefault = R.layout.status_default;
    public static final int loadingDialog = R.layout.loading_dialog;
    public static final int viewEmpty = R.layout.view_empty;
    public static final int residenceCompareItem = R.layout.residence_compare_item;
    public static final int newHouseCompareItem = R.layout.new_house_compare_item;
    public static final int itemCompareRecord = R.layout.item_compare_record;
    public static final int fragmentCompareRecord = R.layout.fragment_compare_record;
    /**
     * Short names do not always match resource names: placeholder maps to placeholder_empty_list
     * and recordItem to item_bid_record.
     */
    public static final int placeholder = R.layout.placeholder_empty_list;
    public static final int itemBidOption = R.layout.item_bid_option;
    public static final int itemBidInfo = R.layout.item_bid_info;
    public static final int recordItem = R.layout.item_bid_record;
    public static final int fragment_newhouse_sub_first = R.layout.fragment_newhouse_sub_first;
    public static final int fragment_auction_sub_first = R.layout.fragment_auction_sub_first;
    public static final int subscriptionListLayout = R.layout.fragment_subscription_list;
    public static final int auctionSubscriptionList = R.layout.fragment_auction_subscription_list;
    public static final int fragment_record = R.layout.fragment_record;
}
