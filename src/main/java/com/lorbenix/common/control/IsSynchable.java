package com.lorbenix.common.control;

/**
 * Models the ability for this type of a Face object to sync'd
 */
public interface IsSynchable {
	
	/**
	 * This method implies calling methods utilizing synchronize, and/or using java.util.Collections.synchronizedXXX
	 * @return bool indicating success
	 */
	public boolean doSync();

}
