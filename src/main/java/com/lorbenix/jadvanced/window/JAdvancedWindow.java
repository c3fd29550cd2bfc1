package com.lorbenix.jadvanced.window;

import com.lorbenix.jadvanced.winborder.AbstractAdvancedBorder;
import com.lorbenix.jadvanced.winborder.JAdvancedEastBorder;
import com.lorbenix.jadvanced.winborder.JAdvancedNorthBorder;
import com.lorbenix.jadvanced.winborder.JAdvancedSouthBorder;
import com.lorbenix.jadvanced.winborder.JAdvancedWestBorder;
import com.lorbenix.jadvanced.winborder.JTitleBarBorder;
import com.lorbenix.jadvanced.winborder.skin.AdvancedBorderSkin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
* A very basic container for an Advanced Window.
* The basic texture of an Advanced Window is the concept of
* a JAdvancedBorder. An Advanced Window can be given a specific skin
* which will result in new Border types.<p>
* <b>Note:</b> One should assume a Window component for most operations working with
* a JAdvancedWindow. It cannot work with a javax.swing.JFrame, this is due to the
* JWindow-based implementation of JAdvancedWindow.
*/
public class JAdvancedWindow extends JWindow {

   private MouseListener mouseListener;
   private MouseMotionListener mouseMotionListener;
   private WindowListener windowListener;
   private Point startPoint;
   private JFrame dummyFrame;
   private String title;
   private JPanel contentPanel;
   private boolean resizable = true;
   private boolean linkDummyFrame;

   /**
    * Creates an instance of JAdvancedWindow
    */
   public JAdvancedWindow() {
    // Creates its own JFrame and links it, so title, icon and disposal are mirrored on it.
    this(new JFrame(), true);
   }

   /**
    * Creates an instance of JAdvancedWindow
    * @param dummyFrame the dummy frame that shall be associated with this window
    * @param linkDummyFrame if set true the title, icon and disposal of this window
    * will be reflected on the associated dummy frame
    */
   public JAdvancedWindow(JFrame dummyFrame, boolean linkDummyFrame) {
      this.linkDummyFrame = linkDummyFrame;
      setDummyFrame(dummyFrame);
      initContentPanel();
   }

   /**
    * Creates an instance of JAdvancedWindow owned by the dummy frame
    * of the associate window
    * @param associate the associate window
    */
   public JAdvancedWindow(JAdvancedWindow associate) {
      // This window is owned by the associate's dummy frame and gets a linked dummy frame of its
      // own, so pack, minimize and the border mouse listener work as they do for the first window.
      super(associate.getDummyFrame());
      this.linkDummyFrame = true;
      setDummyFrame(new JFrame());
      initContentPanel();
   }

   /**
    * Used by the Advanced Borders to obtain the mouse motion listener.
    * Drag events are passed on to the border that produced them.
    * @see java.awt.event.MouseMotionListener
    */
   public MouseMotionListener getMouseMotionListener() {
      // Created once and shared by all borders, so repeated calls return the same listener.
      if (mouseMotionListener != null)
        return mouseMotionListener;
      else
        mouseMotionListener =
            new MouseMotionAdapter() {
               public void mouseDragged(MouseEvent e) {
                  Object eSrc = e.getSource();
                  if (eSrc instanceof AbstractAdvancedBorder) {
                     // When the window is not resizable, only the title bar border still receives
                     // drag events. The other borders get none.
                     if(resizable)
                        ((AbstractAdvancedBorder) eSrc).handleMouseEvents(e);
                     else if (eSrc instanceof JTitleBarBorder)
                        ((JTitleBarBorder) eSrc).handleMouseEvents(e);
                  }
               }
            };
      return mouseMotionListener;
   }

