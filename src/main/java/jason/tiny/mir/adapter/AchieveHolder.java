/*
 * Caches the three text views of one achievement row for reuse.
 */
package jason.tiny.mir.adapter;

import android.widget.TextView;

class AchieveHolder {
	public TextView count = null;
	public TextView goal = null;
	public TextView reward = null;
}
