package com.lorbenix.common.util;

/**
 * Classes implementing this interface are expected to compare themselves by value, not by
 * reference. What this means, this interface would not be useful to use with classes that do not
 * override (or provide) an equals(Object) method.
 */
public interface ComparableByValue {
    /**
     * This method should do a comparison by value.
     * 
     * @param o
     * @return 0 if equals, -1 if less, 1 if greater.
     */
    public int compareByValue(Object o);
}
