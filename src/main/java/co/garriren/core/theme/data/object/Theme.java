/*
 * Builds a colour palette whose defaults come from the public int field initializers and can be
 * overridden from a string map at construction. The constructor walks the class's public fields by
 * reflection, upper-cases each name and looks that name up in the map; names beginning with COLOR
 * take a colour string parsed by Color.parseColor, names beginning with DIMEN take a number parsed
 * as a Float. Fields with no matching key keep their defaults. Callers then read the public fields
 * directly; the class keeps the map in mThemeData but does not read it again.
 */
package co.garriren.core.theme.data.object;

import android.graphics.Color;

import androidx.annotation.Keep;

import java.lang.reflect.Field;
import java.util.Map;

import app.device.ErrorReporter;

@Keep
public class Theme {

    /**
     * Java runs the field initializers below before the rest of this body, so every field already
     * holds its default when the loop starts. Any exception, such as a non-String map value, a
     * colour string Color.parseColor rejects, or a value that does not fit the field's type, ends
     * the whole loop, so fields not yet visited keep their defaults; the exception goes to
     * ErrorReporter and the constructor still returns. A null map fails on its first lookup the
     * same way.
     */
    public Theme(Map<String, ?> data) {
        mThemeData = data;
        // getFields returns only public fields, inherited ones included, in no guaranteed order,
        // so the private mThemeData is never visited and which fields get overridden before a
        // failure cannot be predicted.
        Field[] fields = this.getClass().getFields();
        try {
            for (Field f :
                    fields) {
                // The prefix test ignores case, but the lookup uses the upper-cased name, e.g.
                // field color_primary reads key COLOR_PRIMARY, so map keys must be upper case.
                if (f.getName().toUpperCase().startsWith("COLOR")) {
                    String colorCode = (String) mThemeData.get(f.getName().toUpperCase());
                    if (colorCode != null) {
                        // parseColor takes #RRGGBB, #AARRGGBB or a colour name, e.g. "#80FF0000"
                        // gives 0x80FF0000, red at half opacity.
                        int color = Color.parseColor(colorCode);
                        f.set(this, color);
                    }
                } else if (f.getName().toUpperCase().startsWith("DIMEN")) {
                    String textSize = (String) mThemeData.get(f.getName().toUpperCase());
                    if (textSize != null) {
                        // The value is boxed as Float, so the target field must be float or Float;
                        // otherwise set throws and the loop stops.
                        f.set(this, Float.valueOf(textSize));
                    }
                }
            }
        } catch (Exception exception) {
            ErrorReporter.reportException(exception);
        }
    }

    /**
     * Colours are ARGB ints, so 0xFF in the top byte is opaque and 0x00FFFFFF
     * (color_transparent_city) is fully transparent.
     */
    public int color_background_primary = Color.WHITE;
    public int color_navigation_bar = 0xFFF2F2F2;
    public int color_ripple_city = 0xFFD1D0D0;
    public int color_transparent_city = 0x00FFFFFF;
    /**
     * The fields ending in _city form one palette; each can be replaced by a map key such as
     * COLOR_PRIMARY_CITY.
     */
    public int color_primary_city = 0xFFFF7748;
    public int color_primary_light_city = 0xFFFF855A;
    public int color_primary_dark_city = 0xFFE15D30;
    public int color_background_primary_city = 0xFFFFFFFF;
    public int color_background_secondary_city = 0xFFF3F4F6;
    public int color_text_primary_city = 0xFF344155;
    public int color_text_secondary_city = 0xFF8292A9;
    public int color_tint_icon_on_primary_background_city = 0xFF353A45;
    public int color_tint_on_primary_city = 0xFFFFFFFF;
    public int color_tint_on_secondary_button_city = 0xFF344155;
    public int color_background_secondary_button_city = 0xFFF3F4F6;
    public int color_divider_on_primary_background_city = 0xFFEEEEEE;
    public int color_divider_on_secondary_background_city = 0xFFFFFFFF;
    public int color_update_button_city = 0xFFEFEFEF;
    public int color_entry_box_city = 0xFFF3F4F7;
    public int color_entry_box_border_city = 0xFFE5E7EB;

    public int color_taxi_driver_background_city = 0XFFFCD34D;
    public int color_taxi_driver_border_city = 0XFF344155;
    public int color_error_city = 0XFFFC4C53;
    public int color_text_field_background_city = 0XFFF3F4F6;
    public int color_text_field_city = 0XFF344155;
    public int color_text_hint_city = 0XFF8292A9;
    public int color_icon_city = 0XFF344155;
    public int color_icon_background_city = 0XFFF3F4F6;
    public int color_icon_button_city = 0XFF8292A9;
    public int color_placeholder_dot_city = 0XFF8292A9;
    public int color_placeholder_dot_typing_city = 0XFF344155;

    public int color_primary_card_background_city = 0xFFFFFFFF;
    public int color_secondary_card_background_city = 0XFFE5E7EB;
    public int color_divider_city = 0xFFF3F4F6;
    public int color_divider_secondary_city = 0xFFE5E7EB;
    public int color_drawer_city = 0xFFE5E7EB;

    public int color_shimmer_background_city = 0xFFF3F8FF;
    public int color_shimmer_profile_background_city = 0xFFE1E9F3;
    public int color_shimmer_foreground_city = 0xFFFAFDFF;
    public int color_successful_city = 0xFF059669;
    public int color_icon_secondary_city = 0xFF8292A9;

