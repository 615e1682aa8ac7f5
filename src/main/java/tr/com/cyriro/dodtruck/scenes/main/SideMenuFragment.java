/*
 * Inflates the side menu and turns a tap on any of its six entries into one onSideMenuSelect call
 * with that entry's position in ENTRY_IDS. The listener may be set before or after the view is
 * built, because each click reads it only when the tap happens. A tap with no listener set does
 * nothing.
 */
package tr.com.cyriro.dodtruck.scenes.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tr.com.cyriro.dodtruck.R;

/**
 * The side menu. Each entry's index in ENTRY_IDS is its MenuSelectListener item.
 */
public class SideMenuFragment extends Fragment
{
    /**
     * Order is the contract: moving an id changes the number its entry reports. For example,
     * menuAbout sits at index 2, so a tap on it sends 2, and menuClose at index 0 sends 0.
     */
    private static final int[] ENTRY_IDS = {R.id.menuClose, R.id.menuHome, R.id.menuAbout,
            R.id.menuTrustInSecondHand, R.id.menuAuthorizedDealers, R.id.menuContact};

    private MenuSelectListener menuSelectListener;

    public void setMenuSelectListener(MenuSelectListener menuSelectListener)
    {
        this.menuSelectListener = menuSelectListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_side_menu, container, false);
        for (int i = 0; i < ENTRY_IDS.length; i++)
        {
            // Copied into a final local so each anonymous listener captures its own index rather
            // than the loop variable.
            final int item = i;
            view.findViewById(ENTRY_IDS[i]).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Checked at click time, so setMenuSelectListener called after onCreateView
                    // still takes effect.
                    if (menuSelectListener != null)
                    {
                        menuSelectListener.onSideMenuSelect(item);
                    }
                }
            });
        }
        return view;
    }
}
