package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import com.lordavia.commonapi.CommonApi;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The start command (see README): does the host's part. It starts the backend stand-in server on
 * a loopback port (BackendServer, setting lordavia.server.url), launches the manifest's launcher
 * activity, follows the activities it starts, prints the visible screen's texts and writes
 * target/screen.png; -Dtaps=a,b,... clicks each shown view's id name or text in order, printing
 * the screen after each tap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final List<ActivityController<?>> started = new ArrayList<>();
    /** An activity started for a result: who asked, and how. */
    private final Map<Activity, Object[]> forResult = new HashMap<>();

    /** Runs before the application starts, so it reads the server's address. */
    @BeforeClass
    public static void startServer() {
        System.out.println("backend stand-in: " + BackendServer.startLocal().url());
    }

    @Test
    public void start() throws Exception {
        // -Dmidi=FILE: a PS068 controller is in reach, and the user allows the Bluetooth scan.
        if (!System.getProperty("midi", "").isEmpty()) {
            System.setProperty("blemidi.device", "PS068");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        open(Class.forName(info.activityInfo.name), launch, null);
        print("start");
        String taps = System.getProperty("taps", "");
        int step = 0;
        for (String tap : taps.split(",")) {
            if (tap.trim().isEmpty()) continue;
            // Back goes to the dialog that shows, if one does, as on a device.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (tap.trim().equals("back") && dialog != null && dialog.isShowing()) dialog.onBackPressed();
            else if (tap.trim().equals("back")) top().onBackPressed();
            else if (!click(root(), tap.trim())) System.out.println("!! no view for tap: " + tap);
            settle();
            print("after tap " + (++step) + ": " + tap.trim());
        }
        screenshot("target/screen.png");
    }

    private void open(Class<?> type, Intent intent, ShadowActivity.IntentForResult request) {
        // A device turns to the orientation that the activity asks for.
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), type), 0);
            boolean land = info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            RuntimeEnvironment.setQualifiers(land ? "w780dp-h400dp-land" : "w400dp-h780dp-port");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity opener = started.isEmpty() ? null : top();
        @SuppressWarnings("unchecked")
        ActivityController<?> c = Robolectric.buildActivity((Class<Activity>) type, intent).setup();
        started.add(c);
        if (request != null && request.requestCode >= 0) forResult.put((Activity) c.get(), new Object[]{opener, request.requestCode});
        settle();
    }

    /** Runs the main looper and opens every activity that was started meanwhile. */
    private void settle() {
        // The app's lists load on its executor, and the stand-ins hand work to programs (ffmpeg) that
        // report back when they exit: wait (in real time, at most 10 s) for that work.
        ThreadPoolExecutor work = (ThreadPoolExecutor) CommonApi.getExecutor();
        for (int i = 0; i < 100 && (work.getActiveCount() > 0 || !work.getQueue().isEmpty()
                || ProcessHandle.current().children().findAny().isPresent()); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        // A finished activity's result goes back to the one that asked for it, with its request code
        // (which may finish that one in turn).
        Map.Entry<Activity, Object[]> done;
        while ((done = finished()) != null) {
            forResult.remove(done.getKey());
            shadowOf((Activity) done.getValue()[0]).internalCallDispatchActivityResult(null, (Integer) done.getValue()[1],
                    shadowOf(done.getKey()).getResultCode(), shadowOf(done.getKey()).getResultIntent());
            try {
                Thread.sleep(500); // the engine reports a load from its own thread
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult request = shadowOf(top()).getNextStartedActivityForResult();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // The system asks the user for the permissions, and the user allows them.
                String[] names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                shadowOf(top()).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                        Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                continue;
            }
            if (next.getComponent() == null) {
                System.out.println("!! no activity of the app for: " + next);
                continue;
            }
            try {
                open(Class.forName(next.getComponent().getClassName()), next, request);
            } catch (ClassNotFoundException e) {
                System.out.println("!! not in the build: " + next.getComponent().getClassName());
            }
        }
    }

    private Map.Entry<Activity, Object[]> finished() {
        for (Map.Entry<Activity, Object[]> e : forResult.entrySet()) {
            if (e.getKey().isFinishing()) return e;
        }
        return null;
    }

    private Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = (Activity) started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return (Activity) started.get(started.size() - 1).get();
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private boolean click(View view, String tap) {
        if (!shown(view)) return false;
        String id = view.getId() > 0 ? idName(view) : null;
        boolean byText = view instanceof TextView && tap.contentEquals(((TextView) view).getText());
        if (tap.equals(id) || byText) {
            // A finger on a text inside a clickable row clicks the row.
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (click(group.getChildAt(i), tap)) return true;
            }
        }
        return false;
    }

    /** Shown as an eye sees it: no parent hides it and some of it lies on the screen (not on a page swiped away). */
    private static boolean shown(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void print(String title) {
        System.out.println("== " + title + " [" + top().getClass().getSimpleName()
                + (root() != top().getWindow().getDecorView() ? " + dialog" : "")
                + (top().isFinishing() ? ", finished" : "") + "]");
        texts(root(), "");
    }

    private void texts(View view, String indent) {
        if (!shown(view)) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 ? idName(view) : null;
            System.out.println(indent + (id != null ? id + ": " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), indent + " ");
        }
    }

    private void screenshot(String file) throws Exception {
        View screen = top().getWindow().getDecorView();
        int w = Math.max(screen.getWidth(), 1), h = Math.max(screen.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        View top = root();
        if (top != screen) {
            // The screen behind a dialog dims as the dialog's window asks.
            WindowManager.LayoutParams window = ShadowDialog.getLatestDialog().getWindow().getAttributes();
            if ((window.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (window.dimAmount * 255), 0, 0, 0));
            }
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
