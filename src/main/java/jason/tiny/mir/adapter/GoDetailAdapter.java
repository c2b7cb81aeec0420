/*
 * Lists GoItemDetails entries, each row showing a description, a level, and HP and MP as current
 * over limit. The adapter keeps the caller's list by reference, so getCount and getView read its
 * size and entries afresh on each call. Rows are recycled through a DetailHolder kept in the
 * view's tag.
 */
package jason.tiny.mir.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jason.tiny.mir.R;
import jason.tiny.mir.explore.GoItemDetails;

import java.util.List;

public class GoDetailAdapter extends BaseAdapter {
	private LayoutInflater jLayoutInflater = null;
	private List<GoItemDetails> goItemDetailList = null;

	public GoDetailAdapter(List<GoItemDetails> goItemDetails, Context context) {
		this.goItemDetailList = goItemDetails;
		jLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ((goItemDetailList != null) ? goItemDetailList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return goItemDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailHolder jDetailHolder;
		// A null convertView means no row can be reused, so the layout is inflated and its four
		// text views are looked up once.
		if (convertView == null) {
			convertView = jLayoutInflater.inflate(R.layout.go_detail, null);
			jDetailHolder = new DetailHolder();
			jDetailHolder.description = (TextView) convertView
					.findViewById(R.id.go_detail_description);
			jDetailHolder.level = (TextView) convertView
					.findViewById(R.id.go_detail_level);
			jDetailHolder.hp = (TextView) convertView
					.findViewById(R.id.go_detail_hp);
			jDetailHolder.mp = (TextView) convertView
					.findViewById(R.id.go_detail_mp);
			convertView.setTag(jDetailHolder);
		} else {
			jDetailHolder = (DetailHolder) convertView.getTag();
		}
		jDetailHolder.description.setText(goItemDetailList.get(position)
				.getDescription());
		// For a level of 5 this shows "Lv.5 ". With hp 30 of 100 and mp 10 of 50, the next lines
		// show "HP:30/100 " and "MP:10/50".
		jDetailHolder.level.setText("Lv."+goItemDetailList.get(position).getLevel()+" ");
		jDetailHolder.hp.setText("HP:"+goItemDetailList.get(position)
				.getHp()+"/"+goItemDetailList.get(position)
				.getHpLimit()+" ");
		jDetailHolder.mp.setText("MP:"+goItemDetailList.get(position)
				.getMp()+"/"+goItemDetailList.get(position)
				.getMpLimit());
		return convertView;
	}
}
