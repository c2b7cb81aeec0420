/*
 * Holds one necklace entry: name, role, level, STR and INT bonuses, price and image address. The
 * constructor sets them, getters and setters read or replace them, and toString lists all seven
 * fields.
 */
package jason.tiny.mir.model;

public class Necklace {
	private String necklaceName;// 名称
	private String role;// 职业
	private int level;// 等级
	/**
	 * Only STR and INT bonuses exist here, unlike Goods, which also carries VIT and AGI, and there
	 * is no id or owner field.
	 */
	private int necklaceSTR;
	private int necklaceINT;
	private int price;// 价格
	private String imageAddress;
	
	/**
	 * Parameter order matters: necklaceSTR comes before necklaceINT and price before imageAddress,
	 * and swapped ints compile silently.
	 */
	public Necklace(String necklaceName, String role, int level,
			int necklaceSTR, int necklaceINT, int price, String imageAddress) {
		super();
		this.necklaceName = necklaceName;
		this.role = role;
		this.level = level;
		this.necklaceSTR = necklaceSTR;
		this.necklaceINT = necklaceINT;
		this.price = price;
		this.imageAddress = imageAddress;
	}

	public String getNecklaceName() {
		return necklaceName;
	}

	public void setNecklaceName(String necklaceName) {
		this.necklaceName = necklaceName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getNecklaceSTR() {
		return necklaceSTR;
	}

	public void setNecklaceSTR(int necklaceSTR) {
		this.necklaceSTR = necklaceSTR;
	}

	public int getNecklaceINT() {
		return necklaceINT;
	}

	public void setNecklaceINT(int necklaceINT) {
		this.necklaceINT = necklaceINT;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getImageAddress() {
		return imageAddress;
	}

	public void setImageAddress(String imageAddress) {
		this.imageAddress = imageAddress;
	}

	@Override
	public String toString() {
		return "Necklace [necklaceName=" + necklaceName + ", role=" + role
				+ ", level=" + level + ", necklaceSTR=" + necklaceSTR
				+ ", necklaceINT=" + necklaceINT + ", price=" + price
				+ ", imageAddress=" + imageAddress + "]";
	}
	
	
	
	
}
