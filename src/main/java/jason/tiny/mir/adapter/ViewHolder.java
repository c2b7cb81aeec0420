/*
 * Holds the name, two description texts and image of one skill row.
 */
package jason.tiny.mir.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public TextView nameText = null;
	public TextView nowText = null;
	public TextView nextText = null;
	public ImageView image = null;
}
