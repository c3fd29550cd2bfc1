package com.lorbenix.jadvanced.resource;

/**
 * <p>This wrapper implementation of Comparable allows you to enter an
 * alternate string representation of your associated Comparable object.
 *
 * <p>Hence you can keep sorting/searching functionality associated with your
 * Comparable as normal, and just use this wrapper to alter your output
 * representation through exposure to the toString() implementation of the
 * wrapped object.
 * 
 */
public class AlternateDisplayable implements Comparable {

    private Comparable value;
    private String text;

    /**
     *
     * @param value Value used to generate tests for (field parameter) equality and comparison.
     * @param text Alternate string representation of the parameter (value)
     */
    public AlternateDisplayable(Comparable value, String text) {
        // The wrapped value must not be null, since equality, hash code and ordering all delegate
        // to it.
        if (value == null)
            throw new IllegalArgumentException("value can't be null");
        this.value = value;
        this.text = text;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Another wrapper is unwrapped and the values compared; any other object is compared directly
     * with the value. The display text never affects equality.
     */
    public boolean equals(Object otherField) {
        if (otherField instanceof AlternateDisplayable) {
            return value.equals(((AlternateDisplayable) otherField).getValue());
        }
        else
            return value.equals(otherField);
    }

    public int hashCode() {
        return value.hashCode();
    }

    /**
     * Returns the alternate text, which may be null.
     */
    public String toString() {
        return text;
    }

    /**
     * Ordering comes from the wrapped value alone; the display text plays no part.
     */
    public int compareTo(Object otherField) {
        if (otherField instanceof AlternateDisplayable) {
            return value.compareTo(((AlternateDisplayable) otherField).getValue());
        }
        return value.compareTo(otherField);
    }
}
