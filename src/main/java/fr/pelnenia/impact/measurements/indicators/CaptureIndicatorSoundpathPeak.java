/*
 * Computes where a peak lies along the sound path, both during live acquisition and during review.
 * During acquisition the algorithm first picks the shots to search. It then finds the maximum peak
 * by the FTP, ATFM or gate route and turns the peak's sample index into a time using the scan's t0
 * and sampling period. That time becomes a millimetre or inch sound path along the shot's ray
 * path, or a microsecond time measured from the input segment. During review the base class
 * supplies amplitude and time of flight, and the same unit rules run on the consign's local ray
 * path. Both routes give NaN for TOFD, ATFM, FTP, no ray path, and the numerization gate on a
 * salvo that is neither FTP nor ATFM.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civavisu.core.util.RayPath3D;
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
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.List;

/**
 * Indicator to measure distance along the sound path.
 * @ingroup Impact
 */
public class CaptureIndicatorSoundpathPeak extends ACaptureIndicator
{
	/** Constructor */
	public CaptureIndicatorSoundpathPeak()
	{
		// Registers the measure identity and data type this indicator produces.
		super(CaptureMeasIdentite.MEASURE_SOUNDPATH_PEAK, EnumDataType.SOUNDPATH_PEAK);
	}

	@Override
	public boolean isAvailableAcquisition()
	{
		return true;
	}
	
	@Override
	public boolean isAvailableRelecture()
	{
		return true;
	}

	@Override
	public List<EnumUnit> getEnumUnits()
	{
		// list of units: determined by the distance unit defined in preferences
		return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
	}

