/*
 * Shows the hero's skills in a list and lets the player buy one more level of a skill with coins.
 * updateUI loads the skills for Constant.HERO_ID through HeroSkillDAO, builds four parallel text
 * arrays and hands them to SkillListViewAdapter. A tap reloads the list, rejects full skills or
 * skills above the hero's level, prices the upgrade and opens a confirm dialog. That dialog's
 * JOnClickListener charges the coins, saves hero and skill, then calls updateUI again. Skills
 * before HERO_SKILL_ROLE_NUM are role skills; the rest are base-stat skills with their own price,
 * ratio and level rules.
 */
package jason.tiny.mir.status;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import jason.tiny.mir.R;
import jason.tiny.mir.adapter.SkillListViewAdapter;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.dao.HeroSkillDAO;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.model.HeroSkill;

import java.util.List;

public class SkillActivity extends Activity {

	private ListView jListView;
	/**
	 * Reloaded on every tap, confirm and refresh, so a list position always indexes the current
	 * database order.
	 */
	private List<HeroSkill> heroSkillList;
	/**
	 * name, now, next and image are parallel: index i of each describes skill i of heroSkillList.
	 */
	private String[] name;
	private String[] now;
	private String[] next;
	private String[] image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skill);
		jListView = (ListView) findViewById(R.id.skillListView);
		jListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dialogs and DAOs here use getParent(), the activity hosting this screen as an
				// embedded page, such as Status; this DAO is closed at the end of the handler
				// whatever branch runs.
				HeroSkillDAO heroSkillDAO = new HeroSkillDAO(SkillActivity.this.getParent());
				heroSkillList = heroSkillDAO.getByHeroId(Constant.HERO_ID);
				HeroSkill heroSkill = heroSkillList.get(position);
				Hero hero = Hero.getInstance();
				// A skill counts as full when its plus reaches its own plusLimit or the global
				// HERO_LEVEL_LIMIT.
				if (heroSkill.getPlus() == heroSkill.getPlusLimit() || heroSkill.getPlus() == Constant.HERO_LEVEL_LIMIT) {//满终极技能，技能
					new AlertDialog.Builder(SkillActivity.this.getParent())
					.setTitle(R.string.skill_up)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(R.string.skill_full)
					.setPositiveButton(R.string.yes, null)
					.show();
				} else if (hero.getLevel() < heroSkill.getLevel()) {
					// The skill's level is the hero level needed for its next upgrade.
					new AlertDialog.Builder(SkillActivity.this.getParent())
					.setTitle(R.string.skill_up)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(R.string.skill_level_limit)
					.setPositiveButton(R.string.yes, null)
					.show();
				}
				else {
					int price = 0;
					// Role skills price by plus + level - 1 (plus 2, level 3 reads
					// SKILL_PRICE[4]); base skills price by plus alone, so an unlearned one reads
					// SKILL_PRICE[0].
					if (position < Constant.HERO_SKILL_ROLE_NUM) {
						price = Constant.SKILL_PRICE[heroSkill.getPlus() + heroSkill.getLevel() -1];
					} else {
						price = Constant.SKILL_PRICE[heroSkill.getPlus()];
					}
					// The price is handed to the listener so the amount charged matches the amount
					// shown.
					new AlertDialog.Builder(SkillActivity.this.getParent())
					.setTitle(R.string.skill_up)
					.setIcon(android.R.drawable.ic_input_add)
					.setMessage(SkillActivity.this.getParent().getString(R.string.skill_up_text) + price + "," + SkillActivity.this.getParent().getString(R.string.ask))
					.setPositiveButton(R.string.yes, new JOnClickListener(position, price))
					.setNegativeButton(R.string.no, null)
					.show();
				}
				heroSkillDAO.close();
			}
		});
		
		// onResume runs right after onCreate, so on first start the list is built twice.
		updateUI();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateUI();
	}
	
	public void updateUI() {
		// Builds the display texts from the database each time; called on create, resume and after
		// each purchase.
		HeroSkillDAO heroSkillDAO = new HeroSkillDAO(SkillActivity.this);
		heroSkillList = heroSkillDAO.getByHeroId(Constant.HERO_ID);
		int num = heroSkillList.size();
		name = new String[num];		
		now = new String[num];
		next = new String[num];
		image = new String[num];
		String skillDetails = null;
		String skillBaseDetails = null;
		if (Constant.HERO_ROLE.equals("战士")) {
			skillDetails = getString(R.string.skill_details_zhan);
		} else if (Constant.HERO_ROLE.equals("法师")) {
			skillDetails = getString(R.string.skill_details_fa);
		} else if (Constant.HERO_ROLE.equals("刺客")) {
			skillDetails = getString(R.string.skill_details_chi);
		}
		// First pass covers the role skills, indexes 0 to HERO_SKILL_ROLE_NUM - 1.
		for (int i = 0; i < Constant.HERO_SKILL_ROLE_NUM; i++) {
			HeroSkill heroSkill = heroSkillList.get(i); 
			name[i] = heroSkill.getSkillName();
			// Mana cost is plus + level, integer-divided by 5 for two of the roles; plus 3 and
			// level 7 give 10, shown as 2.
			int mp = heroSkill.getPlus() + heroSkill.getLevel();
			if (Constant.HERO_ROLE.equals("战士")) {
				mp = mp / 5;
			} else if (Constant.HERO_ROLE.equals("法师")) {
				mp = mp * 1;
			} else if (Constant.HERO_ROLE.equals("刺客")) {
				mp = mp / 5;
			}
			if (heroSkill.getPlus() == 0) {
				now[i] = getString(R.string.skill_no_learn);
			} else if (Constant.HERO_ROLE.equals("刺客")){
				// For this role each skill also shows a hit count of i / 2 + 2: skills 0 and 1
				// show 2, skills 2 and 3 show 3, skill 4 shows 4.
				now[i] = getString(R.string.skill_now_level) + String.valueOf(heroSkill.getPlus()) + "\n"
						+ getString(R.string.skill_details_chi_num) + String.valueOf(i / 2 + 2) + "次," + skillDetails + String.valueOf(heroSkill.getRatio()) + "%" + "\n"
						+ getString(R.string.skillMp) + mp;
			}
			else {
				now[i] = getString(R.string.skill_now_level) + String.valueOf(heroSkill.getPlus()) + "\n"
						+ skillDetails + String.valueOf(heroSkill.getRatio()) + "%" + "\n"
						+ getString(R.string.skillMp) + mp;
			}
			if (heroSkill.getPlus() == heroSkill.getPlusLimit()) {
				next[i] = getString(R.string.skill_full);
			} else {
				// The preview ratio ratio + step is the same sum the purchase stores.
				next[i] = getString(R.string.skill_need_level) + String.valueOf(heroSkill.getLevel()) + "级" + "\n"
						+ getString(R.string.skill_next_level) + skillDetails + String.valueOf(heroSkill.getRatio() + heroSkill.getStep()) + "%";
			}
			image[i] = heroSkill.getImageAddress();
		}
		// Remaining entries are base-stat skills, matched below by absolute index.
		for (int i = Constant.HERO_SKILL_ROLE_NUM; i < num; i++) {
			HeroSkill heroSkill = heroSkillList.get(i);
			name[i] = heroSkill.getSkillName();
			// Indexes outside 5 to 8 leave skillBaseDetails as set by the previous entry.
			switch (i) {
				case 5: 
					// Index 5 describes one stat for the role checked here and another stat for
					// the other roles.
					if (Constant.HERO_ROLE.equals("法师")) {
						skillBaseDetails = getString(R.string.skill_base_int);
					} else {
						skillBaseDetails = getString(R.string.skill_base_str);
					}
					break;
				case 6:skillBaseDetails = getString(R.string.skill_base_vit);break;
				case 7:skillBaseDetails = getString(R.string.skill_base_hp);break;
				case 8:skillBaseDetails = getString(R.string.skill_base_mp);break;
			}
			if (heroSkill.getPlus() == 0) {
				now[i] = getString(R.string.skill_no_learn);
			} else {
				now[i] = getString(R.string.skill_now_level) + String.valueOf(heroSkill.getPlus()) + "\n"
						+ skillBaseDetails + String.valueOf(heroSkill.getRatio()) + "%";
			}
			if (heroSkill.getPlus() == heroSkill.getPlusLimit()) {
				next[i] = getString(R.string.skill_full);
			} else {
				// The preview uses calcPow(plus + 1, step), the same value the purchase stores as
				// the new ratio.
				next[i] = getString(R.string.skill_need_level) + String.valueOf(heroSkill.getLevel()) + "级" + "\n"
						+ getString(R.string.skill_next_level) + skillBaseDetails + String.valueOf(Constant.calcPow(heroSkill.getPlus() + 1, heroSkill.getStep())) + "%";
			}
			image[i] = heroSkill.getImageAddress();
		}
		
		// A new adapter replaces the old one on each refresh.
		jListView.setAdapter(new SkillListViewAdapter(name, now, next, image, this));
		heroSkillDAO.close();
	}

	/**
	 * Completes a purchase for the position and price captured when the dialog was built.
	 */
	public class JOnClickListener implements DialogInterface.OnClickListener {
		
		private int position = 0;
		private int price = 0;
		
		public JOnClickListener(int position, int price) {
			this.position = position;
			this.price = price;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Hero hero = Hero.getInstance();
			// Coins are only checked on confirm, so the dialog appears even when the hero cannot
			// pay.
			if (hero.getCoin() < price) {
				Toast toast = Toast.makeText(SkillActivity.this.getParent(), R.string.lessCoin, Toast.LENGTH_SHORT);
				toast.show();
			} else {
				// The coin change goes to the shared Hero singleton first and is saved by
				// heroDao.update below.
				hero.setCoin(hero.getCoin() - price);
				HeroDAO heroDao = new HeroDAO(SkillActivity.this.getParent());
				HeroSkillDAO heroSkillDAO = new HeroSkillDAO(SkillActivity.this.getParent());
				// Skill is reloaded by position rather than reused from the tap handler.
				heroSkillList = heroSkillDAO.getByHeroId(Constant.HERO_ID);
				HeroSkill heroSkill = heroSkillList.get(position);
				if (position < Constant.HERO_SKILL_ROLE_NUM) {
					heroSkill.setRatio(heroSkill.getRatio() + heroSkill.getStep());
				} else {
					// Base skills also raise their level, which raises the hero level needed for
					// the next upgrade.
					heroSkill.setRatio(Constant.calcPow(heroSkill.getPlus() + 1, heroSkill.getStep()));
					heroSkill.setLevel(heroSkill.getLevel() + 1);
				}
				heroDao.update(hero);
				heroDao.close();
				// plus rises only after the ratio is computed, so calcPow above saw the old plus +
				// 1, as the preview did.
				heroSkill.setPlus(heroSkill.getPlus() + 1);
				heroSkillDAO.update(heroSkill);
				heroSkillDAO.close();
				updateUI();
			}
		}
	}
}
