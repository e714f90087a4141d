package in.galravik.beautytips;

import android.app.Dialog;

import in.galravik.beautytips.activities.BeautyTipsActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the content server replacement, then the app as Android starts it (BTApplication,
 * then the launcher activity). It lets the app settle, prints the texts on the screen and writes a
 * PNG of it to target/start.png. Run by the README's start command; it taps and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        BeautyTipsActivity activity = AppHost.launch();
        AppHost.settle(3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== The screen ==");
        System.out.print(AppHost.texts(activity.getWindow().getDecorView()));
        if (dialog != null && dialog.isShowing()) {
            System.out.print(AppHost.texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        File png = new File("target/start.png");
        AppHost.writePng(activity, dialog, png);
        System.out.println("== Written: " + png + " ==");
    }
}
