/*
 * Hosts a screen with a start-side navigation drawer. onCreate starts Crashlytics, inflates the
 * layout, wires the toolbar menu button to toggle the drawer, registers itself with the side-menu
 * fragment, and on a fresh start puts a home WebViewFragment into the mainContent container.
 * Side-menu picks arrive through onSideMenuSelect, which maps each item constant to a fragment,
 * calls goHome, adds that fragment into mainContent, then closes the drawer. The drawerLayout
 * field is shared by every drawer action, so onCreate must assign it before initSideMenu or any
 * click can reach the drawer.
 */
package tr.com.cyriro.dodtruck.scenes.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import tr.com.cyriro.dodtruck.R;
import tr.com.cyriro.dodtruck.scenes.WebViewFragment;
import tr.com.cyriro.dodtruck.scenes.base.BaseActivity;
import tr.com.cyriro.dodtruck.scenes.menu.ContactFragment;

public class MainActivity extends BaseActivity implements ToolbarListener, MenuSelectListener
{
    /**
     * Assigned in onCreate; every open, close and check on it uses the GravityCompat.START edge.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Crashlytics is set up before the layout is inflated.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawerLayout);
        // A transparent scrim keeps the content behind the open drawer from being dimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        // Same open-or-close check as toggleDrawer, attached here to the layout's own toolbarMenu
        // button.
        findViewById(R.id.toolbarMenu).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(drawerLayout.isDrawerOpen(GravityCompat.START))
                {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                else
                {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }

        });


        initSideMenu();

        // The saved state is null only on a first launch; after recreation the fragment manager
        // restores the earlier fragment, and replacing it again would discard that screen.
        if (savedInstanceState == null)
        {
            replaceFragment(R.id.mainContent, WebViewFragment.newInstance(getString(R.string.homeScreen), getString(R.string.url_homeScreen)));
        }
    }

    @Override
    public void onBackPressed()
    {
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }

    private void initSideMenu()
    {
        // The cast requires the fragment in navigationView to be a SideMenuFragment, and it must
        // already be present because setMenuSelectListener is called on it with no check.
        SideMenuFragment sideMenuFragment = (SideMenuFragment)getSupportFragmentManager().findFragmentById(R.id.navigationView);
        sideMenuFragment.setMenuSelectListener(this);
    }

    @Override
    public void onSideMenuSelect(int item)
    {
        // Values outside the six constants match no case and only reach the closeDrawer call
        // below.
        switch (item)
        {
            case CLOSE_DRAWER:
            {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            break;

            case HOME_SCREEN:
            {
                openFragment(WebViewFragment.newInstance(getString(R.string.homeScreen), getString(R.string.url_homeScreen)));
            }
            break;

            case ABOUT:
            {
                openFragment(WebViewFragment.newInstance(getString(R.string.about), getString(R.string.about_html_path)));
            }
            break;

            case TRUST_IN_SECOND_HAND:
            {
                openFragment(WebViewFragment.newInstance(getString(R.string.trustInSecondHand), getString(R.string.trust_in_seconhand_html_path)));
            }
            break;

            case AUTHORIZED_DEALERS:
            {
                openFragment(WebViewFragment.newInstance(getString(R.string.authorizedDealers), getString(R.string.url_authorizedDealers)));
            }
            break;

            case CONTACT:
            {
                openFragment(ContactFragment.newInstance());
            }
            break;
        }

        // Runs for every item, so the drawer ends closed after each selection.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * goHome runs first, then the new fragment is added to mainContent with a null back-stack
     * name.
     */
    private void openFragment(Fragment fragment)
    {
        goHome();

        addFragment(R.id.mainContent, fragment, null);
    }

    @Override
    public void toggleDrawer()
    {
        if(drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else
        {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void initToolbar(Toolbar toolbar)
    {
        setSupportActionBar(toolbar);
        // Closing here leaves the drawer shut whenever a toolbar is installed.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void addFragment(@NonNull Fragment fragment, @Nullable String backStack)
    {
        addFragment(R.id.mainContent, fragment, backStack);
    }
}
