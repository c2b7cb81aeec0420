package jason.tiny.mir.model;

/**
 * Other goods (wheel tickets) described by name, price, level, description and image.
 */
public class Other {
	private String otherName;// 名称
	private int price;// 价格
	private int level;// 等级
	private String description;// 描述
	private String imageAddress;// 图片的地址：相对于/res/raw目录的相对路径

	public Other(String otherName, int price, int level, String description, String imageAddress) {
		super();
		this.otherName = otherName;
		this.price = price;
		this.level = level;
		this.description = description;
		this.imageAddress = imageAddress;
	}

	public String getOtherName() {
		return otherName;
	}

	public int getPrice() {
		return price;
	}

	public int getLevel() {
		return level;
	}

	public String getDescription() {
		return description;
	}

	public String getImageAddress() {
		return imageAddress;
	}
}
