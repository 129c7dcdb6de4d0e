/*
 * Immutable integer size with value equality on width and height.
 */
package fr.pelnenia.xtools.math;

/**
 * Immutable width and height in whole units (pixels).
 */
public final class IntDimension {

	private final int width;
	private final int height;

	public IntDimension(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof IntDimension)) {
			return false;
		}
		final IntDimension other = (IntDimension) obj;
		return width == other.width && height == other.height;
	}

	@Override
	public int hashCode() {
		// Example: 2x3 hashes to 65; equal dimensions always hash alike, though distinct ones such
		// as 0x31 and 1x0 can collide.
		return 31 * width + height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
