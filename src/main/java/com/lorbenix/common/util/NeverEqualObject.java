package com.lorbenix.common.util;

/**
 * Wraps an object and delegates its string form to it.
 */
public class NeverEqualObject {
	private Object original;

	public NeverEqualObject(Object original) {
		super();
		this.original = original;
	}

	public Object getOriginal() {
		return original;
	}
	
	public String toString() {
		// Delegates fully, so a null original makes this throw NullPointerException.
		return original.toString();
	}

	public boolean equals(Object other) {
		return false;
	}

}
