/*
 * Shows one web page under a titled toolbar, with an InfoView covering loading and error states.
 * newInstance stores the title and url as arguments, onCreate reads them back, onViewCreated wires
 * up the toolbar, web client and retry, and the first onResume starts the load. The web client
 * routes every navigation back through loadUrl, adding the platform header only for the app's own
 * host. After each page it decides between showing the page and showing an error. Back presses
 * walk the web history and skip entries that repeat the current url.
 */
package tr.com.cyriro.dodtruck.scenes;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

import tr.com.cyriro.dodtruck.R;
import tr.com.cyriro.dodtruck.common.DeviceUtils;
import tr.com.cyriro.dodtruck.common.GoogleAnalyticsHelper;
import tr.com.cyriro.dodtruck.components.InfoView;
import tr.com.cyriro.dodtruck.scenes.base.BaseFragment;
import tr.com.cyriro.dodtruck.scenes.main.ToolbarListener;

public class WebViewFragment extends BaseFragment implements View.OnClickListener {

  private static final String KEY_TITLE = "title";
  private static final String KEY_URL = "url";

  /**
   * Compared against the host of parsed urls: only this host gets extraHeaders and the
   * HideMobileMenu script, and only its errors fail a page.
   */
  private static final String DOD_HOST = "www.truckdealer.example";

  private String title;
  private String webUrl;

  private ToolbarListener toolbarListener;

  private WebView webView;
  private InfoView infoView;

  /**
   * Set on the first onResume, so later resumes, such as returning from another screen, do not
   * reload the page.
   */
  private boolean isLoaded;

  Map<String, String> extraHeaders = new HashMap<>();

