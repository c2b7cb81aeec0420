/*
 * Lists skills from four parallel arrays of names, current and next descriptions and image names,
 * each entry packed into an Item in the constructor. getView builds a new row on every call. It
 * fills the three text views and loads the bitmap through Constant.getRawResByName.
 */
package jason.tiny.mir.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jason.tiny.mir.R;
import jason.tiny.mir.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class SkillListViewAdapter extends BaseAdapter {
	private List<Item> itemList = null;
	private LayoutInflater jLayoutInflater = null;
	private Context context = null;

	public SkillListViewAdapter(String[] name, String[] now, String[] next,
			String[] image, Context context) {
		this.context = context;
		itemList = new ArrayList<Item>();
		jLayoutInflater = LayoutInflater.from(context);

		// The length of now sets the row count. name, next and image must be at least as long, or
		// the loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < now.length; i++) {
			Item item = new Item(name[i], now[i], next[i], image[i]);
			itemList.add(item);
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
		// The holder is only a local here: nothing is stored in a tag and convertView is replaced,
		// so each call inflates the row and loads the image again.
		ViewHolder jViewHolder = new ViewHolder();
		convertView = jLayoutInflater.inflate(R.layout.skill_listview, null);
		jViewHolder.nameText = (TextView) convertView
				.findViewById(R.id.skillName);
		jViewHolder.nowText = (TextView) convertView
				.findViewById(R.id.skillNowDescription);
		jViewHolder.nextText = (TextView) convertView
				.findViewById(R.id.skillNextDescription);
		jViewHolder.image = (ImageView) convertView
				.findViewById(R.id.skillImageView);
		jViewHolder.nameText.setText(itemList.get(position).getName());
		jViewHolder.nowText.setText(itemList.get(position).getNow());
		jViewHolder.nextText.setText(itemList.get(position).getNext());
		jViewHolder.image.setImageBitmap(Constant.getRawResByName(context,
				itemList.get(position).getImage()));
		return convertView;
	}

}
