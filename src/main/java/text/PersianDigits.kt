package text

import app.ui.style.UiUtils

/** Digits as the server takes them (UiUtils.toPersianDigits). */
fun String.toPersianDigits(): String = UiUtils.toPersianDigits(this)
