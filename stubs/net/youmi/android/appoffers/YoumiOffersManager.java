// Stand-in for the offers SDK, which no package registry serves: not the real SDK. There is no
// offers server, so the status check always reports a failed connection and no offer wall shows.
package net.youmi.android.appoffers;

import android.content.Context;

public class YoumiOffersManager {
	public static void init(Context context, String appId, String appSecret) {
	}

	public static void checkStatus(Context context, CheckStatusNotifier notifier) {
		notifier.onCheckStatusConnectionFailed(context);
	}

	public static void showOffers(Context context, int type) {
	}
}
