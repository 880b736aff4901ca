package resources;

import co.garriren.city.R;

/** Layouts the wallet's menu, accounts list and widgets inflate; other parts add their fields. */
public final class LayoutIds {
    public static final int menu = R.layout.wallet_menu;
    /** A menu row (root SettingItemView). */
    public static final int item_setting = R.layout.wallet_setting_item;
    /** The account card (root AccountItem). */
    public static final int mainItem = R.layout.wallet_account_item;
    /** The "new account" card (root NewAccountItem). */
    public static final int accountItem = R.layout.wallet_new_account_item;
    public static final int textButtonWallet = R.layout.wallet_text_button;
    public static final int toolbar = R.layout.wallet_toolbar;
    public static final int entry_otp_child_views = R.layout.wallet_entry_otp_child_views;
    public static final int SUGGEST_AMOUNT_ITEM = R.layout.money_suggest_amount_item;
    public static final int PADDING_ITEM = R.layout.money_padding_item;
    public static final int selectLanguagesLayout = R.layout.kak_select_languages;
    public static final int otpLayout = R.layout.kak_enter_otp;
    public static final int enterPhoneNumber = R.layout.kak_enter_phone_number;
}
