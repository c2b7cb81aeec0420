/*
 * Robolectric tests that drive the status screen's attribute, equipment and skill pages and the
 * hidden-code dialog, then check both the views and what the DAOs saved. Each test enters the game
 * with a role button through Play, picks a tab, and reads state back from the Hero.getInstance()
 * singleton and the database. State is changed directly on the singleton or through a DAO before a
 * page is refreshed or clicked. The main looper is then idled so that posted work runs before the
 * asserts.
 */
package jason.tiny.mir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HeroSkillDAO;
import jason.tiny.mir.host.Host;
import jason.tiny.mir.main.Mir;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.model.HeroSkill;
import jason.tiny.mir.status.Attribution;
import jason.tiny.mir.status.Equipment;
import jason.tiny.mir.status.SkillActivity;
import jason.tiny.mir.status.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads a view's text as a String; the cast throws ClassCastException if the id is not a
	 * TextView.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void titlesAndSwipesSwitchPages() {
		Status status = Play.tab(Play.enter(R.id.role_zhan), 0);
		Play.switchPages(status, R.id.viewPager, R.id.title3, 2);
		// The test takes a non-null animation on the cursor as its sign that switching pages moved
		// it.
		assertNotNull(status.findViewById(R.id.cursor).getAnimation());
	}

	@Test
	public void attributionShowsTheHeroFromGetAttr() {
		Status status = Play.tab(Play.enter(R.id.role_fa), 0);
		Attribution attribution = Play.page(status, R.string.attribution);
		// The list from getAttr is read by position: index 1 is expected on the INT line and index
		// 4 as the HP maximum.
		List<Integer> attr = Constant.getAttr(status);
		Hero hero = Hero.getInstance();
		assertEquals("Robin", text(attribution, R.id.heroname));
		assertEquals("男法师", text(attribution, R.id.role_sex));
		assertEquals(Constant.LEVEL[1] + "", text(attribution, R.id.exp_need_num));
		assertEquals(app.getString(R.string.INT) + " : " + attr.get(1), text(attribution, R.id.INT));
		assertEquals(app.getString(R.string.hp) + " : " + hero.getHpNow() + "/" + attr.get(4),
				text(attribution, R.id.hp));

		// setCoin changes only the singleton, so page 0 is refreshed and the looper idled before
		// the coin line is read.
		hero.setCoin(777);
		status.updateUI(0);
		Host.idle(0);
		assertEquals(app.getString(R.string.coin) + " : 777", text(attribution, R.id.coin));
	}

	/**
	 * Returns the first of the hero's goods whose type matches; with no match it throws an
	 * AssertionError carrying the type.
	 */
	private static Goods starter(String type) {
		GoodsDAO dao = new GoodsDAO(RuntimeEnvironment.getApplication());
		for (Goods g : dao.getByHeroId(Constant.HERO_ID)) {
			if (g.getType().equals(type)) {
				dao.close();
				return g;
			}
		}
		throw new AssertionError(type);
	}

	private static void save(Goods g) {
		GoodsDAO dao = new GoodsDAO(RuntimeEnvironment.getApplication());
		dao.update(g);
		dao.close();
	}

	@Test
	public void wornItemCanBeTakenOffUnlessTheBagIsFull() {
		Status status = Play.tab(Play.enter(R.id.role_zhan), 0);
		Goods weapon = starter(Constant.WEAPON);
		// The starter weapon is marked worn in the database, and page 1 is refreshed so the
		// equipment page reloads it: a worn slot hides its _t view, while the empty helmet slot
		// keeps it visible.
		weapon.setUsed(Constant.USED);
		save(weapon);
		status.updateUI(1);
		Host.idle(0);
		Equipment equipment = Play.page(status, R.string.equipment);
		assertEquals(View.GONE, equipment.findViewById(R.id.equ_weapon_t).getVisibility());
		assertEquals(View.VISIBLE, equipment.findViewById(R.id.equ_helmet_t).getVisibility());

		// Clicking an empty slot is expected to open no popup.
		equipment.findViewById(R.id.equ_helmet).performClick();
		assertNull(shadowOf(app).getLatestPopupWindow());

		GoodsDAO bag = new GoodsDAO(app);
		// The goods count is set to the number of unworn items, which the test expects to count as
		// a full bag: taking the weapon off is refused with bag_full and the weapon stays worn.
		Hero.getInstance().setGoodsNumber(bag.getByHeroIdUsed(Constant.HERO_ID, Constant.UNUSED).size());
		bag.close();
		equipment.findViewById(R.id.equ_weapon).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View view = popup.getContentView();
		assertEquals("新手铁剑", ((TextView) view.findViewById(R.id.Egoods_name)).getText().toString());
		view.findViewById(R.id.equ_unused).performClick();
		assertEquals(app.getString(R.string.bag_full), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, equipment.findViewById(R.id.equ_weapon_t).getVisibility());

		// With the count set to 20 the same click goes through, and afterwards no goods are stored
		// as worn.
		Hero.getInstance().setGoodsNumber(20);
		view.findViewById(R.id.equ_unused).performClick();
		assertEquals(View.VISIBLE, equipment.findViewById(R.id.equ_weapon_t).getVisibility());
		GoodsDAO dao = new GoodsDAO(app);
		assertEquals(0, dao.getByHeroIdUsed(Constant.HERO_ID, Constant.USED).size());
		dao.close();
	}

	private static HeroSkill skill(int position) {
		HeroSkillDAO dao = new HeroSkillDAO(RuntimeEnvironment.getApplication());
		HeroSkill s = dao.getByHeroId(Constant.HERO_ID).get(position);
		dao.close();
		return s;
	}

	/**
	 * Clicks the list row at position using a view built by the adapter, reads the confirm
	 * dialog's message, and presses the positive button only when yes is true. The message is
	 * captured before any press.
	 */
	private static String tapSkill(SkillActivity page, int position, boolean yes) {
		ListView list = (ListView) page.findViewById(R.id.skillListView);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		if (yes) {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Host.idle(0);
		}
		return message;
	}

	@Test
	public void skillRisesForItsPriceWithinItsLimits() {
		Status status = Play.tab(Play.enter(R.id.role_zhan), 0);
		SkillActivity page = Play.page(status, R.string.skill);
		HeroSkill first = skill(0);
		// The price index is plus + level - 1, so for example plus 0 at level 1 reads
		// SKILL_PRICE[0].
		int price = Constant.SKILL_PRICE[first.getPlus() + first.getLevel() - 1];

		// The confirm message holds the price; the starting coins are expected to fall short,
		// giving lessCoin and leaving plus unchanged.
		assertTrue(tapSkill(page, 0, true).contains(String.valueOf(price)));
		assertEquals(app.getString(R.string.lessCoin), ShadowToast.getTextOfLatestToast());
		assertEquals(first.getPlus(), skill(0).getPlus());

		// With price + 5 coins the raise adds one to plus, adds step to the ratio, and leaves 5
		// coins saved.
		Hero.getInstance().setCoin(price + 5);
		tapSkill(page, 0, true);
		assertEquals(first.getPlus() + 1, skill(0).getPlus());
		assertEquals(first.getRatio() + first.getStep(), skill(0).getRatio());
		assertEquals(5, Play.saved().getCoin());

		// The skill at row 6 follows another rule: its level rises by one and its ratio becomes
		// calcPow(plus + 1, step).
		HeroSkill vit = skill(6);
		Hero.getInstance().setCoin(1000);
		tapSkill(page, 6, true);
		assertEquals(Constant.calcPow(vit.getPlus() + 1, vit.getStep()), skill(6).getRatio());
		assertEquals(vit.getLevel() + 1, skill(6).getLevel());

		assertEquals(app.getString(R.string.skill_level_limit), tapSkill(page, 4, false));
		HeroSkill full = skill(0);
		full.setPlus(full.getPlusLimit());
		HeroSkillDAO dao = new HeroSkillDAO(app);
		dao.update(full);
		dao.close();
		// Once plus reaches its limit through the DAO, the dialog answers skill_full.
		assertEquals(app.getString(R.string.skill_full), tapSkill(page, 0, false));
	}

	@Test
	public void hiddenCodeGivesCoinsAndExp() {
		Mir mir = Play.enter(R.id.role_chi);
		// These counters are set and Mir is brought back to the front; the test expects this
		// resume to show the egg dialog, whose view is the EditText for the code.
		Constant.statusCount = 3;
		Constant.bagCount = 3;
		Constant.campCount = 2;
		Constant.exploreCount = 1;
		Host.resume(mir);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.egg), shadowOf(dialog).getTitle().toString());
		EditText code = (EditText) shadowOf(dialog).getView();
		code.setText("Robin");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);

		Hero hero = Play.saved();
		assertEquals(150, hero.getCoin());
		// 2000 exp from level 1: 200, 300, 400 and 600 are passed, 900 is not.
		assertEquals(5, hero.getLevel());
		// 2000 - (200 + 300 + 400 + 600) = 500 is the experience left over.
		assertEquals(500, hero.getExp());
		assertEquals(app.getString(R.string.levelUp), ShadowToast.getTextOfLatestToast());
	}
}
