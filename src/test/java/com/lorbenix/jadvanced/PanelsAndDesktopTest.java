/*
 * Builds the library's panels, calendar fields, list movers, marquees, module desktop, glue and
 * MVC base class in real frames or as detached components. Each test drives them with clicks, key
 * events, Robot drags or direct calls, then checks positions, values, pixels or the events that
 * fired. Most work runs inside Swing.run or Swing.call blocks, and frames opened through show are
 * disposed after each test by closeWindows. The helpers all, date, cellOnScreen, drag and
 * layoutTree are shared across tests. The nested Module, PermanentModule and Counter classes give
 * the desktop and MVC tests small implementations to drive.
 */
package com.lorbenix.jadvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbenix.common.control.Permanent;
import com.lorbenix.jadvanced.graphics.ImageKey;
import com.lorbenix.jadvanced.graphics.ImageStore;
import com.lorbenix.jadvanced.graphics.JAdvImageFactory;
import com.lorbenix.jadvanced.modular.AbstractModuleDef;
import com.lorbenix.jadvanced.modular.ModuleContainerPanel;
import com.lorbenix.jadvanced.modular.ModuleDefProperty_TakeActionOnDismiss;
import com.lorbenix.jadvanced.modular.ModuleDefinition;
import com.lorbenix.jadvanced.modular.ModuleFrameActivityListener;
import com.lorbenix.jadvanced.modular.ModuleFrameStateModel;
import com.lorbenix.jadvanced.modular.control.ModuleGlueFactory;
import com.lorbenix.jadvanced.modular.event.ModuleChangedListener;
import com.lorbenix.jadvanced.mvc.AbstractMVC;
import com.lorbenix.jadvanced.panel.AdjustableViewportPanel;
import com.lorbenix.jadvanced.panel.BorderedPanel;
import com.lorbenix.jadvanced.panel.CalendarPanel;
import com.lorbenix.jadvanced.panel.ChangeEventPanel;
import com.lorbenix.jadvanced.panel.CollapsablePanel;
import com.lorbenix.jadvanced.panel.ComponentCirclePanel;
import com.lorbenix.jadvanced.panel.DateChooserPanel;
import com.lorbenix.jadvanced.panel.DirectionalArrowsPanel;
import com.lorbenix.jadvanced.panel.ListReorderPanel;
import com.lorbenix.jadvanced.panel.MapBrowserPanel;
import com.lorbenix.jadvanced.panel.LabelPanel;
import com.lorbenix.jadvanced.panel.MarqueePanel;
import com.lorbenix.jadvanced.panel.MultipleSelectPanel;
import com.lorbenix.jadvanced.panel.PanelFactory;
import com.lorbenix.jadvanced.panel.SnapToGridPanel;
import com.lorbenix.jadvanced.panel.StretchImagePanel;
import com.lorbenix.jadvanced.panel.StripedPanel;
import com.lorbenix.jadvanced.panel.TileBrowser;
import com.lorbenix.jadvanced.panel.TiledImagePanel;
import com.lorbenix.jadvanced.panel.SimpleTitlePanel;
import com.lorbenix.jadvanced.panel.ViewportAwarePanel;
import com.lorbenix.jadvanced.panel.VisualCalendarPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PanelsAndDesktopTest {

    /**
     * Gives each test a fresh directory. It holds the eight border GIFs for BorderedPanel and the
     * path of an icon file that is never written.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() throws Exception {
        // Runs after every test so frames from one test cannot be found by a later test's scans,
        // such as the Window.getWindows search for a showing "Date" dialog.
        Swing.disposeAll();
    }

    /**
     * Puts c alone in a new frame of w by h, shows it and validates it, so children have real
     * sizes and screen positions before any assertion reads them. The frame is returned so callers
     * can settle or resize it.
     */
    private JFrame show(Component c, int w, int h) {
        JFrame f = new JFrame();
        f.getContentPane().add(c);
        f.setSize(w, h);
        f.setVisible(true);
        f.validate();
        return f;
    }

    /**
     * Returns every component of type k below root, as gathered by ViewsAndButtonsTest.collect.
     * Callers index the result by position, such as get(0) for the CalendarPanel's field, so they
     * depend on the order collect visits children.
     */
    private static List all(Component root, Class k) {
        List l = new ArrayList();
        ViewsAndButtonsTest.collect(root, k, l);
        return l;
    }

    /**
     * Returns local midnight for a 1-based month. clear() zeroes the time fields first, so
     * date(2024, 3, 15) equals exactly what the panels hand back for that day, with m - 1 turning
     * 3 into Calendar's March.
     */
    private static long date(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        return c.getTimeInMillis();
    }

    @Test
    public void calendarFieldTakesTypedAndPickedDates() throws Exception {
        // Records listener calls in arrival order, so the asserts also check that the change comes
        // before the action.
        final List events = new ArrayList();
        final CalendarPanel cal = Swing.call(() -> {
            CalendarPanel c = new CalendarPanel();
            c.addChangeListener(e -> events.add("change"));
            c.addActionListener(e -> events.add("action:" + e.getID()));
            show(c, 200, 60);
            return c;
        });
        final JTextField field = Swing.call(() -> (JTextField) all(cal, JTextField.class).get(0));
        // A panel with no time shows "?" and reports isTimeKnown false.
        assertEquals("?", Swing.call(() -> field.getText()));
        assertFalse(cal.isTimeKnown());
        Swing.run(() -> {
            field.setText("03/15/2024");
            // The Enter press commits the typed text and should fire one change and then one
            // action whose id is ACTION_ENTER.
            Swing.key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
        });
        assertEquals(date(2024, 3, 15), cal.getTime());
        assertEquals(List.of("change", "action:" + CalendarPanel.ACTION_ENTER), events);
        // Neither text is a real day: February has no 30th and day 00 does not exist. The field
        // must refuse each one and go back to the last accepted date, shown zero-padded.
        for (String bad : new String[] {"2/30/2024", "03/00/2024"}) {
            Swing.run(() -> {
                field.setText(bad);
                Swing.key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
            });
            assertEquals(bad + " refused", "03/15/2024", Swing.call(() -> field.getText()));
        }
        Swing.run(() -> {
            // A two-digit year and a single-digit month and day are accepted, and "99" is read as
            // 1999.
            field.setText("7/4/99");
            Swing.key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
        });
        assertEquals(date(1999, 7, 4), cal.getTime());

        // Cleared so the later assert sees only what the popup pick fires.
        events.clear();
        // Picked in the same event as the click that opens it, since a late deactivation from
        // Xvfb would close the popup.
        Swing.run(() -> {
            ((JButton) all(cal, JButton.class).get(0)).doClick();
            // The popup is found as the showing dialog titled "Date". The teardown has disposed
            // every earlier frame, so no older dialog can match.
            JDialog popup = null;
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && "Date".equals(((JDialog) w).getTitle())) popup = (JDialog) w;
            assertTrue(popup != null);
            JLabel day20 = null;
            for (Object o : all(popup, JLabel.class)) {
                JLabel l = (JLabel) o;
                // Only a black "20" is kept, so a "20" label drawn in another colour elsewhere in
                // the grid is not the one clicked.
                if ("20".equals(l.getText()) && Color.BLACK.equals(l.getForeground())) day20 = l;
            }
            // One click on the day picks it and must close the dialog. Month and year stay as they
            // were, which gives 07/20/1999.
            Swing.mouse(day20, MouseEvent.MOUSE_CLICKED, 2, 2, 1, MouseEvent.BUTTON1);
            assertFalse(popup.isShowing());
        });
        // Read on the event thread: a late focus change rewrites the field there.
        Swing.run(() -> {
            assertEquals(date(1999, 7, 20), cal.getTime());
            assertEquals("07/20/1999", field.getText());
        });
        assertEquals(List.of("change", "action:" + CalendarPanel.ACTION_POPUP), events);
        // Setting UNKNOWN_TIME puts the field back to "?".
        Swing.run(() -> cal.setTime(CalendarPanel.UNKNOWN_TIME));
        assertEquals("?", Swing.call(() -> field.getText()));

        Swing.run(() -> {
            // January 31 with combo 0 switched to index 1 lands on February. 2023 is not a leap
            // year, so day 31 is cut to the month's last day, the 28th.
            VisualCalendarPanel visual = new VisualCalendarPanel(date(2023, 1, 31));
            ((JComboBox) all(visual, JComboBox.class).get(0)).setSelectedIndex(1);
            assertEquals("the chosen month, at its last day", date(2023, 2, 28), visual.getTime());
            visual = new VisualCalendarPanel(date(2024, 2, 29));
            ((JComboBox) all(visual, JComboBox.class).get(1)).setSelectedItem("2023");
            assertEquals("the chosen year, at February's last day", date(2023, 2, 28), visual.getTime());
        });
    }

    @Test
    public void dateChooserSetsAndGetsThroughItsCombos() throws Exception {
        Swing.run(() -> {
            DateChooserPanel chooser = new DateChooserPanel("Date", new Font("Dialog", Font.PLAIN, 11));
            // Last year is used so the chooser's year list surely contains it.
            int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
            chooser.setTime(date(year, 2, 28));
            assertEquals(date(year, 2, 28), chooser.getTime());
            final List changes = new ArrayList();
            // Registered after the first setTime, so only the second call's events are counted.
            chooser.addChangeListener(e -> changes.add(e));
            chooser.setTime(date(year, 11, 5));
            assertEquals(date(year, 11, 5), chooser.getTime());
            assertFalse(changes.isEmpty());
            // Thirty years back is outside the listed years. The chooser keeps its earlier value
            // instead of taking a partial date.
            chooser.setTime(date(year - 30, 7, 7));
            assertEquals("an unlisted year leaves the date as it was", date(year, 11, 5), chooser.getTime());

            // Rounds the year down to a multiple of four; for example 2023 - 2023 % 4 = 2020, a
            // leap year, so February 29 exists.
            int leap = year - year % 4;
            DateChooserPanel from = new DateChooserPanel("From", new Font("Dialog", Font.PLAIN, 11));
            DateChooserPanel to = new DateChooserPanel("To", new Font("Dialog", Font.PLAIN, 11));
            from.setTime(date(leap, 1, 10));
            // The "to" chooser is set to a different, non-leap year. The final assert shows "from"
            // still accepts the 29th, so the two choosers do not share year state.
            to.setTime(date(leap - 1, 5, 5));
            from.setTime(date(leap, 2, 29));
            assertEquals("each chooser follows its own year", date(leap, 2, 29), from.getTime());
        });
    }

    @Test
    public void arrowButtonsScrollTheViews() throws Exception {
        final JPanel wide = new JPanel(new BorderLayout());
        // Content 1000 pixels wide in a 300-wide panel, so there is room to scroll east;
        // setDeltaX(40) makes each arrow click move 40 pixels.
        wide.setPreferredSize(new Dimension(1000, 30));
        final JLabel first = new JLabel("first");
        wide.add(first, BorderLayout.WEST);
        final AdjustableViewportPanel adjustable = Swing.call(() -> {
            AdjustableViewportPanel a = new AdjustableViewportPanel(wide);
            a.setDeltaX(40);
            show(a, 300, 80);
            return a;
        });
        final JPanel map = new JPanel();
        map.setPreferredSize(new Dimension(800, 800));
        final MapBrowserPanel browser = Swing.call(() -> {
            MapBrowserPanel b = new MapBrowserPanel(map, 0);
            show(b, 300, 300);
            return b;
        });
        // The pause and flush let both frames finish layout before buttons and viewports are
        // looked up.
        Thread.sleep(200);
        Swing.flush();
        Swing.run(() -> {
            JViewport vp = (JViewport) all(adjustable, JViewport.class).get(0);
            List buttons = all(adjustable, AbstractButton.class);
            assertEquals(2, buttons.size());
            AbstractButton east = (AbstractButton) buttons.get(0);
            AbstractButton west = (AbstractButton) buttons.get(1);
            // The list order of the two buttons is not relied on. The one further right on screen
            // is taken as east, swapping if needed.
            if (SwingUtilities.convertPoint(east, 0, 0, adjustable).x < SwingUtilities.convertPoint(west, 0, 0, adjustable).x) {
                AbstractButton t = east; east = west; west = t;
            }
            east.doClick();
            east.doClick();
            // Two east clicks at 40 each put the view at x 80. One west click brings it back to
            // 40.
            assertEquals(80, vp.getViewPosition().x);
            west.doClick();
            assertEquals(40, vp.getViewPosition().x);
            JLabel pinned = new JLabel("pinned");
            ViewportAwarePanel aware = new ViewportAwarePanel(vp, pinned);
            aware.setMargin(new java.awt.Insets(0, 5, 0, 0));
            east.doClick();
            // The pinned label keeps to the viewport's left edge plus the 5-pixel margin. After
            // the next east click the view is at 80, so the label sits at 80 + 5 = 85.
            assertEquals("stays in view", new Point(85, 0), pinned.getLocation());
            adjustable.makeVisible(first);
            // first is at the content's west edge, so making it visible scrolls back to x 0. At
            // that edge the west button is disabled.
            assertEquals("scrolled back to the first item", 0, vp.getViewPosition().x);
            assertFalse("nothing further west", west.isEnabled());

            JViewport mvp = (JViewport) all(browser, JViewport.class).get(0);
            List arrows = all(browser, AbstractButton.class);
            // The arrows are taken by position as north, south and east. North starts disabled
            // because the view is already at the top.
            AbstractButton north = (AbstractButton) arrows.get(0), south = (AbstractButton) arrows.get(1);
            AbstractButton eastArrow = (AbstractButton) arrows.get(2);
            assertFalse(north.isEnabled());
            south.doClick();
            eastArrow.doClick();
            // One south and one east click each move the 800 by 800 map by 25 pixels, giving (25,
            // 25). One north click returns y to 0.
            assertEquals(new Point(25, 25), mvp.getViewPosition());
            north.doClick();
            assertEquals(0, mvp.getViewPosition().y);
        });

        final JPanel header = new JPanel(), page = new JPanel();
        header.setPreferredSize(new Dimension(500, 20));
        page.setPreferredSize(new Dimension(1000, 300));
        final JScrollPane scroller = Swing.call(() -> {
            JScrollPane sp = new JScrollPane(page);
            // The header is wrapped so it can follow the page's viewport from the column header
            // row. The width constraint is set after show, once the viewport has a size.
            ViewportAwarePanel aware = new ViewportAwarePanel(sp.getViewport(), header);
            sp.setColumnHeaderView(aware);
            show(sp, 300, 200);
            aware.setIsWidthConstrained(true);
            return sp;
        });
        Swing.flush();
        // Scrolling the page to x 100 should carry the header with it: its x becomes 100 and its
        // width becomes the viewport's visible width.
        Swing.run(() -> scroller.getViewport().setViewPosition(new Point(100, 0)));
        Swing.flush();
        Swing.run(() -> {
            assertEquals("as wide as the view", scroller.getViewport().getExtentSize().width, header.getWidth());
            assertEquals(100, header.getX());
        });
    }

    @Test
    public void listReorderButtonsReorder() throws Exception {
        Swing.run(() -> {
            ListReorderPanel panel = new ListReorderPanel(new ArrayList(Arrays.asList("c", "a", "d", "b")));
            JList list = (JList) all(panel, JList.class).get(0);
            List buttons = all(panel, JButton.class);
            // Arrow buttons are dropped from the list so the five remaining buttons can be read by
            // position as top, up, down, bottom and sort.
            buttons.removeIf(o -> o instanceof javax.swing.plaf.basic.BasicArrowButton);
            JButton top = (JButton) buttons.get(0), up = (JButton) buttons.get(1), down = (JButton) buttons.get(2),
                    bottom = (JButton) buttons.get(3), sort = (JButton) buttons.get(4);
            list.setSelectedIndex(0);
            // The first item may have its up button disabled. The click is guarded, and either way
            // the order must stay c, a, d, b.
            if (up.isEnabled()) up.doClick();
            assertEquals("the first item going up changes nothing", List.of("c", "a", "d", "b"), panel.getReorderedList());
            list.setSelectedIndex(2);
            // Index 2 holds d, so up swaps it with a: c, d, a, b. Then b at index 3 goes to the
            // top: b, c, d, a.
            up.doClick();
            assertEquals(List.of("c", "d", "a", "b"), panel.getReorderedList());
            list.setSelectedIndex(3);
            top.doClick();
            assertEquals(List.of("b", "c", "d", "a"), panel.getReorderedList());
            list.setSelectedIndex(0);
            bottom.doClick();
            // Bottom sends b from index 0 to the end, giving c, d, a, b. The down click after it
            // changes nothing, since the asserted order is exactly what bottom produced.
            down.doClick();
            assertEquals(List.of("c", "d", "a", "b"), panel.getReorderedList());
            sort.doClick();
            assertEquals(List.of("a", "b", "c", "d"), panel.getReorderedList());
            assertTrue(panel.isReordered());
        });
    }

    /**
     * Returns the screen point at the horizontal middle of a cell, a quarter or three quarters of
     * the way down. For a 16-pixel cell at y 0 that is y 4 or y 12. The two tests use the lower
     * point to drop after an item.
     */
    private static Point cellOnScreen(JList list, int index, boolean lowerHalf) {
        java.awt.Rectangle r = list.getCellBounds(index, index);
        Point p = list.getLocationOnScreen();
        return new Point(p.x + r.x + r.width / 2, p.y + r.y + (lowerHalf ? r.height * 3 / 4 : r.height / 4));
    }

    private static void drag(Point from, Point to) throws Exception {
        // Moves the real pointer, so this needs a display. The Robot constructor throws in a
        // headless environment.
        java.awt.Robot robot = new java.awt.Robot();
        robot.setAutoDelay(20);
        robot.mouseMove(from.x, from.y);
        robot.mousePress(MouseEvent.BUTTON1_DOWN_MASK);
        // Sideways first, inside the pressed cell, so the drag starts on the pressed item.
        for (int i = 1; i <= 5; i++) robot.mouseMove(from.x + 3 * i, from.y);
        // Then ten equal steps from 15 pixels right of the start to the target. The 10th step
        // lands exactly on to, and the 5th is halfway.
        for (int i = 1; i <= 10; i++) robot.mouseMove(from.x + 15 + (to.x - from.x - 15) * i / 10, from.y + (to.y - from.y) * i / 10);
        robot.mouseRelease(MouseEvent.BUTTON1_DOWN_MASK);
        // Gives the drop time to be handled before the caller asserts.
        Thread.sleep(500);
        Swing.flush();
    }

    @Test
    public void listReorderDragsWithinItsOwnListOnly() throws Exception {
        final ListReorderPanel[] panels = new ListReorderPanel[2];
        final JList[] lists = new JList[2];
        JFrame f = Swing.call(() -> {
            JPanel both = new JPanel(new java.awt.GridLayout(1, 2));
            for (int i = 0; i < 2; i++) {
                panels[i] = new ListReorderPanel(new ArrayList(Arrays.asList("c", "a", "d", "b")));
                lists[i] = (JList) all(panels[i], JList.class).get(0);
                both.add(panels[i]);
            }
            return show(both, 500, 300);
        });
        // Waits until the frame is on screen, since cell positions are read in screen coordinates.
        Swing.settle(f);
        // Upper part of c to lower part of b inside the same list moves c after b: a, d, b, c.
        drag(Swing.call(() -> cellOnScreen(lists[0], 0, false)), Swing.call(() -> cellOnScreen(lists[0], 3, true)));
        assertEquals(List.of("a", "d", "b", "c"), Swing.call(() -> panels[0].getReorderedList()));
        // Item 2 of the first list dropped on the second list must leave both lists as they were.
        drag(Swing.call(() -> cellOnScreen(lists[0], 2, false)), Swing.call(() -> cellOnScreen(lists[1], 0, false)));
        assertEquals(List.of("a", "d", "b", "c"), Swing.call(() -> panels[0].getReorderedList()));
        assertEquals("a drop from the other panel changes nothing", List.of("c", "a", "d", "b"), Swing.call(() -> panels[1].getReorderedList()));
    }

    @Test
    public void multipleSelectMovesItemsBothWays() throws Exception {
        Swing.run(() -> {
            MultipleSelectPanel panel = new MultipleSelectPanel(new ArrayList(Arrays.asList("a", "b", "c")));
            final List changes = new ArrayList();
            panel.addChangeListener(e -> changes.add(e));
            List lists = all(panel, JList.class);
            JList source = (JList) lists.get(0), dest = (JList) lists.get(1);
            DirectionalArrowsPanel arrows = (DirectionalArrowsPanel) all(panel, DirectionalArrowsPanel.class).get(0);
            AbstractButton right = arrows.accessButton_Right(), left = arrows.accessButton_Left();
            // Selecting a and c and clicking right moves both, leaving b in the source list.
            source.setSelectedIndices(new int[] {0, 2});
            right.doClick();
            assertEquals(List.of("b"), panel.getSourceItems());
            assertEquals(List.of("a", "c"), panel.getDestinationItems());
            // Index 1 of the destination is c. Moving it left appends it after b, and the two
            // moves give two change events.
            dest.setSelectedIndex(1);
            left.doClick();
            assertEquals(List.of("b", "c"), panel.getSourceItems());
            assertEquals(List.of("a"), panel.getDestinationItems());
            assertEquals(2, changes.size());
            source.setSelectedIndex(0);
            Rectangle cell = source.getCellBounds(0, 0);
            // A control-press on the row that is already selected clears its selection. With click
            // count 2 it also acts as a double click, and the source list must not change.
            source.dispatchEvent(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    MouseEvent.CTRL_DOWN_MASK | MouseEvent.BUTTON1_DOWN_MASK, cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
            assertEquals("a double click that ends with nothing selected moves nothing", List.of("b", "c"), panel.getSourceItems());
        });
    }

    @Test
    public void marqueeScrollsAndFiresOnClick() throws Exception {
        final MarqueePanel marquee = Swing.call(() -> {
            MarqueePanel m = new MarqueePanel(new String[] {"First headline here", "Second headline", "Third one"});
            show(m, 120, 40);
            // Height set to 30 after show, so the marquee lays out its labels inside that size.
            m.setSize(120, 30);
            return m;
        });
        final List clicked = new ArrayList();
        // Listeners go by index to the headlines, so clicking label 1 should call only the second
        // one.
        Swing.run(() -> marquee.addActionListeners(new java.awt.event.ActionListener[] {e -> clicked.add("first"), e -> clicked.add("second")}));
        final int before = Swing.call(() -> marquee.getComponent(0).getX());
        // With 3 pixels per step and scrolling on, the first label's x should move within the 400
        // ms pause.
        Swing.run(() -> { marquee.setPixelsPerRefresh(3); marquee.setRefreshRate(20); marquee.setScrolling(true); });
        Thread.sleep(400);
        int after = Swing.call(() -> marquee.getComponent(0).getX());
        // Scrolling is stopped before the click so the label cannot move away from the click
        // point.
        Swing.run(() -> marquee.setScrolling(false));
        assertNotEquals(before, after);
        Swing.run(() -> Swing.mouse(marquee.getComponent(1), MouseEvent.MOUSE_CLICKED, 1, 1, 1, MouseEvent.BUTTON1));
        assertEquals(List.of("second"), clicked);
    }

    @Test
    public void otherPanelsLayOutAndPaint() throws Exception {
        File dir = tmp.getRoot();
        String[] parts = {"NW", "N", "NE", "W", "E", "SW", "S", "SE"};
        // Eight solid magenta 8 by 8 GIFs named "b" plus a compass part. BorderedPanel loads them
        // from dir using the prefix "b".
        for (String p : parts) ImageIO.write(JAdvImageFactory.newFilled(8, 8, Color.MAGENTA), "gif", new File(dir, "b" + p + ".gif"));
        Swing.run(() -> {
            JToggleButton toggle = new JToggleButton("-");
            JLabel open = new JLabel("open"), shut = new JLabel("shut");
            CollapsablePanel collapsable = new CollapsablePanel(open, shut, toggle);
            collapsable.setCollapsed(true);
            // Collapsed, only the shut component is attached. Uncollapsed, the open one replaces
            // it.
            assertTrue(shut.getParent() == collapsable && open.getParent() == null);
            collapsable.setCollapsed(false);
            assertTrue(open.getParent() == collapsable && collapsable.isCollapsed() == false);

            ComponentCirclePanel circle = new ComponentCirclePanel(1.0);
            JLabel[] dots = new JLabel[4];
            for (int i = 0; i < 4; i++) { dots[i] = new JLabel("o"); dots[i].setPreferredSize(new Dimension(10, 10)); }
            circle.setSize(200, 200);
            circle.assignComponents(dots);
            // The dot centres lie on a circle of radius 100 round (100, 100) in the 200 by 200
            // panel, starting at the top and going clockwise. A 10-pixel dot centred at (100, 0)
            // has its corner at (95, -5).
            assertEquals(new Point(95, -5), dots[0].getLocation());
            assertEquals(new Point(195, 95), dots[1].getLocation());
            assertEquals(new Point(95, 195), dots[2].getLocation());

            JLabel middle = new JLabel("middle");
            middle.setPreferredSize(new Dimension(40, 40));
            BorderedPanel bordered = new BorderedPanel(dir, "b", middle);
            bordered.setSize(bordered.getPreferredSize());
            // The panel is not in a window, so its layout is run by hand before painting.
            layoutTree(bordered);
            BufferedImage img = Swing.snapshot(bordered);
            assertEquals(Color.MAGENTA.getRGB(), img.getRGB(1, 1));
            assertEquals(Color.MAGENTA.getRGB(), img.getRGB(img.getWidth() - 2, img.getHeight() - 2));
            // A 40 by 40 middle plus an 8-pixel border piece on each side gives 56 by 56. Pixels
            // near two opposite corners must be border magenta.
            assertEquals(new Dimension(56, 56), bordered.getPreferredSize());

            StripedPanel striped = new StripedPanel(Color.RED, Color.GREEN, Color.BLUE);
            striped.setSize(10, 9);
            img = Swing.snapshot(striped);
            // (5, 4) lies in the middle third of the 10 by 9 panel both across and down, so it
            // shows the second colour whichever way the stripes run.
            assertEquals(Color.GREEN.getRGB(), img.getRGB(5, 4));

            BufferedImage tile = JAdvImageFactory.newFilled(4, 4, Color.ORANGE);
            TiledImagePanel tiled = new TiledImagePanel(new ImageIcon(tile));
            tiled.setSize(10, 10);
            // The 4-pixel tile repeats at x 0, 4 and 8, so (9, 9) falls inside the third tile and
            // must be orange.
            assertEquals(Color.ORANGE.getRGB(), Swing.snapshot(tiled).getRGB(9, 9));
            StretchImagePanel stretched = new StretchImagePanel(tile);
            stretched.setSize(20, 20);
            assertEquals(Color.ORANGE.getRGB(), Swing.snapshot(stretched).getRGB(18, 18));
            stretched.setImage((java.awt.Image) null);

            ImageStore.put(new ImageKey("tile-a"), JAdvImageFactory.newFilled(8, 8, Color.CYAN));
            // The key repeats and one key has no stored image. Three StretchImagePanels are still
            // expected, one for each list entry.
            TileBrowser browser = new TileBrowser(Arrays.asList(new ImageKey("tile-a"), new ImageKey("tile-a"), new ImageKey("missing")));
            show(browser, 300, 300);
            assertEquals(3, all(browser, StretchImagePanel.class).size());

            SnapToGridPanel snap = new SnapToGridPanel();
            snap.add(new JLabel("x"));
            snap.snap(new Dimension(25, 25));
            Dimension d = snap.getPreferredSize();
            // Whatever the label needs, the preferred size is rounded to whole 25-pixel cells.
            assertTrue(d.width % 25 == 0 && d.height % 25 == 0);

            ChangeEventPanel changing = new ChangeEventPanel();
            final List got = new ArrayList();
            changing.addChangeListener(e -> got.add(e));
            changing.notifyChangeListeners();
            changing.setEventsEnabled(false);
            // With events turned off, notify reaches nobody, so the count stays at 1.
            changing.notifyChangeListeners();
            assertEquals(1, got.size());
            changing.setEventsEnabled(true);
            // This listener removes itself while the panel is notifying. The listener added after
            // it must still be called: 1 earlier event + 2 now = 3.
            changing.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    changing.removeChangeListener(this);
                }
            });
            changing.addChangeListener(e -> got.add(e));
            changing.notifyChangeListeners();
            assertEquals(3, got.size());

            JLabel firstContent = new JLabel("first"), secondContent = new JLabel("second");
            SimpleTitlePanel titled = new SimpleTitlePanel("Title", firstContent);
            titled.setContent(secondContent);
            // setContent detaches the old content and puts the new one inside the panel.
            assertTrue(firstContent.getParent() == null && SwingUtilities.isDescendingFrom(secondContent, titled));

            JLabel inner = new JLabel("in");
            JPanel vertical = PanelFactory.newVerticalFlowPanel(inner, true);
            vertical.setSize(100, 100);
            layoutTree(vertical);
            // With true, the inner label sits at the top and is stretched close to the full
            // 100-pixel width.
            assertEquals(0, SwingUtilities.convertPoint(inner, 0, 0, vertical).y);
            assertTrue(inner.getWidth() > 90);
        });
    }

    /**
     * Calls doLayout on c and then on each child, parents first. This gives bounds to components
     * that are not in a shown window, whose children get their sizes from the parent's layout.
     */
    static void layoutTree(Component c) {
        if (c instanceof java.awt.Container) {
            ((java.awt.Container) c).doLayout();
            for (Component k : ((java.awt.Container) c).getComponents()) layoutTree(k);
        }
    }

    /**
     * One key serves as name and map key. The content is a label preferring 120 by 80, and each
     * takeActionOnDismiss call is counted. Listener registration and mimic do nothing, and getIcon
     * returns null.
     */
    static class Module implements ModuleDefinition, ModuleDefProperty_TakeActionOnDismiss {
        final String key;
        final JLabel content;
        int dismissActions;
        Module(String key) { this.key = key; content = new JLabel(key); content.setPreferredSize(new Dimension(120, 80)); }
        public String getName() { return key; }
        public JComponent getContent() { return content; }
        public void addModuleChangedListener(ModuleChangedListener l) { }
        public void mimic(ModuleDefinition d) { }
        public Icon getIcon(Dimension size) { return null; }
        public String getMapKey() { return key; }
        public void takeActionOnDismiss() { dismissActions++; }
    }

    /**
     * Same as Module but also marked Permanent.
     */
    static class PermanentModule extends Module implements Permanent {
        PermanentModule(String key) { super(key); }
    }

    @Test
    public void moduleDesktopManagesModules() throws Exception {
        final Module a = new Module("a");
        final Module b = new PermanentModule("b");
        final Module c = new Module("c");
        final List dismissed = new ArrayList();
        final ModuleContainerPanel desktop = Swing.call(() -> {
            ModuleContainerPanel d = new ModuleContainerPanel();
            // Records the key of every dismissed frame, in order.
            d.addModuleFrameActivityListener(new ModuleFrameActivityListener() {
                public void recognizeModuleFrameDemanded(String key) { }
                public void recognizeModuleFrameDismissed(String key) { dismissed.add(key); }
            });
            show(d, 600, 400);
            // Sized directly so the frame positions asserted below are measured against exactly
            // 600 by 400.
            d.setSize(600, 400);
            d.addModule(a);
            d.addModule(b);
            d.addModule(c);
            d.demandModule("a");
            d.demandModule("b");
            d.demandModule("c");
            return d;
        });
        Swing.run(() -> {
            assertEquals(3, desktop.getAllFrames().length);
            desktop.maximizeModule("a");
            assertEquals(new Rectangle(0, 0, 600, 400), desktop.getModuleFrame("a").getBounds());
            desktop.getModuleFrame("b").setSize(100, 100);
            // Centring a 100 by 100 frame in 600 by 400 gives ((600 - 100) / 2, (400 - 100) / 2) =
            // (250, 150).
            desktop.centerModule("b");
            assertEquals(new Point(250, 150), desktop.getModuleFrame("b").getLocation());
            desktop.recognizeCascade();
            assertEquals(new Point(13, 13), desktop.getModuleFrame("a").getLocation());
            desktop.recognizeTile(true);
            Rectangle ra = desktop.getModuleFrame("a").getBounds(), rc = desktop.getModuleFrame("c").getBounds();
            // After tiling, frames a and c must not overlap.
            assertFalse(ra.intersects(rc));

            // b is Permanent: dismissing it calls its dismiss action once and tells the listener.
            // It stays installed with its frame closed, and demand reopens it.
            desktop.dismissModule("b");
            assertEquals("dismissed once", 1, b.dismissActions);
            assertEquals(List.of("b"), dismissed);
            assertTrue(desktop.isModuleInstalled("b"));
            assertTrue(desktop.getModuleFrame("b").isClosed());
            desktop.demandModule("b");
            assertTrue(desktop.getModuleFrame("b").isVisible() && !desktop.getModuleFrame("b").isClosed());

            // a is not Permanent, yet a dismiss from code still keeps it installed.
            desktop.dismissModule("a");
            assertEquals(1, a.dismissActions);
            assertTrue("a dismiss from code keeps the module", desktop.isModuleInstalled("a"));
            desktop.demandModule("a");

            desktop.setModuleBehavior("Gliding");
            desktop.getModuleFrame("a").setBounds(100, 60, 400, 300);
            Window w = SwingUtilities.getWindowAncestor(desktop);
            // Shrinking the window by 300 by 200 halves the 600 by 400 desktop. Gliding frames
            // scale with it, so (100, 60, 400, 300) becomes (50, 30, 200, 150).
            w.setSize(w.getWidth() - 300, w.getHeight() - 200);
            w.validate();
        });
        Swing.flush();
        Swing.run(() -> {
            assertEquals(new Dimension(300, 200), desktop.getSize());
            assertEquals("gliding frames follow the first resize", new Rectangle(50, 30, 200, 150), desktop.getModuleFrame("a").getBounds());
            Window w = SwingUtilities.getWindowAncestor(desktop);
            w.setSize(w.getWidth() + 300, w.getHeight() + 200);
            w.validate();
            for (Object key : desktop.getModuleBehaviorKeys()) {
                desktop.setModuleBehavior((String) key);
                assertEquals(key, desktop.getInstalledBehaviorKey());
                // Under every behaviour, frame c must stay visible unless the behaviour has put a
                // tabbed pane in the desktop.
                assertTrue(desktop.getModuleFrame("c").isVisible() || !all(desktop, JTabbedPane.class).isEmpty());
            }
            desktop.setModuleBehavior("Default");
        });
        final Properties saved = new Properties();
        Swing.run(() -> {
            desktop.getModuleFrame("a").setBounds(10, 20, 200, 150);
            desktop.getModuleFrame("c").setIcon(true);
            desktop.dismissModule("b");
            // State saved with a at set bounds, c iconified and b dismissed. It is then disturbed
            // so refresh has to restore every part.
            desktop.persist(saved);
            desktop.getModuleFrame("a").setBounds(0, 0, 50, 50);
            desktop.getModuleFrame("c").setIcon(false);
        });
        Swing.run(() -> {
            desktop.refresh(saved);
            assertEquals(new Rectangle(10, 20, 200, 150), desktop.getModuleFrame("a").getBounds());
            assertTrue(desktop.getModuleFrame("c").isIcon());
            assertTrue(desktop.getModuleFrame("b").isClosed());

            AbstractModuleDef def = new AbstractModuleDef() {
                protected JComponent buildContent() { return new JLabel("state"); }
                public String getName() { return "state"; }
            };
            JInternalFrame iconified = desktop.getModuleFrame("c"), restored = desktop.getModuleFrame("a");
            iconified.setIcon(false);
            // Bounds are set while c is not iconified, then c is iconified again, so the model
            // must capture its normal bounds, not its icon bounds.
            iconified.setBounds(15, 25, 180, 120);
            iconified.setIcon(true);
            ModuleFrameStateModel state = new ModuleFrameStateModel(def, iconified);
            // Applying the model iconifies the other frame. Once restored, that frame has the
            // captured normal bounds.
            state.apply(restored);
            assertTrue(restored.isIcon());
            restored.setIcon(false);
            assertEquals(new Rectangle(15, 25, 180, 120), restored.getBounds());
        });
    }

    @Test
    public void loadedLaterImagesAndEmptySpansPaint() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(JAdvImageFactory.newFilled(7, 3, Color.GREEN), "png", png);
        // A Toolkit image decoded from bytes can load after construction. The loop polls up to 100
        // times 50 ms for the 7 by 3 preferred size.
        final StretchImagePanel loading = Swing.call(() -> new StretchImagePanel(java.awt.Toolkit.getDefaultToolkit().createImage(png.toByteArray())));
        for (int i = 0; i < 100 && !new Dimension(7, 3).equals(Swing.call(() -> loading.getPreferredSize())); i++) Thread.sleep(50);
        assertEquals(new Dimension(7, 3), Swing.call(() -> loading.getPreferredSize()));

        ImageIcon cap = new ImageIcon(JAdvImageFactory.newFilled(4, 10, Color.BLUE));
        // The third icon names a file that was never written to the temporary folder.
        final LabelPanel label = new LabelPanel(cap, cap, new ImageIcon(new File(tmp.getRoot(), "missing.gif").getPath()));
        label.setSize(100, 10);
        // Painting runs on a daemon thread so a paint that never ends cannot keep the JVM alive.
        // The join waits at most 5 seconds.
        Thread painter = new Thread(() -> label.paint(new BufferedImage(100, 10, BufferedImage.TYPE_INT_ARGB).getGraphics()));
        painter.setDaemon(true);
        painter.start();
        painter.join(5000);
        assertFalse("painting ends", painter.isAlive());
    }

    @Test
    public void marqueeLabelsKeepTheirSpacingOverManyCycles() throws Exception {
        class Stepping extends MarqueePanel {
            Stepping() { super(new String[] {"First headline here", "Second headline", "Third one"}); }
            /**
             * Lets the test step the scroll by hand, with no timer.
             */
            void step() { scrollContent(); }
        }
        Swing.run(() -> {
            Stepping m = new Stepping();
            show(m, 120, 40);
            m.setSize(120, 30);
            m.setPixelsPerRefresh(7);
            int master = 0;
            // Each label's width plus 5 pixels, summed over all labels: the length of one full
            // cycle.
            for (Component c : m.getComponents()) master += c.getPreferredSize().width + 5;
            int gap = m.getComponent(1).getX() - m.getComponent(0).getX();
            for (int i = 0; i < 500; i++) m.step();
            // After 500 steps of 7 pixels, label 1 may have wrapped ahead of label 0, so the raw
            // difference can be negative. With gap 100 and cycle 300, a difference of -200 gives
            // floorMod(-200, 300) = 100.
            assertEquals(gap, Math.floorMod(m.getComponent(1).getX() - m.getComponent(0).getX(), master));
        });
    }

    @Test
    public void glueKeepsNorthAndSouthTogether() throws Exception {
        // A null layout keeps the bounds set by hand, so only the glue moves the two panels.
        final JPanel parent = new JPanel(null);
        final JPanel north = new JPanel(), south = new JPanel();
        Swing.run(() -> {
            parent.setSize(200, 300);
            north.setBounds(0, 0, 200, 100);
            south.setBounds(0, 100, 200, 200);
            parent.add(north);
            parent.add(south);
            show(parent, 220, 340);
            ModuleGlueFactory glue = new ModuleGlueFactory(parent);
            glue.createNorthSouthGlue(north, south);
            glue.setEnabled(true);
        });
        Swing.flush();
        Swing.run(() -> north.setSize(200, 130));
        // Component events are delivered later through the event queue. The pause and flushes let
        // the glue react, and the second flush also handles events posted during the first.
        Thread.sleep(100);
        Swing.flush();
        Swing.flush();
        // North grew by 30, so south moves down 30 and shrinks by 30, keeping its bottom edge at
        // 300.
        assertEquals(new Rectangle(0, 130, 200, 170), south.getBounds());
        Swing.run(() -> north.setSize(230, 130));
        Thread.sleep(100);
        Swing.flush();
        // After a width-only change to north, moving south's top to 110 must pull north's height
        // to 110.
        Swing.run(() -> south.setBounds(0, 110, 200, 190));
        Thread.sleep(100);
        Swing.flush();
        Swing.flush();
        assertEquals("north follows after a change that left south alone", 110, north.getHeight());
    }

    static class Counter extends AbstractMVC {
        final List seen = new ArrayList();
        /**
         * Builds the view as a BorderLayout panel holding one label.
         */
        protected JComponent buildContent_Initial() {
            JPanel p = new JPanel(new BorderLayout());
            p.add(new JLabel("view"));
            return p;
        }
        /**
         * Counts resize events from the view, to show they are forwarded to the MVC.
         */
        public void componentResized(java.awt.event.ComponentEvent e) { seen.add("resized"); }
    }

    @Test
    public void mvcBuildsItsViewAndFiresListeners() throws Exception {
        final Counter mvc = new Counter();
        final List got = new ArrayList();
        Swing.run(() -> {
            JComponent view = mvc.buildView();
            try {
                // A second buildView on the same MVC must throw IllegalStateException.
                mvc.buildView();
                fail();
            } catch (IllegalStateException expected) {
            }
            mvc.addChangeListener(e -> got.add("change"));
            mvc.addActionListener(e -> got.add("action"));
            mvc.notifyChangeListeners();
            mvc.notifyActionListeners(new ActionEvent(this, 0, "x"));
            // While suppressed, neither notify call reaches a listener, so only one change and one
            // action are recorded.
            mvc.suppressListeners(true);
            mvc.notifyChangeListeners();
            mvc.notifyActionListeners(new ActionEvent(this, 0, "x"));
            mvc.suppressListeners(false);
            show(view, 200, 100);
        });
        // Showing the view resizes it. The pause and flush let that resize event arrive before
        // seen is checked.
        Thread.sleep(200);
        Swing.flush();
        assertEquals(List.of("change", "action"), got);
        assertTrue("the view's component events reach the MVC", mvc.seen.contains("resized"));
        // After dispose the MVC reports its view as no longer valid.
        mvc.dispose();
        assertFalse(mvc.isViewValid());
    }
}
