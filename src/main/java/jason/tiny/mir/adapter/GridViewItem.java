package jason.tiny.mir.adapter;

/**
 * One grid cell: the image name.
 */
public class GridViewItem {
	private String image;

	public GridViewItem(String image) {
		super();
		this.image = image;
	}

	public String getImage() {
		return image;
	}
}
