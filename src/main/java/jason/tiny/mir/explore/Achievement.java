/*
 * Shows the hero's achievements as a list, refreshes their progress from the game's stored data
 * and pays out rewards when a finished one is claimed. onCreate resets the ACHIEVE_TIME_IN record,
 * wires up the list click handler and then calls updateUI. updateUI rebuilds heroAchieveList and
 * the three parallel text arrays, writes each record back, and installs a new adapter. Tapping a
 * finished item opens a dialog whose confirm button runs JOnClickListener. That listener grants
 * coin and experience, raises the record's target and reward, saves it, and refreshes the list. An
 * "update_achieve" broadcast also triggers updateUI.
 */
package jason.tiny.mir.explore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import jason.tiny.mir.R;
import jason.tiny.mir.adapter.AchieveListViewAdapter;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HeroAchieveDAO;
import jason.tiny.mir.dao.HeroCureDAO;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.dao.HeroSkillDAO;
import jason.tiny.mir.dao.OtherDAO;
import jason.tiny.mir.dao.TimeDAO;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.model.HeroAchieve;
import jason.tiny.mir.model.HeroCure;
import jason.tiny.mir.model.HeroSkill;
import jason.tiny.mir.model.Other;
import jason.tiny.mir.model.Time;

import java.util.List;

public class Achievement extends Activity {

