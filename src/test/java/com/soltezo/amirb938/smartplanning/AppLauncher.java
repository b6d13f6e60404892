/*
 * Starts the app the way a launcher would, inside Robolectric, and saves a picture of its first
 * screen. BackendProxy.up runs first so that any request the launcher activity makes during setup
 * reaches BackendStandIn. The manifest's launch intent then names the activity class, which is
 * loaded by name and driven through setup. Its decor view is drawn into a bitmap and written out
 * as a PNG.
 */
package com.soltezo.amirb938.smartplanning;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start command (README): starts the backend stand-in, points the JVM's HTTP proxy at it,
 * launches the manifest's launcher activity in Robolectric and writes target/screenshots/launch.png.
 * Its name is outside surefire's test patterns, so only {@code mvn test -Dtest=AppLauncher} runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        BackendProxy backend = BackendProxy.up();

        // Read from the manifest rather than naming a class, so the launcher follows whatever
        // activity the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        View root = activity.getWindow().getDecorView();
        // The qualifiers give a 360x640dp screen at xhdpi, 2 pixels per dp, so a decor view
        // filling the screen makes a 720x1280 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/launch.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Launched " + activity.getLocalClassName() + ", picture at " + out.getAbsolutePath());
        backend.stop();
    }
}
