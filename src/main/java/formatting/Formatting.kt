package formatting

/** An address with one space after each comma, for a notification line. */
fun String?.formatCommas(): String? =
    this?.split(",")?.joinToString(", ") { it.trim() }
