/*
 * Helmet catalogue entry. The constructor takes the fields in declaration order and the class has
 * only getters, so an entry cannot change once built.
 */
package jason.tiny.mir.model;

/**
 * Helmet described by name, role, level, VIT bonus, price and image.
 */
public class Helmet {
	private String helmetName;// 名称
	private String role;// 职业
	private int level;// 等级
	/**
	 * VIT the helmet adds; no range is checked.
	 */
	private int helmetVIT;
	private int price;// 价格
	private String imageAddress;// 图片的地址：相对于/res/raw目录的相对路径

	/**
	 * The argument order must match the field order, since several ints sit next to each other.
	 */
	public Helmet(String helmetName, String role, int level, int helmetVIT, int price, String imageAddress) {
		super();
		this.helmetName = helmetName;
		this.role = role;
		this.level = level;
		this.helmetVIT = helmetVIT;
		this.price = price;
		this.imageAddress = imageAddress;
	}

	public String getHelmetName() {
		return helmetName;
	}

	public String getRole() {
		return role;
	}

	public int getLevel() {
		return level;
	}

	public int getHelmetVIT() {
		return helmetVIT;
	}

	public int getPrice() {
		return price;
	}

	public String getImageAddress() {
		return imageAddress;
	}
}