   /**
    * Used by the Advanced Borders to obtain the mouse listener.
    * Mouse listener is used for pressing the dummyFrame out of the way,
    * and releasing it in same place.
    * @see java.awt.event.MouseListener
    */
   public MouseListener getMouseListener() {
      if (mouseListener != null)
        return mouseListener;
      else
        mouseListener = new MouseAdapter() {
           public void mousePressed(MouseEvent e) {
              // The press point is made screen-relative because each border is a separate
              // component. For example, a border at (100,50) pressed at (5,3) gives (105,53).
              Point p = ((Component) e.getSource()).getLocationOnScreen();
              Point q = e.getPoint();
              q.translate(p.x, p.y);
              startPoint = q;
              // For the length of the drag, the dummy frame is shrunk to zero size off-screen.
              // mouseReleased restores it to this window's bounds.
              dummyFrame.setBounds(-1000, -1000, 0, 0);
           }

           public void mouseReleased(MouseEvent e) {
              dummyFrame.setBounds(getBounds());
           }
        };
      return mouseListener;
   }

   /**
    * We need to know where the mouse was pressed in order to determine
    * offset for the mouse dragged event.
    */
   public Point getStartPoint() {
      return startPoint;
   }

   /**
    * We need to offset the mouse press location, this sets the location as such.
    */
   public void setStartPoint(Point startPoint) {
      this.startPoint = startPoint;
   }

   /**
    * Get the title associated with this window.
    * @return the title
    */
   public String getTitle() {
      return title;
   }

   /**
    * Will set the title specified for this window. Should affect the title of all
    * associated components.
    */
   public void setTitle(String title) {
      this.title = title;
      // The title is always stored here, but it is forwarded only when the frame is linked.
      if (linkDummyFrame) {
         if (dummyFrame != null) dummyFrame.setTitle(title);
      }
      // The title bar is painted by the border skin, so a shown window repaints it now.
      repaint();
   }

   /**
    * Obtain a reference of the dummyFrame associated with this window.
    */
   public JFrame getDummyFrame() {
      return dummyFrame;
   }

   /**
    * Get the contentPane for this window, a place to add relevant components.
    */
   public Container getContentPane() {
      // Callers get the inner panel, not the JWindow content pane. The borders live in the real
      // content pane, which setBorderSkin reaches through super.getContentPane.
      return contentPanel;
   }

   /**
    * Pack the contents of this window.
    * Even though there is a dummyFrame packed with resizing
    * functionality - we still need this packing in order to alter
    * the visuals of the border through the LayoutManager class.
    */
   public void pack() {
      super.pack();
      // Keeps the dummy frame's bounds matched to this window after every pack.
      dummyFrame.setBounds(getBounds());
   }

   /**
    * Disposes this window. The associated dummyFrame is disposed when linked,
    * otherwise it is moved out of sight; in both cases its window listener is removed.
    */
   public void dispose() {
      if (dummyFrame != null) {
         // The listener is removed so later frame events, such as closing, no longer reach the
         // disposed window.
         if (linkDummyFrame) dummyFrame.dispose();
         else dummyFrame.setBounds(-1000, -1000, 0, 0);
         dummyFrame.removeWindowListener(windowListener);

      }
      super.dispose();
   }
   
   /**
    * Minimize the window with minimal effort.
    */
   public void minimize() {
      // Windower hides this window when it receives the frame's iconify event.
      dummyFrame.setState(JFrame.ICONIFIED);
      setVisible(true);
   }
   
   /**
    * Maximize the window to fit the screen dimensions.
    */
   public void maximize() {
      // Covers the whole screen from the origin. The previous bounds are not kept, and the dummy
      // frame's bounds are not updated.
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
         setBounds(0,0,d.width,d.height);
      validate();
   }

   // The icon image is kept by the dummyFrame.

   public Image getIconImage() {
      // The icon is always read from the dummy frame. When unlinked, setIconImage has no effect,
      // so this returns whatever icon the frame already had.
      return (dummyFrame != null) ? dummyFrame.getIconImage() : null;
   }

