package jokes.santabanta.com;

import android.app.Application;
import android.util.Log;

/**
 * The app's Application. Screen tracking is logged, as there is no analytics service here.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public void trackScreenView(String screenName) {
        Log.i("MyApplication", "screen: " + screenName);
    }
}
