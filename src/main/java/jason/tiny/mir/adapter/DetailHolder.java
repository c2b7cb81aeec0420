/*
 * Caches the four text views of one go detail row.
 */
package jason.tiny.mir.adapter;

import android.widget.TextView;

class DetailHolder {
	public TextView description = null;
	public TextView level = null;
	public TextView hp = null;
	public TextView mp = null;
}
