package m.naeimabadi.wizlock;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Keeps the text of an uncaught crash in "MyData" under Main_crash_app_info, which SplashActivity
 * sends with the next start-up check (request 100), then lets the default handler end the process.
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public DefaultExceptionHandler(Context context) {
        this.context = context.getApplicationContext();
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        SharedPreferences.Editor editor = context.getSharedPreferences("MyData", Context.MODE_PRIVATE).edit();
        editor.putString("Main_crash_app_info", trace.toString());
        editor.commit();
        if (previous != null && !(previous instanceof DefaultExceptionHandler)) {
            previous.uncaughtException(thread, ex);
        }
    }
}
