/*
 * Extends CalibrationPEState with gateLateral and gateBackWall, the lateral and back wall times,
 * two echo numbers, computedTD and computedPCS, a wave type, a unit, a thickness and a calibrated
 * flag. The first seven constructor arguments pass straight to the parent, which hands four of
 * them on to CalibrationTirsState. All added fields are final and set once, in declaration order.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.EnumWaveType;

public class CalibrationTofdConvState extends CalibrationPEState {

	public final PorteState gateLateral;
	public final PorteState gateBackWall;
	/**
	 * computedTD and computedPCS are stored as given; nothing here derives them from the times or
	 * the thickness, so they stay whatever the builder supplied.
	 */
	public final double computedTD;
	public final double computedPCS;
	public final EnumWaveType waveType;
	public final double lateralWaveTime;
	public final double backWallEchoTime;
	public final int numEchLat;
	/**
	 * numEchLat and numEchBack are ints held apart from lateralWaveTime and backWallEchoTime; the
	 * constructor does not check that they agree.
	 */
	public final int numEchBack;
	public final boolean calibrated;
	public final EnumTofdUnit tofdUnit;
	public final double thickness;

	public CalibrationTofdConvState(
			EnumEtatEtape etat,
			double depart, double profondeur,
			GainState gain,
			RaypathContainer raypaths,
			Object trajetsNominal,
			BeamCharacteristicsState beamCharacteristics,
			PorteState gateLateral,
			PorteState gateBackWall,
			double computedTD,
			double computedPCS,
			EnumWaveType waveType,
			double lateralWaveTime, double backWallEchoTime,
			int numEchLat, int numEchBack,
			boolean calibrated,
			EnumTofdUnit tofdUnit,
			double thickness) {
		super(etat, depart, profondeur, gain, raypaths, trajetsNominal, beamCharacteristics);
		this.gateLateral = gateLateral;
		this.gateBackWall = gateBackWall;
		this.computedTD = computedTD;
		this.computedPCS = computedPCS;
		this.waveType = waveType;
		this.lateralWaveTime = lateralWaveTime;
		this.backWallEchoTime = backWallEchoTime;
		this.numEchLat = numEchLat;
		this.numEchBack = numEchBack;
		this.calibrated = calibrated;
		this.tofdUnit = tofdUnit;
		this.thickness = thickness;
	}

	public final PorteState getGateLateral() {
		return this.gateLateral;
	}

	public final PorteState getGateBackWall() {
		return this.gateBackWall;
	}

	public final double getComputedTD() {
		return this.computedTD;
	}

	public final double getComputedPCS() {
		return this.computedPCS;
	}

	public final EnumWaveType getWaveType() {
		return this.waveType;
	}

	public final double getLateralWaveTime() {
		return this.lateralWaveTime;
	}

	public final double getBackWallEchoTime() {
		return this.backWallEchoTime;
	}

	public final int getNumEchLat() {
		return this.numEchLat;
	}

	public final int getNumEchBack() {
		return this.numEchBack;
	}

	public final boolean getCalibrated() {
		return this.calibrated;
	}

	public final EnumTofdUnit getTofdUnit() {
		return this.tofdUnit;
	}

	public final double getThickness() {
		return this.thickness;
	}

}
