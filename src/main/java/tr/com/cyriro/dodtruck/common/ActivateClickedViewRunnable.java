package tr.com.cyriro.dodtruck.common;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

/**
 * A runnable to enable an view after it's been clicked.
 */
public class ActivateClickedViewRunnable implements Runnable {

  /**
   * Stays null when built with a null view, which makes run() do nothing. It is held weakly so the
   * pending post does not keep a removed view alive.
   */
  private WeakReference<View> viewRef;

  public ActivateClickedViewRunnable(@Nullable View view) {
    if (view != null) {
      viewRef = new WeakReference<>(view);
      // close the keyboard if open.
      InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
      // enable the view again after a short while
      view.postDelayed(this, 400);
    }
  }

  @Override
  public void run() {
    View view = viewRef == null ? null : viewRef.get();
    if (view != null) {
      view.setEnabled(true);
    }
  }
}
