package jason.tiny.mir.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: turns off the SDK-sandbox check that makes LocalActivityManager.startActivity
 * fail on SDK 35, so the tabs' and pagers' embedded activities start.
 */
@Implements(className = "com.android.sdksandbox.flags.Flags", isInAndroidSdk = false)
public class ShadowSandboxFlags {
	@Implementation
	public static boolean sandboxActivitySdkBasedContext() {
		return false;
	}
}
