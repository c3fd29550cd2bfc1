package com.lorbenix.common.control;

/**
 * Mappable is an interface which models the ability for an object which is to be stored in a map.
 */
public interface Mappable {

	/**
	 * Key under which this object is stored; it must stay stable while stored.
	 */
	public String getMapKey();

}
