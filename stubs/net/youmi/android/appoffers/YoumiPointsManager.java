// Stand-in for the offers SDK, which no package registry serves: not the real SDK. It keeps the
// points balance in the app's SharedPreferences; nothing in the app adds points there.
package net.youmi.android.appoffers;

import android.content.Context;

public class YoumiPointsManager {
	public static final String PREFS = "offer_points";
	public static final String POINTS = "points";

	public static int queryPoints(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(POINTS, 0);
	}
}