  public static WebViewFragment newInstance(@NonNull String title, @NonNull String url) {
    Bundle args = new Bundle();
    args.putString(KEY_TITLE, title);
    args.putString(KEY_URL, url);
    WebViewFragment fragment = new WebViewFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The hosting activity must implement ToolbarListener, otherwise this cast throws
    // ClassCastException.
    toolbarListener = (ToolbarListener) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    // The arguments exist only when the fragment was built by newInstance. Without them this line
    // throws a NullPointerException.
    title = args.getString(KEY_TITLE);
    webUrl = args.getString(KEY_URL);

    extraHeaders.put("X-PlatformType", "WebView");
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_webview, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Toolbar toolbar = view.findViewById(R.id.toolbar);
    initToolbar(toolbar);

    infoView = view.findViewById(R.id.infoView);
    webView = view.findViewById(R.id.webView);

    setupWebview();

    infoView.setListener(new InfoView.Listener() {
      @Override public void tryAgain() {
        // If the web view already holds a network url, it is simply reloaded. Otherwise, for
        // example when the first attempt was made offline and no url is set, loadData runs again,
        // including its connectivity check.
        if (URLUtil.isNetworkUrl(webView.getUrl())) {
          webView.reload();
        } else {
          loadData();
        }
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!isLoaded) {
      isLoaded = true;
      loadData();
    }

    // The title is matched against localized strings to pick the analytics screen name. An
    // unmatched title sends an empty name.
    String ga_param = "";
    if (TextUtils.equals(title, getString(R.string.homeScreen))) {
      ga_param = getString(R.string.ga_homeScreen);

    } else if (TextUtils.equals(title, getString(R.string.about))) {
      ga_param = getString(R.string.ga_about);

    } else if (TextUtils.equals(title, getString(R.string.trustInSecondHand))) {
      ga_param = getString(R.string.ga_trustInSecondHand);

    } else if (TextUtils.equals(title, getString(R.string.authorizedDealers))) {
      ga_param = getString(R.string.ga_authorizedDealers);
    }
    GoogleAnalyticsHelper.getInstance(getContext()).sendScreenName(ga_param);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (webView != null) {
      webView.stopLoading();
      webView.removeAllViews();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Cleared so that a toolbar click arriving after detach does nothing.
    toolbarListener = null;

    if (webView != null) {
      webView.destroy();
    }
    webView = null;
  }

  private void initToolbar(Toolbar toolbar) {
    TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
    toolbarTitle.setText(title);

    toolbarListener.initToolbar(toolbar);
    toolbar.findViewById(R.id.toolbarBack).setOnClickListener(this);
    toolbar.findViewById(R.id.toolbarAction).setOnClickListener(this);
  }

  private void loadData() {
    infoView.showLoading();
    // The page stays hidden behind the spinner until onPageStarted makes it visible again.
    webView.setVisibility(View.GONE);

    if (DeviceUtils.isNetworkAvailable(getContext())) {
      Timber.i(webUrl);
      if (TextUtils.equals(Uri.parse(webUrl).getHost(), DOD_HOST)) {
        webView.loadUrl(webUrl, extraHeaders);
      } else {
        webView.loadUrl(webUrl);
      }

    } else {
      // When offline no load is attempted, and the retry click comes back through loadData.
      infoView.showError(R.string.error_connection);
    }
  }

  @Override
  public void onClick(@NonNull View view) {
    // Only toolbarBack is handled; clicks on toolbarAction fall through and do nothing.
    switch (view.getId()) {
      case R.id.toolbarBack:
        if (toolbarListener != null) {
          toolbarListener.toggleDrawer();
        }
        break;
    }
  }

  @Override
  public void onScreen() {

  }

  @SuppressLint("SetJavaScriptEnabled")
  private void setupWebview() {
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDefaultTextEncodingName("UTF-8");
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    webView.setWebViewClient(new WebViewClient() {
      private boolean loadSuccess;
      // Holds the url reported by the legacy error callback. When a page start arrives for that
      // same url, it is ignored, so loadSuccess keeps the value the error set. A start for any
      // other url clears the marker.
      String failingUrl;

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (failingUrl != null) {
          if (failingUrl.equals(url)) {
            return;
          }
          failingUrl = null;
        }
        webView.setVisibility(View.VISIBLE);
        infoView.showLoading();
        // Reset at every page start. An error reported afterwards can clear it before
        // onPageFinished reads it.
        loadSuccess = true;
      }

      @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only errors from the app's own host mark the page as failed.
        loadSuccess = !TextUtils.equals(Uri.parse(failingUrl).getHost(), DOD_HOST);
        // Only this legacy callback records failingUrl; the request-based variant below updates
        // loadSuccess alone.
        this.failingUrl = failingUrl;
        Timber.i(description);
      }

      @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
      @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only errors from the app's own host mark the page as failed.
        loadSuccess = !TextUtils.equals(request.getUrl().getHost(), DOD_HOST);
        Timber.i(request.toString());
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both overloads delegate to handleUrl, and its true result means every link is loaded by
        // this code rather than by the WebView itself.
        return handleUrl(view, url);
      }

      @TargetApi(24)
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(view, request.getUrl().toString());
      }

      @Override
      public void onPageFinished(WebView view, String targetUrl) {
        super.onPageFinished(view, targetUrl);
        // For example, a failing resource from another host leaves loadSuccess true and the page
        // is shown, while an error on DOD_HOST makes it false and the error message appears
        // instead.
        if (loadSuccess) {
          webView.setVisibility(View.VISIBLE);
          infoView.hideLoading();

          if (TextUtils.equals(Uri.parse(targetUrl).getHost(), DOD_HOST)) {
            String javascript = "HideMobileMenu();";
            // evaluateJavascript exists from KitKat on; older devices run the script through a
            // javascript: url.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
              webView.evaluateJavascript(javascript, null);
            } else {
              webView.loadUrl("javascript:" + javascript);
            }
          }
        } else {
          webView.setVisibility(View.GONE);
          infoView.showError(R.string.error_unknown);
        }
      }

      private boolean handleUrl(WebView view, @NonNull String targetUrl) {
        // YouTube links are not loaded in the web view.
        if (!targetUrl.contains("youtube")) {
          if (TextUtils.equals(Uri.parse(targetUrl).getHost(), DOD_HOST)) {
            webView.loadUrl(targetUrl, extraHeaders);
          } else {
            webView.loadUrl(targetUrl);
          }
        }

        // True is returned for every url, so the WebView never navigates on its own, and a youtube
        // link ends up ignored.
        return true;
      }
    });
  }

  @Override
  public boolean onBackPressed() {
    if (webView.canGoBack()) {
      WebBackForwardList backForwardList = webView.copyBackForwardList();
      String currentUrl = backForwardList.getCurrentItem().getUrl();

      // Skip history entries that repeat the current url.
      int goBackStep = 0;
      // Counts, as a negative step, the entries just before the current one that share its url.
      // With history A, B, B at index 2 the step is -1 and the view moves one further, to index 0.
      // With A, B the step is 0 and goBack is used.
      for (int i = backForwardList.getCurrentIndex() - 1; i >= 0; --i) {
        WebHistoryItem historyItem = backForwardList.getItemAtIndex(i);
        if (!historyItem.getUrl().equals(currentUrl)) {
          break;
        } else {
          --goBackStep;
        }
      }

      Timber.i("goBackStep: %d currentIndex: %d", Math.abs(goBackStep), backForwardList.getCurrentIndex());
      // The jump must stay inside the history. With history B, B at index 1 the step is -1, and
      // since 1 is not below 1 the method falls through and returns false.
      if (Math.abs(goBackStep) < backForwardList.getCurrentIndex()) {
        if (goBackStep == 0) {
          webView.goBack();
        } else {
          // One past the duplicates: the steps cover the repeated entries plus the entry before
          // them.
          webView.goBackOrForward(goBackStep - 1);
        }
        return true;
      }
    }

    // False leaves the back press to the caller, which handles it when the web history has no
    // earlier distinct page.
    return false;
  }
}
