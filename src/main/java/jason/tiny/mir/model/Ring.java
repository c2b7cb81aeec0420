/*
 * Holds one ring's data as plain mutable fields: its name, role, level, STR and INT values, price
 * and image path. The constructor sets every field at once, each getter and setter reads or
 * replaces a single field with no checks, and toString joins all seven values into one line.
 */
package jason.tiny.mir.model;

public class Ring {
	
	private String ringName;// 戒指名字
	private String role;// 职业
	private int level;// 等级
	private int ringSTR;// 攻击能力
	private int ringINT;// 法术能力
	private int price;// 价格
	private String imageAddress;// 图片的地址：相对于/res/raw目录的相对路径
	
	/**
	 * No value is range-checked, so a negative level, STR, INT or price is stored exactly as
	 * passed.
	 */
	public Ring(String ringName, String role, int level, int ringSTR,
			int ringINT, int price, String imageAddress) {
		super();
		this.ringName = ringName;
		this.role = role;
		this.level = level;
		this.ringSTR = ringSTR;
		this.ringINT = ringINT;
		this.price = price;
		this.imageAddress = imageAddress;
	}

	public String getRingName() {
		return ringName;
	}

	public void setRingName(String ringName) {
		this.ringName = ringName;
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

	public int getRingSTR() {
		return ringSTR;
	}

	public void setRingSTR(int ringSTR) {
		this.ringSTR = ringSTR;
	}

	public int getRingINT() {
		return ringINT;
	}

	public void setRingINT(int ringINT) {
		this.ringINT = ringINT;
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
		// Lists every field in declaration order; a null string field appears as the text null
		// through string concatenation.
		return "Ring [ringName=" + ringName + ", role=" + role + ", level="
				+ level + ", ringSTR=" + ringSTR + ", ringINT=" + ringINT
				+ ", price=" + price + ", imageAddress=" + imageAddress + "]";
	}
	
	
}
