package com.galnerel.project.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerel.project.hqringtone_cut.PrivacypolicyActivity;
import com.galnerel.project.hqringtone_cut.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the host does, from its launcher activity, against the stand-in server: the
 * user agrees to the privacy page, picks the Google account, closes the first-use tutorial and
 * lands on the rankings. Each screen's texts are printed and a PNG of it is written under
 * target/screens/. Run with the README's start command (not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void start() throws Exception {
        Activity privacy = Robolectric.buildActivity(PrivacypolicyActivity.class).setup().get();
        show(privacy, "1-privacy");
        privacy.findViewById(R.id.agree_button).performClick();

        Activity open = next(privacy);
        AppHost.chooseAccount(open);
        AppHost.waitUntil(open::isFinishing);

        Activity tutorial = next(open);
        show(tutorial, "2-tutorial");
        tutorial.findViewById(R.id.tutorial_close_btn).performClick();

        Activity main = next(tutorial);
        AppHost.waitUntil(() -> main.findViewById(android.R.id.list) != null
                && ((android.widget.ListView) main.findViewById(android.R.id.list)).getCount() > 0);
        Thread.sleep(1000);
        AppHost.waitUntil(() -> true);
        show(main, "3-main");
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (Activity) Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the texts the screen shows and writes its picture. */
    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
