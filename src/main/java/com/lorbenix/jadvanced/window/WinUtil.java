/*
 * Static Swing helpers for sizing, placing and finding windows. Centering computes a target point
 * and passes it to centerWindowAt, which can clamp the window onto the default toolkit's screen.
 * Other helpers round preferred sizes up to a grid, scale windows to a share of the screen, find
 * the active owned window and bind the Escape key to a button. The nested Screen class turns
 * fractions into pixel sizes.
 */
package com.lorbenix.jadvanced.window;

import com.lorbenix.common.logging.LoggingManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class WinUtil {

  public static void forceValidate(Component component) {

    // getRootPane gives null when the component is not inside a root pane. In that case nothing is
    // validated.
    Component rootPane = SwingUtilities.getRootPane(component);
    if (rootPane != null) {
      rootPane.validate();
    }
  }

  /**
   * Rounds the width and height of the preferred size up separately, then sets the result as the
   * new preferred size.
   */
  public static void snapToGrid(JComponent component, int gridWidth, int gridHeight) {

    Dimension size = component.getPreferredSize();
    size.width = WinUtil.snapValue(size.width, gridWidth);
    size.height = WinUtil.snapValue(size.height, gridHeight);
    component.setPreferredSize(size);
  }

  // Rounds a value up to the next multiple of the grid size.
  private static int snapValue(int unsnapped, int grid) {

    // A grid of 0 leaves the value unchanged and avoids the remainder by zero.
    if (grid == 0) {
      return unsnapped;
    }
    int modulo = unsnapped % grid;
    if (modulo == 0) {
      return unsnapped;
    }
    // For example, 37 on a grid of 10 gives a remainder of 7, then 30, and returns 40. A value
    // that is already a multiple, such as 40, returned above.
    int newWidth = unsnapped - modulo;
    newWidth += grid;

    return newWidth;
  }

  public static Point getScreenCenter() {

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Integer halves truncate, so a 1920x1080 screen gives (960, 540).
    Point p = new Point(screenSize.width / 2, screenSize.height / 2);

    return p;
  }

  public static void centerWindow(Window comp) {

    Point screenCenter = WinUtil.getScreenCenter();
    WinUtil.centerWindowAt(comp, screenCenter, true);
  }

  public static void centerWindowAt(Window window, Point target, boolean keepOnScreen) {

    Dimension size = window.getSize();
    // Sets the top-left corner so that the window's middle lands on the target. For example, a
    // 400x300 window centered at (960, 540) starts at (760, 390).
    Point pnt = new Point(target.x - size.width / 2, target.y - size.height / 2);

    if (keepOnScreen) {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // A window larger than the screen in either dimension is placed at the origin, with no
      // further clamping.
      if ((size.width > screenSize.width) || (size.height > screenSize.height)) {
        pnt = new Point(0, 0);
      } else {
        // The left and top edges are clamped first. Because the window fits here, moving it back
        // from the right or bottom afterwards cannot push it below 0.
        if (pnt.x < 0) {
          pnt.x = 0;
        }
        if (pnt.y < 0) {
          pnt.y = 0;
        }
        if (pnt.x + size.width > screenSize.width) {
          // Moves the window left by its overflow. For example, x 1700 with width 400 on a
          // 1920-wide screen overflows by 180, so x becomes 1520.
          pnt.x -= ((pnt.x + size.width) - screenSize.width);
        }
        if (pnt.y + size.height > screenSize.height) {
          pnt.y -= ((pnt.y + size.height) - screenSize.height);
        }
      }
    }

    window.setLocation(pnt);
  }

  public static void centerWindowAbove(Window childWindow, Component parentComp, boolean keepOnScreen) {
    // Do this only if the parent is showing.
    if (!parentComp.isShowing()) {
      // getLocationOnScreen needs a showing component, so the child window is left where it is.
      return;
    }

    // Get the absolute location of the parent.
    Point absLocation = parentComp.getLocationOnScreen();
    // Calculate the absolute center of the parent.
    //  I.e., the absolute X,Y of the center of the parent.
    Dimension parentSize = parentComp.getSize();

    absLocation.x += parentSize.width / 2;
    absLocation.y += parentSize.height / 2;

    WinUtil.centerWindowAt(childWindow, absLocation, keepOnScreen);
  }

  public static Point getCenterOfWindow(Window window) {

    Dimension windowSizeDim = window.getSize();
    Point windowCurrLoc = window.getLocation();

    // The center comes from getLocation plus half the size, with integer halves truncated.
    Point centerScreenTypicalPnt = new Point(windowCurrLoc.x + windowSizeDim.width / 2, windowCurrLoc.y + windowSizeDim.height / 2);

    return centerScreenTypicalPnt;
  }

  public static void scaleWindowToScreen(Window win, int percent) {

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The percent becomes a factor, and the results are cast down. For example, 50 on 1920x1080
    // sets 960x540.
    win.setSize((int)(screenSize.width * (percent * 0.01)), (int)(screenSize.height * (percent * 0.01)));
  }

  public static boolean isWindowMissing(Window window) {

    Point loc = window.getLocation();

    Dimension size = window.getSize();

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // A window counts as missing when its left edge is at or past the screen's right side, its top
    // is at or past the bottom, its right edge is left of 0, or its top is above 0.
    return (loc.x >= screenSize.width || loc.y >= screenSize.height || loc.x + size.width < 0 || loc.y < 0);
  }

  public static Window getActiveWindow(Window win) {

    Window ret = win;

    // Returns the given window if it is active. Otherwise it returns the first active window among
    // those it directly owns, falling back to the given window when none is active.
    if (win.isActive()) {
      ret = win;
    } else {
      Window[] winList = win.getOwnedWindows();
      for (int i = 0; i < winList.length; i++) {
        Window tempWin = winList[i];
        if (tempWin.isActive()) {
          ret = tempWin;
          // Setting the index to the length ends the loop, so the first active owned window is
          // kept.
          i = winList.length;
        }
      }
    }

    return ret;
  }

  public static void setEscapeButton(Window currentWindow, final AbstractButton button) {

    JComponent rootComponent = null;

    // registerKeyboardAction is JComponent API, so a content pane is used only when it is a
    // JComponent.
    if (currentWindow instanceof JDialog) {
      Container content = ((JDialog)currentWindow).getContentPane();
      if (content instanceof JComponent) {
        rootComponent = (JComponent)content;
      }
    } else if (currentWindow instanceof JFrame) {
      Container content = ((JFrame)currentWindow).getContentPane();
      if (content instanceof JComponent) {
        rootComponent = (JComponent)content;
      }
    } else if (currentWindow instanceof JWindow) {
      Container content = ((JWindow)currentWindow).getContentPane();
      if (content instanceof JComponent) {
        rootComponent = (JComponent)content;
      }
    } else {
      LoggingManager.warn(WinUtil.class,"setEscapeButton() not supported for window class: " + currentWindow.getClass().getName());
    }

    if (rootComponent != null) {
      // WHEN_IN_FOCUSED_WINDOW makes Escape fire wherever focus is inside the window. doClick then
      // runs the button's listeners as a user click would.
      rootComponent.registerKeyboardAction(new ActionListener() {
        public void actionPerformed(ActionEvent actionEvent) {
          button.doClick();
        }
      },KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),JComponent.WHEN_IN_FOCUSED_WINDOW);
    } else {
      // A window of an unsupported class also reaches this branch, so it logs two warnings.
      LoggingManager.warn(WinUtil.class,"setEscapeButton() not supported for window contentpane: " + currentWindow.getClass().getName());
    }
  }

  /**
   * Screen width and height scaled by a ratio and cast down. For example, a ratio of 0.5 on a
   * 1920-wide screen gives 960.
   */
  public static class Screen {

    public static int getRatioFromWidth(double ratio) {
      return (int)(Toolkit.getDefaultToolkit().getScreenSize().width * ratio);
    }

    public static int getRatioFromHeight(double ratio) {
      return (int)(Toolkit.getDefaultToolkit().getScreenSize().height * ratio);
    }

    public static Dimension getRatio(double ratioWidth, double ratioHeight) {
      return new Dimension(getRatioFromWidth(ratioWidth),getRatioFromHeight(ratioHeight));
    }

    public static Dimension getRatio(double ratio) {
      return getRatio(ratio,ratio);
    }
  }
}
