/*
 * Exercises the library's Swing widgets by building them, driving them with synthetic events or a
 * java.awt.Robot, and then checking either the component tree or painted pixels. Assembly tests
 * feed small in-test models (Zone, Named) to the library and walk the resulting tree with collect
 * or Container3 to find labels and drop targets. Pixel tests paint into fresh ARGB BufferedImages,
 * which start fully transparent (0), and then sample single pixels or count colours with count.
 * The reorder test first drops through the AWT DropTarget directly and then drags with a Robot
 * outside Swing.run, so it needs a real display.
 */
package com.lorbenix.jadvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbenix.jadvanced.assembly.AssemblyPanelFactory;
import com.lorbenix.jadvanced.assembly.AssemblyZonePanel;
import com.lorbenix.jadvanced.assembly.InputAssemblyZoneModel;
import com.lorbenix.jadvanced.assembly.line.AssemblyLineDropTarget;
import com.lorbenix.jadvanced.assembly.line.AssemblyLineMVC;
import com.lorbenix.jadvanced.assembly.line.AssemblyLineZone;
import com.lorbenix.jadvanced.backdrop.JAdvancedGradientBackdrop;
import com.lorbenix.jadvanced.backdrop.JAdvancedImageBackdrop;
import com.lorbenix.jadvanced.border.ElegantTitleBorder;
import com.lorbenix.jadvanced.border.HeaderBorder;
import com.lorbenix.jadvanced.border.MnemonicTitledBorder;
import com.lorbenix.jadvanced.border.ThinBevelBorder;
import com.lorbenix.jadvanced.button.ButtonFactory;
import com.lorbenix.jadvanced.button.ConspicuousButton;
import com.lorbenix.jadvanced.button.CustomButton;
import com.lorbenix.jadvanced.button.JAdvancedImageButton;
import com.lorbenix.jadvanced.button.RepeaterButton;
import com.lorbenix.jadvanced.color.ColorUtil;
import com.lorbenix.jadvanced.graphics.JAdvImageFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViewsAndButtonsTest {

    /**
     * JUnit gives each test a fresh directory that is deleted afterwards; the backdrop test writes
     * its PNG there and also names a file inside it that is never created.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() throws Exception {
        // As an @After method this runs after each test, including failed ones, so windows a test
        // opened are handled even when an assertion stops it early.
        Swing.disposeAll();
    }

    /**
     * Tree model for the diagram: each zone shows its name as a JLabel and has named inputs that
     * are zones themselves, so root with inputs A and B yields three zone panels.
     */
    static class Zone implements InputAssemblyZoneModel {
        final String name;
        final List names = new ArrayList();
        final List models = new ArrayList();
        Zone(String name) { this.name = name; }
        /**
         * Returns this so inputs chain; label and zone go in at the same index, keeping names and
         * models parallel.
         */
        Zone input(String label, Zone z) { names.add(label); models.add(z); return this; }
        public JComponent getContent() { return new JLabel(name); }
        public List getInputNames() { return names; }
        /**
         * A leaf answers null rather than an empty list.
         */
        public List getInputModels() { return models.isEmpty() ? null : models; }
    }

    /**
     * Counts pixels whose RGB equals c and whose alpha is above 200, so transparent background and
     * faint antialiased edges are not counted.
     */
    private static int count(BufferedImage img, Color c) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff) && (img.getRGB(x, y) >>> 24) > 200) n++;
        return n;
    }

    /**
     * Expects the root and its two inputs as three zone panels, input names and header among the
     * labels, and more than 30 line-coloured pixels for connectors and arrow.
     */
    @Test
    public void assemblyDiagramDrawsZonesInputsLinesAndArrow() throws Exception {
        Swing.run(() -> {
            Zone root = new Zone("root").input("left in", new Zone("A")).input("right in", new Zone("B"));
            AssemblyPanelFactory factory = new AssemblyPanelFactory();
            factory.setLineColor(Color.BLUE);
            Component diagram = factory.newAssemblyPanel(root, new JLabel("Header"));
            JFrame f = Swing.frame(diagram);
            f.validate();
            Container3 zones = new Container3(diagram);
            assertEquals(3, zones.zones.size());
            assertTrue(zones.labels.containsAll(Arrays.asList("root", "A", "B", "left in", "right in", "Header")));
            BufferedImage img = Swing.snapshot(diagram);
            assertTrue("connector lines and arrow are drawn", count(img, Color.BLUE) > 30);
            // A second diagram from the same factory is built and the first is revalidated; the
            // blue count must not change, so making another panel must not alter how the first
            // paints.
            Swing.frame(factory.newAssemblyPanel(new Zone("second"), null)).validate();
            f.validate();
            assertEquals("the first diagram keeps its arrow", count(img, Color.BLUE), count(Swing.snapshot(diagram), Color.BLUE));
        });
    }

    /** Collects the zone panels and label texts of a diagram. */
    static class Container3 {
        final List zones = new ArrayList();
        final List labels = new ArrayList();
        Container3(Component c) { walk(c); }
        /**
         * Recursion continues into every container, matched or not, so labels nested inside zone
         * panels are still collected.
         */
        void walk(Component c) {
            if (c instanceof AssemblyZonePanel) zones.add(c);
            if (c instanceof JLabel) labels.add(((JLabel) c).getText());
            if (c instanceof java.awt.Container)
                for (Component k : ((java.awt.Container) c).getComponents()) walk(k);
        }
    }

    /**
     * Line zone whose transferable is its name as a string; the drop target finds the zone by that
     * name, so names must differ.
     */
    static class Named implements AssemblyLineZone {
        final String name;
        final JLabel label;
        Named(String name) { this.name = name; label = new JLabel(name); }
        public Transferable getTransferable() { return new StringSelection(name); }
        public JComponent accessContent() { return label; }
        public String toString() { return name; }
    }

    @Test
    public void dropOnASlotReordersTheAssemblyLine() throws Exception {
        // A one-element array carries the view out of the lambda, since captured locals must be
        // effectively final.
        final JComponent[] shown = new JComponent[1];
        Swing.run(() -> {
            final List labelsInOrder = new ArrayList();
            final List orderOfZones = new ArrayList(Arrays.asList("one", "two", "three"));
            // The instance initializer runs after the superclass constructor, so all three zones
            // are added before buildView; zs mirrors the line's order for index arithmetic.
            AssemblyLineMVC line = new AssemblyLineMVC() {
                List zs = new ArrayList();
                {
                    for (Object n : orderOfZones) { Named z = new Named((String) n); zs.add(z); addZone(z); }
                }
                // Builds the drop target for slot index; with three zones the view has four slots,
                // and slot 3 follows the last zone.
                protected AssemblyLineDropTarget buildContent_DropTarget(final int index, int dropSize) {
                    AssemblyLineDropTarget t = new AssemblyLineDropTarget(this, index) {
                        protected boolean receiveZone(Transferable transfer) {
                            try {
                                String name = (String) transfer.getTransferData(DataFlavor.stringFlavor);
                                Named moved = null;
                                // Finds the dragged zone by the name carried in the transfer; if
                                // names repeated, the last match would win.
                                for (Object z : zs) if (((Named) z).name.equals(name)) moved = (Named) z;
                                int from = zs.indexOf(moved);
                                zs.remove(moved);
                                removeZone(moved);
                                // Removing the zone first shifts every later slot down one, so a
                                // slot right of the source is decremented. Dropping "one" (from 0)
                                // on slot 3 gives at 2: [two, three] becomes [two, three, one].
                                int at = from < index ? index - 1 : index;
                                zs.add(at, moved);
                                insertZone(at, moved);
                                updateView();
                                return true;
                            } catch (Exception e) {
                                return false;
                            }
                        }
                    };
                    // StringSelection offers stringFlavor, so this is the flavour both the
                    // synthetic drop and the robot drag carry.
                    t.addDataFlavor(DataFlavor.stringFlavor);
                    t.setPreferredSize(new Dimension(dropSize, 40));
                    return t;
                }
            };
            JComponent view = shown[0] = line.buildView();
            Swing.frame(view);
            List targets = new ArrayList();
            collect(view, AssemblyLineDropTarget.class, targets);
            assertEquals(4, targets.size());
            AssemblyLineDropTarget last = (AssemblyLineDropTarget) targets.get(3);
            // The drop is delivered straight to the last slot's DropTarget without any mouse
            // gesture; completed records whether it was accepted.
            Swing.Drop drop = new Swing.Drop(last.getDropTarget(), new StringSelection("one"));
            last.getDropTarget().drop(drop);
            assertTrue(drop.completed);
            // collect gathers labels in child order, so this checks the rebuilt component order,
            // not yet positions on screen.
            collect(view, JLabel.class, labelsInOrder);
            List names = new ArrayList();
            for (Object l : labelsInOrder) names.add(((JLabel) l).getText());
            assertEquals(Arrays.asList("two", "three", "one"), names);
        });
        final JComponent view = shown[0];
        Swing.flush();
        // Child order can differ from layout, so after a flush the order is checked again by
        // screen x.
        assertEquals("the new order is on screen", Arrays.asList("two", "three", "one"), Swing.call(() -> labelsOnScreen(view)));

        java.awt.Robot robot = new java.awt.Robot();
        robot.setAutoDelay(20);
        Point from = Swing.call(() -> centerOnScreen((Component) labelsByText(view).get("two")));
        Point to = Swing.call(() -> centerOnScreen(lineTargets(view).get(3)));
        robot.mouseMove(from.x, from.y);
        robot.mousePress(MouseEvent.BUTTON1_DOWN_MASK);
        // The pointer moves in ten steps instead of jumping, so the motion is seen as a drag; with
        // integer division the last step lands exactly on the target.
        for (int i = 1; i <= 10; i++) robot.mouseMove(from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10);
        robot.mouseRelease(MouseEvent.BUTTON1_DOWN_MASK);
        // A native drag finishes asynchronously, so the test polls up to 50 times at 100 ms (about
        // 5 s). Dragging "two" (index 0) to slot 3 inserts at 2: [three, one, two].
        for (int i = 0; i < 50 && !Arrays.asList("three", "one", "two").equals(Swing.call(() -> labelsOnScreen(view))); i++) Thread.sleep(100);
        assertEquals("a zone is draggable after a rebuild", Arrays.asList("three", "one", "two"), Swing.call(() -> labelsOnScreen(view)));
    }

    /**
     * The raw list is returned as a typed list; this holds only because collect adds only
     * instances of the given class.
     */
    private static List<AssemblyLineDropTarget> lineTargets(Component view) {
        List targets = new ArrayList();
        collect(view, AssemblyLineDropTarget.class, targets);
        return targets;
    }

    /**
     * Keyed by label text, so a repeated text keeps the last label; the line's zone names are
     * distinct.
     */
    private static java.util.Map labelsByText(Component view) {
        List labels = new ArrayList();
        collect(view, JLabel.class, labels);
        java.util.Map byText = new java.util.HashMap();
        for (Object l : labels) byText.put(((JLabel) l).getText(), l);
        return byText;
    }

    /** The zone labels shown, left to right; a label not laid out is left out. */
    private static List labelsOnScreen(Component view) {
        List labels = new ArrayList(labelsByText(view).values());
        // Labels with an empty visible rectangle, such as ones not laid out, are dropped before
        // sorting.
        labels.removeIf(l -> ((JLabel) l).getVisibleRect().isEmpty());
        // Sorted by screen x, which needs the labels to be showing; subtraction is safe at
        // screen-sized coordinates.
        labels.sort((a, b) -> ((Component) a).getLocationOnScreen().x - ((Component) b).getLocationOnScreen().x);
        List names = new ArrayList();
        for (Object l : labels) names.add(((JLabel) l).getText());
        return names;
    }

    private static Point centerOnScreen(Component c) {
        Point p = c.getLocationOnScreen();
        // Integer halving: a label at (100, 50) sized 41x17 gives (120, 58).
        return new Point(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
    }


    /**
     * isInstance also matches subclasses; the pre-order recursion returns matches in depth-first
     * child order.
     */
    static void collect(Component c, Class k, List out) {
        if (k.isInstance(c)) out.add(c);
        if (c instanceof java.awt.Container)
            for (Component child : ((java.awt.Container) c).getComponents()) collect(child, k, out);
    }

    @Test
    public void backdropsPaintTheirParent() throws Exception {
        JPanel well = new JPanel();
        // The panel is sized but never shown; it matches the 200x120 image, so the corner samples
        // are the gradient's ends.
        well.setSize(200, 120);
        BufferedImage img = new BufferedImage(200, 120, BufferedImage.TYPE_INT_ARGB);
        new JAdvancedGradientBackdrop(Color.RED, Color.BLUE).paintOnParent(img.getGraphics(), well);
        assertEquals(Color.RED.getRGB(), img.getRGB(0, 0));
        assertEquals(Color.BLUE.getRGB(), img.getRGB(199, 119));

        File png = tmp.newFile("back.png");
        BufferedImage green = JAdvImageFactory.newFilled(10, 10, Color.GREEN);
        ImageIO.write(green, "png", png);
        JAdvancedImageBackdrop backdrop = new JAdvancedImageBackdrop(png.getAbsolutePath());
        backdrop.setMode(JAdvancedImageBackdrop.TILE);
        img = new BufferedImage(200, 120, BufferedImage.TYPE_INT_ARGB);
        backdrop.paintOnParent(img.getGraphics(), well);
        // A tiled 10x10 green image covers every pixel, including the far corner (195, 115).
        assertEquals(Color.GREEN.getRGB(), img.getRGB(195, 115));
        backdrop.setMode(JAdvancedImageBackdrop.CENTER);
        img = new BufferedImage(200, 120, BufferedImage.TYPE_INT_ARGB);
        backdrop.paintOnParent(img.getGraphics(), well);
        // Centred 10x10 in 200x120 spans x 95..104 and y 55..64, covering (100, 60) and leaving
        // (5, 5) at the transparent 0.
        assertEquals(Color.GREEN.getRGB(), img.getRGB(100, 60));
        assertEquals(0, img.getRGB(5, 5));

        img = new BufferedImage(200, 120, BufferedImage.TYPE_INT_ARGB);
        new JAdvancedImageBackdrop(new File(tmp.getRoot(), "missing.png").getPath()).paintOnParent(img.getGraphics(), well);
        // A file that was never written must still paint something non-transparent at the origin.
        assertTrue("checkerboard for a missing image", img.getRGB(0, 0) != 0);
    }

    /**
     * Sizes the component, clips to the whole image and paints the border over the full area from
     * the origin.
     */
    private static BufferedImage paintBorder(Border b, JComponent c, int w, int h) {
        c.setSize(w, h);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();
        g.setClip(0, 0, w, h);
        b.paintBorder(c, g, 0, 0, w, h);
        return img;
    }

    @Test
    public void bordersPaintTheirTitles() {
        JPanel c = new JPanel();
        BufferedImage img = paintBorder(new ElegantTitleBorder("Title", ElegantTitleBorder.NORTH, Color.RED), c, 120, 60);
        assertTrue(count(img, Color.RED) > 10);
        // A WEST title takes a 12-pixel left inset; the constructor with 7 must reject that value.
        assertEquals(12, new ElegantTitleBorder("T", ElegantTitleBorder.WEST, Color.RED).getBorderInsets(c).left);
        img = paintBorder(new ElegantTitleBorder("Title", ElegantTitleBorder.WEST, Color.RED), c, 120, 60);
        assertTrue(count(img, Color.RED) > 10);
        try {
            new ElegantTitleBorder(7);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        HeaderBorder header = new HeaderBorder("Header", new Font("Dialog", Font.BOLD, 12), Color.WHITE, Color.BLUE, HeaderBorder.LEFT, 2);
        img = paintBorder(header, c, 120, 60);
        assertTrue(count(img, Color.WHITE) > 10);
        // Near the top-right, past the title text, the header's background colour shows.
        assertEquals(Color.BLUE.getRGB(), img.getRGB(110, 3));
        assertTrue(header.getBorderInsets(c).top > 10);

        MnemonicTitledBorder titled = new MnemonicTitledBorder(BorderFactory.createLineBorder(Color.BLACK), "Name");
        titled.setTitleColor(Color.RED);
        titled.setDisplayedMnemonic('N');
        JTextField target = new JTextField();
        titled.setLabelFor(target);
        img = paintBorder(titled, c, 120, 60);
        assertTrue(count(img, Color.RED) > 10);
        // Painting the border registers a mnemonic binding in the owner's WHEN_IN_FOCUSED_WINDOW
        // input map.
        assertTrue(c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).size() > 0);

        // The mnemonic Z is set while the title is "Alpha", which lacks it, and "Zeta" then
        // supplies it; the binding must still appear on the next paint.
        MnemonicTitledBorder renamed = new MnemonicTitledBorder(BorderFactory.createLineBorder(Color.BLACK), "Alpha");
        renamed.setDisplayedMnemonic('Z');
        renamed.setTitle("Zeta");
        JPanel renamedOwner = new JPanel();
        paintBorder(renamed, renamedOwner, 120, 60);
        assertTrue(renamedOwner.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).size() > 0);

        img = paintBorder(new ThinBevelBorder(ThinBevelBorder.LOWERED, Color.WHITE, Color.BLACK), c, 20, 20);
        // Lowered on a 20x20 area: shadow (black) on the top row, highlight (white) on the bottom
        // row.
        assertEquals(Color.BLACK.getRGB(), img.getRGB(5, 0));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(5, 19));
        JPanel beveled = new JPanel();
        beveled.setBorder(new ThinBevelBorder(ThinBevelBorder.RAISED, Color.WHITE, Color.BLACK));
        // Raised takes one pixel on every side.
        assertEquals(new java.awt.Insets(1, 1, 1, 1), beveled.getInsets(new java.awt.Insets(0, 0, 0, 0)));
    }

    @Test
    public void buttonsReactToPressesEditsAndRollover() throws Exception {
        final AtomicInteger fired = new AtomicInteger();
        final RepeaterButton repeater = ButtonFactory.createRepeaterButton(new ImageIcon(JAdvImageFactory.newFilled(8, 8, Color.RED)));
        repeater.addActionListener(e -> fired.incrementAndGet());
        // The sleeps run outside Swing.run, so the button stays held while the test thread waits;
        // 450 ms must yield at least three fires.
        Swing.run(() -> Swing.mouse(repeater, MouseEvent.MOUSE_PRESSED, 2, 2, 1, MouseEvent.BUTTON1));
        Thread.sleep(450);
        Swing.run(() -> Swing.mouse(repeater, MouseEvent.MOUSE_RELEASED, 2, 2, 1, MouseEvent.BUTTON1));
        int whileHeld = fired.get();
        assertTrue("fired " + whileHeld, whileHeld >= 3);
        Thread.sleep(250);
        Swing.flush();
        // Another 250 ms after release must add no fires, so repeating stops on release.
        assertEquals(whileHeld, fired.get());

        Swing.run(() -> {
            ConspicuousButton save = new ConspicuousButton("Save");
            // The font is made plain first, so the bold after the edit can only come from the
            // edit.
            save.setFont(save.getFont().deriveFont(Font.PLAIN));
            JTextField field = new JTextField();
            field.getDocument().addDocumentListener(save.useAsContentChangedListener());
            assertFalse(save.getFont().isBold());
            // setText fires document events to the listener, which must make the button
            // conspicuous and bold.
            field.setText("edited");
            assertTrue(save.isConspicuous());
            assertTrue(save.getFont().isBold());

            final AtomicInteger clicks = new AtomicInteger();
            CustomButton custom = new CustomButton("Go", BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory.createLoweredBevelBorder());
            custom.addActionListener(e -> clicks.incrementAndGet());
            Swing.click(custom, 1, 1, 1);
            assertEquals(1, clicks.get());

            JButton text = ButtonFactory.newTextButton("Text", new Font("Dialog", Font.PLAIN, 12));
            // A text button must carry its own pressed and rollover icons.
            assertTrue(text.getPressedIcon() != null && text.getRolloverIcon() != null);

            JAdvancedImageButton image = new JAdvancedImageButton(
                    new ImageIcon(JAdvImageFactory.newFilled(10, 10, Color.RED)),
                    new ImageIcon(JAdvImageFactory.newFilled(10, 10, Color.GREEN)),
                    new ImageIcon(JAdvImageFactory.newFilled(10, 10, Color.BLUE)));
            // Sized to match paintButton's 10x10 image; the centre pixel shows normal red,
            // rollover green, pressed blue, and anything but red once disabled.
            image.setSize(10, 10);
            assertEquals(Color.RED.getRGB(), paintButton(image).getRGB(5, 5));
            Swing.mouse(image, MouseEvent.MOUSE_ENTERED, 5, 5, 0, MouseEvent.NOBUTTON);
            assertEquals(Color.GREEN.getRGB(), paintButton(image).getRGB(5, 5));
            Swing.mouse(image, MouseEvent.MOUSE_PRESSED, 5, 5, 1, MouseEvent.BUTTON1);
            assertEquals(Color.BLUE.getRGB(), paintButton(image).getRGB(5, 5));
            Swing.mouse(image, MouseEvent.MOUSE_RELEASED, 5, 5, 1, MouseEvent.BUTTON1);
            image.setEnabled(false);
            assertNotEquals(Color.RED.getRGB(), paintButton(image).getRGB(5, 5));

            // Only the left five columns are red; (8, 5) is transparent in the normal icon, so
            // green there can only be the rollover icon, and 0 after exit means nothing was left
            // behind.
            BufferedImage halfClear = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
            halfClear.createGraphics().drawImage(JAdvImageFactory.newFilled(5, 10, Color.RED), 0, 0, null);
            ImageIcon green = new ImageIcon(JAdvImageFactory.newFilled(10, 10, Color.GREEN));
            JAdvancedImageButton clear = new JAdvancedImageButton(new ImageIcon(halfClear), green,
                    new ImageIcon(JAdvImageFactory.newFilled(10, 10, Color.BLUE)));
            clear.setSize(10, 10);
            Swing.mouse(clear, MouseEvent.MOUSE_ENTERED, 5, 5, 0, MouseEvent.NOBUTTON);
            assertEquals(Color.GREEN.getRGB(), paintButton(clear).getRGB(8, 5));
            Swing.mouse(clear, MouseEvent.MOUSE_EXITED, 5, 5, 0, MouseEvent.NOBUTTON);
            assertEquals("no rollover left behind", 0, paintButton(clear).getRGB(8, 5));

            // A null pressed icon must not stop the rollover icon from showing.
            JAdvancedImageButton rolloverOnly = new JAdvancedImageButton(new ImageIcon(halfClear), green, null);
            rolloverOnly.setSize(10, 10);
            Swing.mouse(rolloverOnly, MouseEvent.MOUSE_ENTERED, 5, 5, 0, MouseEvent.NOBUTTON);
            assertEquals(Color.GREEN.getRGB(), paintButton(rolloverOnly).getRGB(8, 5));
        });
    }

    /**
     * Paints directly, with no window needed, into a fixed 10x10 image, so it suits only the 10x10
     * buttons above.
     */
    private static BufferedImage paintButton(JComponent b) {
        BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();
        b.paint(g);
        return img;
    }

    /**
     * getRBG writes "r, g, b" with comma-space separators and getColor parses that back; a
     * non-numeric part must raise IllegalArgumentException.
     */
    @Test
    public void colorTextRoundTrips() {
        Color c = new Color(12, 200, 255);
        assertEquals("12, 200, 255", ColorUtil.getRBG(c));
        assertEquals(c, ColorUtil.getColor(ColorUtil.getRBG(c)));
        try {
            ColorUtil.getColor("1, x, 3");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
