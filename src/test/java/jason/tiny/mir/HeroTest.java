/*
 * Tests creating heroes, logging in and the main tabbed screen. Heroes are added through the real
 * form via Play.addHero, and the results are checked both in the UI and in the tables through the
 * DAOs. Other tests cover the daily login bonus (after rewriting table_time), turning offer points
 * kept in shared preferences into coins, how each tab's page manager resumes and destroys its
 * pages, the back-key exit hint, and the options menu.
 */
package jason.tiny.mir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import jason.tiny.mir.common.About;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.AchieveDAO;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HeroAchieveDAO;
import jason.tiny.mir.dao.HeroCureDAO;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.dao.HeroSkillDAO;
import jason.tiny.mir.dao.JSQLiteHelper;
import jason.tiny.mir.host.Host;
import jason.tiny.mir.login.AddNewHero;
import jason.tiny.mir.login.Login;
import jason.tiny.mir.main.Mir;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.status.Status;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeroTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Number of stored heroes, read through a DAO that is closed at once.
	 */
	private int heroes() {
		HeroDAO dao = new HeroDAO(app);
		int n = dao.getCount();
		dao.close();
		return n;
	}

	@Test
	public void newHeroIsListedAndOpensMir() {
		Login login = (Login) Host.start();
		// With no hero stored, Login toasts no_hero on start.
		assertEquals(app.getString(R.string.no_hero), ShadowToast.getTextOfLatestToast());

		AddNewHero add = Play.addHero(login, "Robin", R.id.sex_boy, R.id.role_zhan);
		assertTrue(add.isFinishing());
		assertTrue(add.findViewById(R.id.add_name) == null);
		// Login is resumed so its list shows the hero just added.
		Host.resume(login);

		ListView list = (ListView) login.findViewById(R.id.loginListView);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Robin", ((TextView) row.findViewById(R.id.loginHeroName)).getText().toString());
		String attr = ((TextView) row.findViewById(R.id.loginHeroSimpleAttr)).getText().toString();
		// The summary line holds the role text, the sex text and the level 1.
		assertTrue(attr, attr.contains("战士") && attr.contains("男") && attr.contains("1"));

		// Picking the hero sets the static HERO_ID and HERO_ROLE and opens Mir with four tabs. The
		// first tab holds the viewPager, and the first-run toast is shown.
		Mir mir = Play.pick(login, 0);
		assertEquals(1, Constant.HERO_ID);
		assertEquals("战士", Constant.HERO_ROLE);
		assertEquals(4, mir.getTabHost().getTabWidget().getTabCount());
		assertTrue(mir.getTabHost().getCurrentView().findViewById(R.id.viewPager) != null);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.firstRun)));
	}

	@Test
	public void eachRoleAndSexGetsItsStarterKit() {
		Login login = (Login) Host.start();
		// Three sex and role pairs. Heroes get ids 1 to 3 in creation order, and the loop relies
		// on that to look each one up.
		int[][] picks = { { R.id.sex_boy, R.id.role_zhan }, { R.id.sex_girl, R.id.role_fa },
				{ R.id.sex_girl, R.id.role_chi } };
		String[] images = { "zhanboy", "fagirl", "chigirl" };
		String[] roles = { "战士", "法师", "刺客" };
		// Every new hero gets one HeroAchieve row per catalog achievement.
		AchieveDAO achieveDao = new AchieveDAO(app);
		int achievements = achieveDao.getAll().size();
		achieveDao.close();
		for (int i = 0; i < picks.length; i++) {
			Play.addHero(login, "h" + i, picks[i][0], picks[i][1]);
			HeroDAO heroDao = new HeroDAO(app);
			Hero hero = heroDao.findById(i + 1);
			heroDao.close();
			assertEquals(images[i], hero.getImageAddress());
			assertEquals(roles[i], hero.getRole());
			assertTrue(hero.getHpLimit() > 0 && hero.getHeroSTR() + hero.getHeroINT() > 0);

			GoodsDAO goodsDao = new GoodsDAO(app);
			int tickets = 0;
			// Starter kit: five goods, three of the ticket type and the rest matching the hero's
			// role. It also includes four cure rows, and skill 0 has plus 1 while skill 1 has plus
			// 0.
			for (Goods g : goodsDao.getByHeroId(i + 1)) {
				tickets += g.getType().equals("幸运转盘券") ? 1 : 0;
				if (!g.getType().equals("幸运转盘券")) {
					assertEquals(roles[i], g.getRole());
				}
			}
			assertEquals(5, goodsDao.getByHeroId(i + 1).size());
			goodsDao.close();
			assertEquals(3, tickets);
			HeroCureDAO cureDao = new HeroCureDAO(app);
			assertEquals(4, cureDao.getByHeroId(i + 1).size());
			cureDao.close();
			HeroAchieveDAO heroAchieveDao = new HeroAchieveDAO(app);
			assertEquals(achievements, heroAchieveDao.getByHeroId(i + 1).size());
			heroAchieveDao.close();
			HeroSkillDAO skillDao = new HeroSkillDAO(app);
			assertEquals(1, skillDao.getByHeroId(i + 1).get(0).getPlus());
			assertEquals(0, skillDao.getByHeroId(i + 1).get(1).getPlus());
			skillDao.close();
		}
		assertEquals(3, heroes());
	}

	@Test
	public void incompleteFormOrFullRosterStoresNothing() {
		Login login = (Login) Host.start();
		// A blank name, a missing role and a missing sex are each refused with add_error, and
		// nothing is stored.
		Play.addHero(login, "", R.id.sex_boy, R.id.role_zhan);
		assertEquals(app.getString(R.string.add_error), ShadowToast.getTextOfLatestToast());
		Play.addHero(login, "Robin", R.id.sex_boy, 0);
		assertEquals(app.getString(R.string.add_error), ShadowToast.getTextOfLatestToast());
		AddNewHero form = Play.addHero(login, "Robin", 0, R.id.role_fa);
		assertEquals(app.getString(R.string.add_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, heroes());
		// The form is back as it was filled in: picking the missing sex saves the hero.
		assertEquals("Robin", Play.text(form.getWindow().getDecorView(), R.id.add_name));
		form.findViewById(R.id.sex_girl).performClick();
		form.findViewById(R.id.add_yes).performClick();
		Host.idle(100);
		assertTrue(form.isFinishing());
		assertEquals(1, heroes());

		// HERO_LIMIT is a mutable static, so it is lowered to 1 here and restored in finally;
		// later tests see the normal limit even if this check fails.
		int limit = Constant.HERO_LIMIT;
		Constant.HERO_LIMIT = 1;
		try {
			Play.addHero(login, "two", R.id.sex_girl, R.id.role_chi);
			assertEquals(app.getString(R.string.hero_limit) + 1, ShadowToast.getTextOfLatestToast());
			assertEquals(1, heroes());
		} finally {
			Constant.HERO_LIMIT = limit;
		}

		// Cancelling the form also stores nothing.
		login.findViewById(R.id.login_add).performClick();
		AddNewHero add = (AddNewHero) Host.next();
		add.findViewById(R.id.add_no).performClick();
		assertTrue(add.isFinishing());
		assertEquals(1, heroes());
	}

	@Test
	public void firstLoginOfTheDayGivesTwoTickets() {
		Login login = (Login) Host.start();
		Play.addHero(login, "Robin", R.id.sex_boy, R.id.role_zhan);
		Host.resume(login);
		Calendar now = Calendar.getInstance();
		// The table_time row gets the current hour, minute and second before the hero is picked.
		ContentValues v = new ContentValues();
		v.put("hour", now.get(Calendar.HOUR_OF_DAY));
		v.put("min", now.get(Calendar.MINUTE));
		v.put("sec", now.get(Calendar.SECOND));
		new JSQLiteHelper(app).getWritableDatabase().update("table_time", v, null, null);

		Play.pick(login, 0);
		GoodsDAO goodsDao = new GoodsDAO(app);
		// The hero now holds 7 goods: the 5 starters plus 2. The 7th has the ticket name with
		// suffix 1, and the toast names it too.
		assertEquals(7, goodsDao.getByHeroId(1).size());
		assertEquals("幸运转盘券1", goodsDao.getByHeroId(1).get(6).getGoodsName());
		goodsDao.close();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("幸运转盘券1"));
	}

	@Test
	public void offerPointsBecomeCoinsOnce() {
		Mir mir = Play.enter(R.id.role_fa);
		int coins = Hero.getInstance().getCoin();
		// Thirty offer points are put in preferences. Two resumes still add only 30 coins, so the
		// points are paid once.
		app.getSharedPreferences(YoumiPointsManager.PREFS, 0).edit()
				.putInt(YoumiPointsManager.POINTS, 30).commit();
		Host.resume(mir);
		Host.resume(mir);
		assertEquals(coins + 30, Play.saved().getCoin());
	}

	@Test
	public void tabPagesResumePauseAndCloseWithTheirScreen() {
		Mir mir = Play.enter(R.id.role_zhan);
		// Each screen's manager runs one page at a time: the last one it started.
		int[] titles = { R.string.skill, R.string.cure, R.string.forge, R.string.achievement };
		// The page of each of the first four tabs, in tab order; opening the next tab's page must
		// leave the previous one not resumed.
		Activity[] pages = new Activity[titles.length];
		for (int i = 0; i < titles.length; i++) {
			pages[i] = Play.page(Play.tab(mir, i), titles[i]);
			assertTrue(pages[i].isResumed());
			assertTrue(i == 0 || !pages[i - 1].isResumed());
		}
		// Closing Mir destroys every page it hosted.
		mir.finish();
		Host.close(mir);
		for (Activity page : pages) {
			assertTrue(page.isDestroyed());
		}
	}

	@Test
	public void backOnceShowsTheExitHint() {
		Login login = (Login) Host.start();
		// A single back press shows the double-exit hint and does not finish, on Login and on Mir
		// alike.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.doubleExit), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		Mir mir = Play.enter(R.id.role_chi);
		mir.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.doubleExit), ShadowToast.getTextOfLatestToast());
		assertFalse(mir.isFinishing());
	}

	@Test
	public void menuOpensAboutAndExitClosesEveryScreen() {
		Mir mir = Play.enter(R.id.role_zhan);
		Status status = Play.tab(mir, 0);

		// Menu item 2 opens About with its version text, and item 3 finishes both the Status tab
		// and Mir.
		shadowOf(status).clickMenuItem(1);
		shadowOf(status).clickMenuItem(2);
		Activity about = Host.next();
		assertTrue(about instanceof About);
		assertEquals("版本1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

		shadowOf(status).clickMenuItem(3);
		Host.idle(0);
		assertTrue(status.isFinishing());
		assertTrue(mir.isFinishing());
	}
}
