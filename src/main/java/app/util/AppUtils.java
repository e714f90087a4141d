/*
 * Static helpers shared across the app. They cover JSON files in private storage, and intents that
 * view links, open the store page, send feedback mail and share the app. Others load images with a
 * placeholder, check the network and Play services, switch the locale, and schedule push-token
 * registration at most once every 20 days. The class holds only two constants; the shared state is
 * the "bt_pref" preferences file, where the last registration time is read. checkPlayServices
 * leads into scheduleTokenRegistration only on success, and openAppInStore goes through
 * startActivityWithFallback.
 */
package app.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import messaging.TokenRegistrationTask;

import res.DrawableIds;
import res.ImageIds;
import res.StringIds;

import app.model.Keyword;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppUtils {

    private static final String TAG = "BeautyTips";
    private static final String PREF_MAIN = "bt_pref";

    /**
     * Returns true only when the whole text was written; a null context or object, or a null or
     * empty name, returns false before any file is touched.
     */
    public static boolean writeJsonToFile(Context context, JSONObject json, String fileName) {
        if (context == null || json == null || TextUtils.isEmpty(fileName)) {
            return false;
        }

        try {
            // Any existing file is deleted first; a SecurityException here is only logged, and the
            // write is still attempted.
            File file = new File(context.getFilesDir(), fileName);
            if (file.exists()) {
                file.delete();
            }
        } catch (SecurityException e) {
            Log.e(TAG, "SecurityException in writeJsonToFile while deleting. " + e.getMessage());
        }

        // MODE_PRIVATE writes into app storage, and try-with-resources closes the stream on every
        // path; any I/O error is logged and gives false.
        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            // The text is encoded with the platform default charset, which is UTF-8 on Android,
            // matching the decoding in readJsonFromFile.
            fos.write(json.toString().getBytes());
            return true;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException in writeJsonToFile. " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "IOException in writeJsonToFile. " + e.getMessage());
        }

        return false;
    }

    /**
     * Returns null for a null context, an empty name, a missing or unreadable file, or text that
     * is not a JSON object, so callers must check the result.
     */
    public static JSONObject readJsonFromFile(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }

        try (FileInputStream stream = context.openFileInput(fileName)) {
            // The buffer is sized by available() and filled by a single read, so the file is taken
            // as one chunk.
            byte[] input = new byte[stream.available()];
            stream.read(input);
            String json = new String(input, "UTF-8");
            return new JSONObject(json);
        } catch (IOException e) {
            Log.e(TAG, "IOException in readJsonFromFile. " + e.getMessage());
        } catch (JSONException e) {
            Log.e(TAG, "JSONException in readJsonFromFile. " + e.getMessage());
        }
        return null;
    }

    /**
     * Keeps the part after the last separator: "a/b/c.json" gives "c.json", and "a/b/" gives "b"
     * because split drops trailing empty parts. A name with no separator is returned unchanged,
     * and null or empty input returns at once.
     */
    public static String getFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        if (fileName.contains(File.separator)) {
            String[] files = fileName.split(File.separator);
            fileName = files[files.length - 1];
        }
        return fileName;
    }

    public static String buildKeyImageUrl(Keyword keyword) {
        // Lowercases, trims, then turns each space into an underscore, so the key " Rose Water"
        // becomes "rose_water", which gets ".jpg" under a fixed image folder.
        String imageName = keyword.getKey().toLowerCase().trim().replace(" ", "_");
        return "http://www.content-server.example/beauty_tips/beauty_data/images/keys/"
                +imageName.concat(".jpg");
    }

    public static ImageView createPlaceholderImageView(Context context) {
        if (context == null) {
            return null;
        }

        ImageView imageView = new ImageView(context);
        // LinearLayout.LayoutParams take raw pixels, so the 12 by 12 icon and the 10-pixel right
        // margin do not scale with density; the bottom gravity applies only inside a LinearLayout
        // parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
        params.setMargins(0, 0, 10, 0);
        params.gravity = Gravity.BOTTOM;
        imageView.setLayoutParams(params);
        imageView.setImageResource(DrawableIds.placeholderIcon);

        return imageView;
    }

    /**
     * Creates an intent for viewing or browsing the given url.
     *
     * @param url url to be viewed.
     */
    public static Intent createViewIntent(Uri url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        // NO_HISTORY keeps the viewer out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens a fresh task each time.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    /**
     * Gets screen height available for drawing
     *
     * @param context Context
     * @return screen height available for drawing
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point point = new Point();
        // getSize gives the area available to the app, which can leave out system bars, so the
        // result may be less than the panel height.
        display.getSize(point);
        return point.y;
    }

    public static SharedPreferences getPreferences(Context context) {
        // Every helper shares this one private file, including the token registration time read
        // below.
        return context.getSharedPreferences(PREF_MAIN, Context.MODE_PRIVATE);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // An active network counts only when it is connected, not merely connecting.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void startActivityWithFallback(Context context, String action, Uri uriToOpen,
                                                 Uri fallbackUri) {
        if (TextUtils.isEmpty(action) || uriToOpen == null) return;

        Intent intent = new Intent(action, uriToOpen);
        // NEW_TASK lets a non-activity context start the target.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no app handles the first uri, the fallback uri is tried with the same action and
            // only NEW_TASK; a null fallback ends quietly, and a second failure is only logged.
            if (fallbackUri != null) {
                try {
                    context.startActivity(new Intent(action, fallbackUri)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e2) {
                    Log.e(TAG, "ActivityNotFoundException in startActivityWithFallback. " + e2.getMessage());
                }
            }
        }
    }

    public static void loadImage(ImageView target, String imageUrl) {
        if (target == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // Caches in memory and on disk, honors EXIF orientation, and shows the placeholder while
        // loading, for an empty uri and on failure; the ImageLoader singleton must be initialized
        // with a configuration before this runs.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(ImageIds.placeholder)
                .showImageForEmptyUri(ImageIds.placeholder)
                .showImageOnFail(ImageIds.placeholder)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, target, options);
    }

    public static void openAppInStore(Context context) {
        if (context == null) return;

        String appPackage = context.getPackageName();
        // Tries the store app's market scheme for this package first; if nothing handles it, the
        // same details page opens over http in a browser.
        startActivityWithFallback(context, Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + appPackage),
                Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage));
    }

    /**
     * Starts an intent to send an email
     */
    public static void sendFeedbackEmail(Context context, String subject) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        // The message/rfc822 type steers the chooser toward email apps.
        i.setType("message/rfc822");
        String[] emails = {"feedback@mail.example"};
        i.putExtra(Intent.EXTRA_EMAIL, emails);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(subject))
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException ex) {
            AppUtils.showToast(context, "There are no email clients installed.");
        }
    }

    public static void changeLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changes the app's Resources configuration in place, so strings loaded afterwards use the
        // new language; views already on screen keep their text until they are recreated.
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }

    public static void shareApp(Context context) {
        if (context == null) return;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The message joins fixed text, the app name and the store page of the running package.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Hey...!!! The app for best natural home made beauty tips, "
                        + context.getString(StringIds.app_name)
                        + ", is out now!! Install now \n"
                        + "http://play.google.com/store/apps/details?id="
                        + context.getPackageName());
        sendIntent.setType("text/plain");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(sendIntent);
    }

    public static void showToast(Context context, String message) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        Log.d(TAG, message);
    }

    public static void scheduleTokenRegistration(Context context) {
        if (context == null) return;
        SharedPreferences preferences = getPreferences(context);
        // A missing timestamp reads as 0 and always triggers registration; this method only reads
        // the value.
        long lastSyncAt = preferences.getLong("gcm_token_reg_at", 0);
        long atNow = Calendar.getInstance().getTimeInMillis();
        // Example: a last run on day 0 and now on day 21 gives 21 > 20, so registration runs; at
        // exactly 20 days it does not.
        if (lastSyncAt == 0 || atNow - lastSyncAt > TimeUnit.DAYS.toMillis(20)) {
            // Each call creates a new single-thread executor for the task, shut down so that its
            // thread ends with the task.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new TokenRegistrationTask());
            executor.shutdown();
        }
    }

    public static void checkPlayServices(Context context) {
        if (context == null) return;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Only SUCCESS schedules registration; a user-resolvable failure shows a long toast plus a
        // system notification for fixing it, and any other failure shows only the toast.
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                Toast.makeText(context,"Google Play Service is not installed/enabled in this device!",
                        Toast.LENGTH_LONG).show();
                googleApiAvailability.showErrorNotification(context, status);
            } else {
                Toast.makeText(context, "This device does not support Google Play Service!",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            scheduleTokenRegistration(context);
        }
    }
}
