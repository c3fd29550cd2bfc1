package com.lorbenix.jadvanced;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbenix.jadvanced.dnd.DnDFeedbackDropAdapter;
import com.lorbenix.jadvanced.dnd.DnDFeedbackPanel;
import com.lorbenix.jadvanced.document.FixedCaseDocument;
import com.lorbenix.jadvanced.document.NumericDocument;
import com.lorbenix.jadvanced.document.TextLimitDocument;
import com.lorbenix.jadvanced.event.ButtonMimicAdapter;
import com.lorbenix.jadvanced.event.Changeling;
import com.lorbenix.jadvanced.event.ContentChangedAdapter;
import com.lorbenix.jadvanced.event.EliteMouseAdapter;
import com.lorbenix.jadvanced.event.EnterKeyEater;
import com.lorbenix.jadvanced.event.InstantTextCaptureAdapter;
import com.lorbenix.jadvanced.event.RedirectEnterToButtonAdapter;
import com.lorbenix.jadvanced.event.TextSnare;
import com.lorbenix.jadvanced.event.WindowMimicAdapter;
import com.lorbenix.jadvanced.event.WindowReadyPanelLauncherAction;
import com.lorbenix.jadvanced.graphics.ComponentImageViewer;
import com.lorbenix.jadvanced.graphics.CustomImageFont;
import com.lorbenix.jadvanced.graphics.DefaultImageModel;
import com.lorbenix.jadvanced.graphics.IconFactory;
import com.lorbenix.jadvanced.graphics.IconTreeCellRenderer;
import com.lorbenix.jadvanced.graphics.ImageCache;
import com.lorbenix.jadvanced.graphics.ImageKey;
import com.lorbenix.jadvanced.graphics.ImageKeyProvider;
import com.lorbenix.jadvanced.graphics.ImageStore;
import com.lorbenix.jadvanced.graphics.JAdvImageFactory;
import com.lorbenix.jadvanced.graphics.TileUtil;
import com.lorbenix.jadvanced.graphics.paint.CheckerboardTexturePaint;
import com.lorbenix.jadvanced.hint.HintNotFoundException;
import com.lorbenix.jadvanced.hint.HintSubsystem;
import com.lorbenix.jadvanced.layout.AbsoluteLayout;
import com.lorbenix.jadvanced.panel.OKReadyPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InputsAndImagesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A drag event with fixed flavours, as the platform hands one to the drop target. */
    static class Drag extends DropTargetDragEvent {
        final DataFlavor flavor;
        Drag(DropTarget t, DataFlavor flavor) {
            super(t.getDropTargetContext(), new Point(1, 1), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_COPY_OR_MOVE);
            this.flavor = flavor;
        }
        public boolean isDataFlavorSupported(DataFlavor f) { return f.equals(flavor); }
        public void acceptDrag(int a) { }
        public void rejectDrag() { }
    }

    @Test
    public void dropOnFeedbackPanelReachesDropLogicWithColours() throws Exception {
        Swing.run(() -> {
            final List dropped = new ArrayList();
            DnDFeedbackPanel panel = new DnDFeedbackPanel();
            panel.setColorNormal(Color.WHITE);
            DnDFeedbackDropAdapter adapter = new DnDFeedbackDropAdapter(panel) {
                protected boolean dropLogic(DropTargetDropEvent event, Transferable t) {
                    try {
                        dropped.add(t.getTransferData(DataFlavor.stringFlavor));
                    } catch (Exception e) {
                        return false;
                    }
                    if ("boom".equals(dropped.get(dropped.size() - 1))) throw new IllegalStateException("boom");
                    return !"refused".equals(dropped.get(dropped.size() - 1));
                }
            };
            adapter.addFlavorAllowed(DataFlavor.stringFlavor);
            DropTarget target = new DropTarget(panel, adapter);
            target.dragEnter(new Drag(target, DataFlavor.stringFlavor));
            assertEquals(Color.GREEN, panel.getBackground());
            target.dragExit(null);
            assertEquals(Color.WHITE, panel.getBackground());
            target.dragEnter(new Drag(target, DataFlavor.imageFlavor));
            assertEquals(Color.RED, panel.getBackground());
            Swing.Drop drop = new Swing.Drop(target, new StringSelection("payload"));
            target.drop(drop);
            assertTrue(drop.completed);
            assertEquals("payload", dropped.get(0));
            assertEquals(Color.WHITE, panel.getBackground());
            panel.setOpaque(false);
            for (String refused : new String[] {"refused", "boom"}) {
                target.dragEnter(new Drag(target, DataFlavor.stringFlavor));
                target.drop(new Swing.Drop(target, new StringSelection(refused)));
                assertEquals("normal look after a " + refused + " drop", Color.WHITE, panel.getBackground());
                assertFalse(panel.isOpaque());
            }
        });
    }

    private static String typeInto(Document doc, String... parts) throws BadLocationException {
        for (String p : parts) doc.insertString(doc.getLength(), p, null);
        return doc.getText(0, doc.getLength());
    }

    @Test
    public void documentsFilterWhatIsTyped() throws Exception {
        NumericDocument ints = new NumericDocument();
        ints.setAudibleBeep(false);
        assertEquals("-12", typeInto(ints, "-", "1", "a", "2", "-", ".", "E"));

        NumericDocument decimals = new NumericDocument(10, false, true);
        decimals.setAudibleBeep(false);
        decimals.setMaxValue(100);
        assertEquals("10", typeInto(decimals, "-", "1", "0", "1"));
        assertEquals("10.5", typeInto(decimals, ".", "5", "."));

        NumericDocument scientific = new NumericDocument(true);
        scientific.setAudibleBeep(false);
        assertEquals("1.5E3", typeInto(scientific, "1", ".", "5", "e", "3", "e"));
        assertEquals("1.5E-3", typeInto(new NumericDocument(true), "1.5E-3", "-"));
        assertEquals("2.5E-3", typeInto(new NumericDocument(true), "2", ".", "5", "e", "-", "3"));
        NumericDocument words = new NumericDocument(true);
        words.setAudibleBeep(false);
        assertEquals("7", typeInto(words, "hello", "7", "d", "f", " "));

        NumericDocument shortOne = new NumericDocument(3);
        shortOne.setAudibleBeep(false);
        assertEquals("123", typeInto(shortOne, "1", "2", "3", "4"));

        TextLimitDocument limited = new TextLimitDocument(5);
        limited.setAudibleBeep(false);
        assertEquals("abc", typeInto(limited, "abc", "def"));
        assertEquals("abcde", typeInto(limited, "de", "f"));

        assertEquals("UPPER", typeInto(new FixedCaseDocument(true), "UpPer"));
        assertEquals("lower", typeInto(new FixedCaseDocument(false), "LoWeR"));
    }

    @Test
    public void inputAdaptersTurnEventsIntoActions() throws Exception {
        Swing.run(() -> {
            final List seen = new ArrayList();
            JLabel widget = new JLabel("click me");
            widget.setSize(50, 20);
            new ButtonMimicAdapter(widget, e -> seen.add("mimic"));
            Swing.click(widget, 5, 5, 1);
            Swing.mouse(widget, MouseEvent.MOUSE_PRESSED, 5, 5, 1, MouseEvent.BUTTON1);
            Swing.mouse(widget, MouseEvent.MOUSE_EXITED, 60, 5, 0, MouseEvent.NOBUTTON);
            Swing.mouse(widget, MouseEvent.MOUSE_RELEASED, 60, 5, 1, MouseEvent.BUTTON1);
            assertEquals(1, seen.size());

            final ButtonMimicAdapter mimic = new ButtonMimicAdapter(widget);
            final Changeling changeling = new Changeling();
            mimic.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    seen.add("once");
                    mimic.removeActionListener(this);
                }
            });
            mimic.addActionListener(e -> seen.add("always"));
            changeling.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    seen.add("changed once");
                    changeling.removeChangeListener(this);
                }
            });
            changeling.addChangeListener(e -> seen.add("changed"));
            for (int i = 0; i < 2; i++) {
                Swing.click(widget, 5, 5, 1);
                changeling.notifyChangeListeners();
            }
            assertEquals(Arrays.asList("mimic", "mimic", "once", "always", "changed once", "changed", "mimic", "always", "changed"), seen);
            seen.clear();

            JTextField field = new JTextField();
            JButton ok = new JButton("OK");
            ok.addActionListener(e -> seen.add("ok"));
            field.addKeyListener(new RedirectEnterToButtonAdapter(ok, true));
            KeyEvent enter = Swing.key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
            assertTrue(seen.contains("ok"));
            assertTrue(enter.isConsumed());

            KeyEvent eaten = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
            new EnterKeyEater().keyPressed(eaten);
            assertTrue(eaten.isConsumed());

            JTextField captured = new JTextField();
            new InstantTextCaptureAdapter(captured) {
                protected void capture() { seen.add("captured:" + captured.getText()); }
            };
            captured.setText("typed");
            Swing.key(captured, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
            Swing.focusLost(captured);
            assertEquals(2, count(seen, "captured:typed"));

            JTextField number = new JTextField("x");
            new TextSnare.IntSnare(number, -1) {
                protected void outcome(int v) { seen.add("int:" + v); }
            };
            Swing.focusLost(number);
            number.setText(" 17 ");
            Swing.key(number, KeyEvent.KEY_PRESSED, KeyEvent.VK_1, '1');
            assertTrue(seen.contains("int:-1") && seen.contains("int:17"));

            JTextField edited = new JTextField();
            ContentChangedAdapter changed = new ContentChangedAdapter() {
                protected void recognizeChange() { seen.add("changed"); }
            };
            edited.getDocument().addDocumentListener(changed);
            edited.setText("a");
            changed.setEnabled(false);
            edited.setText("b");
            assertEquals(1, count(seen, "changed"));

            JPanel pad = new JPanel();
            pad.addMouseListener(new EliteMouseAdapter() {
                protected void rightClicked(MouseEvent e) { seen.add("right"); }
                protected void leftPressed(MouseEvent e) { seen.add("left"); }
            });
            Swing.mouse(pad, MouseEvent.MOUSE_CLICKED, 1, 1, 1, MouseEvent.BUTTON3);
            Swing.mouse(pad, MouseEvent.MOUSE_PRESSED, 1, 1, 1, MouseEvent.BUTTON1);
            assertTrue(seen.contains("right") && seen.contains("left"));

        });
        final JFrame follower = Swing.call(() -> {
            JFrame owner = new JFrame();
            JFrame f = new JFrame();
            f.setVisible(true);
            owner.addWindowListener(new WindowMimicAdapter(f));
            owner.setVisible(true);
            owner.dispose();
            return f;
        });
        Thread.sleep(200);
        Swing.flush();
        assertFalse("the follower closes with its window", follower.isDisplayable());

        final OKReadyPanel panel = new OKReadyPanel() {
            { add(new JLabel("launched")); }
            public String getTitle() { return "Launched"; }
        };
        WindowReadyPanelLauncherAction launch = new WindowReadyPanelLauncherAction("Open", panel, null);
        Swing.run(() -> launch.actionPerformed(null));
        JDialog dialog = Swing.call(() -> (JDialog) javax.swing.SwingUtilities.getWindowAncestor(panel));
        assertTrue(dialog.isShowing());
        Swing.run(() -> launch.actionPerformed(null));
        assertTrue(dialog == javax.swing.SwingUtilities.getWindowAncestor(panel));
        Swing.run(() -> panel.disposeWindow());
        Swing.flush();
        Swing.run(() -> launch.actionPerformed(null));
        JDialog again = Swing.call(() -> (JDialog) javax.swing.SwingUtilities.getWindowAncestor(panel));
        assertTrue("shown again after the panel disposed itself", again != dialog && again.isShowing());
        Swing.run(() -> again.dispatchEvent(new java.awt.event.WindowEvent(again, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        Swing.flush();
        Swing.run(() -> launch.actionPerformed(null));
        assertTrue("shown again after a close request", Swing.call(() -> javax.swing.SwingUtilities.getWindowAncestor(panel).isShowing()));
        Swing.run(() -> panel.disposeWindow());
    }

    private static int count(List l, Object o) {
        int n = 0;
        for (Object x : l) if (o.equals(x)) n++;
        return n;
    }

    @Test
    public void viewerZoomsPansAndExportsGif() throws Exception {
        final ComponentImageViewer viewer = new ComponentImageViewer();
        final JPanel subject = new JPanel(null) {
            protected void paintComponent(java.awt.Graphics g) {
                g.setColor(Color.BLUE);
                g.fillRect(0, 0, 25, 50);
                g.setColor(Color.RED);
                g.fillRect(25, 0, 25, 50);
            }
        };
        subject.setSize(50, 50);
        Swing.run(() -> {
            viewer.setBackground(Color.WHITE);
            viewer.setSize(100, 100);
            viewer.assignComponent(subject);
        });
        assertEquals(Color.BLUE.getRGB(), paintSettled(viewer).getRGB(30, 50));
        assertEquals(Color.WHITE.getRGB(), paintSettled(viewer).getRGB(10, 50));
        Swing.run(() -> viewer.dispatchEvent(new MouseWheelEvent(viewer, MouseEvent.MOUSE_WHEEL, 0, 0, 50, 50, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -2)));
        assertEquals(Color.BLUE.getRGB(), paintSettled(viewer).getRGB(10, 50));
        Swing.run(() -> {
            Swing.mouse(viewer, MouseEvent.MOUSE_PRESSED, 50, 50, 1, MouseEvent.BUTTON1);
            viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 50, 50, 0, false));
            viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 80, 50, 0, false));
            Swing.mouse(viewer, MouseEvent.MOUSE_RELEASED, 80, 50, 1, MouseEvent.BUTTON1);
        });
        assertEquals(Color.WHITE.getRGB(), paintSettled(viewer).getRGB(10, 50));
        assertEquals(Color.BLUE.getRGB(), paintSettled(viewer).getRGB(40, 50));

        File gif = tmp.newFile("snap.gif");
        viewer.export(gif);
        BufferedImage back = ImageIO.read(gif);
        assertEquals(50, back.getWidth());
        assertEquals(Color.RED.getRGB(), back.getRGB(40, 10));
        assertEquals(Color.BLUE.getRGB(), back.getRGB(10, 10));
    }

    private static BufferedImage paintSettled(Component c) throws Exception {
        Swing.run(() -> Swing.snapshot(c));
        Thread.sleep(150);
        return Swing.call(() -> Swing.snapshot(c));
    }

    @Test
    public void tilesAreWrittenAsGifsThatRebuildTheImage() throws Exception {
        BufferedImage source = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 30; y++)
            for (int x = 0; x < 40; x++)
                source.setRGB(x, y, (x < 20 ? 0xffff0000 : 0xff0000ff) ^ (y < 10 ? 0 : 0x0000ff00));
        File dir = new File(tmp.getRoot(), "tiles");
        TileUtil.makeTiles(source, 20, 10, "t", dir, null);
        assertEquals("t002_001.gif", TileUtil.makeTileFilename("t", 2, 1));
        assertEquals(6, dir.list().length);
        for (int ty = 0; ty < 3; ty++) {
            for (int tx = 0; tx < 2; tx++) {
                BufferedImage tile = ImageIO.read(new File(dir, TileUtil.makeTileFilename("t", ty, tx)));
                assertEquals(20, tile.getWidth());
                assertEquals(source.getRGB(tx * 20 + 5, ty * 10 + 5), tile.getRGB(5, 5));
            }
        }

        File partial = new File(tmp.getRoot(), "partial");
        TileUtil.makeTiles(source, 15, 20, "p", partial, null);
        assertEquals("only whole tiles; partial edges are skipped", 2, partial.list().length);
    }

    @Test
    public void iconsAndImagesAreDrawn() {
        ImageIcon triangle = IconFactory.newTriangleIcon_E(new Dimension(10, 10), Color.RED);
        BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        triangle.paintIcon(null, img.getGraphics(), 0, 0);
        assertEquals(Color.RED.getRGB(), img.getRGB(2, 5));
        assertEquals(0, img.getRGB(9, 0));

        ImageIcon text = IconFactory.newTextIcon("Hi", Color.BLACK, new Font("Dialog", Font.PLAIN, 12));
        assertTrue(text.getIconWidth() > 5);
        BufferedImage label = JAdvImageFactory.newLabelImage("", new Font("Dialog", Font.PLAIN, 12), Color.BLACK);
        assertEquals(JAdvImageFactory.newLabelImage("?", new Font("Dialog", Font.PLAIN, 12), Color.BLACK).getWidth(), label.getWidth());
        BufferedImage stacked = JAdvImageFactory.newStackedImage(JAdvImageFactory.newFilled(4, 5, Color.RED),
                JAdvImageFactory.newFilled(6, 3, Color.BLUE), true, 2);
        assertEquals(new Dimension(12, 5), new Dimension(stacked.getWidth(), stacked.getHeight()));
        BufferedImage small = JAdvImageFactory.newFilled(4, 3, Color.RED);
        BufferedImage big = JAdvImageFactory.newFilled(6, 5, Color.BLUE);
        stacked = JAdvImageFactory.newStackedImage(small, big, true, 0);
        assertEquals(Color.BLUE.getRGB(), stacked.getRGB(9, 4));
        stacked = JAdvImageFactory.newStackedImage(small, big, false, 0);
        assertEquals(Color.BLUE.getRGB(), stacked.getRGB(5, 7));
        ImageIcon x = IconFactory.Shapes.newX(new Dimension(9, 9), Color.GREEN, new java.awt.BasicStroke(1));
        img = new BufferedImage(9, 9, BufferedImage.TYPE_INT_ARGB);
        x.paintIcon(null, img.getGraphics(), 0, 0);
        assertEquals(Color.GREEN.getRGB(), img.getRGB(4, 4) | 0xff000000);
        ImageIcon checker = IconFactory.newCheckerIcon(new Dimension(8, 8));
        assertEquals(8, checker.getIconWidth());
        BufferedImage board = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = board.createGraphics();
        g.setPaint(new CheckerboardTexturePaint(10, Color.BLACK, Color.WHITE));
        g.fillRect(0, 0, 20, 20);
        assertNotEquals(board.getRGB(2, 2), board.getRGB(7, 2));
        assertEquals(board.getRGB(2, 2), board.getRGB(7, 7));

        int[] colours = {0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00};
        BufferedImage quarters = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        BufferedImage rows = new BufferedImage(6, 4, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 4; y++) {
            for (int c = 0; c < 6; c++) {
                rows.setRGB(c, y, colours[y]);
                if (c < 4) quarters.setRGB(c, y, colours[(y / 2) * 2 + c / 2]);
            }
        }
        BufferedImage scaled = (BufferedImage) IconFactory.newImageIcon(quarters, new Dimension(40, 40), null).getImage();
        assertEquals(colours[1], scaled.getRGB(21, 5));
        assertEquals(colours[3], scaled.getRGB(39, 39));
        BufferedImage flipped = (BufferedImage) IconFactory.newFlippedIcon(new ImageIcon(rows)).getImage();
        for (int y = 0; y < 4; y++) assertEquals(colours[3 - y], flipped.getRGB(5, y));
    }

    static class KeyedNode extends DefaultMutableTreeNode implements ImageKeyProvider {
        KeyedNode(String s) { super(s); }
        public ImageKey getImgKey() { return new ImageKey("node-image"); }
    }

    @Test
    public void imageStoreAndCacheServeImages() throws Exception {
        BufferedImage red = JAdvImageFactory.newFilled(4, 4, Color.RED);
        ImageStore.put(new ImageKey("node-image"), red);
        assertTrue(ImageStore.get(new ImageKey("node-image")) == red);
        BufferedImage blue = JAdvImageFactory.newFilled(4, 4, Color.BLUE);
        ImageStore.put(new ImageKey("Aa"), red);
        ImageStore.put(new ImageKey("BB"), blue);
        assertTrue("same hash, other name", ImageStore.get(new ImageKey("Aa")) == red);
        assertFalse(new ImageKey("Aa").equals(null));
        Image missing = ImageStore.get(new ImageKey("nothing"));
        assertEquals(15, missing.getWidth(null));
        ImageStore.putGrid("grid", JAdvImageFactory.dissectImageToGrid(JAdvImageFactory.newFilled(20, 10, Color.BLUE), 10, 10, new Dimension(20, 10), null));
        assertTrue(ImageStore.get(ImageStore.getGridKey("grid", 0, 1)) != missing);
        BufferedImage own = JAdvImageFactory.newFilled(2, 2, Color.BLUE);
        assertTrue(new DefaultImageModel(own, new ImageKey("never-put"), "own").getImage() == own);
        assertTrue(new DefaultImageModel(null, new ImageKey("node-image"), "stored").getImage() == red);

        File png = new File(tmp.getRoot(), "icon.png");
        ImageIO.write(JAdvImageFactory.newFilled(7, 3, Color.GREEN), "png", png);
        ImageCache.setPath(tmp.getRoot().getAbsolutePath());
        ImageIcon icon = ImageCache.fetchIcon("icon.png");
        assertEquals(7, icon.getIconWidth());
        assertTrue(icon == ImageCache.fetchIcon("icon.png"));
        assertTrue(ImageCache.fetchIcon("none.png").getIconWidth() > 7);

        JTree tree = new JTree();
        IconTreeCellRenderer renderer = new IconTreeCellRenderer();
        renderer.setSizeOfIcon(new Dimension(12, 12));
        JPanel rendered = (JPanel) null;
        Component c = renderer.getTreeCellRendererComponent(tree, new KeyedNode("keyed"), true, false, true, 0, false);
        JLabel iconLabel = (JLabel) ((java.awt.Container) c).getComponent(0);
        assertEquals(12, iconLabel.getIcon().getIconWidth());
        renderer.getTreeCellRendererComponent(tree, new DefaultMutableTreeNode("folder"), false, true, false, 0, false);
        assertTrue(iconLabel.getIcon() != null);
        renderer.getTreeCellRendererComponent(tree, new DefaultMutableTreeNode("leaf"), false, false, true, 0, false);
        assertNull(iconLabel.getIcon());
    }

    @Test
    public void bitmapFontDrawsGlyphsFromItsSheet() throws Exception {
        BufferedImage sheet = new BufferedImage(3 * 4, 4, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                sheet.setRGB(4 + x, y, 0xffff0000);
                sheet.setRGB(8 + x, y, 0xff00ff00);
            }
        }
        File file = new File(tmp.getRoot(), "font.png");
        ImageIO.write(sheet, "png", file);
        CustomImageFont font = new CustomImageFont(file.getAbsolutePath(), 4, 4);
        BufferedImage text = font.image("\u0002\u0001\u0009", null);
        assertEquals(15, text.getWidth());
        assertEquals(0xff00ff00, text.getRGB(1, 1));
        assertEquals(0xffff0000, text.getRGB(6, 1));
        assertEquals(0, text.getRGB(11, 1));
        try {
            new CustomImageFont(file.getAbsolutePath(), 5, 4);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void hintsShowSuppressReviveAndPersist() throws Exception {
        File dir = tmp.newFolder("hints");
        Files.write(new File(dir, "editor.hnt").toPath(), "# hints\nsave=Press Ctrl+S to save\nbad line\n".getBytes());
        final List shown = new ArrayList();
        HintSubsystem hints = new HintSubsystem() {
            protected void showHint(Component c, String category, String name, String hint) { shown.add(hint); }
        };
        hints.initialize(dir);
        hints.triggerHint(null, "editor", "save");
        assertEquals("Press Ctrl+S to save", shown.get(0));
        hints.suppressHint("editor", "save");
        hints.triggerHint(null, "editor", "save");
        assertEquals(1, shown.size());
        File state = new File(tmp.getRoot(), "state/hints.ser");
        hints.saveState(state);
        hints.reviveHint("editor", "save");
        hints.triggerHint(null, "editor", "save");
        assertEquals(2, shown.size());
        hints.loadState(state);
        assertTrue(hints.isHintSuppressed("editor", "save"));
        try {
            hints.loadHint("editor", "missing");
            fail();
        } catch (HintNotFoundException expected) {
        }
    }

    @Test
    public void absoluteLayoutKeepsChildrenAtTheirLocations() throws Exception {
        Swing.run(() -> {
            JPanel p = new JPanel(new AbsoluteLayout());
            JLabel a = new JLabel("A");
            a.setPreferredSize(new Dimension(30, 10));
            a.setLocation(5, 7);
            JLabel b = new JLabel("B");
            b.setPreferredSize(new Dimension(20, 40));
            b.setLocation(50, 2);
            p.add(a);
            p.add(b);
            assertEquals(new Dimension(70, 42), p.getPreferredSize());
            p.setSize(200, 200);
            p.doLayout();
            assertEquals(new java.awt.Rectangle(5, 7, 30, 10), a.getBounds());
            assertEquals(new java.awt.Rectangle(50, 2, 20, 40), b.getBounds());
        });
    }
}
