package tr.com.cyriro.dodtruck.scenes.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * Keeps the screens, each a BaseFragment, in a stack: Back goes to the screen in front first, and
 * a screen that comes on top is told so.
 */
public abstract class BaseActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
        {
            @Override
            public void onBackStackChanged()
            {
                BaseFragment screen = getTopScreen();
                if (screen != null)
                {
                    screen.onScreen();
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        BaseFragment screen = getTopScreen();
        if (screen == null || !screen.onBackPressed())
        {
            super.onBackPressed();
        }
    }

    /**
     * Puts the first screen in place, off the back stack.
     */
    protected void replaceFragment(@IdRes int containerId, @NonNull Fragment fragment)
    {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * Adds a screen over the current one, on the back stack under the given name.
     */
    protected void addFragment(@IdRes int containerId, @NonNull Fragment fragment, @Nullable String backStack)
    {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).addToBackStack(backStack).commit();
    }

    /**
     * Pops every screen above the first.
     */
    protected void goHome()
    {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Nullable
    private BaseFragment getTopScreen()
    {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; --i)
        {
            if (fragments.get(i) instanceof BaseFragment)
            {
                return (BaseFragment)fragments.get(i);
            }
        }
        return null;
    }
}
