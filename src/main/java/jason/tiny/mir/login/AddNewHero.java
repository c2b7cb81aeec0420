/*
 * Lets the player create a new hero. Two radio groups record the chosen sex and role in fields.
 * The confirm button reads the typed name, swaps in a small centred progress layout and posts
 * addHero on a Handler 100 ms later. addHero fills the shared Hero instance and collects the
 * starting goods, potions, achievements and skills for the chosen role in memory lists. It writes
 * them all only while the stored hero count is below Constant.HERO_LIMIT, then closes each DAO it
 * opened and finishes; the cancel button just finishes.
 */
package jason.tiny.mir.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import jason.tiny.mir.R;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.AchieveDAO;
import jason.tiny.mir.dao.BangleDAO;
import jason.tiny.mir.dao.ClothesDAO;
import jason.tiny.mir.dao.CureDAO;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HeroAchieveDAO;
import jason.tiny.mir.dao.HeroCureDAO;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.dao.HeroSkillDAO;
import jason.tiny.mir.dao.OtherDAO;
import jason.tiny.mir.dao.RingDAO;
import jason.tiny.mir.dao.SkillDAO;
import jason.tiny.mir.dao.WeaponDAO;
import jason.tiny.mir.model.Achieve;
import jason.tiny.mir.model.Clothes;
import jason.tiny.mir.model.Cure;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.model.HeroAchieve;
import jason.tiny.mir.model.HeroCure;
import jason.tiny.mir.model.HeroSkill;
import jason.tiny.mir.model.Other;
import jason.tiny.mir.model.Skill;
import jason.tiny.mir.model.Weapon;

import java.util.ArrayList;
import java.util.List;

