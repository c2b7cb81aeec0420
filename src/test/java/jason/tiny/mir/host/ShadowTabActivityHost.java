package jason.tiny.mir.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * The host's part: replaces Robolectric's fake TabActivity shadow so that getTabHost() returns the
 * TabHost of the layout and tab content runs for real.
 */
@Implements(TabActivity.class)
public class ShadowTabActivityHost extends ShadowActivityGroup {
}
