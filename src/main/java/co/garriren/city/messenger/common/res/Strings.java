/*
 * Holds the app's user-facing text as public static fields on one class, so any code can read a
 * label, toast, dialog or notification string directly without an Android Context or resource
 * lookup. Most of the text is Persian, while the notification-channel and notification-body
 * strings are English. Some entries are format patterns with %s placeholders that callers fill in
 * with String.format. The fields are not final, so code anywhere can reassign them at runtime, and
 * every later read sees the new text.
 */
package co.garriren.city.messenger.common.res;

import androidx.annotation.Keep;

/**
 * The androidx Keep annotation stops code shrinkers such as R8 from removing or renaming this
 * class. Because the fields are non-final rather than compile-time constants, they are not inlined
 * into the classes that read them, so those reads always go through these fields.
 */
@Keep
public class Strings {
    /**
     * This pattern has one %s placeholder for the phone number. For example,
     * String.format(add_user_dialog_message, "0912...") puts the number in place of %s and leaves
     * the rest of the sentence unchanged.
     */
    public static String  add_user_dialog_message = "فلان کس با شماره %s در سرویس اکمی ثبت نام نکرده است. میتوانید او را به اکمی دعوت کنید.";
    public static String add = "اضافه کردن";
    public static String cancel = "لغو";
    /**
     * The %s here is followed by two spaces, so a formatted value such as 3 comes out with a
     * double gap before the following word.
     */
    public static String days_ago = "%s  روز پیش";
    public static String delete = "حذف";
    public static String delete_channel = "حذف کانال";
    public static String enter_mobile_for_otp = "برای ورود به پیام رسان، شماره همراه خود را وارد کنید، تا کد تایید برایتان ارسال شود.";
    public static String edit = "ویرایش";
    public static String edited = "ویرایش شده";
    public static String gallery = "گالری";
    /**
     * Unlike days_ago and weeks_ago, this string and minutes_ago contain no %s. String.format
     * returns them unchanged and ignores any extra argument, so a count shown next to them has to
     * be joined on separately.
     */
    public static String hours_ago = "ساعت پیش";
    public static String incorrect_mobile = "شماره تلفن صحیح نیست";
    /**
     * The %s placeholder sits between Persian guillemets, so the inserted value, such as a channel
     * name, appears quoted inside the sentence.
     */
    public static String join = "پیوستن به کانال « %s »";
    public static String join_to_channel = "پیوستن به کانال";
    public static String leave_channel = "ترک کانال";
    public static String minutes_ago = "دقیقه پیش";
    public static String mute = "بی صدا کردن";
    public static String name = "نام";
    public static String report_channel = "گزارش کانال";
    public static String report_channel_title = "این کانال را به AcmeChat می دهید؟";
    public static String report_channel_text = "آخرین پیام های این کانال به AcmeChat ارسال می شود.";
    public static String share_channel = "ارسال به بقیه";
    public static String swipe_to_cancel = "برای لغو بکشید";
    public static String toast_empty_channel_name = "نام کانال نباید خالی باشد";
    public static String toast_message_time_out = "امکان تغییر وجود ندارد(۲ دقیقه از عمر پیام سپری شده است)";
    public static String toast_empty_user_name = "نام کاربر نباید خالی باشد";
    public static String toast_short_user_name = "نام کاربر نباید کمتر از ۳ حرف باشد";
    public static String toast_error_occured = "مشکلی پیش آمده";
    public static String toast_telete_channel = "این کانال حذف شده است";
    public static String toast_chat_not_available = "امکان چت وجود ندارد";
    public static String share_to = "ارسال به";
    public static String voice_message = "پیام صوتی";
    public static String weeks_ago = "%s هفته پیش";
    public static String your_info = "اطلاعات شما";
    public static String yesterday = "دیروز";
    public static String unmute = "صدادار کردن";
    public static String image = "عکس ";
    public static String file = "فایل";
    public static String member = "عضو";
    public static String mobile = "موبایل";
    public static String update_done = "بروز رسانی انجام شد";
    public static String user_name = "نام کاربری";
    public static String create_channel = "ایجاد کانال";
    public static String send_report = "ارسال گزارش";
    public static String garriren_admin = "اکمی";
    public static String channel_info = "اطلاعات کانال";
    public static String news_channel_info = "با ایجاد یک کانال خبری میتونید، تعداد زیادی از مخاطبین تان را از موضوعاتی با خبرسازید و همیشه آنها را به روز نگه دارید.";
    public static String what_is_news_channel = "اصلا کانال خبری چیه؟";
    public static String about_channel = "درباره کانال";
    public static String empty_message = "هنوز پیامی وجود ندارد";

    // PreLogin
    public static String enter_otp = "رمز یکبار مصرف ارسال شده به شماره تلفن زیر را وارد کنید ";
    public static String garriren_messenger = "پیام رسان اکمی";
    public static String continue_to = "ادامه";
    public static String otp = "رمز یکبار مصرف";
    public static String wrong_otp = "رمز اشتباه وارد شده است";
    public static String welcom = "به اکمی خوش آمدید";
    public static String enter_full_name_fun = "اسم و فامیل خودتون رو برامون بنویسید";
    public static String ask_name_fun = "تو رو چی صدا کنم…!؟";
    public static String select_years_of_birth = "سال تولد خودتون رو انتخاب کنید";
    public static String sex = "جنسیت";
    public static String man = "مرد";
    public static String woman = "زن";
    public static String years_of_birth = "سال تولد";

