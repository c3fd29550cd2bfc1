package com.lorbenix.jadvanced.resource;

/**
 * By extending this class, you will have a protected void method called
 * initialize().
 */
public abstract class Inittable {

    /**
     * Subclasses put their setup steps here; this class never calls it itself.
     */
    protected abstract void initialize();

}
