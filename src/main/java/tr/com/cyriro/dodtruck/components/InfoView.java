/*
 * A status overlay that switches between a progress indicator and a message, and hides itself
 * entirely when there is nothing to show. A click on the message calls the registered listener's
 * tryAgain. The child views are looked up in onFinishInflate, so the show and hide methods need
 * the layout to be inflated first.
 */
package tr.com.cyriro.dodtruck.components;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tr.com.cyriro.dodtruck.R;

public class InfoView extends RelativeLayout {

  private Listener listener;

  private View progressBar;
  private TextView textViewWarning;

  public InfoView(Context context) {
    super(context);
  }

  public InfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InfoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    progressBar = findViewById(R.id.progressBar);
    textViewWarning = findViewById(R.id.warning);
    textViewWarning.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        // With no listener set, clicks on the message do nothing.
        if (listener != null) {
          listener.tryAgain();
        }
      }
    });
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void showLoading() {
    setVisibility(VISIBLE);
    progressBar.setVisibility(VISIBLE);
    textViewWarning.setVisibility(GONE);
  }

  public void showInfo(@StringRes int info) {
    showInfo(getResources().getString(info));
  }

  public void showInfo(String info) {
    // Null or empty text hides the whole overlay, while the inner views are still switched to
    // message mode.
    setVisibility(TextUtils.isEmpty(info) ? GONE : VISIBLE);
    textViewWarning.setText(info);
    progressBar.setVisibility(GONE);
    textViewWarning.setVisibility(VISIBLE);
  }

  public void showError(@StringRes int error) {
    showError(getResources().getString(error));
  }

  public void showError(String error) {
    // Unlike showInfo, the overlay is shown even when the message is empty.
    setVisibility(VISIBLE);
    textViewWarning.setText(error);
    progressBar.setVisibility(GONE);
    textViewWarning.setVisibility(VISIBLE);
  }

  public void hideLoading() {
    setVisibility(GONE);
    progressBar.setVisibility(GONE);
    textViewWarning.setVisibility(GONE);
  }

  public interface Listener {

    void tryAgain();
  }
}
