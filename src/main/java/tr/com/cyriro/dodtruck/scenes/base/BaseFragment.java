/*
 * Abstract Fragment base requiring subclasses to implement onBackPressed and onScreen.
 */
package tr.com.cyriro.dodtruck.scenes.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment
{
    public abstract boolean onBackPressed();

    public abstract void onScreen();
}
