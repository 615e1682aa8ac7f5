/*
 * Checks that building an ActivateClickedViewRunnable hides the soft keyboard at once and
 * re-enables the disabled view exactly 400 ms later. It does this by advancing Robolectric's main
 * looper 399 ms and then the last 1 ms. It also checks that running one built with a null view
 * does not throw.
 */
package tr.com.cyriro.dodtruck.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivateClickedViewRunnableTest {

  @Test
  public void hidesTheKeyboardAndEnablesTheViewAfter400Milliseconds() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    EditText view = new EditText(activity);
    activity.setContentView(view);
    InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    keyboard.showSoftInput(view, 0);
    view.setEnabled(false);

    // Only constructed, never run here, so the test expects the constructor itself to hide the
    // keyboard and schedule the re-enable.
    new ActivateClickedViewRunnable(view);
    assertFalse(shadowOf(keyboard).isSoftInputVisible());
    // Still disabled at 399 ms, which pins the delay to no less than 400 ms; the next 1 ms step
    // shows it is no more.
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(399));
    assertFalse(view.isEnabled());
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
    assertTrue(view.isEnabled());

    new ActivateClickedViewRunnable(null).run();
  }
}
