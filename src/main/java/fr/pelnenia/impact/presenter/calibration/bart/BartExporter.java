/*
 * Writes calibration results as semicolon-separated text. writeHeader creates or truncates the
 * file and writes one header line, then each write*Result call snapshots samples and peaks from
 * the acquisition, formats one row per elementary channel and appends the rows. Every row holds
 * four measured columns (channel, amplitude, time of flight, RMS amplitude) followed by the ten
 * settings columns from addParam, which matches the fourteen header columns. The instance methods
 * resolve the stored path and delegate to the static writers. Disk-full and locked-file errors
 * show a warning panel; other I/O errors become unchecked exceptions.
 */
package fr.pelnenia.impact.presenter.calibration.bart;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.algo.ampRms.AmpRmsUtil;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.uimodel.EnumTypeTest;
import fr.pelnenia.impact.util.CaptureFileLockedException;
import fr.pelnenia.impact.util.FullDiskException;
import fr.m2m.capture.collection.list.array.FloatArrayList;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

import m2m.capture.application.IApplication;

public class BartExporter implements IBartExporter {

	//@noinspection SpellCheckingInspection
	private static final DecimalFormat DEAFULT_FORMAT = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.ENGLISH));
	//@noinspection SpellCheckingInspection
	private static final DecimalFormat PERCENT_FORMAT = new DecimalFormat("0.######", new DecimalFormatSymbols(Locale.ENGLISH));
	//@noinspection SpellCheckingInspection
	private static final DecimalFormat MICROSEC_FORMAT = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.ENGLISH));
	//@noinspection SpellCheckingInspection
	private static final DecimalFormat DECIBEL_FORMAT = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.ENGLISH));

	private static final String COLUMN_SEPARATOR = ";";
	/**
	 * Rows are prefixed with this separator rather than ended by it, so a header and two rows give
	 * "header\nrow1\nrow2" with no final newline.
	 */
	private static final String ROW_SEPARATOR = "\n";

	/**
	 * Set by the constructor; the instance methods turn it into a Path on each call.
	 */
	private String filePath = null;

	public BartExporter(String filePath)
	{
		this.filePath = filePath;
	}

	@Override
	public void writeHeader() {
		writeHeader(filePath);
	}

	private String getFilePath() {
		return filePath;
	}

	public static void writeHeader(String filePath)
	{
		// With append set to false, this opens a new file or truncates an existing one, so calling
		// it again discards every row written before.
		try(FileWriter writer = new FileWriter(filePath, false)) {
			final StringBuilder buffer = new StringBuilder();
			buffer.append("Chanel");
			buffer.append(COLUMN_SEPARATOR);
			buffer.append("Amp (%)");
			buffer.append(COLUMN_SEPARATOR);
			buffer.append("TOF (\u00b5s)");
			buffer.append(COLUMN_SEPARATOR);
			buffer.append("Amp rms (%)");
			buffer.append(COLUMN_SEPARATOR);
			buffer.append("Delay (\u00b5s)");
			buffer.append(COLUMN_SEPARATOR);
			buffer.append("Range (\u00b5s)");
			buffer.append(COLUMN_SEPARATOR);
			buffer.append("Analogic gain (dB)");
			buffer.append(COLUMN_SEPARATOR);
			buffer.append("Digital gain (dB)");
			buffer.append(COLUMN_SEPARATOR);
			buffer.append("Pulse voltage (V) ");
			buffer.append(COLUMN_SEPARATOR);
			buffer.append("Pulse width (ns)");
			buffer.append(COLUMN_SEPARATOR);
			buffer.append("Rx only");
			buffer.append(COLUMN_SEPARATOR);
			buffer.append("Gate start (\u00b5s)");
			buffer.append(COLUMN_SEPARATOR);
			buffer.append("Gate end (\u00b5s)");
			buffer.append(COLUMN_SEPARATOR);
			buffer.append("Time (ms)");
			writer.append(buffer);
			buffer.setLength(0);
		} catch (IOException ex) {
			onIOException(ex);
		}
	}

	/**
	 * On a full disk or a locked file, this shows a warning panel and returns normally, so the
	 * caller carries on as if the write had finished. Any other I/O error is rethrown wrapped in a
	 * RuntimeException.
	 */
	private static void onIOException(IOException ex) {
		if (FullDiskException.match(ex))
			GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
		else if (CaptureFileLockedException.match(ex))
			GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
		else throw new RuntimeException(ex);
	}

	/**
	 * Appends the ten settings columns shared by every row, from Delay to Time, with no leading or
	 * trailing separator. The caller must already have written the separator after the RMS column.
	 */
	private static void addParam(StringBuilder buffer, IImmutableModelImpact model, boolean rxOnly) {
		IUnit microSecUnit = MicrosecondUnit.get();
		buffer.append(MICROSEC_FORMAT.format(microSecUnit.getDisplayed(model.getDigitDelay())));
		buffer.append(COLUMN_SEPARATOR);
		// Range is the sample count times the sampling period, e.g. 2000 samples at 0.01 gives 20
		// before display conversion.
		buffer.append(MICROSEC_FORMAT.format(microSecUnit.getDisplayed(model.getDigitDepth() * model.getSamplingPeriod())));
		buffer.append(COLUMN_SEPARATOR);
		buffer.append(DECIBEL_FORMAT.format(model.getGain().getGainAnaElementaire()));
		buffer.append(COLUMN_SEPARATOR);
		buffer.append(DECIBEL_FORMAT.format(model.getGain().getGainNumSomme()));
		buffer.append(COLUMN_SEPARATOR);
		buffer.append(formatValue(model.getPulseTension()));
		buffer.append(COLUMN_SEPARATOR);
		buffer.append(formatValue(model.getPulseWidth()));
		buffer.append(COLUMN_SEPARATOR);
		buffer.append(rxOnly ? "true" : "false");
		buffer.append(COLUMN_SEPARATOR);
		// Both gate columns read gate 0's minimum start and maximum end.
		buffer.append(MICROSEC_FORMAT.format(microSecUnit.getDisplayed(model.getGateForId(0).getMinStart())));
		buffer.append(COLUMN_SEPARATOR);
		buffer.append(MICROSEC_FORMAT.format(microSecUnit.getDisplayed(model.getGateForId(0).getMaxEnd())));
		buffer.append(COLUMN_SEPARATOR);
		// Each row takes its own wall-clock timestamp in milliseconds, so rows written by one call
		// can differ slightly.
		buffer.append(System.currentTimeMillis());
	}

	/**
	 * Snapshots the raw samples, peak amplitudes and peak sample indexes for channels 0 to
	 * nbElementaryChannels-1 of one salvo and gate, then appends one row per channel. With
	 * manualEx_R, the channel column holds -1 and Rx only follows the Ex-Ry reception selection.
	 * Otherwise Rx only is true only for the E_NONE_R_ONE PA test type.
	 */
	public static void writePaResult(IImmutableModelImpact model, Path filePath, int numSalvo, int gateId, int nbElementaryChannels, boolean manualEx_R) {

		// These are output buffers for the snapshot tasks: echs gets one sample array per channel,
		// amplitudes gets the peak value and tofs gets the peak position as a sample index.
		float echs[][] = new float[nbElementaryChannels][];
		float amplitudes[] = new float[nbElementaryChannels];
		int tofs[] = new int[nbElementaryChannels];
		IUnit amp_unit = new AmpPercentUnit(model.getAmplitudeRefValue());
		IUnit microSecUnit = MicrosecondUnit.get();

		try {
			// The rows below read these arrays, so both tasks must have filled them before
			// pushTaskAndWait returns. A timeout aborts the export before anything is written.
			getApplication().getControleAcquisition().pushTaskAndWait(GraphicTaskFactory.getSamplesSnapShot(
					getApplication().getFrameReaderManager(), numSalvo, 0, nbElementaryChannels, gateId, 1, echs));
			getApplication().getControleAcquisition().pushTaskAndWait(GraphicTaskFactory.getMaxPeakSnapShot(
					getApplication().getFrameReaderManager(), numSalvo, 0, nbElementaryChannels, gateId, amplitudes, tofs));
		} catch (TimeoutException ex) {
			throw new RuntimeException(ex);
		}

		// APPEND without CREATE needs the file to exist already, so writeHeader must run first. A
		// missing file surfaces as an IOException handled by onIOException.
		try(BufferedWriter writer = Files.newBufferedWriter(filePath, StandardOpenOption.APPEND)) {
			final StringBuilder buffer = new StringBuilder();
			// All rows collect in one buffer and reach the writer in a single append after the
			// loop.
			for (int channel = 0; channel < nbElementaryChannels; channel++) {

				buffer.append(ROW_SEPARATOR);
				buffer.append(manualEx_R ? -1 : channel + 1);
				buffer.append(COLUMN_SEPARATOR);
				buffer.append(PERCENT_FORMAT.format(amp_unit.getDisplayed(amplitudes[channel])));
				buffer.append(COLUMN_SEPARATOR);
				// Time of flight is the channel's gate-0 start plus the peak index times the
				// sampling period, e.g. start 10, index 50 and period 0.02 give 11 before display
				// conversion.
				double tof_us = model.getGateForId(0).getStart(channel) + tofs[channel] * model.getSamplingPeriod();
				buffer.append(MICROSEC_FORMAT.format(microSecUnit.getDisplayed(tof_us)));
				buffer.append(COLUMN_SEPARATOR);
				// RMS amplitude is computed over the channel's whole sample snapshot and shown in
				// the same percent unit as the peak.
				buffer.append(PERCENT_FORMAT.format(amp_unit.getDisplayed(AmpRmsUtil.computeAmpRms(new FloatArrayList(echs[channel])))));
				buffer.append(COLUMN_SEPARATOR);
				// Rx only: in Ex-Ry mode, true when no reception channel is active
				boolean rxOnly = false;
				if (manualEx_R) {
					rxOnly = true;
					for (boolean active : model.getCalibrationBart().getTestExRy().getChannelReception()) {
						if (active) {
							rxOnly = false;
							break;
						}
					}
				}
				else rxOnly = model.getCalibrationBart().getTestPA().getEnumTypeTest() == EnumTypeTest.E_NONE_R_ONE;
				addParam(buffer, model, rxOnly);
			}
			writer.append(buffer);
			buffer.setLength(0);
		} catch (IOException ex) {
			onIOException(ex);
		}
	}

	/**
	 * Uses the same row layout as writePaResult, but samples for all channels come from one PE
	 * snapshot while peaks are read one channel at a time. The channel column is 1-based and Rx
	 * only is always false.
	 */
	public static void writeConvResult(IImmutableModelImpact model, Path filePath, int gateId, int nbElementaryChannels) {
		float echs[][] = new float[nbElementaryChannels][];
		float amplitudes[] = new float[nbElementaryChannels];
		int tofs[] = new int[nbElementaryChannels];
		IUnit amp_unit = new AmpPercentUnit(model.getAmplitudeRefValue());
		IUnit microSecUnit = MicrosecondUnit.get();

		try {
			getApplication().getControleAcquisition().pushTaskAndWait(GraphicTaskFactory.getSamplesSnapShotPE(
					getApplication().getFrameReaderManager(), 0, nbElementaryChannels, gateId, 1, echs));
			float amps[] = new float[1];
			int tof[] = new int[1];
			// Each peak is read by passing iChannel where writePaResult passes the salvo number,
			// with one channel from index 0. The single result is then copied out of amps and tof.
			for (int iChannel = 0; iChannel < nbElementaryChannels; iChannel++) {			
				getApplication().getControleAcquisition().pushTaskAndWait(GraphicTaskFactory.getMaxPeakSnapShot(
						getApplication().getFrameReaderManager(), iChannel, 0, 1, gateId, amps, tof));
				amplitudes[iChannel] = amps[0];
				tofs[iChannel] = tof[0];
			}
		} catch (TimeoutException ex) {
			throw new RuntimeException(ex);
		}

		try(BufferedWriter writer = Files.newBufferedWriter(filePath, StandardOpenOption.APPEND)) {
			final StringBuilder buffer = new StringBuilder();
			for (int channel = 0; channel < nbElementaryChannels; channel++) {

				buffer.append(ROW_SEPARATOR);
				buffer.append(channel + 1);
				buffer.append(COLUMN_SEPARATOR);
				buffer.append(PERCENT_FORMAT.format(amp_unit.getDisplayed(amplitudes[channel])));
				buffer.append(COLUMN_SEPARATOR);
				double tof_us = model.getGateForId(0).getStart(channel) + tofs[channel] * model.getSamplingPeriod();
				buffer.append(MICROSEC_FORMAT.format(microSecUnit.getDisplayed(tof_us)));
				buffer.append(COLUMN_SEPARATOR);
				buffer.append(PERCENT_FORMAT.format(amp_unit.getDisplayed(AmpRmsUtil.computeAmpRms(new FloatArrayList(echs[channel])))));
				buffer.append(COLUMN_SEPARATOR);
				addParam(buffer, model, false);
			}
			writer.append(buffer);
			buffer.setLength(0);
		} catch (IOException ex) {
			onIOException(ex);
		}

	}

	private static IApplication getApplication() {
		return GekkoUtil.getApplication();
	}

	/**
	 * @param value value to format (double).
	 * @return formatted value or text describing special double value.
	 */
	private static String formatValue(double value) {
		if (Double.isNaN(value)) return "NaN";
		else if (value == Double.POSITIVE_INFINITY) return "Inf";
		else if (value == Double.NEGATIVE_INFINITY) return "-Inf";
		else return DEAFULT_FORMAT.format(value);
	}

	@Override
	public void writePAResult(IImmutableModelImpact immutableModel, int numSalvo, int gateId, int nbElementaryChannels) {
		BartExporter.writePaResult(immutableModel, Paths.get(getFilePath()), numSalvo, gateId, nbElementaryChannels, false);
	}

	@Override
	public void writeConvResult(IImmutableModelImpact immutableModel, int gateId, int nbElementaryChannels) {
		BartExporter.writeConvResult(immutableModel, Paths.get(getFilePath()), gateId, nbElementaryChannels);
	}

	@Override
	public void writeExRyResult(IImmutableModelImpact immutableModel, int numSalvo, int gateId) {
		// Ex-Ry writes a single row with channel -1, measured on elementary channel 0 of the given
		// salvo.
		BartExporter.writePaResult(immutableModel, Paths.get(getFilePath()), numSalvo, gateId, 1, true);
	}

}
