/*
 * Measures material loss at a peak: how far the peak's uncorrected depth falls short of a
 * reference, as a percentage or a distance. In acquisition, the peak is found in the selected
 * shots, and its sample position becomes a time of flight using the scan's t0 and sampling step.
 * The ray path of that shot then gives the uncorrected depth, which is compared with the consign
 * thickness. Replay takes the time of flight from preCompute and the ray path stored with the
 * peak, and compares with the consign depth. An unusable peak or a missing ray path gives NaN.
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
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.List;

public class CaptureIndicatorMaterialLossPeak extends ACaptureIndicator {

    public CaptureIndicatorMaterialLossPeak() {
        super(CaptureMeasIdentite.MEASURE_MATERIAL_LOSS_PEAK,
                EnumDataType.MATERIAL_LOSS_PEAK);
    }

    @Override
    public boolean isAvailableAcquisition() {
        return true;
    }

    @Override
    public boolean isAvailableRelecture() {
        return true;
    }
    
    @Override
    public List<EnumUnit> getEnumUnits() {
        // Offers the inherited units ordered by the preferred distance unit, with no special case.
        return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue() );
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(
            final PeakIndicator peakIndicator,
            final CaptureAcqIndicatorConsign consign) {
        return new ACaptureAcqAlgo() {
            @Override
            public PeakIndicator
                    run() throws
                        InterruptedException {
                Peak peak = new Peak();

                int[] shots;
                // PEAK wraps the requested shot into range for the search but reports it
                // unwrapped, so shot 6 with 4 shots searches shot 2. MAX_PEAK searches all shots.
                switch (consign.algoType) {
                case PEAK: {
                    shots = new int[1];
                    shots[0] = consign.shot % consign.shotCount;
                    peak.shot = consign.shot;
                } break;
                case MAX_PEAK: {
                    shots = new int[consign.shotCount];
                    for (int i = 0; i < consign.shotCount; i++) {
                        shots[i] = i;
                    }
                } break;
                default: {
                    throw new UnsupportedOperationException();
                }
                }

                peak.skewIndex = consign.skewIndex;
                // The finder is chosen by scan type, and its result carries the shot and sample
                // position used below.
                if (consign.isFTP) {
                    peak = computeFtpMaxPeak(consign.frameReaderManager,
                            consign.salvo,
                            shots,
                            peak);
                }
                else if (consign.isATFM) {
                    peak = computeAtfmMaxPeak(consign.frameReaderManager,
                            consign.salvo,
                            shots,
                            peak,
                            consign);
                }
                else {
                    peak = computeGateMaxPeak(consign.frameReaderManager,
                            consign.modelImmutable,
                            consign.salvo,
                            consign.gate,
                            shots,
                            consign.shotCount,
                            consign.signalForm,
                            peak);
                }

                double value = 0;

                // t0 and dt turn the peak's sample position into a time. FTP and ATFM derive both
                // from the part material and the scan, while gated acquisition keeps t0 at 0 and
                // uses the model's sampling period.
                double t0 = 0;
                double dt = 0;
                Balayage balayage = consign.balayage;
                if (consign.isFTP) {
                	
            		Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
                	// balayage must really be an FTP here, and an ATFM in the next branch, or the
                	// cast throws ClassCastException.
                	t0 = FTPTools.getT0(materiau, (FTP) balayage);
                	dt = FTPTools.getDt(materiau, (FTP) balayage);
                } else if (consign.isATFM) {
                	Materiau materiau = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();                	
                	t0 = FTPTools.getT0(materiau, (ATFM) balayage);
                	dt = FTPTools.getDt(materiau, (ATFM) balayage);
                } else {
                	dt = consign.modelImmutable.getSamplingPeriod();
                }
                
				// For example t0 = 2, dt = 0.01 and a peak at sample 300 give a time of flight of
				// 5.
				double tof = t0 + (dt * peak.tof);
				RayPath3D raypath = null;
                // Unlike the index indicator, a zero sample position is accepted here. A negative
                // position, TOFD or a missing ray path gives NaN.
                if (peak.tof >= 0 && !consign.isTofd && consign.hasRayPath) {
                    // The ray path is looked up by the wrapped shot, so shot 6 of 4 uses ray path
                    // 2.
                    int tir = peak.shot % consign.shotCount;
                    raypath = consign.modelImmutable.getRayPath3D(tir);
                   // For delta gates, synchronised A-scans or synchronised data, the ray path is
                   // re-based on the input segment and the time drops t0. With the example above
                   // this gives 3 instead of 5.
                   if (ImpactTools.isDeltaGateId(consign.gate) || consign.ascanSynchro || consign.enumTypeSynchronisationData == EnumTypeSynchronisation.SYNCHRONISEE) {
                        raypath = ImpactRaypathTools.getRayPathforSynchronizedGate(raypath, consign.inputSegment);
                        tof = (dt * peak.tof);
                    }

                    // With ATFM, the specimen gate uses the computed time and the profile gate
                    // uses the profile depth found by the peak search. Any other gate passes NaN.
                    if (ImpactTools.isBalayageATFM(consign.rafale)) {
                        double valTof = Double.NaN;
                        if (consign.gate == ModelConstants.ATFM_SPECIMEN_GATE_ID) {
                            valTof = tof;
                        } else if (consign.gate == ModelConstants.ATFM_PROFIL_GATE_ID) {
                            valTof = peak.atfmProfileDepth;
                        }
                        value = ImpactRaypathTools.getIndicatorUncorrectedDepth(consign.model,
                                    consign.rafale,
                                    valTof,
                                    consign.inputSegment,
                                    raypath,
                                    consign.salvo,
                                    consign.gate,
                                    false);
                    } else {
                        value = ImpactRaypathTools.getIndicatorUncorrectedDepth(consign.model,
                                consign.rafale,
                                tof,
                                consign.inputSegment,
                                raypath,
                                consign.salvo,
                                consign.gate,
                                false);
                    }
                    
					// Only a depth shallower than the thickness counts as loss. With thickness 10
					// and depth 8, the result is 20 in percent or 2 in millimetres, while a null
					// thickness or a depth of 10 or more gives 0. Other units leave the
					// uncorrected depth as the value.
					if (consign.thickness != null && value < consign.thickness) {
						if (consign.unit == EnumUnit.PERCENT) {
							// %
							if (consign.thickness != null) {
								value = Math.abs(consign.thickness - value) / consign.thickness * 100;
							} else {
								value = Double.NaN;
							}
						} else if (consign.unit == EnumUnit.MILIMETER || consign.unit == EnumUnit.INCH) {
							// mm or inch
							if (consign.thickness != null) {
								value = Math.abs(value - consign.thickness);
							} else {
								value = Double.NaN;
							}
						
						}						
					} else {
						value = 0;
					}
					

					// Only the distance is converted for INCH; a percentage never reaches this
					// conversion.
					if (consign.unit == EnumUnit.INCH) {
						DistanceInchUnit inchUnit = new DistanceInchUnit();
						value = inchUnit.getDisplayed(value);
					}
				} else {
                    value = Double.NaN;
                }

                // The caller's indicator is filled and returned, with the skew copied from the
                // consign.
                peakIndicator.setValue(value);
                peakIndicator.setShot(peak.shot);
                peakIndicator.setSkew(consign.skewIndex);
                return peakIndicator;
            }
        };
    }

    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult>
            buildRelAlgo(final CaptureRelIndicatorConsign consign) {
        return new ACaptureRelAlgo() {
            @Override
            public ICaptureRelIndicatorResult run() throws InterruptedException {
                // A null consign yields no result at all.
                if (consign == null) {
                    return null;
                }

                AmpTof ampTof = new AmpTof();

                // On commence par initialiser l'amplitude et la profondeur
                preCompute(ampTof, consign);
				Double resultValue = Double.NaN;
				
                // Here a zero time of flight is accepted, while infinite or NaN times, TOFD and a
                // missing ray path give NaN. The depth is computed from the current impact, the
                // source's input segment and the ray path stored for the peak.
                if (!Double.isInfinite(ampTof.tof) && !Double.isNaN(ampTof.tof) && !consign.isTofd
                        && consign.hasRayPath) {
                    double depthTemp = ImpactRaypathTools.getIndicatorUncorrectedDepth(consign.currentImpact,
                            consign.rafale,
                            ampTof.tof,
                            consign.src.getNumInputSegment(),
                            consign.localRaypathPeakData,
                            consign.salvo,
                            consign.gate,
                            true);
                    
					// Replay compares against consign.depth: depth 12 and a peak at 9 give 25
					// percent or 3 mm, and a peak at 12 or deeper gives 0. Units other than
					// percent, mm or inch leave NaN.
					if (depthTemp < consign.depth) {
						if (consign.unit == EnumUnit.PERCENT) {
							// %		
							resultValue = Math.abs(consign.depth - depthTemp) / consign.depth * 100;
						} else if (consign.unit == EnumUnit.MILIMETER || consign.unit == EnumUnit.INCH) {
							// mm or inch
							resultValue = Math.abs(depthTemp - consign.depth);
						}					
					} else {
						resultValue = (double) 0;
					}

					if (consign.unit == EnumUnit.INCH) {
						DistanceInchUnit inchUnit = new DistanceInchUnit();
						resultValue = inchUnit.getDisplayed(resultValue);
					}
				} else {
                    resultValue = Double.NaN;
                }

                // Calcul des valeurs finales
                return computeResult(consign, resultValue, ampTof);
            }
        };
    }

}
