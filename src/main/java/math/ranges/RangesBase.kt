package math.ranges

/**
 * Base class of the range utility functions.
 */
open class RangesBase
