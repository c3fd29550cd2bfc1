package com.lorbenix.jadvanced.winborder.skin.proto;

import com.lorbenix.jadvanced.winborder.JAdvancedEastBorder;
import com.lorbenix.jadvanced.winborder.JAdvancedNorthBorder;
import com.lorbenix.jadvanced.winborder.JAdvancedSouthBorder;
import com.lorbenix.jadvanced.winborder.JAdvancedWestBorder;
import com.lorbenix.jadvanced.winborder.skin.AdvancedBorderSkin;

import java.awt.Color;

/**
* <p> The Proto Skin, also providing static color utilities for
* the Proto Skin components.</p>
*  <p> The constants and utility methods provided here can be statically imported
* by classes that are actively working with the Proto Skin.</p>
*
*/
public class ProtoBorder implements AdvancedBorderSkin {

	/** Recommended border width for Proto Skin components */
	public static final int BORDER_WIDTH = 4;

	/** The first border color */
	private static final Color  colorA = Color.lightGray;

	/** The second border color */
	private static final Color  colorB = Color.darkGray;

	/** Returns the first color of the border */
	public static Color getColorA() { return colorA; }

	/** Returns the second color of the border */
	public static Color getColorB() { return colorB; }


	/** Takes a value ranging from 0 to 1 and returns a color positioned
	 * between a blue base color (at 0) and a light gray (at 1)
	* @param point a value from 0 to 1
	* @return The color specified by the point provided
	*/
	public static Color getColor(double point) {
		// Each channel moves linearly from this blue base at 0 toward 240 at 1. For example, 0.5
		// gives (124,157,198) and 1.0 gives (240,240,240).
		int[] aVals = new int[]{ 8, 74, 156 };
		int[] res = new int[3];
		// The point should stay within 0..1. Values outside it can push a channel outside 0..255,
		// which the Color constructor rejects with IllegalArgumentException.
		for (int i=0; i<3; i++) {
			// The int cast truncates toward zero. For example, red at 0.5 is (int)(0.5*232)+8 =
			// 116+8 = 124.
			res[i] = (int)(point*(240-aVals[i])) + aVals[i];
		}
		return new Color(res[0],res[1],res[2]);
	}


// AdvancedBorderSkin Implementation

	/**
	* This method will be called by outside (Frame) entities in order to
	* obtain the north border of the skin.
	*/
	public JAdvancedNorthBorder getNorthBorder() { return new ProtoBorderNorth(); }

	/**
	* This method will be called by outside (Frame) entities in order to
	* obtain the south border of the skin.
	*/
	public JAdvancedSouthBorder getSouthBorder() { return new ProtoBorderSouth(); }

	/**
	* This method will be called by outside (Frame) entities in order to
	* obtain the east border of the skin.
	*/
	public JAdvancedEastBorder getEastBorder() { return new ProtoBorderEast(); }

	/**
	* This method will be called by outside (Frame) entities in order to
	* obtain the west border of the skin.
	*/
	public JAdvancedWestBorder getWestBorder() { return new ProtoBorderWest(); }

}
