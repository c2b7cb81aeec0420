/*
 * Caches the five text views of one explore row for recycling.
 */
package jason.tiny.mir.adapter;

import android.widget.TextView;

class ListViewHolder {
	public TextView time = null;
	public TextView description = null;
	public TextView level = null;
	public TextView hp = null;
	public TextView mp = null;
}
