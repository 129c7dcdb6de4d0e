/*
 * Computes a true-depth indicator for a detected peak, both during acquisition and during replay.
 * The acquisition algorithm chooses which shots to search and finds the peak through the FTP, ATFM
 * or gate path. It converts the peak's sample index to a time of flight and passes that time, a 3D
 * ray path and the input segment to ImpactRaypathTools to get a depth. The replay algorithm starts
 * from a time and shot filled by preCompute and makes the same depth call. Both produce NaN when
 * no usable time or ray path exists, and convert the value for display when the consign asks for
 * inches.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.CaptureAtfmUtil;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.List;

public class CaptureIndicatorTrueDepthPeak extends ACaptureIndicator
{

	public CaptureIndicatorTrueDepthPeak()
	{
		super(CaptureMeasIdentite.MEASURE_TRUE_DEPTH_PEAK, EnumDataType.TRUE_DEPTH_PEAK);
	}
	
	@Override
	public boolean isAvailableAcquisition()
	{
		return !isCao2D5();
	}

	@Override
	public boolean isAvailableRelecture()
	{
		return !isCao2D5();
	}
	
	/**
	 * Reads the impact node of the global context on each call, so the answer follows the impact
	 * loaded at that moment. Both availability checks above return its negation.
	 */
	public static boolean isCao2D5()
	{
		return ImpactTools.isCao2D5(DefaultContext.getGlobalContext().getImpactNode().getValue());
	}
	
	public List<EnumUnit> getEnumUnits()
	{
		// The preferred distance unit from the preferences is passed so getOrganisedEnumUnits can
		// order the inherited unit list around it.
		return getOrganisedEnumUnits(
				super.getEnumUnits(),
				GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
	}

	@Override
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign)
	{
		return new ACaptureAcqAlgo()
		{
			@Override
			public PeakIndicator run() throws InterruptedException
			{
				// Shots to search
				Peak peak = new Peak();
				final int[] shots;
				// PEAK searches one shot, wrapped with modulo shotCount while peak.shot keeps the
				// unwrapped value: shot 9 with 8 shots searches shot 1. MAX_PEAK searches every
				// shot from 0 to shotCount-1. Any other algo type throws.
				switch(consign.algoType)
				{
					case PEAK:
						shots = new int[1];
						shots[0] = consign.shot % consign.shotCount;
						peak.shot = consign.shot;
					break;
					
					case MAX_PEAK:
						shots = new int[consign.shotCount];
						for (int i = 0; i < consign.shotCount; ++i)
							shots[i] = i;
					break;
	
					default:
						throw new UnsupportedOperationException();
				}
				peak.skewIndex = consign.skewIndex;
				
				// Each branch returns the peak to use, with its tof as a sample index and the shot
				// it was found on.
				if (consign.isFTP)
					peak = computeFtpMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak);
				else if (consign.isATFM)
					peak = computeAtfmMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak, consign);
				else
					peak = computeGateMaxPeak(
							consign.frameReaderManager, consign.modelImmutable, consign.salvo, consign.gate, shots, consign.shotCount, consign.signalForm, peak);

				// True depth compute
				double value = 0.0;
				
				// Y Calculation according to ray path
				final Balayage balayage = consign.balayage;
					
				// Delay and sampling turn peak.tof from samples into time. FTP and ATFM derive
				// both from the material and the scan, while gate mode uses no delay and the
				// model's sampling period.
				final double delay;
				final double sampling;
				if (consign.isFTP)
				{
					final Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
					delay = FTPTools.getT0(materiau, (FTP) balayage);
					sampling = FTPTools.getDt(materiau, (FTP) balayage);
				}
				else if (consign.isATFM)
				{
					final Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
					delay = FTPTools.getT0(materiau, (ATFM) balayage);
					sampling = FTPTools.getDt(materiau, (ATFM) balayage);
				}
				else
				{
					delay = 0.0;
					sampling = consign.modelImmutable.getSamplingPeriod();
				}

				// Time of flight
				double tof = delay + sampling * peak.tof;
				
				RayPath3D raypath;
				// A negative peak.tof means no peak was found. TOFD or ATFM consigns and consigns
				// without a ray path also give NaN. Example: delay 2, sampling 0.5 and peak.tof 10
				// give tof = 2 + 0.5 * 10 = 7.
				if (peak.tof >= 0 && !consign.isTofd && !consign.isATFM && consign.hasRayPath)
				{
					// The shot is wrapped into 0..shotCount-1 before selecting that shot's ray
					// path.
					final int tir = peak.shot % consign.shotCount;
					
					raypath = consign.modelImmutable.getRayPath3D(tir);
					
					// Specific case for delta gates
					if (ImpactTools.isDeltaGateId(consign.gate) || (consign.porte != null && consign.porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE))
					{
						// For delta or synchronised gates, the ray path is rebuilt from the input
						// segment, and the time below drops the delay.
						raypath = ImpactRaypathTools.getRayPathforSynchronizedGate(raypath, consign.inputSegment);
						
						// Time of flight without the delay
						tof = sampling * peak.tof;
					}
					
					// This tests the rafale itself, so an ATFM scan can reach it even though
					// consign.isATFM is false here. The specimen gate subtracts the profile depth
					// from tof, the profile gate uses the profile depth alone, and other gates
					// throw.
					if (ImpactTools.isBalayageATFM(consign.rafale))
					{
						final double valTof;
						
						if (consign.gate == ModelConstants.ATFM_SPECIMEN_GATE_ID) // the 2D gate
						{
							valTof = tof -peak.atfmProfileDepth;
						}
						else if (consign.gate == ModelConstants.ATFM_PROFIL_GATE_ID)
						{
							valTof = peak.atfmProfileDepth;
						}
						else
							throw new UnsupportedOperationException();

						value = ImpactRaypathTools.getIndicatorTrueDepth(
								consign.model,
								consign.rafale,
								valTof,
								consign.inputSegment,
								raypath,
								consign.salvo,
								consign.gate,
								false);
					}
					else
					{
						value = ImpactRaypathTools.getIndicatorTrueDepth(
								consign.model,
								consign.rafale,
								tof,
								consign.inputSegment,
								raypath,
								consign.salvo,
								consign.gate,
								false);
					}

					// Only the inch unit triggers a conversion, applied to the depth returned
					// above through DistanceInchUnit.getDisplayed.
					if (consign.unit == EnumUnit.INCH)
					{
						final DistanceInchUnit inchUnit = new DistanceInchUnit();
						value = inchUnit.getDisplayed(value);
					}
				}
				else
				{
					value = Double.NaN;
				}

				// The shot comes from the peak, so MAX_PEAK reports the shot that won, while the
				// skew comes straight from the consign.
				peakIndicator.setValue(value);
				peakIndicator.setShot(peak.shot);
				peakIndicator.setSkew(consign.skewIndex);
				return peakIndicator;
			}
		};

	}

	@Override
	public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign)
	{
		return new ACaptureRelAlgo()
		{
			@Override
			public ICaptureRelIndicatorResult run() throws InterruptedException
			{
				// A null consign yields a null result instead of a NaN value.
				if (consign == null) return null;
					
				final AmpTof ampTof = new AmpTof();
				// preCompute fills ampTof, including the time and shot used below.
				preCompute(ampTof, consign);

				Double resultValue;
				// An infinite or NaN time means no peak was found, which gives the same NaN result
				// as the unsupported TOFD, ATFM and no-ray-path cases.
				if (Double.isInfinite(ampTof.tof) || Double.isNaN(ampTof.tof)
						|| consign.isTofd
						|| consign.isAtfm || !consign.hasRayPath)
				{
					resultValue = Double.NaN;
				}
				else
				{
					if (ImpactTools.isBalayageATFM(consign.rafale))
					{
						final Impact impact = consign.currentImpact;
						// Scales the specimen column index to the profile's column count with
						// integer division. For example, shot 30 with 40 profile and 120 specimen
						// columns gives 1200 / 120 = 10.
						final int profileShot = (ampTof.shot * CaptureAtfmUtil.getProfileColumnCount(impact, consign.salvo)) / CaptureAtfmUtil.getSpecimenColumnCount(impact, consign.salvo);
						final double profileTime = ACaptureIndicator.computeProfileTime(consign.srcRetreiver.getSource(consign.salvo, ModelConstants.ATFM_PROFIL_GATE_ID), consign.incrementCursorDataIndex, consign.scanningCursorDataIndex, profileShot);
						
						final double tpsVol;
						// The profile gate uses the profile time alone, and the specimen gate
						// subtracts it from the peak time. Any other gate keeps the raw peak time
						// rather than throwing as acquisition does.
						if (consign.gate == ModelConstants.ATFM_PROFIL_GATE_ID)
							tpsVol = profileTime;
						else if (consign.gate == ModelConstants.ATFM_SPECIMEN_GATE_ID)
							tpsVol = ampTof.tof - profileTime;
						else
							tpsVol = ampTof.tof;

						resultValue =
								ImpactRaypathTools.getIndicatorTrueDepth(
										consign.currentImpact,
										consign.rafale,
										tpsVol,
										consign.src.getNumInputSegment(),
										consign.localRaypathPeakData,
										consign.salvo,
										consign.gate,
										true);
					}
					else
						resultValue =
								ImpactRaypathTools.getIndicatorTrueDepth(
										consign.currentImpact,
										consign.rafale,
										ampTof.tof,
										consign.src.getNumInputSegment(),
										consign.localRaypathPeakData,
										consign.salvo,
										consign.gate,
										true
										);

					// As in acquisition, only the inch unit converts the depth for display.
					if (consign.unit == EnumUnit.INCH)
					{
						final DistanceInchUnit inchUnit = new DistanceInchUnit();
						resultValue = inchUnit.getDisplayed(resultValue);
					}
				}

				// computeResult builds the returned result from the consign, the depth (possibly
				// NaN) and the precomputed amplitude and time.
				return computeResult(consign, resultValue, ampTof);
			}
		};
	}

}
