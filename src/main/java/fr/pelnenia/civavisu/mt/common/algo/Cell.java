package fr.pelnenia.civavisu.mt.common.algo;

/**
 * A grid cell: its coordinates, the data projected into it, the shape (kernel) it covers around
 * its centre, and whether it holds data of the current pass (active).
 */
public class Cell<D> {

	public final int i;
	public final int j;
	private final D data;
	/**
	 * The kernel may be null, as with the three-argument constructor, and it can be set later.
	 */
	private IShape kernel;
	/**
	 * A new cell starts active.
	 */
	private boolean active = true;

	public Cell(final int i, final int j, final D data) {
		this(i, j, data, null);
	}

	public Cell(final int i, final int j, final D data, final IShape kernel) {
		this.i = i;
		this.j = j;
		this.data = data;
		this.kernel = kernel;
	}

	public D getData() {
		return data;
	}

	public IShape getKernel() {
		return kernel;
	}

	public void setKernel(final IShape kernel) {
		this.kernel = kernel;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(final boolean active) {
		this.active = active;
	}

	@Override
	public String toString() {
		return "Cell[i=" + i + ",j=" + j + ",data=" + data + "]";
	}
}
