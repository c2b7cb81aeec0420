/*
 * Shows two tab pages, Experience and Achievement, whose activities run inside a
 * LocalActivityManager and whose decor views become the pages of a ViewPager. Tapping a title
 * switches pages, and each page change slides a cursor image between two positions worked out from
 * the screen width and the title bitmap width. The activity's create, resume, pause and destroy
 * events are forwarded to the manager so the embedded pages follow this screen. Each resume also
 * bumps a shared counter in Constant and broadcasts "update_achieve" for the achievement page.
 */
package jason.tiny.mir.explore;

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

public class Explore extends BaseActivity {

	// 选卡管理器
	private LocalActivityManager jManager = null;
	// 选卡进度条
	private ImageView cursor = null;
	// 偏移量
	private int offset = 0;
	// 进度条宽度
	private int bmpW = 0;
	// 分页显示
	private ViewPager jPager = null;
	// 要分页页面的容器
	private List<View> jList = null;
	// 分页显示适配器
	private JPageAdapter jPageAdapter;

	// 分页显示页面下标
	private final int EXPERIENCE = 0;
	/**
	 * Page indexes; they must match the order pages are added to jList in initViewPager.
	 */
	private final int ACHIEVEMENT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explore);

		// The manager must exist before initViewPager, since getView starts each page through it;
		// dispatchCreate passes the saved state on to the embedded activities.
		jManager = new LocalActivityManager(this, true);
		jManager.dispatchCreate(savedInstanceState);

		// initImageView must run before initViewPager, because the page-change listener computes
		// its target from offset and bmpW when it is constructed.
		initImageView();
		initTextView();
		initViewPager();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The pages run in jManager, so they resume, pause and close with this screen.
		jManager.dispatchResume();

		// Static counter in Constant, raised once per resume of this screen.
		Constant.exploreCount += 1;

		updateUI(EXPERIENCE);
		updateUI(ACHIEVEMENT);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the embedded activities are being finished along
		// with this one.
		jManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		jManager.dispatchDestroy(isFinishing());
	}

	/**
	 * 刷新页面数据
	 * 
	 * @param index 页面下标
	 */
	private void updateUI(int index) {
		switch (index) {
		// Nothing is refreshed for the experience page.
		case EXPERIENCE:

			break;
		case ACHIEVEMENT:
			// The achievement page is told to refresh through a broadcast with action
			// "update_achieve" rather than a direct call.
			Intent intent = new Intent();
			intent.setAction("update_achieve");
			sendBroadcast(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化分页显示
	 */
	private void initViewPager() {
		jPager = (ViewPager) findViewById(R.id.exploreViewPager);
		jList = new ArrayList<View>();
		// 添加要滑动的页面
		jList.add(getView(getString(R.string.experience), new Intent(this,
				Experience.class)));
		jList.add(getView(getString(R.string.achievement), new Intent(this,
				Achievement.class)));

		// 创建适配器
		jPageAdapter = new JPageAdapter(jList);
		// 绑定适配器
		jPager.setAdapter(jPageAdapter);

		// 默认为经历页面
		jPager.setCurrentItem(EXPERIENCE);
		// 设置监听
		jPager.setOnPageChangeListener(new JOnPageChangeListener());
	}

	/**
	 * 生成要切换页面
	 * 
	 * @param id 页面标识
	 * @param intent 页面对应的Intent
	 * @return 页面视图
	 */
	public View getView(String id, Intent intent) {
		// The id is the key the manager files the started activity under; only its decor view is
		// returned for the pager.
		return jManager.startActivity(id, intent).getDecorView();
	}

	/**
	 * 初始化文本选卡
	 */
	private void initTextView() {
		TextView jTextView1 = (TextView) findViewById(R.id.exploreTitle1);
		TextView jTextView2 = (TextView) findViewById(R.id.exploreTitle2);

		jTextView1.setOnClickListener(new JOnClickListener(EXPERIENCE));
		jTextView2.setOnClickListener(new JOnClickListener(ACHIEVEMENT));
	}

	/**
	 * 初始化图片选卡
	 */
	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.exploreCursor);

		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.title)
				.getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		// Centers the cursor under the first half-screen tab: a 480-pixel screen and 100-pixel
		// bitmap give (240 - 100) / 2 = 70.
		offset = (screenW / 2 - bmpW) / 2;

		// 构造一个变换矩阵
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
		cursor.setMaxWidth(bmpW);
	}

	/**
	 * 点击选卡事件
	 */
	public class JOnClickListener implements View.OnClickListener {

		// 被点击的下标
		private int index = 0;

		public JOnClickListener(int i) {
			index = i;
		}

		/**
		 * Only the pager is moved here; the pager then calls onPageSelected, which moves the
		 * cursor.
		 */
		@Override
		public void onClick(View v) {
			// 切换到被点击的页面
			jPager.setCurrentItem(index);
		}

	}

	/**
	 * 切换选卡事件
	 */
	public class JOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		// 下一个动画的目标位置
		int one = offset * 2 + bmpW;

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * The cursor shift is one = 2 * offset + bmpW, one half-screen width: with the numbers
		 * above, 2 * 70 + 100 = 240.
		 */
		public void onPageSelected(int index) {
			Animation animation = null;

			switch (index) {
			case EXPERIENCE:
				// 跳转到第0页
				animation = new TranslateAnimation(one, 0, 0, 0);
				break;
			case ACHIEVEMENT:
				// 跳转到第1页
				animation = new TranslateAnimation(0, one, 0, 0);
				break;
			default:
				break;
			}

			// 动画停留在当前位置
			animation.setFillAfter(true);
			// 设置动画时长
			animation.setDuration(100);
			cursor.startAnimation(animation);
		}

	}

}
