package jason.tiny.mir.adapter;

/**
 * One row of the skill list: name, now and next effect, image name.
 */
public class Item {
	private String name;
	private String now;
	private String next;
	private String image;

	public Item(String name, String now, String next, String image) {
		super();
		this.name = name;
		this.now = now;
		this.next = next;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public String getNow() {
		return now;
	}

	public String getNext() {
		return next;
	}

	public String getImage() {
		return image;
	}
}
