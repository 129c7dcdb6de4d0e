/*
 * Gets 2D profiles of the piece and of its defects from an IIBSTServiceAdapter by flattening a
 * CoordSystemImm into twelve values. Closing it closes the adapter.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.civa.math.CoordSystemImm;

public class IbstProfilPart implements IIbstProfilPart, IIbstCachePart{

	private final IIBSTServiceAdapter serviceAdapter;

	public IbstProfilPart(IIBSTServiceAdapter serviceAdapter) {
		this.serviceAdapter = serviceAdapter;
	}

	@Override
	public double[][] getProfilPiece(CoordSystemImm coord) throws InterruptedException {
		// The order is origin, then U, then W, then V with its sign flipped, so V = (0, 1, 0) ends
		// the array with 0, -1, 0; getProfilDefauts uses the same layout.
		return serviceAdapter.getProfilPiece2D(
				new double[] { coord.getX0(), coord.getY0(), coord.getZ0(), coord.getUx(), coord.getUy(), coord.getUz(),
						coord.getWx(), coord.getWy(), coord.getWz(), -coord.getVx(), -coord.getVy(), -coord.getVz() });
	}

	@Override
	public double[][] getProfilDefauts(CoordSystemImm coord) throws InterruptedException {
		return serviceAdapter.getProfilDefauts2D(
				new double[] { coord.getX0(), coord.getY0(), coord.getZ0(), coord.getUx(), coord.getUy(), coord.getUz(),
						coord.getWx(), coord.getWy(), coord.getWz(), -coord.getVx(), -coord.getVy(), -coord.getVz() });
	}

	@Override
	public void close() {
		serviceAdapter.close();
	}

	@Override
	public boolean isClosed() {
		return serviceAdapter.isClosed();
	}
}
