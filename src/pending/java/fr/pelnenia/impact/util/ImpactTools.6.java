package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.RegularAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.ModuloPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.MultPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.OffsetedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.SumPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MapAnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionReferences;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.Transducers;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;
import fr.m2m.capture.collection.list.IntList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImpactTools {
	
	/**
	 * Builds the extractor giving the transducer skew angle in degrees for the given mechanical
	 * coder; coders without a rotating axis give a fixed orientation, and an unknown coder type
	 * throws.
	 */
	public static IPositionExtractor buildSkewPositionExtractor(MotionTrajectory motionTrajectory, final TransducerReference transducerReference, CodeurMeca codeurMeca, boolean hardwareAxisInversion) {
		if ((codeurMeca == null) || (codeurMeca instanceof OneAxisCoder) || (codeurMeca instanceof TwoAxisCoder) || (codeurMeca instanceof RollScanCoder)) {
			// A null transducer reference gives a skew of 0.
			return new FixedPositionExtractor((transducerReference == null) ? 0.0 : transducerReference.getOrientation());
		}
		else if (codeurMeca instanceof BrasSinus) {
			boolean firstAxisInverted = ImpactTools.computeInverted(motionTrajectory.getFirstAxis());
			boolean secondAxisInverted = ImpactTools.computeInverted(motionTrajectory.getSecondAxis());

			// Axis 1 is read as xi and axis 2 as theta, so a BrasSinus coder needs at least three
			// axes or get throws.
			AxeCodeur xiAxeCodeur = codeurMeca.getAxe().get(1);
			IPositionExtractor xi = ImpactTools.buildCoderPositionExtractor(xiAxeCodeur, hardwareAxisInversion);
			// The software correction applies only when the hardware has not already inverted the
			// axis, so an inversion is never applied twice.
			if (firstAxisInverted && !hardwareAxisInversion) {  // 180-xi instead of xi
				xi = new OffsetedPositionExtractor(180.0, xi) {
					@Override
					public double getPosition(float time, IntList coders) {
						// Returns offset minus the wrapped position, so with offset 180 a coder
						// reading of 30 gives 150; this is a reflection, not a shift.
						return this.offset - this.originalPositionExtractor.getPosition(time, coders);
					}
				};
			}
			if (secondAxisInverted && !hardwareAxisInversion) {  // -xi instead of xi
				xi = new MultPositionExtractor(-1.0, xi);
			}

			AxeCodeur thetaAxeCodeur = codeurMeca.getAxe().get(2);
			IPositionExtractor theta = ImpactTools.buildCoderPositionExtractor(thetaAxeCodeur, hardwareAxisInversion);
			if (firstAxisInverted && !hardwareAxisInversion) {  // 180-theta instead of theta
				theta = new OffsetedPositionExtractor(180.0, theta) {
					@Override
					public double getPosition(float time, IntList coders) {
						return this.offset - this.originalPositionExtractor.getPosition(time, coders);
					}
				};
			}
			if (secondAxisInverted && !hardwareAxisInversion) {  // -theta instead of theta
				theta = new MultPositionExtractor(-1.0, theta);
			}

			// Both angles are corrected before summing, and the sum is wrapped into [0, 360); for
			// example xi 200 plus theta 250 gives 450, returned as 90.
			return new ModuloPositionExtractor(0.0, 360.0, new SumPositionExtractor(xi, theta));
		}
		else if (codeurMeca instanceof NozzleCoder) {
			double theta1;
			if (transducerReference != null) {
				TrajectoryAxis firstAxis = motionTrajectory.getFirstAxis();
				TrajectoryAxis secondAxis = motionTrajectory.getSecondAxis();
				// The fixed nozzle orientation depends on the trajectory direction and on whether
				// each axis runs backwards; a null axis counts as not inverted, but an increment
				// axis also takes the reverse branch because only encoded axes pass the test.
				switch (motionTrajectory.getOrientation()) {
					case ALONG:
						if ((firstAxis == null) || ((firstAxis instanceof TrajectoryEncodedAxis) && !ImpactTools.computeInverted((TrajectoryEncodedAxis)firstAxis))) {
							if ((secondAxis == null) || ((secondAxis instanceof TrajectoryEncodedAxis) && !ImpactTools.computeInverted((TrajectoryEncodedAxis)secondAxis))) {
								// With both axes forward along the scan, the orientation is
								// mirrored; for example an orientation of 30 gives -30, wrapped to
								// 330.
								theta1 = -transducerReference.getOrientation();
							}
							else {  // reverse
								theta1 = transducerReference.getOrientation();
							}
						}
						else {  // reverse
							if ((secondAxis == null) || ((secondAxis instanceof TrajectoryEncodedAxis) && !ImpactTools.computeInverted((TrajectoryEncodedAxis)secondAxis))) {
								theta1 = 180.0 + transducerReference.getOrientation();
							}
							else {  // reverse
								theta1 = 180.0 - transducerReference.getOrientation();
							}
						}
						theta1 = MathUtil.modulo(theta1, 0.0, 360.0);
						break;
					case ACROSS:
						if ((firstAxis == null) || ((firstAxis instanceof TrajectoryEncodedAxis) && !ImpactTools.computeInverted((TrajectoryEncodedAxis)firstAxis))) {
							if ((secondAxis == null) || ((secondAxis instanceof TrajectoryEncodedAxis) && !ImpactTools.computeInverted((TrajectoryEncodedAxis)secondAxis))) {
								// Across the scan the base is rotated by 90; for example an
								// orientation of 30 with both axes forward gives 120.
								theta1 = +90.0 + transducerReference.getOrientation();
							}
							else {  // reverse
								theta1 = -90.0 - transducerReference.getOrientation();
							}
						}
						else {  // reverse
							if ((secondAxis == null) || ((secondAxis instanceof TrajectoryEncodedAxis) && !ImpactTools.computeInverted((TrajectoryEncodedAxis)secondAxis))) {
								theta1 = +90.0 - transducerReference.getOrientation();
							}
							else {  // reverse
								theta1 = -90.0 + transducerReference.getOrientation();
							}
						}
						theta1 = MathUtil.modulo(theta1, 0.0, 360.0);
						break;
					// Only ALONG and ACROSS are handled; any other orientation throws even when a
					// reference is present.
					default:
						throw new UnsupportedOperationException();
				}
			}
			else {
				// Without a transducer reference the nozzle orientation is 0, so only the coder
				// angle is returned.
				theta1 = 0.0;
			}
			IPositionExtractor nozzleOrientation = new FixedPositionExtractor(theta1);

			// Only axis 2 of the nozzle coder adds to the fixed orientation, so the list must hold
			// at least three axes.
			AxeCodeur theta3AxeCodeur = codeurMeca.getAxe().get(2);
			IPositionExtractor theta3 = ImpactTools.buildCoderPositionExtractor(theta3AxeCodeur, hardwareAxisInversion);

			return new ModuloPositionExtractor(0.0, 360.0, new SumPositionExtractor(nozzleOrientation, theta3));
		}
		else {
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * Lists the indexes of coder axes whose input drives neither trajectory axis; these are the
	 * extra axes. BrasSinus, RollScan and a null coder never give extra axes.
	 */
	public static List<Integer> getExtraCodeurAxisIndexList(MotionTrajectory motionTrajectory, CodeurMeca codeurMeca) {
		List<Integer> extraCodeurAxisIndexList;
		if ((codeurMeca == null) || (codeurMeca instanceof BrasSinus) || (codeurMeca instanceof RollScanCoder)) {
			extraCodeurAxisIndexList = Collections.emptyList();
		}
		else {
			// -1 stands for "no coder input", so a time or increment axis removes no coder axis
			// from the list.
			int firstAxisCoderInput = motionTrajectory.getFirstAxis() instanceof TrajectoryEncodedAxis ? ((TrajectoryEncodedAxis)motionTrajectory.getFirstAxis()).getInput() : -1;
			int secondAxisCoderInput = motionTrajectory.getSecondAxis() instanceof TrajectoryEncodedAxis ? ((TrajectoryEncodedAxis)motionTrajectory.getSecondAxis()).getInput() : -1;
			extraCodeurAxisIndexList = new ArrayList<>();
			for (int coderAxisIndex : MathUtil.count(codeurMeca.getAxe().size())) {
				int coderAxisInput = codeurMeca.getAxe().get(coderAxisIndex).getInput();
				if ((coderAxisInput != firstAxisCoderInput) && (coderAxisInput != secondAxisCoderInput)) {
					extraCodeurAxisIndexList.add(coderAxisIndex);
				}
			}
		}
		return extraCodeurAxisIndexList;
	}
	
	/**
	 * Time runs from 0 to the axis duration with its step only when the first axis is a time axis;
	 * otherwise the position is fixed at 0.
	 */
	public static IAxisPositionAccessor buildTimePositionAccessor(MotionTrajectory motionTrajectory) {
		IAxisPositionAccessor timePositionAccessor;
		TrajectoryAxis firstAxis = motionTrajectory.getFirstAxis();
		if ((firstAxis == null) || !(firstAxis instanceof TrajectoryTimeAxis)) {
			timePositionAccessor = new FixedPositionAccessor(0.0);
		}
		else {
			TrajectoryTimeAxis timeAxis = (TrajectoryTimeAxis)firstAxis;
			timePositionAccessor = new RegularAxisPositionAccessor(0.0, timeAxis.getDuration(),  timeAxis.getStep());
		}
		return timePositionAccessor;
	}

	public static IAxisPositionAccessor buildScanningPositionAccessor(MotionTrajectory motionTrajectory) {
		IAxisPositionAccessor scanningPositionAccessor;
		TrajectoryAxis firstAxis = motionTrajectory.getFirstAxis();
		if ((firstAxis == null) || !(firstAxis instanceof TrajectoryEncodedAxis)) {
			scanningPositionAccessor = new FixedPositionAccessor(0.0);
		}
		else {
			TrajectoryEncodedAxis firstEncodedAxis = (TrajectoryEncodedAxis)firstAxis;
			scanningPositionAccessor = new RegularAxisPositionAccessor(firstEncodedAxis.getStart(), firstEncodedAxis.getEnd(),  firstEncodedAxis.getStep());
		}
		return scanningPositionAccessor;
	}
	
	/**
	 * Builds the index accessor for the second axis; when the shots of the burst spread across the
	 * index direction, the step becomes the mean spacing between shots instead of the axis step.
	 */
	public static IAxisPositionAccessor buildCartoIncrementPositionAccessor(MotionTrajectory motionTrajectory, double skew, Rafale rafale, int S) {
		IAxisPositionAccessor positionAccessor;
		if (motionTrajectory == null) {
			positionAccessor = new FixedPositionAccessor(0.0);
		}
		else {
			TrajectoryAxis secondAxis = motionTrajectory.getSecondAxis();
			if (secondAxis == null) {
				positionAccessor = new FixedPositionAccessor(0.0);
			}
			else {
				// Element 1 of the pseudo-transducer offset is the index component; only the first
				// and last shots are used, so the spread is taken to be linear across shots.
				double firstIndexOffset = ImpactTools.computePseudoTransducerOffset(rafale, skew, 0)[1];
				double lastIndexOffset = ImpactTools.computePseudoTransducerOffset(rafale, skew, S - 1)[1];
				double minIndexOffset = Math.min(firstIndexOffset, lastIndexOffset);
				double maxIndexOffset = Math.max(firstIndexOffset, lastIndexOffset);

				if (secondAxis instanceof TrajectoryEncodedAxis) {
					TrajectoryEncodedAxis secondEncodedAxis = (TrajectoryEncodedAxis)secondAxis;
					// A spread of 0.01 or less counts as no spread and keeps the axis step; this
					// also keeps S equal to 1 from dividing by zero, because a single shot has no
					// spread.
					if ((maxIndexOffset - minIndexOffset) > 0.01) {
						// For example offsets from -3 to 3 with S = 7 give an index step of 1.
						double indexStep = (maxIndexOffset - minIndexOffset) / (S - 1);
						positionAccessor = new RegularAxisPositionAccessor(secondEncodedAxis.getStart(), secondEncodedAxis.getEnd(),  indexStep);
					}
					else {
						positionAccessor = new RegularAxisPositionAccessor(secondEncodedAxis.getStart(), secondEncodedAxis.getEnd(),  secondEncodedAxis.getStep());
					}
				}
				else if (secondAxis instanceof TrajectoryIncrementAxis) {
					TrajectoryIncrementAxis secondIncrementAxis = (TrajectoryIncrementAxis)secondAxis;
					if ((maxIndexOffset - minIndexOffset) > 0.01) {
						double indexStep = (maxIndexOffset - minIndexOffset) / (S - 1);
						positionAccessor = new RegularAxisPositionAccessor(secondIncrementAxis.getStart(), secondIncrementAxis.getEnd(), indexStep);
					}
					else {
						positionAccessor = new RegularAxisPositionAccessor(secondIncrementAxis.getStart(), secondIncrementAxis.getEnd(),  secondIncrementAxis.getStep());
					}
				}
				else {
					// Only encoded and increment second axes are handled; any other axis type
					// throws.
					throw new UnsupportedOperationException();
				}
			}
		}
		return positionAccessor;
	}
	
	/**
	 * Same as buildCartoIncrementPositionAccessor, but the shot offsets come from the ATFM profile
	 * zone instead of the burst.
	 */
	public static IAxisPositionAccessor buildCartoIncrementAtfmProfilePositionAccessor(MotionTrajectory motionTrajectory, double skew, ATFM profileATFM, int S) {
		IAxisPositionAccessor positionAccessor;
		if (motionTrajectory == null) {
			positionAccessor = new FixedPositionAccessor(0.0);
		}
		else {
			TrajectoryAxis secondAxis = motionTrajectory.getSecondAxis();
			if (secondAxis == null) {
				positionAccessor = new FixedPositionAccessor(0.0);
			}
			else {
				double firstIndexOffset = ImpactTools.computePseudoTransducerAtfmProfileOffset(profileATFM, skew, 0)[1];
				double lastIndexOffset = ImpactTools.computePseudoTransducerAtfmProfileOffset(profileATFM, skew, S - 1)[1];
				double minIndexOffset = Math.min(firstIndexOffset, lastIndexOffset);
				double maxIndexOffset = Math.max(firstIndexOffset, lastIndexOffset);

				if (secondAxis instanceof TrajectoryEncodedAxis) {
					TrajectoryEncodedAxis secondEncodedAxis = (TrajectoryEncodedAxis)secondAxis;
					if ((maxIndexOffset - minIndexOffset) > 0.01) {
						double indexStep = (maxIndexOffset - minIndexOffset) / (S - 1);
						positionAccessor = new RegularAxisPositionAccessor(secondEncodedAxis.getStart(), secondEncodedAxis.getEnd(),  indexStep);
					}
					else {
						positionAccessor = new RegularAxisPositionAccessor(secondEncodedAxis.getStart(), secondEncodedAxis.getEnd(),  secondEncodedAxis.getStep());
					}
				}
				else if (secondAxis instanceof TrajectoryIncrementAxis) {
					TrajectoryIncrementAxis secondIncrementAxis = (TrajectoryIncrementAxis)secondAxis;
					if ((maxIndexOffset - minIndexOffset) > 0.01) {
						double indexStep = (maxIndexOffset - minIndexOffset) / (S - 1);
						positionAccessor = new RegularAxisPositionAccessor(secondIncrementAxis.getStart(), secondIncrementAxis.getEnd(), indexStep);
					}
					else {
						positionAccessor = new RegularAxisPositionAccessor(secondIncrementAxis.getStart(), secondIncrementAxis.getEnd(),  secondIncrementAxis.getStep());
					}
				}
				else {
					throw new UnsupportedOperationException();
				}
			}
		}
		return positionAccessor;
	}

	public static double[] computePseudoTransducerAtfmProfileOffset(ATFM profileATFM, double skew, int shotIndex) {
		// Spreads the shots evenly over the profile width centred on the X offset; for example
		// with 5 pixels, a width of 8 and an X offset of 0, shot 0 gives -4 and shot 4 gives 4. A
		// single pixel divides by zero and gives NaN or infinity.
		double atfmProfileOffset = profileATFM.getZoneProfileXOffset() + profileATFM.getZoneProfileWidth() * (((double)shotIndex / (profileATFM.getZoneProfileFtpInfo().getCountOfPixelX() - 1)) - 0.5);
		double skewRadian = Math.toRadians(skew);
		// Projects the offset onto the scan direction (element 0) and the index direction (element
		// 1) using the skew in degrees.
		return new double[] { atfmProfileOffset * Math.cos(skewRadian) , atfmProfileOffset * Math.sin(skewRadian) };
	}
	
	/**
	 * Unlike the carto variant, this always uses the axis step and needs a non-null trajectory.
	 */
	public static IAxisPositionAccessor buildIncrementPositionAccessor(MotionTrajectory motionTrajectory) {
		IAxisPositionAccessor incrementPositionAccessor;
		TrajectoryAxis secondAxis = motionTrajectory.getSecondAxis();
		if (secondAxis instanceof TrajectoryEncodedAxis) {
			TrajectoryEncodedAxis secondEncodedAxis = (TrajectoryEncodedAxis)secondAxis;
			incrementPositionAccessor = new RegularAxisPositionAccessor(secondEncodedAxis.getStart(), secondEncodedAxis.getEnd(),  secondEncodedAxis.getStep());
		}
		else if (secondAxis instanceof TrajectoryIncrementAxis) {
			TrajectoryIncrementAxis secondIncrementAxis = (TrajectoryIncrementAxis)secondAxis;
			incrementPositionAccessor = new RegularAxisPositionAccessor(secondIncrementAxis.getStart(), secondIncrementAxis.getEnd(), secondIncrementAxis.getStep());
		}
		else {
			incrementPositionAccessor = new FixedPositionAccessor(0.0);
		}
		return incrementPositionAccessor;
	}
	
	/**
	 * Matching is by transducer ID and the first match wins; null means no positioning is found.
	 */
	public static TransducerPositionning findTransducerPositionning(Calibration calibration, Transducer transducer) {
		List<TransducerPositionning> transducerPositionningList = calibration.getRafales().getMapTransducerPositionning().getTransducerPositionning();
		for (TransducerPositionning transducerPositionning : transducerPositionningList) {
			if (transducerPositionning.getTransducer().getTransducerID().equals(transducer.getTransducerID())) {
				return transducerPositionning;
			}
		}
		return null;
	}

	/**
	 * Returns -1 when the ID is absent; callers test for -1 before using the index.
	 */
	public static int findTransducerIndex(Transducers transducerList, Transducer transducer) {
		List<Transducer> transducerDefinitionList = transducerList.getTransducer();
		for (int transducerIndex : MathUtil.count(transducerDefinitionList.size())) {
			if (transducerDefinitionList.get(transducerIndex).getTransducerID().equals(transducer.getTransducerID())) {
				return transducerIndex;
			}
		}
		return -1;
	}

	/**
	 * Returns the first axis wired to the given input, or null when none is.
	 */
	public static AxeCodeur findCoderAxis(Codeur codeurMeca, int coderInput) {
		List<AxeCodeur> axeCodeurList = codeurMeca.getAxe();
		for (AxeCodeur axeCodeur : axeCodeurList) {
			if (axeCodeur.getInput() == coderInput) {
				return axeCodeur;
			}
		}
		return null;
	}

	public static double computeOffset(Impact impact, double offsetGroup, double offsetTransducer) {
		List<Transducer> transducerList = impact.getPrepVerif().getTransducers().getTransducer();
		return computeOffset(transducerList, offsetGroup, offsetTransducer);
	}
	
	/**
	 * The group offset counts only when more than one transducer is defined; a single transducer
	 * uses its own offset alone.
	 */
	public static double computeOffset(List<Transducer> transducerList, double offsetGroup, double offsetTransducer) {
		return transducerList.size() > 1 ? offsetGroup + offsetTransducer : offsetTransducer;
	}
	
	/**
	 * Throws NullPointerException when no acquisition reference matches the emitting transducer,
	 * because the lookup returns null.
	 */
	public static double computeAcquisitionScanOffset(Impact impact, int rafaleIdDebutImpact) {
		MotionReferences motionReferences = impact.getReglage().getMotion().getReferences();
		GroupReference groupReference = motionReferences.getGroupReference();
		Rafale rafale = getRafaleForImpactFile(impact, rafaleIdDebutImpact);
		TransducerReference transducerReference = ImpactTools.findAcquisitionTransducerReference(motionReferences.getMapTransducerReference().getTransducerReference(), rafale.getTransducerEmission());
		return computeOffset(impact, groupReference.getScanOffset(), transducerReference.getScanOffset());
	}
	
	public static double computeAcquisitionIndexOffset(Impact impact, int rafaleIdDebutImpact) {
		MotionReferences motionReferences = impact.getReglage().getMotion().getReferences();
		GroupReference groupReference = motionReferences.getGroupReference();
		Rafale rafale = getRafaleForImpactFile(impact, rafaleIdDebutImpact);
		TransducerReference transducerReference = ImpactTools.findAcquisitionTransducerReference(motionReferences.getMapTransducerReference().getTransducerReference(), rafale.getTransducerEmission());
		return computeOffset(impact, groupReference.getIndexOffset(), transducerReference.getIndexOffset());
	}
	
	public static double computeAnalysisScanOffset(Impact impact, int rafaleIdDebutImpact) {
		AnalysisOffset analysisOffset = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
		GroupReference groupReference = analysisOffset.getGroupReference();
		Rafale rafale = getRafaleForImpactFile(impact, rafaleIdDebutImpact);
		// The analysis reference is found by the transducer's index in the definition list, so the
		// analysis map must be kept in the same order as the transducers.
		TransducerReference transducerReference = ImpactTools.findTransducerReference(impact, rafale.getTransducerEmission());
		return computeOffset(impact, groupReference.getScanOffset(), transducerReference.getScanOffset());
	}
	
	public static double computeAnalysisIndexOffset(Impact impact, int rafaleIdDebutImpact) {
		AnalysisOffset analysisOffset = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
		GroupReference groupReference = analysisOffset.getGroupReference();
		Rafale rafale = getRafaleForImpactFile(impact, rafaleIdDebutImpact);
		TransducerReference transducerReference = ImpactTools.findTransducerReference(impact, rafale.getTransducerEmission());
		return computeOffset(impact, groupReference.getIndexOffset(), transducerReference.getIndexOffset());
	}
	
	/**
	 * Non-encoded scan axes start at 0.
	 */
	public static double computeScanStart(MotionTrajectory motionTrajectory) {
		TrajectoryAxis scanAxis = motionTrajectory.getFirstAxis();
		return (scanAxis instanceof TrajectoryEncodedAxis) ? ((TrajectoryEncodedAxis)scanAxis).getStart() : 0.0;
	}
	
	public static double computeIndexStart(MotionTrajectory motionTrajectory) {
		TrajectoryAxis indexAxis = motionTrajectory.getSecondAxis();
		if (indexAxis instanceof TrajectoryEncodedAxis) {
			return ((TrajectoryEncodedAxis)indexAxis).getStart();
		}
		else if (indexAxis instanceof TrajectoryIncrementAxis) {
			return ((TrajectoryIncrementAxis)indexAxis).getStart();
		}
		else {
			return 0.0;
		}
	}
	
	public static double computeDistance(TrajectoryEncodedAxis encodedAxis) {
		return ImpactTools.computeDistance(encodedAxis.getStart(), encodedAxis.getEnd());
	}

	public static double computeDistance(TrajectoryIncrementAxis incrementAxis) {
		return ImpactTools.computeDistance(incrementAxis.getStart(), incrementAxis.getEnd());
	}

	public static double computeDistance(double start, double end) {
		return Math.abs(end - start);
	}
	
	/**
	 * Axes that are neither encoded nor increment, including null, count as not inverted.
	 */
	public static boolean computeInverted(TrajectoryAxis motionAxis) {
		if (motionAxis instanceof TrajectoryEncodedAxis) {
			return ImpactTools.computeInverted((TrajectoryEncodedAxis)motionAxis);
		}
		else if (motionAxis instanceof TrajectoryIncrementAxis){
			return ImpactTools.computeInverted((TrajectoryIncrementAxis)motionAxis);
		}
		else {
			return false;
		}
	}

	public static boolean computeInverted(TrajectoryEncodedAxis encodedAxis) {
		return ImpactTools.computeInverted(encodedAxis.getStart(), encodedAxis.getEnd());
	}

	public static boolean computeInverted(TrajectoryIncrementAxis incrementAxis) {
		return ImpactTools.computeInverted(incrementAxis.getStart(), incrementAxis.getEnd());
	}

	/**
	 * An axis is inverted when it runs from a higher to a lower value; equal ends count as not
	 * inverted.
	 */
	public static boolean computeInverted(double start, double end) {
		return end < start;
	}
	
	/**
	 * Logs and returns null when no reference matches the transducer ID.
	 */
	public static TransducerReference findTransducerReference(Motion motion, Transducer transducer) {
		for (AcquisitionTransducerReference transducerReference : motion.getReferences().getMapTransducerReference().getTransducerReference()) {
			if (transducerReference.getTransducer().getTransducerID().equals(transducer.getTransducerID())) {
				return transducerReference;
			}
		}
		LogSettings.printLn("TransducerReference not found for " + transducer.getTransducerID());
		return null;
	}

	public static TransducerReference findTransducerReference(Impact impact, Transducer transducer) {
		int idx = ImpactTools.findTransducerIndex(impact, transducer);
		if (idx != -1) {
			MapAnalysisTransducerReference mapTransducerReference = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset().getMapTransducerReference();
			// Uses the same index as the transducer list, with no ID check on the reference
			// itself.
			return mapTransducerReference.getTransducerReference().get(idx);
		}
		else {
			LogSettings.printLn("TransducerReference not found for " + transducer.getTransducerID());
			return null;
		}
	}
	
}
