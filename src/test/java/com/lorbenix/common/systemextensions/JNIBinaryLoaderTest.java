/*
 * Points Configuration at a master properties file whose Binaries key names a second file of
 * native library paths. It then checks that JNIBinaryLoader loads the libraries listed under a key
 * prefix in numbered order, and that it throws when a listed path does not exist.
 */
package com.lorbenix.common.systemextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs in its own JVM, so the config it names through -Dconfig_file is the one Configuration reads.
 */
public class JNIBinaryLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadsEveryListedBinaryInOrder() throws Exception {
        // Two shared libraries found under a Linux JDK's lib directory serve as real binaries to
        // load.
        File lib1 = new File(System.getProperty("java.home"), "lib/libprefs.so");
        File lib2 = new File(System.getProperty("java.home"), "lib/libattach.so");
        File binaries = tmp.newFile("binaries.prp");
        Files.write(binaries.toPath(), ("native1=" + lib1.getAbsolutePath() + "\nnative2=" + lib2.getAbsolutePath()
                + "\nnative4=" + lib1.getAbsolutePath() + "\nbad1=/no/such/lib.so\n").getBytes());
        File master = tmp.newFile("master.prp");
        Files.write(master.toPath(), ("Binaries=" + binaries.getAbsolutePath() + "\n").getBytes());
        System.setProperty("config_file", master.getAbsolutePath());

        ArrayList loaded = JNIBinaryLoader.loadJNIBinary("native");
        // Only two entries come back, lib1 first and lib2 second, although native4 is also listed.
        assertEquals(2, loaded.size());
        assertEquals(lib1, loaded.get(0));
        assertEquals(lib2, loaded.get(1));
        try {
            JNIBinaryLoader.loadJNIBinary("bad");
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
