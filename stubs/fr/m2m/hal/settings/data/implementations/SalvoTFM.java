/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.SalvoTFM): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import fr.m2m.hal.settings.data.interfaces.EFilterMode;
import fr.m2m.hal.settings.data.interfaces.ETfmEnvelopeMode;
import fr.m2m.hal.settings.data.interfaces.ISalvoTFM;

/** A TFM salvo: the device computes an image of pixelXCount x pixelYCount pixels per frame. */
public class SalvoTFM extends ASalvoBase implements ISalvoTFM {

	public boolean isEnabled;
	public boolean isBoostEnabled;
	public boolean isDoubleBankModeEnabled;
	public boolean isPCIEnabled;
	public boolean isPitchCatch;
	public boolean isPixelDataEnabled;
	public boolean isEchoDynXEnabled;
	public boolean isEchoDynZEnabled;
	public ETfmEnvelopeMode envelopeMode = ETfmEnvelopeMode.OFF;
	public float[] envelopeFilterCoef;
	public EFilterMode filterMode = EFilterMode.OFF;
	public float[] colummHighPassFilterCoeff;
	public int pixelXCount;
	public int pixelYCount;
	public int tofXCount;
	public int tofYCount;
	public transient ByteBuffer tof;
	public boolean isTOFERIdentical;
	public double dt;
	public final List<TCGCurve> curves = new ArrayList<>();
	public int tcgFirstColumn = -1;
	private final List<TimeslotTFM> timeslots = new ArrayList<>();

	public void addTimeslot(TimeslotTFM timeslot) {
		timeslots.add(timeslot);
	}

	@Override
	public int getTimeslotCount() {
		return timeslots.size();
	}

	@Override
	public int getPixelXCount() {
		return pixelXCount;
	}

	@Override
	public int getPixelYCount() {
		return pixelYCount;
	}
}
