package com.lorbenix.common.util;

/**
 * A fix when new objects are introduced in patches that requires old persisted objects to
 * be regnerated without losing data. An implementation of this can be stored in a lorbenix and
 * when it is loaded, an instance of a class that needs upgrading can call resolveUpgradeObject to update itself
 */

public interface LegacyUpgradeProxy 
{
	/**
	 * Called to actually perform the upgrade
	 */
	public void resolveUpgradedObject();

	/**
	 * Called to get the upgraded object back when necessary
	 * @return the upgraded object
	 */
	public Object accessUpgradedObject();
}
