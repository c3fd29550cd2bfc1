package com.lorbenix.jadvanced.mvc;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base for a screen object whose Swing view is built on demand by buildView() and released by
 * dispose(). View, listeners and suppression are transient, so a deserialized instance has no view
 * and no listeners until rebuilt and re-added.
 */
public abstract class AbstractMVC
	implements
		ComponentListener,
		Serializable
{
	private MVCQualities					qualities;

	private transient ArrayList				changeListeners;
	private transient ArrayList				actionListeners;

	private transient JComponent			view;
	private transient boolean				listenersSuppressed	= false;

	public AbstractMVC()
	{
		super();
	}

	/**
	 * This is a convenience method for ensuring the
	 * view <code>JComponent</code> content has been created.
	 */
	public final JComponent buildView()
	{
		// A second build without dispose() is rejected, so an existing view is never silently
		// replaced.
		if( view != null )
			throw new IllegalStateException( this.getClass().getName() + " View must be dispose() before it can buildContent()" );
		view = buildContent_Initial();
		view.addComponentListener( this );
		return view;
	}

	/**
	 * This will throw an <code>IllegalStateException</code> if
	 * the view is not yet instantiated.
	 */
	final public void verifyView()
	{
		if( ! isViewValid() )
			throw new IllegalStateException( "View has not invoked buildContent()" );
	}

	/**
	 * This will return false if {@link #buildView()} has not
	 * been invoked.
	 */
	final public boolean isViewValid()
	{
		return view != null;
	}

	/**
	 * Supress/Enable registered listeners without resorting to add/removeListener().
	 */
	final public void suppressListeners( boolean f )
	{
		listenersSuppressed = f;
	}

	/**
	 * This will throw an <code>IllegalStateException</code> if the
	 * view is not valid.
	 */
	public JComponent getView()
	{
		verifyView();
		return view;
	}

	/**
	 * Set the <code>Component</code> in the view's
	 * "Center" <code>BorderLayout</code> position.
	 */
	protected final void setContent( JComponent content )
	{
		verifyView();
		// Replaces everything in the view, whose layout must accept BorderLayout.CENTER as a
		// constraint; validate() lays out the new child before repaint().
		view.removeAll();
		view.add( content, BorderLayout.CENTER );

		view.validate();
		view.repaint();
	}

	/**
	 * This will throw an <code>IllegalStateException</code> if the
	 * view is not valid.
	 */
	final public void setVisible( boolean f )
	{
		verifyView();
		view.setVisible( f );
	}

	/**
	 * This disposes the view and calls {@link #dispose_Additional()}.
	 * Disposing the view is equivalent to setting its reference to null.
	 */
	final public void dispose()
	{
		// Only the reference is dropped; listeners and qualities stay registered for the next
		// buildView().
		view = null;
		dispose_Additional();
	}

	/**
	 * This is for when the screen objects must be extended and the base methods
	 * buildContent_Initial() and dispose() are not enough.
	 * <p>There must always be a new view built<br>
	 * if the MVC object was disposed and then re-instantiated.
	 */
	protected void dispose_Additional()
	{
	}

	/**
	 * StrategyPattern enforces consistent control over when/how the MC of MVC is manifested.
	 */
	abstract protected JComponent buildContent_Initial();

	/**
	 @return the qualities
	 */
	public final MVCQualities getQualities()
	{
		return qualities;
	}

	/**
	 @param qualities the qualities to set 
	 */
	public final void setQualities( MVCQualities qualities )
	{
		this.qualities = qualities;
	}

	// LISTENERS
	public final void addChangeListener( ChangeListener l )
	{
		// Duplicates are kept, and each copy is notified.
		if( changeListeners == null )
			changeListeners = new ArrayList();
		changeListeners.add( l );
	}

	public final void removeChangeListener( ChangeListener l )
	{
		// Unlike removeActionListener, removing an unknown change listener throws.
		if( changeListeners == null )
			throw new IllegalStateException( "No listeners to remove" );
		if( ! changeListeners.remove( l ) )
			throw new IllegalStateException( "No matching listener to remove" );
		// An empty list goes back to null, matching the never-added state.
		if( changeListeners.isEmpty() )
			changeListeners = null;
	}

	public final void notifyChangeListeners()
	{
		if( listenersSuppressed )
		{
			return;
		}
		// One event is shared by all listeners, called in registration order. A listener that adds
		// or removes change listeners during this loop makes the ArrayList iterator throw
		// ConcurrentModificationException.
		ChangeEvent e = new ChangeEvent( this );
		if( changeListeners != null )
		{
			for( Iterator ir = changeListeners.iterator(); ir.hasNext(); )
			{
				ChangeListener l = (ChangeListener)ir.next();
				l.stateChanged( e );
			}
		}
	}

	/**
	 * You can attach this listener to register changes on the Content container.
	 */
	public ChangeListener useAsChangeListener()
	{
		return new MVCContentChangeAdapter( this );
	}

	public final void addActionListener( ActionListener l )
	{
		if( actionListeners == null )
			actionListeners = new ArrayList();
		actionListeners.add( l );
	}

	public final void removeActionListener( ActionListener l )
	{
		if( actionListeners != null )
		{
			// Unknown listeners are ignored here.
			actionListeners.remove( l );
			if( actionListeners.isEmpty() )
				actionListeners = null;
		}
	}

	public final void notifyActionListeners( ActionEvent e )
	{
		if( listenersSuppressed )
			return;
		if( actionListeners != null )
		{
			for( Iterator ir = actionListeners.iterator(); ir.hasNext(); )
			{
				ActionListener l = (ActionListener)ir.next();
				l.actionPerformed( e );
			}
		}
	}

	/**
	 * You can attach this listener to register actions on the Content container.
	 */
	public ActionListener useAsActionListener()
	{
		return new MVCContentActionAdapter( this );
	}

	///// COMPONENT LISTENER OVERRIDES ///////////////////////////////////////////////

	/**
	 * Do nothing, to be overridden as you please
	 */
	public void componentResized( ComponentEvent e )
	{
	}
	/**
	 * Do nothing, to be overridden as you please
	 */
	public void componentMoved( ComponentEvent e )
	{
	}
	/**
	 * Do nothing, to be overridden as you please
	 */
	public void componentShown( ComponentEvent e )
	{
	}
	/**
	 * Do nothing, to be overridden as you please
	 */
	public void componentHidden( ComponentEvent e )
	{
	}

}
