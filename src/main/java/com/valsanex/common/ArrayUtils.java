/*
 * Linear scan that reports whether an int array holds a value; an empty array gives false.
 */
package com.valsanex.common;

public class ArrayUtils {

    public static boolean contains(int[] array, int i) {
        for (int j = 0; j < array.length; j++) {
            if (array[j] == i)
                return true;
        }
        return false;
    }

}
