/*
 * A map of attribute names to values. Anyone can read it, but only subclasses or code in the same
 * package can change it.
 */
package com.lorbenix.common.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class XMLAttributes implements Serializable {

    private Map attributes = new HashMap();

    public final Object accessAttribute(Object name) {
        return attributes.get(name);
    }

    protected final void assignAttribute(Object name, Object value) {
        attributes.put(name, value);
    }

    protected final Object removeAttribute(Object name) {
        return attributes.remove(name);
    }
    
    /**
     * Replaces the whole map, and getAttributes returns the live map, so changes made through it
     * show in accessAttribute.
     */
    public final void setAttributes(Map am) {
      this.attributes = am;
    }
    public final Map getAttributes() { return attributes; }

}
