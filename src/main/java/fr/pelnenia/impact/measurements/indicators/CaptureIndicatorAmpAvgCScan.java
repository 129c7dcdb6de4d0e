/*
 * Computes the average C-scan amplitude over a whole capture; the acquisition algorithm only
 * returns its peak indicator set to NaN. The review algorithm builds a domain covering the full
 * increment and scan ranges and every sequence and shot. It iterates the data points of gate 1
 * with the source's wave mask and averages their gain-scaled maximum amplitudes. The average is
 * converted to dB or percent against consign.ref and returned with a skew index and no shot.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorResult;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefinition;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureInterval;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.List;

public class CaptureIndicatorAmpAvgCScan extends ACaptureIndicator {

    public CaptureIndicatorAmpAvgCScan() {
        super(CaptureMeasIdentite.MEASURE_AMP_AVG_CSCAN, EnumDataType.AMPLITUDE_AVERAGE_C_SCAN);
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
        return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getAmpUnitNode().getValue());
    }

    @Override
    public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
        return new ACaptureAcqAlgo() {
            @Override
            public PeakIndicator run() throws InterruptedException {
                peakIndicator.setValue(Double.NaN);
                return peakIndicator;
            }
        };
    }

    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
        return new ACaptureRelAlgo() {
            @Override
            public ICaptureRelIndicatorResult run() throws InterruptedException {
                if (consign == null) {
                    return null;
                }

                final ACaptureRelAlgo.AmpTof ampTof = new ACaptureRelAlgo.AmpTof();

                // Min and max are taken so that a range stored in decreasing order still gives a
                // lower-to-upper interval; for example, increment bounds 50 and 10 give the
                // interval 10 to 50.
                final CaptureInterval captureIntervalInc = new CaptureInterval(Math.min(consign.src.getIncrementMin(), consign.src.getIncrementMax()), Math.max(consign.src.getIncrementMin(), consign.src.getIncrementMax()));
                final CaptureInterval captureIntervalBal = new CaptureInterval(Math.min(consign.src.getBalayageMin(), consign.src.getBalayageMax()), Math.max(consign.src.getBalayageMin(), consign.src.getBalayageMax()));
                // Sequence and shot intervals are zero-based and inclusive, so 3 sequences give 0
                // to 2.
                final CaptureInterval captureIntervalSeq = new CaptureInterval(0, consign.src.getNbSequence() - 1);
                final CaptureInterval captureIntervalShot = new CaptureInterval(0, consign.src.getNbTir() - 1);

                final CaptureDomainDefinition captureDomainDefinition = new CaptureDomainDefinition(consign.src, captureIntervalInc, captureIntervalBal, captureIntervalSeq, captureIntervalShot, true);

                final MutableAmpMaxTofData mutableAmpMaxTofData = new MutableAmpMaxTofData();
                int gate = 1;
                // Flags.valueOf(1) selects gate 1 for the data accessors, and the source's wave
                // mask is passed along with it.
                final IDataAccessorIterator iter = consign.src.getDataAccessorIterator(captureDomainDefinition, Flags.valueOf(gate), consign.src.getMaskOnde());
                Double resultValue = Double.NaN;
                Integer skewValue = null;
                double countValue = 0;
                final AmpPercentUnit unitpct = new AmpPercentUnit(1);
                // The gate level is converted with a unit reference of 1 and is used only to
                // decide whether zero amplitudes are counted.
                double level = unitpct.getDisplayed(consign.levelGate);
                if (!consign.isTofd) {
                    // For TOFD this reset is skipped, so the sum stays NaN, no point is counted
                    // and the result ends as null.
                    resultValue = 0.0;

                    while (iter.hasNext()) {

                        // Cancellation is checked once per data point, so a long iteration can be
                        // stopped between points.
                        checkCancelled();
                        final IDataAccessor data = iter.next();
                        data.getAmpMaxTofValue(mutableAmpMaxTofData);
                        double ampMax = mutableAmpMaxTofData.getAmplitudeMax();
                        // The analysis gain scales every amplitude before the checks and the sum.
                        ampMax *= consign.gainAnalysis;

                        // Infinite and NaN amplitudes are neither summed nor counted, so they
                        // leave the average unchanged.
                        if (!Double.isInfinite(ampMax) && !Double.isNaN(ampMax)) {
                            if (ampMax == 0.0) {
                                // A zero amplitude adds nothing to the sum but is counted only
                                // when the gate level is exactly zero, so it lowers the average
                                // only in that case.
                                if (level == 0.0) {
                                    countValue += 1;
                                }
                            } else {
                                // For a rectified signal a negative amplitude is added by its
                                // absolute value. Example: amplitudes 0.2, -0.4 and 0.0 with a
                                // nonzero gate level give (0.2 + 0.4) / 2 = 0.3.
                                if (consign.signalForm == EnumSignalForm.RECTIFIED && ampMax < 0) {
                                    resultValue -= ampMax;
                                } else {
                                    resultValue += ampMax;
                                }
                                countValue += 1;
                            }
                        }
                    }
                }
                // With no counted point the result is set to NaN instead of dividing by zero, and
                // it becomes null further down.
                if (countValue != 0) {
                    resultValue /= countValue;
                } else {
                    resultValue = Double.NaN;
                }
                //Gestion ici de la conversion de résultat entre % et dB
                if (consign.unit == EnumUnit.DECIBEL) {
                    final AmpDecibelUnit ampDecibelUnit = new AmpDecibelUnit(consign.ref);
                    resultValue = ampDecibelUnit.getDisplayed(resultValue);
                } else if (consign.unit == EnumUnit.PERCENT) {
                    final AmpPercentUnit ampPercentUnit = new AmpPercentUnit(consign.ref);
                    resultValue = ampPercentUnit.getDisplayed(resultValue);
                }

                final int nbTir = consign.src.getNbTir();
                final int nbSequence = consign.src.getNbSequence();
                // Skew comes from ampTof.sequence when there are several shots and several
                // sequences, and is 0 when only one of the two is plural. It stays null for a
                // single shot and a single sequence.
                if (!Double.isNaN(resultValue)) {
                    if (nbTir > 1 && nbSequence > 1) {
                        skewValue = ampTof.sequence;
                    } else if (nbTir > 1) {
                        skewValue = 0;
                    } else if (nbSequence > 1) {
                        skewValue = 0;
                    }
                } else {
                    resultValue = null;
                }
                // The shot slot is null because the value averages every shot rather than pointing
                // at one.
                return new CaptureRelIndicatorResult(skewValue, resultValue, null);
            }
        };
    }
}
