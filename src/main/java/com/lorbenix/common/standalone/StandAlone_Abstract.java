/*
 * Builds a StandAlone's delegate by reflection from the class name a subclass declares, then
 * couples the new delegate back to this object before returning it. Exceptions raised along the
 * way end as an InitializationException, with the cause logged in some cases but never attached.
 */
package com.lorbenix.common.standalone;

import com.lorbenix.common.control.exception.InitializationException;
import com.lorbenix.common.logging.LoggingManager;

public abstract class StandAlone_Abstract implements StandAlone {

    public final StandAloneDelegate buildStandAloneDelegate() throws InitializationException {
        String name = null;
        try {
            name = declareStandAloneDelegateClassname();
            // The class needs a public no-argument constructor, or newInstance throws
            // InstantiationException or IllegalAccessException. A null name fails in forName and
            // lands in the last catch.
            Class cls = Class.forName(name);
            StandAloneDelegate delegate = (StandAloneDelegate)cls.newInstance();
            delegate.coupleToStandAlone(this);
            return delegate;
        }
        catch (InstantiationException e) {
            String msg = "Failed to instantiate delegate";
            LoggingManager.severe(StandAlone_Abstract.class, msg, e);
            throw new InitializationException(msg);
        }
        catch (IllegalAccessException e) {
            String msg = "Illegal access to delegate";
            LoggingManager.severe(StandAlone_Abstract.class, msg, e);
            throw new InitializationException(msg);
        }
        catch (ClassNotFoundException e) {
            throw new InitializationException("Class " + name + " not found");
        }
        catch (ClassCastException e) {
            throw new InitializationException("Class " + name + " is not a valid StandAloneDelegate");
        }
        catch (Exception e) {
            String msg = "Unexpected exception building delegate";
            LoggingManager.severe(StandAlone_Abstract.class, msg, e);
            throw new InitializationException(msg);
        }
    }

    public abstract String declareStandAloneDelegateClassname();
}
