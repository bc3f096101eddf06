package m.naeimabadi.wizlock;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.Deque;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine (Robolectric is the Android host): starts the backend
 * replacement, points the app at it, launches SplashActivity and then each activity and service
 * the app starts in turn, printing each screen's texts and saving it under target/screens/.
 * Run it with the README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = Host.startBackend();
        try {
            Deque<Intent> pending = new ArrayDeque<>();
            pending.add(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
            int screen = 0;
            while (!pending.isEmpty() && screen < 20) {
                Intent intent = pending.poll();
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                if (Service.class.isAssignableFrom(type)) {
                    System.out.println("== service " + type.getSimpleName());
                    Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
                    Host.idleFor(1000);
                    continue;
                }
                ActivityController<? extends Activity> controller =
                        Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
                Activity activity = controller.get();
                Host.idleFor(3000);
                screen++;
                System.out.println("== screen " + screen + ": " + type.getSimpleName());
                for (String text : Host.visibleTexts(activity)) {
                    System.out.println("   " + text);
                }
                System.out.println("   saved " + Host.screenshot(activity, screen + "-" + type.getSimpleName()));
                Intent next;
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null) {
                        pending.add(next);
                    } else {
                        System.out.println("== the app hands to the system: " + next);
                    }
                }
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                    if (next.getComponent() == null) {   // an implicit start (the push service's token event): the host resolves it
                        next.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager().resolveService(next, 0).serviceInfo.name);
                    }
                    pending.add(next);
                }
            }
        } finally {
            server.stop();
        }
    }
}
