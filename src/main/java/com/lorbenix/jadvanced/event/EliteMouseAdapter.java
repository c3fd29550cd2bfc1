/*
 * Splits mouse press, click and release events by button into left, right and middle hooks that do
 * nothing until a subclass overrides them. Any other button code, including NOBUTTON, is logged at
 * info level and passed to no hook.
 */
package com.lorbenix.jadvanced.event;

import com.lorbenix.common.logging.LoggingManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class EliteMouseAdapter extends MouseAdapter {

  public void mousePressed(MouseEvent event) {
    // BUTTON1 maps to left, BUTTON3 to right and BUTTON2 to middle; for example, a press reporting
    // button 2 calls middlePressed.
    int button = event.getButton();
    if (button == MouseEvent.BUTTON1) {
      this.leftPressed(event);
    } else if (button == MouseEvent.BUTTON3) {
      this.rightPressed(event);
    } else if (button == MouseEvent.BUTTON2) {
      this.middlePressed(event);
    } else {
      LoggingManager.info(EliteMouseAdapter.class, "Button " + String.valueOf(button) + " not recognized.");
    }
  }

  protected void leftPressed(MouseEvent event) {
  }

  protected void rightPressed(MouseEvent event) {
  }

  protected void middlePressed(MouseEvent event) {
  }

  /**
   * AWT delivers the click after the press and release at the same spot, so a subclass overriding
   * all three left hooks sees leftPressed, leftReleased, then leftClicked.
   */
  public void mouseClicked(MouseEvent event) {
    int button = event.getButton();
    if (button == MouseEvent.BUTTON1) {
      this.leftClicked(event);
    } else if (button == MouseEvent.BUTTON3) {
      this.rightClicked(event);
    } else if (button == MouseEvent.BUTTON2) {
      this.middleClicked(event);
    } else {
      LoggingManager.info(EliteMouseAdapter.class, "Button " + String.valueOf(button) + " not recognized.");
    }
  }

  protected void leftClicked(MouseEvent event) {
  }

  protected void rightClicked(MouseEvent event) {
  }

  protected void middleClicked(MouseEvent event) {
  }

  /**
   * Mirrors mousePressed, so an unrecognized button is logged separately for its press, its
   * release and its click.
   */
  public void mouseReleased(MouseEvent event) {
    int button = event.getButton();
    if (button == MouseEvent.BUTTON1) {
      this.leftReleased(event);
    } else if (button == MouseEvent.BUTTON3) {
      this.rightReleased(event);
    } else if (button == MouseEvent.BUTTON2) {
      this.middleReleased(event);
    } else {
      LoggingManager.info(EliteMouseAdapter.class, "Button " + String.valueOf(button) + " not recognized.");
    }
  }

  protected void leftReleased(MouseEvent event) {
  }

  protected void rightReleased(MouseEvent event) {
  }

  protected void middleReleased(MouseEvent event) {
  }

}
