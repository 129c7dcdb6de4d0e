/*
 * Holds the shared state for an algorithm that estimates an angle and a height from echo data. The
 * constructor stores the acquisition services and model and calls resetParameters, which caches
 * speed, emission transducer, pitch, element count and dicing length. getEchoDyn asks the
 * acquisition controller for a max time-of-flight snapshot and turns it into index/time rows.
 * Subclasses fill angle and height through compute and supply getEstimatedCurve.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.util.concurrent.TimeoutException;

public abstract class AAlgoAngleHeightWedge {
	protected final FrameReaderManager frameReaderManager;
	protected final IAcquisitionController appController;
	protected final IModelImpact modelImpact;

	protected double angle;
	protected double height;

	protected final int nbIteration;
	protected final double epsilon;

	protected double speed;
	protected Transducer trans;
	protected double pitch;
	protected int nbElements;
	protected double dicingLength;

	public AAlgoAngleHeightWedge(
			FrameReaderManager frameReaderManager,
			IAcquisitionController appController,
			IModelImpact modelImpact,
			int nbIteration,
			double epsilon) {
		this.frameReaderManager = frameReaderManager;
		this.appController = appController;
		this.modelImpact = modelImpact;

		this.nbIteration = nbIteration;
		this.epsilon = epsilon;

		// Runs last so the cached acoustic values come from the model just stored; with a null
		// model they keep their Java defaults.
		resetParameters();
	}

	public void resetParameters() {
		if (modelImpact != null) {
			// The model speed is scaled by 0.001 before use.
			speed = modelImpact.getVitesseSabotOndeL() * 0.001;
			trans = modelImpact.getTransducerNode(IImmutableModelImpact.EnumModeER.EMISSION).getValue();
			// Only the first pitch returned for the probe cut is kept.
			pitch = ImpactTools.computePitches(trans.getSonde().getDecoupage())[0];
			nbElements = ImpactTools.computeNbElements(trans);
			dicingLength = ImpactTools.computeDicingLength(trans);
		}
	}

	public double[][] getEchoDyn(int numRafale, int numPorte) throws TimeoutException {
		int[] times = new int[modelImpact.getAperturePrepVerif()];
		// Blocks until the task has filled times, one entry per aperture position; a
		// TimeoutException propagates to the caller.
		appController.pushTaskAndWait(GraphicTaskFactory.getMaxTofSnapShot(frameReaderManager, numRafale, 0, times.length, numPorte,times));
		int cnt = 0;
		for (int i = 0; i < times.length; i++) {
			if (times[i] > 0) {
				++cnt;
			}
		}
		// The first pass counts positive times so the array is sized exactly; e.g. times {0,5,3}
		// gives two rows.
		double[][] values = new double[cnt][2];
		IGate gate = modelImpact.getGateForId(numPorte);
		double dt 		= modelImpact.getSamplingPeriod();
		// cnt is reused as the write index; for {0,5,3} rows are {1, start(1)+5*dt} and {2,
		// start(2)+3*dt}.
		cnt = 0;
		for (int i = 0; i < times.length; i++) {
			if (times[i] > 0) {
				values[cnt][0] = i;
				values[cnt][1] = gate.getStart(i)+times[i]*dt;
				++cnt;
			}

		}
		return values;
	}

	public double getAngle() {
		// angle is held in radians and converted on read.
		return Math.toDegrees(angle);
	}

	public double getHeight() {
		return height;
	}

	public abstract boolean compute(int rafale, int gate, double[][] maxTof);
	public abstract double[][] getEstimatedCurve();
}
