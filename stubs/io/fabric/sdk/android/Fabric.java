/*
 * Stand-in for Fabric, the crash reporting SDK, which no reachable registry serves: starting a
 * kit only logs it under the tag "Fabric".
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

  public static void with(Context context, Object... kits) {
    for (Object kit : kits) {
      Log.i("Fabric", "Started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
    }
  }
}
