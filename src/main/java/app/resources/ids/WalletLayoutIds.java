/*
 * Collects the layout resource ids that the wallet and money-transfer screens inflate, under short
 * names. Each field holds an R.layout id, so callers pass it to an inflater or to setContentView.
 * A field name does not always match its file name: prefixes such as fragment or layout are added
 * or dropped, so look up the R.layout name on the right side rather than guessing a file from the
 * field.
 */
package app.resources.ids;

import co.garriren.city.R;

/** The wallet's layouts (res/layout/wallet_*.xml); other parts add the fields they inflate. */
public final class WalletLayoutIds {
    /**
     * Up to entry_otp_child_views, the ids point at wallet_ layouts.
     */
    public static final int progressFrame = R.layout.wallet_progress_frame;
    public static final int creditAccounts = R.layout.wallet_credit_accounts;
    public static final int recoveryPassword = R.layout.wallet_recovery_password;
    /**
     * The file name has no fragment prefix: this is wallet_create_password.
     */
    public static final int fragmentCreatePassword = R.layout.wallet_create_password;
    public static final int passwordLock = R.layout.wallet_password_lock;
    public static final int bottomSheetOtp = R.layout.wallet_bottom_sheet_otp;
    public static final int bottomSheetFinger = R.layout.wallet_bottom_sheet_finger;
    public static final int bottomSheetAutoLock = R.layout.wallet_bottom_sheet_auto_lock;
    public static final int radioButtonItem = R.layout.wallet_radio_button_item;
    public static final int newAccount = R.layout.wallet_new_account;
    public static final int currencyItem = R.layout.wallet_currency_item;
    public static final int layoutAccountInfo = R.layout.wallet_account_info;
    public static final int editCreditAccount = R.layout.wallet_edit_credit_account;
    public static final int bottomSheetShowQrAccount = R.layout.wallet_bottom_sheet_show_qr_account;
    public static final int validationForm = R.layout.wallet_validation_form;
    public static final int bottomSheetValidationGuide = R.layout.wallet_bottom_sheet_validation_guide;
    public static final int bottomSheetSimpleAlert = R.layout.wallet_bottom_sheet_simple_alert;
    /**
     * This field and the next two use snake_case but resolve the same way as the camelCase fields.
     */
    public static final int layout_textbutton_wallet = R.layout.wallet_text_button;
    public static final int toolbar_layout = R.layout.wallet_toolbar;
    public static final int entry_otp_child_views = R.layout.wallet_entry_otp_child_views;
    /**
     * From here to the end, the ids point at money_ layouts, not wallet_ ones, despite the class
     * comment's pattern.
     */
    public static final int sendBalanceMain = R.layout.money_send_balance_main;
    public static final int layoutCashBalance = R.layout.money_cash_balance;
    public static final int bottomSheetChargeResult = R.layout.money_bottom_sheet_charge_result;
    public static final int bottomSheetFilter = R.layout.money_bottom_sheet_filter;
    public static final int bottomSheetIban = R.layout.money_bottom_sheet_iban;
    public static final int bottomSheetTransactionResult = R.layout.money_bottom_sheet_transaction_result;
    /**
     * This field is named fragmentContacts but points at money_contacts, the screen that hosts
     * ContactsAdapter's list.
     */
    public static final int fragmentContacts = R.layout.money_contacts;
    public static final int fragmentCreateCharge = R.layout.money_create_charge;
    public static final int fragmentFilter = R.layout.money_filter;
    public static final int fragmentTransactions = R.layout.money_transactions;
    public static final int increaseBalance = R.layout.money_increase_balance;
    public static final int layoutConfirmBottomSheet = R.layout.money_confirm_bottom_sheet;
    public static final int progressDialogTransaction = R.layout.money_progress_dialog_transaction;
    public static final int suggestAmountItem = R.layout.money_suggest_amount_item;
    public static final int paddingItem = R.layout.money_padding_item;
    public static final int filterMainItem = R.layout.money_filter_main_item;
}
