/*
 * Orders slot ids for preloading.
 */
package com.lannevel.union.sdk.manager;

import java.util.Collections;
import java.util.List;

public final class PriorityOrder {
    /**
     * Sorts the ids in place, ascending.
     */
    public static void sort(List<Long> slotIds) {
        Collections.sort(slotIds);
    }
}
