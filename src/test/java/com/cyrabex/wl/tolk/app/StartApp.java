package com.cyrabex.wl.tolk.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.wl.tolk.app.ui.main_activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way a launcher tap does, against the stand-in API on ClientConfig.API_BASE's port (8089): the
 * manifest's launcher activity, then whatever activity it forwards to. The screen it ends on is
 * drawn to target/start-screen.png and its visible texts are printed.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {

    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;

    @Test
    public void start() throws Exception {
        // An empty intent starts MainActivity with no extras and no action.
        Activity activity = launch(MainActivity.class, new Intent());
        // Lets MainActivity's startup calls answer before the check for a forward.
        settle();
        // Follows the forwards (e.g. to the sign-in screen), a few at most.
        for (int hop = 0; hop < 3 && shadowOf(activity).peekNextStartedActivity() != null; hop++) {
            activity = follow(activity);
            settle();
        }

        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        // The class-level NATIVE graphics mode is what makes draw() put real pixels into the
        // bitmap.
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // Creates target/ on a first run; the result of mkdirs() is not needed.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("== start screen: " + activity.getClass().getSimpleName() + " (" + png.getPath() + ")");
        printTexts(decor);
        // This is the latest toast of the whole run, which may come from a screen that was left
        // earlier.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Prints the text (or, when empty, the hint in brackets) of every TextView, buttons included,
     * that is shown and on screen.
     */
    private static void printTexts(View view) {
        // A hidden view, or one wholly off screen, is skipped together with all its children.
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
