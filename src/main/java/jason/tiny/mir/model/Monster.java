/*
 * Turns a MapMonster entry into a fight-ready monster. It copies the name, stats and map level,
 * and rolls random extra coin and experience once per construction.
 */
package jason.tiny.mir.model;

public class Monster {
	private String name;
	private int level;
	private int hp;
	private int STR;
	private int VIT;
	private int AGI;
	private int Coin;
	private int Exp;
	
	public Monster(MapMonster mapMonster) {
		this.name = mapMonster.getMonsterName();
		this.level = mapMonster.getMapLevel();
		this.hp = mapMonster.getMonsterHp();
		this.STR = mapMonster.getMonsterSTR();
		this.VIT = mapMonster.getMonsterVIT();
		this.AGI = mapMonster.getMonsterAGI();
		// Math.random() is in [0, 1) and the int cast drops the fraction, so the coin bonus runs
		// from 0 to 2*level-1; at level 3 that adds 0 to 5 to the base.
		this.Coin = mapMonster.getMonsterCoin()+(int)(Math.random()*level*2);
		// Experience uses ten times the level, so level 3 adds 0 to 29; a level of 0 adds nothing
		// to either reward.
		this.Exp = mapMonster.getMonsterExp()+(int)(Math.random()*level*10);
	}

	
	
	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public int getLevel() {
		return level;
	}



	public void setLevel(int level) {
		this.level = level;
	}



	public int getHp() {
		return hp;
	}



	public void setHp(int hp) {
		this.hp = hp;
	}



	public int getSTR() {
		return STR;
	}



	public void setSTR(int sTR) {
		STR = sTR;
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



	public int getCoin() {
		return Coin;
	}



	public void setCoin(int coin) {
		Coin = coin;
	}



	public int getExp() {
		return Exp;
	}



	public void setExp(int exp) {
		Exp = exp;
	}



	@Override
	public String toString() {
		return "Monster [name=" + name + ", level=" + level + ", hp=" + hp
				+ ", STR=" + STR + ", VIT=" + VIT + ", AGI=" + AGI + ", Coin="
				+ Coin + ", Exp=" + Exp + "]";
	}
	
	
}
