package com.lorbenix.jadvanced.modular;

/**
 * Marker. Ensures that any
 * {@link com.lorbenix.jadvanced.modular.ModuleFrame} implementation is ignored during
 * a typical <code>ModuleContainerPanel</code> maximizeAll operation.
 *
 */

public interface ModuleDefProperty_IgnoreMaximize {
}
