/*
 * Keeps the state of the current player character in one process-wide object. It holds name, role,
 * sex, image, coin, level, experience, HP and MP with their limits, four attributes, and counts of
 * held cures and goods. The instance is created when the class loads and is handed out by
 * getInstance, so every caller reads and writes the same fields. setAll loads a full set of values
 * in one call, while the individual setters change single fields; FightHero, for example, copies
 * name, role, sex, level and current HP and MP from it.
 */
package jason.tiny.mir.model;

/**
 * 实体类 Hero定义为单例模式
 */
public class Hero {

	private int heroId;
	private String heroName;// 角色名称
	private String role;// 职业
	private String sex;// 性别
	private String imageAddress;// 图片地址
	private int coin;// 金币
	private int level;// 等级
	private int exp;// 经验
	private int hpNow;// 当前HP
	private int hpLimit;// 当前HP上限
	private int mpNow;// 当前MP
	private int mpLimit;// 当前MP上限
	private int heroSTR;// 攻击力
	private int heroINT;// 魔法力
	private int heroVIT;// 防御力
	private int heroAGI;// 灵巧
	private int cureNumber;// 已持有药品总数
	private int goodsNumber;// 已持有物品总数

	/**
	 * 饿汉式单例模式
	 */
	private static Hero uniqueInstance = new Hero();

	/**
	 * Private so getInstance() is the only way to obtain a Hero. Every field starts at zero or
	 * null until setAll or the setters run.
	 */
	private Hero() {
	};

	/**
	 * 获取实例
	 */
	public static Hero getInstance() {
		// Always returns the same object created at class load, never a new one, so a change made
		// through it is seen by every other holder of the reference.
		return uniqueInstance;
	}

	/**
	 * 给Hero的属性赋值
	 */
	public void setAll(int heroId, String heroName, String role, String sex,
			String imageAddress, int coin, int level, int exp, int hpNow,
			int hpLimit, int mpNow, int mpLimit, int heroSTR, int heroINT,
			int heroVIT, int heroAGI, int cureNumber, int goodsNumber) {
		// Overwrites all eighteen fields in parameter order, replacing whatever an earlier setAll
		// or setter stored; nothing is validated or derived.
		this.heroId = heroId;
		this.heroName = heroName;
		this.role = role;
		this.sex = sex;
		this.imageAddress = imageAddress;
		this.coin = coin;
		this.level = level;
		this.exp = exp;
		// Current and maximum HP and MP are stored independently, so an hpNow above hpLimit is
		// kept as passed.
		this.hpNow = hpNow;
		this.hpLimit = hpLimit;
		this.mpNow = mpNow;
		this.mpLimit = mpLimit;
		this.heroSTR = heroSTR;
		this.heroINT = heroINT;
		this.heroVIT = heroVIT;
		this.heroAGI = heroAGI;
		// These two counts are stored as given and are not derived from any collection in this
		// class.
		this.cureNumber = cureNumber;
		this.goodsNumber = goodsNumber;
	}

	public int getHeroId() {
		return heroId;
	}

	public void setHeroId(int heroId) {
		this.heroId = heroId;
	}

	public String getHeroName() {
		return heroName;
	}

	public void setHeroName(String heroName) {
		this.heroName = heroName;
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

	public String getImageAddress() {
		return imageAddress;
	}

	public void setImageAddress(String imageAddress) {
		this.imageAddress = imageAddress;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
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

	public int getHeroSTR() {
		return heroSTR;
	}

	public void setHeroSTR(int heroSTR) {
		this.heroSTR = heroSTR;
	}

	public int getHeroINT() {
		return heroINT;
	}

	public void setHeroINT(int heroINT) {
		this.heroINT = heroINT;
	}

	public int getHeroVIT() {
		return heroVIT;
	}

	public void setHeroVIT(int heroVIT) {
		this.heroVIT = heroVIT;
	}

	public int getHeroAGI() {
		return heroAGI;
	}

	public void setHeroAGI(int heroAGI) {
		this.heroAGI = heroAGI;
	}

	public int getCureNumber() {
		return cureNumber;
	}

	public void setCureNumber(int cureNumber) {
		this.cureNumber = cureNumber;
	}

	public int getGoodsNumber() {
		return goodsNumber;
	}

	public void setGoodsNumber(int goodsNumber) {
		this.goodsNumber = goodsNumber;
	}

	@Override
	public String toString() {
		return "Hero [heroId=" + heroId + ", heroName=" + heroName + ", role="
				+ role + ", sex=" + sex + ", imageAddress=" + imageAddress
				+ ", coin=" + coin + ", level=" + level + ", exp=" + exp
				+ ", hpNow=" + hpNow + ", hpLimit=" + hpLimit + ", mpNow="
				+ mpNow + ", mpLimit=" + mpLimit + ", heroSTR=" + heroSTR
				+ ", heroINT=" + heroINT + ", heroVIT=" + heroVIT
				+ ", heroAGI=" + heroAGI + ", cureNumber=" + cureNumber
				+ ", goodsNumber=" + goodsNumber + "]";
	}

}
