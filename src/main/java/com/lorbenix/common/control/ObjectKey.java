/*
 * Named, serializable key whose equality depends only on its name and concrete class, so keys of
 * different subclasses with one name never match.
 */
package com.lorbenix.common.control;

import java.io.Serializable;

public abstract class ObjectKey implements Named, Serializable {

	private int    hash = 0;

	private String name = null;

	protected ObjectKey(String name) {

		super();

		this.name = name;

		// The hash is computed once here; a null name throws NullPointerException.
		this.hash = name.hashCode();

	}

	public String getName() {

		return(name);

	}

	public int hashCode() {

		return(hash);

	}

	public boolean equals(Object other) {

		return(other != null && getClass() == other.getClass() && name.equals(((ObjectKey)other).name));

	}

	public String toString() {

		return("Key: " + name);

	}

}
