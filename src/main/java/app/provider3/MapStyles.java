package app.provider3;

/**
 * The transportation module's running state, shared by its screens: the role and service the
 * module was opened with (from MainFragment's arguments), the values StartUpInfo gives (file
 * server, push service id, transportation id), the map style, and trip flags. The callers read
 * the same values under several names; each name below reads the one value it stands for.
 */
public final class MapStyles {

    private MapStyles() {
    }

    private static int roleId;
    /** The service id the module runs for. */
    public static int serviceId;
    /** The role id, as the host's PageRangeEvent calls it. */
    public static int startPage;
    /** PageRangeEvent's pair (role id, service id) for the passenger's in-trip badge. */
    public static int MIN_CLIENT_IN_TRIP_RANGE;
    public static int MAX_CLIENT_IN_TRIP_RANGE;
    private static int cityId;

    /** Push service id from StartUpInfo: pushes whose service id matches are the module's. */
    public static String activeServiceId;
    public static String PUSH_SERVICE_ID;

    private static String transportationId;
    private static String fileServer;
    private static String fileServerPath;
    private static String styleUrl = "asset://style_latin.json";
    /** The map style url. */
    public static String mapStyle = styleUrl;
    private static String pin;
    private static boolean onTrip;
    private static boolean servant;
    private static String serviceType;

    public static boolean requestInProgress;
    public static boolean tripActiveState;
    public static String deviceId;
    public static String environment;

    /** The same values seen as one object. */
    public static final Holder holder = new Holder();
    public static final Holder styleHolder = holder;
    public static final Holder mapStyleHolder = holder;
    public static final Holder instance = holder;

    public static int getRoleId() {
        return roleId;
    }

    public static int getTripRole() {
        return roleId;
    }

    public static void setRoleId(int id) {
        roleId = id;
        startPage = id;
        MIN_CLIENT_IN_TRIP_RANGE = id;
    }

    public static int getServiceId() {
        return serviceId;
    }

    public static int serviceId() {
        return serviceId;
    }

    public static int startPage() {
        return startPage;
    }

    public static void setServiceId(int id) {
        serviceId = id;
        MAX_CLIENT_IN_TRIP_RANGE = id;
    }

    public static int getCityId() {
        return cityId;
    }

    public static void setTransportationId(String id) {
        transportationId = id;
    }

    public static String getTransportationId() {
        return transportationId;
    }

    public static void setPushServiceId(String id) {
        activeServiceId = id;
        PUSH_SERVICE_ID = id;
    }

    public static String getNotificationTag() {
        return activeServiceId;
    }

    public static void setFileServer(String server) {
        fileServer = server;
    }

    public static void setFileServerPath(String path) {
        fileServerPath = path;
    }

    public static String getBaseUrl() {
        return fileServer;
    }

    public static void setStyleUrl(String url) {
        styleUrl = url;
        mapStyle = url;
    }

    public static String getStyle() {
        return styleUrl;
    }

    public static String getMapStyle() {
        return styleUrl;
    }

    public static String defaultStyle() {
        return styleUrl;
    }

    public static String currentStyle() {
        return styleUrl;
    }

    public static boolean isStyleLoaded() {
        return styleUrl != null;
    }

    public static void setPin(String value) {
        pin = value;
    }

    public static String getPin() {
        return pin;
    }

    public static void setOnTrip(boolean value) {
        onTrip = value;
    }

    public static boolean isOnTrip() {
        return onTrip;
    }

    public static void setServant(boolean value) {
        servant = value;
    }

    /** True while a request is being shown to the driver. */
    public static boolean isEnabled() {
        return requestInProgress;
    }

    public static String device() {
        return deviceId;
    }

    public static String platform() {
        return "android";
    }

    public static String getPlatform() {
        return platform();
    }

    /** The map preferences of the current service. */
    public static final class MapPrefs {
        private MapPrefs() {
        }

        public static String serviceType() {
            return serviceType;
        }

        public static String mapStyle() {
            return styleUrl;
        }
    }

    public static final class Holder {
        Holder() {
        }

        public int getStartPage() {
            return startPage;
        }

        public int getServiceId() {
            return serviceId;
        }

        public String getNotificationServiceId() {
            return activeServiceId;
        }

        public String baseUrl() {
            return fileServer;
        }

        public String getBaseUrl() {
            return fileServer;
        }

        public String getbaseUrl() {
            return fileServer;
        }

        public String style() {
            return styleUrl;
        }

        public String defaultStyle() {
            return styleUrl;
        }
    }
}
