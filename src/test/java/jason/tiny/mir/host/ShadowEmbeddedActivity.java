package jason.tiny.mir.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: Robolectric's Activity shadow answers getParent() from a field of its own that
 * LocalActivityManager never sets. This one answers with the parent the framework gave the
 * activity, so the pages embedded in Status, Bag, Camp and Explore find their host; and an embedded
 * activity that finishes asks its parent to finish, as on a phone.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {
	@RealObject
	private Activity realActivity;

	@Implementation
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}

	@Implementation
	protected void finish() {
		super.finish();
		if (getParent() != null) {
			getParent().finishFromChild(realActivity);
		}
	}
}
