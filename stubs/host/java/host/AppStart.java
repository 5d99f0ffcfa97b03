/*
 * The start command (README): runs the manifest's launcher activity in Robolectric, the app's
 * host, with the device stand-in; scans the device's music from the "more" menu as a user does,
 * returns home, prints what the screen shows (visible texts, top to bottom) and writes a PNG of
 * the window to target/screen.png. Not a test: run it with `mvn -q test -Dtest=AppStart`.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device device = new Device(app);
        device.installMusic();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        device.runServices();

        // The "more" menu's Scan entry, as a user taps it.
        View scan = home.findViewById(app.getResources().getIdentifier("menu_scan", "id", app.getPackageName()));
        if (scan != null) {
            scan.performClick();
            Activity scanner = device.openStartedActivity(home);
            if (scanner != null) {
                settle(device, scanner);
                System.out.println("== " + scanner.getClass().getSimpleName());
                print(scanner);
                scanner.finish();
            }
        }
        device.runServices();
        settle(device, home);
        System.out.println("== " + home.getClass().getSimpleName());
        print(home);
        snapshot(home, new File("target/screen.png"));
    }

    /** Runs the main looper until the screen's texts stop changing (background work done). */
    static void settle(Device device, Activity activity) throws Exception {
        String last = null;
        int same = 0;
        for (int i = 0; i < 200 && same < 10; i++) {
            device.idle();
            device.runServices();
            String now = String.join("\n", texts(activity));
            same = now.equals(last) ? same + 1 : 0;
            last = now;
            Thread.sleep(20);
        }
    }

    static void print(Activity activity) {
        for (String text : texts(activity)) {
            System.out.println(text);
        }
    }

    /** The visible texts of the window, top to bottom, then left to right. */
    static List<String> texts(Activity activity) {
        List<TextView> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        views.sort((a, b) -> {
            int[] pa = new int[2], pb = new int[2];
            a.getLocationOnScreen(pa);
            b.getLocationOnScreen(pb);
            return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
        });
        List<String> out = new ArrayList<>();
        for (TextView view : views) {
            out.add(view.getText().toString());
        }
        return out;
    }

    private static void collect(View view, List<TextView> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    static void snapshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screen written to " + file + ")");
    }
}
