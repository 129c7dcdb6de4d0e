/*
 * Wraps a native time-of-flight computation object. The constructor creates it through the wrap
 * library, runs the data build once and keeps the returned buffer. The getters then query the same
 * native handle for a given mode. Call close only after the last getTMin, getTMax or buffer use,
 * because it deletes the handle that they read.
 */
package fr.pelnenia.apiCivaUT.tof;

import fr.pelnenia.apiCivaUT.APICivaLibrary;
import fr.pelnenia.apiCivaUT.APICivaUTModel;

import java.nio.ByteBuffer;

public class APIAlgoTOF implements IAPIAlgoTOF {

	/**
	 * Native handle shared by every method; it is set once, in the constructor.
	 */
	private final long pAlgoTOFImpact;
	private final ByteBuffer bufferData;

	public APIAlgoTOF(long pModCtrlUS, long pModRegMEModBlocLois, TOFSimulationOptions opt,
			TOFComputationZone zone, int typeModesE, int typeModesR) {
		final APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		pAlgoTOFImpact = wl.buildAlgoTOFImpact();

		final long simulOptions = wl.initSimulationOptions(opt.isTofBybeamComputation(), opt.getTypeBeamSimulation(),
				opt.isFiltreConeDiffraction(), opt.getAngleConeDiffraction(), opt.isFiltreConeDiffractionPWI());
		// Only one focusing zone position is passed, and the grid counts below are sent as last
		// indices: nbptsx 11 reaches native code as 10.
		final int nPfocusingZonePositions = 1;
		final double[] focusingZonePositions = zone.getRepere();
		final double[] repereFocusingZone = zone.getRepere();
		bufferData = APICivaUTModel.buildDataTOF(pAlgoTOFImpact, pModCtrlUS, pModRegMEModBlocLois, simulOptions,
				focusingZonePositions, nPfocusingZonePositions, repereFocusingZone, zone.getXpas(),
				zone.getNbptsx() - 1, zone.getYpas(), zone.getNbptsy() - 1, opt.getTypeExcitation(), typeModesE, typeModesR);
	}

	@Override
	public double getTMin(int modeER) {
		final APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		return wl.getTOFTmin(pAlgoTOFImpact, modeER);
	}

	@Override
	public double getTMax(int modeER) {
		final APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		return wl.getTOFTmax(pAlgoTOFImpact, modeER);
	}

	@Override
	public ByteBuffer getDataTOF() {
		return bufferData;
	}

	@Override
	public void close() {
		final APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		wl.deleteAlgoTOFImpact(pAlgoTOFImpact);
	}

}
