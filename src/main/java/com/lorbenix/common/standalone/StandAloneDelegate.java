/*
 * Implemented by delegate classes; coupleToStandAlone receives the owner right after construction.
 */
package com.lorbenix.common.standalone;

public interface StandAloneDelegate {

    public void coupleToStandAlone(StandAlone standAlone);

}
