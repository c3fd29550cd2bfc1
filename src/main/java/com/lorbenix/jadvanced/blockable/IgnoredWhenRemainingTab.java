package com.lorbenix.jadvanced.blockable;

// This is a marker interface.

// A TabThruStep implements this interface when its verification and
// initialization may be skipped while the remaining tabs are verified.

public interface IgnoredWhenRemainingTab
{
}
