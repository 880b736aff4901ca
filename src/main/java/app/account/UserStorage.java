/*
 * Persists a signed-in user's profile as separate key/value rows through DBFlow's SQLite query
 * builder and reads them back one key at a time. saveLoginData fans a LoginModel out into many
 * rows, using the user name as account id and an empty role. The single-field savers and
 * saveProfileFields later overwrite individual keys for the same id. Readers match on key, account
 * id and role, so a value written with role "" is found only when the caller passes "" as role.
 * getData is the exception: it matches on key alone.
 */
package app.account;

import app.data.AccountModel;
import app.data.AccountModelAdapter;

import co.garriren.core.kak.data.api.model.LoginModel;
import co.garriren.core.kak.res.Strings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * Key/value store of account data in the AccountModel table; each row holds accountId, role, key
 * and value. Readers return "" for a missing row, a null value or an empty value, so callers
 * cannot tell these cases apart.
 */
public class UserStorage {

    /**
     * Shared instance, created lazily by getInstance on the first call; the field is public, so
     * other code can also replace or clear it.
     */
    public static UserStorage instance;

    public static UserStorage getInstance() {
        if (instance == null) instance = new UserStorage();
        return instance;
    }

    /**
     * Removes every row in the table, for all accounts and roles, not just the current user.
     */
    public void deleteAll() {
        SQLite.delete(AccountModel.class).execute();
    }

