// Stand-in for the offers SDK, which no package registry serves: not the real SDK.
package net.youmi.android.appoffers;

import android.content.Context;

/**
 * Receives the result of YoumiOffersManager.checkStatus.
 */
public interface CheckStatusNotifier {
	void onCheckStatusConnectionFailed(Context context);

	void onCheckStatusResponse(Context context, boolean isAppInvalid,
			boolean isInTestMode, boolean isDeviceInvalid);
}
