/*
 * Exercises the jadvanced Swing widgets with real windows: a BlockablePanel blocked by a running
 * BlockingTask, TabThruControl steps over an EliteTabbedPane, a StackedTabThruStep, tab selection
 * with vetoes, the dialog classes and JAdvDialogFactory, ready panels shown as dialogs and frames,
 * and WindowManager saving frame bounds. Modal dialogs block the test thread, so repeating
 * javax.swing.Timers poll for the showing window on the event thread and click its buttons by text
 * through findButton. Test steps append their lifecycle calls to a shared list, and the tests
 * compare that list with the order they expect after sleeps and Swing.flush calls.
 */
package com.lorbenix.jadvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbenix.common.control.exception.UserCancelledException;
import com.lorbenix.common.control.exception.VerificationException;
import com.lorbenix.jadvanced.blockable.AbstractTabThruStep;
import com.lorbenix.jadvanced.blockable.BlockablePanel;
import com.lorbenix.jadvanced.blockable.BlockingTask;
import com.lorbenix.jadvanced.blockable.BlockingTaskAction;
import com.lorbenix.jadvanced.blockable.StackedTabThruStep;
import com.lorbenix.jadvanced.blockable.TabThruControl;
import com.lorbenix.jadvanced.blockable.TabThruStep;
import com.lorbenix.jadvanced.dialog.ConfirmMemory;
import com.lorbenix.jadvanced.dialog.JAdvConfirmationDialog;
import com.lorbenix.jadvanced.dialog.JAdvDialogFactory;
import com.lorbenix.jadvanced.dialog.JAdvErrorDialog;
import com.lorbenix.jadvanced.dialog.JAdvMessageDialog;
import com.lorbenix.jadvanced.dialog.JAdvTextDialog;
import com.lorbenix.jadvanced.graphics.JAdvImageFactory;
import com.lorbenix.jadvanced.panel.EliteTabbedPane;
import com.lorbenix.jadvanced.panel.OKCancelTestReadyPanel;
import com.lorbenix.jadvanced.panel.OKReadyPanel;
import com.lorbenix.jadvanced.panel.PalettePanel;
import com.lorbenix.jadvanced.panel.YesNoAllReadyPanel;
import com.lorbenix.jadvanced.panel.YesNoReadyPanel;
import com.lorbenix.jadvanced.window.WindowManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DialogsAndStepsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final Font FONT = new Font("Dialog", Font.PLAIN, 12);

    /** Clicks the button with the given text in the showing window once it appears. */
    private static void clickLater(final String text) {
        // The 100 ms timer is started before the modal dialog blocks the caller; its action runs
        // on the event thread, which the dialog keeps pumping, and it stops itself before clicking
        // so the button is pressed once.
        final Timer timer = new Timer(100, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    AbstractButton b = findButton(w, text);
                    if (b != null) {
                        timer.stop();
                        b.doClick();
                        return;
                    }
                }
            }
        });
        timer.start();
    }

    /**
     * Depth-first search of the component tree for the first AbstractButton whose text equals text
     * exactly; returns null when none matches, and text must not be null.
     */
    static AbstractButton findButton(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
        if (c instanceof java.awt.Container)
            for (Component k : ((java.awt.Container) c).getComponents()) {
                AbstractButton b = findButton(k, text);
                if (b != null) return b;
            }
        return null;
    }

    /**
     * The tests treat child 0 of a BlockablePanel as its blocking layer and child 1 as its
     * content, so a visible child 0 means blocked.
     */
    private static boolean blocked(BlockablePanel p) {
        return p.getComponent(0).isVisible();
    }

    @Test
    public void blockingTaskRunsItsPhasesAndBlocksThePanel() throws Exception {
        final BlockablePanel panel = Swing.call(() -> {
            BlockablePanel p = new BlockablePanel();
            p.setContent(new JLabel("content"));
            JFrame f = new JFrame();
            f.add(p);
            f.pack();
            f.setVisible(true);
            return p;
        });
        final List phases = Collections.synchronizedList(new ArrayList());
        final CountDownLatch working = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        // init records its thread's name, and the test expects that name to start with "Task", the
        // name given here.
        BlockingTask task = new BlockingTask("Task", "Working...", panel, false) {
            protected void init() { phases.add("init:" + Thread.currentThread().getName()); }
            protected void work() {
                phases.add("work");
                working.countDown();
                // Holding work on the latch keeps the task running while the panel's blocked state
                // is checked.
                try { release.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { }
            }
            protected void commit() { phases.add("commit"); }
            protected void cleanup() { phases.add("cleanup"); }
        };
        BlockingTaskAction action = new BlockingTaskAction(task, "Run");
        Swing.run(() -> action.actionPerformed(null));
        assertTrue(working.await(5, TimeUnit.SECONDS));
        // The panel is expected to block only after a delay, so the test waits 600 ms past the
        // start of work before looking.
        Thread.sleep(600);
        Swing.flush();
        assertTrue("blocked after the delay", blocked(panel));
        final AtomicBoolean reached = new AtomicBoolean();
        Swing.run(() -> {
            JLabel content = (JLabel) panel.getComponent(1);
            content.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mousePressed(MouseEvent e) { reached.set(true); }
            });
            // The deepest component under a point inside the label must not be the label itself,
            // showing that the blocking layer lies on top and takes mouse presses.
            java.awt.Point p = SwingUtilities.convertPoint(content, 2, 2, panel);
            Component target = SwingUtilities.getDeepestComponentAt(panel, p.x, p.y);
            assertFalse("the blocking layer takes the mouse", target == content);
        });
        release.countDown();
        Thread.sleep(300);
        Swing.flush();
        assertFalse(blocked(panel));
        // Exactly four phases run, once each: init, then work, commit and cleanup.
        assertEquals(4, phases.size());
        assertTrue(((String) phases.get(0)).startsWith("init:Task"));
        assertEquals(List.of("work", "commit", "cleanup"), phases.subList(1, 4));

        final List failures = new ArrayList();
        // work throws after half a second; the exception is expected to reach
        // recognizeUnexpectedException with its message, and the panel to be unblocked afterwards.
        BlockingTask failing = new BlockingTask("Failing", "Busy", panel, false) {
            protected void work() {
                try { Thread.sleep(500); } catch (InterruptedException e) { }
                throw new IllegalStateException("broken");
            }
            protected void recognizeUnexpectedException(Throwable t) { failures.add(t.getMessage()); }
        };
        Swing.run(() -> new BlockingTaskAction(failing, "Fail").actionPerformed(null));
        Thread.sleep(1000);
        Swing.flush();
        assertEquals(Collections.singletonList("broken"), failures);
        assertFalse(blocked(panel));
        Swing.run(() -> SwingUtilities.getWindowAncestor(panel).dispose());
    }

    @Test
    public void twoBlocksAreCountedUntilBothStop() throws Exception {
        // Blocks are counted: two starts need two stops. A third stop at zero is ignored rather
        // than driving the count below zero, since a single start afterwards blocks again.
        Swing.run(() -> {
            BlockablePanel p = new BlockablePanel();
            p.setContent(new JLabel("x"));
            p.startBlocking();
            p.startBlocking();
            p.stopBlocking();
            assertTrue(blocked(p));
            p.stopBlocking();
            assertFalse(blocked(p));
            p.stopBlocking();
            p.startBlocking();
            assertTrue(blocked(p));
        });
    }

    /**
     * Builds an ImageIcon from a 10 by 20 image filled with c through JAdvImageFactory.newFilled.
     */
    static ImageIcon icon(Color c) {
        return new ImageIcon(JAdvImageFactory.newFilled(10, 20, c));
    }

    static EliteTabbedPane newTabs() {
        return new EliteTabbedPane(icon(Color.GRAY), icon(Color.GRAY), icon(Color.GRAY), icon(Color.GRAY), icon(Color.GRAY),
                icon(Color.GRAY), icon(Color.GRAY), icon(Color.LIGHT_GRAY), icon(Color.DARK_GRAY));
    }

    /**
     * A step that appends name:init, name:on, name:off and name:verify to the shared log; setting
     * failVerify makes verify throw "fill in <name>", which the control reports as a transition
     * error.
     */
    static class Step extends AbstractTabThruStep {
        final List log;
        boolean failVerify;
        final JLabel content;
        Step(String name, List log) {
            super(name, name);
            this.log = log;
            content = new JLabel(name);
        }
        public JComponent getContent() { return content; }
        public void initialize() { log.add(getName() + ":init"); }
        public void setActivated(boolean on) { log.add(getName() + (on ? ":on" : ":off")); }
        public void verify() throws VerificationException {
            log.add(getName() + ":verify");
            if (failVerify) throw new VerificationException("fill in " + getName());
        }
    }

    /**
     * Two rounds of sleep then flush, so work queued while the first round ran also completes
     * before the assertions.
     */
    private static void settle() throws Exception {
        Thread.sleep(400);
        Swing.flush();
        Thread.sleep(100);
        Swing.flush();
    }

    @Test
    public void tabThroughStepsVerifyInitializeAndActivate() throws Exception {
        final List log = Collections.synchronizedList(new ArrayList());
        final Step one = new Step("one", log), two = new Step("two", log), three = new Step("three", log);
        final List errors = new ArrayList();
        final EliteTabbedPane tabs = Swing.call(() -> newTabs());
        final TabThruControl control = Swing.call(() -> {
            TabThruControl c = new TabThruControl(tabs, new TabThruStep[] {one, two, three}) {
                // Collects each failed transition as "activity: message", for example "Verify:
                // fill in two".
                protected void recognizeTransitionException(String activity, Exception e) {
                    errors.add(activity + ": " + e.getMessage());
                }
            };
            JFrame f = new JFrame();
            f.add(tabs);
            f.pack();
            f.setVisible(true);
            // begin is expected to initialize and activate the first step only.
            c.begin();
            return c;
        });
        settle();
        assertEquals(List.of("one:init", "one:on"), new ArrayList(log));
        log.clear();
        // Moving to tab 1 verifies and deactivates step one before step two is initialized and
        // activated.
        Swing.run(() -> tabs.doClick(1));
        settle();
        assertEquals(List.of("one:verify", "one:off", "two:init", "two:on"), new ArrayList(log));
        assertEquals(1, (int) Swing.call(() -> tabs.getSelectedIndex()));

        log.clear();
        // With step two failing, a click on tab 2 runs only its verify, records the error and
        // leaves tab 1 selected.
        two.failVerify = true;
        Swing.run(() -> tabs.doClick(2));
        settle();
        assertEquals(List.of("two:verify"), new ArrayList(log));
        assertEquals(List.of("Verify: fill in two"), errors);
        assertEquals(1, (int) Swing.call(() -> tabs.getSelectedIndex()));

        final AtomicReference<Boolean> verified = new AtomicReference<Boolean>();
        // The callback gets false while step two still fails verification.
        control.verifyRemainingTabs(ok -> verified.set(ok));
        settle();
        assertEquals(Boolean.FALSE, verified.get());

        two.failVerify = false;
        log.clear();
        // With tab 1 disabled, the jump from tab 0 to tab 2 neither verifies nor initializes step
        // two.
        Swing.run(() -> control.setTabEnabled(1, false));
        Swing.run(() -> tabs.doClick(0));
        settle();
        assertEquals(0, (int) Swing.call(() -> tabs.getSelectedIndex()));
        log.clear();
        Swing.run(() -> tabs.doClick(2));
        settle();
        assertEquals("the disabled step is skipped", List.of("one:verify", "one:off", "three:init", "three:on"), new ArrayList(log));
        control.verifyRemainingTabs(ok -> verified.set(ok));
        settle();
        // The remaining steps now verify with step two skipped and step three active, so the
        // callback gets true.
        assertEquals(Boolean.TRUE, verified.get());

        Swing.run(() -> control.setTabEnabled(1, true));
        Swing.run(() -> tabs.doClick(0));
        settle();
        Swing.run(() -> control.setTabEnabled(2, false));
        // Resetting to null keeps the TRUE from the previous check from passing this assertion.
        verified.set(null);
        // Starting from tab 0 with the last tab disabled, the walk is expected to report true
        // instead of failing on the disabled step.
        control.verifyRemainingTabs(ok -> verified.set(ok));
        settle();
        assertEquals("a disabled last step is not walked past", Boolean.TRUE, verified.get());
        Swing.run(() -> SwingUtilities.getWindowAncestor(tabs).dispose());
    }

    @Test
    public void stackedStepShowsAndDrivesItsSteps() throws Exception {
        final List log = new ArrayList();
        StackedTabThruStep stacked = new StackedTabThruStep("Stacked");
        Step north = new Step("north", log), south = new Step("south", log);
        // Each slot takes one step; filling north twice throws IllegalStateException.
        stacked.stackStepNorth(north);
        stacked.stackStepSouth(south);
        try {
            stacked.stackStepNorth(new Step("again", log));
            fail();
        } catch (IllegalStateException expected) {
        }
        // getContent is expected to hold both stacked steps' contents and to return the same
        // instance on later calls.
        JComponent content = Swing.call(() -> stacked.getContent());
        assertTrue(SwingUtilities.isDescendingFrom(north.getContent(), content));
        assertTrue(SwingUtilities.isDescendingFrom(south.getContent(), content));
        assertTrue("built once", content == Swing.call(() -> stacked.getContent()));
        assertTrue(SwingUtilities.isDescendingFrom(north.getContent(), content));
        try {
            // Adding a center step is expected to throw UnsupportedOperationException here.
            stacked.stackStepCenter(new Step("late", log));
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        // initialize, setActivated and verify each pass to north and then south, in that order.
        stacked.initialize();
        stacked.setActivated(true);
        stacked.verify();
        assertEquals(List.of("north:init", "south:init", "north:on", "south:on", "north:verify", "south:verify"), log);
    }

    /**
     * Gathers the icons of labels whose class is named TabButtonHelper, in tree order, so two
     * panes' tab edges can be compared.
     */
    private static List helperIcons(EliteTabbedPane tabs) {
        List labels = new ArrayList(), icons = new ArrayList();
        ViewsAndButtonsTest.collect(tabs, JLabel.class, labels);
        for (Object l : labels)
            if (l.getClass().getSimpleName().equals("TabButtonHelper")) icons.add(((JLabel) l).getIcon());
        return icons;
    }

    @Test
    public void eliteTabsSwitchAndListenersVeto() throws Exception {
        Swing.run(() -> {
            // grown adds C after selecting its last tab B, while built adds all three first and
            // then selects B; both must end with the same helper icons.
            EliteTabbedPane grown = newTabs(), built = newTabs();
            grown.addTab("A", new JLabel("A"));
            grown.addTab("B", new JLabel("B"));
            grown.doClick(1);
            grown.addTab("C", new JLabel("C"));
            for (String t : new String[] {"A", "B", "C"}) built.addTab(t, new JLabel(t));
            built.doClick(1);
            assertEquals("a tab added after the selected last one keeps its edge", helperIcons(built), helperIcons(grown));

            EliteTabbedPane tabs = newTabs();
            JLabel a = new JLabel("A"), b = new JLabel("B"), c = new JLabel("C");
            tabs.addTab("A", a);
            tabs.addTab("B", b);
            tabs.addTab("C", c);
            JFrame f = new JFrame();
            f.add(tabs);
            f.pack();
            f.setVisible(true);
            tabs.doClick(1);
            assertEquals(1, tabs.getSelectedIndex());
            assertTrue(b.isVisible() && !a.isVisible());
            // The listener consumes the change proposed for index 2, which vetoes the click.
            tabs.addTabChangeEventListener(e -> { if (e.getProposedIndex() == 2) e.consume(); });
            tabs.doClick(2);
            assertEquals("vetoed", 1, tabs.getSelectedIndex());
            assertTrue(tabs.getSelectedComponent() == b);
            // setSelectedIndex is expected to select C despite the listener, so here the veto only
            // stops the click.
            tabs.setSelectedIndex(2);
            assertTrue(tabs.getSelectedComponent() == c && c.isVisible());
            // Disabling tab 0 disables the first JToggleButton in the tree, that tab's button.
            tabs.setTabEnabled(0, false);
            List toggles = new ArrayList();
            ViewsAndButtonsTest.collect(tabs, JToggleButton.class, toggles);
            assertFalse(((JToggleButton) toggles.get(0)).isEnabled());
            try {
                // Only indices 0 to 2 exist for three tabs.
                tabs.doClick(3);
                fail();
            } catch (IndexOutOfBoundsException expected) {
            }
            f.dispose();
        });
    }

    @Test
    public void dialogsShowAndReportWhatWasPressed() throws Exception {
        JAdvTextDialog text = new JAdvTextDialog("Name:");
        final AtomicBoolean focused = new AtomicBoolean();
        // Polls every 150 ms until the dialog's text field shows, then records focus, types and
        // presses Yes; the field counts as focused if it owns focus now or is the window's most
        // recent focus owner.
        Timer typer = new Timer(150, e -> {
            JTextField field = (JTextField) ((java.awt.Container) text).getComponent(0);
            if (field.isShowing()) {
                ((Timer) e.getSource()).stop();
                focused.set(field.isFocusOwner() || field == KeyboardFocusCheck.focusTarget(field));
                field.setText("typed");
                findButton(SwingUtilities.getWindowAncestor(field), "Yes").doClick();
            }
        });
        typer.start();
        // showDialog blocks until the timer presses Yes.
        text.showDialog(null);
        assertEquals("typed", text.getInputText());
        assertTrue("the text field has the initial focus", focused.get());

        JAdvTextDialog cancelled = new JAdvTextDialog();
        clickLater("Cancel");
        cancelled.showDialog(null);
        try {
            // After Cancel, getInputText throws UserCancelledException instead of returning text.
            cancelled.getInputText();
            fail();
        } catch (UserCancelledException expected) {
        }

        JAdvConfirmationDialog confirm = new JAdvConfirmationDialog("Sure?", FONT);
        clickLater("No");
        confirm.showDialog(null);
        // On a confirmation dialog No counts as cancelled and Yes does not.
        assertTrue(confirm.isCancelled());
        JAdvConfirmationDialog confirm2 = new JAdvConfirmationDialog("Sure?", FONT);
        clickLater("Yes");
        confirm2.showDialog(null);
        assertFalse(confirm2.isCancelled());

        JAdvMessageDialog message = new JAdvMessageDialog("Note", "Something happened", FONT);
        clickLater("OK");
        // showDialog returns the dialog it showed, so its title can be checked after it closed.
        JDialog shown = message.showDialog(null);
        assertEquals("Note", shown.getTitle());
        assertFalse(message.isCancelled());
        JAdvErrorDialog error = new JAdvErrorDialog("It broke", FONT);
        clickLater("OK");
        // The offscreen-anchored error dialog runs on the event thread; afterwards no displayable
        // frame titled "Error" may remain, so its offscreen owner is disposed with it.
        Swing.run(() -> error.showDialogAnchoredOffscreen());
        assertEquals("Error", error.getTitle());
        assertFalse(error.isCancelled());
        Swing.flush();
        for (java.awt.Frame f : java.awt.Frame.getFrames())
            assertFalse("the offscreen owner is disposed", "Error".equals(f.getTitle()) && f.isDisplayable());

        final JFrame owner = Swing.call(() -> { JFrame f = new JFrame("owner"); f.setSize(200, 200); f.setVisible(true); return f; });
        // buildDialog with an owner frame is expected to use that frame as the dialog's owner.
        JDialog owned = Swing.call(() -> JAdvDialogFactory.buildDialog(owner, "Owned", false, new JLabel("inside")));
        assertTrue(owned.getOwner() == owner);
        // With no owner, showDialog returns while the dialog still shows, and its owner sits at a
        // negative x, off the screen.
        JDialog free = JAdvDialogFactory.showDialog("Free", new JLabel("offscreen owner"), null, null, null, false, false);
        assertTrue(free.isShowing());
        assertTrue(free.getOwner().getLocation().x < 0);
        Swing.run(() -> { free.dispose(); owner.dispose(); });
        // The pending interrupt must survive showDialog; Thread.interrupted both checks and clears
        // it.
        Thread.currentThread().interrupt();
        JDialog interrupted = JAdvDialogFactory.showDialog("Free", new JLabel("offscreen owner"), null, null, null, false, false);
        assertTrue("the interrupt is kept", Thread.interrupted());
        try {
            // This overload, given null first and last arguments, is expected to fail with a
            // RuntimeException.
            JAdvDialogFactory.showDialog(null, "Nowhere", new JLabel("x"), null, null, null, false, false, (java.awt.Point) null);
            fail();
        } catch (RuntimeException expected) {
        }
        // Disposes the offscreen owner left behind by the dialog shown during the interrupt.
        Swing.run(() -> interrupted.getOwner().dispose());
        clickLater("OK");
        // The stand-alone message dialog blocks until the queued OK click.
        JAdvDialogFactory.showStandAloneMessageDialog("Alone", "A message");
    }

    /** The focus owner a window will give focus to once it is active. */
    static class KeyboardFocusCheck {
        static Component focusTarget(Component c) {
            Window w = SwingUtilities.getWindowAncestor(c);
            return w.getMostRecentFocusOwner();
        }
    }

    static class Ok extends OKCancelTestReadyPanel {
        /**
         * tests counts Test presses; gap holds the horizontal gap read from the button row.
         */
        int tests, gap;
        Ok() { add(new JLabel("body")); }
        public String getTitle() { return "OK Cancel Test"; }
        protected void recognizePressedTest() { tests++; }
        protected int declareGapBetweenOKAndCancel() { return 9; }
    }

    static class YesNo extends YesNoAllReadyPanel {
        /**
         * The ConfirmMemory is shared by every question built from it.
         */
        YesNo(ConfirmMemory m) { super(true, m); add(new JLabel("Overwrite?")); }
        public String getTitle() { return "Overwrite"; }
    }

    @Test
    public void readyPanelsAsDialogsAndFrames() throws Exception {
        Ok ok = new Ok();
        Timer t = new Timer(150, e -> {
            if (ok.isShowing()) {
                ((Timer) e.getSource()).stop();
                // The Test button's row uses a FlowLayout whose hgap is expected to be the 9 from
                // declareGapBetweenOKAndCancel.
                ok.gap = ((FlowLayout) findButton(SwingUtilities.getWindowAncestor(ok), "Test").getParent().getLayout()).getHgap();
                findButton(SwingUtilities.getWindowAncestor(ok), "Test").doClick();
                findButton(SwingUtilities.getWindowAncestor(ok), "OK").doClick();
            }
        });
        t.start();
        ok.showDialog(null);
        // One Test press came before OK, and OK leaves the panel not cancelled.
        assertEquals(1, ok.tests);
        assertEquals(9, ok.gap);
        assertFalse(ok.isCancelled());

        ConfirmMemory memory = new ConfirmMemory();
        List asked = new ArrayList();
        for (int i = 0; i < 3; i++) {
            // After Yes to All the memory answers, so the later iterations show nothing and asked
            // holds a single TRUE.
            if (memory.isYesToAll()) continue;
            YesNo question = new YesNo(memory);
            clickLater("Yes to All");
            question.showDialog(null);
            asked.add(question.isYesPressed());
        }
        assertEquals("asked once, then answered from memory", List.of(Boolean.TRUE), asked);

        // Built with false, the panel is expected to ignore a window close and stay open until Yes
        // or No is pressed.
        YesNoReadyPanel yesNo = new YesNoReadyPanel(false) {
            { add(new JLabel("Continue?")); }
            public String getTitle() { return "Continue"; }
        };
        final List openAfterCloseRequest = new ArrayList();
        Timer closer = new Timer(150, e -> {
            if (yesNo.isShowing()) {
                ((Timer) e.getSource()).stop();
                Window w = SwingUtilities.getWindowAncestor(yesNo);
                // dispatchEvent delivers the closing event at once inside this event-thread
                // callback, so isShowing right after tells whether the window closed.
                w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
                openAfterCloseRequest.add(w.isShowing());
                findButton(w, "No").doClick();
            }
        });
        closer.start();
        yesNo.showDialog(null);
        assertEquals("no cancel: stays open until answered", List.of(Boolean.TRUE), openAfterCloseRequest);
        assertTrue(yesNo.isNoPressed() && !yesNo.isCancelled());

        OKReadyPanel framed = new OKReadyPanel() {
            { add(new JLabel("framed")); }
            public String getTitle() { return "Framed"; }
        };
        // showFrame returns a frame titled with getTitle, and disposeWindow closes it.
        JFrame frame = Swing.call(() -> framed.showFrame());
        assertEquals("Framed", frame.getTitle());
        Swing.run(() -> framed.disposeWindow());
        assertFalse(frame.isShowing());
        // A frame built and packed but never shown is still disposed by disposeWindow.
        JFrame built = Swing.call(() -> {
            JFrame b = framed.buildFrame();
            b.pack();
            return b;
        });
        Swing.run(() -> framed.disposeWindow());
        assertFalse("a window never shown is disposed too", built.isDisplayable());
        try {
            // With the window already disposed, a further disposeWindow throws
            // IllegalStateException.
            framed.disposeWindow();
            fail();
        } catch (IllegalStateException expected) {
        }

        File state = new File(tmp.getRoot(), "windows.ser");
        // Loading from a file that does not exist yet is expected to succeed.
        WindowManager.load(state);
        final PalettePanel palette = new PalettePanel() {
            { add(new JLabel("tools")); }
            public String getTitle() { return "Palette"; }
        };
        // x 40, y 50, 300 wide, 200 high; the frame is moved here and these bounds must come back
        // after a reload.
        final Rectangle place = new Rectangle(40, 50, 300, 200);
        JFrame pf = Swing.call(() -> {
            JFrame f = palette.buildFrame();
            f.setVisible(true);
            return f;
        });
        // Xvfb, with no window manager, may report a new frame's first place late, so the frame
        // is moved once it has settled, as a user would move it.
        Swing.settle(pf);
        Swing.run(() -> pf.setBounds(place));
        Swing.settle(pf);
        // Saving after the frame settled records its current bounds in the file.
        WindowManager.save(state);
        Swing.run(() -> pf.dispose());
        // The packed frame already has a peer, and Xvfb may report its packed place over the
        // restored one at any time, so a rebuild that reads back such a report is made again.
        Rectangle restored = null;
        for (int i = 0; i < 5 && !place.equals(restored); i++) {
            // Each attempt reloads the file and builds a new palette with the same title; the
            // frame is disposed before its bounds are read.
            WindowManager.load(state);
            final PalettePanel again = new PalettePanel() {
                { add(new JLabel("tools")); }
                public String getTitle() { return "Palette"; }
            };
            restored = Swing.call(() -> {
                JFrame f = again.buildFrame();
                f.dispose();
                return f.getBounds();
            });
        }
        assertEquals(place, restored);

        final List heard = new ArrayList();
        // The first closing request is swallowed and the second passes to super, which closes the
        // frame; recognizeWindowClosed logs the close.
        final PalettePanel sticky = new PalettePanel() {
            int requests;
            { add(new JLabel("sticky")); }
            public String getTitle() { return "Sticky"; }
            protected void recognizeWindowIsClosing() { if (++requests == 2) super.recognizeWindowIsClosing(); }
            protected void recognizeWindowClosed(java.awt.event.WindowEvent e) { heard.add("closed"); }
        };
        Swing.run(() -> {
            JFrame f = sticky.buildFrame();
            f.setVisible(true);
            f.dispatchEvent(new java.awt.event.WindowEvent(f, java.awt.event.WindowEvent.WINDOW_CLOSING));
            assertTrue("kept open by its override", f.isShowing());
            f.dispatchEvent(new java.awt.event.WindowEvent(f, java.awt.event.WindowEvent.WINDOW_CLOSING));
            assertFalse(f.isShowing());
        });
        Swing.flush();
        // The closed notice arrives once, after the flush.
        assertEquals(List.of("closed"), heard);
    }
}
