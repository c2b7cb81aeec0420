/*
 * Fills a grid with one image per name in the array given to the constructor. Each name is wrapped
 * in a GridViewItem. getView turns that name into a bitmap through Constant.getRawResByName when
 * the cell is drawn.
 */
package jason.tiny.mir.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import jason.tiny.mir.R;
import jason.tiny.mir.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class BagGridViewAdapter extends BaseAdapter {
	List<GridViewItem> itemList = null;
	private LayoutInflater jLayoutInflater = null;
	private Context context = null;

	/**
	 * image must not be null, and its order sets the grid positions, so image[0] becomes position
	 * 0.
	 */
	public BagGridViewAdapter(String[] image, Context context) {
		this.context = context;
		itemList = new ArrayList<GridViewItem>();
		jLayoutInflater = LayoutInflater.from(context);
		for (int i = 0; i < image.length; i++) {
			GridViewItem gridViewItem = new GridViewItem(image[i]);
			itemList.add(gridViewItem);
		}
	}

	@Override
	public int getCount() {
		return ((itemList != null) ? itemList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new cell and loads its bitmap again, whatever convertView holds,
		// so no holder is kept as a tag.
		GridViewHolder jGridViewHolder = new GridViewHolder();
		convertView = jLayoutInflater.inflate(R.layout.bag_grid_view, null);
		jGridViewHolder.image = (ImageView) convertView
				.findViewById(R.id.bagImage);
		jGridViewHolder.image.setImageBitmap(Constant.getRawResByName(context,
				itemList.get(position).getImage()));
		return convertView;
	}

}
