/*
 * Holds mutable static build settings, each starting empty or zero except SKIP_AUTH_TOKEN, which
 * defaults to true, and STARTUP_ENDPOINT, which holds a relative request path.
 */
package co.garriren.core;

import androidx.annotation.Keep;

@Keep
public class GarrirenBuildConfig {
    public static boolean DEBUG;
    public static int IS_DRIVER;
    public static String APPLICATION_ID = "";
    public static String ROLE = "";
    public static String MODULE_NAME = "";
    public static String MODULE_ID = "";
    public static String BUILD_TYPE = "";
    public static String FLAVOR = "";
    public static int VERSION_CODE;
    public static String VERSION_NAME = "";
    public static boolean SKIP_AUTH_TOKEN = true;
    public static String ENVIRONMENT = "";
    public static String STARTUP_ENDPOINT = "User/GetStartUpInfo";
}
