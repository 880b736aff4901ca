/*
 * Holds one int resource id, assigned once in the static initializer.
 */
package app.map5;

public final class ResourceIds {
	public static final int styleResId;

	static {
		styleResId = 2131886102;
	}
}