public class AddNewHero extends Activity {
	private RadioGroup jRadioGroupAddSex;
	private RadioGroup jRadioGroupAddRole = null;
	private EditText jEditText = null;
	/**
	 * Read from the name field only when confirm is pressed, so later edits to the field are not
	 * seen by addHero.
	 */
	private String heroName;
	/**
	 * Null until a role button is checked, and addHero treats null as an incomplete form;
	 * otherwise it holds one of the three role literals that addHero's branches are keyed on.
	 */
	private String heroRole = null;
	/**
	 * Null until a sex button is checked; in addHero only the male literal picks the boy portrait,
	 * any other value gets the girl one.
	 */
	private String heroSex;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_hero);
		jEditText = (EditText) findViewById(R.id.add_name);
		jRadioGroupAddSex = (RadioGroup) findViewById(R.id.add_sex);
		jRadioGroupAddRole = (RadioGroup) findViewById(R.id.add_role);
		// Only the two sex ids change heroSex; any other checked id leaves the previous value in
		// place.
		jRadioGroupAddSex
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						switch (checkId) {
						case R.id.sex_boy:
							heroSex = "男";
							break;
						case R.id.sex_girl:
							heroSex = "女";
							break;
						}
					}
				});
		// Besides recording the role, every check shows that role's description toast, so
		// switching roles shows a new description each time.
		jRadioGroupAddRole
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						switch (checkId) {
						case R.id.role_zhan:
							heroRole = "战士";
							Toast.makeText(AddNewHero.this, R.string.zhan_description, Toast.LENGTH_SHORT).show();
							break;
						case R.id.role_fa:
							heroRole = "法师";
							Toast.makeText(AddNewHero.this, R.string.fa_description, Toast.LENGTH_SHORT).show();
							break;
						case R.id.role_chi:
							heroRole = "刺客";
							Toast.makeText(AddNewHero.this, R.string.chi_description, Toast.LENGTH_SHORT).show();
							break;
						}
					}
				});
	}

	/**
	 * Handles the confirm and cancel buttons; any other view id falls through and does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_yes:
			heroName = jEditText.getText().toString();
			// Replacing the content view takes the form off screen, but jEditText and the radio
			// groups still reference its views, which lets addHero put the same form back if
			// validation fails.
			setContentView(R.layout.add_progress);
			// Shrinking the window to wrap its content and centring it makes the progress layout
			// show as a small box instead of a full screen.
			WindowManager.LayoutParams windows = getWindow().getAttributes();
			windows.gravity  = Gravity.CENTER;
			windows.width = WindowManager.LayoutParams.WRAP_CONTENT;
			windows.height = WindowManager.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes(windows);
			// 延迟创建英雄，让进度界面先显示出来
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					addHero();
				}
			}, 100);
			break;
		case R.id.add_no:
			finish();
			break;
		}
	}
	/**
	 * Runs on the UI thread after the 100 ms delay. Requires a non-empty name and a chosen role
	 * and sex; otherwise it shows add_error, saves nothing and shows the form again.
	 */
	private void addHero(){

		if (!heroName.equals("") && heroRole != null && heroSex != null) {
			HeroDAO heroDAO = new HeroDAO(this);
			Hero hero = Hero.getInstance();
			// The id is the stored hero count plus one, e.g. with two heroes saved the new one
			// gets id 3; Login depends on ids running from 1 to the count when it reads heroes
			// back. The role branch below then sets portrait, HP, MP, attributes and counts on top
			// of these shared starting values.
			hero.setAll(heroDAO.getCount()+1, heroName, heroRole, heroSex, "mir", 50, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 20, 20);
			Constant.HERO_ID = hero.getHeroId(); // 注册英雄，每次都要对其进行初始化
			GoodsDAO goodsDAO = new GoodsDAO(this);
			HeroSkillDAO heroSkillDAO = new HeroSkillDAO(this);
			SkillDAO skillDAO = new SkillDAO(this);
			WeaponDAO weaponDAO = new WeaponDAO(this);
			ClothesDAO clothesDAO = new ClothesDAO(this);
			CureDAO cureDAO = new CureDAO(this);
			HeroCureDAO heroCureDAO = new HeroCureDAO(this);
			RingDAO ringDao = new RingDAO(this);
			BangleDAO bangleDao = new BangleDAO(this);
			HeroAchieveDAO heroAchieveDAO = new HeroAchieveDAO(this);
			AchieveDAO achieveDAO = new AchieveDAO(this);
			OtherDAO otherDAO = new OtherDAO(this);
			// Everything is gathered in memory first and written only after the limit check, so
			// when the roster is full none of these records reach the database.
			List<Goods> goodsList = new ArrayList<Goods>();
			List<HeroSkill> heroSkillList = new ArrayList<HeroSkill>();
			List<HeroCure> heroCureList = new ArrayList<HeroCure>();
			List<HeroAchieve> heroAchieveList = new ArrayList<HeroAchieve>();
			List<Achieve> achieveList;
			List<Skill> skillList;
			int index;
			// Each of the three branches runs the same steps with role-specific numbers and
			// starter names: portrait, stats, weapon and clothes, four potion records, three wheel
			// tickets, every achievement, and every skill of the role.
			if (heroRole == "战士") {
				if (heroSex == "男") {
					hero.setImageAddress("zhanboy");
				} else {
					hero.setImageAddress("zhangirl");
				}
				hero.setHpNow(120);
				hero.setHpLimit(120);
				hero.setMpNow(20);
				hero.setMpLimit(20);
				hero.setHeroSTR(30);
				hero.setHeroINT(2);
				hero.setHeroVIT(15);
				hero.setHeroAGI(20);
				hero.setCureNumber(20);
				hero.setGoodsNumber(20);
				//装备武器
				{
					Weapon weapon = weaponDAO.findByName("新手铁剑");
					Goods goods = goodsDAO.generate(weapon);
					// Weapon and clothes goods are tagged with the hero's sex; the wheel-ticket
					// goods added below are not.
					goods.setSex(hero.getSex());
					goodsList.add(goods);
				}
				//装备衣服
				{
					Clothes clothes = clothesDAO.findByName("新手铠甲");
					Goods goods = goodsDAO.generate(clothes);
					goods.setSex(hero.getSex());
					goodsList.add(goods);
				}
				//买药
				{
					// Four separate HeroCure records are generated, two for each potion name in
					// alternating order, rather than one record per potion with a quantity.
					Cure cure = cureDAO.findByName("小瓶金创药");
					HeroCure heroCure = heroCureDAO.generate(cure);
					heroCureList.add(heroCure);

					cure = cureDAO.findByName("小瓶魔法药");
					heroCure = heroCureDAO.generate(cure);
					heroCureList.add(heroCure);

					cure = cureDAO.findByName("小瓶金创药");
					heroCure = heroCureDAO.generate(cure);
					heroCureList.add(heroCure);

					cure = cureDAO.findByName("小瓶魔法药");
					heroCure = heroCureDAO.generate(cure);
					heroCureList.add(heroCure);
				}
				//装备幸运转盘券
				{
					Other wheel = otherDAO.findByName("幸运转盘券1");
					Goods goods = goodsDAO.generate(wheel);
					goodsList.add(goods);

					wheel = otherDAO.findByName("幸运转盘券1");
					goods = goodsDAO.generate(wheel);
					goodsList.add(goods);

					wheel = otherDAO.findByName("幸运转盘券1");
					goods = goodsDAO.generate(wheel);
					goodsList.add(goods);
				}
				//初始化成就
				{
					// Every achievement in the table gets a hero record; only the HP and MP types
					// are then adjusted, the rest keep what generate gave them.
					achieveList = achieveDAO.getAll();
					for(index = 0; index < achieveList.size(); index ++){
						heroAchieveList.add(heroAchieveDAO.generate(achieveList.get(index)));
					}
					//按生命/魔法上限设置成就所需数量
					for(index = 0; index < heroAchieveList.size(); index ++){
						switch (heroAchieveList.get(index).getType()) {
						case Constant.ACHIEVE_HP:
							// The need is 1.5 times the role's limit, truncated to int: warrior
							// 120 HP gives 180 and 20 MP gives 30, mage 80 HP gives 120 and 100 MP
							// gives 150, assassin 60 gives 90 for both.
							heroAchieveList.get(index).setCountNeed((int)(hero.getHpLimit()*1.5));
							break;
						case Constant.ACHIEVE_MP:
							heroAchieveList.get(index).setCountNeed((int)(hero.getMpLimit()*1.5));
							break;
						default:
							break;
						}
					}
				}
				//初始化英雄技能
				{
					skillList = skillDAO.getByRole(hero.getRole());
					for (index = 0; index < skillList.size(); index++) {
						heroSkillList.add(heroSkillDAO.generate(skillList
								.get(index)));
					}
					//从第六个技能起，技能等级上限设为50
					for(index = Constant.HERO_SKILL_ROLE_NUM; index < skillList.size(); index ++){
						// Indexes into heroSkillList with skillList positions, which works because
						// both lists were filled in the same order; if the role has no more than
						// Constant.HERO_SKILL_ROLE_NUM skills this loop does nothing.
						heroSkillList.get(index).setPlusLimit(50);
					}
					// 该英雄第一个技能可用
					HeroSkill heroSkill = heroSkillList.get(0);
					heroSkill.setPlus(1);
					heroSkill.setRatio(heroSkill.getRatio() + heroSkill.getStep());
				}
			} else if (heroRole == "法师") {
				if (heroSex == "男") {
					hero.setImageAddress("faboy");
				} else {
					hero.setImageAddress("fagirl");
				}
				hero.setHpNow(80);
				hero.setHpLimit(80);
				hero.setMpNow(100);
				hero.setMpLimit(100);
				hero.setHeroSTR(5);
				hero.setHeroINT(15);
				hero.setHeroVIT(15);
				hero.setHeroAGI(40);
				hero.setCureNumber(15);
				hero.setGoodsNumber(20);
				//装备武器
				{
					Weapon weapon = weaponDAO.findByName("新手木杖");
					Goods goods = goodsDAO.generate(weapon);
					goods.setSex(hero.getSex());
					goodsList.add(goods);
				}
				//装备衣服
				{
					Clothes clothes = clothesDAO.findByName("新手披风");
					Goods goods = goodsDAO.generate(clothes);
					goods.setSex(hero.getSex());
					goodsList.add(goods);
				}
				//买药
				{
					Cure cure = cureDAO.findByName("小瓶金创药");
					HeroCure heroCure = heroCureDAO.generate(cure);
					heroCureList.add(heroCure);

					cure = cureDAO.findByName("小瓶魔法药");
					heroCure = heroCureDAO.generate(cure);
					heroCureList.add(heroCure);

					cure = cureDAO.findByName("小瓶金创药");
					heroCure = heroCureDAO.generate(cure);
					heroCureList.add(heroCure);

					cure = cureDAO.findByName("小瓶魔法药");
					heroCure = heroCureDAO.generate(cure);
					heroCureList.add(heroCure);
				}
				//初始化幸运转盘券
				{
					Other wheel = otherDAO.findByName("幸运转盘券1");
					Goods goods = goodsDAO.generate(wheel);
					goodsList.add(goods);

					wheel = otherDAO.findByName("幸运转盘券1");
					goods = goodsDAO.generate(wheel);
					goodsList.add(goods);

					wheel = otherDAO.findByName("幸运转盘券1");
					goods = goodsDAO.generate(wheel);
					goodsList.add(goods);
				}
				//初始化成就
				{
					achieveList = achieveDAO.getAll();
					for(index = 0; index < achieveList.size(); index ++){
						heroAchieveList.add(heroAchieveDAO.generate(achieveList.get(index)));
					}
					//按生命/魔法上限设置成就所需数量
					for(index = 0; index < heroAchieveList.size(); index ++){
						switch (heroAchieveList.get(index).getType()) {
						case Constant.ACHIEVE_HP:
							heroAchieveList.get(index).setCountNeed((int)(hero.getHpLimit()*1.5));
							break;
						case Constant.ACHIEVE_MP:
							heroAchieveList.get(index).setCountNeed((int)(hero.getMpLimit()*1.5));
							break;
						default:
							break;
						}
					}
				}
				// 初始化技能
				{
					skillList = skillDAO.getByRole(hero.getRole());
					for (index = 0; index < skillList.size(); index++) {
						heroSkillList.add(heroSkillDAO.generate(skillList
								.get(index)));
					}
					//从第六个技能起，技能等级上限设为50
					for(index = Constant.HERO_SKILL_ROLE_NUM; index < skillList.size(); index ++){
						heroSkillList.get(index).setPlusLimit(50);
					}
					// 该英雄第一个技能可用
					HeroSkill heroSkill = heroSkillList.get(0);
					heroSkill.setPlus(1);
					heroSkill.setRatio(heroSkill.getRatio() + heroSkill.getStep());
				}
			} else if (heroRole == "刺客") {
				if (heroSex == "男") {
					hero.setImageAddress("chiboy");
				} else {
					hero.setImageAddress("chigirl");
				}
				hero.setHpNow(60);
				hero.setHpLimit(60);
				hero.setMpNow(60);
				hero.setMpLimit(60);
				hero.setHeroSTR(20);
				hero.setHeroINT(4);
				hero.setHeroVIT(15);
				hero.setHeroAGI(60);
				hero.setCureNumber(10);
				hero.setGoodsNumber(20);
				//装备武器
				{
					Weapon weapon = weaponDAO.findByName("新手匕首");
					Goods goods = goodsDAO.generate(weapon);
					goods.setSex(hero.getSex());
					goodsList.add(goods);
				}
				//装备衣服
				{
					Clothes clothes = clothesDAO.findByName("新手斗篷");
					Goods goods = goodsDAO.generate(clothes);
					goods.setSex(hero.getSex());
					goodsList.add(goods);
				}
				//买药
				{
					Cure cure = cureDAO.findByName("小瓶金创药");
					HeroCure heroCure = heroCureDAO.generate(cure);
					heroCureList.add(heroCure);

					cure = cureDAO.findByName("小瓶魔法药");
					heroCure = heroCureDAO.generate(cure);
					heroCureList.add(heroCure);

					cure = cureDAO.findByName("小瓶金创药");
					heroCure = heroCureDAO.generate(cure);
					heroCureList.add(heroCure);

					cure = cureDAO.findByName("小瓶魔法药");
					heroCure = heroCureDAO.generate(cure);
					heroCureList.add(heroCure);
				}
				//装备幸运转盘券
				{
					Other wheel = otherDAO.findByName("幸运转盘券1");
					Goods goods = goodsDAO.generate(wheel);
					goodsList.add(goods);

					wheel = otherDAO.findByName("幸运转盘券1");
					goods = goodsDAO.generate(wheel);
					goodsList.add(goods);

					wheel = otherDAO.findByName("幸运转盘券1");
					goods = goodsDAO.generate(wheel);
					goodsList.add(goods);
				}
				//初始化成就
				{
					achieveList = achieveDAO.getAll();
					for(index = 0; index < achieveList.size(); index ++){
						heroAchieveList.add(heroAchieveDAO.generate(achieveList.get(index)));
					}
					//按生命/魔法上限设置成就所需数量
					for(index = 0; index < heroAchieveList.size(); index ++){
						switch (heroAchieveList.get(index).getType()) {
						case Constant.ACHIEVE_HP:
							heroAchieveList.get(index).setCountNeed((int)(hero.getHpLimit()*1.5));
							break;
						case Constant.ACHIEVE_MP:
							heroAchieveList.get(index).setCountNeed((int)(hero.getMpLimit()*1.5));
							break;
						default:
							break;
						}
					}
				}
				// 初始化技能
				{
					skillList = skillDAO.getByRole(hero.getRole());
					for (index = 0; index < skillList.size(); index++) {
						heroSkillList.add(heroSkillDAO.generate(skillList
								.get(index)));
					}
					//从第六个技能起，技能等级上限设为50
					for(index = Constant.HERO_SKILL_ROLE_NUM; index < skillList.size(); index ++){
						heroSkillList.get(index).setPlusLimit(50);
					}
					// 该英雄第一个技能可用
					HeroSkill heroSkill = heroSkillList.get(0);
					heroSkill.setPlus(1);
					heroSkill.setRatio(heroSkill.getRatio() + heroSkill.getStep());
				}
			}
			// The count is read again at write time. The hero row is added before its goods,
			// skills, potions and achievements; when the limit is reached nothing is stored, the
			// toast appends the limit number to the hero_limit text, and the activity still
			// finishes.
			if (heroDAO.getCount() < Constant.HERO_LIMIT) {
				heroDAO.add(hero);
				for(index = 0; index < goodsList.size(); index ++)
					goodsDAO.add(goodsList.get(index));
				for(index = 0; index < heroSkillList.size(); index ++)
					heroSkillDAO.add(heroSkillList.get(index));
				for(index = 0; index < heroCureList.size(); index ++)
					heroCureDAO.add(heroCureList.get(index));
				for(index = 0; index < heroAchieveList.size(); index ++)
					heroAchieveDAO.add(heroAchieveList.get(index));
			} else {
				Toast.makeText(this, new StringBuilder(getString(R.string.hero_limit)).append(Constant.HERO_LIMIT).toString(), Toast.LENGTH_LONG).show();
			}
			// The DAOs are closed on both the saved and the rejected path, before finish() ends
			// the activity.
			heroDAO.close();
			weaponDAO.close();
			clothesDAO.close();
			goodsDAO.close();
			heroSkillDAO.close();
			skillDAO.close();
			heroCureDAO.close();
			cureDAO.close();
			ringDao.close();
			bangleDao.close();
			heroAchieveDAO.close();
			achieveDAO.close();
			otherDAO.close();
			finish();
		} else {
			// Nothing is created on this path: the shared Hero instance and Constant.HERO_ID keep
			// their previous values.
			Toast.makeText(this, R.string.add_error, Toast.LENGTH_SHORT).show();
			// The form comes back full size, as it was filled in, so it can be corrected.
			WindowManager.LayoutParams windows = getWindow().getAttributes();
			windows.width = WindowManager.LayoutParams.MATCH_PARENT;
			windows.height = WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(windows);
			// jEditText.getRootView() is the top of the original form, so the same views come back
			// instead of a fresh inflation of add_new_hero, keeping the checked buttons in step
			// with heroRole and heroSex.
			setContentView(jEditText.getRootView());
		}
	
	}
}