   public void setIconImage(Image image) {
      if (linkDummyFrame) {
         if (dummyFrame != null) dummyFrame.setIconImage(image);
      }
   }

   public boolean isResizable() {
      return resizable;
   }

   public void setResizable(boolean isResizable) {
      resizable = isResizable;
      setInternalComponenetsResizable(this, isResizable);
   }

   protected void setInternalComponenetsResizable(Container container, boolean isResizable) {
      // Recursion stops at each border and never descends into it. Any other container is
      // searched.
      Component[] comps = container.getComponents();
      for(int i = 0 ; i < comps.length; i++) {
         if (comps[i] instanceof AbstractAdvancedBorder)
            ((AbstractAdvancedBorder)comps[i]).setResizable(isResizable);
         else if (comps[i] instanceof Container)
            setInternalComponenetsResizable((Container)comps[i], isResizable);
      }
   }

   public void setBorderSkin(AdvancedBorderSkin skin) {
      // Everything is cleared, including earlier borders. contentPanel is then re-added, so its
      // children survive a skin change.
      Container cp = super.getContentPane();
      cp.removeAll();
      cp.setLayout(new BorderLayout());
      // Each getter of a skin may return a new border. Each border is linked to this window before
      // it is added.
      JAdvancedNorthBorder nBorder = skin.getNorthBorder();
      nBorder.linkParentWindow(this);
      cp.add(nBorder, BorderLayout.NORTH);
      JAdvancedWestBorder wBorder = skin.getWestBorder();
      wBorder.linkParentWindow(this);
      cp.add(wBorder, BorderLayout.WEST);
      JAdvancedEastBorder eBorder = skin.getEastBorder();
      eBorder.linkParentWindow(this);
      cp.add(eBorder, BorderLayout.EAST);
      JAdvancedSouthBorder sBorder = skin.getSouthBorder();
      sBorder.linkParentWindow(this);
      cp.add(sBorder, BorderLayout.SOUTH);
      // contentPanel enters the window only here, so content stays hidden until a skin is set.
      cp.add(contentPanel, BorderLayout.CENTER);
   }

   private void initContentPanel() {
      contentPanel = new JPanel(new BorderLayout());
      // The panel is non-opaque so the window background shows through it.
      contentPanel.setOpaque(false);
   }

   public void setDummyFrame(JFrame dummyFrame) {
      this.dummyFrame = dummyFrame;
      // Closing the frame fires windowClosing, and Windower then disposes this window.
      this.dummyFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      windowListener = new Windower(this);
      this.dummyFrame.addWindowListener(windowListener);
      // When this window first opens, the dummy frame takes its bounds and becomes visible.
      addWindowListener(new WindowAdapter() {
         public void windowOpened(WindowEvent windowEvent) {
            if (JAdvancedWindow.this.dummyFrame != null) {
               JAdvancedWindow.this.dummyFrame.setBounds(getBounds());
               JAdvancedWindow.this.dummyFrame.setVisible(true);
            }
         }
      });
   }

   /**
    * To properly deal with the inner frame windows we need to make sure the
    * we see the appropriate effects to state changes to the window as they occur.
    */
   private class Windower implements WindowListener {

     /**
      * Frame events drive this window. Activation raises it, closing disposes it, iconify hides it
      * and deiconify shows it.
      */
     private JWindow target;

     public Windower(JWindow target) {
       this.target = target;
     }

     public void windowActivated(WindowEvent windowEvent) {
         target.toFront();
     }

     public void windowClosed(WindowEvent windowEvent) { }

     public void windowClosing(WindowEvent windowEvent) {
        // Disposing here also disposes the frame when it is linked.
        target.dispose();
     }

     public void windowDeactivated(WindowEvent windowEvent) { }

     public void windowDeiconified(WindowEvent windowEvent) {
       target.setVisible(true);
     }

     public void windowIconified(WindowEvent windowEvent) {
       target.setVisible(false);
     }

     public void windowOpened(WindowEvent windowEvent) { }

   }

}
