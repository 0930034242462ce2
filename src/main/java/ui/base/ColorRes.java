package ui.base;

import com.prisavex.online.R;

/**
 * Colour resources under the names the views use; each one is R.color.
 */
public final class ColorRes {
    public static final int agreementColor = R.color.agreement_color;
    public static final int cancelColor = R.color.cancel_color;
    public static final int cancelText = R.color.cancel_text;
    public static final int confirmColor = R.color.confirm_color;
    public static final int divider = R.color.divider;
    public static final int itemText = R.color.item_text;
    public static final int messageColor = R.color.message_color;
    public static final int normalText = R.color.normal_text;
    public static final int primaryText = R.color.primary_text;
    public static final int refresh = R.color.refresh;
    public static final int selectedText = R.color.selected_text;
    public static final int titleBarDefault = R.color.title_bar_default;
    public static final int titleColor = R.color.title_color;
    public static final int selected = R.color.selected;
    public static final int linkText = R.color.link_text;
    public static final int labelText = R.color.label_text;
    public static final int labelStroke = R.color.label_stroke;
    public static final int onSaleStroke = R.color.on_sale_stroke;
    public static final int offSaleStroke = R.color.off_sale_stroke;
}
