/*
 * Reports the data loss rate, in percent, of the first available scan grid for the current salvo
 * and gate. Both algorithms try C, D and mechanical B scan grids for the gate in a fixed order,
 * then the same D and B grids on the numerization gate. In acquisition a peak is still searched,
 * but only its shot feeds the result. The grid's count of missing data is also compared with the
 * count kept in the consign's shared MDR context from the previous run, to start or check an
 * alarm. Replay only reads the rate through the grid retriever and keeps no alarm state.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.util.ModelConstants;

public class CaptureIndicatorMdrCscan extends ACaptureIndicator {
	public CaptureIndicatorMdrCscan() {
		super(CaptureMeasIdentite.MEASURE_MDR_CSCAN, EnumDataType.DATA_LOSS_RATE);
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
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator,
			final CaptureAcqIndicatorConsign consign) {
		return new ACaptureAcqAlgo() {
			@Override
			public PeakIndicator run() throws InterruptedException {
				Peak peak = new Peak();

				int[] shots;
				// Shot selection and peak search match the other peak indicators; here they only
				// decide which shot is reported with the loss rate.
				switch (consign.algoType) {
				case PEAK: {
					shots = new int[1];
					shots[0] = consign.shot % consign.shotCount;
					peak.shot = consign.shot;
				}
					break;
				case MAX_PEAK: {
					shots = new int[consign.shotCount];
					for (int i = 0; i < consign.shotCount; i++) {
						shots[i] = i;
					}
				}
					break;
				default: {
					throw new UnsupportedOperationException();
				}
				}

				peak.skewIndex = consign.skewIndex;
				if (consign.isFTP) {
					peak = computeFtpMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak);
				} else if (consign.isATFM) {
					peak = computeAtfmMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak, consign);
				} else {
					peak = computeGateMaxPeak(consign.frameReaderManager, consign.modelImmutable, consign.salvo,
							consign.gate, shots, consign.shotCount, consign.signalForm, peak);
				}

				double value = 0;

		        // The first non-null grid wins, so a C-scan grid for the gate is always preferred
		        // over the D and B scan fallbacks. Whatever the provider returns is cast to
		        // IFrameGrid.
		        IFrameGrid grid = (IFrameGrid) consign.frameReaderManager.getDataAccessorProvider().getGrid(consign.salvo, consign.gate, EnumScanType.C_SCAN);
		        if(grid == null)
		        	grid = (IFrameGrid) consign.frameReaderManager.getDataAccessorProvider().getGrid(consign.salvo, consign.gate, EnumScanType.C_SCAN_CUMUL);
		        if(grid == null)
		        	grid = (IFrameGrid) consign.frameReaderManager.getDataAccessorProvider().getGrid(consign.salvo, consign.gate, EnumScanType.C_SCAN_TIR_FIXE);
		        if(grid == null)
		        	grid = (IFrameGrid) consign.frameReaderManager.getDataAccessorProvider().getGrid(consign.salvo, consign.gate, EnumScanType.D_SCAN);
		        if(grid == null)
		        	grid = (IFrameGrid) consign.frameReaderManager.getDataAccessorProvider().getGrid(consign.salvo, consign.gate, EnumScanType.D_SCAN_CUMUL);
		        if(grid == null)
		        	grid = (IFrameGrid) consign.frameReaderManager.getDataAccessorProvider().getGrid(consign.salvo, consign.gate, EnumScanType.B_SCAN_MECA);
		        if(grid == null)
		        	grid = (IFrameGrid) consign.frameReaderManager.getDataAccessorProvider().getGrid(consign.salvo, ModelConstants.NUMERIZATION_GATE_ID, EnumScanType.D_SCAN); // prise de la voie 32 par defaut
		        if(grid == null)
		        	grid = (IFrameGrid) consign.frameReaderManager.getDataAccessorProvider().getGrid(consign.salvo, ModelConstants.NUMERIZATION_GATE_ID, EnumScanType.D_SCAN_CUMUL); // prise de la voie 32 par defaut
		        if(grid == null)
		        	grid = (IFrameGrid) consign.frameReaderManager.getDataAccessorProvider().getGrid(consign.salvo, ModelConstants.NUMERIZATION_GATE_ID, EnumScanType.B_SCAN_MECA); // prise de la voie 32 par defaut



		        if(grid != null) {
		            // Scaled by 100: a rate of 0.035 is reported as 3.5.
		            value = 100 * grid.getDataLossRate();

		            // Missing data is the covered count minus the registered count; with 120
		            // covered and 100 registered there are 20.
		            int nombreMDR = grid.getCoverageDataCount() - grid.getRegisteredDataCount();
		            // A count higher than the last run's, e.g. 20 after 15, starts the alarm
		            // timing; an equal or lower count only checks the alarm. The count is saved
		            // afterwards so the next run on this context compares against this one.
		            if (nombreMDR > consign.mdrContext.nombreMDR) {
		            	consign.mdrContext.setStartAlarmTime();
		            } else {
		            	consign.mdrContext.checkAlarm();
		            }
		            consign.mdrContext.nombreMDR = nombreMDR;
		        } else {
		            // Without any grid the stored count is left as it was, but the alarm is still
		            // checked.
		            value = Double.NaN;
		            consign.mdrContext.checkAlarm();
		        }

				peakIndicator.setValue(value);
				peakIndicator.setShot(peak.shot);
				peakIndicator.setSkew(consign.skewIndex);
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

				// preCompute fills amplitude and time of flight for computeResult, even though the
				// loss rate itself does not use them.
				AmpTof amptTof = new AmpTof();

				// On commence par initialiser l'amplitude et la profondeur
				preCompute(amptTof, consign);

		        double value = 0;

		        // Replay lookups also take the skew index and try the grids in the same order as
		        // acquisition.
		        IProgressiveGrid grid = consign.gridRetreiver.getGrid(consign.salvo, consign.gate, consign.skewIndex, EnumScanType.C_SCAN);
		        if(grid == null)
		        	grid = consign.gridRetreiver.getGrid(consign.salvo, consign.gate, consign.skewIndex, EnumScanType.C_SCAN_CUMUL);
		        if(grid == null)
		        	grid = consign.gridRetreiver.getGrid(consign.salvo, consign.gate, consign.skewIndex, EnumScanType.C_SCAN_TIR_FIXE);
		        if(grid == null)
		        	grid = consign.gridRetreiver.getGrid(consign.salvo, consign.gate, consign.skewIndex, EnumScanType.D_SCAN);
		        if(grid == null)
		        	grid = consign.gridRetreiver.getGrid(consign.salvo, consign.gate, consign.skewIndex, EnumScanType.D_SCAN_CUMUL);
		        if(grid == null)
		        	grid = consign.gridRetreiver.getGrid(consign.salvo, consign.gate, consign.skewIndex, EnumScanType.B_SCAN_MECA);
		        if(grid == null)
		        	grid = consign.gridRetreiver.getGrid(consign.salvo, ModelConstants.NUMERIZATION_GATE_ID, consign.skewIndex, EnumScanType.D_SCAN); // prise de la voie 32 par defaut
		        if(grid == null)
		        	grid = consign.gridRetreiver.getGrid(consign.salvo, ModelConstants.NUMERIZATION_GATE_ID, consign.skewIndex, EnumScanType.D_SCAN_CUMUL); // prise de la voie 32 par defaut
		        if(grid == null)
		        	grid = consign.gridRetreiver.getGrid(consign.salvo, ModelConstants.NUMERIZATION_GATE_ID, consign.skewIndex, EnumScanType.B_SCAN_MECA); // prise de la voie 32 par defaut

		        if(grid != null) {
		            // Same scaling as in acquisition, with NaN when no grid is found.
		            value = 100 * grid.getDataLossRate();
		        } else {
		            value = Double.NaN;
		        }

				// Calcul des valeurs finales
				return computeResult(consign, value, amptTof);
			}

		};
	}
}
