package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

import fr.pelnenia.visudck.us.ibst.oper.roi.max.data.IAmpMeasure;
import fr.privenex.impact.roi.math.CaptureInterval1D;

/**
 * Amplitude measure extended with depth, averaged time-of-flight and sound-path values, and the
 * optional X and Y intervals the capture was restricted to.
 */
public interface ICapturePeakMeasure extends IAmpMeasure {

	/**
	 * @return the depth
	 */
	public double getDepth();

	/**
	 * @return the moyenneTemps
	 */
	public double getAverageTofValue();

	/**
	 * @return the averageSoundPathTofValue
	 */
	public double getAverageSoundPathTofValue();

	/**
	 * @return the averageSoundPathMmValue
	 */
	public double getAverageSoundPathMmValue();

	/**
	 * @return the typeMeasure
	 */
	public  CaptureTypeMeasure getTypeMeasure();

	/**
	 * @return the captureIntervalX
	 */
	public CaptureInterval1D getInterval1dX();

	/**
	 * @return the captureIntervalY
	 */
	public CaptureInterval1D getInterval1dY();
}
