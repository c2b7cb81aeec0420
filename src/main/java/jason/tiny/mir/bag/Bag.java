/*
 * Hosts two child activities, GoodsActivity and CureActivity, as the two pages of a ViewPager, by
 * starting them in a LocalActivityManager and using their decor views as page views. Tapping
 * either title text jumps to its page. Each page change slides a cursor image between the left and
 * right halves of the screen. Each time this screen resumes, it bumps Constant.bagCount and
 * broadcasts update_goods and update_cure so the pages can reload their contents.
 */
package jason.tiny.mir.bag;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import jason.tiny.mir.R;
import jason.tiny.mir.adapter.JPageAdapter;
import jason.tiny.mir.common.BaseActivity;
import jason.tiny.mir.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class Bag extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bag);
		
		// Created and given dispatchCreate before initViewPager, because getView starts the child
		// activities through this manager.
		jManager = new LocalActivityManager(this, true);
		jManager.dispatchCreate(savedInstanceState);
		// initImageView must run before initViewPager, because the page-change listener reads
		// offset and bmpW only once, when it is constructed.
		initImageView();
		initTextView();
		initViewPager();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The pages run in jManager, so they resume, pause and close with this screen.
		jManager.dispatchResume();
		// Incremented on every resume, including the first one right after onCreate.
		Constant.bagCount++;
		// 发送更新的广播
		updateUI(Constant.GOODS_ACTIVITY);
		updateUI(Constant.CURE_ACTIVITY);
	}

	@Override
	protected void onPause() {
		super.onPause();
		jManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		jManager.dispatchDestroy(isFinishing());
	}
	
	/**
	 * 更新界面
	 * @param index
	 */
	private void updateUI(int index) {
		switch (index) {
		// Each action string must match the receiving page's filter; CureActivity registers for
		// update_cure.
		case Constant.GOODS_ACTIVITY:
			Intent intentGoods = new Intent();
			intentGoods.setAction("update_goods");
			sendBroadcast(intentGoods);
			break;
		case Constant.CURE_ACTIVITY:
			Intent intentCure = new Intent();
			intentCure.setAction("update_cure");
			sendBroadcast(intentCure);
		}
	}
	
	private void initViewPager() {
		jPager = (ViewPager) findViewById(R.id.bagViewPager);
		
		jList = new ArrayList<View>();
		jList.add(getView(getString(R.string.goods), new Intent(this, GoodsActivity.class)));
		jList.add(getView(getString(R.string.cure), new Intent(this, CureActivity.class)));
		
		jPageAdapter = new JPageAdapter(jList);
		jPager.setAdapter(jPageAdapter);
		jPager.setCurrentItem(0);
		jPager.setOnPageChangeListener(new JOnPageChangeListener());	
	}
	
	/**
	 * The id is the page's title string and names the child inside jManager; the window's decor
	 * view becomes the page.
	 */
	public View getView(String id, Intent intent) {
		return jManager.startActivity(id, intent).getDecorView();
	}
	
	private void initTextView() {
		TextView jTextView1 = (TextView) findViewById(R.id.bagTitle1);
		TextView jTextView2 = (TextView) findViewById(R.id.bagTitle2);
		// Indices 0 and 1 follow the order in which initViewPager added the goods and cure pages.
		jTextView1.setOnClickListener(new JOnClickListener(0));
		jTextView2.setOnClickListener(new JOnClickListener(1));
	}
	
	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.bagCursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.title).getWidth();
		//get screen width
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the cursor in the left half; for example, screenW 720 and bmpW 120 give (360 -
		// 120) / 2 = 120.
		offset = (screenW/2 -bmpW)/2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
		cursor.setMaxWidth(bmpW);
	}
	
	public class JOnClickListener implements View.OnClickListener {
		private int index = 0;
			
		public JOnClickListener(int position) {
			index = position;
		}
			
		@Override
		public void onClick(View v) {
			jPager.setCurrentItem(index);
		}
			
	}
		
	public class JOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance from the left cursor position to the right one; with offset 120 and bmpW 120
		 * this is 360, half of a 720-pixel screen.
		 */
		int one = offset * 2 + bmpW;
			
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

		@Override
		public void onPageScrollStateChanged(int state) { }
			
		@Override
		public void onPageSelected(int index) {
			Animation animation = null;
			switch (index) {
			case 0:
				animation = new TranslateAnimation(one, 0, 0, 0);
				break;
			case 1:
				animation = new TranslateAnimation(0, one, 0, 0);
				break;
			}
			// fillAfter keeps the cursor at the animation's end position after the 100 ms run,
			// since the animation does not move the view itself.
			animation.setFillAfter(true);
			animation.setDuration(100);
			cursor.startAnimation(animation);
		}	
	}

	private JPageAdapter jPageAdapter;
	// 管理器
	private LocalActivityManager jManager = null;
	private ImageView cursor = null;	// 游标
	private int offset = 0;
	private int bmpW = 0;
	private ViewPager jPager = null;
	private List<View> jList = null;
}
