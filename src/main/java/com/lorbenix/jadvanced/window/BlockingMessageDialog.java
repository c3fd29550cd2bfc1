/*
 * A single modal "Please Wait" dialog shared through static state. initialize sets the owner
 * frame, and showBlockingMessageDialog creates the dialog on first use and shows new content on
 * the Swing event thread. A token count decides when the dialog closes: each tokenRemove lowers
 * it, and at zero or below the dispose is queued and the dispose observers are told.
 */
package com.lorbenix.jadvanced.window;

import java.awt.Frame;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class BlockingMessageDialog extends JDialog {

   /**
    * This is true until the first setContent, so a dialog is centred once and later content keeps
    * its position.
    */
   private boolean needsCentering;
   private static Frame owner;
   private static BlockingMessageDialog instance;
   private static MutableObservable disposeNotifier;
   /**
    * This pending-work count is shared by all callers, and initialize does not reset it.
    */
   private static int tokenCount;

   public BlockingMessageDialog(Frame parent) {
      super(parent, "Please Wait", true);
      needsCentering = true;
      // The user cannot close the dialog; it is disposed only through tokenRemove.
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      setResizable(false);
   }

   protected void setContent(JComponent content) {
      getContentPane().removeAll();
      getContentPane().add(content);
      pack();
      if (needsCentering) {
         WinUtil.centerWindow(this);
         needsCentering = false;
      }
   }

   /**
    * Call this before any show or observer method. It also forgets the current dialog, so the next
    * show builds a new one owned by parent.
    */
   public static synchronized void initialize(Frame parent) {
      owner = parent;
      disposeNotifier = new MutableObservable();
      instance = null;
   }

   /**
    * Throws NullPointerException if initialize was never called. The content is captured in the
    * runnable, and the event thread applies it after this lock is released.
    */
   public static synchronized void showBlockingMessageDialog(final JComponent content) {
      if (owner == null) throw new NullPointerException();
      if (instance == null) {
         instance = new BlockingMessageDialog(owner);
      }
      SwingUtilities.invokeLater(new Runnable() {
         final JComponent dialogContent;
         public void run() {
            instance.setContent(dialogContent);
            instance.setVisible(true);
         }
         {
            this.dialogContent = content;
         }
      }
      );
   }

   public static synchronized void showBlockingMessageDialog(String content) {
      showBlockingMessageDialog(new JLabel(content));
   }

   public static synchronized void tokenAdd(int amount) {
      tokenCount += amount;
   }

   public static synchronized void tokenAdd() {
      tokenCount++;
   }

   public static synchronized void tokenRemove() {
      if (instance != null) {
         tokenCount--;
         // For example, after tokenAdd(2) the first remove leaves 1 and does nothing, and the
         // second reaches 0 and closes the dialog.
         if (tokenCount <= 0) {
            final BlockingMessageDialog dialog = instance;
            // Queued behind any show still waiting on the event thread, so that show cannot
            // outlive it.
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  dialog.dispose();
               }
            });
            // Observers run now, on the calling thread and under the class lock, before the queued
            // dispose has run.
            disposeNotifier.forceNotify();
         }
      } else {
         // Removing a token when no dialog has been shown since initialize is rejected.
         throw new NullPointerException();
      }
   }

   public static synchronized void addDisposeObserver(Observer obs) {
      if (disposeNotifier == null) {
         throw new IllegalStateException("Dialog has not been initialized");
      } else {
         disposeNotifier.addObserver(obs);
      }
   }

   public static synchronized void removeDisposeObserver(Observer obs) {
      if (disposeNotifier == null) {
         throw new IllegalStateException("Dialog has not been initialized");
      } else {
         disposeNotifier.deleteObserver(obs);
      }
   }

   public static synchronized void removeAllDisposeObserver() {
      if (disposeNotifier == null) {
         throw new IllegalStateException("Dialog has not been initialized");
      } else {
         disposeNotifier.deleteObservers();
      }
   }

   /**
    * Observable notifies only after setChanged, which is protected, so this subclass joins both
    * steps in one call.
    */
   private static class MutableObservable extends Observable {
      public void forceNotify() {
         setChanged();
         notifyObservers();
      }
   }

}
