/*
 * Supplies a Stoppable object through one accessor.
 */
package com.lorbenix.common.util;

public interface StoppableProvider {

    public Stoppable getStoppable();
    
}
