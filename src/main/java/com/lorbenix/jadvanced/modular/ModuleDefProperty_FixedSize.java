package com.lorbenix.jadvanced.modular;

/**
 * Marker. Ensures that the JavaInternalFrame is not resized.
 */

public interface ModuleDefProperty_FixedSize {
}
