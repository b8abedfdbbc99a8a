package tordenex.jhkliuhelper.ui;

/**
 * A key's rectangle in the keyboard frame: position (x, y) and size, in pixels.
 */
public class UtilRect {
	private int x = 0;
	private int y = 0;
	private int width = 0;
	private int height = 0;

	public void setRect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
