/*
 * Static logging front that builds an adapter from c_2 settings and passes it to Timber. Each
 * message is routed to the Timber method of the same letter, with a null message replaced by the
 * text "null" first. None of the message methods read the stored adapter.
 */
package com.orhanobut.logger;

/**
 * Static logging facade: plants an adapter tree in Timber and forwards messages to it.
 */
public final class b_2 {

    private static a_2 a;

    /**
     * Each call builds a new adapter and hands it to Timber again.
     */
    public static void a(final c_2 settings) {
        a = new a_2(settings);
        timber.log.Timber.a(a);
    }

    public static void b(String message, Object... args) {
        // The one-argument call a(message) resolves to the private a(String), not the public
        // varargs a, because Java picks non-varargs overloads first.
        timber.log.Timber.b(a(message), args);
    }

    public static void c(String message, Object... args) {
        timber.log.Timber.c(a(message), args);
    }

    public static void d(String message, Object... args) {
        timber.log.Timber.d(a(message), args);
    }

    public static void a(String message, Object... args) {
        timber.log.Timber.a(a(message), args);
    }

    public static void a() {
        timber.log.Timber.a();
    }

    private static String a(String string) {
        return string == null ? "null" : string;
    }
}
