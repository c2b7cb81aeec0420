/*
 * Bangle catalogue entry. The constructor takes the fields in declaration order and the class has
 * only getters, so an entry cannot change once built.
 */
package jason.tiny.mir.model;

/**
 * Bangle described by name, role, level, VIT bonus, price and image.
 */
public class Bangle {
	private String bangleName;// 名称
	private String role;// 职业
	private int level;// 等级
	/**
	 * VIT the bangle adds; no range is checked.
	 */
	private int bangleVIT;
	private int price;// 价格
	private String imageAddress;// 图片的地址：相对于/res/raw目录的相对路径

	/**
	 * The argument order must match the field order, since two ints and two Strings sit next to
	 * each other.
	 */
	public Bangle(String bangleName, String role, int level, int bangleVIT, int price, String imageAddress) {
		super();
		this.bangleName = bangleName;
		this.role = role;
		this.level = level;
		this.bangleVIT = bangleVIT;
		this.price = price;
		this.imageAddress = imageAddress;
	}

	public String getBangleName() {
		return bangleName;
	}

	public String getRole() {
		return role;
	}

	public int getLevel() {
		return level;
	}

	public int getBangleVIT() {
		return bangleVIT;
	}

	public int getPrice() {
		return price;
	}

	public String getImageAddress() {
		return imageAddress;
	}
}
