/*
 * Robolectric tests that drive the bag screens through the Play and Host helpers. Each test enters
 * the game as one role, opens the bag tab, taps grid cells and popup buttons, and then checks the
 * outcome through DAOs and the Hero singleton. They cover the equipping rules, selling for half
 * the price, potion use capped at the HP limit, and the wheel that a ticket opens, with the reward
 * for each slot and levelling up from wheel experience.
 */
package jason.tiny.mir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.util.List;

import jason.tiny.mir.bag.CureActivity;
import jason.tiny.mir.bag.GoodsActivity;
import jason.tiny.mir.bag.WheelActivity;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HeroCureDAO;
import jason.tiny.mir.host.Host;
import jason.tiny.mir.main.Mir;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.model.HeroCure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BagTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Inserts a goods row straight through the DAO. The grid shows it only after updateGoods
	 * reloads.
	 */
	private void give(Goods g) {
		GoodsDAO dao = new GoodsDAO(app);
		dao.add(g);
		dao.close();
	}

	@Test
	public void goodsAreEquippedWhenRoleSexLevelAndSlotAllow() {
		Mir mir = Play.enter(R.id.role_zhan);
		GoodsActivity goods = Play.page(Play.tab(mir, 1), R.string.goods);
		GridView grid = (GridView) goods.findViewById(R.id.goodsGridView);
		// The grid has 20 cells. Tapping the last one gives no popup, so that cell is empty.
		assertEquals(20, grid.getAdapter().getCount());
		assertEquals(null, Play.tap(goods, R.id.goodsGridView, 19));

		View popup = Play.tap(goods, R.id.goodsGridView, 0);
		assertEquals("新手铁剑", Play.text(popup, R.id.goods_name));
		// Using the first item marks goods id 1 as used and sets the HERO_WEAPON flag. That worn
		// weapon is what makes the next weapon fail with equ_exist.
		popup.findViewById(R.id.bag_goods_button_use).performClick();
		assertEquals(Constant.USED, new GoodsDAO(app).findById(1).getUsed());
		assertTrue(Constant.HERO_WEAPON);

		// Each added weapon fails one rule, in the order of expected. The first matches the hero's
		// sex, so only the worn weapon blocks it. The second has the wrong role, the third the
		// wrong sex, and the fourth is a different weapon that fails on level.
		Goods other = Play.weapon("铁剑");
		other.setSex(Hero.getInstance().getSex());
		give(other);
		Goods mage = Play.weapon("铁剑");
		mage.setRole(Constant.FA);
		give(mage);
		Goods girl = Play.weapon("铁剑");
		girl.setSex(Constant.GIRL);
		give(girl);
		Goods high = Play.weapon("青芒");
		high.setSex(Hero.getInstance().getSex());
		give(high);
		goods.updateGoods();
		// Counted after the four additions, so they are taken to sit at indexes before-4 to
		// before-1.
		int before = Play.goods(Constant.UNUSED).size();

		String[] expected = { "equ_exist", "role_error", "sex_error", "level_error" };
		for (int i = 0; i < expected.length; i++) {
			Play.tap(goods, R.id.goodsGridView, before - 4 + i).findViewById(R.id.bag_goods_button_use).performClick();
			// The expected toast is looked up by resource name, so each entry of expected must be
			// a string resource name.
			assertEquals(app.getString(app.getResources().getIdentifier(expected[i], "string", app.getPackageName())),
					ShadowToast.getTextOfLatestToast());
		}
		// Refused uses leave every item in the unused list.
		assertEquals(before, Play.goods(Constant.UNUSED).size());
	}

	@Test
	public void twoBanglesFitAThirdDoesNot() {
		Mir mir = Play.enter(R.id.role_zhan);
		GoodsActivity goods = Play.page(Play.tab(mir, 1), R.string.goods);
		// Level 10 keeps the level check from blocking the bangles, so the third one can only fail
		// on the slot limit.
		Hero.getInstance().setLevel(10);
		jason.tiny.mir.dao.BangleDAO bangleDao = new jason.tiny.mir.dao.BangleDAO(app);
		GoodsDAO dao = new GoodsDAO(app);
		for (int i = 0; i < 3; i++) {
			Goods g = dao.generate(bangleDao.findByName("强力手镯"));
			g.setSex(Hero.getInstance().getSex());
			dao.add(g);
		}
		dao.close();
		bangleDao.close();
		goods.updateGoods();
		for (int i = 0; i < 3; i++) {
			// Each pass taps the last unused item, which is still one of the new bangles. After
			// two are worn, the third gets equ_exist.
			Play.tap(goods, R.id.goodsGridView, Play.goods(Constant.UNUSED).size() - 1).findViewById(R.id.bag_goods_button_use)
					.performClick();
		}
		assertEquals(app.getString(R.string.equ_exist), ShadowToast.getTextOfLatestToast());
		GoodsDAO check = new GoodsDAO(app);
		assertEquals(2, check.getByHeroIdUsed(Constant.HERO_ID, Constant.USED).size());
		check.close();
	}

	@Test
	public void sellingGoodsPaysHalfThePrice() {
		Mir mir = Play.enter(R.id.role_fa);
		GoodsActivity goods = Play.page(Play.tab(mir, 1), R.string.goods);
		int coins = Hero.getInstance().getCoin();
		Goods first = Play.goods(Constant.UNUSED).get(0);
		Play.tap(goods, R.id.goodsGridView, 0).findViewById(R.id.bag_goods_button_sale).performClick();

		// Half the price by integer division: a price of 25 pays 12 coins. Play.saved shows that
		// the coins were stored.
		assertEquals(coins + first.getPrice() / 2, Play.saved().getCoin());
		// The sold item leaves index 0 of the unused list.
		assertFalse(Play.goods(Constant.UNUSED).get(0).getGoodsId() == first.getGoodsId());
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals(first.getGoodsName(), Play.text(toast, R.id.sellName));
	}

	private List<HeroCure> potions() {
		HeroCureDAO dao = new HeroCureDAO(app);
		List<HeroCure> list = dao.getByHeroId(Constant.HERO_ID);
		dao.close();
		return list;
	}

	@Test
	public void potionsHealUpToTheLimitOrSellForHalf() {
		Mir mir = Play.enter(R.id.role_chi);
		CureActivity cure = Play.page(Play.tab(mir, 1), R.string.cure);
		GridView grid = (GridView) cure.findViewById(R.id.cureGridView);
		// The potion grid has one cell per potion slot of the hero, and cell 9 is empty.
		assertEquals(Hero.getInstance().getCureNumber(), grid.getAdapter().getCount());
		assertEquals(null, Play.tap(cure, R.id.cureGridView, 9));

		Hero hero = Hero.getInstance();
		// Index 4 of the attribute list is used as the HP limit.
		int hpLimit = Constant.getAttr(mir).get(4);
		hero.setHpNow(1);
		HeroCure first = potions().get(0);
		assertTrue(first.getHp() > 0);
		Play.tap(cure, R.id.cureGridView, 0).findViewById(R.id.bag_cure_button_use).performClick();
		// Healing stops at the limit: from 1 HP, a 30-HP potion with a limit of 25 ends at 25, not
		// 31.
		assertEquals(Math.min(1 + first.getHp(), hpLimit), hero.getHpNow());
		// Using a potion removes it, leaving 3.
		assertEquals(3, potions().size());

		hero.setHpNow(hpLimit - 1);
		Play.tap(cure, R.id.cureGridView, 1).findViewById(R.id.bag_cure_button_use).performClick();
		// With HP one below the limit, the potion still ends exactly at the limit.
		assertEquals(hpLimit, Play.saved().getHpNow());

		int coins = hero.getCoin();
		HeroCure next = potions().get(0);
		Play.tap(cure, R.id.cureGridView, 0).findViewById(R.id.bag_cure_button_sale).performClick();
		assertEquals(coins + next.getPrice() / 2, Play.saved().getCoin());
		// After two uses and one sale, one potion is left.
		assertEquals(1, potions().size());
	}

	/** Flings across the wheel from (x1, y1) to (x2, y2). */
	private static void fling(View wheel, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		// Four moves 10 ms apart place the finger at each fifth of the path, and the up event
		// lands at 50 ms, so the view sees a quick, steady swipe.
		for (int i = 1; i <= 4; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	private WheelActivity openWheel(Mir mir) {
		GoodsActivity goods = Play.page(Play.tab(mir, 1), R.string.goods);
		int tickets = Play.goods(Constant.UNUSED).size();
		// Grid index 2 is taken to be a wheel ticket. Using it consumes it and starts
		// WheelActivity, which Host.next returns.
		Play.tap(goods, R.id.goodsGridView, 2).findViewById(R.id.bag_goods_button_use).performClick();
		assertEquals(tickets - 1, Play.goods(Constant.UNUSED).size());
		Activity wheel = Host.next();
		assertTrue(wheel instanceof WheelActivity);
		return (WheelActivity) wheel;
	}

	@Test
	public void ticketOpensTheWheelWhichPaysTheSlotItStopsOn() {
		Mir mir = Play.enter(R.id.role_zhan);
		WheelActivity wheel = openWheel(mir);
		View view = wheel.findViewById(R.id.wheelView);
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f - 100;
		// Across the top of the wheel: rightwards turns clockwise, which does not spin it.
		fling(view, x - 100, y, x + 100, y);
		// Runs 10 seconds of main-looper time, long enough for any spin to slow down and stop.
		Host.idle(10000);
		assertFalse(wheel.isFinishing());
		// -1 means no slot has been won, and the wheel stays open.
		assertEquals(-1, WheelActivity.selected);

		Hero hero = Hero.getInstance();
		int coins = hero.getCoin();
		int exp = hero.getExp();
		int potions = potions().size();
		int goods = Play.goods(Constant.UNUSED).size();
		// Leftward across the top spins the wheel. When it stops, the activity finishes with a
		// slot from 0 to 7.
		fling(view, x + 100, y, x - 100, y);
		Host.idle(10000);
		assertTrue(wheel.isFinishing());
		int selected = WheelActivity.selected;
		assertTrue(selected >= 0 && selected < 8);
		// choiceNum holds the amount each slot pays, read by reflection.
		int[] amounts = ReflectionHelpers.getField(wheel, "choiceNum");
		// The reward is checked only after close, so it is expected to be paid while the activity
		// shuts down.
		Host.close(wheel);

		hero = Play.saved();
		// Slots 0 and 6 pay coins; 1, 4 and 7 pay experience; 2 and 3 pay a potion; 5 pays an
		// item.
		switch (selected) {
		case 0:
		case 6:
			assertEquals(coins + amounts[selected], hero.getCoin());
			break;
		case 1:
		case 4:
		case 7:
			// A level-up changes exp in another way, so either outcome passes.
			assertTrue(hero.getLevel() > 1 || hero.getExp() == exp + amounts[selected]);
			break;
		case 2:
		case 3:
			assertEquals(potions + 1, potions().size());
			break;
		default:
			assertEquals(goods + 1, Play.goods(Constant.UNUSED).size());
		}
	}

	@Test
	public void backTwiceClosesTheWheelWithoutReward() {
		Mir mir = Play.enter(R.id.role_fa);
		WheelActivity wheel = openWheel(mir);
		int coins = Hero.getInstance().getCoin();
		int goods = Play.goods(Constant.UNUSED).size();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		wheel.dispatchKeyEvent(back);
		assertEquals(app.getString(R.string.doubleExit), ShadowToast.getTextOfLatestToast());
		assertFalse(wheel.isFinishing());
		wheel.dispatchKeyEvent(back);
		assertTrue(wheel.isFinishing());
		Host.close(wheel);
		assertEquals(coins, Hero.getInstance().getCoin());
		assertEquals(goods, Play.goods(Constant.UNUSED).size());
		// Backing out pays nothing: coins, goods and the four potions are unchanged.
		assertEquals(4, potions().size());
	}

	@Test
	public void wheelPaysCoinsExpPotionOrEquipment() {
		Mir mir = Play.enter(R.id.role_chi);
		Hero hero = Hero.getInstance();
		// selected is set directly before finish, so each reward path runs without a spin. Before
		// slot 3, the potion capacity is set to the current count, which fills the potion bag.
		int[] slots = { 6, 7, 2, 5, 3 };
		for (int slot : slots) {
			if (slot == 3) {
				hero.setCureNumber(potions().size());
			}
			int coins = hero.getCoin();
			int level = hero.getLevel();
			int exp = hero.getExp();
			int potions = potions().size();
			int goods = Play.goods(Constant.UNUSED).size();
			WheelActivity wheel = openWheel(mir);
			int[] amounts = ReflectionHelpers.getField(wheel, "choiceNum");
			// Overwrites whatever the wheel set, so the forced slot decides the reward paid while
			// the wheel closes.
			WheelActivity.selected = slot;
			wheel.finish();
			Host.close(wheel);
			switch (slot) {
			case 6:
				assertEquals(coins + amounts[6], hero.getCoin());
				break;
			case 7:
				assertTrue(hero.getLevel() > level || hero.getExp() == exp + amounts[7]);
				break;
			case 2:
				assertEquals(potions + 1, potions().size());
				break;
			case 5:
				// openWheel used one ticket and slot 5 adds one item, so the unused count comes
				// back to where it was.
				assertEquals(goods, Play.goods(Constant.UNUSED).size());
				break;
			default:
				// With the potion bag full, slot 3 adds nothing and shows lessCure.
				assertEquals(potions, potions().size());
				assertEquals(app.getString(R.string.lessCure), ShadowToast.getTextOfLatestToast());
			}
		}
	}

	@Test
	public void wheelExpRaisesLevelsPastTheTable() {
		Mir mir = Play.enter(R.id.role_zhan);
		WheelActivity wheel = openWheel(mir);
		// Pays 0 coins and 1000 experience in one call, enough to pass several level thresholds.
		wheel.getCoinExp(0, 1000);
		Hero hero = Play.saved();
		// From level 1: 200, 300 and 400 are passed, leaving 100 below 600.
		assertEquals(4, hero.getLevel());
		assertEquals(100, hero.getExp());
	}
}
