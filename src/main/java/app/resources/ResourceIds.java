/*
 * Holds two public constants, an int set to zero and a one-element int array.
 */
package app.resources;

 public final class ResourceIds {
        public static final int unset = 0;

        public static final int[] attrs = new int[]{2130969818};
    }
