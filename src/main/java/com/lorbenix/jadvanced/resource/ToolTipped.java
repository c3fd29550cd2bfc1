/*
 * Declares one method through which an object supplies its tooltip text.
 */
package com.lorbenix.jadvanced.resource;

public interface ToolTipped {
    public String getToolTip();
}
