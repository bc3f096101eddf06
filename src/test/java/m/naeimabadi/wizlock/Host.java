package m.naeimabadi.wizlock;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Does the Android host's part for the start class and the tests: backend, URL file, looper, screens. */
public class Host {

    private static Map<Field, Object> firstState;

    /**
     * Gives the app the static state of a new process: Robolectric keeps one class loader for
     * many tests, so setting's fields would otherwise carry one test's lists into the next.
     */
    static void newProcess() throws IllegalAccessException {
        if (firstState == null) {
            firstState = new HashMap<>();
            for (Field field : setting.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    firstState.put(field, field.get(null));
                }
            }
        }
        for (Map.Entry<Field, Object> entry : firstState.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            }
            entry.getKey().set(null, value);
        }
    }

    /** Starts the backend replacement on loopback and points the app at it as Base.getData() reads it. */
    public static BackendServer startBackend() throws Exception {
        newProcess();
        BackendServer server = BackendServer.start(0);
        pointAppAt(server.restUrl());
        return server;
    }

    public static void pointAppAt(String url) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "WizlockText2.txt");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(url.getBytes("UTF-8"));
        }
    }

    /**
     * Runs the main looper until the condition holds (replies arrive on it), at most ten seconds;
     * the device's clock moves on with real time, so delayed work (image loaders' batches) runs.
     */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Lets in-flight requests finish: idles the looper for the given milliseconds. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() >= end);
    }

    /** The dialog on top, if one shows. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a user sees on the activity and on the dialog over it. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window (and a dialog over it) into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate(Math.max(0, (width - top.getWidth()) / 2f), Math.max(0, (height - top.getHeight()) / 2f));
            top.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
