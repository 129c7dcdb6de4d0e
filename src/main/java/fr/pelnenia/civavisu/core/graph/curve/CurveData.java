/*
 * Mutable holder for a curve's GeneralPath; the path is null until setData, and getData returns
 * the stored instance.
 */
package fr.pelnenia.civavisu.core.graph.curve;

import java.awt.geom.GeneralPath;

public class CurveData implements ICurveData {
	private GeneralPath path;

	public CurveData() {
	}

	@Override
	public GeneralPath getData() {
		return path;
	}

	public void setData(GeneralPath path) {
		this.path = path;
	}
}
