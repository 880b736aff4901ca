/*
 * Exposes two layout ids, one set in a static block and one read from R.
 */
package app.resources.ids;

public final class LayoutIds {

    public static final int layoutId;
    public static final int customTab = co.garriren.city.R.layout.money_custom_tab;

    static {
        {
            layoutId = 2131427365;
        }
    }

}
