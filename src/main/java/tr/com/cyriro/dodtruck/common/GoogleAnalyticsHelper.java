/*
 * Gives the app one shared analytics Tracker, built on the first getInstance call from the
 * application context with the tracking id read from a string resource. sendScreenName sets the
 * tracker's screen name and then sends a screen-view hit, so that hit carries the name just set.
 */
package tr.com.cyriro.dodtruck.common;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import tr.com.cyriro.dodtruck.R;

public class GoogleAnalyticsHelper {

  private static GoogleAnalyticsHelper instance;

  private final Tracker tracker;

  private GoogleAnalyticsHelper(@NonNull Context context) {
    tracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_trackingId));
  }

  public static GoogleAnalyticsHelper getInstance(@NonNull Context context) {
    if (instance == null) {
      synchronized (GoogleAnalyticsHelper.class) {
        if (instance == null) {
          // As in FontsHelper, the shared instance keeps only the application context.
          instance = new GoogleAnalyticsHelper(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  /**
   * The name stays set on the shared tracker after this call, so any later hit sent through the
   * same tracker without a new name carries it too.
   */
  public void sendScreenName(String screenName) {
    tracker.setScreenName(screenName);
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }
}
