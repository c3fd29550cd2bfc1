package com.lorbenix.jadvanced.window;

/**
 * Base behavior Interface for MenuItem/Window controls
 * 
 */
public interface WindowControl {

}
