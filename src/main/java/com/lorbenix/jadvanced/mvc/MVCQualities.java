package com.lorbenix.jadvanced.mvc;

import com.lorbenix.common.control.Named;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This is just a package of information describing the MVC object with
 * details other than how it represents data.
 *
 */
public class MVCQualities
	implements
		Named,
		Serializable
{
	private String	name;

	private String	title;
	private String	header;
	private String	tooltip;

	/**
	 * Maps any key to a Color; null until assignColor() gets a non-null key, and reset to null
	 * once emptied.
	 */
	private Map		colors;

	// for anything else that someone wants to plug in...
	private String	extra;

	public MVCQualities()
	{
		// All fields start null, so every getter returns null until set.
		this( null, null, null, null );
	}

	public MVCQualities( String name, String title, String header, String tooltip )
	{
		this( name, title, header, tooltip, null );
	}

	public MVCQualities( String name, String title, String header, String tooltip, Map colors )
	{
		this.name = name;
		this.title = title;
		this.header = header;
		this.tooltip = tooltip;
		this.colors = colors;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName( String name )
	{
		this.name = name;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param title The title to set.
	 */
	public void setTitle( String title )
	{
		this.title = title;
	}
	/**
	 * @return Returns the title.
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * @param header The header to set.
	 */
	public void setHeader( String header )
	{
		this.header = header;
	}
	/**
	 * @return Returns the header.
	 */
	public String getHeader()
	{
		return header;
	}

	/**
	 * @param tooltip The tooltip to set.
	 */
	public void setTooltip( String tooltip )
	{
		this.tooltip = tooltip;
	}
	/**
	 * @return Returns the tooltip.
	 */
	public String getTooltip()
	{
		return tooltip;
	}

	public void setColors( Map colors )
	{
		this.colors = colors;
	}
	public Map getColors()
	{
		return colors;
	}
	public Color accessColor( Object mapKey )
	{
		// Null when no map exists or the key is absent; a stored value that is not a Color throws
		// ClassCastException.
		return colors == null ? null : (Color)colors.get( mapKey );
	}
	public void assignColor( Object mapKey, Color c )
	{
		if( mapKey != null )
		{
			if( colors == null )
				colors = new HashMap();
			colors.put( mapKey, c );
		}
		else
		{
			// A null key never stores a color; it only removes a null-key entry, and the map is
			// dropped once empty.
			if( colors != null )
			{
				colors.remove( mapKey );
				if( colors.isEmpty() )
					colors = null;
			}
		}
	}

	/**
	 * A list of known color information identifiers.
	 */
	public static class CommonColors
	{
		public final static Color	BG_SELECTED	= new Color( 206, 207, 255 );
	}
}
