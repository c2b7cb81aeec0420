/*
 * Clothes catalogue entry. The constructor takes the fields in declaration order and the class has
 * only getters, so an entry cannot change once built.
 */
package jason.tiny.mir.model;

/**
 * Clothes described by name, role, level, VIT bonus, price and image.
 */
public class Clothes {
	private String clothesName;// 名称
	private String role;// 职业
	private int level;// 等级
	/**
	 * VIT the clothes add; no range is checked.
	 */
	private int clothesVIT;
	private int price;// 价格
	private String imageAddress;// 图片的地址：相对于/res/raw目录的相对路径

	/**
	 * The argument order must match the field order, since several ints sit next to each other.
	 */
	public Clothes(String clothesName, String role, int level, int clothesVIT, int price, String imageAddress) {
		super();
		this.clothesName = clothesName;
		this.role = role;
		this.level = level;
		this.clothesVIT = clothesVIT;
		this.price = price;
		this.imageAddress = imageAddress;
	}

	public String getClothesName() {
		return clothesName;
	}

	public String getRole() {
		return role;
	}

	public int getLevel() {
		return level;
	}

	public int getClothesVIT() {
		return clothesVIT;
	}

	public int getPrice() {
		return price;
	}

	public String getImageAddress() {
		return imageAddress;
	}
}