    public int color_reward_city = 0XFF9B3B9D;
    public int color_consumed_discount_city = 0xFFE5E7EB;
    public int color_divider_in_entry_box_city = 0xFFE5E7EB;
    public int color_location_permission_city = 0xFF8292A9;
    public int color_title_factor_item_city = 0XFF8291A9;
    /**
     * Its name starts with log, not color, so the constructor never reads a map value for it and
     * it keeps this default.
     */
    public int log_out_city = 0XFFEF4444;
    public int color_avatar_border_city = 0XFF344155;

    public int color_ripple = 0xFFD1D0D0;
    public int color_transparent = 0x00FFFFFF;
    /**
     * Alpha 0x10 is 16 of 255, about 6 percent opacity.
     */
    public int color_detail_wallet_fade_item = 0X10F6F9FF;
    public int color_primary = 0xFFF07E18;
    public int color_primary_light = 0xFFFF7B4D;

    public int color_secondary = 0xFF101010;
    public int color_background_secondary = 0xFFFAFAFA;
    public int color_text_primary = 0xFF101010;
    public int color_text_secondary = 0xFF969696;
    public int color_text_hint = 0xFFC7C7C7;
    public int color_tint_icon_on_primary_background = 0xFF101010;
    public int color_tint_icon_on_primary = 0xFFFFFFFF;
    public int color_text_on_primary = 0xFFFFFFFF;
    public int color_text_on_secondary = 0xFFFFFFFF;

    public int color_divider = 0xFFF3F4F6;
    public int color_stroke = 0xFFEEEEEE;

    public int color_stroke_error = 0xFFFC7177;
    public int color_box_background = 0xFFFFFFFF;

    public int color_send_button_background = 0xFFEDEDFC;
    public int color_send_button_tint = 0xFF476DE8;

    public int color_receive_button_background = 0xFFfff0f1;
    public int color_receive_button_tint = 0xFFFC7177;

    /**
     * Alpha 0x33 is 51 of 255, 20 percent, so this card background and the icon background below
     * are translucent.
     */
    public int color_send_to_account_bank_scheduler_withdraw_card_background = 0X33FFFFFF;
    public int color_send_to_account_bank_scheduler_withdraw_icon_background = 0X33FA7266;
    public int color_send_to_account_bank_scheduler_withdraw_text = 0xFFFA7266;

    public int color_switch_view_background = 0xFFFAFAFA;
    public int color_switch_view_main_background = 0xFFEEEEEE;
    public int color_switch_view_main_background_border = 0xFFE8E8E8;

    public int color_operation_failed = 0xFFFC7177;
    public int color_new_account = 0xFFF07E18;
    public int color_inbox_date = 0xFFEEEEEE;

    public int color_success_message_background = 0xFF15AD67;
    public int color_failed_message_background = 0xFFFC4C53;
    public int color_information_message_background = 0xFFB3B3B3;
    public int color_text_on_message = 0xFFFFFFFF;
    public int color_expired_gift = 0xFFFC7177;
    public int color_blocked_amount = 0xFF00B8D1;
    public int color_switch_background_wallet = 0xFF353A45;
    public int color_background_edit_iban = 0xFF353A45;
    public int color_divider_edit_iban = 0xFF202227;
    public int color_background_account_card = 0xFF353A45;
    public int color_background_account_card_show_qr = 0xFF686868;
    public int color_text_account_card = 0xFFFFFFFF;

    public int color_menu_card_background = 0xFFF1EFE9;
    public int color_entry_box = 0xFFF8F7F4;
    public int color_entry_box_border = 0xFFF1EFE9;
    public int color_currency_irt_background = 0xFF3E8E78;
    public int color_currency_irr_background = 0xFF18ABAB;
    public int color_currency_usd_background = 0xFFFFB818;
    public int color_currency_iqd_background = 0xFFC75300;
    public int color_primary_dark = 0xFFC75300;


    public int color_password_limit_accept = 0XFFCAE0DA;
    public int color_password_limit_reject = 0xFFDEDEDE;
    public int color_text_password_limit_accept = 0XFF3E8E78;
    public int color_text_password_limit_reject = 0xFF5B5C59;
    public int color_password_visibility_icon = 0XFFCBCBCB;
    public int color_tint_icon_on_secondary = 0XFFFFFFFF;

    public int color_operation_done = 0xFF3E8E78;
    public int color_operation_unknown = 0xFF8C877F;
    public int color_text_on_primary_background = 0xFF101010;

    public int color_background_second = 0xFFFAFAFA;
    public int color_shadow = 0xFF455B63;

    public int color_primary_bright = 0xFFFABD97;
    public int color_error = 0xFFDB4437;
    public int color_price_increased = 0XFF1CBFAD;
    public int color_price_decreased = 0XFFD22F30;

    public int color_switch_background = 0xFFFFFFFF;
    public int color_switch_on = 0XFF30D000;
    public int color_switch_off = 0xFFD9D9D9;

    public int color_input_background = 0xFFFAFAFA;
    public int color_general = 0xFFFF855A;


    public int color_dark_blue_gray_text = 0XFF0F172A;
    public int color_blue_gray_text = 0XFF344155;
    /**
     * Same RGB as color_blue_gray_text, with alpha 0x23, 35 of 255, about 14 percent.
     */
    public int color_blue_gray_text_alpha = 0X23344155;
    public int color_light_blue_gray_text = 0XFF8292A9;
    public int color_medium_blue_gray_text = 0XFF65748B;

    public int color_text_without_destination = 0xFF353A45;
    public int color_input_accepted_validation_background = 0XFF27A727;

    /**
     * The map passed to the constructor; being private, getFields skips it, so the loop never
     * tries to overwrite it.
     */
    private Map<String, ?> mThemeData;
}
