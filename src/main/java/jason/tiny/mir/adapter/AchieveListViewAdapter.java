/*
 * Shows achievement rows from three parallel string arrays, one row per entry of count. getView
 * inflates a row layout once and caches its text views in an AchieveHolder stored as the view's
 * tag. It refills that holder whenever Android passes the row back for reuse.
 */
package jason.tiny.mir.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jason.tiny.mir.R;

public class AchieveListViewAdapter extends BaseAdapter {
	private String count[];
	private String goal[];
	private String reward[];
	private LayoutInflater jLayoutInflater = null;
	
	/**
	 * goal and reward must be at least as long as count, since getView indexes all three by the
	 * same position.
	 */
	public AchieveListViewAdapter(String count[],
			String goal[],String reward[],Context context){
		this.count = count;
		this.goal = goal;
		this.reward = reward;
		jLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ((count!=null)?count.length:0);
	}

	@Override
	public Object getItem(int position) {
		// Only the count text is returned; goal and reward are reached by position alone.
		return count[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AchieveHolder achieveHolder;
		if (convertView == null) {
			convertView = jLayoutInflater.inflate(R.layout.achieve_listview,
					null);
			achieveHolder = new AchieveHolder();
			achieveHolder.count = (TextView) convertView
					.findViewById(R.id.achieve_count);
			achieveHolder.goal = (TextView) convertView
					.findViewById(R.id.achieve_goal);
			achieveHolder.reward = (TextView) convertView
					.findViewById(R.id.achieve_reward);
			convertView.setTag(achieveHolder);
		} else {
			achieveHolder = (AchieveHolder) convertView.getTag();
		}
		achieveHolder.count.setText(count[position]);
		achieveHolder.goal.setText(goal[position]);
		achieveHolder.reward.setText(reward[position]);

		return convertView;
	}
}
