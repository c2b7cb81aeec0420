// Stand-in for the ad SDK's update check, which no package registry serves: not the real SDK.
// There is no update server, so it shows nothing.
package cn.domob.android.ads;

import android.content.Context;

public class DomobUpdater {
	public static void checkUpdate(Context context, String publisherId) {
	}
}
