/*
 * Shows a short version screen, prepares the database and then opens the login screen. onCreate
 * clears Constant.DO_DB_ON_CREATE before the first database access, so afterwards the flag tells
 * whether the database was just created. After a 500 ms delay, the posted task fills every table
 * on that first run, records the login day with addTime and starts Login. addTime keeps one Time
 * row per calendar day, and that row's count is the run of consecutive login days.
 */
package jason.tiny.mir.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import jason.tiny.mir.R;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.AchieveDAO;
import jason.tiny.mir.dao.BangleDAO;
import jason.tiny.mir.dao.ClothesDAO;
import jason.tiny.mir.dao.CureDAO;
import jason.tiny.mir.dao.HelmetDAO;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.dao.MapMonsterDAO;
import jason.tiny.mir.dao.NecklaceDAO;
import jason.tiny.mir.dao.OtherDAO;
import jason.tiny.mir.dao.RingDAO;
import jason.tiny.mir.dao.ShoesDAO;
import jason.tiny.mir.dao.SkillDAO;
import jason.tiny.mir.dao.TimeDAO;
import jason.tiny.mir.dao.WeaponDAO;
import jason.tiny.mir.login.Login;
import jason.tiny.mir.model.Time;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Splash will show the first interface, then login.
 * 
 * @see jason.tiny.mir.login.Login
 */
