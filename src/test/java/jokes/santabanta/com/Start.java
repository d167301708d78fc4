package jokes.santabanta.com;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): opens the launcher screen as Android's launcher would, against the feed
 * stand-in, prints its tabs and the rows it shows, and saves its picture as target/main-screen.png.
 * Its name keeps it out of the test run; `mvn test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends FeedTest {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("jokes.santabanta.com", PartThreeActivity.class.getName());
        PartThreeActivity activity = Robolectric.buildActivity(PartThreeActivity.class, launch).setup().get();
        // the first page is in and the SMS tab's list shows its rows, as a user's screen would
        waitFor(() -> IMAGES.ladapter != null && IMAGES.ladapter.getItemCount() > 0
                && ((RecyclerView) activity.findViewById(R.id.rvContacts)).getChildCount() > 0);
        RecyclerView rows = activity.findViewById(R.id.rvContacts);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + titles);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println("Row " + (i + 1) + ": [" + ((TextView) row.findViewById(R.id.catname)).getText() + "] "
                    + ((TextView) row.findViewById(R.id.desc)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + file.getAbsolutePath());
    }
}
