/*
 * Estimates a wedge's angle and height by fitting a straight line to per-element echo times, then
 * rebuilds predicted times from those two values.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot.algo;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.tools.AAlgoAngleHeightWedge;

import org.apache.commons.math3.stat.regression.SimpleRegression;

public class AlgoAngleHeightStraightWedge extends AAlgoAngleHeightWedge {

	public AlgoAngleHeightStraightWedge(FrameReaderManager frameReaderManager, IAcquisitionController appController,
			IModelImpact modelImpact, int nbIteration, double epsilon) {
		super(frameReaderManager, appController, modelImpact, nbIteration, epsilon);
	}
	
	@Override
	public boolean compute(int numRafale, int numPorte, double[][] echoDyn) {
		if (echoDyn == null) {
			return false;
		}

		SimpleRegression regression = new SimpleRegression();
		// Does not seem possible to handle error from estimation with
		// SimpleRegression (addData returns void)
		regression.addData(echoDyn);
		double a = regression.getSlope();
		double b = regression.getIntercept();

		// speed*slope/2 is the depth change per element, and dividing by pitch gives the sine of
		// the angle; a ratio beyond 1 yields NaN.
		angle = Math.asin((speed * a) / (2 * pitch));
		// Uses the fitted time at the middle element, e.g. index 15.5 for 32 elements, and
		// corrects that depth by cos(angle).
		height = (speed * (a * ((nbElements - 1) / 2.) + b)) / (2 * Math.cos(angle));

		return !Double.isNaN(angle) && !Double.isInfinite(angle) && !Double.isNaN(height) && !Double.isInfinite(height);
	}
	
	@Override
	public double[][] getEstimatedCurve() {
		double[][] te = new double[nbElements][2];
		
		double[] xe = new double[nbElements];
		for (int i = 0; i < nbElements; i++) {
			xe[i] = i * pitch - dicingLength / 2;
		}
		for (int i = 0; i < nbElements; i++) {
			te[i][0] = i;
			te[i][1] = (2 * (height * Math.cos(angle) + xe[i] * Math.sin(angle))) / speed;
		}
		return te;
	}
}
