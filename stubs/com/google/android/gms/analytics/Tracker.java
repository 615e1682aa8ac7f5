/*
 * Stand-in for the Google Analytics tracker: logs each hit, with its screen name, under "GAv4".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.TreeMap;
import java.util.Map;

public class Tracker {

  private final String trackingId;
  private String screenName;

  Tracker(String trackingId) {
    this.trackingId = trackingId;
  }

  public void setScreenName(String screenName) {
    this.screenName = screenName;
  }

  public void send(Map<String, String> hit) {
    Map<String, String> params = new TreeMap<>(hit);
    params.put("&tid", trackingId);
    params.put("&cd", screenName);
    Log.i("GAv4", "Hit: " + params);
  }
}
