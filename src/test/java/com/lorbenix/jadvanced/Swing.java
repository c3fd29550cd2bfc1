package com.lorbenix.jadvanced;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/** Test helper: runs code on the event thread and feeds real events to components. */
public final class Swing {

    private Swing() {
    }

    public static <T> T call(Callable<T> c) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<Object>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Throwable t) {
                result.set(t);
            }
        });
        Object r = result.get();
        if (r instanceof Exception) throw (Exception) r;
        if (r instanceof Error) throw (Error) r;
        return (T) r;
    }

    public interface Block {
        void run() throws Exception;
    }

    public static void run(Block b) throws Exception {
        call(() -> {
            b.run();
            return null;
        });
    }

    /** Waits until the event queue has handled everything posted so far. */
    public static void flush() throws Exception {
        run(() -> { });
    }

    /**
     * Waits until the window system stops moving the window: its bounds stay the same for 400 ms,
     * checked up to ten times.
     */
    public static void settle(java.awt.Window w) throws Exception {
        java.awt.Rectangle last = null;
        for (int i = 0; i < 10; i++) {
            Thread.sleep(400);
            java.awt.Rectangle now = call(() -> w.getBounds());
            if (now.equals(last)) return;
            last = now;
        }
    }

    public static void mouse(Component c, int id, int x, int y, int clicks, int button) {
        int mods = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0 : mods,
                x, y, clicks, button == MouseEvent.BUTTON3 && id == MouseEvent.MOUSE_PRESSED, button));
    }

    public static void click(Component c, int x, int y, int clicks) {
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y, clicks, MouseEvent.BUTTON1);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y, clicks, MouseEvent.BUTTON1);
        mouse(c, MouseEvent.MOUSE_CLICKED, x, y, clicks, MouseEvent.BUTTON1);
    }

    /**
     * Hands a key event to the component's key listeners, as the focus manager does for the focus
     * owner; returns the event so a test can see whether it was consumed.
     */
    public static KeyEvent key(Component c, int id, int code, char ch) {
        KeyEvent e = new KeyEvent(c, id, System.currentTimeMillis(), 0, code, ch);
        for (java.awt.event.KeyListener l : c.getKeyListeners()) {
            if (id == KeyEvent.KEY_PRESSED) l.keyPressed(e);
            else if (id == KeyEvent.KEY_RELEASED) l.keyReleased(e);
            else l.keyTyped(e);
        }
        return e;
    }

    /** Hands a focus-lost event to the component's focus listeners. */
    public static void focusLost(Component c) {
        java.awt.event.FocusEvent e = new java.awt.event.FocusEvent(c, java.awt.event.FocusEvent.FOCUS_LOST);
        for (java.awt.event.FocusListener l : c.getFocusListeners()) l.focusLost(e);
    }

    public static BufferedImage snapshot(Component c) {
        BufferedImage img = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()), BufferedImage.TYPE_INT_ARGB);
        c.paint(img.getGraphics());
        return img;
    }

    /** Shows the component in a packed frame. */
    public static javax.swing.JFrame frame(Component c) {
        javax.swing.JFrame f = new javax.swing.JFrame();
        f.getContentPane().add(c);
        f.pack();
        f.setVisible(true);
        return f;
    }

    /** Disposes every window a test left open. */
    public static void disposeAll() throws Exception {
        run(() -> { for (java.awt.Window w : java.awt.Window.getWindows()) w.dispose(); });
    }

    /** A drop event with a fixed transferable, as the platform hands one to the drop target. */
    public static class Drop extends java.awt.dnd.DropTargetDropEvent {
        final java.awt.datatransfer.Transferable t;
        public boolean completed;
        public Drop(java.awt.dnd.DropTarget target, java.awt.datatransfer.Transferable t) {
            super(target.getDropTargetContext(), new Point(1, 1), java.awt.dnd.DnDConstants.ACTION_MOVE, java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE);
            this.t = t;
        }
        boolean accepted, rejected;
        /** As for a drop from another program, the data can be read only once the drop is accepted. */
        public java.awt.datatransfer.Transferable getTransferable() {
            return new java.awt.datatransfer.Transferable() {
                public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() { return t.getTransferDataFlavors(); }
                public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor f) { return t.isDataFlavorSupported(f); }
                public Object getTransferData(java.awt.datatransfer.DataFlavor f) throws java.awt.datatransfer.UnsupportedFlavorException, java.io.IOException {
                    if (!accepted) throw new java.awt.dnd.InvalidDnDOperationException("No drop current");
                    return t.getTransferData(f);
                }
            };
        }
        public void acceptDrop(int a) { accepted = true; }
        public void rejectDrop() { rejected = true; }
        public void dropComplete(boolean ok) {
            if (!accepted && !rejected) throw new java.awt.dnd.InvalidDnDOperationException("No Drop pending");
            completed = ok;
        }
    }

    /** Finds the first component of the class in the tree, or null. */
    public static <T> T find(Container root, Class<T> clazz) {
        for (Component c : root.getComponents()) {
            if (clazz.isInstance(c)) return (T) c;
            if (c instanceof Container) {
                T found = find((Container) c, clazz);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static Point center(Component c) {
        return new Point(c.getWidth() / 2, c.getHeight() / 2);
    }
}
