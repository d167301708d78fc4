package jokes.santabanta.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import feed.FeedServer;

/**
 * Runs the feed stand-in for a test class, and waits for the app's background loads.
 */
public abstract class FeedTest {
    protected static FeedServer feed;

    @BeforeClass
    public static void startFeed() throws Exception {
        feed = new FeedServer().useAsProxy();
    }

    @AfterClass
    public static void stopFeed() {
        feed.stop();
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
