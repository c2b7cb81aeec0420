/*
 * Hosts the game's four main screens as tabs and handles app-wide events around them. onCreate
 * builds the tabs, may give a daily login gift of two goods, and then calls initAD, which stores
 * the offer-points baseline in Constant.offerNum. onResume later turns any change in that points
 * total into hero coins. The status callback can switch Constant.openOffer on, and
 * dispatchKeyEvent needs two back presses within two seconds to exit.
 */
package jason.tiny.mir.main;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.domob.android.ads.DomobUpdater;

import jason.tiny.mir.R;
import jason.tiny.mir.bag.Bag;
import jason.tiny.mir.camp.Camp;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.dao.OtherDAO;
import jason.tiny.mir.dao.TimeDAO;
import jason.tiny.mir.explore.Explore;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.model.Other;
import jason.tiny.mir.model.Time;
import jason.tiny.mir.status.Status;

import java.util.Calendar;
import java.util.List;

import net.youmi.android.appoffers.CheckStatusNotifier;
import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

/**
 * Main Class. Use TabHost to control Tabs Switch.
 * 
 * @tag {@link Status},{@link Bag},{@link Camp},{@link Explore}
 */
public class Mir extends TabActivity implements CheckStatusNotifier {

	private TabHost jTabHost = null;
	/**
	 * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
	 * press always show the hint.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mir);
		initTabHost();
		// Constant.DO_DB_ON_CREATE is still true only in a run where Splash found the database
		// newly created, so the first-run hint shows just then.
		if (Constant.DO_DB_ON_CREATE) {
			Toast.makeText(this, R.string.firstRun, Toast.LENGTH_LONG).show();
		}
		GoodsDAO goodsDao = new GoodsDAO(this);
		// Free slots are capacity minus unused goods, and more than one is needed because two
		// items are added: capacity 20 with 18 unused leaves 2 > 1, so the gift goes ahead.
		Hero hero = Hero.getInstance();
		// 背包仍有空位且刚刚登录时，赠送两张好运轮
		if ((hero.getGoodsNumber() - goodsDao.getByHeroIdUsed(hero.getHeroId(),
				Constant.UNUSED).size()) > 1) {
			TimeDAO timeDao = new TimeDAO(this);
			// Reads the newest Time row, relying on ids running 1..n so that the row count is the
			// latest id.
			Time timeLast = timeDao.findById(timeDao.getCount());
			timeDao.close();
			Calendar calendar = Calendar.getInstance();
			// Splash writes a row only on the first login of a day, so this matches just that
			// login: less than five seconds after it, across a minute or hour as well.
			Calendar last = (Calendar) calendar.clone();
			// Stored months are 1-based and Calendar's are 0-based, hence the minus one; set
			// leaves the clone's milliseconds equal to now's, so the gap is counted in whole
			// seconds.
			last.set(timeLast.getYear(), timeLast.getMonth() - 1, timeLast.getDay(),
					timeLast.getHour(), timeLast.getMin(), timeLast.getSec());
			if (calendar.getTimeInMillis() - last.getTimeInMillis() < 5000) {
				OtherDAO otherDao = new OtherDAO(this);
				List<Other> lists = otherDao.getByLevelRange(
						1, hero.getLevel());
				otherDao.close();
				// Takes the last row of the range query, so at least one Other must exist between
				// level 1 and the hero's level.
				Other other = lists.get(lists.size() - 1);
				// Each generated item is added on its own, two in all.
				for (int i = 0; i < 2; i++) {
					goodsDao.add(goodsDao.generate(other));
				}
				Toast.makeText(
						this,
						"欢迎登录" + getString(R.string.app_name) + ",赠送两张"
								+ other.getOtherName() + ",祝你好运~",
						Toast.LENGTH_SHORT).show();
			}
		}
		goodsDao.close();
		// Android calls onResume after onCreate, so initAD sets the offer baseline before onResume
		// first compares against it.
		initAD();
	}

	public void initAD() {
		// 检测应用更新
		DomobUpdater.checkUpdate(this, "YOUR_DOMOB_PUBLISHER_ID");
		// 请务必调用该方法，对SDK进行初始化
		YoumiOffersManager.init(this, "YOUR_YOUMI_APP_ID",
				"YOUR_YOUMI_APP_SECRET");
		// 调用Check接口
		YoumiOffersManager.checkStatus(this, this);
		// The current points total becomes the baseline that onResume compares against.
		Constant.offerNum = YoumiPointsManager.queryPoints(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Points gained or spent since the baseline become coins one to one: baseline 100 and now
		// 130 adds 30 coins, while now 90 takes 10 away.
		int num = YoumiPointsManager.queryPoints(this) - Constant.offerNum;
		if (num != 0) {
			Hero hero = Hero.getInstance();
			HeroDAO heroDao = new HeroDAO(this);
			hero.setCoin(hero.getCoin() + num);
			// Saves the new coin total before the baseline moves.
			heroDao.update(hero);
			heroDao.close();
			// Moves the baseline up to the current total so the same points are not credited again
			// on the next resume.
			Constant.offerNum = YoumiPointsManager.queryPoints(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * TabHost init.
	 */
	public void initTabHost() {

		// Each tab gets its own inflated copy of the tab layout, since one view can have only one
		// parent and so cannot be the indicator of two tabs.
		RelativeLayout ly1 = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.tab, null);
		TextView tv1 = (TextView) ly1.findViewById(R.id.tabTextView);
		tv1.setText(R.string.status);
		RelativeLayout ly2 = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.tab, null);
		TextView tv2 = (TextView) ly2.findViewById(R.id.tabTextView);
		tv2.setText(R.string.bag);
		RelativeLayout ly3 = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.tab, null);
		TextView tv3 = (TextView) ly3.findViewById(R.id.tabTextView);
		tv3.setText(R.string.camp);
		RelativeLayout ly4 = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.tab, null);
		TextView tv4 = (TextView) ly4.findViewById(R.id.tabTextView);
		tv4.setText(R.string.explore);

		jTabHost = getTabHost();
		// Each tab's tag is its label string, and its content is a separate activity started by
		// intent, added in the order status, bag, camp, explore.
		jTabHost.addTab(jTabHost
				.newTabSpec(getString(R.string.status))
				.setIndicator(ly1)
				.setContent(new Intent(Mir.this, Status.class)));
		jTabHost.addTab(jTabHost
				.newTabSpec(getString(R.string.bag))
				.setIndicator(ly2)
				.setContent(new Intent(Mir.this, Bag.class)));
		jTabHost.addTab(jTabHost
				.newTabSpec(getString(R.string.camp))
				.setIndicator(ly3)
				.setContent(new Intent(Mir.this, Camp.class)));
		jTabHost.addTab(jTabHost
				.newTabSpec(getString(R.string.explore))
				.setIndicator(ly4)
				.setContent(new Intent(Mir.this,Explore.class)));
		jTabHost.setCurrentTabByTag("tab1");
	}

	/**
	 * dispatchKeyEvent:两秒内连按两次返回键退出程序 <br/>
	 * 
	 * @param event
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// More than two seconds since the hinted press counts as a first press: show the hint
			// and restart the window, so a second press 1.5 s later exits.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), R.string.doubleExit,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// finish alone would leave the process running; System.exit ends it.
				System.exit(0);
			}
			// Back key-down events are consumed whether or not the app exits; every other event
			// goes to the default dispatch.
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	@Override
	public void onCheckStatusConnectionFailed(Context context) {
	}

	@Override
	public void onCheckStatusResponse(Context context, boolean isAppInvalid,
			boolean isInTestMode, boolean isDeviceInvalid) {
		// Offers are switched on only when the app, test-mode and device checks all pass; nothing
		// in this class switches them off again.
		if (!isAppInvalid && !isInTestMode && !isDeviceInvalid) {
			try {
				Constant.openOffer = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
