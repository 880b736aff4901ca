package app.cache;

import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import app.database.Account2;
import app.database.AccountAdapter;
import co.garriren.core.KakManager;

/**
 * Keeps account data as Account2 rows, one key per row, always with role "role". Getters return ""
 * when no row matches or its value is null or empty.
 */
public class AccountStore {

    /**
     * Cached account id. Only setAccountId and a successful getAccountId set it, and it stays ""
     * otherwise.
     */
    public static String accountId = "";

    /**
     * Stores the id in the accountId column, leaves value unset, and does not change the cached
     * field.
     */
    public static void saveAccountId(String accountId) {
        Account2 account = new Account2();
        account.role = "role";
        account.key = "ACCOUNT_ID";
        account.accountId = accountId;
        account.save();
    }

    /**
     * Writes the same row as saveAccountId, after first updating the cached field.
     */
    public static void setAccountId(String accountId) {
        AccountStore.accountId = accountId;

        Account2 account = new Account2();
        account.role = "role";
        account.key = "ACCOUNT_ID";
        account.accountId = accountId;
        account.save();
    }

    // Sets the value on the first stored row (the account row), in the object and then in the table.
    public static void updateFirstValue(String value) {
        Account2 account = SQLite.select(AccountAdapter.allColumns).from(Account2.class).querySingle();
        // With an empty table nothing is written.
        if (account != null) {
            account.value = value;
            account.update();
            // async() runs this update off the calling thread, so a read made right after may
            // still see old values.
            SQLite.update(Account2.class).set(AccountAdapter.valueColumn.eq(value)).where(AccountAdapter.keyColumn.eq(account.key)).async().execute();
        }
    }

    public static void saveUserId(String UserId) {

        Account2 userId = new Account2();
        // The accountId column comes from KakManager, not from the cached field here. The other
        // save methods do the same.
        userId.accountId = KakManager.getAccountId();
        userId.role = "role";
        userId.key = "USER_ID";
        userId.value = UserId;
        userId.save();
    }

    public static void saveName(String name) {
        Account2 nameObj = new Account2();
        nameObj.accountId = KakManager.getAccountId();
        nameObj.role = "role";
        nameObj.key = "NAME";
        nameObj.value = name;
        nameObj.save();
    }

    public static void saveMessengerUserName(String messengerUserName) {
        Account2 messengerUserNameObj = new Account2();
        messengerUserNameObj.accountId = KakManager.getAccountId();

        messengerUserNameObj.role = "role";
        messengerUserNameObj.key = "MESSENGER_USER_NAME";
        messengerUserNameObj.value = messengerUserName;
        messengerUserNameObj.save();
    }


    public static void saveYearBirth(String yearBirth) {
        Account2 yearBirthObj = new Account2();
        yearBirthObj.accountId = KakManager.getAccountId();
        yearBirthObj.role = "role";
        yearBirthObj.key = "YEAR_BIRTH";
        yearBirthObj.value = yearBirth;
        yearBirthObj.save();
    }

    public static void saveGender(String gender) {
        Account2 genderObj = new Account2();
        genderObj.accountId = KakManager.getAccountId();
        genderObj.role = "role";
        genderObj.key = "GENDER";
        genderObj.value = gender;
        genderObj.save();
    }

    public static void saveUserBio(String bio) {
        Account2 userBio = new Account2();
        userBio.accountId = KakManager.getAccountId();
        userBio.role = "role";
        userBio.key = "USER_BIO";
        userBio.value = bio;
        userBio.save();
    }

    public static void saveUserIdAuth(String userIdAuth) {
        Account2 userIdAuthObj = new Account2();
        userIdAuthObj.accountId = KakManager.getAccountId();
        userIdAuthObj.role = "role";
        userIdAuthObj.key = "USER_ID_AUTH";
        userIdAuthObj.value = userIdAuth;
        userIdAuthObj.save();
    }

    public static String getToken() {
        // querySingle returns one matching row, so if several rows share a key only one of them is
        // read.
        Account2 token = SQLite.select(AccountAdapter.allColumns).from(Account2.class).where(AccountAdapter.keyColumn.eq("TOKEN")).querySingle();

        if (token != null && token.value != null && !token.value.equals("")) {
            return token.value;
        } else {
            return "";
        }
    }

    public static String getUserIdAuth() {
        Account2 userIdAuth = SQLite.select(AccountAdapter.allColumns).from(Account2.class).where(AccountAdapter.keyColumn.eq("USER_ID_AUTH")).querySingle();

        if (userIdAuth != null && userIdAuth.value != null && !userIdAuth.value.equals("")) {
            return userIdAuth.value;
        } else {
            return "";
        }
    }

    public static String getUserId() {
        Account2 userId = SQLite.select(AccountAdapter.allColumns).from(Account2.class).where(AccountAdapter.keyColumn.eq("USER_ID")).querySingle();

        if (userId != null && userId.value != null && !userId.value.equals("")) {
            return userId.value;
        } else {
            return "";
        }
    }

    public static String getAccountId() {
        // Unlike the other getters, this reads the accountId column rather than value.
        Account2 id = SQLite.select(AccountAdapter.allColumns).from(Account2.class).where(AccountAdapter.keyColumn.eq("ACCOUNT_ID")).querySingle();

        if (id != null && id.accountId != null && !id.accountId.equals("")) {
            // This logs the cached field before it is refreshed, so it shows the previous id.
            Log.d("accountId", "getAccountId: " + accountId);
            AccountStore.accountId = id.accountId;
            return id.accountId;
        } else {
            return "";
        }
    }

    public static String getYearBirth() {
        Account2 yearBirth = SQLite.select(AccountAdapter.allColumns).from(Account2.class).where(AccountAdapter.keyColumn.eq("YEAR_BIRTH")).querySingle();

        if (yearBirth != null && yearBirth.value != null && !yearBirth.value.equals("")) {
            return yearBirth.value;
        } else {
            return "";
        }
    }

    public static String getGender() {
        Account2 gender = SQLite.select(AccountAdapter.allColumns).from(Account2.class).where(AccountAdapter.keyColumn.eq("GENDER")).querySingle();

        if (gender != null && gender.value != null && !gender.value.equals("")) {
            return gender.value;
        } else {
            return "";
        }
    }

    public static String getAvatar() {
        Account2 avatar = SQLite.select(AccountAdapter.allColumns).from(Account2.class).where(AccountAdapter.keyColumn.eq("AVATAR")).querySingle();

        if (avatar != null && avatar.value != null && !avatar.value.equals("")) {
            return avatar.value;
        } else {
            return "";
        }
    }

    public static void saveToken(String token) {
        Account2 tokenObj = new Account2();
        tokenObj.accountId = KakManager.getAccountId();
        tokenObj.role = "role";
        tokenObj.key = "TOKEN";
        tokenObj.value = token;
        tokenObj.save();
    }

    public static void saveAvatar(String avatarBio) {
        Account2 avatar = new Account2();
        avatar.accountId = KakManager.getAccountId();
        avatar.role = "role";
        avatar.key = "AVATAR";
        avatar.value = avatarBio;
        avatar.save();
    }

    public static String getName() {
        Account2 name = SQLite.select(AccountAdapter.allColumns).from(Account2.class).where(AccountAdapter.keyColumn.eq("NAME")).querySingle();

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
        accountId = "";
        SQLite.delete(Account2.class).execute();
    }
}
