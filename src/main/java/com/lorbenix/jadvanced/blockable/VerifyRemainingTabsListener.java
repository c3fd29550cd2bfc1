package com.lorbenix.jadvanced.blockable;

/**
 * Listener notified when the verification of the remaining tabs has completed.
 */
public interface VerifyRemainingTabsListener {

    /**
     * Called when the verification of the remaining tabs has completed.
     * @param closeTab true if the active tab should be closed
     */
    public void verifyRemainingTabsCompleted(boolean closeTab);

}
