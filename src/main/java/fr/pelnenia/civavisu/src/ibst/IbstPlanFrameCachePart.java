/*
 * Concrete AIbstPlanFrameCachePart that adds nothing and passes its four parts straight to the
 * superclass.
 */
package fr.pelnenia.civavisu.src.ibst;

public class IbstPlanFrameCachePart extends AIbstPlanFrameCachePart{

	public IbstPlanFrameCachePart(IIbstFramePart parent, IIbstGridPart grid, IIbstSignalDataPart sig,
			IIbstRayPathPart sigpath) {
		super(parent, grid, sig, sigpath);
	}

}
