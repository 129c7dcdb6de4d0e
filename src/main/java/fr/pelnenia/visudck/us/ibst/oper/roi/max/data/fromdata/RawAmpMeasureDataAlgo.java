package fr.pelnenia.visudck.us.ibst.oper.roi.max.data.fromdata;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;

/**
 * One pass over the samples of an accessor: keeps (a copy of) the sample of largest amplitude and
 * the average amplitude of all samples.
 */
class RawAmpMeasureDataAlgo {

	private DataAcquisition rawAmpMaxData = null;
	private double rawAverageAmpValue = Double.NaN;

	void build(final IIbstAccessor<DataAcquisition> accessor, final IProgressStatusModel progressModel)
			throws InterruptedException {
		// No fraction is reported during the pass. Only the final 1 comes at success.
		progressModel.setProgressStatus(Double.NaN, EnumProgressStatus.IN_PROGRESS);
		try {
			double sum = 0.;
			long count = 0;
			DataAcquisition max = null;
			final IInterruptedIterator<DataAcquisition> it = accessor.getDataIterator();
			while (it.hasNext()) {
				final DataAcquisition data = it.next();
				final double amp = data.getAmpAlongMax();
				// NaN samples are neither counted in the average nor taken as the maximum.
				if (Double.isNaN(amp)) {
					continue;
				}
				sum += amp;
				count++;
				// Strict comparison, so among equal amplitudes the first sample met is kept.
				if (max == null || amp > max.getAmpAlongMax()) {
					// the iterator may reuse its instance, so the maximum is copied
					max = new DataAcquisition(data);
				}
			}
			// Results are stored only after a full pass. An interruption leaves the previous ones
			// in place.
			rawAmpMaxData = max;
			// With no sample the average is NaN, as the getter states.
			rawAverageAmpValue = count > 0 ? sum / count : Double.NaN;
		} catch (InterruptedException e) {
			progressModel.setProgressStatus(Double.NaN, EnumProgressStatus.INTERRUPTED);
			throw e;
		}
		progressModel.setProgressStatus(1., EnumProgressStatus.SUCCESS);
	}

	/** The sample of largest amplitude, null when there was none. */
	DataAcquisition getRawAmpMaxData() {
		return rawAmpMaxData;
	}

	/** Average amplitude of the samples, NaN when there was none. */
	double getRawAverageAmpValue() {
		return rawAverageAmpValue;
	}
}
