/*
 * Drives the library's table, tree, text and window classes through real Swing components,
 * standing in for a user with synthetic mouse, focus and window events. Most steps run on the
 * event thread through the Swing helper. Tests that need the window system itself build on the
 * event thread and then sleep, flush or settle from the test thread before reading results back
 * with Swing.call: native moves and resizes, screen captures and dialogs shown from other threads.
 * An @After hook disposes every window, so frames from one test never reach the next. A
 * TemporaryFolder gives each test empty space for persisted bounds files.
 */
package com.lorbenix.jadvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbenix.jadvanced.graphics.JAdvImageFactory;
import com.lorbenix.jadvanced.resource.AlternateDisplayable;
import com.lorbenix.jadvanced.scrollbar.JScrollBarFactory;
import com.lorbenix.jadvanced.table.AbstractTableModelBackedByList;
import com.lorbenix.jadvanced.table.ArrayBackedTableModel;
import com.lorbenix.jadvanced.table.ColumnHeaderToolTips;
import com.lorbenix.jadvanced.table.ReadOnlyTableModel;
import com.lorbenix.jadvanced.table.SortableTableLogic;
import com.lorbenix.jadvanced.table.TableCellToolTips;
import com.lorbenix.jadvanced.table.event.CopySelectedTableAction;
import com.lorbenix.jadvanced.table.event.CopyTableWithHeadersAction;
import com.lorbenix.jadvanced.table.event.SelectAllTableAction;
import com.lorbenix.jadvanced.table.specialcontent.DollarDouble;
import com.lorbenix.jadvanced.table.specialcontent.DoubleValue;
import com.lorbenix.jadvanced.table.specialcontent.DoubleValueNotAvailable;
import com.lorbenix.jadvanced.table.specialcontent.LongTime;
import com.lorbenix.jadvanced.table.specialcontent.PercentDouble;
import com.lorbenix.jadvanced.textcomponent.FocusTextField;
import com.lorbenix.jadvanced.textcomponent.RollingLogger;
import com.lorbenix.jadvanced.textcomponent.SmartLabel;
import com.lorbenix.jadvanced.textcomponent.StrikeLabel;
import com.lorbenix.jadvanced.textcomponent.TextFieldValueCompanion;
import com.lorbenix.jadvanced.textcomponent.UnderlineLabel;
import com.lorbenix.jadvanced.tree.JAdvTreeAdapter;
import com.lorbenix.jadvanced.tree.JAdvTreeCellRenderer;
import com.lorbenix.jadvanced.tree.JAdvTreeNode;
import com.lorbenix.jadvanced.window.BlockingMessageDialog;
import com.lorbenix.jadvanced.window.JAdvFrameFactory;
import com.lorbenix.jadvanced.window.JAdvancedWindow;
import com.lorbenix.jadvanced.window.PersistableFrame;
import com.lorbenix.jadvanced.window.WinImmobilizerAgent;
import com.lorbenix.jadvanced.window.WinSizeAgent;
import com.lorbenix.jadvanced.window.WinUtil;
import com.lorbenix.jadvanced.window.WindowControlCluster;
import com.lorbenix.jadvanced.window.WindowKey;
import com.lorbenix.jadvanced.window.WindowManager;
import com.lorbenix.jadvanced.winborder.JTitleBarBorder;
import com.lorbenix.jadvanced.winborder.JSouthEastBorder;
import com.lorbenix.jadvanced.winborder.skin.proto.ProtoBorder;
import com.lorbenix.jadvanced.winborder.skin.proto.ProtoBorderNorth;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TablesTreesAndWindowsTest {

    /**
     * JUnit makes a new, empty folder before each test and deletes it afterwards, so the property
     * and serialized files written by the window tests never exist when a test starts.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs after every test, failed or passed, and disposes on the event thread whatever frames
     * and dialogs that test left open.
     */
    @After
    public void closeWindows() throws Exception {
        Swing.disposeAll();
    }

    /**
     * Each list element is an Object[] row and resolveValue indexes it by column, so a row of any
     * other type would throw ClassCastException.
     */
    static class People extends AbstractTableModelBackedByList {
        public Object resolveValue(Object o, int column) { return ((Object[]) o)[column]; }
        public String[] declareColumns() { return new String[] {"Name", "Age"}; }
    }

    /**
     * Sends only a MOUSE_CLICKED, with no press or release, two pixels inside the left edge of the
     * header cell. getHeaderRect takes view positions, so the column is chosen by where it sits on
     * screen.
     */
    private static void clickHeader(JTable table, int viewColumn) {
        JTableHeader header = table.getTableHeader();
        Rectangle r = header.getHeaderRect(viewColumn);
        Swing.mouse(header, MouseEvent.MOUSE_CLICKED, r.x + 2, 2, 1, MouseEvent.BUTTON1);
    }

    /**
     * Reads through JTable.getValueAt with view row indices, so the list shows the rows in the
     * order the table displays them after any sort.
     */
    private static List column(JTable table, int col) {
        List l = new ArrayList();
        for (int r = 0; r < table.getRowCount(); r++) l.add(table.getValueAt(r, col));
        return l;
    }

    /**
     * Checks header-click sorting on a list-backed model, on a DefaultTableModel holding the
     * library's number wrappers, and on a column that mixes value types.
     */
    @Test
    public void headerClicksSortBothKindsOfModel() throws Exception {
        Swing.run(() -> {
            People people = new People();
            // The rows go into a resizable ArrayList copy rather than the fixed-size view that
            // Arrays.asList returns.
            people.assignList(new ArrayList(Arrays.asList(new Object[] {"bob", 30}, new Object[] {"Amy", 25}, new Object[] {"carl", 41})));
            JTable table = new JTable(people);
            new SortableTableLogic(table);
            Swing.frame(new JScrollPane(table));
            clickHeader(table, 0);
            assertEquals(List.of("Amy", "bob", "carl"), column(table, 0));
            // A second click on the same column reverses the order: Amy, bob, carl becomes carl,
            // bob, Amy.
            clickHeader(table, 0);
            assertEquals(List.of("carl", "bob", "Amy"), column(table, 0));
            // After the reversed sort the ages read 41, 30, 25. The first click on the Age column
            // must give 25, 30, 41, so a newly clicked column starts ascending.
            clickHeader(table, 1);
            assertEquals(List.of(25, 30, 41), column(table, 1));

            // The values are 2, N/A and -1. The expected keys z, x, y show numbers ordered by
            // value (-1 before 2), with the unavailable value after all of them on the first
            // click.
            DefaultTableModel plain = new DefaultTableModel(new Object[][] {{"x", new DoubleValue(2)}, {"y", new DoubleValueNotAvailable()},
                    {"z", new DoubleValue(-1)}}, new Object[] {"Key", "Value"});
            JTable t2 = new JTable(plain);
            new SortableTableLogic(t2);
            Swing.frame(new JScrollPane(t2));
            clickHeader(t2, 1);
            assertEquals("N/A sorts last", List.of("z", "x", "y"), column(t2, 0));

            // The expected order FALSE, "maybe", "Never", TRUE matches the text "false", "maybe",
            // "Never", "true" compared without regard to case. A case-sensitive compare would put
            // "Never" before "false", because 'N' sorts before 'f'.
            DefaultTableModel mixed = new DefaultTableModel(new Object[][] {{Boolean.TRUE}, {"maybe"}, {Boolean.FALSE}, {"Never"}},
                    new Object[] {"Answer"});
            JTable t3 = new JTable(mixed);
            new SortableTableLogic(t3);
            Swing.frame(new JScrollPane(t3));
            clickHeader(t3, 0);
            assertEquals("kinds mixed sort by their text", List.of(Boolean.FALSE, "maybe", "Never", Boolean.TRUE), column(t3, 0));
        });
    }

    /**
     * These models are used without any JTable, so this test stays on the test thread.
     */
    @Test
    public void tableModelsShowAndEdit() throws Exception {
        ArrayBackedTableModel array = new ArrayBackedTableModel(new Object[][] {{"a", 1}, {"b", 2}}, new String[] {"L", "N"});
        assertEquals("N", array.getColumnName(1));
        // Arguments are value, row, column: row 1, column 1 held 2 and now holds 5.
        array.setValueAt(5, 1, 1);
        assertEquals(5, array.getValueAt(1, 1));
        // assignArray replaces all rows, so the two-row table shrinks to the single new row.
        array.assignArray(new Object[][] {{"c", 3}});
        assertEquals(1, array.getRowCount());

        // Three rows with every cell read-only. exposeRow(1) must open row 1 for editing while row
        // 2 stays closed.
        ReadOnlyTableModel readOnly = new ReadOnlyTableModel(new String[] {"A", "B"}, 3);
        assertFalse(readOnly.isCellEditable(1, 0));
        readOnly.exposeRow(1);
        assertTrue(readOnly.isCellEditable(1, 0));
        assertFalse(readOnly.isCellEditable(2, 0));

        People people = new People();
        people.assignList(new ArrayList(java.util.Collections.singletonList((Object) new Object[] {"ann", 3})));
        assertEquals("Age", people.getColumnName(1));
        assertEquals("ann", people.getValueAt(0, 0));
        // A model that was never given a list must report zero rows.
        assertEquals(0, new People().getRowCount());
    }

    /**
     * The header tooltips are added after the frame is shown. The cell tooltips work as a
     * mouse-motion listener, so a MOUSE_MOVED event alone must update each component's tooltip
     * text.
     */
    @Test
    public void tooltipsFollowTheMouse() throws Exception {
        Swing.run(() -> {
            JTable table = new JTable(new Object[][] {{"cell-a", "cell-b"}}, new Object[] {"First", "Second"});
            Swing.frame(new JScrollPane(table));
            ColumnHeaderToolTips.addToolTips(table);
            JTableHeader header = table.getTableHeader();
            Rectangle second = header.getHeaderRect(1);
            Swing.mouse(header, MouseEvent.MOUSE_MOVED, second.x + 3, 3, 0, MouseEvent.NOBUTTON);
            assertEquals("Second", header.getToolTipText());
            table.addMouseMotionListener(new TableCellToolTips(table));
            Rectangle cell = table.getCellRect(0, 0, true);
            Swing.mouse(table, MouseEvent.MOUSE_MOVED, cell.x + 3, cell.y + 3, 0, MouseEvent.NOBUTTON);
            assertEquals("cell-a", table.getToolTipText());
        });
    }

    /**
     * Reads the system clipboard as plain text on the calling thread. getData throws
     * UnsupportedFlavorException if the clipboard holds no string.
     */
    private static String clipboard() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    /**
     * The table is built on the event thread and handed back, so the actions can run in
     * event-thread blocks while the clipboard is read on the test thread between them.
     */
    @Test
    public void copyActionsPutTabSeparatedText() throws Exception {
        final JTable table = Swing.call(() -> {
            JTable t = new JTable(new Object[][] {{"a1", new PercentDouble(0.5)}, {"a2", new DoubleValueNotAvailable()}}, new Object[] {"A", "B"});
            Swing.frame(new JScrollPane(t));
            return t;
        });
        String pct = java.text.NumberFormat.getPercentInstance().format(0.5);
        Swing.run(() -> {
            // The actions are called directly with a null event. Select-all must select both rows
            // before the selected rows are copied.
            new SelectAllTableAction(table).actionPerformed(null);
            assertEquals(2, table.getSelectedRowCount());
            new CopySelectedTableAction(table).actionPerformed(null);
        });
        // The percent cell is formatted by the wrapper itself, so the expectation holds under
        // whatever percent format the locale uses. The copied text joins cells with tabs and ends
        // every row with a newline, and the unavailable value copies as N/A.
        String fmt = new PercentDouble(0.5).asString(table, 0, 1);
        assertEquals("a1\t" + fmt + "\na2\tN/A\n", clipboard());
        Swing.run(() -> {
            // moveColumn changes only the view order. The copy with headers must follow it, giving
            // "B\tA" first and then each row's cells swapped.
            table.getColumnModel().moveColumn(1, 0);
            new CopyTableWithHeadersAction(table).actionPerformed(null);
        });
        assertEquals("the header follows a moved column", "B\tA\n" + fmt + "\ta1\nN/A\ta2\n", clipboard());
    }

    /**
     * Pure value checks, with no components and no event thread.
     */
    @Test
    public void specialContentCopiesAndSortsByValue() {
        assertEquals("2.5", new DoubleValue(2.5).asString(null, 0, 0));
        assertEquals(java.text.NumberFormat.getCurrencyInstance().format(3.25), new DollarDouble(3.25).asString(null, 0, 0));
        // A DoubleValue and a DollarDouble compare by their numbers, 1 against 2, even though they
        // are different kinds.
        assertTrue(new DoubleValue(1).compareTo(new DollarDouble(2)) < 0);
        // N/A ranks above any number and equals itself, which is how it ends up last in the
        // sorting test above.
        assertTrue(new DoubleValue(5).compareTo(new DoubleValueNotAvailable()) < 0);
        assertEquals(1, new DoubleValueNotAvailable().compareTo(new DoubleValue(5)));
        assertEquals(0, new DoubleValueNotAvailable().compareTo(new DoubleValueNotAvailable()));
        assertTrue(new LongTime(1000).compareTo(new LongTime(2000)) < 0);
        // Only the length of the text for instant 0 is checked, so the result does not depend on
        // the local time zone.
        assertEquals(19, new LongTime(0).asString(null, 0, 0).length());

        // These items are created as (3, "three"), (1, "one"), (2, "two"). Sorting by the number
        // gives one, two, three, while toString shows the text. Equality also goes by the number
        // alone, and compareTo accepts a plain Integer.
        List items = new ArrayList(Arrays.asList(new AlternateDisplayable(3, "three"), new AlternateDisplayable(1, "one"),
                new AlternateDisplayable(2, "two")));
        java.util.Collections.sort(items);
        assertEquals("[one, two, three]", items.toString());
        assertEquals(new AlternateDisplayable(2, "x"), new AlternateDisplayable(2, "y"));
        assertTrue(new AlternateDisplayable(2, "x").compareTo(3) < 0);
    }

    /**
     * A 1000-px-tall panel sits in a frame 200 px high, so the custom vertical bar has a range to
     * move through.
     */
    @Test
    public void customScrollBarScrollsItsPane() throws Exception {
        Swing.run(() -> {
            JPanel tall = new JPanel();
            tall.setPreferredSize(new Dimension(100, 1000));
            JScrollPane pane = new JScrollPane(tall);
            JButton inc = new JButton(new ImageIcon(JAdvImageFactory.newFilled(12, 12, Color.BLACK)));
            JButton dec = new JButton(new ImageIcon(JAdvImageFactory.newFilled(12, 12, Color.BLACK)));
            JScrollBar bar = JScrollBarFactory.createCustomScrollBar(JScrollBar.VERTICAL, pane.getViewport(), inc, dec, Color.GRAY, Color.BLUE);
            pane.setVerticalScrollBar(bar);
            JFrame f = Swing.frame(pane);
            // Shrinking the frame after pack keeps the viewport shorter than the panel. validate
            // lays everything out at once, before the bar's value is set.
            f.setSize(150, 200);
            f.validate();
            bar.setValue(300);
            // The message shows the maximum and the model if the viewport does not follow setValue
            // to y = 300.
            assertEquals(bar.getMaximum() + "/" + bar.getModel(), 300, pane.getViewport().getViewPosition().y);
            int before = bar.getValue();
            // Only a press and a release reach the increment button. That must raise the bar's
            // value and move the viewport to the same position.
            Swing.mouse(inc, MouseEvent.MOUSE_PRESSED, 2, 2, 1, MouseEvent.BUTTON1);
            Swing.mouse(inc, MouseEvent.MOUSE_RELEASED, 2, 2, 1, MouseEvent.BUTTON1);
            assertTrue(bar.getValue() > before);
            assertEquals(bar.getValue(), pane.getViewport().getViewPosition().y);
        });
    }

    @Test
    public void textComponentsBehave() throws Exception {
        Swing.run(() -> {
            FocusTextField focus = new FocusTextField("select me");
            // The field is in no window and cannot really gain focus, so a focus-gained event goes
            // straight to its listeners. That must select the whole text.
            for (java.awt.event.FocusListener l : focus.getFocusListeners())
                l.focusGained(new java.awt.event.FocusEvent(focus, java.awt.event.FocusEvent.FOCUS_GAINED));
            assertEquals("select me", focus.getSelectedText());

            RollingLogger logger = new RollingLogger();
            // With a buffer size of 1 and 2000 appended lines, older text must be dropped while
            // the last line stays at the end and the kept text still starts at the beginning of a
            // line.
            logger.setBufferSize(1);
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < 2000; i++) {
                String line = "line " + i + "\n";
                all.append(line);
                logger.append(line);
            }
            // The text area is dug out of the logger's component tree. find returns null if there
            // is none, and the next line would then throw.
            JTextArea area = findArea(logger);
            String kept = area.getText();
            assertTrue(kept.length() < all.length());
            assertTrue(kept.endsWith("line 1999\n"));
            assertTrue(kept.startsWith("line "));

            // About 60 characters cannot fit in 80 px, so the inner area must wrap. "short" in 300
            // px must not.
            SmartLabel wrapped = new SmartLabel("a long sentence that will not fit into a narrow label at all", new Dimension(80, 200),
                    new Font("Dialog", Font.PLAIN, 12));
            JTextArea wrappedArea = findArea(wrapped);
            assertTrue(wrappedArea.getLineWrap());
            SmartLabel plain = new SmartLabel("short", new Dimension(300, 50), new Font("Dialog", Font.PLAIN, 12));
            assertFalse(findArea(plain).getLineWrap());

            StrikeLabel strike = new StrikeLabel("struck");
            // The label is sized to its preferred size so the snapshot covers the text; snapshot
            // would otherwise fall back to a 1×1 image.
            strike.setSize(strike.getPreferredSize());
            strike.setStruck(false);
            BufferedImage clean = Swing.snapshot(strike);
            strike.setStruck(true);
            assertFalse(sameImage(clean, Swing.snapshot(strike)));
            UnderlineLabel under = new UnderlineLabel("under");
            // Making the label 4 px taller than its preferred height keeps marks drawn just below
            // the text inside the snapshot.
            under.setSize(under.getPreferredSize().width, under.getPreferredSize().height + 4);
            under.setStruck(false);
            BufferedImage plainUnder = Swing.snapshot(under);
            under.setStruck(true);
            assertFalse(sameImage(plainUnder, Swing.snapshot(under)));

            // The companion binds the map key "count" to the field. acquireValue must show 7 as
            // "7". commit must parse "12" into 12 and return true. For "twelve" it must return
            // false and leave 12 in the map.
            Map values = new HashMap();
            values.put("count", 7);
            JTextField field = new JTextField();
            TextFieldValueCompanion companion = new TextFieldValueCompanion.ForInteger("count", field);
            companion.acquireValue(values);
            assertEquals("7", field.getText());
            field.setText("12");
            assertTrue(companion.commit(values));
            assertEquals(12, values.get("count"));
            field.setText("twelve");
            assertFalse(companion.commit(values));
            assertEquals(12, values.get("count"));
        });
    }

    /**
     * The argument must be a Container or the cast throws. Returns null when the tree holds no
     * JTextArea.
     */
    static JTextArea findArea(Component c) {
        return Swing.find((java.awt.Container) c, JTextArea.class);
    }

    /**
     * Compares ARGB values pixel by pixel over a's size and stops at the first difference. If b is
     * smaller than a, getRGB throws.
     */
    static boolean sameImage(BufferedImage a, BufferedImage b) {
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++)
                if (a.getRGB(x, y) != b.getRGB(x, y)) return false;
        return true;
    }

    /**
     * Adds a red 7×7 leaf icon. Logs "popup:<name>" each time a menu is built and "run:<name>" on
     * a trigger, so the test can see which hooks fired.
     */
    static class Node extends JAdvTreeNode {
        final List log;
        Node(String name, List log) { super(name); this.log = log; setIcon_Leaf(new ImageIcon(JAdvImageFactory.newFilled(7, 7, Color.RED))); }
        public JPopupMenu buildPopupMenu() {
            JPopupMenu m = new JPopupMenu();
            m.add(new JMenuItem("Menu of " + getUserObject()));
            log.add("popup:" + getUserObject());
            return m;
        }
        public void recognizeTrigger() { log.add("run:" + getUserObject()); }
    }

    @Test
    public void treeNodesShowIconsPopupsAndRunOnDoubleClick() throws Exception {
        // The log is created outside the event-thread block so the Node instances and the
        // assertions share it.
        final List log = new ArrayList();
        Swing.run(() -> {
            JAdvTreeNode root = new JAdvTreeNode("root");
            Node leaf = new Node("leaf", log);
            root.add(leaf);
            JTree tree = new JTree(new DefaultTreeModel(root));
            tree.setCellRenderer(new JAdvTreeCellRenderer());
            // The adapter is not stored. The popup and double-click checks below depend on it
            // having hooked into the tree when it was constructed.
            new JAdvTreeAdapter(tree);
            Swing.frame(tree);
            // Expanding the root puts the leaf on row 1. With the root collapsed, getRowBounds(1)
            // would return null.
            tree.expandRow(0);
            // Asks the renderer directly for row 1 as a leaf. An icon width of 7 shows that it
            // uses the node's own leaf icon.
            Component rendered = tree.getCellRenderer().getTreeCellRendererComponent(tree, leaf, false, false, true, 1, false);
            assertEquals(7, ((JLabel) rendered).getIcon().getIconWidth());
            Rectangle r = tree.getRowBounds(1);
            // For a BUTTON3 press, Swing.mouse marks the event as a popup trigger. One press must
            // build exactly one menu and also select the node under the mouse.
            Swing.mouse(tree, MouseEvent.MOUSE_PRESSED, r.x + 5, r.y + 3, 1, MouseEvent.BUTTON3);
            assertEquals(List.of("popup:leaf"), log);
            assertEquals(leaf, tree.getSelectionPath().getLastPathComponent());
            // A lone MOUSE_CLICKED with a click count of 2 must run the node's trigger.
            Swing.mouse(tree, MouseEvent.MOUSE_CLICKED, r.x + 5, r.y + 3, 2, MouseEvent.BUTTON1);
            assertTrue(log.contains("run:leaf"));
        });
    }

    /**
     * Needs a real screen: Robot captures pixels, and the moves and resizes go through the native
     * window system.
     */
    @Test
    public void skinnedWindowMovesResizesAndHandlesItsButtons() throws Exception {
        final JAdvancedWindow window = Swing.call(() -> {
            JAdvancedWindow w = new JAdvancedWindow();
            w.setBorderSkin(new ProtoBorder());
            w.getContentPane().add(new JLabel("inside"));
            w.setTitle("Skinned");
            w.pack();
            w.setBounds(100, 100, 300, 200);
            w.setVisible(true);
            return w;
        });
        // Waits for the native placement to stop changing before any location or pixels are read.
        Swing.settle(window);
        assertTrue(SwingUtilities.isDescendingFrom(Swing.find(window.getContentPane(), JLabel.class), window));
        Component north = Swing.find(window.getRootPane(), ProtoBorderNorth.class);
        // The title bar's screen rectangle is read on the event thread and then captured before
        // and after renaming.
        Rectangle bar = Swing.call(() -> new Rectangle(north.getLocationOnScreen(), north.getSize()));
        java.awt.Robot robot = new java.awt.Robot();
        int[] before = pixels(robot.createScreenCapture(bar));
        Swing.run(() -> window.setTitle("Renamed"));
        // Polls up to 20 times, 100 ms apart, for the captured pixels to change before the final
        // assertion.
        for (int i = 0; i < 20 && Arrays.equals(before, pixels(robot.createScreenCapture(bar))); i++) Thread.sleep(100);
        assertFalse("the new title is painted", Arrays.equals(before, pixels(robot.createScreenCapture(bar))));
        // Dragging the title bar from (5,5) to (25,15) is a shift of +20, +10, so the window must
        // move from (100,100) to (120,110).
        dragAndSettle(Swing.find(window.getRootPane(), JTitleBarBorder.class), 5, 5, 25, 15);
        assertEquals(new Point(120, 110), Swing.call(() -> window.getLocation()));
        // Dragging the south-east border by +30, +20 must grow the window from 300×200 to 330×220.
        dragAndSettle(Swing.find(window.getRootPane(), JSouthEastBorder.class), 1, 1, 31, 21);
        assertEquals(new Dimension(330, 220), Swing.call(() -> window.getSize()));
        Swing.run(() -> {
            List buttons = new ArrayList();
            // The indices depend on the order the buttons are collected from the root pane. Button
            // 2 must make the window fill the screen from (0,0), and button 3 must dispose it.
            ViewsAndButtonsTest.collect(window.getRootPane(), AbstractButton.class, buttons);
            assertEquals(4, buttons.size());
            ((AbstractButton) buttons.get(2)).doClick();
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            assertEquals(new Rectangle(0, 0, screen.width, screen.height), window.getBounds());
            ((AbstractButton) buttons.get(3)).doClick();
            assertFalse(window.isDisplayable());
        });

        // The second window is given another JAdvancedWindow as owner, which is never shown. Its
        // real AWT owner must be that window's dummy frame.
        final JAdvancedWindow second = Swing.call(() -> {
            JAdvancedWindow first = new JAdvancedWindow();
            first.setBorderSkin(new ProtoBorder());
            JAdvancedWindow w = new JAdvancedWindow(first);
            w.setBorderSkin(new ProtoBorder());
            w.getContentPane().add(new JLabel("second"));
            w.pack();
            w.setBounds(50, 60, 200, 100);
            w.setVisible(true);
            assertTrue(w.getOwner() == first.getDummyFrame());
            return w;
        });
        Swing.settle(second);
        // A +10, +10 drag must move the window from (50,60) to (60,70). The border drag that
        // follows, +10, +5, must resize it from 200×100 to 210×105.
        dragAndSettle(Swing.find(second.getRootPane(), JTitleBarBorder.class), 5, 5, 15, 15);
        assertEquals(new Point(60, 70), Swing.call(() -> second.getLocation()));
        dragAndSettle(Swing.find(second.getRootPane(), JSouthEastBorder.class), 1, 1, 11, 6);
        assertEquals(new Dimension(210, 105), Swing.call(() -> second.getSize()));
    }

    /**
     * Returns every pixel in row-major order with a scan size of the image width, so two captures
     * of the same rectangle can be compared with Arrays.equals.
     */
    private static int[] pixels(BufferedImage img) {
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    /**
     * Press, one drag and release all run in a single event-thread block. The drag is built by
     * hand with BUTTON1_DOWN_MASK and a time 5 ms after the press. The native move is then waited
     * out from the test thread.
     */
    private static void dragAndSettle(Component c, int x0, int y0, int x1, int y1) throws Exception {
        Swing.run(() -> {
            Swing.mouse(c, MouseEvent.MOUSE_PRESSED, x0, y0, 1, MouseEvent.BUTTON1);
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis() + 5, MouseEvent.BUTTON1_DOWN_MASK, x1, y1, 0, false));
            Swing.mouse(c, MouseEvent.MOUSE_RELEASED, x1, y1, 1, MouseEvent.BUTTON1);
        });
        Swing.settle(SwingUtilities.getWindowAncestor(c));
    }

    @Test
    public void windowsGetTheirBoundsBackAfterARestart() throws Exception {
        // The file lives in the per-test folder, so the first frame starts with no saved bounds.
        final File props = new File(tmp.getRoot(), "frame.prp");
        final AtomicInteger exits = new AtomicInteger();
        Swing.run(() -> {
            // The exit callback adds 1 here and 100 in the second frame. A total of 101 then shows
            // that each frame's handler ran exactly once on close.
            PersistableFrame frame = new PersistableFrame("Main", new JLabel("content"), null, props, () -> exits.addAndGet(1), 0.5f);
            frame.setBounds(30, 40, 320, 240);
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            assertEquals(1, exits.get());
        });
        final PersistableFrame again = Swing.call(() -> {
            PersistableFrame f = new PersistableFrame("Main", new JLabel("content"), null, props, () -> exits.addAndGet(100), 0.5f);
            return f;
        });
        // The sleep gives deferred work time to happen, and flush drains the event queue, before
        // the restored bounds are read.
        Thread.sleep(300);
        Swing.flush();
        Swing.run(() -> {
            assertEquals(new Rectangle(30, 40, 320, 240), again.getBounds());
            again.dispatchEvent(new WindowEvent(again, WindowEvent.WINDOW_CLOSING));
            assertEquals(101, exits.get());
        });

        // WindowManager keeps static state, loaded here from a file in the per-test folder.
        WindowManager.load(new File(tmp.getRoot(), "windows.ser"));
        Swing.run(() -> {
            JFrame first = new JFrame(), second = new JFrame(), back = new JFrame();
            first.setBounds(10, 20, 200, 100);
            second.setBounds(300, 310, 150, 120);
            // "Aa" and "BB" have the same String.hashCode: 65·31+97 = 2112 and 66·31+66 = 2112.
            // Refreshing a new frame under "Aa" must give it first's bounds, not second's.
            WindowManager.persistWindow(new WindowKey("Aa"), first);
            WindowManager.persistWindow(new WindowKey("BB"), second);
            WindowManager.refreshWindow(new WindowKey("Aa"), back);
            assertEquals("names with the same hash keep their own bounds", first.getBounds(), back.getBounds());
            // equals(null) must return false rather than throw.
            assertFalse(new WindowKey("Aa").equals(null));
        });

        final File clusterFile = new File(tmp.getRoot(), "cluster.prp");
        final JCheckBoxMenuItem item = new JCheckBoxMenuItem("Tools");
        final JFrame tools = Swing.call(() -> new JFrame("tools"));
        Swing.run(() -> {
            // Starts from empty Properties, with the file in the temp folder.
            WindowControlCluster cluster = new WindowControlCluster(clusterFile, new Properties());
            cluster.addWindowDisplayControl(tools, "tools");
            cluster.addWindowMenuControl(tools, "tools", item);
            tools.setBounds(70, 80, 250, 150);
            // Clicking the menu item must show the window. save then records it as visible at
            // (70,80,250,150), before it is closed.
            item.doClick();
            assertTrue(tools.isVisible());
            cluster.save();
            // JFrame's default close operation hides the window. Closing it must clear the item's
            // check mark.
            tools.dispatchEvent(new WindowEvent(tools, WindowEvent.WINDOW_CLOSING));
            assertFalse(item.isSelected());
            // Repeats the close with DISPOSE_ON_CLOSE so the dispose path is checked too.
            tools.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            item.doClick();
            tools.dispatchEvent(new WindowEvent(tools, WindowEvent.WINDOW_CLOSING));
        });
        // Drains events posted while the window was closing before the item and window are
        // checked.
        Swing.flush();
        Swing.run(() -> assertFalse("a window disposed on close stays closed", item.isSelected() || tools.isShowing()));
        // A new cluster on the same file must restore the bounds and the visible, checked state
        // written by save above.
        Swing.run(() -> {
            JFrame tools2 = new JFrame("tools");
            JCheckBoxMenuItem item2 = new JCheckBoxMenuItem("Tools");
            WindowControlCluster cluster = new WindowControlCluster(clusterFile, new Properties());
            cluster.addWindowDisplayControl(tools2, "tools");
            cluster.addWindowMenuControl(tools2, "tools", item2);
            cluster.load();
            assertEquals(new Rectangle(70, 80, 250, 150), tools2.getBounds());
            assertTrue(tools2.isVisible() && item2.isSelected());
        });
    }

    @Test
    public void pleaseWaitDialogClosesWhenTokensRunOut() throws Exception {
        final JFrame owner = Swing.call(() -> { JFrame f = new JFrame(); f.setSize(100, 100); f.setVisible(true); return f; });
        // These static dialog calls are made from the test thread. The sleeps give the dialog time
        // to come up or go before it is checked on the event thread.
        BlockingMessageDialog.initialize(owner);
        final AtomicInteger disposed = new AtomicInteger();
        BlockingMessageDialog.addDisposeObserver((o, arg) -> disposed.incrementAndGet());
        // Two tokens: the dialog must stay up after the first remove, close after the second, and
        // tell the observer once.
        BlockingMessageDialog.tokenAdd(2);
        BlockingMessageDialog.showBlockingMessageDialog("Working...");
        Thread.sleep(300);
        assertTrue(Swing.call(() -> showingWaitDialog()));
        BlockingMessageDialog.tokenRemove();
        Thread.sleep(100);
        assertTrue(Swing.call(() -> showingWaitDialog()));
        BlockingMessageDialog.tokenRemove();
        Thread.sleep(300);
        assertFalse(Swing.call(() -> showingWaitDialog()));
        assertEquals(1, disposed.get());

        // Add, show and remove all happen in one event-thread block, so the work is done before
        // the dialog can appear, and no dialog may be left showing.
        Swing.run(() -> {
            BlockingMessageDialog.tokenAdd();
            BlockingMessageDialog.showBlockingMessageDialog("Quick work");
            BlockingMessageDialog.tokenRemove();
        });
        Thread.sleep(300);
        try {
            assertFalse("work done before the dialog came up leaves none", Swing.call(() -> showingWaitDialog()));
        } finally {
            // Runs whether or not the assertion passed.
            Swing.run(() -> { for (Window w : Window.getWindows()) if (w instanceof BlockingMessageDialog) w.dispose(); });
        }
    }

    /**
     * Searches every window in the JVM, not just those owned by the test frame.
     */
    private static boolean showingWaitDialog() {
        for (Window w : Window.getWindows())
            if (w instanceof BlockingMessageDialog && w.isShowing()) return true;
        return false;
    }

    @Test
    public void windowHelpersCentreScalePinAndKeepSize() throws Exception {
        Swing.run(() -> {
            // The false argument must make the frame non-resizable.
            JFrame built = JAdvFrameFactory.buildFrame("Helpers", false, new JLabel("x"));
            assertEquals("Helpers", built.getTitle());
            assertFalse(built.isResizable());
            JFrame f = new JFrame();
            f.setSize(200, 100);
            WinUtil.centerWindow(f);
            Point c = WinUtil.getScreenCenter();
            // A 200×100 frame centred on the screen centre sits at the centre minus half its size,
            // that is −100, −50.
            assertEquals(new Point(c.x - 100, c.y - 50), f.getLocation());
            // 50 makes each side half the screen, using integer division.
            WinUtil.scaleWindowToScreen(f, 50);
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            assertEquals(new Dimension(screen.width / 2, screen.height / 2), f.getSize());
            // With the flag true, centring at (−500,−500) must put the window at (0,0) instead of
            // off screen.
            WinUtil.centerWindowAt(f, new Point(-500, -500), true);
            assertEquals(new Point(0, 0), f.getLocation());
            assertFalse(WinUtil.isWindowMissing(f));
            // (−5000,−5000) is off every screen, so the window must count as missing.
            f.setLocation(-5000, -5000);
            assertTrue(WinUtil.isWindowMissing(f));
        });
        final JFrame f = Swing.call(() -> {
            JFrame w = new JFrame();
            w.setBounds(100, 100, 200, 100);
            // The agent is not stored. After the frame is shrunk to 50×40 it must grow back to
            // 150×90.
            new WinSizeAgent(w, new Dimension(150, 90));
            w.setVisible(true);
            return w;
        });
        Thread.sleep(200);
        Swing.run(() -> f.setSize(50, 40));
        Thread.sleep(300);
        Swing.flush();
        assertEquals(new Dimension(150, 90), Swing.call(() -> f.getSize()));
        // The listener must move the frame from (300,300) back to (10,20). The sleep and flush let
        // that correction happen before the location is read.
        Swing.run(() -> { f.addComponentListener(new WinImmobilizerAgent(new Point(10, 20))); f.setLocation(300, 300); });
        Thread.sleep(300);
        Swing.flush();
        assertEquals(new Point(10, 20), Swing.call(() -> f.getLocation()));
    }
}
