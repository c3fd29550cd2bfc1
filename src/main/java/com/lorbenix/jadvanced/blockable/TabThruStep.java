/*
 * Step type used for TabThruControl tabs and StackedTabThruStep slots.
 */
package com.lorbenix.jadvanced.blockable;

import com.lorbenix.common.control.StepInSequence;
import com.lorbenix.jadvanced.modular.ModuleDefinition;

public interface TabThruStep extends ModuleDefinition, StepInSequence
{
}
