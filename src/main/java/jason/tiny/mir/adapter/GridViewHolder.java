/*
 * Holds the image view of one bag grid cell during getView.
 */
package jason.tiny.mir.adapter;

import android.widget.ImageView;

class GridViewHolder {
	public ImageView image = null;
}
