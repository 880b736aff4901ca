package co.garriren.core.coreutils.utils;

/**
 * The parts of a config set's name that config discovery asks for: app, environment and platform
 * (see ApiConnector.ApiUrlBuilder.buildUrl).
 */
public final class ApiRetrieverConfig {

    private ApiRetrieverConfig() {
    }

    public enum AppType {
        CITY("city"),
        WALLET("wallet"),
        MESSENGER("messenger"),
        TRANSPORTATION("transportation"),
        AUTHENTICATE("authenticate");

        private final String value;

        AppType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** The app with this name, or null when there is none. */
        public static AppType getApp(String name) {
            for (AppType type : values()) {
                if (type.value.equalsIgnoreCase(name)) return type;
            }
            return null;
        }
    }

    /** Build environments; the key is GarrirenBuildConfig.ENVIRONMENT's value. */
    public enum Environment2 {
        ALPHA("alpha"),
        BETA("beta"),
        WIP("wip"),
        PRO("pro");

        private final String key;

        Environment2(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return key;
        }

        /** The environment with this key, or null when there is none. */
        public static Environment2 getEnv(String key) {
            for (Environment2 env : values()) {
                if (env.key.equalsIgnoreCase(key)) return env;
            }
            return null;
        }
    }

    public enum Platform {
        ANDROID("android");

        private final String value;

        Platform(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