	/**
	 * List view backed by an AchieveListViewAdapter that updateUI rebuilds on every refresh.
	 */
	private ListView jListView;
	/**
	 * Progress text per achievement, index-aligned with goal, reward and heroAchieveList; updateUI
	 * sizes all four to the same length.
	 */
	private String[] count;
	private String[] goal;
	private String[] reward;
	/**
	 * Records read by the latest updateUI; click positions and JOnClickListener positions index
	 * into this list.
	 */
	private List<HeroAchieve> heroAchieveList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.achievement);

		// The receiver registered here must be unregistered in onDestroy, which is why both
		// methods reference the same jBroadcastReceiver field.
		IntentFilter jIntentFilter = new IntentFilter();
		jIntentFilter.addAction("update_achieve");
		registerReceiver(jBroadcastReceiver, jIntentFilter);

		// Every ACHIEVE_TIME_IN record is overwritten with progress 0/1 and a fixed reward each
		// time the activity is created, before updateUI reads the records back.
		HeroAchieveDAO heroAchieveDAO = new HeroAchieveDAO(this.getParent());
		List<HeroAchieve> heroAchieves = heroAchieveDAO
				.getByHeroId(Constant.HERO_ID);
		for (int i = 0; i < heroAchieves.size(); i++) {
			HeroAchieve heroAchieve = heroAchieves.get(i);
			switch (heroAchieve.getType()) {
			case Constant.ACHIEVE_TIME_IN:
				heroAchieve.setCountNow(0);
				heroAchieve.setCountNeed(1);
				heroAchieve.setCoin(5000);
				heroAchieve.setExp(20000);
				heroAchieveDAO.update(heroAchieve);
				break;
			default:
				break;
			}
		}
		heroAchieveDAO.close();

		jListView = (ListView) findViewById(R.id.achieveListView);
		jListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				HeroAchieve heroAchieve = heroAchieveList.get(position);

				// Below target only an informational dialog is shown. At or above target,
				// confirming passes the tapped position to JOnClickListener to claim the reward.
				if (heroAchieve.getCountNow() < heroAchieve.getCountNeed()) {
					new AlertDialog.Builder(getParent())
							.setTitle(R.string.achievement)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setMessage(R.string.achieve_notfinish)
							.setPositiveButton(R.string.yes, null).show();
				} else {
					new AlertDialog.Builder(getParent())
							.setTitle(R.string.achievement)
							.setIcon(android.R.drawable.ic_menu_myplaces)
							.setMessage(
									getString(R.string.achieve_finish)
											+ getString(R.string.reward)
											+ heroAchieve.getCoin()
											+ ","
											+ getString(R.string.exp)
											+ heroAchieve.getExp())
							.setPositiveButton(R.string.yes,
									new JOnClickListener(position)).show();
				}

			}
		});

		updateUI();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(jBroadcastReceiver);
	}

	/**
	 * Any broadcast with the "update_achieve" action recomputes and redraws the list on the main
	 * thread.
	 */
	private BroadcastReceiver jBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			updateUI();
		}
	};

	/**
	 * Claims the reward of the achievement at a fixed list position. It then advances that
	 * achievement to its next tier and persists it.
	 */
	public class JOnClickListener implements DialogInterface.OnClickListener {

		/**
		 * Index into heroAchieveList as it stands when the confirm button is pressed, not when the
		 * dialog was built, because updateUI replaces the list.
		 */
		private int position = 0;

		public JOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			HeroAchieve heroAchieve = heroAchieveList.get(position);

			// The reward is granted from the current coin and exp values before the switch below
			// overwrites them for the next tier.
			getCoinExp(heroAchieve.getCoin(), heroAchieve.getExp());

			HeroAchieveDAO heroAchieveDAO = new HeroAchieveDAO(getParent());
			switch (heroAchieve.getType()) {
			case Constant.ACHIEVE_LEVEL:
				// Level target steps by 5, for example 10 to 15. The new exp reward is LEVEL at
				// the new target divided by 5, so the target must stay within Constant.LEVEL's
				// bounds.
				heroAchieve.setCountNeed(heroAchieve.getCountNeed() + 5);
				heroAchieve.setCoin(heroAchieve.getCoin() + 500);
				heroAchieve.setExp(Constant.LEVEL[heroAchieve.getCountNeed()]
						/ 5);
				break;
			case Constant.ACHIEVE_COIN:
				// Coin target doubles and both rewards derive from it. For example, 10000 becomes
				// 20000, giving coin 2000 and exp 20000.
				heroAchieve.setCountNeed(heroAchieve.getCountNeed() * 2);
				heroAchieve.setCoin(heroAchieve.getCountNeed() / 10);
				heroAchieve.setExp(heroAchieve.getCountNeed());
				break;
			case Constant.ACHIEVE_TIME_ADD:
				heroAchieve.setCountNeed(heroAchieve.getCountNeed() * 2);
				heroAchieve.setCoin(heroAchieve.getCoin() + 200);
				heroAchieve.setExp(heroAchieve.getExp() + 800);
				break;
			case Constant.ACHIEVE_TIME_EVERYDAY:
				heroAchieve.setCountNeed(heroAchieve.getCountNeed() + 1);
				heroAchieve.setCoin(heroAchieve.getCoin() + 100);
				heroAchieve.setExp(heroAchieve.getExp() + 400);
				break;
			case Constant.ACHIEVE_HP:
				// Target grows by a factor of 1.7, truncated toward zero by the int cast. For
				// example, 1000 becomes 1700 and 15 becomes 25.
				heroAchieve.setCountNeed((int) (heroAchieve.getCountNeed() * 1.7));
				heroAchieve.setCoin(heroAchieve.getCoin() + 300);
				heroAchieve.setExp(heroAchieve.getExp() + 1200);
				break;
			case Constant.ACHIEVE_MP:
				heroAchieve.setCountNeed((int) (heroAchieve.getCountNeed() * 1.7));
				heroAchieve.setCoin(heroAchieve.getCoin() + 300);
				heroAchieve.setExp(heroAchieve.getExp() + 1200);
				break;
			case Constant.ACHIEVE_SKILL_FULL:
				heroAchieve.setCountNeed(heroAchieve.getCountNeed() + 1);
				heroAchieve.setCoin(heroAchieve.getCoin() + 500);
				heroAchieve.setExp(heroAchieve.getExp() + 2000);
				break;
			case Constant.ACHIEVE_SKILL_MAX:
				heroAchieve.setCountNeed(heroAchieve.getCountNeed() + 10);
				heroAchieve.setCoin(heroAchieve.getCoin() + 500);
				heroAchieve.setExp(heroAchieve.getExp() + 2000);
				break;
			case Constant.ACHIEVE_SUIT:
				heroAchieve.setCountNeed(heroAchieve.getCountNeed() + 1);
				heroAchieve.setCoin(heroAchieve.getCoin() + 500);
				heroAchieve.setExp(heroAchieve.getExp() + 2000);
				break;
			case Constant.ACHIEVE_PLUS:
				heroAchieve.setCountNeed(heroAchieve.getCountNeed() * 2);
				heroAchieve.setCoin(heroAchieve.getCoin() + 300);
				heroAchieve.setExp(heroAchieve.getExp() + 1200);
				break;
			case Constant.ACHIEVE_MONSTER:
				heroAchieve.setCountNeed(heroAchieve.getCountNeed() * 2);
				heroAchieve.setCoin(heroAchieve.getCoin() + 500);
				heroAchieve.setExp(heroAchieve.getExp() + 2000);
				break;
			case Constant.ACHIEVE_GET_MONEY:
				heroAchieve.setCountNeed(heroAchieve.getCountNeed() * 2);
				heroAchieve.setCoin(heroAchieve.getCoin() + 100);
				heroAchieve.setExp(heroAchieve.getExp() + 400);
				break;
			case Constant.ACHIEVE_BAG_FULL:
				// These one-off types reset their target to 2, while updateUI only ever sets their
				// progress to 1. Their reward still grows on each claim.
				heroAchieve.setCountNeed(2);
				heroAchieve.setCoin(heroAchieve.getCoin() + 500);
				heroAchieve.setExp(heroAchieve.getExp() + 2000);
				break;
			case Constant.ACHIEVE_EQUIPMENT_FULL:
				heroAchieve.setCountNeed(2);
				heroAchieve.setCoin(heroAchieve.getCoin() + 500);
				heroAchieve.setExp(heroAchieve.getExp() + 2000);
				break;
			case Constant.ACHIEVE_PLUS_WEAPON:
				heroAchieve.setCountNeed(2);
				heroAchieve.setCoin(heroAchieve.getCoin() + 1000);
				heroAchieve.setExp(heroAchieve.getExp() + 4000);
				break;
			case Constant.ACHIEVE_PLUS_CLOTHES:
				heroAchieve.setCountNeed(2);
				heroAchieve.setCoin(heroAchieve.getCoin() + 1000);
				heroAchieve.setExp(heroAchieve.getExp() + 4000);
				break;
			case Constant.ACHIEVE_TIME_IN:
				heroAchieve.setCountNeed(2);
				heroAchieve.setCoin(heroAchieve.getCoin() + 5000);
				heroAchieve.setExp(heroAchieve.getExp() + 20000);
				break;
			default:
				break;
			}
			// Persisting before updateUI matters because updateUI rereads every record from the
			// DAO rather than using the in-memory object.
			heroAchieveDAO.update(heroAchieve);
			heroAchieveDAO.close();

			updateUI();

		}

		/**
		 * Adds coin and exp to the shared Hero instance and converts surplus experience into
		 * levels. On any level-up it may also add one bonus item. The hero is saved whether or not
		 * a level was gained.
		 */
		public void getCoinExp(int coin, int exp) {

			HeroDAO heroDAO = new HeroDAO(getParent());
			Hero hero = Hero.getInstance();

			hero.setCoin(hero.getCoin() + coin);
			hero.setExp(hero.getExp() + exp);

			boolean levelUp = false;
			// The comparison is strict, so exp equal to the threshold does not level. For example,
			// with exp 250 and a threshold of 100 at each level, two passes leave exp 50 and the
			// level raised by 2.
			while (hero.getExp() > Constant.LEVEL[hero.getLevel()]) {
				hero.setExp(hero.getExp() - Constant.LEVEL[hero.getLevel()]);
				hero.setLevel(hero.getLevel() + 1);
				levelUp = true;
			}
			if (levelUp) {
				Toast.makeText(getParent(), R.string.levelUp, Toast.LENGTH_SHORT)
						.show();

				GoodsDAO goodsDAO = new GoodsDAO(getParent());
				// Free bag space is the hero's goods capacity minus the count of goods stored with
				// the UNUSED flag. The bonus item is given only when at least one slot is free.
				int restNum = hero.getGoodsNumber()
						- goodsDAO.getByHeroIdUsed(hero.getHeroId(),
								Constant.UNUSED).size();
				if (restNum > 0) {
					OtherDAO otherDAO = new OtherDAO(getParent());
					List<Other> otherList = otherDAO.getByLevelRange(1,
							hero.getLevel());
					// Takes the last record returned for levels 1 through the new level. This
					// assumes the query returns at least one entry, otherwise get fails.
					Other wheel = otherList.get(otherList.size() - 1);
					otherDAO.close();
					goodsDAO.add(goodsDAO.generate(wheel));
					Toast.makeText(getParent(),
							"额外赠送一张" + wheel.getOtherName() + ",祝你好运~",
									Toast.LENGTH_SHORT).show();
				}
				goodsDAO.close();
			}

			heroDAO.update(hero);
			heroDAO.close();
		}

	}

	/**
	 * Recomputes current progress for each achievement from hero state, time records, skills and
	 * goods, and builds the goal, progress and reward strings. Each record is written back, and a
	 * fresh adapter replaces the old one. The HeroAchieveDAO opened here stays open across the
	 * loop and is closed once at the end.
	 */
	public void updateUI() {

		HeroAchieveDAO heroAchieveDAO = new HeroAchieveDAO(this);
		heroAchieveList = heroAchieveDAO.getByHeroId(Constant.HERO_ID);

		count = new String[heroAchieveList.size()];
		goal = new String[heroAchieveList.size()];
		reward = new String[heroAchieveList.size()];

		Hero hero = Hero.getInstance();
		// Attribute list from Constant; indices 4 and 5 are read below for the ACHIEVE_HP and
		// ACHIEVE_MP progress.
		List<Integer> attr = Constant.getAttr(getParent());

		for (int i = 0; i < heroAchieveList.size(); i++) {
			HeroAchieve heroAchieve = heroAchieveList.get(i);

			switch (heroAchieve.getType()) {
			case Constant.ACHIEVE_LEVEL:
				goal[i] = new StringBuilder(getString(R.string.goal))
						.append(getString(R.string.goal_level))
						.append(heroAchieve.getCountNeed()).toString();
				heroAchieve.setCountNow(hero.getLevel());
				break;
			case Constant.ACHIEVE_COIN:
				goal[i] = new StringBuilder(getString(R.string.goal))
						.append(getString(R.string.goal_coin))
						.append(heroAchieve.getCountNeed()).toString();
				heroAchieve.setCountNow(hero.getCoin());
				break;
			case Constant.ACHIEVE_TIME_ADD:
				goal[i] = new StringBuilder(getString(R.string.goal))
						.append(getString(R.string.goal_time_add))
						.append(heroAchieve.getCountNeed()).append("天").toString();
				TimeDAO timeDAO = new TimeDAO(getParent());
				heroAchieve.setCountNow(timeDAO.getCount());
				timeDAO.close();
				break;
			case Constant.ACHIEVE_TIME_EVERYDAY:
				goal[i] = new StringBuilder(getString(R.string.goal))
						.append(getString(R.string.goal_time_everyday))
						.append(heroAchieve.getCountNeed()).append("天").toString();
				timeDAO = new TimeDAO(getParent());
				// Reads the time record whose id equals the record count. When its count is 1, the
				// target and reward drop back to 2, 100 and 400.
				Time time = timeDAO.findById(timeDAO.getCount());
				heroAchieve.setCountNow(time.getCount());
				if (time.getCount() == 1) {
					heroAchieve.setCountNeed(2);
					heroAchieve.setCoin(100);
					heroAchieve.setExp(400);
				}
				timeDAO.close();
				break;
			case Constant.ACHIEVE_HP:
				goal[i] = new StringBuilder(getString(R.string.goal))
						.append(getString(R.string.goal_hp))
						.append(heroAchieve.getCountNeed()).toString();
				heroAchieve.setCountNow(attr.get(4));
				break;
			case Constant.ACHIEVE_MP:
				goal[i] = new StringBuilder(getString(R.string.goal))
						.append(getString(R.string.goal_mp))
						.append(heroAchieve.getCountNeed()).toString();
				heroAchieve.setCountNow(attr.get(5));
				break;
			case Constant.ACHIEVE_SKILL_FULL:
				goal[i] = new StringBuilder(getString(R.string.goal))
						.append(getString(R.string.goal_skill_full1))
						.append(heroAchieve.getCountNeed())
						.append(getString(R.string.goal_skill_full2)).toString();
				HeroSkillDAO heroSkillDAO = new HeroSkillDAO(getParent());
				List<HeroSkill> heroSkillList = heroSkillDAO
						.getByHeroId(Constant.HERO_ID);
				heroSkillDAO.close();
				int fullCount = 0;
				for (int j = 0; j < heroSkillList.size(); j++) {
					// A skill counts as full when its plus level equals its own plus limit.
					if (heroSkillList.get(j).getPlus() == heroSkillList.get(j)
							.getPlusLimit()) {
						fullCount++;
					}
				}
				heroAchieve.setCountNow(fullCount);
				break;
			case Constant.ACHIEVE_SKILL_MAX:
				goal[i] = new StringBuilder(getString(R.string.goal))
						.append(getString(R.string.goal_skill_max))
						.append(heroAchieve.getCountNeed()).append("级")
						.toString();
				heroSkillDAO = new HeroSkillDAO(getParent());
				heroSkillList = heroSkillDAO.getByHeroId(Constant.HERO_ID);
				heroSkillDAO.close();
				int max = 0;
				// Starts at HERO_SKILL_ROLE_NUM, so the first that many skills are excluded from
				// the highest-plus search.
				for (int j = Constant.HERO_SKILL_ROLE_NUM; j < heroSkillList.size(); j++) {
					if (heroSkillList.get(j).getPlus() > max) {
						max = heroSkillList.get(j).getPlus();
					}
				}
				heroAchieve.setCountNow(max);
				break;
			case Constant.ACHIEVE_SUIT:
				// Picks one of three suit-name arrays by comparing HERO_ROLE with a literal. If
				// none matches, goal[i] stays null and progress is left as stored.
				if (Constant.HERO_ROLE.equals("战士")) {
					goal[i] = new StringBuilder(getString(R.string.goal))
							.append(getString(R.string.equipment))
							.append(Constant.SUIT_ZHAN[heroAchieve
									.getCountNeed() - 1])
							.append(getString(R.string.goal_suit)).toString();

					GoodsDAO goodsDAO = new GoodsDAO(getParent());
					List<Goods> goodsList = goodsDAO.getByHeroIdUsed(
							Constant.HERO_ID, Constant.USED);
					goodsDAO.close();
					// This local int count shadows the String[] field count inside this branch
					// only.
					int count = 0;
					for (int j = 0; j < goodsList.size(); j++) {
						// Matches equipped goods whose first two characters equal the suit name. A
						// name shorter than two characters would make substring throw.
						if (goodsList
								.get(j)
								.getGoodsName()
								.substring(0, 2)
								.equals(Constant.SUIT_ZHAN[heroAchieve
										.getCountNeed() - 1])) {
							count++;
						}
					}
					// Exactly 8 matching pieces sets progress to the target, marking the tier
					// done. Any other count sets it one below the target.
					if (count == 8) {
						heroAchieve.setCountNow(heroAchieve.getCountNeed());
					} else {
						heroAchieve.setCountNow(heroAchieve.getCountNeed() - 1);
					}
				} else if (Constant.HERO_ROLE.equals("法师")) {
					goal[i] = new StringBuilder(getString(R.string.goal))
							.append(getString(R.string.equipment))
							.append(Constant.SUIT_FA[heroAchieve.getCountNeed() - 1])
							.append(getString(R.string.goal_suit)).toString();

					GoodsDAO goodsDAO = new GoodsDAO(getParent());
					List<Goods> goodsList = goodsDAO.getByHeroIdUsed(
							Constant.HERO_ID, Constant.USED);
					goodsDAO.close();
					int count = 0;
					for (int j = 0; j < goodsList.size(); j++) {
						if (goodsList
								.get(j)
								.getGoodsName()
								.substring(0, 2)
								.equals(Constant.SUIT_FA[heroAchieve
										.getCountNeed() - 1])) {
							count++;
						}
					}
					if (count == 8) {
						heroAchieve.setCountNow(heroAchieve.getCountNeed());
					} else {
						heroAchieve.setCountNow(heroAchieve.getCountNeed() - 1);
					}
				} else if (Constant.HERO_ROLE.equals("刺客")) {
					goal[i] = new StringBuilder(getString(R.string.goal))
							.append(getString(R.string.equipment))
							.append(Constant.SUIT_CHI[heroAchieve.getCountNeed() - 1])
							.append(getString(R.string.goal_suit)).toString();

					GoodsDAO goodsDAO = new GoodsDAO(getParent());
					List<Goods> goodsList = goodsDAO.getByHeroIdUsed(
							Constant.HERO_ID, Constant.USED);
					goodsDAO.close();
					int count = 0;
					for (int j = 0; j < goodsList.size(); j++) {
						if (goodsList
								.get(j)
								.getGoodsName()
								.substring(0, 2)
								.equals(Constant.SUIT_CHI[heroAchieve
										.getCountNeed() - 1])) {
							count++;
						}
					}
					if (count == 8) {
						heroAchieve.setCountNow(heroAchieve.getCountNeed());
					} else {
						heroAchieve.setCountNow(heroAchieve.getCountNeed() - 1);
					}
				}
				break;
			// These three types set only the goal text. Their progress keeps whatever value is
			// already stored in the record.
			case Constant.ACHIEVE_PLUS:
				goal[i] = new StringBuilder(getString(R.string.goal))
						.append(getString(R.string.plusSuccess))
						.append(heroAchieve.getCountNeed()).append("次").toString();
				break;
			case Constant.ACHIEVE_MONSTER:
				goal[i] = new StringBuilder(getString(R.string.goal))
						.append(getString(R.string.goal_monster))
						.append(heroAchieve.getCountNeed()).append("只").toString();
				break;
			case Constant.ACHIEVE_GET_MONEY:
				goal[i] = new StringBuilder(getString(R.string.goal))
						.append(getString(R.string.goal_getMoney))
						.append(heroAchieve.getCountNeed()).toString();
				break;
			case Constant.ACHIEVE_BAG_FULL:
				goal[i] = getString(R.string.goal_hidden);
				GoodsDAO goodsDAO = new GoodsDAO(getParent());
				List<Goods> goodsList = goodsDAO.getByHeroIdUsed(
						Constant.HERO_ID, Constant.UNUSED);
				goodsDAO.close();
				HeroCureDAO heroCureDAO = new HeroCureDAO(getParent());
				List<HeroCure> heroCureList = heroCureDAO
						.getByHeroId(Constant.HERO_ID);
				heroCureDAO.close();
				// The bag counts as full when goods capacity plus cure capacity equals the number
				// of unused goods plus cure items. Progress is set to 1 only then and otherwise
				// keeps its stored value.
				if ((hero.getGoodsNumber() + hero.getCureNumber()) == (goodsList
						.size() + heroCureList.size())) {
					heroAchieve.setCountNow(1);
				}
				break;
			case Constant.ACHIEVE_EQUIPMENT_FULL:
				goal[i] = getString(R.string.goal_hidden);
				goodsDAO = new GoodsDAO(getParent());
				goodsList = goodsDAO.getByHeroIdUsed(Constant.HERO_ID,
						Constant.USED);
				goodsDAO.close();
				// Exactly 9 equipped goods counts as fully equipped.
				if (goodsList.size() == 9) {
					heroAchieve.setCountNow(1);
				}
				break;
			case Constant.ACHIEVE_PLUS_WEAPON:
				goal[i] = getString(R.string.goal_hidden);
				goodsDAO = new GoodsDAO(getParent());
				goodsList = goodsDAO.getByHeroIdUsed(Constant.HERO_ID,
						Constant.USED);
				goodsDAO.close();
				for (int p = 0; p < goodsList.size(); p++) {
					// Any equipped item with the given type literal at PLUS_LIMIT sets progress to
					// 1. Later matches do not change the result.
					if (goodsList.get(p).getType().equals("武器")
							&& goodsList.get(p).getPlus() == Constant.PLUS_LIMIT) {
						heroAchieve.setCountNow(1);
					}
				}
				break;
			case Constant.ACHIEVE_PLUS_CLOTHES:
				goal[i] = getString(R.string.goal_hidden);
				goodsDAO = new GoodsDAO(getParent());
				goodsList = goodsDAO.getByHeroIdUsed(Constant.HERO_ID,
						Constant.USED);
				goodsDAO.close();
				for (int q = 0; q < goodsList.size(); q++) {
					if (goodsList.get(q).getType().equals("衣服")
							&& goodsList.get(q).getPlus() == Constant.PLUS_LIMIT) {
						heroAchieve.setCountNow(1);
					}
				}
				break;
			case Constant.ACHIEVE_TIME_IN:
				goal[i] = getString(R.string.goal_hidden);
				timeDAO = new TimeDAO(getParent());
				time = timeDAO.findById(timeDAO.getCount());
				timeDAO.close();
				// Satisfied only when the latest time record has an odd day from 1 to 31, minute
				// 18 and second 24. The missing break lets control fall into default, which does
				// nothing.
				if ((time.getDay() == 1 || time.getDay() == 3
						|| time.getDay() == 5 || time.getDay() == 7
						|| time.getDay() == 9 || time.getDay() == 11
						|| time.getDay() == 13 || time.getDay() == 15
						|| time.getDay() == 17 || time.getDay() == 19
						|| time.getDay() == 21 || time.getDay() == 23
						|| time.getDay() == 25 || time.getDay() == 27
						|| time.getDay() == 29 || time.getDay() == 31)
						&& time.getMin() == 18 && time.getSec() == 24) {
					heroAchieve.setCountNow(1);
				}
			default:
				break;
			}

			// Progress reads as now/need, for example "3/5". The check below replaces it with the
			// achieve_over text once now is at least need.
			count[i] = new StringBuilder(String.valueOf(heroAchieve.getCountNow())).append("/")
					.append(heroAchieve.getCountNeed()).toString();

			reward[i] = new StringBuilder(getString(R.string.reward)).append(
					heroAchieve.getCoin()).append(",").append(getString(R.string.exp))
					.append(heroAchieve.getExp()).toString();

			if (heroAchieve.getCountNow() >= heroAchieve.getCountNeed()) {
				count[i] = getString(R.string.achieve_over);
			}

			// Saves the recomputed progress and any tier reset made above, so the click handler
			// and JOnClickListener see the same values.
			heroAchieveDAO.update(heroAchieve);
		}
		heroAchieveDAO.close();

		// A new adapter is built from the three arrays on every refresh instead of notifying the
		// existing one.
		jListView.setAdapter(new AchieveListViewAdapter(count, goal, reward,
				this));

	}

}
