/*
 * Turns currency codes and step keys into display text. Currency codes are matched against five
 * known codes regardless of case and replaced by localized strings. Steps are looked up through
 * the language manager, and the key itself is returned when no translation is found.
 */
package currency2

import app.locale.LanguageManager
import co.garriren.city.presentation.base.res.Strings

object CurrencyLocalizer {
    fun translateCurrency(str: String?): String {
        if (str == null || str == "") {
            return ""
        }
        // A code that matches none of the five comes back unchanged, e.g. "EUR" returns "EUR".
        var string = str
        if (string.toLowerCase() == "irt") {
            string = Strings.currency_irt
        } else if (string.toLowerCase() == "irp") {
            string = Strings.currency_irp
        } else if (string.toLowerCase() == "irr") {
            string = Strings.currency_irr
        } else if (string.toLowerCase() == "iqd") {
            string = Strings.currency_iqd
        } else if (string.toLowerCase() == "usd") {
            string = Strings.currency_usd
        }
        return string
    }

    fun localizeStep(step: String): String {
        val localizedString = LanguageManager.getLocalizedString("step_", step, "city")
        return if (localizedString == null || localizedString == "") {
            step
        } else localizedString
    }
}
