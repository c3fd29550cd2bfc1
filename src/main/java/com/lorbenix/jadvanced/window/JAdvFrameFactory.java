/*
 * Static helpers that wrap a component in a plain JFrame. buildFrame sets the title, content and
 * resizability, then packs and returns the frame without showing it.
 */
package com.lorbenix.jadvanced.window;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class JAdvFrameFactory {

   private JAdvFrameFactory() {}

   private static void configureFocus(JFrame frame, JButton actionButton, JButton cancelButton, JComponent defaultFocusComponent) {
      if (actionButton != null)
         frame.getRootPane().setDefaultButton(actionButton);
      if (cancelButton != null)
         WinUtil.setEscapeButton(frame, cancelButton);
      // An explicit focus component wins. Otherwise focus goes to the action button, and with
      // neither nothing is requested.
      if (defaultFocusComponent == null) {
         if (actionButton != null)
            actionButton.requestFocus();
      } else
         defaultFocusComponent.requestFocus();
   }

   public static JFrame buildFrame(String title, boolean resizable, Component window) {
      JFrame retval = new JFrame();
      retval.setTitle(title);
      retval.getContentPane().add(window);
      retval.setResizable(resizable);
      // pack runs after the content is added, so the frame is sized to that component.
      retval.pack();
      return retval;
   }
}
