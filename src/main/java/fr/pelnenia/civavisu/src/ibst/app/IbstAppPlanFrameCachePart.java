/*
 * Specialises the planar frame cache part for IBST application data. It passes null as the first
 * base argument, along with the grid, signal and ray path parts.
 */
package fr.pelnenia.civavisu.src.ibst.app;

import fr.pelnenia.civavisu.core.util.UserFrame3D;
import fr.pelnenia.civavisu.src.ibst.AIbstPlanFrameCachePart;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;

public class IbstAppPlanFrameCachePart extends AIbstPlanFrameCachePart {

	public IbstAppPlanFrameCachePart(IIbstGridPart grid, IIbstSignalDataPart sig, IIbstRayPathPart sigpath) {
		super(null, grid, sig, sigpath);
	}

	/**
	 * Virtual method pattern
	 */
	@Override
	public UserFrame3D getUserBoundsReference() throws InterruptedException{
		// The reference bounds are simply the user bounds computed by the base class.
		return super.getUserBounds();
	}

}
