package co.garriren.core.coreutils.resourcemanager.data.object;

/** One country of a language: its key (e.g. "us") and title. */
public class CountryObject {
    public String key;
    public String title;

    public CountryObject(String key, String title) {
        this.key = key;
        this.title = title;
    }
}
