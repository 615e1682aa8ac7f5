/*
 * Defines the side-menu item codes 0 through 5 and a source-retained IntDef, so lint limits
 * onSideMenuSelect arguments to those codes.
 */
package tr.com.cyriro.dodtruck.scenes.main;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MenuSelectListener
{
    int CLOSE_DRAWER = 0;
    int HOME_SCREEN = 1;
    int ABOUT = 2;
    int TRUST_IN_SECOND_HAND = 3;
    int AUTHORIZED_DEALERS = 4;
    int CONTACT = 5;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CLOSE_DRAWER, HOME_SCREEN, ABOUT, TRUST_IN_SECOND_HAND, AUTHORIZED_DEALERS, CONTACT})
    @interface DodTruckMenuItem
    {

    }

    void onSideMenuSelect(@DodTruckMenuItem int item);
}
