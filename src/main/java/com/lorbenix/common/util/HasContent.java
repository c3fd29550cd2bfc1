package com.lorbenix.common.util;

/**
 * Provides an interface to maintain an object of type content. Used mostly for implementors to keep track of an
 * additional reference to an object to enhance traceability and debugging capabilities.
 * 
 */
public interface HasContent {
	/**
	 * Store a reference to the given object on the implementation's internal memory.
	 * 
	 * @param object The object to identify the calling instance.
	 */
	public void setContent(Object object);

	/**
	 * Retrieve the object previously stored.
	 * 
	 * @return The references to the object previously stored to this object. If no object was previously set,
	 *         implementors will return null unless this is overridden by the custom implementation.
	 */
	public Object getContent();
}
