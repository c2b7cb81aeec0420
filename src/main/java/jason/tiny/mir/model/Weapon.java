/*
 * Weapon catalogue entry. The constructor takes the fields in declaration order and the class has
 * only getters, so an entry cannot change once built.
 */
package jason.tiny.mir.model;

/**
 * Weapon described by name, role, level, STR and INT bonuses, price and image.
 */
public class Weapon {
	private String weaponName;// 名称
	private String role;// 职业
	private int level;// 等级
	/**
	 * STR and INT are separate bonuses, so one weapon can carry both.
	 */
	private int weaponSTR;
	private int weaponINT;
	private int price;// 价格
	private String imageAddress;// 图片的地址：相对于/res/raw目录的相对路径

	/**
	 * Four ints in a row: a swapped argument compiles without error.
	 */
	public Weapon(String weaponName, String role, int level, int weaponSTR, int weaponINT, int price, String imageAddress) {
		super();
		this.weaponName = weaponName;
		this.role = role;
		this.level = level;
		this.weaponSTR = weaponSTR;
		this.weaponINT = weaponINT;
		this.price = price;
		this.imageAddress = imageAddress;
	}

	public String getWeaponName() {
		return weaponName;
	}

	public String getRole() {
		return role;
	}

	public int getLevel() {
		return level;
	}

	public int getWeaponSTR() {
		return weaponSTR;
	}

	public int getWeaponINT() {
		return weaponINT;
	}

	public int getPrice() {
		return price;
	}

	public String getImageAddress() {
		return imageAddress;
	}
}
