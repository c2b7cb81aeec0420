package jason.tiny.mir.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** The host's part: lets TabHost.TabSpec run its real code. */
@Implements(TabHost.TabSpec.class)
public class ShadowTabSpecHost {
}
