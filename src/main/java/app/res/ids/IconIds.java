package app.res.ids;

import com.prisavex.online.R;

/**
 * Drawable ids of the icons the detail pages name: furniture, highlights and the tab indicator.
 */
public final class IconIds {
    public static final int bed = R.drawable.ic_furniture_bed;
    public static final int wardrobe = R.drawable.ic_furniture_wardrobe;
    public static final int sofa = R.drawable.ic_furniture_sofa;
    public static final int table = R.drawable.ic_furniture_table;
    public static final int tv = R.drawable.ic_furniture_tv;
    public static final int broadband = R.drawable.ic_furniture_broadband;
    public static final int airConditioner = R.drawable.ic_furniture_air_conditioner;
    public static final int waterHeater = R.drawable.ic_furniture_water_heater;
    public static final int washer = R.drawable.ic_furniture_washer;
    public static final int icebox = R.drawable.ic_furniture_icebox;
    public static final int microwave = R.drawable.ic_furniture_microwave;
    public static final int gas = R.drawable.ic_furniture_gas;
    public static final int sterilizer = R.drawable.ic_furniture_sterilizer;
    public static final int hoods = R.drawable.ic_furniture_hoods;
    public static final int light = R.drawable.ic_highlight_light;
    public static final int layoutDecoration = R.drawable.ic_highlight_layout_decoration;
    public static final int taxAnalyse = R.drawable.ic_highlight_tax_analyse;
    public static final int traffic = R.drawable.ic_highlight_traffic;
    public static final int gardenDescription = R.drawable.ic_highlight_garden_description;
    public static final int sellHouseReason = R.drawable.ic_highlight_sell_house_reason;
    public static final int facility = R.drawable.ic_highlight_facility;
    public static final int tabIndicator = R.drawable.ic_tab_indicator;
    public static final int shrink = R.drawable.ic_video_shrink;
    public static final int enlarge = R.drawable.ic_video_enlarge;
    public static final int videoPlay = R.drawable.ic_video_play;
    // Chat: the "more" panel, the resend and tip marks and the image that failed to load.
    public static final int photo = R.drawable.ic_chat_photo;
    public static final int camera = R.drawable.ic_chat_camera;
    public static final int house = R.drawable.ic_chat_house;
    public static final int resend = R.drawable.ic_chat_resend;
    public static final int tip = R.drawable.ic_chat_tip;
    public static final int imageSrcFailed = R.drawable.ic_image_src_failed;
    public static final int notificationTip = R.drawable.ic_notification_tip;
}
