package jason.tiny.mir.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/**
 * The host's part: replaces Robolectric's fake TabActivity shadow so that getTabHost() returns the
 * TabHost of the layout and tab content runs for real. It extends the host's Activity shadow, so
 * the Activity methods that one implements apply to the tab activity too.
 */
@Implements(TabActivity.class)
public class ShadowTabActivityHost extends ShadowEmbeddedActivity {
}
