/*
 * Gives the wallet's colour resources short names, so screens refer to one constant instead of
 * repeating R.color names. Each field holds a colour resource id, not a colour value, so it has to
 * be resolved against a Context before it is drawn.
 */
package app.resources.ids;

import co.garriren.city.R;

/** The wallet's colours, read with ContextCompat.getColor. */
public final class AttrRes {
    public static final int accentColor = R.color.wallet_accent_color;
    public static final int titleColor = R.color.wallet_title_color;
    public static final int textColorSecondary = R.color.wallet_text_color_secondary;
    public static final int strokeColor = R.color.wallet_stroke_color;
    public static final int shadowColor = R.color.wallet_shadow_color;
    public static final int sendBalanceColor = R.color.wallet_send_balance_color;
    /**
     * secondaryAttr, and primaryAttr below, hold R.color ids like every other field here, not
     * theme attribute ids, so they are resolved as colours and not through the theme.
     */
    public static final int secondaryAttr = R.color.wallet_secondary_attr;
    public static final int scannerColor = R.color.wallet_scanner_color;
    public static final int rippleColor = R.color.wallet_ripple_color;
    public static final int primaryAttr = R.color.wallet_primary_attr;
    public static final int moduleTextColor = R.color.wallet_module_text_color;
    public static final int moduleStartColor = R.color.wallet_module_start_color;
    public static final int moduleIconColor = R.color.wallet_module_icon_color;
    public static final int moduleEndColor = R.color.wallet_module_end_color;
    public static final int increaseBalanceColor = R.color.wallet_increase_balance_color;
    public static final int hintColor = R.color.wallet_hint_color;
    public static final int highlightColor = R.color.wallet_highlight_color;
    /**
     * The snake_case names here and below resolve exactly like the camelCase ones; only the naming
     * style differs.
     */
    public static final int general_transparent = R.color.wallet_general_transparent;
    public static final int dividerColor = R.color.wallet_divider_color;
    public static final int disabledColor = R.color.wallet_disabled_color;
    public static final int colorText = R.color.wallet_color_text;
    public static final int balance_secondary = R.color.wallet_balance_secondary;
    public static final int balance_primary = R.color.wallet_balance_primary;
}
