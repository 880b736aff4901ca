package app.resources.ids;

/**
 * Styleable attribute arrays and attribute indices into them.
 */
public final class StyleableIds {
	/** Attribute ids of the first styleable. */
	public static final int[] firstAttrSet;

	/** Attribute ids of the second styleable. */
	public static final int[] secondAttrSet;

	/** Indices into the first styleable. */
	public static final int firstSetLowIndex;

	public static final int firstSetMidIndex;

	public static final int firstSetHighIndex;

	/** Indices into the second styleable. */
	public static final int secondSetLowIndex;

	public static final int secondSetMidIndex;

	public static final int secondSetHighIndex;

	static {
		{
			// 18 entries in ascending order; positions 7, 8 and 10 are read through the first-set
			// indices, so inserting an entry before position 10 shifts them.
			firstAttrSet = new int[]{16843039, 16843840, 2130968670, 2130968683, 2130968684, 2130968685, 2130968686,
					2130968687, 2130968689, 2130968690, 2130968692, 2130969102, 2130969576, 2130969578, 2130969579,
					2130969582, 2130969721, 2130969724};
			// 8 entries in ascending order; the second-set indices 0, 6 and 7 must stay below 8,
			// and 7 is the last slot.
			secondAttrSet = new int[]{16843039, 2130968622, 2130968644, 2130968667, 2130968670, 2130968671,
					2130968987, 2130969472};
			// Each index only means something for its own array; firstSetHighIndex 10 is out of
			// range for secondAttrSet.
			firstSetLowIndex = 7;
			firstSetMidIndex = 8;
			firstSetHighIndex = 10;
			secondSetLowIndex = 0;
			secondSetMidIndex = 6;
			secondSetHighIndex = 7;
		}
	}
}
