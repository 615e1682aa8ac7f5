/*
 * Drives WebViewFragment inside a running MainActivity, calling the fragment's own WebViewClient
 * callbacks by hand to simulate page loads. start builds the activity and looks up the screen in
 * mainContent. showTopScreen repeats that lookup after a screen change, because the fields keep
 * the previous screen's views until it runs. The tests cover the spinner and error states,
 * starting offline and retrying, link handling with the header, Back through page history, and the
 * analytics hits read from the log.
 */
package tr.com.cyriro.dodtruck.scenes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import tr.com.cyriro.dodtruck.R;
import tr.com.cyriro.dodtruck.scenes.main.MainActivity;
import tr.com.cyriro.dodtruck.scenes.main.MenuSelectListener;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

  /**
   * HOME must match the app's home URL, since the offline test expects it as the loaded URL after
   * a retry; TRUCKS is a page on the same host.
   */
  private static final String HOME = "https://www.truckdealer.example/";
  private static final String TRUCKS = "https://www.truckdealer.example/trucks";

  private MainActivity activity;
  private View screen;
  private WebView webView;
  private WebViewClient client;

  private void start() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    showTopScreen();
  }

  private void showTopScreen() {
    // Idles first so pending fragment transactions commit before mainContent is looked up.
    shadowOf(getMainLooper()).idle();
    Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
    screen = top.getView();
    webView = screen.findViewById(R.id.webView);
    // The client the fragment installed, so calling its callbacks runs the fragment's own
    // handling.
    client = shadowOf(webView).getWebViewClient();
  }

  private int visibility(int id) {
    return screen.findViewById(id).getVisibility();
  }

  private CharSequence warning() {
    return ((TextView) screen.findViewById(R.id.warning)).getText();
  }

  @Test
  public void showsTheSpinnerThenThePageOrAnErrorFromTheAppHostWhichATapTriesAgain() {
    start();
    assertEquals(View.VISIBLE, visibility(R.id.progressBar));
    assertEquals(View.GONE, visibility(R.id.webView));

    client.onPageStarted(webView, HOME, null);
    // The error is for a script on another host, so HOME still counts as loaded: the WebView shows
    // and the InfoView hides after onPageFinished.
    client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "lookup", "https://cdn.other.example/a.js");
    client.onPageFinished(webView, HOME);
    assertEquals(View.VISIBLE, visibility(R.id.webView));
    assertEquals(View.GONE, visibility(R.id.infoView));

    client.onPageStarted(webView, TRUCKS, null);
    // An error for the page's own URL hides the WebView once the load finishes and shows
    // error_unknown, not the description passed in.
    client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timeout", TRUCKS);
    client.onPageFinished(webView, TRUCKS);
    assertEquals(View.GONE, visibility(R.id.webView));
    assertEquals(activity.getString(R.string.error_unknown), warning());

    screen.findViewById(R.id.warning).performClick();
    // Tapping the warning reloads the current page exactly once rather than loading a new URL.
    assertEquals(1, shadowOf(webView).getReloadInvocations());
  }

  @Test
  public void offlineShowsTheConnectionErrorAndLoadsNothingUntilATap() {
    ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo online = manager.getActiveNetworkInfo();
    // Keeps the real network info so the retry below can restore it; null makes isNetworkAvailable
    // report no network.
    shadowOf(manager).setActiveNetworkInfo(null);
    start();
    assertEquals(activity.getString(R.string.error_connection), warning());
    assertEquals(View.VISIBLE, visibility(R.id.infoView));
    // Offline at start, nothing is requested at all.
    assertNull(shadowOf(webView).getLastLoadedUrl());

    shadowOf(manager).setActiveNetworkInfo(online);
    screen.findViewById(R.id.warning).performClick();
    // With the network back, the tap loads HOME afresh, because there was no page to reload.
    assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void linksLoadInTheSameViewWithTheHeaderOnlyOnTheAppHostAndYoutubeIsDropped() {
    start();
    ShadowWebView shadow = shadowOf(webView);
    // True means the client took the link itself, loading it in the same WebView with
    // X-PlatformType set to WebView.
    assertTrue(client.shouldOverrideUrlLoading(webView, TRUCKS));
    assertEquals(TRUCKS, shadow.getLastLoadedUrl());
    assertEquals("WebView", shadow.getLastAdditionalHttpHeaders().get("X-PlatformType"));

    assertTrue(client.shouldOverrideUrlLoading(webView, "https://shop.truckdealer.example/"));
    assertEquals("https://shop.truckdealer.example/", shadow.getLastLoadedUrl());
    // A different host, even a subdomain of the same site, loads with no extra headers.
    assertNull(shadow.getLastAdditionalHttpHeaders());

    assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.youtube.com/watch?v=1"));
    // The video link is claimed but not loaded: the last URL is still the shop page.
    assertEquals("https://shop.truckdealer.example/", shadow.getLastLoadedUrl());

    client.onPageStarted(webView, TRUCKS, null);
    client.onPageFinished(webView, TRUCKS);
    // A load that finishes without error is followed by evaluating HideMobileMenu() in the page.
    assertEquals("HideMobileMenu();", shadow.getLastEvaluatedJavascript());
  }

  @Test
  public void backSkipsRepeatsOfTheCurrentPageThenLeavesTheScreenAndHomeClosesTheApp() {
    start();
    // History HOME, TRUCKS, TRUCKS: a single Back skips the repeated TRUCKS and lands on HOME.
    for (String url : new String[] {HOME, TRUCKS, TRUCKS}) {
      shadowOf(webView).pushEntryToHistory(url);
    }
    activity.onBackPressed();
    assertEquals(HOME, webView.getUrl());

    activity.onSideMenuSelect(MenuSelectListener.ABOUT);
    showTopScreen();
    // This history holds only repeats of the current page, so Back has nowhere different to go and
    // leaves the About screen instead.
    shadowOf(webView).pushEntryToHistory(TRUCKS);
    shadowOf(webView).pushEntryToHistory(TRUCKS);
    activity.onBackPressed();
    // Lets the pop run before the back stack is counted.
    shadowOf(getMainLooper()).idle();
    assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    assertFalse(activity.isFinishing());

    // Back on the first screen with nothing left to pop finishes the activity.
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void eachWebScreenSendsItsAnalyticsNameOnResume() {
    start();
    activity.onSideMenuSelect(MenuSelectListener.ABOUT);
    activity.onSideMenuSelect(MenuSelectListener.TRUST_IN_SECOND_HAND);
    activity.onSideMenuSelect(MenuSelectListener.AUTHORIZED_DEALERS);
    // A screen opened outside the menu; its hit is expected to carry an empty screen name, checked
    // as hit 4.
    activity.addFragment(WebViewFragment.newInstance("Other", HOME), null);
    shadowOf(getMainLooper()).idle();

    // Each hit logs a TreeMap of its params, ordered &cd, &t, &tid. For example "{&cd=About,
    // &t=screenview, …}", so "&cd=" followed by the name and a comma matches the whole name and
    // nothing longer.
    List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
    int[] names = {R.string.ga_homeScreen, R.string.ga_about, R.string.ga_trustInSecondHand, R.string.ga_authorizedDealers};
    for (int i = 0; i < names.length; i++) {
      assertTrue(hits.get(i).msg, hits.get(i).msg.contains("&cd=" + activity.getString(names[i]) + ","));
    }
    assertTrue(hits.get(4).msg, hits.get(4).msg.contains("&cd=,"));
    // Exactly five hits, one for each screen shown, so no screen sends a second one when another
    // is added over it.
    assertEquals(5, hits.size());
  }
}
