/*
 * Exposes an object's stratification as a string for callers to read.
 */
package com.lorbenix.common.control;

public interface IsStratified {

   public String getStratification();

}
