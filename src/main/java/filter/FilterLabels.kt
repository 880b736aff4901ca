package filter

import co.garriren.city.wallet.presentation.base.utils.Strings

/** Titles of the transaction filter groups, by the group's key (time, type, action, status). */
class FilterLabels private constructor() {

    fun label(key: String?): String = when (key) {
        "time" -> Strings.filter_title_time
        "type" -> Strings.filter_title_type
        "action" -> Strings.filter_title_action
        "status" -> Strings.filter_title_status
        else -> key.orEmpty()
    }

    companion object {
        @JvmStatic
        val instance = FilterLabels()
    }
}
