package com.lorbenix.jadvanced.winborder.skin;

import com.lorbenix.jadvanced.winborder.JAdvancedEastBorder;
import com.lorbenix.jadvanced.winborder.JAdvancedNorthBorder;
import com.lorbenix.jadvanced.winborder.JAdvancedSouthBorder;
import com.lorbenix.jadvanced.winborder.JAdvancedWestBorder;

/**
* A defining interface for skins. A skin represents the border
* of an advanced window. An implementation should supply each
* required border with its desired behavior and visual elements.
*/
public interface AdvancedBorderSkin {

 /** Return an instance of North type border */
 public JAdvancedNorthBorder getNorthBorder();

 /** Return  an instance of South type border */
 public JAdvancedSouthBorder getSouthBorder();

 /** Return an instance of  East type border */
 public JAdvancedEastBorder getEastBorder();

 /** Return an instance of  West type border */
 public JAdvancedWestBorder getWestBorder();

}
