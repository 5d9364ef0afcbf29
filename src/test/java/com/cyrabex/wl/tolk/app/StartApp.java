package com.cyrabex.wl.tolk.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubapi.ApiServer;

/**
 * Starts the app the way a launcher tap does, against the stand-in API on port 8089: the
 * manifest's launcher activity, then whatever activity it forwards to. The screen it ends on is
 * drawn to target/start-screen.png and its visible texts are printed.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;

    @Test
    public void start() throws Exception {
        installContentProviders();
        ApiServer server = ApiServer.start(8089);
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            // Follows the forwards (e.g. to the sign-in screen), a few at most.
            for (int hop = 0; hop < 3; hop++) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null) {
                    break;
                }
                Class<? extends Activity> nextClass =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(nextClass, next).setup().get();
                settle();
            }

            View decor = activity.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, WIDTH, HEIGHT);
            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            System.out.println("== start screen: " + activity.getClass().getSimpleName() + " (" + png.getPath() + ")");
            printTexts(decor);
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * A device creates the manifest's content providers (Picasso's, which gives Picasso.get() its
     * context) before the app runs; Robolectric leaves that off by default.
     */
    private static void installContentProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /**
     * Retrofit posts its replies to the main looper, which Robolectric keeps paused, and its clock
     * stands still: each round lets 100 ms pass on that clock (so delayed work such as Picasso's
     * deliveries comes due), runs what is due, and sleeps 100 ms for the replies in flight; it stops
     * when nothing has come for 3 s (60 s at most).
     */
    private static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int quietRounds = 0;
        for (int i = 0; i < 600 && quietRounds < 30; i++) {
            quietRounds = looper.isIdle() ? quietRounds + 1 : 0;
            looper.idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /**
     * Prints the text (or, when empty, the hint in brackets) of every TextView, buttons included,
     * that is shown and on screen.
     */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (!TextUtils.isEmpty(textView.getText())) {
                System.out.println(textView.getText());
            } else if (!TextUtils.isEmpty(textView.getHint())) {
                System.out.println("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
