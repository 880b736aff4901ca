/*
 * Stores and reads account fields as Account rows through DBFlow, each row tagged with a fixed key
 * string, and keeps an in-memory copy of the account id. Writers build a fresh Account and call
 * save(). Readers select a single row by key alone, ignoring role and account id, and turn missing
 * or blank values into "". The account id row keeps its id in the accountId column rather than
 * value, and the static field mirrors it only after setAccountId or getAccountId. clear() drops
 * every row and resets that copy.
 */
package app.cache;

import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import app.database.Account;
import app.database.AccountAdapter;
import co.garriren.core.KakManager;

/**
 * Keeps account data as Account rows, one key per row, always with role "role". Getters return ""
 * when no row matches or its value is null or empty.
 */
public class AccountStore {

    /**
     * In-memory copy of the account id, written by setAccountId and by a successful getAccountId,
     * and reset by clear. saveAccountId never writes it, so it can lag the table.
     */
    public static String accountId = "";

    /**
     * Stores the id in the ACCOUNT_ID row's accountId column and leaves value unset; getAccountId
     * reads that column.
     */
    public static void saveAccountId(String accountId) {
        Account account = new Account();
        account.role = "role";
        account.key = "ACCOUNT_ID";
        account.accountId = accountId;
        account.save();
    }

    /**
     * Writes the same row as saveAccountId, but first updates the static copy, so it matches
     * without a later getAccountId call.
     */
    public static void setAccountId(String accountId) {
        AccountStore.accountId = accountId;

        Account account = new Account();
        account.role = "role";
        account.key = "ACCOUNT_ID";
        account.accountId = accountId;
        account.save();
    }

    // Sets the value on the first stored row (the account row), in the object and then in the table.
    public static void updateFirstValue(String value) {
        // There is no filter here; on an empty table this is null and nothing changes.
        Account account = SQLite.select(AccountAdapter.allColumns).from(Account.class).querySingle();
        if (account != null) {
            account.value = value;
            account.update();
            // After updating that one row, this also sets value on every row sharing its key. It
            // runs asynchronously, so it may finish after the method returns.
            SQLite.update(Account.class).set(AccountAdapter.valueColumn.eq(value)).where(AccountAdapter.keyColumn.eq(account.key)).async().execute();
        }
    }

    /**
     * Each save method tags its row with the id KakManager returns, not the static copy here; the
     * getters never filter on that id.
     */
    public static void saveUserId(String UserId) {

        Account userId = new Account();
        userId.accountId = KakManager.getAccountId();
        userId.role = "role";
        userId.key = "USER_ID";
        userId.value = UserId;
        userId.save();
    }

    public static void saveName(String name) {
        Account nameObj = new Account();
        nameObj.accountId = KakManager.getAccountId();
        nameObj.role = "role";
        nameObj.key = "NAME";
        nameObj.value = name;
        nameObj.save();
    }

    public static void saveMessengerUserName(String messengerUserName) {
        Account messengerUserNameObj = new Account();
        messengerUserNameObj.accountId = KakManager.getAccountId();

        messengerUserNameObj.role = "role";
        messengerUserNameObj.key = "MESSENGER_USER_NAME";
        messengerUserNameObj.value = messengerUserName;
        messengerUserNameObj.save();
    }


    public static void saveYearBirth(String yearBirth) {
        Account yearBirthObj = new Account();
        yearBirthObj.accountId = KakManager.getAccountId();
        yearBirthObj.role = "role";
        yearBirthObj.key = "YEAR_BIRTH";
        yearBirthObj.value = yearBirth;
        yearBirthObj.save();
    }

    public static void saveGender(String gender) {
        Account genderObj = new Account();
        genderObj.accountId = KakManager.getAccountId();
        genderObj.role = "role";
        genderObj.key = "GENDER";
        genderObj.value = gender;
        genderObj.save();
    }

    public static void saveUserBio(String bio) {
        Account userBio = new Account();
        userBio.accountId = KakManager.getAccountId();
        userBio.role = "role";
        userBio.key = "USER_BIO";
        userBio.value = bio;
        userBio.save();
    }

