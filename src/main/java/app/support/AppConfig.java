package app.support;

/**
 * Process-wide values the shell sets while it starts and reads later. Some names say little about
 * what they hold: authToken is the API address from config discovery, userId the file-server
 * address, buildNumber the gender-list version, baseUrl the app's share link.
 */
public class AppConfig {

    /** The module whose API key the app's requests carry (the home's, until a module opens). */
    public static String apiKey = "600431ee2d8e22e0061eaf6d";
    public static boolean isOfflineMode = false;
    public static boolean isDebugBuild = false;
    public static String authToken = "";
    public static String userId = "";
    public static int buildNumber = 0;
    public static String baseUrl = "";
    public static String supportPhone = "";

    public static String getApiKey() {
        return apiKey;
    }

    public static void setApiKey(String value) {
        apiKey = value;
    }

    public static void setDebugBuild(boolean value) {
        isDebugBuild = value;
    }

    public static String getAuthToken() {
        return authToken;
    }

    public static void setAuthToken(String value) {
        authToken = value;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String value) {
        userId = value;
    }

    public static int getBuildNumber() {
        return buildNumber;
    }

    public static void setBuildNumber(int value) {
        buildNumber = value;
    }

    public static void setBaseUrl(String value) {
        baseUrl = value;
    }

    public static void setSupportPhone(String value) {
        supportPhone = value;
    }
}
