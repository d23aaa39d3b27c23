/*
 * Wraps Android's Log so every level (debug, error, info, verbose, warning) is gated by a flag
 * taken from LogFlags. Each level comes in three overloads: a plain message, a message with a
 * Throwable, and a format template with arguments. logCause and printTrace write a stack trace
 * through Throwable.printStackTrace instead of Log.
 */
package app.util.log;

import android.util.Log;

import java.util.Locale;

public class AppLog
{
    /**
     * Each flag copies the single LogFlags constant, so all levels switch together; as
     * compile-time constants, a false value lets the compiler drop the guarded calls.
     */
    public static final boolean debugEnabled = LogFlags.enabled;
    public static final boolean errorEnabled = LogFlags.enabled;
    public static final boolean infoEnabled = LogFlags.enabled;
    public static final boolean verboseEnabled = LogFlags.enabled;
    public static final boolean warningEnabled = LogFlags.enabled;

    public static void debug(final String tag, final String m)
    {
        if (debugEnabled) {
            Log.d(tag, m);
        }
    }

    public static void error(final String tag, final String m)
    {
        if (errorEnabled) {
            Log.e(tag, m);
        }
    }

    public static void info(final String tag, final String m)
    {
        if (infoEnabled) {
            Log.i(tag, m);
        }
    }

    public static void verbose(final String tag, final String m)
    {
        if (verboseEnabled) {
            Log.v(tag, m);
        }
    }

    public static void warning(final String tag, final String m)
    {
        if (warningEnabled) {
            Log.w(tag, m);
        }
    }

    /**
     * A Throwable as third argument picks these overloads over the varargs ones, because Java
     * tries fixed-arity methods first, so the exception reaches Log with its stack trace instead
     * of being formatted.
     */
    public static void debug(final String tag, final String m, final Throwable e)
    {
        if (debugEnabled) {
            Log.d(tag, m, e);
        }
    }

    public static void error(final String tag, final String m, final Throwable e)
    {
        if (errorEnabled) {
            Log.e(tag, m, e);
        }
    }

    public static void info(final String tag, final String m, final Throwable e)
    {
        if (infoEnabled) {
            Log.i(tag, m, e);
        }
    }

    public static void verbose(final String tag, final String m, final Throwable e)
    {
        if (verboseEnabled) {
            Log.v(tag, m, e);
        }
    }

    public static void warning(final String tag, final String m, final Throwable e)
    {
        if (warningEnabled) {
            Log.w(tag, m, e);
        }
    }

    /**
     * Formatting happens only after the level check, so disabled logging skips it; Locale.US keeps
     * String.format("%.1f", 3.5) as "3.5" where the device locale would give "3,5".
     */
    public static void debug(final String tag, final String tplFormat, final Object... placeholders)
    {
        if (debugEnabled) {
            Log.d(tag, String.format(Locale.US, tplFormat, placeholders));
        }
    }

    public static void error(final String tag, final String tplFormat, final Object... placeholders)
    {
        if (errorEnabled) {
            Log.e(tag, String.format(Locale.US, tplFormat, placeholders));
        }
    }

    public static void info(final String tag, final String tplFormat, final Object... placeholders)
    {
        if (infoEnabled) {
            Log.i(tag, String.format(Locale.US, tplFormat, placeholders));
        }
    }

    public static void verbose(final String tag, final String tplFormat, final Object... placeholders)
    {
        if (verboseEnabled) {
            Log.v(tag, String.format(Locale.US, tplFormat, placeholders));
        }
    }

    public static void warning(final String tag, final String tplFormat, final Object... placeholders)
    {
        if (warningEnabled) {
            Log.w(tag, String.format(Locale.US, tplFormat, placeholders));
        }
    }

    /**
     * Unwraps one level only: a wrapped exception prints its inner cause's trace, otherwise e's
     * own; a null e throws NullPointerException at getCause.
     */
    public static void logCause(Throwable e)
    {
        final Throwable cause = e.getCause();
        if (cause != null) {
            e = cause;
        }
        printTrace(e);
    }

    /**
     * No flag gates this, so traces print even when logging is disabled.
     */
    public static void printTrace(final Throwable e)
    {
        e.printStackTrace();
    }
}
