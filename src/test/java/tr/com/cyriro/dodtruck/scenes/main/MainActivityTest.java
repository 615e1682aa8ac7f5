/*
 * Checks MainActivity end to end. Crash reporting starts, and the home screen loads with its title
 * and header. The toolbar's menu and back buttons toggle the drawer, and Back closes an open
 * drawer before doing anything else. Each side menu entry opens its screen over home, and
 * addFragment shows a screen until Back. Drawer states go through settle because the drawer moves
 * only as it is stepped. Screen checks read whatever fragment sits in mainContent.
 */
package tr.com.cyriro.dodtruck.scenes.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import tr.com.cyriro.dodtruck.R;
import tr.com.cyriro.dodtruck.scenes.WebViewFragment;
import tr.com.cyriro.dodtruck.scenes.menu.ContactFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private MainActivity activity;
  private DrawerLayout drawerLayout;

  /**
   * Runs before each test, so every test gets a fresh activity and a closed drawer.
   */
  @Before
  public void start() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    drawerLayout = activity.findViewById(R.id.drawerLayout);
  }

  @Test
  public void startsCrashReportingAndLoadsTheHomeScreenWithTheHeader() {
    // Reads the first log under the Fabric tag, so the crash reporting kit must be the first one
    // started.
    assertTrue(ShadowLog.getLogsForTag("Fabric").get(0).msg.startsWith("Started Crashlytics"));
    assertEquals(activity.getString(R.string.homeScreen), screenTitle());
    ShadowWebView webView = shadowOf((WebView) topScreen().getView().findViewById(R.id.webView));
    assertEquals(activity.getString(R.string.url_homeScreen), webView.getLastLoadedUrl());
    assertEquals("WebView", webView.getLastAdditionalHttpHeaders().get("X-PlatformType"));
  }

  @Test
  public void menuButtonsToggleTheDrawerAndBackClosesItFirst() {
    activity.findViewById(R.id.toolbarMenu).performClick();
    settle();
    assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
    activity.findViewById(R.id.toolbarMenu).performClick();
    settle();
    assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));

    topScreen().getView().findViewById(R.id.toolbarBack).performClick();
    settle();
    assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
    // With the drawer open, Back only closes it; the activity is not finishing afterwards.
    activity.onBackPressed();
    settle();
    assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
    assertFalse(activity.isFinishing());
  }

  @Test
  public void eachSideMenuEntryOpensItsScreenOverHomeAndClosesTheDrawer() {
    int[] entries = {R.id.menuAbout, R.id.menuTrustInSecondHand, R.id.menuAuthorizedDealers, R.id.menuHome};
    int[] titles = {R.string.about, R.string.trustInSecondHand, R.string.authorizedDealers, R.string.homeScreen};
    int[] urls = {R.string.about_html_path, R.string.trust_in_seconhand_html_path, R.string.url_authorizedDealers, R.string.url_homeScreen};
    for (int i = 0; i < entries.length; i++) {
      select(entries[i]);
      assertEquals(activity.getString(titles[i]), screenTitle());
      // The count stays 1 after every pick, so picks do not pile up over home; picking Home also
      // leaves exactly one entry.
      assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
      ShadowWebView webView = shadowOf((WebView) topScreen().getView().findViewById(R.id.webView));
      assertEquals(activity.getString(urls[i]), webView.getLastLoadedUrl());
      // For i of 0 and 1, About and Trust in second hand, which load html path resources, no extra
      // headers are expected; the dealers and home pages at 2 and 3 carry them.
      assertEquals(i < 2, webView.getLastAdditionalHttpHeaders() == null);
    }
    // Close is only tapped; select itself checks that the drawer is shut afterwards.
    select(R.id.menuClose);
  }

  @Test
  public void contactEntryShowsTheContactDetailsUnderAToolbarThatTogglesTheDrawer() {
    select(R.id.menuContact);
    assertTrue(topScreen() instanceof ContactFragment);
    assertEquals(activity.getString(R.string.contact), screenTitle());
    TextView details = topScreen().getView().findViewById(R.id.contactDetails);
    assertTrue(details.getText().toString().contains("info@truckdealer.example"));
    // The contact text is expected to hold exactly two link spans.
    assertEquals(2, details.getUrls().length);

    topScreen().getView().findViewById(R.id.toolbarBack).performClick();
    settle();
    assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
  }

  @Test
  public void addFragmentShowsTheScreenInMainContentUntilBack() {
    Fragment screen = WebViewFragment.newInstance("Other", "https://other.example/");
    // This addFragment takes no container id, and the screen is expected to land in mainContent.
    activity.addFragment(screen, "other");
    settle();
    assertSame(screen, topScreen());

    activity.onBackPressed();
    settle();
    // Back pops the added screen, so home's toolbar title shows again.
    assertEquals(activity.getString(R.string.homeScreen), screenTitle());
  }

  /**
   * Picks a side menu entry from the open drawer, which it shuts.
   */
  private void select(int entry) {
    drawerLayout.openDrawer(GravityCompat.START);
    settle();
    activity.findViewById(entry).performClick();
    settle();
    assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
  }

  /**
   * Runs what is due and lets the drawer slide to its end: the drawer moves only when it is drawn,
   * and nothing draws here.
   */
  private void settle() {
    // Twenty 50 ms steps give the drawer one second of looper time to finish sliding.
    for (int i = 0; i < 20; i++) {
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
      drawerLayout.computeScroll();
    }
  }

  /**
   * Whatever fragment sits in mainContent now; callers read its view, so its transaction must
   * already have committed.
   */
  private Fragment topScreen() {
    return activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
  }

  private CharSequence screenTitle() {
    return ((TextView) topScreen().getView().findViewById(R.id.toolbarTitle)).getText();
  }
}
