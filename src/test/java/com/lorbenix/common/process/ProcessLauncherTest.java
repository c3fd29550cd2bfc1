/*
 * Starts this test's own Child class in a new JVM through ProcessLauncher. It checks that the
 * child's stdout and stderr lines reach listeners built by a ProcessOutputProvider, that the exit
 * code comes back, and that heavy output with capture off does not stall the child. Further tests
 * cover refusal of an empty command, OS classification, and StandAlone_Abstract building the
 * delegate it names by class name.
 */
package com.lorbenix.common.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorbenix.common.control.exception.InitializationException;
import com.lorbenix.common.standalone.StandAlone;
import com.lorbenix.common.standalone.StandAloneDelegate;
import com.lorbenix.common.standalone.StandAlone_Abstract;
import com.lorbenix.common.systemextensions.ExtensionFactory;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ProcessLauncherTest {

    /** The child process: prints to both streams and exits with the code it is given. */
    public static class Child {
        /**
         * args[0] is the exit code and args[1] a tag echoed on stdout. The optional args[2] is a
         * count of extra line pairs written to both streams.
         */
        public static void main(String[] args) {
            System.out.println("out line " + args[1]);
            System.err.println("err line");
            for (int i = 2 < args.length ? Integer.parseInt(args[2]) : 0; i > 0; i--) {
                System.out.println("more output than a pipe holds " + i);
                System.err.println("more errors than a pipe holds " + i);
            }
            System.exit(Integer.parseInt(args[0]));
        }
    }

    @Test
    public void childOutputReachesTheProviderAndExitCodeReturns() throws Exception {
        // The expected layout is the java command, then JVM options, then -classpath with its
        // value at index 3, then the main class, then program arguments, so "3" lands at index 5.
        String[] cmd = ProcessLauncher.buildJavaCmdArray(Child.class.getName(), new String[] {"-Xmx64m"}, new String[] {"3", "x"});
        assertEquals("-Xmx64m", cmd[1]);
        assertEquals("-classpath", cmd[2]);
        assertEquals(Child.class.getName(), cmd[4]);
        assertEquals("3", cmd[5]);

        // Synchronized because the stdout and stderr listeners run on separate threads and may
        // append at the same time.
        final List lines = Collections.synchronizedList(new ArrayList());
        final List listeners = new ArrayList();
        ProcessOutputProvider provider = new ProcessOutputProvider() {
            public BufferedReaderListener buildListener_StdOut(BufferedReader r, String name, Process p) {
                return record(new BufferedReaderListener(r, name, p) {
                    protected void consumeLine(String line) { lines.add("out:" + line); }
                });
            }
            public BufferedReaderListener buildListener_StdErr(BufferedReader r, String name, Process p) {
                return record(new BufferedReaderListener(r, name, p) {
                    protected void consumeLine(String line) { lines.add("err:" + line); }
                });
            }
            private BufferedReaderListener record(BufferedReaderListener l) {
                listeners.add(l);
                return l;
            }
        };
        Process process = ProcessLauncher.launchProcess(cmd, "child", provider, true);
        assertEquals(3, process.waitFor());
        // waitFor returns once the process ends, but listener threads may still be draining the
        // pipes. Each listener gets up to 5 seconds to finish before the lines are checked.
        for (Object l : listeners) {
            long end = System.currentTimeMillis() + 5000;
            while (((BufferedReaderListener) l).isThreadAlive() && System.currentTimeMillis() < end) Thread.sleep(20);
            assertTrue(!((BufferedReaderListener) l).isThreadAlive());
        }
        assertTrue(lines.toString(), lines.contains("out:out line x"));
        assertTrue(lines.toString(), lines.contains("err:err line"));

        // This overload takes no JVM options, so "7" is the exit code and "y" the tag.
        String[] plain = ProcessLauncher.buildJavaCmdArray(Child.class.getName(), new String[] {"7", "y"});
        assertEquals(7, ProcessLauncher.launchProcessAndWait(plain, "child2", true));
    }

    @Test(timeout = 30000)
    public void uncapturedOutputDoesNotBlockTheChild() throws Exception {
        // 20000 pairs of lines far exceed what a pipe holds. The test expects launchProcessAndWait
        // to return the exit code 5 within the 30 second timeout even with capture off, so the
        // streams must still be read.
        String[] chatty = ProcessLauncher.buildJavaCmdArray(Child.class.getName(), new String[] {"5", "z", "20000"});
        assertEquals(5, ProcessLauncher.launchProcessAndWait(chatty, "chatty", false));
    }

    @Test(expected = Exception.class)
    public void emptyCommandIsRefused() throws Exception {
        ProcessLauncher.launchProcess(new String[0], null, false);
    }

    @Test
    public void osIsClassified() {
        assertEquals(ExtensionFactory.LINUX, ExtensionFactory.classifyOS());
    }

    /**
     * Records the StandAlone it is coupled to, so the test can check that buildStandAloneDelegate
     * couples the delegate to the app itself.
     */
    public static class Delegate implements StandAloneDelegate {
        StandAlone coupled;
        public void coupleToStandAlone(StandAlone standAlone) { coupled = standAlone; }
    }

    @Test
    public void standAloneBuildsItsDeclaredDelegate() throws Exception {
        StandAlone_Abstract app = new StandAlone_Abstract() {
            public String declareStandAloneDelegateClassname() { return Delegate.class.getName(); }
        };
        Delegate d = (Delegate) app.buildStandAloneDelegate();
        assertTrue(d.coupled == app);
        // A class name that cannot be loaded is expected to surface as InitializationException.
        StandAlone_Abstract broken = new StandAlone_Abstract() {
            public String declareStandAloneDelegateClassname() { return "no.such.Delegate"; }
        };
        try {
            broken.buildStandAloneDelegate();
            assertTrue(false);
        } catch (InitializationException expected) {
        }
    }
}
