/*
 * Describes one monster entry tied to a map: a row id, the map's name, layer and level, and the
 * monster's name, HP, STR, VIT, AGI, coin and experience. Monster builds a battle instance from it
 * by copying the stats. It uses mapLevel as the monster level, which scales the random coin and
 * experience bonus.
 */
package jason.tiny.mir.model;

public class MapMonster {
	private int id;
	private String mapName;
	private int mapLayer;
	/**
	 * mapLevel becomes Monster.level, so changing it alters both the reported level and the size
	 * of the random rewards.
	 */
	private int mapLevel;
	private String monsterName;
	private int monsterHp;
	private int monsterSTR;
	private int monsterVIT;
	private int monsterAGI;
	/**
	 * Base rewards before Monster adds its random bonus; when the level is zero or more, a value
	 * stored here is the smallest reward that can result.
	 */
	private int monsterCoin;
	private int monsterExp;
	/**
	 * The eleven parameters must be passed in this order; the stat ints and the reward ints sit
	 * next to each other, so a swap compiles silently.
	 */
	public MapMonster(int id, String mapName, int mapLayer, int mapLevel,
			String monsterName, int monsterHp, int monsterSTR, int monsterVIT,
			int monsterAGI, int monsterCoin, int monsterExp) {
		super();
		this.id = id;
		this.mapName = mapName;
		this.mapLayer = mapLayer;
		this.mapLevel = mapLevel;
		this.monsterName = monsterName;
		this.monsterHp = monsterHp;
		this.monsterSTR = monsterSTR;
		this.monsterVIT = monsterVIT;
		this.monsterAGI = monsterAGI;
		this.monsterCoin = monsterCoin;
		this.monsterExp = monsterExp;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMapName() {
		return mapName;
	}
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}
	public int getMapLayer() {
		return mapLayer;
	}
	public void setMapLayer(int mapLayer) {
		this.mapLayer = mapLayer;
	}
	public int getMapLevel() {
		return mapLevel;
	}
	public void setMapLevel(int mapLevel) {
		this.mapLevel = mapLevel;
	}
	public String getMonsterName() {
		return monsterName;
	}
	public void setMonsterName(String monsterName) {
		this.monsterName = monsterName;
	}
	public int getMonsterHp() {
		return monsterHp;
	}
	public void setMonsterHp(int monsterHp) {
		this.monsterHp = monsterHp;
	}
	public int getMonsterSTR() {
		return monsterSTR;
	}
	public void setMonsterSTR(int monsterSTR) {
		this.monsterSTR = monsterSTR;
	}
	public int getMonsterVIT() {
		return monsterVIT;
	}
	public void setMonsterVIT(int monsterVIT) {
		this.monsterVIT = monsterVIT;
	}
	public int getMonsterAGI() {
		return monsterAGI;
	}
	public void setMonsterAGI(int monsterAGI) {
		this.monsterAGI = monsterAGI;
	}
	public int getMonsterCoin() {
		return monsterCoin;
	}
	public void setMonsterCoin(int monsterCoin) {
		this.monsterCoin = monsterCoin;
	}
	public int getMonsterExp() {
		return monsterExp;
	}
	public void setMonsterExp(int monsterExp) {
		this.monsterExp = monsterExp;
	}
	@Override
	public String toString() {
		return "MapMonster [id=" + id + ", mapName=" + mapName + ", mapLayer="
				+ mapLayer + ", mapLevel=" + mapLevel + ", monsterName="
				+ monsterName + ", monsterHp=" + monsterHp + ", monsterSTR="
				+ monsterSTR + ", monsterVIT=" + monsterVIT + ", monsterAGI="
				+ monsterAGI + ", monsterCoin=" + monsterCoin
				+ ", monsterExp=" + monsterExp + "]";
	}
	
	
	
}
