package start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.amplitude.experiment.Experiment;
import com.amplitude.experiment.Variant;

import api.core.GrpcServerUrlConfig;
import app.grpc.GrpcRegistry;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app, as Android does it under Robolectric: the backend
 * replacement on loopback, the app pointed at it through its server-URL experiment, then the
 * Application the manifest names and the launcher activity it declares.
 */
public final class AppHost {
    private AppHost() {}

    /**
     * Starts the backend and sets the "server_url" experiment the app reads to find its servers,
     * and has the Application's creation point gRPC at it. Must run before the Application is
     * created (tests use @LazyApplication).
     */
    public static Backend startBackend() {
        // Animations off, as on a test device: a looping animation (the paywall's ripples) would
        // otherwise keep the main looper busy with frames for ever.
        org.robolectric.util.ReflectionHelpers.callStaticMethod(android.animation.ValueAnimator.class, "setDurationScale",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(float.class, 0f));
        Backend backend = Backend.start();
        Experiment.setLocalVariant("server_url", new Variant("override", backend.serverUrlOverride()));
        // gRPC has no such setting: right after the Application is created, the host makes the
        // call the engine makes, with the backend's address.
        String grpcUrl = backend.grpcUrl();
        com.google.common.base.Supplier<Application> create =
                ReflectionHelpers.getStaticField(RuntimeEnvironment.class, "applicationSupplier");
        RuntimeEnvironment.setApplicationSupplier(() -> {
            Application app = create.get();
            GrpcRegistry.INSTANCE.setConfig(new GrpcServerUrlConfig(grpcUrl, "", ""));
            return app;
        });
        return backend;
    }

    /**
     * Resolves the MAIN/LAUNCHER activity from the manifest and launches it; when it finishes by
     * starting another screen (a user who isn't logged in is handed to sign-up, which registers
     * and hands back), that screen is launched in turn. Returns the screen that stays.
     */
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(intent);
        Intent next;
        while (settle(activity) && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(next);
        }
        return activity;
    }

    /**
     * Runs the main looper until the screen has finished or the app has no request in flight
     * (about ten seconds at most); true when the screen finished.
     */
    private static boolean settle(Activity activity) {
        okhttp3.Dispatcher http = api.sim.ApiClients.INSTANCE.getClient().dispatcher();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (http.runningCallsCount() == 0 && http.queuedCallsCount() == 0) break;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity.isFinishing();
    }

    /** Launches the activity an intent names, as the system would. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the window into a PNG file. */
    public static void saveScreenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
