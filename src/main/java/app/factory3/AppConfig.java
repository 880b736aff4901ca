package app.factory3;

/** The wallet module's fixed values: its service id and the two verification levels. */
public class AppConfig {

    /** The wallet's service id (the home's module key and the push service id for the wallet). */
    public static final String projectId = "60f2a19b62022a283a11551f";
    /** The level of a user who has not been verified. */
    public static final String baseKey = "base";
    /** The level once a verification is accepted. */
    public static final String verifiedLevel = "verified";

    public static String getProjectId() {
        return projectId;
    }

    public static String getBaseKey() {
        return baseKey;
    }

    public static String getVerifiedLevel() {
        return verifiedLevel;
    }
}
