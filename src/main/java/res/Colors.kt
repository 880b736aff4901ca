package res

import co.garriren.city.R

/** Colour resources of the wallet's top-up screen. */
object Colors {
    /** Tint of the balance card's icon. */
    @JvmField val iconColor = R.color.money_icon
}
