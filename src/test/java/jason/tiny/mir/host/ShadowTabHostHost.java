package jason.tiny.mir.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** The host's part: lets TabHost run its real code instead of Robolectric's recording fake. */
@Implements(TabHost.class)
public class ShadowTabHostHost extends ShadowViewGroup {
}