    public static void saveUserIdAuth(String userIdAuth) {
        Account userIdAuthObj = new Account();
        userIdAuthObj.accountId = KakManager.getAccountId();
        userIdAuthObj.role = "role";
        userIdAuthObj.key = "USER_ID_AUTH";
        userIdAuthObj.value = userIdAuth;
        userIdAuthObj.save();
    }

    public static String getToken() {
        // The query filters on key only; if several TOKEN rows exist, querySingle yields one of
        // them. Example: a TOKEN row whose value is null or "" makes this return "", the same as
        // having no row.
        Account token = SQLite.select(AccountAdapter.allColumns).from(Account.class).where(AccountAdapter.keyColumn.eq("TOKEN")).querySingle();

        if (token != null && token.value != null && !token.value.equals("")) {
            return token.value;
        } else {
            return "";
        }
    }

    public static String getUserIdAuth() {
        Account userIdAuth = SQLite.select(AccountAdapter.allColumns).from(Account.class).where(AccountAdapter.keyColumn.eq("USER_ID_AUTH")).querySingle();

        if (userIdAuth != null && userIdAuth.value != null && !userIdAuth.value.equals("")) {
            return userIdAuth.value;
        } else {
            return "";
        }
    }

    public static String getUserId() {
        Account userId = SQLite.select(AccountAdapter.allColumns).from(Account.class).where(AccountAdapter.keyColumn.eq("USER_ID")).querySingle();

        if (userId != null && userId.value != null && !userId.value.equals("")) {
            return userId.value;
        } else {
            return "";
        }
    }

    public static String getAccountId() {
        Account id = SQLite.select(AccountAdapter.allColumns).from(Account.class).where(AccountAdapter.keyColumn.eq("ACCOUNT_ID")).querySingle();

        // Checks the accountId column, not value, since saveAccountId and setAccountId never set
        // value.
        if (id != null && id.accountId != null && !id.accountId.equals("")) {
            // The log runs before the assignment below, so it prints the copy as it was before
            // this read.
            Log.d("accountId", "getAccountId: " + accountId);
            // Refreshes the static copy on each successful read; on a miss the copy is left
            // unchanged.
            AccountStore.accountId = id.accountId;
            return id.accountId;
        } else {
            return "";
        }
    }

    public static String getYearBirth() {
        Account yearBirth = SQLite.select(AccountAdapter.allColumns).from(Account.class).where(AccountAdapter.keyColumn.eq("YEAR_BIRTH")).querySingle();

        if (yearBirth != null && yearBirth.value != null && !yearBirth.value.equals("")) {
            return yearBirth.value;
        } else {
            return "";
        }
    }

    public static String getGender() {
        Account gender = SQLite.select(AccountAdapter.allColumns).from(Account.class).where(AccountAdapter.keyColumn.eq("GENDER")).querySingle();

        if (gender != null && gender.value != null && !gender.value.equals("")) {
            return gender.value;
        } else {
            return "";
        }
    }

    public static String getAvatar() {
        Account avatar = SQLite.select(AccountAdapter.allColumns).from(Account.class).where(AccountAdapter.keyColumn.eq("AVATAR")).querySingle();

        if (avatar != null && avatar.value != null && !avatar.value.equals("")) {
            return avatar.value;
        } else {
            return "";
        }
    }

    public static void saveToken(String token) {
        Account tokenObj = new Account();
        tokenObj.accountId = KakManager.getAccountId();
        tokenObj.role = "role";
        tokenObj.key = "TOKEN";
        tokenObj.value = token;
        tokenObj.save();
    }

    public static void saveAvatar(String avatarBio) {
        Account avatar = new Account();
        avatar.accountId = KakManager.getAccountId();
        avatar.role = "role";
        avatar.key = "AVATAR";
        avatar.value = avatarBio;
        avatar.save();
    }

    public static String getName() {
        Account name = SQLite.select(AccountAdapter.allColumns).from(Account.class).where(AccountAdapter.keyColumn.eq("NAME")).querySingle();

        if (name != null && name.value != null && !name.value.equals("")) {
            return name.value;
        } else {
            return "";
        }
    }

    /**
     * Forgets the signed-out account: every account row and the cached id.
     */
    public static void clear() {
        // Resets the copy before the delete, which removes rows of every key, including
        // ACCOUNT_ID, so a later getAccountId returns "" until an id is saved again.
        accountId = "";
        SQLite.delete(Account.class).execute();
    }
}
