/*
 * Robolectric tests for the camp tab. The store sells potions and each goods category for coins,
 * and refuses when coins or bag room run out. The forge upgrades or resets the worn weapon behind
 * a confirm dialog and then a progress dialog. Checks go through the Play helpers, DAOs and the
 * saved hero.
 */
package jason.tiny.mir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;

import java.util.List;

import jason.tiny.mir.camp.Camp;
import jason.tiny.mir.camp.Forge;
import jason.tiny.mir.camp.Store;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HeroAchieveDAO;
import jason.tiny.mir.dao.HeroCureDAO;
import jason.tiny.mir.dao.WeaponDAO;
import jason.tiny.mir.host.Host;
import jason.tiny.mir.main.Mir;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.model.Weapon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CampTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Opens the category chooser and taps one entry in its popup.
	 */
	private void category(Store store, int id) {
		store.findViewById(R.id.selectLayout).performClick();
		Play.popup().findViewById(id).performClick();
	}

	/**
	 * Reads the stored hero, so each check sees what was saved.
	 */
	private int coins() {
		return Play.saved().getCoin();
	}

	@Test
	public void titlesAndSwipesSwitchStoreAndForge() {
		Camp camp = Play.tab(Play.enter(R.id.role_zhan), 2);
		Play.switchPages(camp, R.id.campViewPager, R.id.campTitle2, 1);
	}

	@Test
	public void storeSellsEachCategoryForCoins() {
		Camp camp = Play.tab(Play.enter(R.id.role_zhan), 2);
		Store store = Play.page(camp, R.string.store);
		// The store opens on the potion category.
		assertEquals(app.getString(R.string.cure), Play.text(store.getWindow().getDecorView(), R.id.selectText));

		// Enough coins that no purchase in the loop is refused for price.
		Hero.getInstance().setCoin(100000);
		int[] categories = { R.id.store_weapon, R.id.store_clothes, R.id.store_helmet, R.id.store_bangle,
				R.id.store_necklace, R.id.store_ring, R.id.store_shoes, R.id.store_other };
		int[] labels = { R.string.weapon, R.string.clothes, R.string.helmet, R.string.bangle,
				R.string.necklace, R.string.ring, R.string.shoes, R.string.other };
		for (int i = 0; i < categories.length; i++) {
			category(store, categories[i]);
			assertEquals(app.getString(labels[i]), Play.text(store.getWindow().getDecorView(), R.id.selectText));
			int before = Play.goods(Constant.UNUSED).size();
			int coins = Hero.getInstance().getCoin();
			View item = Play.tap(store, R.id.storeGridView, 0);
			String name = Play.text(item, R.id.store_goods_name);
			item.findViewById(R.id.store_goods_button_sale).performClick();
			List<Goods> bag = Play.goods(Constant.UNUSED);
			assertEquals(before + 1, bag.size());
			// The bought item is appended at the end of the bag, and the coins drop by exactly its
			// price.
			assertEquals(name, bag.get(bag.size() - 1).getGoodsName());
			assertEquals(coins - bag.get(bag.size() - 1).getPrice(), coins());
			assertEquals(name, Play.text(ShadowToast.getLatestToast().getView(), R.id.buyName));
		}

		category(store, R.id.store_cure);
		HeroCureDAO cureDao = new HeroCureDAO(app);
		int potions = cureDao.getByHeroId(Constant.HERO_ID).size();
		// Potions have their own buy button and go to the potion list, not the bag.
		Play.tap(store, R.id.storeGridView, 0).findViewById(R.id.store_cure_button_buy).performClick();
		assertEquals(potions + 1, cureDao.getByHeroId(Constant.HERO_ID).size());
		cureDao.close();
	}

	@Test
	public void storeRefusesWithoutCoinsOrRoom() {
		Camp camp = Play.tab(Play.enter(R.id.role_fa), 2);
		Store store = Play.page(camp, R.string.store);
		Hero hero = Hero.getInstance();
		// With no coins, both a potion and a weapon are refused with lessCoin.
		hero.setCoin(0);
		Play.tap(store, R.id.storeGridView, 0).findViewById(R.id.store_cure_button_buy).performClick();
		assertEquals(app.getString(R.string.lessCoin), ShadowToast.getTextOfLatestToast());
		category(store, R.id.store_weapon);
		Play.tap(store, R.id.storeGridView, 0).findViewById(R.id.store_goods_button_sale).performClick();
		assertEquals(app.getString(R.string.lessCoin), ShadowToast.getTextOfLatestToast());

		hero.setCoin(100000);
		// A capacity equal to the current count makes the bag full, so a purchase fails with
		// lessGoods even with coins. A potion capacity of 4 then gets lessCure.
		hero.setGoodsNumber(Play.goods(Constant.UNUSED).size());
		Play.tap(store, R.id.storeGridView, 0).findViewById(R.id.store_goods_button_sale).performClick();
		assertEquals(app.getString(R.string.lessGoods), ShadowToast.getTextOfLatestToast());
		hero.setCureNumber(4);
		category(store, R.id.store_cure);
		Play.tap(store, R.id.storeGridView, 0).findViewById(R.id.store_cure_button_buy).performClick();
		assertEquals(app.getString(R.string.lessCure), ShadowToast.getTextOfLatestToast());
		// Refused purchases leave the coins untouched.
		assertEquals(100000, hero.getCoin());

		store.findViewById(R.id.getMoreCoin).performClick();
		// The extra-coins button gets offerError here.
		assertEquals(app.getString(R.string.offerError), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Checks up to 100 times, sleeping 50 ms and running the main looper each time (about 5
	 * seconds at most), until the progress dialog closes. The test fails if it is still showing.
	 */
	private static void waitForProgress() throws InterruptedException {
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(50);
			Host.idle(0);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Confirms the latest alert and runs pending main-thread work, so the click takes effect
	 * before the next check.
	 */
	private static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);
	}

	/**
	 * The first used item, the only one these steps mark as worn.
	 */
	private Goods wornWeapon() {
		return Play.goods(Constant.USED).get(0);
	}

	@Test
	public void forgePlusAndResetTheWornWeapon() throws Exception {
		Mir mir = Play.enter(R.id.role_zhan);
		Camp camp = Play.tab(mir, 2);
		Forge forge = Play.page(camp, R.string.forge);
		forge.findViewById(R.id.forgeSelect).performClick();
		// With nothing worn, select shows selectError and plus shows select_first.
		assertEquals(app.getString(R.string.selectError),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		forge.findViewById(R.id.forgePlus).performClick();
		assertEquals(app.getString(R.string.select_first),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The first unused item is marked worn straight in the database, so the forge has a weapon
		// to select.
		Goods weapon = Play.goods(Constant.UNUSED).get(0);
		weapon.setUsed(Constant.USED);
		GoodsDAO goodsDao = new GoodsDAO(app);
		goodsDao.update(weapon);
		forge.findViewById(R.id.forgeSelect).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		forge.findViewById(R.id.forgeImage).performClick();
		assertEquals(weapon.getGoodsName(), Play.text(Play.popup(), R.id.forge_name));

		Hero hero = Hero.getInstance();
		// One coin short of the weapon's price, which is what a plus costs, so the confirm ends in
		// lessCoin.
		hero.setCoin(weapon.getPrice() - 1);
		forge.findViewById(R.id.forgePlus).performClick();
		yes();
		assertEquals(app.getString(R.string.lessCoin), ShadowToast.getTextOfLatestToast());

		hero.setCoin(10000);
		forge.findViewById(R.id.forgePlus).performClick();
		yes();
		waitForProgress();
		assertEquals(app.getString(R.string.plusDone), ShadowToast.getTextOfLatestToast());
		assertEquals(1, wornWeapon().getPlus());
		// A plus gives 5% more STR, truncated, plus 1: STR 30 becomes (int)31.5 + 1 = 32.
		assertEquals((int) (weapon.getGoodsSTR() * 1.05) + 1, wornWeapon().getGoodsSTR());
		assertEquals(10000 - weapon.getPrice(), coins());
		HeroAchieveDAO achieveDao = new HeroAchieveDAO(app);
		// The achievement at index 9 of the hero's list reaches 1 after one plus.
		assertEquals(1, achieveDao.getByHeroId(Constant.HERO_ID).get(9).getCountNow());
		achieveDao.close();

		forge.findViewById(R.id.forgeReset).performClick();
		yes();
		waitForProgress();
		assertEquals(app.getString(R.string.resetDone), ShadowToast.getTextOfLatestToast());
		WeaponDAO weaponDao = new WeaponDAO(app);
		Weapon base = weaponDao.findByName(weapon.getGoodsName());
		weaponDao.close();
		assertEquals(0, wornWeapon().getPlus());
		// A reset sets plus back to 0 and rolls STR between the base value and 125% of it. It also
		// costs the price, so coins fall by twice the price across both steps.
		assertTrue(wornWeapon().getGoodsSTR() >= base.getWeaponSTR()
				&& wornWeapon().getGoodsSTR() <= base.getWeaponSTR() * 1.25);
		assertEquals(10000 - 2 * weapon.getPrice(), coins());

		Goods top = wornWeapon();
		// At PLUS_LIMIT, plus is refused at once with plus_error and no confirm dialog.
		top.setPlus(Constant.PLUS_LIMIT);
		goodsDao.update(top);
		goodsDao.close();
		forge.findViewById(R.id.forgeSelect).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		forge.findViewById(R.id.forgePlus).performClick();
		assertEquals(app.getString(R.string.plus_error), ShadowToast.getTextOfLatestToast());

		// Resuming Mir clears the forge's selection, so reset asks for a selection again.
		Host.resume(mir);
		Host.idle(0);
		forge.findViewById(R.id.forgeReset).performClick();
		assertEquals(app.getString(R.string.select_first),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
