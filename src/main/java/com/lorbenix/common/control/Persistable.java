package com.lorbenix.common.control;

import java.util.Properties;

/**
 * Persistable is an interface which models an object which may be persisted to a
 * File or Database, and whose state can be recovered from one. The parameter
 * types in the methods of this interface are very broad - hence this is meant for
 * more generic objects. An implementor would have to define a more specific way.
 */
public interface Persistable {
	/**
	 * @param obj Into what the object will be marshalled.
	 */
	public void persist(Properties obj);

	/**
	 * @param obj From what the object will be marshalled. Refreshes the state of the object.
	 */
	public void refresh(Properties obj);

}
