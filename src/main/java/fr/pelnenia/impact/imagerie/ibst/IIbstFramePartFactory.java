/*
 * Builds the frame part from the grid, signal-data and ray-path parts; IBSTSrcNodeImpact calls it
 * only after all three exist.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstFramePart;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;

interface IIbstFramePartFactory {

	IIbstFramePart build(IIbstGridPart pIbstGridPart, IIbstSignalDataPart pIbstSignalDataPart,
			IIbstRayPathPart pRayPathPart);

}
