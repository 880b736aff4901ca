/*
 * Static helpers for the messenger UI: runtime permission requests and checks, timestamp
 * normalization and relative-time labels, country lookup from the SIM, media folder resolution
 * under external storage, MIME and path lookup for URIs, digit-script conversion, and file reading
 * with an in-memory byte cache. Most methods stand alone. A few pieces are shared: fileCache,
 * which loadFileBytes fills and reads by file name; getMediaDirectory, which the per-type file
 * helpers and fileExists build on; and MessengerManager's context, used where no context is passed
 * in. loadFileBytes and deleteTempFiles do their file work on AsyncTask worker threads and finish
 * later.
 */
package ui.common;

import app.locale.CalendarUtils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.presentation.login.view.components.dialog.Country;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import messenger.core.MessengerManager;

import base.BaseFragment;

import app.view.callbacks.ValueHolder;

import androidx.core.content.ContextCompat;

import chat.permission.ContactPermissionDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CommonUtils {

    /**
     * Holds file contents keyed by file name only, so two files with the same name in different
     * folders share one entry. It is a plain HashMap and nothing here removes entries, so it grows
     * with each distinct file name loaded.
     */
    public static final Map<String, byte[]> fileCache = new HashMap<>();

    /**
     * Only a permanent denial shows the dialog that leads to settings. The grant callback does
     * nothing, and the rationale callback continues the request.
     */
    public static void requestContactsPermission(Context context) {
        Dexter.withContext(context)
                .withPermission(Manifest.permission.READ_CONTACTS)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        if (permissionDeniedResponse.isPermanentlyDenied()) {
                            // This dialog is built only after a permanent denial, when asking
                            // again would not show the system prompt. Its allow button goes
                            // through openAppSettings, which needs an Activity context.
                            ContactPermissionDialog dialog = ContactPermissionDialog.create(context, new ContactPermissionDialog.ContactPermissionListener() {
                                @Override
                                public void onAllowClicked(ContactPermissionDialog dialog1) {
                                    CommonUtils.openAppSettings(context);
                                    dialog1.dismiss();
                                }

                                @Override
                                public void onDenyClicked(ContactPermissionDialog dialog1) {
                                    dialog1.dismiss();
                                }
                            });
                            dialog.setCancelable(true);
                            dialog.show();
                            // The title, message and button texts are applied after show(), so
                            // they are set on a dialog that is already on screen.
                            dialog.setTitleText("Messenger");
                            dialog.setMessage("This app needs permission to use this feature. You can grant them in app settings");
                            dialog.setAllowText("GOTO SETTINGS");
                            dialog.setDenyText("Cancel");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Asks for both storage permissions at once. The outcome arrives in the activity's
     * onRequestPermissionsResult with the given requestCode.
     */
    public static void requestStoragePermission(Activity activity, Context context, int requestCode) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Requests only while the fragment is non-null and visible, and otherwise does nothing. The
     * request goes through the host activity, so the result is delivered there with requestCode.
     */
    public static void requestFragmentStoragePermission(Fragment fragment, Context context, int requestCode) {
        if (fragment != null) {
            if (fragment.isVisible()) {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(fragment.requireActivity(), permissions, requestCode);
            }
        }
    }

    /**
     * Zero-pads single digits for clock display, e.g. 7 gives "07" and 42 gives "42".
     */
    public static String twoDigit(int number) {
        String q = number < 10 ? "0" + number : number + "";
        return q + "";
    }

    /**
     * Right-pads the decimal digits with zeros up to 13 digits, which turns a seconds value into
     * milliseconds. For example, 1234567890 has 10 digits, so three zeros are appended, giving
     * 1234567890000. Values with 13 or more digits come back unchanged.
     */
    public static long normalizeTimestamp(long timestamp) {
        String text = String.valueOf(timestamp);
        int length = String.valueOf(timestamp) == null ? 0 : text.length();
        for (int currentLength = 13 - length; currentLength > 0; currentLength--) {
            text = text + "0";
        }
        return Long.parseLong(text);
    }

    /**
     * Returns the same map as fileCache but untyped, so callers must cast its values to byte[].
     */
    public static Map getCache() {
        return fileCache;
    }

    /**
     * Delivers a file's bytes to valueHolder. A cached entry for the file name is handed over at
     * once, but the file is still read again in the background, so the holder can receive two
     * values. A missing file yields the fixed fallback array from the background step. A read
     * exception yields null, which onPostExecute also replaces with that array.
     */
    public static void loadFileBytes(final File file, final ValueHolder<byte[]> valueHolder) {
        try {
            if (file != null && file.exists()) {
                if (getCache().containsKey(file.getName()) && valueHolder != null) {
                    valueHolder.setValue((byte[]) getCache().get(file.getName()));
                }
            }
            // doInBackground runs on a worker thread, while onPostExecute runs back on the main
            // thread, so cache writes and setValue happen there.
            new AsyncTask<Void, byte[], byte[]>() {
                @Override
                public void onPreExecute() {
                    if (file != null) {
                        Log.e("convertFileToBytes ", file.getName());
                    }
                }

                @Override
                public byte[] doInBackground(Void... arg0) {
                    try {
                        if (file != null && file.exists()) {
                            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                            try (InputStream inputStream = new FileInputStream(file)) {

                                byte[] buffer = new byte[1024];
                                int len;
                                // read returns -1 at end of stream, which ends the copy; each pass
                                // appends up to 1024 bytes.
                                while ((len = inputStream.read(buffer)) >= 0) {
                                    byteBuffer.write(buffer, 0, len);
                                }
                            }
                            // returning byteBuffer transferred into byte[]
                            return byteBuffer.toByteArray();
                        } else {
                            return new byte[]{
                                    0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 4, 0
                            };
                        }
                    } catch (Exception e) {
                        return null;
                    }
                }

                @Override
                public void onPostExecute(byte[] result1) {
                    if (valueHolder != null) {
                        // A result is cached only when a holder was given, because this whole
                        // block is skipped for a null valueHolder.
                        if (getCache() != null && file != null) {
                            if (result1 != null) {
                                getCache().put(file.getName(), result1);
                            }
                        }
                        if (result1 == null) {
                            valueHolder.setValue(new byte[]{
                                    0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 4, 0
                            });

                        } else {
                            valueHolder.setValue(result1);
                        }
                    }
                }
            }.execute();
        } catch (Exception ignore) {
            // An exception while checking the cache or starting the task still answers the holder,
            // with the same fallback array.
            if (valueHolder != null) {
                valueHolder.setValue(new byte[]{
                        0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 4, 0
                });
            }
        }
    }

    /**
     * Divides by the density scale densityDpi / 160. At 320 dpi the scale is 2, so 100 px gives 50
     * dp.
     */
    public static float pxToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Parses text with milliseconds and a literal Z as UTC, then formats that instant in GMT+3:30
     * and parses the resulting text again in the device's default zone. For an input at 00:00 UTC
     * the intermediate text reads 03:30, and the returned Date is 03:30 in the default zone. Null
     * or empty input returns null, and a failed first parse leaves the result null.
     */
    public static Date parseUtcDate(final String dateString) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date parsed = null;
        if (dateString != null) {
            if (!dateString.isEmpty()) {
                try {
                    parsed = sourceFormat.parse(dateString);
                    sourceFormat.setTimeZone(TimeZone.getTimeZone("GMT+3:30"));
                    String x = sourceFormat.format(parsed);
                    if (x == null)
                        x = "";
                    parsed = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(x);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            } else parsed = null;
        } else parsed = null;
        return parsed;
    }

    /**
     * Builds a chat-list time label from a timestamp in seconds or milliseconds, normalized by
     * normalizeTimestamp. The day gap compares whole days since the epoch, so day boundaries fall
     * at UTC midnight. The same day gives HH:mm in the default zone and one day gives the
     * yesterday string. Two to seven days give a day count, 8 to 14 days a week count (10 days
     * gives 10 / 7 = 1), and anything older a formatted date that includes the year when it
     * differs from the current one. A future timestamp gives a negative gap and an empty string.
     */
    public static String formatMessageTime(long diff) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(normalizeTimestamp(diff));
        long diffDays = TimeUnit.MILLISECONDS.toDays(CalendarUtils.now()) - TimeUnit.MILLISECONDS.toDays(normalizeTimestamp(diff));
        if (diffDays == 0) {
            return twoDigit(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigit(calendar.get(Calendar.MINUTE));
        } else if (diffDays == 1) {
            return Strings.yesterday;
        } else if (diffDays > 1 && diffDays <= 7) {
            return String.format(Strings.days_ago, diffDays);
        } else if (diffDays > 7 && diffDays <= 14) {
            return String.format(Strings.weeks_ago, diffDays / 7);
        } else if (diffDays > 14) {
            return CalendarUtils.formatDate(diff, !CalendarUtils.isSameYear(CalendarUtils.now(), diff));
        } else return "";
    }

    /**
     * Looks up a country in Country.COUNTRIES by its upper-cased code. Null or empty input and an
     * unknown code return null.
     */
    public static Country findCountryByCode(Context ctx, String code) {
        if (code == null || code.equals("")) {
            return null;
        } else {
            code = code.toUpperCase();
        }
        // The probe Country carries the code, so both sides of the comparison go through getCode.
        Country country = new Country(ctx);
        country.setCode(code);

        int index = -1;
        // The loop keeps scanning after a hit, so when codes repeat the last match wins.
        for (Country o : Country.COUNTRIES) {
            if (country.getCode().equals(o.getCode())) {
                index = Country.COUNTRIES.indexOf(o);
            }
        }

        if (index < 0) {
            return null;
        } else {
            return Country.COUNTRIES.get(index);
        }
    }

    /**
     * Picks the country from the SIM's ISO code. It falls back to United States when the context
     * is null, no SIM is present, or the code is not in the list. On success the lookup runs
     * twice: once to test and once to return.
     */
    public static Country getUserCountry(Context context) {
        Country defCountry = new Country("US", "United States", "1", "\uD83C\uDDFA\uD83C\uDDF8");
        if (context == null) {
            return defCountry;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager.getSimState() != TelephonyManager.SIM_STATE_ABSENT && findCountryByCode(context, manager.getSimCountryIso()) != null) {
            return findCountryByCode(context, manager.getSimCountryIso());
        } else {
            return defCountry;
        }
    }

    /**
     * Builds a path under the document media folder without creating the file itself. It relies on
     * getMediaDirectory not returning null.
     */
    public static File getDocumentFile(String name) {
        File file = getMediaDirectory("document");
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file + File.separator + name);
    }

    /**
     * Works like getDocumentFile, but under the image folder.
     */
    public static File getImageFile(String name) {
        File file = getMediaDirectory("image");
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file + File.separator + name);
    }

    /**
     * A content URI asks the ContentResolver for the provider's type. Any other scheme uses the
     * extension found in the URI string, lower-cased. Either path can return null when no type is
     * known.
     */
    public static String getMimeType(Uri uri, Context context) {
        String mimeType;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Always uses the external storage root, not the cache directory that getMediaDirectory uses
     * on API 30 and above, and creates the appdata folder if it is missing.
     */
    public static File getAppDirectory() {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        File file = new File(dir + "appdata");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Resolves and creates the appdata folder for video, image, voice, audio or document; any
     * other type maps to document. On API 30 and above the base is the app's first external cache
     * directory, and before that it is the external storage root. It proceeds when the storage
     * state is unknown or starts with the mounted value, which also matches the read-only mounted
     * state. It returns null when storage is not mounted, no base exists or creation throws.
     */
    public static File getMediaDirectory(String type) {
        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            Log.d("TAG", "getParentFileByType: ");
        }
        if (state == null || state.startsWith(Environment.MEDIA_MOUNTED)) {
            try {
                File f = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    File[] dirs = MessengerManager.getContext().getExternalCacheDirs();
                    if (dirs.length > 0) f = dirs[0];
                } else {
                    f = Environment.getExternalStorageDirectory();
                }
                if (f != null) {
                    File file;
                    String appFolderPath = f.getAbsolutePath() + File.separator;
                    if (type.equals("video")) {
                        file = new File(appFolderPath + "appdata/video");
                    } else if (type.equals("image")) {
                        file = new File(appFolderPath + "appdata/image");
                    } else if (type.equals("voice")) {
                        file = new File(appFolderPath + "appdata/voice");
                    } else if (type.equals("audio")) {
                        file = new File(appFolderPath + "appdata/audio");
                    } else if (type.equals("document")) {
                        file = new File(appFolderPath + "appdata/document");
                    } else {
                        file = new File(appFolderPath + "appdata/document");
                    }
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    return file;
                }
            } catch (Exception e) {
                Log.d("TAG", "getParentFileByType: ");
            }
        }
        return null;
    }

    public static String getPathFromUri(String uri, Activity activity) {
        Uri uri_ = Uri.parse(uri);
        Cursor cursor = activity.getContentResolver().query(uri_, null, null, null, null);
        if (cursor == null) {
            return uri_.getPath();
        } else {
            try {
                // Reads the DATA column of the first row. A null cursor, an empty result or a
                // missing column falls back to the URI's own path.
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (!cursor.moveToFirst() || idx < 0) {
                    return uri_.getPath();
                }
                return cursor.getString(idx);
            } finally {
                // Closing in finally covers both return paths inside the try.
                cursor.close();
            }
        }
    }

    /**
     * Prepares a MediaPlayer synchronously on the caller's thread to read the duration in
     * milliseconds. Any failure returns 0, and the player is released whenever it was created.
     */
    public static long getAudioDuration(File file) {
        long duration = 0;
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(file.getAbsolutePath());
            mp.prepare();
            duration = mp.getDuration();
        } catch (Exception ignore) {
        } finally {
            if (mp != null) {
                mp.release();
            }
        }
        return duration;
    }

    /**
     * Works like getDocumentFile, but under the voice folder.
     */
    public static File getVoiceFile(String name) {
        File file = getMediaDirectory("voice");
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file + File.separator + name);
    }

    public static boolean hasRecordAudioPermission() {
        // Checked against MessengerManager's context, so no caller context is needed.
        if (ContextCompat.checkSelfPermission(MessengerManager.getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static boolean hasStoragePermission() {
        // True only when both the read and the write storage permissions are granted.
        if (ContextCompat.checkSelfPermission(MessengerManager.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(MessengerManager.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Hides the soft keyboard attached to the view's window; a null context or view does nothing.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardFor(BaseFragment fragment) {
        if (fragment != null) {
            // requireContext and requireView throw when the fragment is not attached or has no
            // view, so call this only while the fragment's view exists.
            Context context = fragment.requireContext();
            View view = fragment.requireView();
            hideKeyboard(context, view);
        }
    }

    public static boolean fileExists(String type, String fileName, String extension) {
        // Checks for fileName directly inside the type's media folder, which requires
        // getMediaDirectory to return non-null.
        File file = new File(getMediaDirectory(type).getPath() + File.separator + fileName);
        return file.exists();
    }

    public static boolean isNumeric(String str) {
        // Only ASCII 0-9 pass. The empty check matters because the pattern's * would also match an
        // empty string.
        return str != null && !str.equals("") && str.matches("^[0-9]*$");
    }

    /**
     * Converts ASCII digits through toPersianDigits, then keeps only characters from the
     * ten-character digit table and drops everything else. For "12-ab3", only the converted forms
     * of 1, 2 and 3 remain.
     */
    public static String extractPersianDigits(String persianNumber) {
        if (persianNumber == null || persianNumber.equals("")) {
            return "";
        }
        String persianStringNumber = toPersianDigits(persianNumber);
        String normalizedNumber = "";

        for (char character : persianStringNumber.toCharArray()) {
            // Each character is compared against all ten table entries; since the entries differ,
            // a character is appended at most once.
            for (int index = 0; index < 10; index++) {

                char persianDigit = "۰۱۲۳۴۵۶۷۸۹".charAt(index);
                if (character == persianDigit) {
                    normalizedNumber += character;
                }
            }
        }
        // No ASCII digits remain at this point, so this returns the filtered text unchanged, or an
        // empty string when nothing was kept.
        return toPersianDigits(normalizedNumber);
    }

    /**
     * Replaces each ASCII digit with the character at the same index in the digit table, one pass
     * per digit. Null or empty input returns an empty string.
     */
    public static String toPersianDigits(String number) {
        if (number == null || number.equals("")) {
            return "";
        }

        return number.replaceAll("0", "۰")
                .replaceAll("1", "۱")
                .replaceAll("2", "۲")
                .replaceAll("3", "۳")
                .replaceAll("4", "۴")
                .replaceAll("5", "۵")
                .replaceAll("6", "۶")
                .replaceAll("7", "۷")
                .replaceAll("8", "۸")
                .replaceAll("9", "۹");
    }

    /**
     * Opens this app's system settings page. The context must be an Activity because it is cast to
     * start the intent with request code 101.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        ((Activity) context).startActivityForResult(intent, 101);
    }

    /**
     * On a worker thread, walks the appdata tree from getAppDirectory breadth-first and deletes
     * every regular file whose name starts with tmp_; folders are kept.
     */
    public static void deleteTempFiles() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {

                File dir = getAppDirectory();
                if (dir != null && dir.exists()) {
                    List<File> stack = new LinkedList<>();
                    stack.add(dir);

                    while (!stack.isEmpty()) {
                        // remove(0) takes from the front while new folders are added at the back,
                        // so the list behaves as a queue.
                        File currentFile = stack.remove(0);
                        if (!currentFile.exists()) {
                            continue;
                        }

                        File[] files = currentFile.listFiles();
                        // listFiles returns null for unreadable folders or I/O errors, so those
                        // are skipped along with empty ones.
                        if (files == null || files.length == 0) {
                            continue;
                        }

                        for (File file : files) {
                            if (file.isDirectory()) {
                                stack.add(file);
                            } else if (file.isFile() && file.getName().startsWith("tmp_")) {
                                file.delete();
                            }
                        }
                    }
                }

                return null;
            }
        }.execute();
    }

    /**
     * Requests the microphone permission with the fixed request code 5000, which the activity's
     * result handler must match.
     */
    public static void requestRecordAudioPermission(Activity activity, Context context) {
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        ActivityCompat.requestPermissions(activity, permissions, 5000);
    }
}
