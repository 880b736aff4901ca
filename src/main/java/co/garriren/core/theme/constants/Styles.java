/*
 * Empty class kept by @Keep; it declares no members.
 */
package co.garriren.core.theme.constants;

import androidx.annotation.Keep;

@Keep
public class Styles {

}
