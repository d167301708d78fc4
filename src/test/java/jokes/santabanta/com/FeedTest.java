package jokes.santabanta.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import feed.FeedServer;

/**
 * Runs the feed stand-in for a test class, and waits for the app's background loads.
 */
public abstract class FeedTest {
    protected static FeedServer feed;

    @BeforeClass
    public static void startFeed() throws Exception {
        feed = new FeedServer().useAsProxy();
        try {
            // On Android, URLConnection.getContent() of a picture is its InputStream, which the
            // adapters decode; the JDK would hand an ImageProducer. Make the JVM answer as Android.
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws java.io.IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier test class in this JVM
        }
    }

    @AfterClass
    public static void stopFeed() {
        feed.stop();
    }

    /** Runs the steps while the feed can't be reached, as with a network that is down. */
    public static void withFeedUnreachable(Runnable steps) {
        System.setProperty("http.proxyPort", "1");
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(feed.port()));
        }
    }

    /** Opens the launcher screen as Android's launcher does, and waits for the SMS tab's first page. */
    public static PartThreeActivity launchMain() {
        return launchMain(new Intent());
    }

    public static PartThreeActivity launchMain(Intent intent) {
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("jokes.santabanta.com", PartThreeActivity.class.getName());
        PartThreeActivity activity = Robolectric.buildActivity(PartThreeActivity.class, intent).setup().get();
        waitFor(() -> IMAGES.ladapter.getItemCount() > 0);
        return activity;
    }

    /** The next activity the app asked to start that is of the given class, skipping any others. */
    public static Intent nextStarted(Class<?> activity) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(activity.getName()));
        return intent;
    }

    /** Selects the tab as a swipe would, and returns its list once the first page is in. */
    public static RecyclerView openTab(int tab) {
        PartThreeActivity.viewPager.setCurrentItem(tab);
        settle();
        RecyclerView list = PartThreeActivity.pagerAdapter.getItem(tab).getView().findViewById(R.id.rvContacts);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12 && list.getChildCount() > 0);
        return list;
    }

    /** Scrolls the list so that the row at position is the first visible one, as a user would. */
    public static void scrollTo(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        settle();
    }

    /** Lets the main looper and the background tasks run until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** One step of the main looper's clock, with a short pause for the background threads. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
