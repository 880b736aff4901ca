package app.res.ids2;

import co.garriren.city.R;

public final class ViewIds {

    /**
     * R is not imported, so it resolves to this package's R class.
     */
    public static final int containerId = R.id.container;
}
