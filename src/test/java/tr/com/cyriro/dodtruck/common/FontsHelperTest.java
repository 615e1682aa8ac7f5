/*
 * Checks that FontsHelper hands back the same Typeface object for repeated requests for one asset
 * path, and null on every request for a path that cannot be loaded.
 */
package tr.com.cyriro.dodtruck.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontsHelperTest {

  /**
   * Robolectric's default Typeface reads no font data, so a shipped page stands in for a font.
   */
  @Test
  public void loadsATypefaceOnceAndCachesNoFailure() {
    Context context = RuntimeEnvironment.getApplication();
    String asset = "about.html";
    // Two direct loads give two different objects, so the assertSame below can only pass if
    // FontsHelper keeps the first result.
    assertNotSame(Typeface.createFromAsset(context.getAssets(), asset), Typeface.createFromAsset(context.getAssets(), asset));

    FontsHelper fontsHelper = FontsHelper.getInstance(context);
    Typeface typeface = fontsHelper.getTypeface(asset);
    assertNotNull(typeface);
    assertSame(typeface, fontsHelper.getTypeface(asset));
    // Asked twice so that a failed load is shown to give null again, not some value kept from the
    // first attempt.
    assertNull(fontsHelper.getTypeface("fonts/missing.ttf"));
    assertNull(fontsHelper.getTypeface("fonts/missing.ttf"));
  }
}
