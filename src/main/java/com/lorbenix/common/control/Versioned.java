/*
 * Lets an object's version be read and replaced as a string.
 */
package com.lorbenix.common.control;

public interface Versioned {

	public void setVersion(String version);

	public String getVersion();

}
