/*
 * A tabbed container whose tabs are image-drawn toggle buttons in a strip above a CardLayout of
 * content panels. addTab creates a TabButton, puts it between TabButtonHelper labels that draw the
 * joins between tabs, and registers the content with the tab's index as its card name. Clicking a
 * tab notifies EliteTabChangeListeners; unless one consumes the event, setSelectedIndex presses
 * that tab, updates the helpers on each side and shows its card. The images are kept in static
 * fields, so each new pane replaces them for every existing pane as well.
 */
package com.lorbenix.jadvanced.panel;

import com.lorbenix.jadvanced.blockable.BlockablePanel;
import com.lorbenix.jadvanced.graphics.IconFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class EliteTabbedPane extends BlockablePanel
{

	/**
	 * The helper labels choose among these by their hasLeft/hasRight flags and by whether the
	 * neighbouring tab is pressed.
	 */
	private static ImageIcon helperNoneIcon;
	private static ImageIcon helperRightSelectedIcon;
	private static ImageIcon helperLeftIcon;
	private static ImageIcon helperLeftSelectedIcon;
	private static ImageIcon helperBothIcon;
	private static ImageIcon helperRightSelectedBothIcon;
	private static ImageIcon helperLeftSelectedBothIcon;

	private static ImageIcon tabBackgroundIcon;
	private static ImageIcon tabBackgroundSelectedIcon;

	private JPanel tabStrip;
	private ArrayList tabButtons;
	private ButtonGroup buttonGroup;
	private JPanel cardPanel;
	private CardLayout cardLayout;
	private ArrayList components;
	private AdjustableViewportPanel tabViewport;

	private ArrayList tabChangeListeners;

	private Color tabTextColor;
	private Color disabledTextColor;
	private Color translucentBlack;

	private int tabWidth;
	private int selectedIndex;
	private TabButton selectedButton;
	private TabButtonHelper lastHelper;

	public EliteTabbedPane( ImageIcon noHelpImage,
		ImageIcon rightHelpImage,
		ImageIcon leftHelpImage,
		ImageIcon activeRightImage,
		ImageIcon activeLeftImage,
		ImageIcon activeRightOverLeftImage,
		ImageIcon activeLeftOverRightImage,
		ImageIcon tabBackground,
		ImageIcon tabBackgroundInvert )
	{
		// Arguments map to fields by position, not by name: for example, the fourth argument
		// becomes helperLeftSelectedIcon and the fifth becomes helperBothIcon.
		helperNoneIcon = noHelpImage;
		helperRightSelectedIcon = rightHelpImage;
		helperLeftIcon = leftHelpImage;
		helperLeftSelectedIcon = activeRightImage;
		helperBothIcon = activeLeftImage;
		helperRightSelectedBothIcon = activeRightOverLeftImage;
		helperLeftSelectedBothIcon = activeLeftOverRightImage;
		tabBackgroundIcon = tabBackground;
		tabBackgroundSelectedIcon = tabBackgroundInvert;

		tabTextColor = Color.BLACK;
		disabledTextColor = Color.LIGHT_GRAY;
		translucentBlack = new Color( 0, 0, 0, 50 );
		tabWidth = 90;

		buildContent();
	}

	/**
	 * Affects only tabs added afterwards, because each TabButton fixes its preferred size when it
	 * is constructed.
	 */
	public void setTabWidth( int tabWidth )
	{
		this.tabWidth = tabWidth;
	}

	/**
	 * The index follows the order of addTab calls; a disabled tab paints its text image in
	 * disabledTextColor.
	 */
	public void setTabEnabled( int tabIndex, boolean flag )
	{
		AbstractButton button = (AbstractButton) tabButtons.get( tabIndex );
		button.setEnabled( flag );
	}

	protected void buildContent()
	{
		// Zero gaps let the helper labels and tabs butt against each other.
		tabStrip = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		tabStrip.setBorder( BorderFactory.createEmptyBorder( 4, 4, 0, 4 ) );

		tabButtons = new ArrayList();
		buttonGroup = new ButtonGroup();

		cardLayout = new CardLayout( 0, 0 );
		cardPanel = new JPanel( cardLayout );
		components = new ArrayList();

		tabViewport = new AdjustableViewportPanel( tabStrip );
		tabViewport.setDeltaX( 25 );

		final JPanel contentPanel = new JPanel( new BorderLayout() );
		contentPanel.setForeground( Color.WHITE );
		contentPanel.setBackground( Color.BLACK );
		contentPanel.add( tabViewport, BorderLayout.NORTH );
		contentPanel.add( cardPanel, BorderLayout.CENTER );

		setContent( contentPanel );
	}

	public void setForeground( Color fg )
	{
		// The foreground colour is used as the card area's background; the null checks let these
		// overrides run before buildContent has created the panels.
		if ( cardPanel != null ) cardPanel.setBackground( fg );
		super.setForeground( fg );
	}

	public void setBackground( Color bg )
	{
		if ( tabViewport != null ) tabViewport.setBackground( bg );
		if ( tabStrip != null ) tabStrip.setBackground( bg );
		super.setBackground( bg );
	}

	public void setTabTextColor( Color color )
	{
		tabTextColor = color;
	}

	/**
	 * Goes through the button's action listener, so tab change listeners are consulted and can
	 * veto the switch, unlike a direct setSelectedIndex.
	 */
	public void doClick( int index )
	{
		if ( index < 0 || index >= tabButtons.size() )
			throw new IndexOutOfBoundsException( "Index: " + index + ", Tab count: " + tabButtons.size() );

		TabButton button = (TabButton) tabButtons.get( index );
		button.doClick();
	}

	/**
	 * Selects without notifying listeners. Unpressing the old tab first resets its helpers; then
	 * the new tab's helpers switch, so a helper shared by adjacent tabs ends up showing the new
	 * selection.
	 */
	public void setSelectedIndex( int selectedIndex )
	{
		if ( selectedIndex < 0 || selectedIndex >= tabButtons.size() )
			throw new IndexOutOfBoundsException( "Index: " + selectedIndex + ", Tab count: " + tabButtons.size() );

		TabButton selectedButton = (TabButton) tabButtons.get( selectedIndex );
		if ( this.selectedButton != null ) this.selectedButton.setPressed( false );
		selectedButton.setPressed( true );
		this.selectedButton = selectedButton;

		this.selectedIndex = selectedIndex;
		// Card names are tab indexes as strings, matching what addTab registers.
		cardLayout.show( cardPanel, String.valueOf( selectedIndex ) );
	}

	public Component getSelectedComponent()
	{
		// selectedIndex is 0 once the first tab exists; with no tabs the list is empty and get
		// throws IndexOutOfBoundsException.
		return (Component) components.get( selectedIndex );
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public void addTab( String tabText, Component c )
	{
		// The number of cards before this one becomes this tab's index, its card name and the
		// proposed index in its events.
		final int componentCount = cardPanel.getComponentCount();
		final TabButton button = new TabButton( tabText, tabWidth );
		button.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				EliteTabChangeEvent changeEvent = new EliteTabChangeEvent( button, componentCount );
				if ( tabChangeListeners != null ) {
					int listenerCount = tabChangeListeners.size();
					for (int i = 0; i < listenerCount; i++) {
						EliteTabChangeListener listener = (EliteTabChangeListener) tabChangeListeners.get( i );
						listener.stateChanged( changeEvent );
					}
				}
				// a listener may veto the tab change by consuming the event
				if ( !changeEvent.isConsumed() ) {
					setSelectedIndex( componentCount );
				}
			}
		} );
		tabButtons.add( button );
		buttonGroup.add( button );

		// The first tab gets a fresh left helper; each later tab reuses the previous tab's right
		// helper as its left one. With three tabs the strip holds helper, tab, helper, tab,
		// helper, tab, helper.
		if ( componentCount == 0 ) {
			selectedIndex = 0;
			TabButtonHelper helper = new TabButtonHelper();
			helper.setHasRight( true );
			button.setHelperLeft( helper );
			tabStrip.add( helper );
		} else {
			lastHelper.setHasRight( true );
			button.setHelperLeft( lastHelper );
		}

		tabStrip.add( button );

		// Every tab gets a new right helper, which addTab stores as lastHelper for the next tab.
		TabButtonHelper helper = new TabButtonHelper();
		helper.setHasLeft( true );
		button.setHelperRight( helper );
		tabStrip.add( helper );

		// setHasRight has just reset the shared helper's icon, so pressing the selected tab again
		// restores its look when that tab was the last one.
		if ( componentCount == 0 ) {
			button.setPressed( true );
			selectedButton = button;
		} else {
			selectedButton.setPressed( true );
		}

		lastHelper = helper;
		cardPanel.add( c, String.valueOf( componentCount ) );
		components.add( c );

		validate();
		repaint();
	}

	/**
	 * The list is created on first registration; the tab click handler treats a null list as
	 * having no listeners.
	 */
	public void addTabChangeEventListener( EliteTabChangeListener changeListener )
	{
		if ( tabChangeListeners == null ) {
			tabChangeListeners = new ArrayList( 2 );
		}
		tabChangeListeners.add( changeListener );
	}

	/**
	 * Draws itself entirely in paint by tiling a background image and centring a pre-rendered text
	 * image. The text images use tabTextColor and the pane's font at construction, so later colour
	 * or font changes affect only tabs added afterwards.
	 */
	private class TabButton extends JToggleButton
	{

		private String text;
		private Image enabledTextImage;
		private Image disabledTextImage;
		private Dimension textSize;
		private TabButtonHelper leftHelper;
		private TabButtonHelper rightHelper;
		/**
		 * Pressed state set by setPressed; paint reads this flag rather than the toggle button's
		 * own selection.
		 */
		private boolean selected;

		public TabButton( String tabText, int tabWidth )
		{
			text = tabText;
			ImageIcon textIcon = IconFactory.newTextIcon( tabText, tabTextColor, EliteTabbedPane.this.getFont() );
			enabledTextImage = textIcon.getImage();
			textSize = new Dimension( textIcon.getIconWidth(), textIcon.getIconHeight() );
			disabledTextImage = IconFactory.newTextIcon( tabText, disabledTextColor, EliteTabbedPane.this.getFont() ).getImage();
			setFocusPainted( false );
			setContentAreaFilled( false );
			// The height comes from the unselected background image, whatever the pressed state.
			setPreferredSize( new Dimension( tabWidth, tabBackgroundIcon.getIconHeight() ) );
			setCursor( new Cursor( Cursor.HAND_CURSOR ) );
		}

		public void setHelperLeft( TabButtonHelper helper )
		{
			leftHelper = helper;
		}

		public void setHelperRight( TabButtonHelper helper )
		{
			rightHelper = helper;
		}

		/**
		 * This tab is the right-hand neighbour of its left helper and the left-hand neighbour of
		 * its right helper, hence the two different recognize calls.
		 */
		public void setPressed( boolean flag )
		{
			selected = flag;
			if ( leftHelper != null ) leftHelper.recognizeRightSelected( flag );
			if ( rightHelper != null ) rightHelper.recognizeLeftSelected( flag );
			repaint();
		}

		public void paint( Graphics g )
		{
			Dimension buttonSize = getSize();
			Image tabBgImage;
			int span;

			if ( selected ) {
				tabBgImage = tabBackgroundSelectedIcon.getImage();
				span = tabBackgroundSelectedIcon.getIconWidth();
			} else {
				tabBgImage = tabBackgroundIcon.getImage();
				span = tabBackgroundIcon.getIconWidth();
			}

			// Tiles from x = 0 in steps of the image width: a 90-pixel button with a 30-pixel
			// image draws three copies.
			for (int i = 0; i < buttonSize.width; i += span) {
				g.drawImage( tabBgImage, i, 0, this );
			}

			Image textImage = isEnabled() ? enabledTextImage : disabledTextImage;
			// Centres the text: a 90-pixel button with 40-pixel text gives x = 45 - 20 = 25.
			int xPos = ( buttonSize.width / 2 ) - ( textSize.width / 2 );
			int yPos = ( buttonSize.height / 2 ) - ( textSize.height / 2 );
			g.drawImage( textImage, xPos, yPos, this );
		}
	}

	/**
	 * A label between tabs whose icon draws the join: hasLeft means a tab lies to its left,
	 * hasRight means a tab lies to its right. The recognize methods choose a selected variant when
	 * the neighbour on that side is pressed.
	 */
	private class TabButtonHelper extends JLabel
	{

		private boolean hasLeft;
		private boolean hasRight;

		TabButtonHelper()
		{
			super( helperNoneIcon );
		}

		/**
		 * Both setters choose an unselected icon and drop any selected look, so addTab presses the
		 * selected tab again afterwards.
		 */
		public void setHasLeft( boolean flag )
		{
			hasLeft = flag;
			if ( hasRight ) {
				setIcon( helperBothIcon );
			} else {
				setIcon( helperLeftIcon );
			}
		}

		public void setHasRight( boolean flag )
		{
			hasRight = flag;
			if ( hasLeft ) {
				setIcon( helperBothIcon );
			} else {
				setIcon( helperNoneIcon );
			}
		}

		/**
		 * Called by the tab on this helper's left when that tab is pressed or released.
		 */
		public void recognizeLeftSelected( boolean flag )
		{
			if ( flag ) {
				if ( hasRight ) {
					setIcon( helperLeftSelectedBothIcon );
				} else {
					setIcon( helperLeftSelectedIcon );
				}
			} else {
				if ( hasRight ) {
					setIcon( helperBothIcon );
				} else {
					setIcon( helperLeftIcon );
				}
			}
		}

		/**
		 * Called by the tab on this helper's right when that tab is pressed or released.
		 */
		public void recognizeRightSelected( boolean flag )
		{
			if ( flag ) {
				if ( hasLeft ) {
					setIcon( helperRightSelectedBothIcon );
				} else {
					setIcon( helperRightSelectedIcon );
				}
			} else {
				if ( hasLeft ) {
					setIcon( helperBothIcon );
				} else {
					setIcon( helperNoneIcon );
				}
			}
		}
	}
}
