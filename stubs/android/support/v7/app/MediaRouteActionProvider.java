/*
 * Stand-in for mediarouter-v7's cast button provider (device routing; mediarouter-v7 is not served).
 * Usable as a menu item's actionProviderClass; with no routes to offer, its item stays hidden.
 */
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.view.View;

public class MediaRouteActionProvider extends ActionProvider {
    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean overridesItemVisibility() {
        return true;
    }

    @Override
    public boolean isVisible() {
        // Always hidden in this stub. The real provider shows its item once routes exist.
        return false;
    }
}
