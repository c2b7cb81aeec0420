/*
 * Pages a fixed list of views, with each view object also serving as its page's key.
 * instantiateItem adds a page's view to the ViewPager and returns it, and isViewFromObject matches
 * by identity. destroyItem removes the view, while the list keeps it for re-adding later.
 */
package jason.tiny.mir.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class JPageAdapter extends PagerAdapter {

	private List<View> jList = null;  

	public JPageAdapter(List<View> jList) {
		this.jList = jList;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(jList.get(position));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return jList.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(jList.get(position), 0);
		return jList.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, so restoreState has nothing to read back.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}
}
