package com.lorbenix.jadvanced.modular;

/**
 * Marker. Ensures that the JavaInternalFrame is not accounted for during any
 * cascade or tile operation. "Not-accounted-for" meaning it will never be
 * asked to move nor be assigned a size and location.
 *
 */

public interface ModuleDefProperty_IgnoreCascadeAndTile {
}
