/*
 * Cycles endlessly through a fixed list of ints, resumable after a given value.
 */
package com.valsanex.util;

public class ToggleHelper {

    public static class IntToggle {
        int[] mNumberArray;
        int mIndex = 0;

        public IntToggle(int... numbers) {
            mNumberArray = numbers;
        }

        public void init(int number) {
            mIndex = 0;
            for (int i = 0; i < mNumberArray.length; i++) {
                if (number == mNumberArray[i]) {
                    // Points one past the match, so numbers 1,2,3 and init(2) yield 3 then 1; an
                    // unmatched number restarts at the first.
                    mIndex = i + 1;
                    break;
                }
            }
        }

        public int getToggleValue() {
            return mNumberArray[(mIndex++) % mNumberArray.length];
        }
    }

}