    //FAB
    public static String about_me = "درباره من";
    public static String short_distances = "فاصله ها کوتاه تر";
    public static String invite = "دعوت کردن";
    public static String back = "برگشت";
    public static String contacts = "مخاطبین";
    public static String main_title = "گفتگوها";
    public static String search = "جستجو";

    //Search
    public static String unknown = "نمیگم";

    //Contact
    public static String contact = "مخاطب";
    /**
     * The backslash escapes make the double quotes part of the string, so the displayed text shows
     * the quoted app name literally.
     */
    public static String contact_permission_title = "\"Acme App\" برای دسترسی به مخاطبین شما به مجوز احتیاج دارد تا بفهمد کدام یک از آنها در گپ اکمی وجود دارند";
    public static String contact_permission_message = "باید بدانید داده های جمع آوری شده از مخاطبین شما به سرور acme ارسال می شود و اطلاعات شما در سرورهای ما ایمن است و هرگز برای هدف دیگری از آنها استفاده نمی شود";
    public static String allow = "اجازه می دهم";
    public static String dont_allow = "خیر";
    public static String invite_unregistered_users_title = "مخاطبینی که در پیام رسان اکمی ثبت نام نکرده اند را مشاهده میکنید، البته میتوانید از آنها برای پیوستن به اکمی، دعوت کنید.";

    //AVENUE
    public static String online = "آنلاین";
    public static String offline = "آفلاین";
    public static String write_some_message = "پیامی بنویسید";
    public static String add_new_contact = "اضافه کردن مخاطب جدید";

    //General
    public static String unblock = "رفع انسداد";
    public static String block = "مسدود کردن";
    public static String extra_text_empty_layer = "با فرستادن اولین پیام لذت ارتباط را تجربه کنید";
    public static String block_chat = "شما این کاربر را مسدود کرده اید که نتواند برایتان پیامی ارسال کند.";
    public static String skipe = "بی خیال";
    public static String button_title_empty_layer = "دعوت از دوستان";
    public static String login = "ورود";
    public static String save = "ذخیره";
    public static String empty_contact = "هنوز مخاطبی وجود ندارد";
    public static String unregister_user = "شخص ثبت نام نکرده است";
    public static String copy = "کپی";
    public static String undo = "واگرد";
    public static String reply = "پاسخ دادن";
    /**
     * This field is typed CharSequence rather than String, unlike the surrounding fields. It can
     * be passed where a CharSequence is expected, but assigning it to a String variable needs
     * toString().
     */
    public static CharSequence media_player_status_playing = "Playing";
    public static String  report_contact = "گزارش مخاطب";
    public static String report_contact_text = "آخرین پیام های این مخاطب به AcmeChat ارسال می شود.";
    public static String report_contact_title = "این مخاطب را به AcmeChat می دهید؟";
    public static String location = "مکان";

    //Push
    public static String notification_channel_name = "Channel";
    public static String notification_channel_description = "Channel Description";
    public static String notification_bot_name = "Bot";
    public static String notification_bot_description = "Bot Description";
    public static String notification_private_name = "Private";
    public static String notification_private_description = "Private Description";
    public static String notification_group_name = "Group";
    public static String notification_group_description = "Group Description";
    public static String notification_secret_name = "Secret";
    public static String notification_secret_description = "Secret Description";

    /**
     * This string and the secret-message title contain no placeholders, so they can be shown
     * without passing anything through String.format.
     */
    public static String notification_you_have_a_new_message = "You have a new message";
    public static String notification_you_have_a_new_secret_message_title = "Secret Message";

    /**
     * Each of these patterns has two %s placeholders that String.format fills in order: the first
     * argument goes into the leading %s and the second into the trailing one. For example,
     * format(pattern, "Sara", "10:30") yields "Sara sent text message at 10:30". Passing only one
     * argument throws MissingFormatArgumentException.
     */
    public static String notification_sent_text_message_at = "%s sent text message at %s";
    public static String notification_sent_image_message_at = "%s sent image at %s";
    public static String notification_sent_video_message_at = "%s sent video at %s";
    public static String notification_sent_voice_message_at = "%s sent voice at %s";
    public static String notification_sent_audio_message_at = "%s sent audio at %s";
    /**
     * Each of these patterns takes exactly one %s, at the start, for the sender. Unlike the "at"
     * variants above, they carry no time.
     */
    public static String notification_sent_you_text_message = "%s sent you text message";
    public static String notification_sent_you_image_message = "%s sent you image";
    public static String notification_sent_you_video_message = "%s sent you video";
    public static String notification_sent_you_voice_message = "%s sent you voice";
    public static String notification_sent_you_audio_message = "%s sent you audio";
    public static String notification_sent_you_sticker_message = "%s sent you sticker";
}
