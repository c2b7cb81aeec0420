/*
 * Checks game formulas: Constant.calcPow, Constant.getAttr's mix of base stats, worn goods and
 * skill ratios, and the login-streak count kept in the time table. The streak tests write a past
 * login row through TimeDAO and start the app with Host.start. They then read the count of the row
 * that start added.
 */
package jason.tiny.mir;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Calendar;
import java.util.List;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HeroSkillDAO;
import jason.tiny.mir.dao.TimeDAO;
import jason.tiny.mir.host.Host;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.model.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void calcPowCompoundsPercentPerLevel() {
		assertEquals(162, Constant.calcPow(10, 5));
		// A zero rate leaves 100 after seven levels, and rate 10 over five levels gives 162.
		assertEquals(100, Constant.calcPow(0, 7));
	}

	/**
	 * Marks the first goods of the given type as worn and saves it, so only one item per type is
	 * worn.
	 */
	private void wear(String type) {
		GoodsDAO dao = new GoodsDAO(app);
		for (Goods g : dao.getByHeroId(Constant.HERO_ID)) {
			if (g.getType().equals(type)) {
				g.setUsed(Constant.USED);
				dao.update(g);
				break;
			}
		}
		dao.close();
	}

	private int ratio(int skill) {
		HeroSkillDAO dao = new HeroSkillDAO(app);
		int r = dao.getByHeroId(Constant.HERO_ID).get(skill).getRatio();
		dao.close();
		return r;
	}

	@Test
	public void getAttrPutsWornGoodsOnTheRolesMainStat() {
		Play.enter(R.id.role_fa);
		wear(Constant.WEAPON);
		wear(Constant.CLOTHES);
		Hero hero = Hero.getInstance();
		hero.setLevel(10);
		GoodsDAO dao = new GoodsDAO(app);
		List<Goods> worn = dao.getByHeroIdUsed(Constant.HERO_ID, Constant.USED);
		dao.close();
		// Worn goods are told apart by type, since the query's order is not relied on.
		Goods weapon = worn.get(0).getType().equals(Constant.WEAPON) ? worn.get(0) : worn.get(1);
		Goods clothes = worn.get(0) == weapon ? worn.get(1) : worn.get(0);

		List<Integer> attr = Constant.getAttr(app);
		// At level 10 each scaled stat uses the factor 162/100, and INT, VIT and HP also multiply
		// by the ratio percent of skills 5, 6 and 7. The weapon adds its INT and STR to the INT
		// result, the clothes add VIT, and AGI gets 10 × 2.
		assertEquals(hero.getHeroSTR() * 162 / 100, (int) attr.get(0));
		assertEquals(hero.getHeroINT() * 162 * ratio(5) / 10000 + weapon.getGoodsINT() + weapon.getGoodsSTR(),
				(int) attr.get(1));
		assertEquals(hero.getHeroVIT() * 162 * ratio(6) / 10000 + clothes.getGoodsVIT(), (int) attr.get(2));
		assertEquals(hero.getHeroAGI() + 10 * 2, (int) attr.get(3));
		assertEquals(hero.getHpLimit() * 162 * ratio(7) / 10000, (int) attr.get(4));
	}

	/** Writes a login row days before today, then starts the app; returns the new row's count. */
	private int loginAfter(int days, int count) {
		Calendar last = Calendar.getInstance();
		last.add(Calendar.DAY_OF_MONTH, -days);
		TimeDAO dao = new TimeDAO(app);
		// The row stores the month 1-based, hence +1, with a time of 8:00:00.
		dao.add(new Time(0, last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1,
				last.get(Calendar.DAY_OF_MONTH), 8, 0, 0, count));
		dao.close();
		Host.start();
		dao = new TimeDAO(app);
		// Starting the app adds a second row, id 2, whose count is the new streak.
		assertEquals(2, dao.getCount());
		int now = dao.findById(2).getCount();
		dao.close();
		return now;
	}

	@Test
	public void loginYesterdayContinuesTheStreak() {
		// Yesterday with count 3 continues to 4, while two days back resets to 1.
		assertEquals(4, loginAfter(1, 3));
	}

	@Test
	public void loginAfterAGapRestartsTheStreak() {
		assertEquals(1, loginAfter(2, 3));
	}
}
