package app.startup;

/**
 * Holds the string resource id used to recognise initializer meta-data entries.
 */
public final class StartupResources {

    // String resource whose value marks a provider meta-data entry as an initializer.
    public static final int metadataValueRes = 2131951645;
}
