package com.lorbenix.jadvanced.resource;

import java.util.Comparator;

/**
 * Compares objects by their toString() values, ignoring case; null sorts first.
 */
public class ToStringComparator implements Comparator {

    public ToStringComparator() {
    }

    /**
     * The equals method in this comparator will just say everything is not
     * equal.
     */
    public boolean equals(Object obj) {
        return false;
    }

    public int compare(Object obj1, Object obj2) {
        // Nulls sort before any non-null, and two nulls are equal. Otherwise "abc" and "ABC"
        // compare as 0.
        if (obj1 == null && obj2 == null)
            return 0;
        if (obj1 == null)
            return -1;
        if (obj2 == null)
            return 1;
        return obj1.toString().compareToIgnoreCase(obj2.toString());
    }

}
