/*
 * Serves one gate's signals, shot by shot, from the S-scan persistence grid of a salvo. The
 * constructor resolves the gate, its signal data and the grid. The signal data is taken at the
 * largest listed decimation factor, or at the gate's own maximum factor when no factors are
 * listed. getSignal wraps each shot in a regular signal spanning the gate's start-to-end window,
 * with sample values read lazily from the grid, and caches that signal per shot id.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq;

import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.APatchWorkAccessor;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.awt.image.IndexColorModel;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Optional;

/**
 * Patchwork accessor reading the signals of a gate from its persistence grid.<br>
 */
public class PatchWorkTcgPersistenceAccessor extends APatchWorkAccessor {

	/**
	 * Gives the per-shot start and end times that bound each signal's window.
	 */
	private final IGate gate;
	private final SignalGateData gateData;
	private final IFrameGrid persistenceGrid;
	/**
	 * Per-shot cache filled only by getSignal and never cleared, so each shot's signal object is
	 * built once for the life of this accessor.
	 */
	private final HashMap<Integer, ISignalData> signalMap = new HashMap<>();

	public PatchWorkTcgPersistenceAccessor(final ITrajetAccessor trajetAccessor,
			final DataAccessorProvider dataAccessorProvider, final int salvoId, final int gateId, final double ampRef,
			final IndexColorModel colorModel, final float minColorThreshold, final float maxColorThreshold,
			final MagFilter magFilter) {

		super(trajetAccessor, ampRef, colorModel, minColorThreshold, maxColorThreshold, magFilter);

		gate = dataAccessorProvider.getGateDataAccessor().getGate(salvoId, gateId);

		// Picks the largest listed decimation factor; an empty list yields an empty Optional,
		// which the branch below handles.
		final Optional<Integer> decimationOpt = dataAccessorProvider.getGateDataAccessor()
				.getDecimationFactors(salvoId, gateId).stream().max(new Comparator<Integer>() {

					@Override
					public int compare(Integer o1, Integer o2) {
						return Integer.compare(o1, o2);
					}
				});

		if (decimationOpt.isPresent()) {

			gateData = dataAccessorProvider.getGateDataAccessor().getSignalGateData(salvoId, gateId,
					decimationOpt.get());

		} else {

			gateData = dataAccessorProvider.getGateDataAccessor().getSignalGateData(salvoId, gateId,
					gate.getMaxDecimationFactor());
		}

		// The grid returned for S_SCAN must be an IFrameGrid, otherwise the cast throws
		// ClassCastException during construction.
		persistenceGrid = (IFrameGrid) dataAccessorProvider.getGrid(salvoId, gateId, EnumScanType.S_SCAN);
	}

	@Override
	public double getStartTime(int shotId) {

		return gate.getStart(shotId);
	}

	@Override
	public double getEndTime(int shotId) {

		return gate.getEnd(shotId);
	}

	@Override
	public ISignalData getSignal(int shotId) {

		ISignalData signal = signalMap.get(shotId);

		if (signal == null) {

			final int sampleCount = gateData.getSampleCount(shotId);
			final float startTime = (float) gate.getStart(shotId);
			final float endTime = (float) gate.getEnd(shotId);
			// Spreads the samples evenly over the window: start 10, end 30 and 40 samples give a
			// step of 0.5. A sample count of zero makes the float division yield an infinite or
			// NaN step.
			final float stepTime = (endTime - startTime) / (float) sampleCount;

			signal = new ARegularSignalData(startTime, stepTime, sampleCount) {

				@Override
				protected float getSampleValue(int sampleIndex) {

					// Values are fetched from the grid each time a sample is asked for, and a null
					// sample is reported as NaN.
					final ISampleData sample = persistenceGrid.getSampleAt(shotId, sampleIndex);

					return sample != null ? sample.getValue() : Float.NaN;
				}
			};

			signalMap.put(shotId, signal);
		}

		return signal;
	}
}
