// The start: it plays Unity's part and no more. Under Robolectric it starts activity A
// (-Dactivity=A, the default: com.dranoro.plugins.MainActivity) or B (-Dactivity=B:
// com.dranoro.sesc.plugins.MainActivity), registers the callback object, then runs the calls of
// the file that -Dcalls names: one "method arg..." a line, '#' starts a comment, the last argument
// takes the rest of the line and "" is an empty text. Each argument is converted to the parameter
// type, each return value or thrown exception is printed, and UnityPlayer prints each message that
// reaches the game.
package com.dranoro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() throws Exception {
        Class<? extends Activity> type = "B".equals(System.getProperty("activity"))
                ? com.dranoro.sesc.plugins.MainActivity.class : com.dranoro.plugins.MainActivity.class;
        System.out.println("Starting " + type.getName());
        Activity activity = Robolectric.buildActivity(type).setup().get();
        call(activity, "initCallBackGameObject GameRoot OnJavaMessage");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                call(activity, line.trim());
            }
        }
    }

    private static void call(Object target, String line) throws Exception {
        String[] head = line.split("\\s+", 2);
        String rest = head.length > 1 ? head[1] : "";
        for (Method method : target.getClass().getMethods()) {
            int count = method.getParameterCount();
            String[] args = count == 0 ? new String[0] : rest.split("\\s+", count);
            if (!method.getName().equals(head[0]) || (count == 0) != rest.isEmpty() || args.length != count) {
                continue;
            }
            Object[] values = new Object[count];
            try {
                for (int i = 0; i < count; i++) {
                    values[i] = convert(args[i], method.getParameterTypes()[i]);
                }
            } catch (IllegalArgumentException e) {
                continue;
            }
            System.out.println("> " + line);
            Object result;
            try {
                result = method.invoke(target, values);
            } catch (InvocationTargetException e) {
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("  threw " + e.getCause());
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (method.getReturnType() != void.class) {
                System.out.println("  = " + (result instanceof byte[] ? "byte[" + ((byte[]) result).length + "]" : result));
            }
            return;
        }
        System.out.println("> " + line + "\n  no public method that takes these arguments");
    }

    private static Object convert(String arg, Class<?> type) {
        if (type == int.class || type == Integer.class) return Integer.parseInt(arg);
        if (type == long.class || type == Long.class) return Long.parseLong(arg);
        if (type == float.class || type == Float.class) return Float.parseFloat(arg);
        if (type == double.class || type == Double.class) return Double.parseDouble(arg);
        if (type == boolean.class || type == Boolean.class) {
            if (!arg.equals("true") && !arg.equals("false")) throw new IllegalArgumentException(arg);
            return Boolean.parseBoolean(arg);
        }
        if (type == String.class) return arg.equals("\"\"") ? "" : arg;
        throw new IllegalArgumentException("cannot pass " + type);
    }
}
