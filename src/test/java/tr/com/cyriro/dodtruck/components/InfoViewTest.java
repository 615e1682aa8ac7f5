/*
 * Inflates the web screen layout with the app theme and walks its InfoView through each state.
 * After each call it checks three visibilities: the InfoView itself, its progress bar and its
 * warning text.
 */
package tr.com.cyriro.dodtruck.components;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tr.com.cyriro.dodtruck.R;

@RunWith(RobolectricTestRunner.class)
public class InfoViewTest {

  @Test
  public void eachStateShowsItsParts() {
    Context context = RuntimeEnvironment.getApplication();
    context.setTheme(R.style.AppTheme);
    View layout = LayoutInflater.from(context).inflate(R.layout.fragment_webview, null);
    InfoView infoView = layout.findViewById(R.id.infoView);
    View progressBar = layout.findViewById(R.id.progressBar);
    TextView warning = layout.findViewById(R.id.warning);

    infoView.showLoading();
    assertStates(infoView, View.VISIBLE, progressBar, View.VISIBLE, warning, View.GONE);

    // A resource message hides the spinner and shows the warning with that string's text.
    infoView.showInfo(R.string.error_connection);
    assertStates(infoView, View.VISIBLE, progressBar, View.GONE, warning, View.VISIBLE);
    assertEquals(context.getString(R.string.error_connection), warning.getText().toString());
    // An empty message hides the whole InfoView while the warning inside stays VISIBLE, so this
    // hidden state comes from the outer view alone.
    infoView.showInfo("");
    assertStates(infoView, View.GONE, progressBar, View.GONE, warning, View.VISIBLE);

    // Unlike showInfo, showError with the same empty text keeps the InfoView shown and leaves the
    // warning empty but visible.
    infoView.showError("");
    assertStates(infoView, View.VISIBLE, progressBar, View.GONE, warning, View.VISIBLE);
    assertEquals("", warning.getText().toString());

    // Hides all three, so the warning is GONE again as well as the outer view.
    infoView.hideLoading();
    assertStates(infoView, View.GONE, progressBar, View.GONE, warning, View.GONE);
  }

  /**
   * Each view is followed by the visibility it must have, in the order InfoView, progress bar,
   * warning.
   */
  private static void assertStates(View infoView, int shown, View progressBar, int spinning, View warning, int warned) {
    assertEquals(shown, infoView.getVisibility());
    assertEquals(spinning, progressBar.getVisibility());
    assertEquals(warned, warning.getVisibility());
  }
}
