/*
 * Holds a zone model with a growable list of child helpers, forming a tree. getInputZones returns
 * the list itself, so changes made through it change the helper.
 */
package com.lorbenix.jadvanced.assembly;

import java.util.ArrayList;

public class AssemblyZoneHelper {

    private AssemblyZoneModel model;

    private ArrayList inputZones;

    //////////////////////////////////////////////////////////////////////////

    public AssemblyZoneHelper(AssemblyZoneModel model){
        this.model = model;
        inputZones = new ArrayList();
    }

    //////////////////////////////////////////////////////////////////////////

    public void addInputZone(AssemblyZoneHelper zoneModel){
        inputZones.add(zoneModel);
    }

    public ArrayList getInputZones(){
        return inputZones;
    }

    //////////////////////////////////////////////////////////////////////////

}
