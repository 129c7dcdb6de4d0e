/*
 * Estimates a wedge's angle and height by fitting a circle to echo data with Gauss-Newton
 * iterations. Each echo row gives an element index, turned into an x position, and a time, turned
 * into a one-way depth. The model says the distance from that position to the circle center (xc,
 * yc) equals radius plus depth. initCurvedWedgeParameters seeds the start, computeAngleHeight
 * refines center and radius in beta and then derives angle and height, and compute wraps it with
 * timing and a validity check.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot.algo;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.tools.AAlgoAngleHeightWedge;

import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularMatrixException;

public class AlgoAngleHeightCurvedWedge extends AAlgoAngleHeightWedge {
	public enum AlgoAngleHeightResult {
		NON_CONVERGENCE, BIG_RADIUS, SUCCESS
	};

	/**
	 * Wall-clock cap in seconds on the iteration loop, checked alongside epsilon.
	 */
	private static final double LIMIT_COMPUTE_TIME = 3; // In s
	private double radius;
	private double a, h, r;
	private RealMatrix beta;
	private AlgoAngleHeightResult result = AlgoAngleHeightResult.SUCCESS;
	private final double maxRadiusAlgoAngleHeightWedge;

	public AlgoAngleHeightCurvedWedge(FrameReaderManager frameReaderManager, IAcquisitionController appController,
			IModelImpact modelImpact, int nbIteration, double epsilon, double maxRadiusAlgoAngleHeightWedge) {
		super(frameReaderManager, appController, modelImpact, nbIteration, epsilon);

		this.maxRadiusAlgoAngleHeightWedge = maxRadiusAlgoAngleHeightWedge;
	}

	/**
	 * Only a and r feed the starting center; h is replaced by the mean echo depth inside
	 * computeAngleHeight.
	 */
	public void initCurvedWedgeParameters(double a, double h, double r) {
		this.a = a;
		this.h = h;
		this.r = r;
		radius = 0.0;
		angle = 0.0;
		height = 0.0;
	}

	@Override
	public void resetParameters() {

		super.resetParameters();
		if (trans != null) {
			initCurvedWedgeParameters(0, 0, 0);
		}
	}

	@Override
	public boolean compute(int numRafale, int numPorte, double[][] echoDyn) {

		result = AlgoAngleHeightResult.SUCCESS;

		LogSettings.chrono.start();
		result = computeAngleHeight(nbElements, speed, pitch, echoDyn);
		LogSettings.chrono.stop();
		System.out.println("Compute time:" + LogSettings.chrono.getDeltaMsStr() + "ms");

		// BIG_RADIUS counts as success here, but only when angle and height are also finite.
		return !Double.isNaN(angle) && !Double.isInfinite(angle) && !Double.isNaN(height) && !Double.isInfinite(height)
				&& (result == AlgoAngleHeightResult.SUCCESS || result == AlgoAngleHeightResult.BIG_RADIUS);
	}

	public AlgoAngleHeightResult computeAngleHeight(int nbElements, double speed, double pitch, double[][] echoDyn) {

		int c = 0;
		int nbShot = echoDyn.length;
		double deltaR = Double.MAX_VALUE;
		double oldRadius = Double.MAX_VALUE;
		// Three unknowns (xc, yc, radius) need at least three rows, else the 3x3 normal matrix
		// cannot be inverted.
		if (nbShot < 3) {
			return AlgoAngleHeightResult.NON_CONVERGENCE;
		}

		double[] xe = new double[nbShot]; // x component on the extrados
		for (int i = 0; i < nbShot; i++) {
			// Index 0 with pitch 0.6 and dicingLength 19.2 gives x = -9.6, so positions are
			// centered on the array.
			xe[i] = echoDyn[i][0] * pitch - dicingLength / 2d;
		}

		double[] echoDepth = new double[nbShot];
		for (int i = 0; i < nbShot; i++) {
			// Halving the round-trip time gives one-way depth, e.g. speed 2.35 and time 10 give
			// 11.75.
			echoDepth[i] = (speed * echoDyn[i][1]) / 2d;
		}

		// Initialization
		h = MathUtil.mean(echoDepth);
		// The start center lies r from the surface point (0, h), tilted by a; with a = 0, r = 66
		// and h = 12 it is (0, 78).
		double xc = r * -Math.sin(a);
		double yc = r * Math.cos(a) + h;

		beta = MatrixUtils.createColumnRealMatrix(new double[] { xc, yc, r });

		double[] e = new double[nbShot];
		double[][] j = new double[nbShot][3];
		double deltaH = Double.MAX_VALUE;
		double deltaA = Double.MAX_VALUE;
		double deltaTime = 0;
		double t0 = System.nanoTime();

		try {
			// Gauss-Newton iterations on the circle center (xc, yc) and radius
			while ((Math.abs(deltaR) > epsilon) && deltaTime < LIMIT_COMPUTE_TIME) {
				for (int i = 0; i < nbShot; i++) {
					double numerator = beta.getEntry(0, 0) - xe[i];
					double denominator = Math.hypot(beta.getEntry(0, 0) - xe[i], beta.getEntry(1, 0));
					// Residual is model distance minus measured radius-plus-depth; elements sit at
					// y = 0, so only yc enters hypot.
					e[i] = denominator - (beta.getEntry(2, 0) + echoDepth[i]);
					j[i][0] = numerator / denominator;
					j[i][1] = beta.getEntry(1, 0) / denominator;
					j[i][2] = -1;

				}
				RealMatrix ja = MatrixUtils.createRealMatrix(j);
				RealMatrix jat = ja.transpose();
				// Inverting J^T J throws SingularMatrixException on degenerate rows, which jumps
				// to the catch with the last estimates kept.
				RealMatrix jI = new LUDecomposition(jat.multiply(ja)).getSolver().getInverse();
				RealMatrix dBeta = jI.multiply(jat).multiply(MatrixUtils.createColumnRealMatrix(e));
				// Subtracting (J^T J)^-1 J^T e is the Gauss-Newton step because e is model minus
				// measurement.
				beta = beta.subtract(dBeta);

				xc = beta.getEntry(0, 0);
				yc = beta.getEntry(1, 0);
				radius = (beta.getEntry(2, 0));

				// TODO : two solutions for arcsin to determine
				// the good sign
				double alpha = Math.asin(-xc / radius);

				// TODO : Investigate the estimation of "h"
				double currentHeight = yc - radius * Math.cos(angle);

				deltaH = height - currentHeight;
				deltaR = oldRadius - radius;
				oldRadius = radius;
				height = currentHeight;

				deltaA = alpha - angle;
				angle = alpha;
				System.out.println("Iteration:" + c + ",R:" + radius + ", dR:" + deltaR + ", h:" + height + ", dh:"
						+ deltaH + ", A:" + getAngle() + ", dA:" + deltaA);
				c++;
				deltaTime = (System.nanoTime() - t0) / 1e9;
			}
			if (Math.abs(deltaR) > epsilon) {
				return AlgoAngleHeightResult.NON_CONVERGENCE;
			}
		} catch (SingularMatrixException exc) {
			System.err.println("Singular matrices are non-invertible");

			// On a singular matrix, a radius above the maximum is accepted only if height and
			// angle moved by less than epsilon in the last step.
			if (radius > maxRadiusAlgoAngleHeightWedge) {
				if ((Math.abs(deltaH) < epsilon) && (Math.abs(deltaA) < epsilon)) {
					// Big radius with small changes of estimated height and
					// angle
					return AlgoAngleHeightResult.BIG_RADIUS;
				} else {
					return AlgoAngleHeightResult.NON_CONVERGENCE;
				}
			} else {
				// Below the maximum, NaN or negative values fail; otherwise execution falls
				// through to SUCCESS with the last estimates.
				if (Double.isNaN(getHeight()) || Double.isNaN(getAngle()) || height < 0 || radius < 0) {
					return AlgoAngleHeightResult.NON_CONVERGENCE;
				}
			}
		}

		System.out.println("angle:" + getAngle() + "deg");
		System.out.println("height:" + getHeight() + "mm");

		return AlgoAngleHeightResult.SUCCESS;
	}

	public AlgoAngleHeightResult getResult() {
		return result;
	}

	public double getRadius() {
		return radius;
	}

	@Override
	public double[][] getEstimatedCurve() {
		
		// Estimated Extrados
		double[] xe = new double[nbElements]; // x component of the extrados
		for (int i = 0; i < nbElements; i++) {
			xe[i] = i * pitch - dicingLength / 2;
		}

		double[][] te = new double[nbElements][2];
		// beta is only assigned by computeAngleHeight, so it is null until a fit has run.
		double xc = beta.getEntry(0, 0);
		double yc = beta.getEntry(1, 0);
		for (int i = 0; i < nbElements; i++) {
			te[i][0] = i;
			// Inverts the depth mapping: twice the distance to the circle minus radius, divided by
			// speed.
			te[i][1] = (2 * (Math.hypot(xc - xe[i], yc) - radius)) / speed;
		}
		return te;
	}
}
