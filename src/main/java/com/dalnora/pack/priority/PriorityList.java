/*
 * Keeps one shared static list of PriorityItem entries, built in the static initializer, whose
 * items compare by priority alone.
 */
package com.dalnora.pack.priority;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PriorityList {

    public static List<PriorityItem> items;

    private static AtomicBoolean started = new AtomicBoolean(false);


    static {
        items = new ArrayList<>();
    }

    public static class PriorityItem implements Comparable {

        public String name;
        public int priority = -1;
        public int group = 0;


        @Override
        public int compareTo(Object o) {
            PriorityItem item = (PriorityItem) o;
            return comparePriority(item);
        }

        public int comparePriority(PriorityItem item) {
            // Subtraction gives ascending order: priority 3 against 5 returns -2, so 3 sorts
            // first, and unset items keep -1 and precede zero.
            return priority - item.priority;
        }

    }
}
