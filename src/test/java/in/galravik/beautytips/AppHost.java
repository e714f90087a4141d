package in.galravik.beautytips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.TipRepository;
import app.fragment.HomeFragment;
import app.util.AppUtils;
import com.adcolony.sdk.AdColony;
import com.facebook.ads.AudienceNetworkAds;
import com.inmobi.sdk.InMobiSdk;
import com.nostra13.universalimageloader.core.ImageLoader;
import contentserver.ContentServer;
import in.galravik.ads.AdPreloader;
import in.galravik.ads.AdsManager;
import in.galravik.beautytips.activities.BeautyTipsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as Android does under Robolectric, against the content server replacement that the
 * JVM's http proxy setting points at.
 */
public final class AppHost {

    /**
     * Shared for the whole JVM: startServer creates it at most once, and stopServer clears it so
     * that a later start makes a new one.
     */
    private static ContentServer server;

    private AppHost() {
    }

    public static ContentServer startServer() throws IOException {
        if (server == null) {
            // The port comes from the system property content.port, or 8089 when it is unset; the
            // directory stubs/content is resolved against the working directory.
            server = ContentServer.start(Integer.getInteger("content.port", 8089), Paths.get("stubs/content"));
        }
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Clears the static state that an earlier run leaves in this JVM, as a new process would. */
    public static void freshProcess() throws Exception {
        // The repository singleton is held in a private static field named instance; nulling it
        // through reflection keeps a repository from an earlier test from carrying over.
        Field field = TipRepository.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        AdsManager.setFacebookInitialized(false);
        AdsManager.setInMobiInitialized(false);
        AdsManager.setInMobiEnabled(false);
        AdPreloader.getFbAds().clear();
        AdPreloader.getBannerAds().clear();
        AdPreloader.getFbRetryCount().set(5);
        AdPreloader.getBannerRetryCount().set(5);
        AdPreloader.setFbNativeLoading(false);
        AdPreloader.setFbBannerLoading(false);
        // ImageLoader's cache methods may only be called once it has been initialised, so on a run
        // where nothing has initialised it there is nothing to clear.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
        AudienceNetworkAds.errorCode = 0;
        InMobiSdk.noFill = false;
        AdColony.noFill = false;
    }

    /** Marks the terms as accepted, and sync_status as given (null leaves it absent). */
    public static void agreed(Boolean syncStatus) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before the activity is launched and
        // reads it.
        context.getSharedPreferences("ads_preference", 0).edit().putBoolean("app_terms_agreed", true).commit();
        if (syncStatus != null) {
            AppUtils.getPreferences(context).edit().putBoolean("sync_status", syncStatus).commit();
        }
    }

    public static BeautyTipsActivity launch() {
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // already on screen.
        return Robolectric.buildActivity(BeautyTipsActivity.class).setup().get();
    }

    /** Starts the activity that the given one started, as Android would. */
    public static BeautyTipsActivity next(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent can be followed only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(BeautyTipsActivity.class, intent).setup().get();
    }

    /** A fresh install run to its home screen: terms, the language at the given row, the sync. */
    public static BeautyTipsActivity syncedHome(int language) throws IOException {
        startServer();
        BeautyTipsActivity activity = launch();
        // acceptTerms clicks whatever dialog is latest, so it must run right after launch, while
        // the terms dialog is the newest one.
        acceptTerms();
        RecyclerView languages = activity.findViewById(res.ViewIds.list_recycler);
        // Waits up to 5 s for the row to exist; for example, language 2 needs at least 3 children.
        // The result is not checked, so if the row never appears, getChildAt gives null and
        // performClick throws.
        settle(() -> languages.getChildCount() > language, 5000);
        languages.getChildAt(language).performClick();
        activity.findViewById(res.ViewIds.action_button).performClick();
        // The action button starts a new activity rather than swapping fragments, which is why the
        // next activity is built from its intent.
        BeautyTipsActivity home = next(activity);
        // Waits up to 15 s for the home fragment to be in the container and for its category grid
        // to show at least one child.
        settle(() -> screen(home) instanceof HomeFragment
                && ((RecyclerView) home.findViewById(res.ViewIds.category_grid)).getChildCount() > 0, 15000);
        return home;
    }

    public static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Gives null when no snackbar text view is in the activity's hierarchy.
        return text == null ? null : text.getText().toString();
    }

    /** Runs the main looper, and lets the app's threads work, until the condition holds. */
    public static boolean settle(BooleanSupplier condition, long timeoutMillis) {
        // Each round idles the main looper and checks the condition. It then sleeps 20 ms of real
        // time so other threads can post, and advances the looper clock by 20 ms so delayed
        // main-thread messages come due. The deadline is on the wall clock.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // Checked after the condition, so even a zero timeout tests the condition once.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static void settle(long millis) {
        // A condition that never holds turns this into a wait of about millis, during which the
        // app keeps running.
        settle(() -> false, millis);
    }

    /**
     * The latest dialog is cast to AlertDialog; any other kind fails the cast, and no dialog at
     * all gives a null pointer.
     */
    public static void acceptTerms() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short pause lets the click's handlers run.
        settle(200);
    }

    public static Fragment screen(Activity activity) {
        // The fragment in the container view counts as the current screen; the result is null
        // while none is attached.
        return activity.getFragmentManager().findFragmentById(ViewIds.container);
    }

    /** The texts of the visible views, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible is skipped together with its whole subtree, even where its
        // children are marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line; subclasses of TextView, such as buttons, are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window, with any dialog over it, into a PNG. */
    public static void writePng(Activity activity, Dialog dialog, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the window must already be laid out;
        // a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Alpha 0x80, about half of 0xFF, dims the screen under the dialog.
            canvas.drawARGB(0x80, 0, 0, 0);
            // Centres the dialog: a 1080 px wide window and an 800 px wide dialog give a shift of
            // (1080 - 800) / 2 = 140 px.
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // getParentFile is null for a bare file name, so the file must include a folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
