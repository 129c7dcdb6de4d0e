/*
 * Graphic data that exposes a curve as a GeneralPath, which may be null.
 */
package fr.pelnenia.civavisu.core.graph.curve;

import fr.pelnenia.civavisu.core.graph.IGraphicData;

import java.awt.geom.GeneralPath;

public interface ICurveData extends IGraphicData {
	GeneralPath getData();
}
