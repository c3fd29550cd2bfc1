/*
 * Names the delegate class that StandAlone_Abstract loads by reflection.
 */
package com.lorbenix.common.standalone;

public interface StandAlone {

    public String declareStandAloneDelegateClassname();
}
