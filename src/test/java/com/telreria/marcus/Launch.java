/*
 * Launches the app's launcher activity under Robolectric and prints the views of its main layout
 * in order. It finds the launcher activity through the package manager, builds and starts it by
 * class name, and runs the pending main-thread work. It then walks the parent of the web view with
 * id 100, printing the banner's unit id and whether an ad was requested, and the web view's loaded
 * URL, before destroying the activity.
 */
package com.telreria.marcus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start under Robolectric, its host here (README's start command, not a test): launches the
 * manifest's launcher activity as Android's launcher does and prints what its screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Matches what the system launcher sends, limited to this package, so the manifest decides
        // which activity starts.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.telreria.marcus");
        // Takes the first matching activity and fails with an index error if none declares the
        // launcher category.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo;
        // setup drives the activity through create, start and resume with the launcher intent
        // attached.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class), intent.setClassName(info.packageName, info.name)).setup();
        // Runs the work posted to the main thread during startup, such as the banner's ad request,
        // before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        CordovaWebView web = controller.get().findViewById(100);
        ViewGroup root = (ViewGroup) web.getParent();
        System.out.println(info.name + " shows, top to bottom:");
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            System.out.print("  " + view.getClass().getName());
            if (view instanceof AdView) {
                AdView banner = (AdView) view;
                System.out.print(": unit " + banner.getAdUnitId() + ", ad requested " + (banner.getRequest() != null));
            } else if (view == web) {
                System.out.print(": loads " + shadowOf(web).getLastLoadedUrl());
            }
            System.out.println();
        }
        // Destroying the activity runs its cleanup, such as destroying the banner, before the test
        // ends.
        controller.destroy();
    }
}
