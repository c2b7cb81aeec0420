/*
 * Plain value holder for one detail line: a description plus the hero's level and current and
 * maximum HP and MP at that moment. GoItem.add fills it from a FightHero, and
 * GoItem.getAllGoItemDetails formats it as text.
 */
package jason.tiny.mir.explore;

public class GoItemDetails {

	private String description;
	private int level;
	private int hp;
	private int hpLimit;
	private int mp;
	private int mpLimit;
	
	/**
	 * Level comes second here, so swapping it with an HP or MP argument still compiles, since all
	 * are ints.
	 */
	public GoItemDetails(String description, int level, int hp, int hpLimit,
			int mp, int mpLimit) {
		super();
		this.description = description;
		this.level = level;
		this.hp = hp;
		this.hpLimit = hpLimit;
		this.mp = mp;
		this.mpLimit = mpLimit;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public int getHpLimit() {
		return hpLimit;
	}

	public void setHpLimit(int hpLimit) {
		this.hpLimit = hpLimit;
	}

	public int getMp() {
		return mp;
	}

	public void setMp(int mp) {
		this.mp = mp;
	}

	public int getMpLimit() {
		return mpLimit;
	}

	public void setMpLimit(int mpLimit) {
		this.mpLimit = mpLimit;
	}

	@Override
	public String toString() {
		// Used when a GoItem prints its detail list.
		return "GoItemDetails [description=" + description + ", level=" + level
				+ ", hp=" + hp + ", hpLimit=" + hpLimit + ", mp=" + mp
				+ ", mpLimit=" + mpLimit + "]";
	}
	
}