	@Override
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign)
	{
		// The returned algorithm reads all its inputs from the captured final consign and writes
		// its result into the supplied peakIndicator, which it also returns.
		return new ACaptureAcqAlgo()
			{
				@Override
				public final PeakIndicator run() throws InterruptedException
				{
					// create the peak structure to get the results
					Peak peak = new Peak();

					final int [] shots;

                    switch (consign.algoType)
					{
					// PEAK searches one shot whose index is wrapped into 0..shotCount-1: shot 5
					// with 4 shots searches shot 1, while peak.shot is set to the unwrapped 5 and
					// is wrapped again when the ray path is chosen.
					case PEAK:
						shots = new int [1];
						shots[0] = consign.shot % consign.shotCount;
						peak.shot = consign.shot;
						break;
					// MAX_PEAK searches every shot from 0 to shotCount-1, and peak.shot is not set
					// here.
					case MAX_PEAK:
						shots = new int [consign.shotCount];
						for (int i=0; i<consign.shotCount; i++)
						{
							shots[i] = i;
						}
						break;
					default:
							// Any other algorithm type stops the run before any peak search.
							throw new UnsupportedOperationException();
					}

					peak.skewIndex = consign.skewIndex;

					// Compute max peak associated to the scan
					if (consign.isFTP)
						peak = computeFtpMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak);
					else if (consign.isATFM)
						peak = computeAtfmMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak, consign);
					else
						peak = computeGateMaxPeak(consign.frameReaderManager, consign.modelImmutable, consign.salvo, 
							consign.gate, shots, consign.shotCount, consign.signalForm, peak);

					double value = 0.0;

					final Balayage balayage = consign.balayage; 
					
					// t0 stays 0 on the gate route, where only the sampling period turns samples
					// into time.
					double t0 = 0.0;
                    double dt;
                    
					// FTP and ATFM take both origin and time step from the part material and the
					// scan, so balayage must really be of the type matching the flag or the cast
					// fails.
					if (consign.isFTP)
                    {
                        final Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
                        t0=FTPTools.getT0(materiau, (FTP) balayage);
                        dt=FTPTools.getDt(materiau, (FTP) balayage);
                    }
					else if (consign.isATFM)
                    {
						final Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
                        t0=FTPTools.getT0(materiau, (ATFM) balayage);
                        dt=FTPTools.getDt(materiau, (ATFM) balayage);
                    } else
                        // dt is the sampling period of the list modelImmutable
                        dt=consign.modelImmutable.getSamplingPeriod();

					// Sample index to time: on the gate route, dt 0.02 and peak.tof 150 give 0 +
					// 0.02 × 150 = 3.0, in the units of dt.
					double tofCorrection = t0 + dt * peak.tof; 
					
					RayPath3D raypath = null;

					// compute sound path / raypath
					if (!(peak.tof >= 0) || consign.isTofd || consign.isATFM || consign.isFTP || !consign.hasRayPath)
					{
						// The negated test !(tof >= 0) also catches a NaN tof, since any
						// comparison with NaN is false.
						value = Double.NaN;
					}
					else
					{
						// get the raypath corresponding to shot 'shot % consign.shotCount'
						int tir = peak.shot % consign.shotCount;
						// The ray path is taken for the wrapped shot index. For a delta gate or a
						// synchronised gate it is then cut at the input segment, and the time is
						// recomputed without t0.
						raypath = consign.modelImmutable.getRayPath3D(tir);

						// correction for gate 'synchronisee'
						if ( ImpactTools.isDeltaGateId(consign.gate) || (consign.porte != null && consign.porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) )
						{
							// cut raypath for gate 'synchronisee'
							raypath = ImpactRaypathTools.getRayPathforSynchronizedGate(raypath, consign.inputSegment);

							// t0 = 0
							tofCorrection = dt * peak.tof;
						}

						// change unit
						if (consign.unit==EnumUnit.MILIMETER)
							value = ImpactRaypathTools.computeSoundpath(raypath, tofCorrection);
						else
						{
							// return value in Microseconds, relative to the input segment
							value = tofCorrection - raypath.tps[consign.inputSegment];
						}

						// for inches
						if (consign.unit==EnumUnit.INCH)
						{
							// For INCH the microsecond value stored by the branch above is
							// discarded here and replaced by the millimetre sound path, converted
							// for display.
							value = ImpactRaypathTools.computeSoundpath(raypath, tofCorrection);
							// conversion Millimeter -> Inch
							DistanceInchUnit u = new DistanceInchUnit();
							value = u.getDisplayed(value);
						}
					}

					// special case for gate 32
					if (consign.gate == ModelConstants.NUMERIZATION_GATE_ID && !ImpactTools.isBalayageFTP(consign.rafale) && !ImpactTools.isBalayageATFM(consign.rafale))
					{
						// The numerization gate gives no sound-path value unless the salvo is FTP
						// or ATFM.
						peakIndicator.setValue(Double.NaN);
					}
					else
					{
						peakIndicator.setValue(value);
					}
					// Shot and skew are recorded whatever the value, so a NaN result still carries
					// its position.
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
				// Answers true to the review base class's depth query.
				@Override protected boolean isDepth() { return true; }

				@Override
				public ICaptureRelIndicatorResult run() throws InterruptedException
				{
					// A null consign gives a null result instead of a value.
					if (consign == null)
						return null;
				
					// preCompute, from the base class, fills amplitude and time of flight. Every
					// test below reads ampTof.tof after it.
					final AmpTof ampTof = new AmpTof();

					// we need (amplitude, tof) for this pixel
					preCompute(ampTof, consign);

					// special case for gate 31 on a linearized salvo
					if (GateTools.isLinearized(consign.rafale) && consign.gate == ModelConstants.SYNCHRO_GATE_ID)
						ampTof.tof = 0.0;

					// The value stays NaN unless a finite, non-negative tof passes every check. A
					// NaN tof slips past the < 0 test but is caught by the finite check that
					// follows.
					Double resultValue = Double.NaN;

                    // compute sound path / raypath
					if (ampTof.tof < 0.0 || consign.isTofd || consign.isAtfm || consign.isFtp || !consign.hasRayPath)
						resultValue = Double.NaN;
					else
					{
						if (!Double.isInfinite(ampTof.tof) && !Double.isNaN(ampTof.tof))
						{
							// sound path is here relative, using data sound path as origin
							if (consign.unit==EnumUnit.MICROSECONDS)
							{
								// compensate for input segment: refer to entry point, not origin
								resultValue = ampTof.tof - consign.localRaypathPeakData.tps[consign.numInputSegment];
							}
							else
							{
								// Millimetres and inches both start from the sound path along the
								// consign's local ray path, and inches are then converted for
								// display.
								resultValue = ImpactRaypathTools.computeSoundpath(consign.localRaypathPeakData, ampTof.tof);

								if (consign.unit==EnumUnit.INCH)
								{
									final DistanceInchUnit u = new DistanceInchUnit();
									resultValue = u.getDisplayed(resultValue);
								}
							}
						} else
                        {
                            resultValue = Double.NaN;
                        }
					}

					// special case for gate 32
					if (consign.gate == ModelConstants.NUMERIZATION_GATE_ID && !ImpactTools.isBalayageFTP(consign.rafale) && !ImpactTools.isBalayageATFM(consign.rafale))
						resultValue = Double.NaN;

					// computeResult, from the base class, builds the returned result from the
					// value and the amplitude/tof pair.
					return computeResult(consign, resultValue, ampTof);
				}
			};
	}
}
