package jason.tiny.mir.model;

/**
 * Potion described by name, HP and MP restored, price and image.
 */
public class Cure {
	private String cureName;// 名称
	private int hp;// 恢复的生命值
	private int mp;// 恢复的魔法值
	private int price;// 价格
	private String imageAddress;// 图片的地址：相对于/res/raw目录的相对路径

	public Cure(String cureName, int hp, int mp, int price, String imageAddress) {
		super();
		this.cureName = cureName;
		this.hp = hp;
		this.mp = mp;
		this.price = price;
		this.imageAddress = imageAddress;
	}

	public String getCureName() {
		return cureName;
	}

	public int getHp() {
		return hp;
	}

	public int getMp() {
		return mp;
	}

	public int getPrice() {
		return price;
	}

	public String getImageAddress() {
		return imageAddress;
	}
}
