/*
 * One achievement record of a hero. The ids and type are fixed at construction. Progress, target
 * and the exp and coin reward have setters, so a record can be updated in place. Nothing ties
 * countNow to countNeed, so progress may pass the target.
 */
package jason.tiny.mir.model;

/**
 * One achievement of a hero: its type, progress, target and reward.
 */
public class HeroAchieve {
	/**
	 * achieveId keys the record, and heroId ties it to its hero.
	 */
	private int achieveId;
	private int heroId;
	private int type;// 成就类型
	private int countNow;// 当前进度
	private int countNeed;// 目标
	private int exp;// 奖励经验
	private int coin;// 奖励金币

	/**
	 * Seven ints in a row: a swapped argument compiles without error.
	 */
	public HeroAchieve(int achieveId, int heroId, int type, int countNow, int countNeed, int exp, int coin) {
		super();
		this.achieveId = achieveId;
		this.heroId = heroId;
		this.type = type;
		this.countNow = countNow;
		this.countNeed = countNeed;
		this.exp = exp;
		this.coin = coin;
	}

	public int getAchieveId() {
		return achieveId;
	}

	public int getHeroId() {
		return heroId;
	}

	public int getType() {
		return type;
	}

	public int getCountNow() {
		return countNow;
	}

	public int getCountNeed() {
		return countNeed;
	}

	public int getExp() {
		return exp;
	}

	public int getCoin() {
		return coin;
	}

	public void setCountNow(int countNow) {
		this.countNow = countNow;
	}

	public void setCountNeed(int countNeed) {
		this.countNeed = countNeed;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}
}
