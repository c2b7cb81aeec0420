/*
 * Drives the exploration feature under Robolectric, mostly through the UI. Most tests create a
 * fresh hero through Play.enter and open the Experience page of tab 3. From there, go() picks map,
 * layer and time in three successive list dialogs and returns the Go screen that runs the
 * exploration. runToEnd then steps that run until Go's private finish flag is set. Go's private
 * state (finish, goItemList, trophy, Coin, restNum, Exp, jAsyncTask) is read or overwritten by
 * reflection, so results can be compared with what the DAOs and Play.saved find in the database.
 * The remaining tests call KeepService directly, claim an achievement, or switch pages.
 */
package jason.tiny.mir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.view.View;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HeroAchieveDAO;
import jason.tiny.mir.dao.HeroCureDAO;
import jason.tiny.mir.explore.Achievement;
import jason.tiny.mir.explore.Experience;
import jason.tiny.mir.explore.KeepService;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.HeroAchieve;
import jason.tiny.mir.model.HeroCure;
import jason.tiny.mir.explore.Explore;
import jason.tiny.mir.explore.Go;
import jason.tiny.mir.explore.GoItem;
import jason.tiny.mir.host.Host;
import jason.tiny.mir.main.Mir;
import jason.tiny.mir.model.Hero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	/**
	 * The test application, used to read string resources, open DAOs and reach the shadowed system
	 * services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Clicks a row of the most recently shown dialog, then calls Host.idle(0) so the click's
	 * follow-up work runs before the next choice is made.
	 */
	private static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Host.idle(0);
	}

	/** Picks map, layer and time on the Experience page; returns the Go screen it opens. */
	static Go go(Mir mir, int map, int layer, int time) {
		// Tab index 3 is the Explore screen, and Play.page fetches its page registered under the
		// experience title.
		Experience experience = Play.page(Play.<Explore>tab(mir, 3), R.string.experience);
		// The page's root layout is the first child of the content frame, and its second child is
		// the view that opens the map dialog.
		android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) experience
				.findViewById(android.R.id.content)).getChildAt(0);
		page.getChildAt(1).performClick();
		// The three dialogs come in this order: map, then layer, then time; go(mir, 0, 0, 3)
		// produces the run whose title the first test checks.
		choose(map);
		choose(layer);
		choose(time);
		return (Go) Host.next();
	}

	/** Lets the run's minutes pass until it ends. */
	static void runToEnd(Go go) throws InterruptedException {
		// Polls Go's private finish flag for up to 600 rounds. Each round sleeps 10 ms of real
		// time, for work off the main thread, and then calls Host.idle(1000).
		for (int i = 0; i < 600 && !(Boolean) ReflectionHelpers.getField(go, "finish"); i++) {
			Thread.sleep(10);
			Host.idle(1000);
		}
		// A last idle runs anything posted when the flag flipped, and the assertion fails the test
		// if 600 rounds were not enough.
		Host.idle(0);
		assertTrue((Boolean) ReflectionHelpers.getField(go, "finish"));
	}

	/**
	 * Counts detail lines across all log entries whose text ends with the monster-death string;
	 * the first test compares this total with achievement row 10.
	 */
	private int kills(List<GoItem> log) {
		int n = 0;
		String die = app.getString(R.string.monster_die);
		for (GoItem item : log) {
			for (jason.tiny.mir.explore.GoItemDetails d : item.getGoItemDetails()) {
				n += d.getDescription().endsWith(die) ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void runGoesFromMapChoiceToTheResult() throws Exception {
		Mir mir = Play.enter(R.id.role_zhan);
		// Coins before the run, so the payout can be checked as a difference at the end.
		int coins = Hero.getInstance().getCoin();
		Go go = go(mir, 0, 0, 3);
		assertTrue(((TextView) go.findViewById(R.id.go_title)).getText().toString().startsWith("迷雾森林1层60分钟探索"));
		// Starting the run also starts KeepService.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(KeepService.class.getName(), service.getComponent().getClassName());
		android.view.ViewGroup ads = (android.view.ViewGroup) go.findViewById(R.id.adcontainer);
		assertTrue(ads.getChildAt(0) instanceof cn.domob.android.ads.DomobAdView);
		// After the run ends, exactly one service connection has been unbound.
		runToEnd(go);
		// Bound when the run started, unbound when it ended.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

		List<GoItem> log = ReflectionHelpers.getField(go, "goItemList");
		// The last entry must be the go_end marker, and more than two entries means events were
		// logged before it.
		assertTrue(log.size() > 2);
		assertEquals(app.getString(R.string.go_end), log.get(log.size() - 1).getDescription());
		HeroAchieveDAO achieveDao = new HeroAchieveDAO(app);
		// Achievement row 10 of the hero must equal the number of kill lines in the log.
		assertEquals(kills(log), achieveDao.getByHeroId(Constant.HERO_ID).get(10).getCountNow());
		achieveDao.close();
		// The in-memory hero's HP has been written back to the database by the end of the run.
		assertEquals(Hero.getInstance().getHpNow(), Play.saved().getHpNow());
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(Constant.NOTIFICATION_ID));

		ListView list = (ListView) go.findViewById(R.id.Go_listView);
		// Tapping log row 1 opens a dialog whose title contains that entry's description and whose
		// list has one row per detail of the entry.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(details).getTitle().toString().contains(log.get(1).getDescription()));
		assertEquals(log.get(1).getGoItemDetails().size(), details.getListView().getAdapter().getCount());

		// Earned coins and trophies are read before the result dialog opens; its title must show
		// the same coin amount.
		int coin = ReflectionHelpers.getField(go, "Coin");
		List<Goods> trophies = ReflectionHelpers.getField(go, "trophy");
		int bag = bag();
		// Back on a finished run opens the result dialog instead of leaving the screen.
		go.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(result).getTitle().toString().contains(app.getString(R.string.coin) + coin));
		// With trophies, list item 1 is ticked so one trophy is kept.
		if (!trophies.isEmpty()) {
			shadowOf(result).clickOnItem(1);
		}
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		assertTrue(go.isFinishing());
		assertEquals(coins + coin, Play.saved().getCoin());
		// Either the bag grew by exactly the kept trophy, or the hero levelled up, which also puts
		// level-up tickets in the bag (see trophiesAreLimitedToTheFreeBagSlots).
		assertTrue(bag() == bag + (trophies.isEmpty() ? 0 : 1) || Play.saved().getLevel() > 1);
	}

	/**
	 * Bag size: the hero's goods marked UNUSED, read through a DAO that is closed right after the
	 * query.
	 */
	private int bag() {
		GoodsDAO dao = new GoodsDAO(app);
		int n = dao.getByHeroIdUsed(Constant.HERO_ID, Constant.UNUSED).size();
		dao.close();
		return n;
	}

	@Test
	public void mapAboveTheHerosLevelIsRefused() {
		Mir mir = Play.enter(R.id.role_fa);
		Experience experience = Play.page(Play.<Explore>tab(mir, 3), R.string.experience);
		((android.view.ViewGroup) ((android.view.ViewGroup) experience.findViewById(android.R.id.content))
				.getChildAt(0)).getChildAt(1).performClick();
		// Map 1 needs a higher level than a new hero has, so a toast gives the limit text followed
		// by 9 and no activity is started.
		choose(1);
		assertEquals(app.getString(R.string.levelLimit) + 9, ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void heroWithoutPotionsDiesAndTheRunEnds() throws Exception {
		Mir mir = Play.enter(R.id.role_zhan);
		// Removes every cure item the hero owns, so nothing can restore HP during the run.
		HeroCureDAO cureDao = new HeroCureDAO(app);
		for (HeroCure c : cureDao.getByHeroId(Constant.HERO_ID)) {
			cureDao.deleteById(c.getCureId());
		}
		cureDao.close();
		// HP 1 with zero STR and AGI lets the first fights kill the hero.
		Hero.getInstance().setHpNow(1);
		Hero.getInstance().setHeroSTR(0);
		Hero.getInstance().setHeroAGI(0);
		Go go = go(mir, 0, 0, 3);
		runToEnd(go);
		List<GoItem> log = ReflectionHelpers.getField(go, "goItemList");
		// Death is detected by a detail line equal to the die string, in any log entry.
		boolean died = false;
		for (GoItem item : log) {
			for (jason.tiny.mir.explore.GoItemDetails d : item.getGoItemDetails()) {
				died |= d.getDescription().equals(app.getString(R.string.die));
			}
		}
		assertTrue(died);
		// The death is saved as HP 0.
		assertEquals(0, Play.saved().getHpNow());
	}

	@Test
	public void shakeOrBackBeforeTheEndSendsTheRunToTheBackground() throws Exception {
		Mir mir = Play.enter(R.id.role_chi);
		// Time option 0 selects a different run length than the first test's option 3.
		Go go = go(mir, 0, 0, 0);
		runToEnd(go);
		// The run is first taken to its natural end, then finish is forced back to false so the
		// screen acts as if the run were still in progress.
		ReflectionHelpers.setField(go, "finish", false);
		// Menu mid-run only shows the shake hint toast.
		go.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(app.getString(R.string.shake), ShadowToast.getTextOfLatestToast());
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// onBack mid-run moves the task to the back and opens no dialog, since the latest dialog
		// is still the same one.
		go.onBack();
		assertTrue(shadowOf(go).isTaskMovedToBack());
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

		// Stopping the screen posts an ongoing notification whose intent reopens Go, and resuming
		// removes it.
		Host.pauseAndStop(go);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification n = shadowOf(nm).getNotification(Constant.NOTIFICATION_ID);
		assertTrue((n.flags & android.app.Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(Go.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		Host.resume(go);
		assertEquals(null, shadowOf(nm).getNotification(Constant.NOTIFICATION_ID));

		// With finish true again, two accelerometer readings are sent: one at rest, then one with
		// large x and y changes. Together they count as a shake and open a new dialog.
		ReflectionHelpers.setField(go, "finish", true);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 0, 0, 9.8f }).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 20, 5, 9.8f }).build());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != before);
	}

	/**
	 * A goods item made from the named weapon, with its role overridden so drops for another role
	 * can be tested.
	 */
	private static Goods drop(String name, String role) {
		Goods g = Play.weapon(name);
		g.setRole(role);
		return g;
	}

	@Test
	public void trophiesAreLimitedToTheFreeBagSlots() throws Exception {
		Mir mir = Play.enter(R.id.role_zhan);
		Go go = go(mir, 0, 0, 0);
		runToEnd(go);
		List<Goods> trophies = ReflectionHelpers.getField(go, "trophy");
		// The finished run's trophies are replaced by three hand-made drops, one of them for
		// another role.
		trophies.clear();
		trophies.add(drop("铁剑", Constant.ZHAN));
		trophies.add(drop("铁剑", Constant.FA));
		trophies.add(drop("青芒", Constant.ZHAN));
		// restNum 2 leaves two free bag slots, and Exp 1000 makes showResult level the hero up.
		ReflectionHelpers.setField(go, "restNum", 2);
		ReflectionHelpers.setField(go, "Exp", 1000);
		int bag = bag();
		go.showResult();
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = result.getListView();
		// The result list has four rows for three trophies, and row 2 mentions the INT stat.
		assertEquals(4, items.getAdapter().getCount());
		assertTrue(items.getAdapter().getItem(2).toString().contains(app.getString(R.string.INT)));

		// Row 0 cannot be ticked; tapping it only toasts the free-slot count, 2.
		shadowOf(result).clickOnItem(0);
		assertEquals(app.getString(R.string.bagRest) + 2 + app.getString(R.string.bagRest1),
				ShadowToast.getTextOfLatestToast());
		assertFalse(items.isItemChecked(0));
		shadowOf(result).clickOnItem(1);
		shadowOf(result).clickOnItem(2);
		shadowOf(result).clickOnItem(3);
		// Once rows 1 and 2 are ticked the two free slots are used, so row 3 stays unticked.
		assertFalse(items.isItemChecked(3));
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);

		// Two trophies, then two tickets for the level-up: 1000 exp passes 200, 300 and 400.
		assertEquals(bag + 4, bag());
		assertEquals(4, Play.saved().getLevel());
		// The experience left at level 4 is 1000 − 200 − 300 − 400 = 100.
		assertEquals(100, Play.saved().getExp());
	}

	@Test
	public void screenClosedMidRunUnbindsOnceAndTheRunStops() throws Exception {
		Mir mir = Play.enter(R.id.role_zhan);
		// The run's background work waits until the screen has closed.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		Go go = go(mir, 0, 0, 3);
		// The run's task is captured before the screen closes so its state can be checked
		// afterwards.
		android.os.AsyncTask<?, ?, ?> run = ReflectionHelpers.getField(go, "jAsyncTask");
		go.finish();
		Host.close(go);
		// Closing the screen unbinds KeepService once.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		// As on a phone, a destroyed screen's connections are gone, so unbinding again throws.
		shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
		// The paused background work runs only now. A second unbind would throw and fail the test,
		// and the task must end both cancelled and finished.
		background.runAll();
		Host.idle(0);
		assertTrue(run.isCancelled());
		assertEquals(android.os.AsyncTask.Status.FINISHED, run.getStatus());
	}

	@Test
	public void keepServiceHoldsAWakeLockWhileBound() {
		// The service is created without any Go screen. Binding acquires a wake lock and unbinding
		// releases it.
		ServiceController<KeepService> service = Robolectric.buildService(KeepService.class).create();
		service.get().onBind(new Intent());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		service.get().onUnbind(new Intent());
		assertFalse(lock.isHeld());
	}

	@Test
	public void reachedAchievementPaysAndSetsTheNextTarget() {
		Mir mir = Play.enter(R.id.role_fa);
		Explore explore = Play.tab(mir, 3);
		Achievement achievement = Play.page(explore, R.string.achievement);
		ListView list = (ListView) achievement.findViewById(R.id.achieveListView);
		// Seventeen achievements are listed. Row 0 is not yet reached, so tapping it shows the
		// not-finished message.
		assertEquals(17, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(app.getString(R.string.achieve_notfinish),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// 600 coins meets row 1's target, and updateUI redraws the list so the row shows the over
		// mark.
		Hero.getInstance().setCoin(600);
		achievement.updateUI();
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(app.getString(R.string.achieve_over),
				((TextView) row.findViewById(R.id.achieve_count)).getText().toString());
		list.performItemClick(row, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
		// Confirming pays 50 coins (600 to 650) and saves level 2. Row 1 then holds the next tier:
		// 1000 needed, 100 coins.
		assertEquals(650, Play.saved().getCoin());
		assertEquals(2, Play.saved().getLevel());
		HeroAchieveDAO dao = new HeroAchieveDAO(app);
		HeroAchieve next = dao.getByHeroId(Constant.HERO_ID).get(1);
		dao.close();
		assertEquals(1000, next.getCountNeed());
		assertEquals(100, next.getCoin());
	}

	@Test
	public void titlesAndSwipesSwitchExperienceAndAchievement() {
		Explore explore = Play.tab(Play.enter(R.id.role_zhan), 3);
		// Tapping the second title shows page 1, then setCurrentItem(0) returns to the first page.
		Play.switchPages(explore, R.id.exploreViewPager, R.id.exploreTitle2, 1);
	}
}
