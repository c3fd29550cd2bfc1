/*
 * Zone model with named inputs; names and models pair by position.
 */
package com.lorbenix.jadvanced.assembly;

import java.util.List;

public interface InputAssemblyZoneModel extends AssemblyZoneModel {

    public List getInputNames();

    public List getInputModels();

}
