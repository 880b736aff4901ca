/*
 * Declares an empty class with no members, which @Keep keeps through code shrinking.
 */
package co.garriren.core.kak.event_handler

import androidx.annotation.Keep

@Keep
class KakEventHandler
