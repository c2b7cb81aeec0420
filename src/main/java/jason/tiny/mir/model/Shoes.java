/*
 * Shoes catalogue entry. The constructor takes the fields in declaration order and the class has
 * only getters, so an entry cannot change once built.
 */
package jason.tiny.mir.model;

/**
 * Shoes described by name, role, level, AGI bonus, price and image.
 */
public class Shoes {
	private String shoesName;// 名称
	private String role;// 职业
	private int level;// 等级
	/**
	 * AGI the shoes add; no range is checked.
	 */
	private int shoesAGI;
	private int price;// 价格
	private String imageAddress;// 图片的地址：相对于/res/raw目录的相对路径

	/**
	 * The argument order must match the field order, since several ints sit next to each other.
	 */
	public Shoes(String shoesName, String role, int level, int shoesAGI, int price, String imageAddress) {
		super();
		this.shoesName = shoesName;
		this.role = role;
		this.level = level;
		this.shoesAGI = shoesAGI;
		this.price = price;
		this.imageAddress = imageAddress;
	}

	public String getShoesName() {
		return shoesName;
	}

	public String getRole() {
		return role;
	}

	public int getLevel() {
		return level;
	}

	public int getShoesAGI() {
		return shoesAGI;
	}

	public int getPrice() {
		return price;
	}

	public String getImageAddress() {
		return imageAddress;
	}
}
