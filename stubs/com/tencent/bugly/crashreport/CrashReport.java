package com.tencent.bugly.crashreport;

/**
 * Stand-in for Bugly's crash-report test calls (com.tencent.bugly.crashreport.CrashReport, not
 * served): they make the crashes a tester asks for; nothing is reported.
 */
public class CrashReport {
    public static void testJavaCrash() {
        throw new RuntimeException("test Java crash");
    }

    /** Blocks the calling (main) thread long enough for the system to report it not responding. */
    public static void testANRCrash() {
        try {
            Thread.sleep(20000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** No native crash library is loaded, so the crash is raised from Java. */
    public static void testNativeCrash() {
        throw new UnsatisfiedLinkError("test native crash");
    }
}
