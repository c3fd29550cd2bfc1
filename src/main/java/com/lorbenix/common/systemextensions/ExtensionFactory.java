/*
 * Works out which operating system family the JVM runs on, reading the os.name, os.version and
 * os.arch system properties and caching a numeric code in static fields. classifyOS is
 * synchronized and guarded by the classified flag, so the property reads and string matching
 * happen once and later calls return the cached code. validateOS builds on that cache, accepting
 * only the two Windows codes and throwing for everything else with the cached name, version and
 * architecture in the message.
 */
package com.lorbenix.common.systemextensions;

public class ExtensionFactory {

    public static final int WINDOWS_9x = 1;
    public static final int WINDOWS_NT = 2;
    public static final int MAC_OS_OTHER = 3;
    public static final int MAC_OS_X = 4;
    public static final int SUN_OS = 5;
    public static final int LINUX = 6;
    public static final int UNCLASSIFIED_OS = -1;

    protected static String _osName;
    protected static String _osVersion;
    protected static String _osArch;

    private static int osType;
    private static boolean classified = false;

    protected ExtensionFactory() {
    }

    public static synchronized int classifyOS()
    {
        if (!classified)
        {
            _osName = System.getProperty("os.name");
            _osVersion = System.getProperty("os.version");
            _osArch = System.getProperty("os.arch");

            osType = UNCLASSIFIED_OS;
            // Windows is tested before Mac, and each family test upper-cases the name first; for
            // example "Windows 98" contains a 9 and gives WINDOWS_9x, while "Windows XP" gives
            // WINDOWS_NT.
            if (_osName.toUpperCase().indexOf("WINDOWS") != -1)
            {
                if (_osName.indexOf("9") != -1)
                    osType = WINDOWS_9x;
                else
                    osType = WINDOWS_NT;
            }
            else if (_osName.toUpperCase().indexOf("MAC") != -1)
            {
                // Any X in the upper-cased name counts; "Mac OS X" gives MAC_OS_X.
                if (_osName.toUpperCase().indexOf("X") != -1)
                    osType = MAC_OS_X;
                else
                    osType = MAC_OS_OTHER;
            }
            else if (_osName.toUpperCase().indexOf("SUNOS") != -1)
            {
                osType = SUN_OS;
            }
            else if (_osName.toUpperCase().indexOf("LINUX") != -1)
            {
                osType = LINUX;
            }
            // The flag is set only after osType is assigned, so if os.name is absent and
            // toUpperCase throws, the next call classifies again.
            classified = true;
        }
        return osType;
    }

    protected static int validateOS() throws Exception
    {
        int ret = classifyOS();
        // Switches on the cached static field, which holds the same value as ret.
        switch (osType)
        {
            case WINDOWS_9x:
            case WINDOWS_NT:
                break;
            case MAC_OS_OTHER:
            case MAC_OS_X:
            case LINUX:
            case SUN_OS:
                // Recognised non-Windows families are rejected here; the default branch covers
                // UNCLASSIFIED_OS.
                throw new Exception("Unsupported OS: " + _osName + ", Version: " + _osVersion + ", Arch: " + _osArch);
            default:
                throw new Exception("Unclassified OS: " + _osName + ", Version: " + _osVersion + ", Arch: " + _osArch);
        }
        return ret;
    }

}
