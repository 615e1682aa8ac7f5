/*
 * Loads typefaces from the app's assets through one shared instance and caches each by its asset
 * path, so repeated lookups return the same Typeface object.
 */
package tr.com.cyriro.dodtruck.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

import java.util.HashMap;

public class FontsHelper {

  private static FontsHelper instance;

  private final AssetManager assets;
  private final HashMap<String, Typeface> fontCache;

  private FontsHelper(@NonNull Context context) {
    assets = context.getAssets();
    fontCache = new HashMap<>();
  }

  public static FontsHelper getInstance(@NonNull Context context) {
    if (instance == null) {
      synchronized (FontsHelper.class) {
        if (instance == null) {
          // The application context is kept rather than the caller's, so the long-lived instance
          // does not hold on to an activity.
          instance = new FontsHelper(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  public Typeface getTypeface(String fontName) {
    Typeface typeface = fontCache.get(fontName);
    if (typeface == null) {
      try {
        typeface = Typeface.createFromAsset(assets, fontName);
      } catch (Exception e) {
        // A failed load returns null and caches nothing, so the next call tries the asset again.
        return typeface;
      }
      fontCache.put(fontName, typeface);
    }
    return typeface;
  }
}
