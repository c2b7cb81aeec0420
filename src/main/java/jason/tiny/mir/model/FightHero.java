/*
 * Builds a battle-time snapshot of a hero. Its name, role, sex, level and current HP and MP are
 * read from a Hero, and its attributes and HP and MP limits come from Constant.getAttr for the
 * given Context. The snapshot is a separate object, so setter calls on it do not write back to the
 * Hero it was built from.
 */
package jason.tiny.mir.model;

import android.content.Context;

import jason.tiny.mir.common.Constant;

import java.util.List;

public class FightHero {

	private String name;// 姓名
	private String role;// 职业
	private String sex;// 性别
	private int level;// 等级
	private int STR;
	private int INT;
	private int VIT;
	private int AGI;
	private int hpNow;// 当前HP
	private int hpLimit;// 当前HP上限
	private int mpNow;// 当前MP
	private int mpLimit;// MP上限

	/**
	 * Expects getAttr to return at least six entries in a fixed order: indexes 0 to 3 feed STR,
	 * INT, VIT and AGI, index 4 the HP limit and index 5 the MP limit. A shorter list throws
	 * IndexOutOfBoundsException, and a null entry throws NullPointerException on unboxing.
	 */
	public FightHero(Hero hero, Context context) {
		List<Integer> attr = Constant.getAttr(context);
		this.name = hero.getHeroName();
		this.role = hero.getRole();
		this.sex = hero.getSex();
		this.level = hero.getLevel();
		// Each of the four attributes is its list value times its own multiplier from Constant;
		// for example, a value of 5 with a multiplier of 3 gives 15.
		this.STR = attr.get(0) * Constant.STR_ADD;
		this.INT = attr.get(1) * Constant.INT_ADD;
		this.VIT = attr.get(2) * Constant.VIT_ADD;
		this.AGI = attr.get(3) * Constant.AGI_ADD;
		// Current HP and MP come from the Hero while their limits come from the attribute list, so
		// nothing here keeps hpNow within hpLimit or mpNow within mpLimit.
		this.hpNow = hero.getHpNow();
		this.hpLimit = attr.get(4);
		this.mpNow = hero.getMpNow();
		this.mpLimit = attr.get(5);
	}
	

	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public String getRole() {
		return role;
	}



	public void setRole(String role) {
		this.role = role;
	}



	public String getSex() {
		return sex;
	}



	public void setSex(String sex) {
		this.sex = sex;
	}



	public int getLevel() {
		return level;
	}



	public void setLevel(int level) {
		this.level = level;
	}



	public int getHpNow() {
		return hpNow;
	}



	public void setHpNow(int hpNow) {
		this.hpNow = hpNow;
	}



	public int getHpLimit() {
		return hpLimit;
	}



	public void setHpLimit(int hpLimit) {
		this.hpLimit = hpLimit;
	}



	public int getMpNow() {
		return mpNow;
	}



	public void setMpNow(int mpNow) {
		this.mpNow = mpNow;
	}



	public int getMpLimit() {
		return mpLimit;
	}



	public void setMpLimit(int mpLimit) {
		this.mpLimit = mpLimit;
	}



	public int getSTR() {
		return STR;
	}



	public void setSTR(int sTR) {
		STR = sTR;
	}



	public int getINT() {
		return INT;
	}



	public void setINT(int iNT) {
		INT = iNT;
	}



	public int getVIT() {
		return VIT;
	}



	public void setVIT(int vIT) {
		VIT = vIT;
	}



	public int getAGI() {
		return AGI;
	}



	public void setAGI(int aGI) {
		AGI = aGI;
	}






	@Override
	public String toString() {
		return "FightHero [name=" + name + ", role=" + role + ", sex=" + sex
				+ ", level=" + level + ", hpNow=" + hpNow + ", hpLimit="
				+ hpLimit + ", mpNow=" + mpNow + ", mpLimit=" + mpLimit
				+ ", STR=" + STR + ", INT=" + INT + ", VIT=" + VIT + ", AGI="
				+ AGI + "]";
	}
}
