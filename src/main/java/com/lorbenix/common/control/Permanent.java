package com.lorbenix.common.control;

/**
 * Permanent marks the implementing class as "permanently set." The application
 * is most likely expected to hang on to instances of a "Permanent", because it
 * may take advantage of the implementation of the Singleton Pattern. Such an
 * implementation usually has a "Factory Method" which would be used to reset an
 * instance to it's default state. This would allow an object which has such a
 * "reset" method to not have to persist it again.
 */
public interface Permanent {

}
