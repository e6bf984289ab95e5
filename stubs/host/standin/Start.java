package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import standin.im.ImServer;
import standin.web.WebInterface;

/**
 * The start, standing in for Android and for the game's JS. It starts the IM and web interface
 * stand-ins unless they already run (then this is a second player), and starts the app under
 * Robolectric as Android would: MyApplication and AppActivity from the manifest. Then each line of
 * standard input is one jsb.reflection.callStaticMethod call,
 * <pre>com/dorviro/lib/QFLoginPlugin Login 13800000000 secret 1</pre>
 * with a JSON word where the parameter is an object and "" for an empty string. The value returned
 * is printed as "=> value"; "wait N" lets N seconds pass. Meanwhile the main looper keeps running,
 * Log output goes to stdout and each script for the JS is printed as "js> ...".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static final String EOF = "\0eof";

    public static void main(String[] args) throws Exception {
        ImServer.startIfFree();
        WebInterface.startIfFree();
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        com.zalvalor.paylibry.bean.GlobalConfig.JBOSS_AUTHORITY = WebInterface.authority();
        com.example.imlibrary.model.GlobalConfig.JBOSS_AUTHORITY = WebInterface.authority();
        launch();

        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(EOF);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        while (true) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            if (line == null || line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals(EOF)) {
                run(2);
                return;
            }
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("wait")) {
                run(Double.parseDouble(words[1]));
                continue;
            }
            try {
                call(line.trim());
            } catch (Exception e) {
                System.out.println("!! " + line + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
    }

    /**
     * Starts the launcher activity that the manifest names, as Android does when the app opens.
     * Robolectric registers no activity from a manifest that aapt did not compile, so the manifest
     * that test_config.properties gives it is read here.
     */
    public static Activity launch() throws Exception {
        Properties config = new Properties();
        config.load(Start.class.getResourceAsStream("/com/android/tools/test_config.properties"));
        Document manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(config.getProperty("android_merged_manifest")));
        NodeList activities = manifest.getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            if (names(activity, "action").contains(Intent.ACTION_MAIN)
                    && names(activity, "category").contains(Intent.CATEGORY_LAUNCHER)) {
                Class<?> type = Class.forName(activity.getAttribute("android:name"));
                return Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
            }
        }
        throw new IllegalStateException("the manifest names no launcher activity");
    }

    private static List<String> names(Element parent, String tag) {
        List<String> names = new ArrayList<>();
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            names.add(((Element) nodes.item(i)).getAttribute("android:name"));
        }
        return names;
    }

    /** Lets the main looper run for that many seconds. */
    private static void run(double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** "class/path method arg ...": the last parameter takes the rest of the line. */
    private static void call(String line) throws Exception {
        String[] head = line.split("\\s+", 3);
        if (head.length < 2) {
            throw new IllegalArgumentException("want: class/path method args...");
        }
        Class<?> type = Class.forName(head[0].replace('/', '.'));
        String rest = head.length > 2 ? head[2] : "";
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(head[1]) || !Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            Class<?>[] params = m.getParameterTypes();
            String[] words = params.length == 0 ? new String[0] : rest.split("\\s+", params.length);
            if (words.length == 1 && words[0].isEmpty() && params.length != 1) {
                words = new String[0];
            }
            if (words.length != params.length) {
                continue;
            }
            Object[] values = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                values[i] = value(params[i], words[i]);
            }
            Object result = m.invoke(null, values);
            if (m.getReturnType() != void.class) {
                System.out.println("=> " + result);
            }
            return;
        }
        throw new NoSuchMethodException(head[0] + "." + head[1] + " taking those arguments");
    }

    private static Object value(Class<?> type, String word) {
        if (type == String.class) {
            return word.equals("\"\"") ? "" : word;
        } else if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == short.class) {
            return Short.parseShort(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == float.class) {
            return Float.parseFloat(word);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        }
        return new Gson().fromJson(word, type);
    }
}
