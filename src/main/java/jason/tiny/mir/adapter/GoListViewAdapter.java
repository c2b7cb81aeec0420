/*
 * Lists GoItem entries for the explore screen, each row showing a time, a description, a level,
 * and HP and MP as current over limit. The list is held by reference, so entries added to it
 * appear the next time the view asks the adapter. A ListViewHolder kept in each row's tag lets
 * recycled rows skip findViewById.
 */
package jason.tiny.mir.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jason.tiny.mir.R;
import jason.tiny.mir.explore.GoItem;

import java.util.List;

/**
 * 探索页面中动态的listView适配器
 */
public class GoListViewAdapter extends BaseAdapter{

	private LayoutInflater jLayoutInflater = null;
	private List<GoItem> goItemList = null;
	
	public GoListViewAdapter(List<GoItem> goItemList,
							Context context){
		this.goItemList = goItemList;
		jLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return ((goItemList!=null)?goItemList.size():0);
	}

	@Override
	public Object getItem(int position) {
		return goItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder jListViewHolder;
		// Fresh rows get their five text views looked up and cached; reused rows take the cached
		// holder from their tag.
		if(convertView == null){
			convertView  = jLayoutInflater.inflate(R.layout.go_listview, null);
			jListViewHolder = new ListViewHolder();
			jListViewHolder.time = (TextView) convertView
					.findViewById(R.id.goitem_time);
			jListViewHolder.description = (TextView) convertView
					.findViewById(R.id.goitem_description);
			jListViewHolder.level = (TextView) convertView
					.findViewById(R.id.goitem_level);
			jListViewHolder.hp = (TextView) convertView
					.findViewById(R.id.goitem_hp);
			jListViewHolder.mp = (TextView) convertView
					.findViewById(R.id.goitem_mp);
			convertView.setTag(jListViewHolder);
		} else {
			jListViewHolder = (ListViewHolder) convertView.getTag();
		}
		// The time text ends with a space. hp 30 with limit 100 shows as "HP:30/100 ", and mp 10
		// with limit 50 shows as "MP:10/50".
		jListViewHolder.time.setText(goItemList.get(position).getTime()+" ");
		jListViewHolder.description.setText(goItemList.get(position).getDescription());
	    jListViewHolder.level.setText("Lv."+goItemList.get(position).getLevel()+" ");
		jListViewHolder.hp.setText("HP:"+goItemList.get(position).getHp()+"/"+
				goItemList.get(position).getHpLimit()+" ");
		jListViewHolder.mp.setText("MP:"+goItemList.get(position).getMp()+"/"+
				goItemList.get(position).getMpLimit());
		return convertView;
	}
}
