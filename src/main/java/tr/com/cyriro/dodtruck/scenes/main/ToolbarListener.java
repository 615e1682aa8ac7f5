/*
 * Host callbacks for installing a toolbar, toggling the drawer, adding a fragment under an
 * optional tag, or going back; MainActivity implements them.
 */
package tr.com.cyriro.dodtruck.scenes.main;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

public interface ToolbarListener
{
    void initToolbar(Toolbar toolbar);

    void toggleDrawer();

    void addFragment(@NonNull Fragment fragment, @Nullable String tag);

    void onBackPressed();
}
