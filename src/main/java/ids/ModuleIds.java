package ids;

import co.garriren.city.R;

/** View ids of the home screen's wallet card (WalletCard: balance label, amount and currency). */
public final class ModuleIds {

    private ModuleIds() {
    }

    public static final int balanceLabel = R.id.balanceLabel;
    public static final int balanceAmount = R.id.balanceAmount;
    public static final int balanceCurrency = R.id.balanceCurrency;
}
