package app.resources.ids;

import co.garriren.city.R;

/** Dimension resources of the wallet's cards and bottom sheets. */
public final class ResourceIds {

    /** BalanceModuleDetail's corner radius. */
    public static final int dimension = R.dimen.wallet_balance_card_radius;
    /** Top corners of the wallet's bottom sheets. */
    public static final int cornerRadius = R.dimen.wallet_sheet_corner_radius;
    public static final int cornerRadiusRes = R.dimen.wallet_sheet_corner_radius;
}
