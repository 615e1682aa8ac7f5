/*
 * Shows the contact layout under a toolbar that the host activity sets up. onAttach takes the host
 * as a ToolbarListener. onViewCreated then titles the toolbar and passes it to initToolbar. The
 * toolbar's back button toggles the drawer through the same listener until onDetach drops it. The
 * screen leaves Back to the activity and does nothing when it comes back on top.
 */
package tr.com.cyriro.dodtruck.scenes.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tr.com.cyriro.dodtruck.R;
import tr.com.cyriro.dodtruck.scenes.base.BaseFragment;
import tr.com.cyriro.dodtruck.scenes.main.ToolbarListener;

/**
 * The dealer's contact details under the screens' toolbar.
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Non-null only between onAttach and onDetach.
     */
    private ToolbarListener toolbarListener;

    public static ContactFragment newInstance()
    {
        return new ContactFragment();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host activity must implement ToolbarListener or this cast throws.
        toolbarListener = (ToolbarListener)context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((TextView)toolbar.findViewById(R.id.toolbarTitle)).setText(R.string.contact);
        // Relies on onAttach having set the listener, which the fragment lifecycle runs before
        // onViewCreated.
        toolbarListener.initToolbar(toolbar);
        // onClick does not check which view was tapped, so any view given this listener toggles
        // the drawer.
        toolbar.findViewById(R.id.toolbarBack).setOnClickListener(this);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        toolbarListener = null;
    }

    @Override
    public void onClick(View view)
    {
        // Guards against a click arriving after onDetach has cleared the listener.
        if (toolbarListener != null)
        {
            toolbarListener.toggleDrawer();
        }
    }

    @Override
    public boolean onBackPressed()
    {
        // False lets BaseActivity run the default Back, which pops this screen off the back stack.
        return false;
    }

    @Override
    public void onScreen()
    {

    }
}
