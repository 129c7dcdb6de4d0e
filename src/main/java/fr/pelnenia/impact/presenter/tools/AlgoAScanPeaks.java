package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.imagerie.algo.common.TDS;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class AlgoAScanPeaks {
	
	/**
	 * Mutable pair of a sample index within the rectified window and its amplitude; clone gives an
	 * independent copy so later edits do not change a stored flank.
	 */
	private static class Sample {
		int idx; 
		float amp; 
		
		public Sample() { 
			this(0, 0.f); 
		}
		
		public Sample(int idx, float amp) { 
			this.idx = idx;
			this.amp = amp; 
		}
		
		@Override
		public Sample clone() {
			return new Sample(idx, amp);
		}
	}
	
	/*
	 * Hold the list of detected peaks
	 * Do:
	 * 		- query the samples to moteur
	 * 		- detect the peaks
	 */
	public static List<IPeak> findEchosFromAscanSnapshot(FrameReaderManager frameReaderManager, IAcquisitionController appController, IGlobalContext context, PorteNode gateNode, int numTimeSlot, int gateIdSoft, int countOfPeakMax, IImmutableModelImpact model) throws TimeoutException {
		float[][] samples = new float[1][];
		// Blocks until the snapshot has filled samples[0] for the given time slot.
		appController.pushTaskAndWait(GraphicTaskFactory.getSamplesSnapShot(frameReaderManager, 0, numTimeSlot, 1, ModelConstants.NUMERIZATION_GATE_ID, 1, samples));
		IGate gate = model.getGateForId(gateIdSoft);
		double gateStart = gate.getStart(0);
		double gateEnd = gate.getEnd(0);
		
		return findEchos(samples[0], context, gateNode, model.getDigitDelay(), gateStart, gateEnd, countOfPeakMax, model);
	}
	
	/**
	 * Detection of peaks from the samples
	 * @param samples array of samples (2D image, ascan)
	 * @param context real time context
	 * @param gateNode active gate
	 * @param t0 delay of the first sample
	 * @param model application & acqui model
	 * @return the detected peaks
	 */
	public static List<IPeak> findEchos(float[] samples, IGlobalContext context, PorteNode gateNode, double t0, double gateStart, double gateEnd, int countOfPeakMax, IImmutableModelImpact model) {
			
		// Largeur en temps pour apprécier l'équivalent de Tof
		double deltaTof = ImpactCalibrationTools.getDeltaTof(context.getCurrentTransducerNode().getValue(), HardwarePropertiesManager.getRatioDeltaTofTCG());		
		EnumModeDetection detection = gateNode.getDetectionNode().getValue();
		// The gate level is relative and is scaled by the model reference amplitude to compare
		// with raw sample values.
		double threshold = gateNode.getThresholdNode().getLevelNode().getValue().doubleValue() * model.getAmplitudeRefValue();
		// The effective sample spacing includes the compression factor, e.g. a 0.01 period with
		// factor 4 gives 0.04.
		double dt = model.getSamplingPeriod() * model.getCompressionFactor();
		
		List<IPeak> picResult;
		
		switch (detection) {
			case PIC_MAX:
				picResult = findMaxPeak(samples, threshold, deltaTof, t0, dt, gateStart, gateEnd, countOfPeakMax);
				break;
			case PREMIER_FRONT:
				picResult = findFirstFlank(samples, threshold, deltaTof, t0, dt, gateStart, gateEnd, countOfPeakMax);
				break;
			case PREMIER_PIC:
				picResult = findFirstPeak(samples, threshold, deltaTof, t0, dt, gateStart, gateEnd, countOfPeakMax);
				break;
			case DERNIER_PIC:
				picResult = findLastPeak(samples, threshold, deltaTof, t0, dt, gateStart, gateEnd, countOfPeakMax);
				break;
			case FRONT_MAX:
				picResult = findMaxFlank(samples, threshold, deltaTof, t0, dt, gateStart, gateEnd, countOfPeakMax);
				break;
			default:
				throw new UnsupportedOperationException();
		}
		
		return picResult;
		
	}
	
	/**
	 * Gather several consecutive samples in the same window having the same maximum amplitude and delay the delay of the highest sample in the window 
	 * 
	 * @param samples array of samples (2D image, ascan)
	 * @return the max peak of the ascan
	 */
	public static List<IPeak> findMaxPeak(float[] samples, double threshold, double deltaTof, double delay, double dt, double startGate, double endGate, int countOfPeakMax) {		
		List<IPeak> results = new ArrayList<>();

		// First sample of the gate, rounded to nearest: with gate start 10, delay 2 and dt 0.5
		// this is 16; negative results are clamped to 0.
		int start = (int)((startGate - delay)/dt + 0.5);
		if (start < 0) {
			start = 0;
			startGate = delay;
		}
		
		// Window length is rounded the same way and capped so it never runs past the end of the
		// samples; an empty or inverted gate returns an empty list.
		int count = Math.min((int) ((endGate - startGate) / dt + 0.5), samples.length - start);
		if (count <= 0) {
			return results;
		}
		
		float[] rdsSamples = new float[count];
		for (int i = 0; i < count; ++i) {
			rdsSamples[i] = samples[i + start];
		}
		
		// Peak search uses the rectified copy, while reported amplitudes are taken from the
		// original samples at the same position.
		TDS.redressage(rdsSamples);

		// With a single peak wanted, the window spans the whole gate so only the global maximum is
		// kept; otherwise maxima closer than deltaTof are merged.
		int tofWinFromMax = countOfPeakMax == 1 ? count : (int) (deltaTof / dt + 0.5);
		// The index starts one window before 0 so the very first sample is not treated as inside
		// an earlier window.
		Sample max = new Sample(-tofWinFromMax, 0.f);
		
		for (int i = 0; i < rdsSamples.length; i++) {
			if (max.amp > 0) {
				// Once a full window has passed after the current maximum it is emitted and the
				// search restarts from this sample.
				if (i > max.idx + tofWinFromMax) {
					IPeak peak = new Peak(samples[max.idx + start], max.idx * dt + startGate);
					results.add(peak);
					max = new Sample(i, 0.f);
					// A countOfPeakMax of zero or less means no limit on the number of peaks.
					if (countOfPeakMax > 0 && results.size() >= countOfPeakMax)
						break;
				} else if (rdsSamples[i] > threshold && rdsSamples[i] > max.amp) {
					max = new Sample(i, rdsSamples[i]);
				}
			} else if (rdsSamples[i] > threshold) {
				max = new Sample(i, rdsSamples[i]);
			}
		}
		
		// A maximum still pending at the end of the gate is added, which can add one peak beyond a
		// reached limit only if the loop ended without the break.
		if (max.amp > 0) {
			IPeak peakResult = new Peak(samples[max.idx + start], max.idx * dt + startGate);
			results.add(peakResult);
		}
		return results;
	}
	
	/**
	 * @param samples
	 * @param delay
	 * @param startGate
	 * @param endGate
	 * @param threshold
	 * @return the first peak that exceeds threshold in the ascan
	 */
	public static List<IPeak> findFirstFlank(float[] samples, double threshold, double deltaTof, double delay, double dt, double startGate, double endGate, int countOfPeakMax) {
		
		List<IPeak> results = new ArrayList<>();
		
		int start = (int)((startGate - delay)/dt + 0.5);
		if (start < 0) {
			start = 0;
			startGate = delay;
		}
		int count = Math.min((int) ((endGate - startGate) / dt + 0.5), samples.length - start);
		if (count <= 0) {
			return results;
		}
		float[] rdsSamples = new float[count];
		for (int i = 0; i < count; ++i) {
			rdsSamples[i] = samples[i + start];
		}
		
		TDS.redressage(rdsSamples);

		int tofWinFromMax = (int) (deltaTof / dt + 0.5);
		Sample last = new Sample();
		Sample lastMax = new Sample(-tofWinFromMax, 0.f);
		
		for (int i = 0; i < rdsSamples.length; i++) {
			
			// A rising crossing of the threshold counts only when it lies more than one window
			// after the previous reported crossing.
			if (rdsSamples[i] > threshold && last.amp < threshold && i > lastMax.idx + tofWinFromMax) {
				IPeak peak = new Peak(samples[i + start], i * dt + startGate);
				results.add(peak);
				lastMax.idx = i; 
				if (countOfPeakMax > 0 && results.size() >= countOfPeakMax)
					break;
			}
			
			last.amp = rdsSamples[i];
		}
		
		if (lastMax.amp > 0) {
			IPeak peakResult = new Peak(samples[lastMax.idx + start], lastMax.idx * dt + startGate);
			results.add(peakResult);
		}
		
		return results;
	}
	
	/**
	 * @param samples
	 * @param delay
	 * @param startGate
	 * @param endGate
	 * @param threshold
	 * @return the first peak in the gate, the peak must be a local maximum and exceed threshold
	 */
	public static List<IPeak> findFirstPeak(float[] samples, double threshold, double deltaTof, double delay, double dt, double startGate, double endGate, int countOfPeakMax) {
		
		List<IPeak> results = new ArrayList<>();
			
		int start = (int)((startGate - delay)/dt + 0.5);
		if (start < 0) {
			start = 0;
			startGate = delay;
		}
		int count = Math.min((int) ((endGate - startGate) / dt + 0.5), samples.length - start);
		if (count <= 0) {
			return results;
		}
		float[] rdsSamples = new float[count];
		for (int i = 0; i < count; ++i) {
			rdsSamples[i] = samples[i + start];
		}
		
		TDS.redressage(rdsSamples);
		
		Sample last = new Sample();
		
		int tofWinFromMax = (int) (deltaTof / dt + 0.5);
		Sample max = new Sample(-tofWinFromMax, 0.f);
		
		for (int i = 0; i < rdsSamples.length; i++) {
			// A local maximum is found when the amplitude falls below the previous sample, which
			// must itself be over the threshold and outside the window of the last peak.
			if (last.amp > rdsSamples[i] && i >max.idx + tofWinFromMax && last.amp > threshold) {
				IPeak peak = new Peak(samples[last.idx + start], last.idx *dt + startGate);
				results.add(peak);
				last.idx = i; 
				max.idx = i;
				if (countOfPeakMax > 0 && results.size() >= countOfPeakMax)
					break;
			}
			
			last = new Sample(i, rdsSamples[i]);
		}
		
		if (max.amp > 0) {
			IPeak peakResult = new Peak(samples[max.idx + start], max.idx * dt + startGate);
			results.add(peakResult);
		}
		
		return results;
	}
	
	/**
	 * @param samples
	 * @param delay
	 * @param startGate
	 * @param endGate
	 * @param threshold
	 * @return the last peak in the gate, the peak must be a local maximum and exceed threshold
	 */
	public static List<IPeak> findLastPeak(float[] samples, double threshold, double deltaTof, double delay, double dt, double startGate, double endGate, int countOfPeakMax) {

		List<IPeak> results = new ArrayList<>();
		int start = (int)((startGate - delay)/dt + 0.5);
		if (start < 0) {
			start = 0;
			startGate = delay;
		}
		int count = Math.min((int) ((endGate - startGate) / dt + 0.5), samples.length - start);
		if (count <= 0) {
			return results;
		}
		float[] rdsSamples = new float[count];
		for (int i = 0; i < count; ++i) {
			rdsSamples[i] = samples[i + start];
		}
		
		TDS.redressage(rdsSamples);
		
		Sample first = new Sample();
		
		int tofWinFromMax = (int) (deltaTof / dt + 0.5);
		// Starting one window past the end lets the first sample scanned from the end qualify.
		int maxIdx = rdsSamples.length + tofWinFromMax;
		
		// The scan runs backwards so the first local maximum found is the last one in time.
		for (int i = rdsSamples.length - 1; i >= 0; i--) {
			if (first.amp > rdsSamples[i] && i < maxIdx - tofWinFromMax && first.amp > threshold) {
				IPeak peak = new Peak(samples[first.idx + start], first.idx * dt + startGate);
				results.add(peak);
				first.idx = i; 
				maxIdx = i;
				if (countOfPeakMax > 0 && results.size() >= countOfPeakMax)
					break;
			}
			
			first = new Sample(i, rdsSamples[i]);
		}
		
		if (first.amp > threshold && first.idx < maxIdx - tofWinFromMax) {
			IPeak peakResult = new Peak(samples[first.idx + start], first.idx * dt + startGate);
			results.add(peakResult);
		}
		
		return results;
	}
	
	/**
	 * Extract the maximum amplitude of the rising edge of the first peak in the gate, the peak must exceed threshold, and its maximum of its rising is considered as the first peak.
	 * If the peak of the signal is in the same window as the rising edge it is the peak that will be returned.
	 * 
	 * @param samples
	 * @param delay
	 * @param startGate
	 * @param endGate
	 * @param threshold
	 * @return the detected peaks
	 */
	public static List<IPeak> findMaxFlank(float[] samples, double threshold, double deltaTof, double delay, double dt, double startGate, double endGate, int countOfPeakMax) {

		List<IPeak> results = new ArrayList<>();
		int start = (int)((startGate - delay)/dt + 0.5);
		if (start < 0) {
			start = 0;
			startGate = delay;
		}
		int count = Math.min((int) ((endGate - startGate) / dt + 0.5), samples.length - start);
		if (count <= 0) {
			return results;
		}
		float[] rdsSamples = new float[count];
		for (int i = 0; i < count; ++i) {
			rdsSamples[i] = samples[i + start];
		}
		
		TDS.redressage(rdsSamples);
		
		Sample flank = new Sample();
		boolean lastSampleMatched = false;

		int tofWinFromMax = (int) (deltaTof / dt + 0.5);
		Sample max = new Sample(-tofWinFromMax, 0.f);
		Sample maxFlank = new Sample();
		
		// Tracks the threshold crossing that starts each run of samples above the threshold; the
		// peak reported is that crossing for the run holding the window maximum.
		for (int i = 0; i < rdsSamples.length; i++) {
			if (max.amp > 0) {
				if (i > max.idx + tofWinFromMax) {
					IPeak peak = new Peak(samples[maxFlank.idx + start], maxFlank.idx * dt + startGate);
					results.add(peak);
					maxFlank = new Sample(i, 0.f);
					max = new Sample(i, 0.f);
					lastSampleMatched = false;
					if (countOfPeakMax > 0 && results.size() >= countOfPeakMax)
						break;
				} else if (rdsSamples[i] > threshold) {
					// Only the first sample of a run above the threshold becomes the flank;
					// falling below it ends the run.
					if (!lastSampleMatched) {
						flank = new Sample(i, rdsSamples[i]);
						lastSampleMatched = true;
					}
					if (rdsSamples[i] > max.amp) {
						max = new Sample(i, rdsSamples[i]);
						// A copy is stored so a later new flank does not overwrite the one tied to
						// this maximum.
						maxFlank = flank.clone();
					}
				} else {
					lastSampleMatched = false;
				}
			} else {
				if (rdsSamples[i] > threshold) {
					if (!lastSampleMatched) {
						flank = new Sample(i, rdsSamples[i]);
						lastSampleMatched = true;
					}
					if (rdsSamples[i] > max.amp) {
						max = new Sample(i, rdsSamples[i]);
						maxFlank = flank.clone();
					}
				} else {
					lastSampleMatched = false;
				}
			}
			
		
		}
		
		if (maxFlank.amp > 0) {
			IPeak peakResult = new Peak(samples[maxFlank.idx + start], maxFlank.idx * dt + startGate);
			results.add(peakResult);
		}
		
		return results;
	}

}
