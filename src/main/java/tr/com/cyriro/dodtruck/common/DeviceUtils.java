package tr.com.cyriro.dodtruck.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtils {

  /**
   * True when the device has an active network that is connected.
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = manager == null ? null : manager.getActiveNetworkInfo();
    return activeNetwork != null && activeNetwork.isConnected();
  }
}
