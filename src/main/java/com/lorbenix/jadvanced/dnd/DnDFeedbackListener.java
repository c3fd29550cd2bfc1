/*
 * Receives drag feedback: dragEntered with a yes/no flag or an integer status such as NO, YES or
 * MAYBE, then dragExited.
 */
package com.lorbenix.jadvanced.dnd;

public interface DnDFeedbackListener
{
	public static final int INACTIVE = -1;
	public static final int NO = 0; // ---------------- meanings provided when using
																	// integer feedback
	public static final int YES = 1;
	public static final int MAYBE = 2;

	public void dragEntered(boolean valid);

	public void dragEntered(int status);

	public void dragExited();
}
