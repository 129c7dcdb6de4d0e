/*
 * Concrete cylindrical frame cache that adds no members: its constructor passes parent, grid,
 * signal and ray-path parts straight to AIbstCylFrameCachePart.
 */
package fr.pelnenia.civavisu.src.ibst;

/**
 * Ibst cylindrical frame cache part implementation
 *
 */
public class IbstCylFrameCachePart extends AIbstCylFrameCachePart {

	public IbstCylFrameCachePart(final IIbstFramePart parent, final IIbstGridPart grid, final IIbstSignalDataPart sig,
			final IIbstRayPathPart sigpath) {
		super(parent, grid, sig, sigpath);
	}
}