public class Splash extends Activity {
	/**
	 * Delay in ms before leaving the splash screen.
	 */
	private final int SPLASH_TIME = 500;
	private TextView jTextView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		jTextView = (TextView) findViewById(R.id.splashText);
		jTextView.setText("版本" + Constant.getAppInfo(getApplicationContext(), Constant.VERSION_NAME));
		Log.d("db_onCreate", Constant.DO_DB_ON_CREATE + "");
		// 打开数据库，首次运行时会建表; only a run that creates it sets the flag again.
		Constant.DO_DB_ON_CREATE = false;
		HeroDAO heroDao = new HeroDAO(this);
		// The count query opens the database, so by the next line the flag shows whether it was
		// just created.
		heroDao.getCount();
		heroDao.close();
		Log.d("db_onCreate", Constant.DO_DB_ON_CREATE + "");
		// 延时执行
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 跳转到下一个界面
				if (Constant.DO_DB_ON_CREATE) {
					// initTable must run before addTime, because it writes the first Time row that
					// addTime reads as the last login.
					initTable();
				}
				addTime();
				Intent intent = new Intent(Splash.this, Login.class);// 启动下一个界面
				Splash.this.startActivity(intent);
				// Finishing takes the splash off the back stack, so pressing back from Login does
				// not return here.
				Splash.this.finish();// 结束掉本activity
			}
		}, SPLASH_TIME);
	}

	/**
	 * addTime: 记录登录时间以及计算连续登录天数
	 * 
	 */
	public void addTime() {
		Calendar calendar = Calendar.getInstance();
		// Month is stored 1-based; the count of 0 is replaced in every branch below.
		Time time = new Time(0, calendar.get(Calendar.YEAR), calendar
				.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND), 0);
		TimeDAO timeDao = new TimeDAO(this);
		// Newest row, relying on ids running 1..n so that the count is the latest id.
		Time timeLast = timeDao.findById(timeDao.getCount());
		if (time.getYear() == timeLast.getYear()) {
			if (time.getMonth() == timeLast.getMonth()) {
				if (time.getDay() == timeLast.getDay() + 1) {// 当前日期与最后一日期相差1天
					time.setCount(timeLast.getCount() + 1);
				} else if (time.getDay() == timeLast.getDay()) {// 当前日期与最后一日期在同一天
					time.setCount(timeLast.getCount());
				} else {// 当前日期与最后一日期相差1天以上
					time.setCount(1);
				}
			} else if (time.getMonth() == timeLast.getMonth() + 1) {
				if (time.getDay() == 1) {// 当前日期在下个月的1号
					// Months 5, 7, 10 and 12 follow 30-day months, so day 30 was the previous
					// month's last day: a last login on day 30 of month 4 with count 3, then day 1
					// of month 5, gives 4.
					if (time.getMonth() == 5 || time.getMonth() == 7
							|| time.getMonth() == 10 || time.getMonth() == 12) {
						if (timeLast.getDay() == 30) {
							time.setCount(timeLast.getCount() + 1);
						} else {
							time.setCount(1);
						}
					} else if (time.getMonth() == 3) {// 3月1号，上个月为2月
						// February's last day continues the streak: the 29th in a leap year, else the 28th.
						if (timeLast.getDay() == (new GregorianCalendar().isLeapYear(time.getYear()) ? 29 : 28)) {
							time.setCount(timeLast.getCount() + 1);
						} else {
							time.setCount(1);
						}
					} else {
						// The months that reach here (2, 4, 6, 8, 9, 11) follow 31-day months;
						// month 1 never reaches here because within one year it is never the last
						// month plus one.
						if (timeLast.getDay() == 31) {
							time.setCount(timeLast.getCount() + 1);
						} else {
							time.setCount(1);
						}
					}
				} else {
					time.setCount(1);
				}
			} else {
				time.setCount(1);
			}
		} else if (time.getYear() == timeLast.getYear() + 1) {
			// A year change continues the run only from day 31 of month 12 to day 1 of month 1.
			if (time.getMonth() == 1 && time.getDay() == 1) {
				if (timeLast.getMonth() == 12 && timeLast.getDay() == 31) {
					time.setCount(timeLast.getCount() + 1);
				} else {
					time.setCount(1);
				}
			} else {
				time.setCount(1);
			}
		} else {
			// A gap of more than a year, or a clock set back to an earlier year, restarts the run
			// at 1.
			time.setCount(1);
		}
		// Only a new calendar day adds a row, so later logins on the same day keep the earlier row
		// and its time, which Mir's gift check measures against.
		if (time.getYear() != timeLast.getYear()
				|| time.getMonth() != timeLast.getMonth()
				|| time.getDay() != timeLast.getDay()) {
			timeDao.add(time);
		}
		Log.d("time", timeDao.findById(timeDao.getCount()).toString());
		timeDao.close();
	}

	/**
	 * initTable:初始化所有数据表 <br/>
	 * 
	 */
	private void initTable() {
		// Each DAO is opened, filled by init and closed before the next one is opened.
		WeaponDAO weaponDao = new WeaponDAO(this);
		weaponDao.init();
		weaponDao.close();

		HelmetDAO helmetDao = new HelmetDAO(this);
		helmetDao.init();
		helmetDao.close();

		NecklaceDAO necklaceDao = new NecklaceDAO(this);
		necklaceDao.init();
		necklaceDao.close();

		BangleDAO bangleDao = new BangleDAO(this);
		bangleDao.init();
		bangleDao.close();

		ClothesDAO clothesDao = new ClothesDAO(this);
		clothesDao.init();
		clothesDao.close();

		RingDAO ringDao = new RingDAO(this);
		ringDao.init();
		ringDao.close();

		ShoesDAO shoesDao = new ShoesDAO(this);
		shoesDao.init();
		shoesDao.close();

		SkillDAO skillDao = new SkillDAO(this);
		skillDao.init();
		skillDao.close();

		CureDAO cureDao = new CureDAO(this);
		cureDao.init();
		cureDao.close();

		OtherDAO otherDao = new OtherDAO(this);
		otherDao.init();
		otherDao.close();

		MapMonsterDAO mapMonsterDao = new MapMonsterDAO(this);
		mapMonsterDao.init();
		mapMonsterDao.close();

		AchieveDAO achieveDao = new AchieveDAO(this);
		achieveDao.init();
		achieveDao.close();

		TimeDAO timeDao = new TimeDAO(this);
		Calendar calendar = Calendar.getInstance();
		Time time = new Time(0, calendar.get(Calendar.YEAR), calendar
				.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND), 1);
		timeDao.add(time);
		Log.d("time", timeDao.findById(timeDao.getCount()).toString());
		timeDao.close();
		Log.d("init all tables", "succeed");
	}
}
