package com.dorviro.lib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/**
 * Waits, with the main looper running as on a device, for a condition or for a line the app prints
 * (the JS calls as "js> ...", the SMS of the sign-in stand-in). Lines are taken in order: a line
 * found is used up with those before it.
 */
public final class Await extends PrintStream {
    private static final List<String> lines = new ArrayList<>();
    private static int next;
    private static final Map<String, Integer> logsSeen = new HashMap<>();

    private Await(PrintStream out) {
        super(out, true);
    }

    /** Starts keeping what is printed; what came before is dropped. */
    public static void install() {
        if (!(System.out instanceof Await)) {
            System.setOut(new Await(System.out));
        }
        synchronized (lines) {
            next = lines.size();
        }
        logsSeen.clear();
    }

    @Override
    public void println(String x) {
        synchronized (lines) {
            lines.add(x);
        }
        super.println(x);
    }

    public static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rest of the next printed line that starts with prefix. */
    public static String line(final String prefix) {
        final String[] found = new String[1];
        until("a line starting " + prefix, () -> {
            synchronized (lines) {
                for (; next < lines.size(); next++) {
                    if (lines.get(next).startsWith(prefix)) {
                        found[0] = lines.get(next++).substring(prefix.length());
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Waits for the next Log entry of the tag that contains text. */
    public static void log(final String tag, final String text) {
        until(tag + ": " + text, () -> {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
            for (int i = logsSeen.getOrDefault(tag, 0); i < logs.size(); i++) {
                if (logs.get(i).msg.contains(text)) {
                    logsSeen.put(tag, i + 1);
                    return true;
                }
            }
            return false;
        });
    }

    /** The argument of the next call of the JS function. */
    public static String js(String function) {
        String call = line("js> " + function + "(");
        return call.substring(0, call.length() - 1);
    }
}
