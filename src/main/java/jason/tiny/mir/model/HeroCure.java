/*
 * Holds one healing item owned by a hero: its ids, name, HP and MP amounts, image address and
 * price. The constructor sets all of them, and plain getters and setters read or replace them.
 */
package jason.tiny.mir.model;

/**
 * 我的 药品
 */
public class HeroCure {
	private int cureId;
	/**
	 * heroId ties the cure to its owner by id only; no Hero reference is kept.
	 */
	private int heroId;
	private String cureName;
	private int hp;
	private int mp;
	private String imageAddress;
	private int price;
	/**
	 * hp and mp are stored as given and are not applied to any hero here, so zero, negative or
	 * large amounts are accepted unchanged.
	 */
	public HeroCure(int cureId, int heroId, String cureName, int hp, int mp,
			String imageAddress, int price) {
		super();
		this.cureId = cureId;
		this.heroId = heroId;
		this.cureName = cureName;
		this.hp = hp;
		this.mp = mp;
		this.imageAddress = imageAddress;
		this.price = price;
	}
	public int getCureId() {
		return cureId;
	}
	public void setCureId(int cureId) {
		this.cureId = cureId;
	}
	public int getHeroId() {
		return heroId;
	}
	public void setHeroId(int heroId) {
		this.heroId = heroId;
	}
	public String getCureName() {
		return cureName;
	}
	public void setCureName(String cureName) {
		this.cureName = cureName;
	}
	public int getHp() {
		return hp;
	}
	public void setHp(int hp) {
		this.hp = hp;
	}
	public int getMp() {
		return mp;
	}
	public void setMp(int mp) {
		this.mp = mp;
	}
	public String getImageAddress() {
		return imageAddress;
	}
	public void setImageAddress(String imageAddress) {
		this.imageAddress = imageAddress;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	@Override
	public String toString() {
		return "HeroCure [cureId=" + cureId + ", heroId=" + heroId
				+ ", cureName=" + cureName + ", hp=" + hp + ", mp=" + mp
				+ ", imageAddress=" + imageAddress + ", price=" + price + "]";
	}
	
	
	
}
