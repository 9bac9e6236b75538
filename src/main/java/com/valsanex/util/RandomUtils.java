/*
 * Picks up to count random elements by removing them from the given list and collecting them in a
 * new one.
 */
package com.valsanex.util;

import java.util.ArrayList;
import java.util.Random;

public class RandomUtils {

    /**
     * The source list is changed: with 5 items and count 3 it keeps 2, a count above its size
     * moves every item, and a count of 0 or less returns an empty list.
     */
    public static <T> ArrayList<T> randomList(ArrayList<T> list, int count) {
        ArrayList<T> newList = new ArrayList<T>();
        int size = count;
        if (list.size() < count) {
            size = list.size();
        }
        for (int i = 0; i < size; ++i) {
            Random random = new Random();
            newList.add(list.remove(random.nextInt(list.size())));
        }
        return newList;
    }

}
