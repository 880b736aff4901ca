/*
 * Keeps a snapshot of the device's mobile contacts and broadcasts it inside the app each time the
 * observed content changes. Each sync clears the shared contacts list, walks every contact and
 * reads only the first phone row of those that have a phone. It keeps a number only if it parses
 * as a mobile number, then sends the list to the app's own package. The sync ends without a
 * broadcast if READ_CONTACTS is not granted or any step throws.
 */
package app.contacts2;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import co.garriren.city.messenger.data.object.ContactObject;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;

public class ContactObserver extends ContentObserver {
    public final Context context;
    /**
     * Shared between syncs and sent as a parcelable extra, so ContactObject must implement
     * Parcelable.
     */
    public final ArrayList<ContactObject> contacts = new ArrayList<>();

    public ContactObserver(
            Handler handler,
            Context context) {
        super(handler);
        this.context = context;
    }

    public void syncContacts(boolean selfChange) {
        try {
            // Changes reported as this observer's own are ignored.
            if (selfChange) {
                return;
            }
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Each sync broadcasts the phone book as it is now, not added to the last one.
            contacts.clear();
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cur = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // HAS_PHONE_NUMBER comes back as text; any value above zero means the contact has
                // phone rows to look up.
                int hasPhone = Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                if (hasPhone > 0) {
                    Cursor pCur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    // Only the first phone row of a contact is read; any further numbers for the
                    // same contact are skipped.
                    if (pCur != null && pCur.moveToNext()) {
                        String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (phoneNo != null && !phoneNo.isEmpty()) {
                            // One-character numbers are skipped; pCur is closed here because
                            // continue bypasses the close at the end of this branch.
                            if (phoneNo.length() < 2) {
                                pCur.close();
                                continue;
                            }
                            // Drop a leading trunk prefix before parsing.
                            if (phoneNo.charAt(0) == '0') {
                                phoneNo = phoneNo.substring(1);
                            }
                            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                            Phonenumber.PhoneNumber phoneNumber;
                            try {
                                // Numbers without a leading "+" are read as belonging to region
                                // "IR"; a number starting with "+" keeps its own country code.
                                phoneNumber = phoneUtil.parse(phoneNo, "IR");
                                int countryCode = phoneNumber.getCountryCode();
                                long nationalNumber = phoneNumber.getNationalNumber();
                                PhoneNumberUtil.PhoneNumberType phoneNumberType = phoneUtil.getNumberType(phoneNumber);
                                // Numbers typed as anything other than MOBILE, including
                                // FIXED_LINE_OR_MOBILE, are left out.
                                if (phoneNumberType == PhoneNumberUtil.PhoneNumberType.MOBILE) {
                                    // Country code 44 with national number 2071234567 gives
                                    // "+442071234567".
                                    String phone = "+" + countryCode + nationalNumber;
                                    contacts.add(new ContactObject(name, phone));
                                }
                            } catch (NumberParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (pCur != null) {
                        pCur.close();
                    }
                }
            }
            Intent intent = new Intent();
            intent.setAction("co.garriren.intent.action.PROCESS_RESPONSE");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Limiting the broadcast to this package keeps the contact list from reaching
            // receivers in other apps.
            intent.setPackage(context.getPackageName());
            intent.putParcelableArrayListExtra("contacts", contacts);
            context.sendBroadcast(intent);
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        syncContacts(selfChange);
    }

}
