/*
 * Builds polyline curve data. It asks an Accessor for arrays of interleaved x,y coordinates and
 * appends each array to the curve's GeneralPath as one moveTo followed by lineTo calls. The path
 * is created and stored in the CurveData when absent; otherwise the polylines are appended to the
 * existing path.
 */
package fr.pelnenia.civavisu.core.graph.curve.algo;

import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.graph.curve.CurveData;
import fr.pelnenia.civavisu.core.graph.curve.ICurveData;

import java.awt.geom.GeneralPath;

public class PolyLineAlgo implements IDataAlgo {

	public PolyLineAlgo() {
	}

	@Override
	public void buildData(IGraphicData data, IDataAccessor ac, IDataProgress dp) throws InterruptedException {
		if (!(data instanceof ICurveData)) {
			throw new IllegalArgumentException();
		}
		if (!(ac instanceof Accessor)) {
			throw new IllegalArgumentException();
		}
		CurveData cdata = (CurveData) data;
		Accessor aac = (Accessor) ac;

		// A null points array leaves the path unchanged, although the path is still created if it
		// was missing.
		double[][] pts = aac.getPoints(dp);
		GeneralPath p = cdata.getData();
		if (p == null) {
			p = new GeneralPath();
			cdata.setData(p);
		}
		if (pts != null) {
			for (int i = 0; i < pts.length; i++) {
				if (pts[i].length == 0) {
					continue;
				}
				p.moveTo((float) pts[i][0], (float) pts[i][1]);
				// An odd trailing coordinate is ignored. For example, length 5 gives n = 2: a move
				// to (p0,p1) and one line to (p2,p3).
				int n = pts[i].length / 2;
				for (int j = 1; j < n; j++) {
					p.lineTo((float) pts[i][2 * j], (float) pts[i][2 * j + 1]);
				}
			}
		}
	}

	public interface Accessor extends IDataAccessor {
		public double[][] getPoints(IDataProgress dp) throws InterruptedException;
	}
}
