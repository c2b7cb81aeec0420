/*
 * Lists heroes on the login screen from three parallel arrays of names, short attribute texts and
 * image names. All rows are built in the constructor, each with its bitmap loaded once. getView
 * and getItem hand back those prebuilt views by position, so convertView is never used.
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

public class LoginListViewAdapter extends BaseAdapter{
	private View[] itemViews;
	
	private Context context;
	
	/**
	 * heroSimpleAttr and heroImage must be at least as long as heroName, which sets the row count.
	 */
	public LoginListViewAdapter(String[] heroName,String[] heroSimpleAttr,
								String[] heroImage,Context context){
		itemViews = new View[heroName.length];
		
		// context must be set before the loop, because makeItemView reads it for the inflater and
		// the bitmap.
		this.context = context;
		
		for (int i = 0; i < itemViews.length; i++){
			itemViews[i] = makeItemView(heroName[i],heroSimpleAttr[i],heroImage[i]);
		}
	}

	private View makeItemView(String heroName,
							  String heroSimpleAttr,
							  String heroImage) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View itemView = inflater.inflate(R.layout.login_listview, null);
		
		TextView name = (TextView) itemView.findViewById(R.id.loginHeroName);
		name.setText(heroName);
		TextView simpleAttr = (TextView)itemView.findViewById(R.id.loginHeroSimpleAttr);
		simpleAttr.setText(heroSimpleAttr);
		
		ImageView image = (ImageView) itemView.findViewById(R.id.loginHeroImageView);
    	image.setImageBitmap(Constant.getRawResByName(context, heroImage));
		
    	return itemView;
	}
	
	@Override
	public int getCount() {
		return ((itemViews!=null)?itemViews.length:0);
	}

	@Override
	public View getItem(int position) {
		return itemViews[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return itemViews[position];
	}

}
