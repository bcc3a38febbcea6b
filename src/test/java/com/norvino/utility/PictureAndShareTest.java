/*
 * setUp marks external storage as mounted and builds a plain Activity. `redView` gives a 10×6 red
 * view, laid out without a window, as the capture source. `shared` reads the chooser intent a
 * share helper started and returns the ACTION_SEND intent inside it. Tests cover bitmap conversion
 * and resizing to files, screen density, view capture, three kinds of share, an asset drawable and
 * the TopView overlay.
 */
package com.norvino.utility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import com.galnerel.project.hqringtone_cut.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** PictureConversion, ScreenManager, ShareManager, AssetsManager, TopView. */
@RunWith(RobolectricTestRunner.class)
public class PictureAndShareTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Helpers that write files need mounted storage; one test switches it to unmounted to
        // reach the error path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View redView() {
        View view = new View(activity);
        view.setBackgroundColor(Color.RED);
        // layout sets the bounds directly, so the view is 10×6 without being attached to a window.
        view.layout(0, 0, 10, 6);
        return view;
    }

    /** The ACTION_SEND intent inside the chooser the kit started, titled with R.string.share. */
    private Intent shared() {
        // getNextStartedActivity consumes the intent, so shared can be called only once per share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the real share intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void drawableToBitmapGivesTheResourceBitmap() {
        Bitmap bitmap = PictureConversion.drawableToBitmap(activity.getDrawable(R.drawable.attention));
        // The width depends on the density the test runs at, so a qualifiers change alters the
        // expected value.
        assertEquals(48, bitmap.getWidth());
    }

    @Test
    public void resizeWritesASquarePngOfTheGivenSize() {
        // File names are appended straight to this path, so it is expected to end with a
        // separator.
        String dir = DataManager.getExternalSdPath();
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        assertTrue(PictureConversion.bitmapToFile(activity, source, dir + "src.png").isFile());
        // A 40×20 source resized to 8 comes out 8×8: the output is square whatever the source's
        // aspect ratio.
        String path = PictureConversion.resizeImageToFile(activity, dir + "src.png", dir + "small.png", 8);
        Bitmap small = BitmapFactory.decodeFile(path);
        assertEquals(8, small.getWidth());
        assertEquals(8, small.getHeight());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void screenDataFillsDensity() {
        ScreenManager.getScreenData(activity);
        // getScreenData fills the static density field; xhdpi is 2.0, and a delta of 0 requires
        // the exact value.
        assertEquals(2.0f, ScreenManager.density, 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pixels are drawn only by the native graphics
    public void captureDrawsTheViewIntoABitmapOfItsSize() {
        Bitmap bitmap = ScreenManager.capture(redView());
        assertEquals(10, bitmap.getWidth());
        assertEquals(6, bitmap.getHeight());
        // The centre pixel (5, 3) shows the red background was actually drawn.
        assertEquals(Color.RED, bitmap.getPixel(5, 3));
    }

    @Test
    public void shareTextSendsSubjectAndContent() {
        ShareManager.shareTextToSocial(activity, "subject", "content");
        Intent send = shared();
        assertEquals("subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("content", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void screenShotShareStreamsTheCapturedPng() {
        ShareManager.shareScreenShotToSocial(activity, redView());
        // The stream is a file URI whose path is the saved capture, decodable as a bitmap 10 wide.
        Uri stream = shared().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(10, BitmapFactory.decodeFile(stream.getPath()).getWidth());
    }

    @Test
    public void promoteAppSharesTheScreenShotWithTheAppText() {
        ShareManager.promoteAppToSocial(activity, redView());
        Intent send = shared();
        assertEquals(activity.getString(R.string.share_app_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The stream's path must point to a file that exists, the saved screenshot.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
    }

    @Test
    public void promoteWithoutWritableStorageShowsCaptureError() {
        // With storage unmounted the capture cannot be saved, so the helper shows capture_error
        // and starts no chooser.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ShareManager.promoteAppToSocial(activity, redView());
        assertEquals(activity.getString(R.string.capture_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void assetImageBecomesADrawable() throws Exception {
        // A framework asset: the app's own assets are not in the resource apk the tests load.
        BitmapDrawable drawable = (BitmapDrawable) AssetsManager.getDrawableFromAsset(activity, "images/android-logo-mask.png");
        // 512 is the width of that framework image.
        assertEquals(512, drawable.getBitmap().getWidth());
    }

    @Test
    public void topViewAddsMovesAndRemovesTheOverlay() {
        final View view = new View(activity);
        TopView top = new TopView(activity);
        // The adapter supplies the view that show places on top.
        top.setAdapter(() -> view);
        top.show();
        // Shadow.extract reaches the shadow window manager, whose getViews lists the views added
        // to it.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(WindowManager.class));
        assertTrue(windows.getViews().contains(view));

        // refreshView(10, 500) moves the overlay; the first argument becomes the layout's x.
        top.refreshView(10, 500);
        assertEquals(10, ((WindowManager.LayoutParams) view.getLayoutParams()).x);
        // cancel removes the view from the window manager.
        top.cancel();
        assertFalse(windows.getViews().contains(view));
    }
}
