/*
 * Holds one owned item record: identifiers, display data, four attribute bonuses, a plus count, a
 * used flag and a price. The single constructor fills every field, and matching getters and
 * setters then read or replace them. No method checks or derives any value, and toString lists all
 * fields.
 */
package jason.tiny.mir.model;

/**
 * 我的 物品实体类
 */
public class Goods {
	/**
	 * Together with heroId this links the item to its owner by number only; the class does not
	 * check that either id refers to an existing record.
	 */
	private int goodsId;// 物品id
	private int heroId;// 所属英雄Id
	private String goodsName;
	private String role;
	private String sex;
	private String type;// 物品类型
	private int level;
	private String imageAddress;
	/**
	 * The four bonuses are kept separately in STR, INT, VIT, AGI order, which is also their order
	 * in the constructor.
	 */
	private int goodsSTR;// 攻击
	private int goodsINT;// 魔法
	private int goodsVIT;// 防御
	private int goodsAGI;// 灵巧
	private int plus;// +数
	/**
	 * Kept as an int rather than a boolean, and this class attaches no meaning to any particular
	 * value.
	 */
	private int used;// 是否被使用
	private int price;
	/**
	 * There are fifteen parameters, many of them adjacent ints or Strings, so swapping two still
	 * compiles; callers must follow this exact order.
	 */
	public Goods(int goodsId, int heroId, String goodsName, String role,
			String sex, String type, int level, String imageAddress,
			int goodsSTR, int goodsINT, int goodsVIT, int goodsAGI, int plus,
			int used, int price) {
		super();
		this.goodsId = goodsId;
		this.heroId = heroId;
		this.goodsName = goodsName;
		this.role = role;
		this.sex = sex;
		this.type = type;
		this.level = level;
		this.imageAddress = imageAddress;
		this.goodsSTR = goodsSTR;
		this.goodsINT = goodsINT;
		this.goodsVIT = goodsVIT;
		this.goodsAGI = goodsAGI;
		this.plus = plus;
		this.used = used;
		this.price = price;
	}
	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public int getHeroId() {
		return heroId;
	}
	public void setHeroId(int heroId) {
		this.heroId = heroId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getImageAddress() {
		return imageAddress;
	}
	public void setImageAddress(String imageAddress) {
		this.imageAddress = imageAddress;
	}
	public int getGoodsSTR() {
		return goodsSTR;
	}
	public void setGoodsSTR(int goodsSTR) {
		this.goodsSTR = goodsSTR;
	}
	public int getGoodsINT() {
		return goodsINT;
	}
	public void setGoodsINT(int goodsINT) {
		this.goodsINT = goodsINT;
	}
	public int getGoodsVIT() {
		return goodsVIT;
	}
	public void setGoodsVIT(int goodsVIT) {
		this.goodsVIT = goodsVIT;
	}
	public int getGoodsAGI() {
		return goodsAGI;
	}
	public void setGoodsAGI(int goodsAGI) {
		this.goodsAGI = goodsAGI;
	}
	public int getPlus() {
		return plus;
	}
	public void setPlus(int plus) {
		this.plus = plus;
	}
	public int getUsed() {
		return used;
	}
	public void setUsed(int used) {
		this.used = used;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	@Override
	public String toString() {
		return "Goods [goodsId=" + goodsId + ", heroId=" + heroId
				+ ", goodsName=" + goodsName + ", role=" + role + ", sex="
				+ sex + ", type=" + type + ", level=" + level
				+ ", imageAddress=" + imageAddress + ", goodsSTR=" + goodsSTR
				+ ", goodsINT=" + goodsINT + ", goodsVIT=" + goodsVIT
				+ ", goodsAGI=" + goodsAGI + ", plus=" + plus + ", used="
				+ used + ", price=" + price + "]";
	}
	
	
	
	
}