    /**
     * Returns the JSON written under DATA by saveLoginData. The query filters on key only, so if
     * rows for several accounts exist, querySingle returns one of them and this code does not
     * choose which. Query exceptions are swallowed and give "".
     */
    public String getData() {
        String result = "";
        try {
            AccountModel model = SQLite.select(AccountModelAdapter.ALL_COLUMN_PROPERTIES)
                    .from(AccountModel.class).where(AccountModelAdapter.KEY.eq("DATA"))
                    .querySingle();
            if (model != null && model.value != null && !model.value.equals(""))
                result = model.value;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Same lookup as getValue with the key fixed to MOBILE.
     */
    public String getMobileValue(String accountId, String role) {
        try {
            AccountModel model = SQLite.select(AccountModelAdapter.ALL_COLUMN_PROPERTIES)
                    .from(AccountModel.class).where(AccountModelAdapter.KEY.eq("MOBILE"))
                    .and(AccountModelAdapter.ACCOUNT_ID.eq(accountId))
                    .and(AccountModelAdapter.ROLE.eq(role))
                    .querySingle();
            if (model != null && model.value != null && !model.value.equals(""))
                return model.value;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Unlike the other readers this one has no try/catch, so a database exception reaches the
     * caller instead of becoming "".
     */
    public String getToken(String accountId, String role) {
        AccountModel model = SQLite.select(AccountModelAdapter.ALL_COLUMN_PROPERTIES)
                .from(AccountModel.class).where(AccountModelAdapter.KEY.eq("TOKEN"))
                .and(AccountModelAdapter.ACCOUNT_ID.eq(accountId))
                .and(AccountModelAdapter.ROLE.eq(role))
                .querySingle();
        // full-table query; its result is not used
        SQLite.select(AccountModelAdapter.ALL_COLUMN_PROPERTIES)
                .from(AccountModel.class)
                .queryList();
        if (model != null && model.value != null && !model.value.equals(""))
            return model.value;
        return "";
    }

    /**
     * Generic reader behind the fixed-key getters; it pairs with saveValue, which writes the same
     * key, account and role triple.
     */
    public String getValue(String key, String accountId, String role) {
        try {
            AccountModel model = SQLite.select(AccountModelAdapter.ALL_COLUMN_PROPERTIES)
                    .from(AccountModel.class).where(AccountModelAdapter.KEY.eq(key))
                    .and(AccountModelAdapter.ACCOUNT_ID.eq(accountId))
                    .and(AccountModelAdapter.ROLE.eq(role))
                    .querySingle();
            if (model != null && model.value != null && !model.value.equals(""))
                return model.value;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * This saver and the ones below it all follow one pattern: role is "", so getValue with that
     * key, the id and "" reads the row back. The value is stored as given, even if it is null or
     * empty.
     */
    public void saveBio(String id, String value) {
        AccountModel model = new AccountModel();
        model.accountId = id;
        model.role = "";
        model.key = "BIO";
        model.value = value;
        model.save();
    }

    public void saveBirthDay(String id, String value) {
        AccountModel model = new AccountModel();
        model.accountId = id;
        model.role = "";
        model.key = "BIRTH_DAY";
        model.value = value;
        model.save();
    }

    public void saveDisplayUserName(String id, String value) {
        AccountModel model = new AccountModel();
        model.accountId = id;
        model.role = "";
        model.key = "DISPLAY_USER_NAME";
        model.value = value;
        model.save();
    }
    public void saveFullName(String id, String value) {
        AccountModel model = new AccountModel();
        model.accountId = id;
        model.role = "";
        model.key = "FULL_NAME";
        model.value = value;
        model.save();
    }
    public void saveGender(String id, String value) {
        AccountModel model = new AccountModel();
        model.accountId = id;
        model.role = "";
        model.key = "GENDER";
        model.value = value;
        model.save();
    }
    public void saveNationalCode(String id, String value) {
        AccountModel model = new AccountModel();
        model.accountId = id;
        model.role = "";
        model.key = "NATIONAL_CODE";
        model.value = value;
        model.save();
    }
    public void saveRegion(String id, String value) {
        AccountModel model = new AccountModel();
        model.accountId = id;
        model.role = "";
        model.key = "REGION";
        model.value = value;
        model.save();
    }
    public void saveAvatar(String id, String value) {
        AccountModel model = new AccountModel();
        model.accountId = id;
        model.role = "";
        model.key = "AVATAR";
        model.value = value;
        model.save();
    }
    /**
     * Flattens a login response into rows keyed by field name, all under accountId = data.userName
     * and role "". One AccountModel object is reused: only key and value change between save()
     * calls, so each call writes the current pair. The whole data object is also kept as JSON
     * under DATA for getData. Null text fields become "", except FULL_NAME, which falls back to
     * Strings.empty_name_title.
     */
    public void saveLoginData(LoginModel model, String captchaId) {
        AccountModel userModel = new AccountModel();
        userModel.accountId = model.data.userName;
        userModel.role = "";
        userModel.key = "DATA";
        userModel.value = new Gson().toJson(model.data);
        userModel.save();

        userModel.key = "AVATAR";
        userModel.value = (model.data.avatar != null ? model.data.avatar : "");
        userModel.save();

        userModel.key = "EMAIL";
        userModel.value = (model.data.email != null ? model.data.email : "");
        userModel.save();

        userModel.key = "FULL_NAME";
        userModel.value = (model.data.fullName != null ? model.data.fullName : Strings.empty_name_title);
        userModel.save();

        // A null auth object gives an empty TOKEN; getToken then returns "" just as it does for a
        // missing row.
        userModel.key = "TOKEN";
        userModel.value = (model.data.auth != null ? model.data.auth.token : "");
        userModel.save();

        userModel.key = "MOBILE";
        userModel.value = (model.data.mobile != null ? model.data.mobile : "");
        userModel.save();

        userModel.key = "USER_NAME";
        userModel.value = (model.data.userName != null ? model.data.userName : "");
        userModel.save();

        userModel.key = "NATIONAL_CODE";
        // Stored as is with no null fallback; the readers turn a null value into "".
        userModel.value = (model.data.nationalCode);
        userModel.save();

        userModel.key = "BIRTH_DAY";
        userModel.value = (model.data.birthDay != null ? model.data.birthDay : "");
        userModel.save();

        userModel.key = "DISPLAY_USER_NAME";
        userModel.value = (model.data.displayUserName != null ? model.data.displayUserName : "");
        userModel.save();

        userModel.key = "GENDER";
        // Gender and region are objects serialized with Gson, so their rows hold JSON text rather
        // than plain strings.
        userModel.value = (model.data.gender != null ? new Gson().toJson(model.data.gender) : "");
        userModel.save();

        userModel.key = "BIO";
        userModel.value = (model.data.bio != null ? model.data.bio : "");
        userModel.save();

        userModel.key = "READ_ONLY";
        // The boolean is encoded as "1" or "0".
        userModel.value = (model.data.readOnly ? "1" : "0");
        userModel.save();

        userModel.key = "REGION";
        userModel.value = (model.data.region != null ? new Gson().toJson(model.data.region) : "");
        userModel.save();

        // AUTH_HEADER bundles the token with the captcha id; with auth null and captchaId "abc" it
        // stores {"token":"","identificationCode":"abc"}.
        JsonObject authHeader = new JsonObject();
        authHeader.addProperty("token", model.data.auth != null ? model.data.auth.token : "");
        authHeader.addProperty("identificationCode", captchaId);

        userModel.key = "AUTH_HEADER";
        userModel.value = authHeader.toString();
        userModel.save();

    }



    /**
     * Updates only the fields that are non-null and non-empty, so passing "" or null for a field
     * leaves its stored row untouched. One model object is reused across the saves with role "".
     * Gender is written as given here, not serialized with Gson as it is in saveLoginData.
     */
    public void saveProfileFields(
            String accountId,
            String fullName,
            String nationalCode,
            String gender,
            String birthDay
    ) {
        AccountModel model = new AccountModel();
        model.accountId = accountId;
        model.role = "";
        if (fullName != null && !fullName.equals("")) {
            model.key = "FULL_NAME";
            model.value = fullName;
            model.save();
        }
        if (nationalCode != null && !nationalCode.equals("")) {
            model.key = "NATIONAL_CODE";
            model.value = nationalCode;
            model.save();
        }
        if (gender != null && !gender.equals("")) {
            model.key = "GENDER";
            model.value = gender;
            model.save();
        }
        if (birthDay != null && !birthDay.equals("")) {
            model.key = "BIRTH_DAY";
            model.value = birthDay;
            model.save();
        }
    }


    /**
     * Generic writer: unlike the fixed-key savers it takes the role from the caller, and it writes
     * the value unchanged, including null.
     */
    public void saveValue(String key, String value, String accountId, String role) {
        AccountModel model = new AccountModel();
        model.accountId = accountId;
        model.role = role;
        model.value = value;
        model.key = key;
        model.save();
    }

}
