/*
 * Loads native libraries named by numbered properties. For a key such as "net" it reads net1, net2
 * and so on from the JNI binaries property set, passes each existing file's absolute path to
 * System.load, and stops at the first absent or blank entry. It returns the loaded File objects,
 * or throws RuntimeException if none loaded.
 */
package com.lorbenix.common.systemextensions;

import com.lorbenix.common.Configuration;
import com.lorbenix.common.logging.LoggingManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

public final class JNIBinaryLoader {

    private JNIBinaryLoader()
    {
    }

    public static ArrayList loadJNIBinary(String key)
            throws RuntimeException
    {
        // A failed Configuration.init is ignored, and the properties are read anyway.
        try {
            Configuration.init();
        } catch (Exception ex) {
        }
        Properties props = Configuration.getProperties(Configuration.ConfigKeys.JNI.BINARIES);
        String propVal;
        String binaryString;
        int keyIndex = 0;
        boolean found = false;
        ArrayList loadedBinaries = new ArrayList();
        do {
            keyIndex++;
            propVal = props.getProperty(key + String.valueOf(keyIndex));
            // With net1 and net2 set and net3 absent, two libraries load and the loop ends at
            // net3; if net2 were absent, net3 would never be read.
            if (propVal != null && propVal.trim().length() > 0)
            {
                File binaryFile = new File(propVal);
                if (binaryFile.isFile())
                {
                    binaryString = binaryFile.getAbsolutePath();
                    found = true;
                    System.load(binaryString);
                    loadedBinaries.add(binaryFile);
                }
                else
                {
                    // A path that is not a regular file is logged and skipped, but numbering goes
                    // on to the next index.
                    LoggingManager.severe(JNIBinaryLoader.class, "Specified JNI binary for key '" + key + String.valueOf(keyIndex) +
                            "' does not exist: " + binaryFile.getAbsolutePath());
                }
            }
            else
            {
                break;
            }
        } while (true);
        // found is set only after System.load returned normally; an UnsatisfiedLinkError from a
        // load leaves the method without reaching here.
        if (found)
            return loadedBinaries;
        else
            throw new RuntimeException("No JNI binaries were found for specified key: " + key);
    }

}
