package jason.tiny.mir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.dao.WeaponDAO;
import jason.tiny.mir.host.Host;
import jason.tiny.mir.login.AddNewHero;
import jason.tiny.mir.login.Login;
import jason.tiny.mir.main.Mir;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Hero;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: plays the app from its start as a user would. */
class Play {
	/** Taps the add button on Login, fills the form and confirms; returns the AddNewHero screen. */
	static AddNewHero addHero(Login login, String name, int sexId, int roleId) {
		login.findViewById(R.id.login_add).performClick();
		AddNewHero add = (AddNewHero) Host.next();
		((EditText) add.findViewById(R.id.add_name)).setText(name);
		if (sexId != 0) {
			add.findViewById(sexId).performClick();
		}
		if (roleId != 0) {
			add.findViewById(roleId).performClick();
		}
		add.findViewById(R.id.add_yes).performClick();
		Host.idle(100);
		return add;
	}

	/** Taps the hero at position in Login's list. */
	static Mir pick(Login login, int position) {
		ListView list = (ListView) login.findViewById(R.id.loginListView);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return (Mir) Host.next();
	}

	/** Opens Mir's tab at index and returns the screen it shows. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T tab(Mir mir, int index) {
		mir.getTabHost().setCurrentTab(index);
		Host.idle(0);
		return (T) mir.getLocalActivityManager().getCurrentActivity();
	}

	/** The page of a tab's screen whose title is the string title. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T page(Activity screen, int title) {
		LocalActivityManager pages = ReflectionHelpers.getField(screen, "jManager");
		return (T) pages.getActivity(screen.getString(title));
	}

	/** The hero as stored in the database. */
	static Hero saved() {
		HeroDAO dao = new HeroDAO(RuntimeEnvironment.getApplication());
		Hero hero = dao.findById(Constant.HERO_ID);
		dao.close();
		return hero;
	}

	/** Taps the title of page index, then swipes back to the first page. */
	static void switchPages(Activity screen, int pagerId, int titleId, int index) {
		ViewPager pager = (ViewPager) screen.findViewById(pagerId);
		screen.findViewById(titleId).performClick();
		assertEquals(index, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(0, pager.getCurrentItem());
	}

	/** From a fresh start: one hero of this role, then Mir for that hero. */
	static Mir enter(int roleId) {
		Login login = (Login) Host.start();
		AddNewHero add = addHero(login, "Robin", R.id.sex_boy, roleId);
		assertTrue(add.isFinishing());
		Host.resume(login);
		return pick(login, 0);
	}

	/** The popup's view, or null when none shows. */
	static View popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup.getContentView() : null;
	}

	/** Taps a cell of the grid; returns the popup's view, or null when none shows. */
	static View tap(Activity page, int gridId, int position) {
		GridView grid = (GridView) page.findViewById(gridId);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return popup();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The hero's goods, worn (Constant.USED) or in the bag (Constant.UNUSED). */
	static List<Goods> goods(int used) {
		GoodsDAO dao = new GoodsDAO(RuntimeEnvironment.getApplication());
		List<Goods> list = dao.getByHeroIdUsed(Constant.HERO_ID, used);
		dao.close();
		return list;
	}

	/** A new goods made from the weapon of this name. */
	static Goods weapon(String name) {
		WeaponDAO weaponDao = new WeaponDAO(RuntimeEnvironment.getApplication());
		GoodsDAO dao = new GoodsDAO(RuntimeEnvironment.getApplication());
		Goods g = dao.generate(weaponDao.findByName(name));
		weaponDao.close();
		dao.close();
		return g;
	}
}
