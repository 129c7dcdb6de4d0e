/*
 * Gives three user frames, each read on demand and interruptible, which AIbstSrcNode drops when
 * the grid, signals or ray paths change.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.civavisu.core.util.UserFrame3D;

/**
 * Acces au re-cadrage (boites englobantes utilisateur).
 */
public interface IIbstFramePart {

	UserFrame3D getUserBounds() throws InterruptedException;
	UserFrame3D getUserBoundsReference() throws InterruptedException;
	UserFrame3D getUserFrameRepCapteur() throws InterruptedException;
}
