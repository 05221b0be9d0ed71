/*
 * Launches MainActivity with the launcher's MAIN intent and checks what the first screen is built
 * from: the crash reporting log line, My Stops in the container, the toolbar field and six drawer
 * items. It then draws the whole window into a bitmap, writes it to target/screen.png and prints
 * the path.
 */
package bin.power.nct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import bin.power.nct.Fragments.FavouriteStopsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, and the README's start command: MainActivity launched as a device's launcher would,
 * against the stand-in server; what it shows is saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherStartsMyStopsUnderTheDrawer() throws Exception {
        TestServer.url();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the activity up to resume and its first layout, which the drawing below
        // needs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // The first log line under the Fabric tag mentions Crashlytics, which shows that crash
        // reporting started with the app.
        assertTrue(ShadowLog.getLogsForTag("Fabric").get(0).msg.contains("Crashlytics"));
        // My Stops is the screen placed in the container at launch.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof FavouriteStopsFragment);
        assertEquals(activity.findViewById(R.id.my_awesome_toolbar), activity.toolbar);
        assertEquals(6, activity.result.getDrawerItems().size());

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap rejects a zero
        // width or height, so the activity must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode the canvas draws real pixels, so the PNG shows the actual
        // screen.
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory and is made absolute so that the printed
        // location can be found.
        File png = new File("target/screen.png").getAbsoluteFile();
        // try-with-resources closes the file even if compressing fails.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The start screen is saved at " + png);
    }
}
