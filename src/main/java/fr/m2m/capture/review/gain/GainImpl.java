/*
 * Exposes the gain view of one salvo. Three getters read the analog, summed digital and adjustment
 * gains from the burst's acquisition parameters on every call. The TCG, DAC, DGS, beam-balancing
 * and recording views are built on first need and kept in fields. Apart from recording, a view is
 * built only when the burst's amplitude calibration is non-null and on, and its concrete type,
 * plus the display mode for mono calibration, decides which views exist. A getter that finds no
 * matching case returns null without storing it, so a later call checks the calibration again.
 */
package fr.m2m.capture.review.gain;

import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.ConfigurationAVG;
import fr.pelnenia.impact.uimodel.ConfigurationAVGSDH;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.m2m.capture.review.GainRecordingImpl;
import fr.m2m.capture.review.beamBalancing.BeamBalancingImpl;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.tcg.DacImpl;
import fr.m2m.capture.review.tcg.DgsImpl;
import fr.m2m.capture.review.tcg.TcgImpl;
import fr.m2m.hal.access.IFrameAccess;

import java.util.Set;

/**
 * Fonction de vision du gain.
 */
public class GainImpl implements IGain {

	/** Identifiant de salve. */
	private final int					salvoId;

	/** Rafale associée. */
	private final Rafale				rafale;

	/** Accès au trame. */
	private final IFrameAccess			frameAccess;

	/** Déclenchement pris en compte. */
	private final Set<Integer>			triggerIds;

	/** Porte de synchronisation. */
	private final IGate					synchroGate;

	/** Fonction de vision de la courbe TCG. */
	private ITcg						tcg;

	/** Fonction de vision de la courbe DAC. */
	private IDac						dac;

	/** Fonction de vision de la courbe DGS. */
	private IDgs						dgs;

	/** Fonction de vision de l'équilibrage en faisceau. */
	private IBeamBalancing				beamBalancing;

	/** Fonction de vision de l'enregistreur. */
	private IGainRecording				recording;

	/**
	 * Constructeur.
	 * 
	 * @param salvoId identifiant de la salve
	 * @param rafale rafale associée
	 * @param frameAccess accès au trame
	 * @param triggerIds déclenchements pris en compte
	 * @param synchroGate porte de synchronisation
	 */
	public GainImpl(final int salvoId, final Rafale rafale, final IFrameAccess frameAccess, final Set<Integer> triggerIds, final IGate synchroGate) {
		// Only stores references; no calibration is read here, so the views reflect the burst's
		// calibration at the time of their first getter call.
		this.salvoId = salvoId;
		this.rafale = rafale;
		this.frameAccess = frameAccess;
		this.triggerIds = triggerIds;
		this.synchroGate = synchroGate;
	}

	public float getAnalogicalGain() {
		// Nothing is cached for the gains, so a change to the burst's gain parameters shows up on
		// the next call.
		return (float) this.rafale.getRafaleParamAcq().getGain().getGainAnaElementaire();
	}

	public float getDigitalGain() {
		return (float) this.rafale.getRafaleParamAcq().getGain().getGainNumSomme();
	}

	public float getAdjustmentGain() {
		return (float) this.rafale.getRafaleParamAcq().getGain().getGainNumAjustement();
	}

	@Override
	public ITcg getTcg() {
		// Once built, the TCG view is kept even if the calibration is later switched off or
		// changed, because the null check comes first.
		if (this.tcg == null && this.rafale.getCalibAmplitude() != null && this.rafale.getCalibAmplitude().isOn()) {
			final CalibrationAmplitude calibrationAmplitude = this.rafale.getCalibAmplitude();
			if (calibrationAmplitude instanceof CalibrationAmplitudeMono) {
				final CalibrationAmplitudeMono calibrationAmplitudeMono = (CalibrationAmplitudeMono) calibrationAmplitude;
				if (calibrationAmplitudeMono.getDisplayDacMode() == EnumDisplayDac.TCG) {
					// Mono calibration yields a TCG only in TCG display mode and passes no
					// synchronization gate; in DAC mode this stays null and getDac builds the view
					// instead.
					this.tcg = new TcgImpl(calibrationAmplitudeMono, this.rafale, null);
				}
			} else if (calibrationAmplitude instanceof CalibrationAmplitudeMulti) {
				// Multi calibration always yields a TCG, regardless of display mode, and passes
				// the synchronization gate.
				this.tcg = new TcgImpl(calibrationAmplitude, this.rafale, this.synchroGate);
			}
		}
		return this.tcg;
	}

	@Override
	public IDac getDac() {
		if (this.dac == null && this.rafale.getCalibAmplitude() != null && this.rafale.getCalibAmplitude().isOn()) {
			final CalibrationAmplitude calibrationAmplitude = this.rafale.getCalibAmplitude();
			if (calibrationAmplitude instanceof CalibrationAmplitudeMono) {
				final CalibrationAmplitudeMono calibrationAmplitudeMono = (CalibrationAmplitudeMono) calibrationAmplitude;
				// Only mono calibration in DAC display mode yields a DAC; for multi calibration
				// this getter always returns null.
				if (calibrationAmplitudeMono.getDisplayDacMode() == EnumDisplayDac.DAC) {
					this.dac = new DacImpl(calibrationAmplitudeMono, this.rafale);
				}
			}
		}
		return this.dac;
	}

	public IDgs getDgs() {
		if (this.dgs == null && this.rafale.getCalibAmplitude() != null && this.rafale.getCalibAmplitude().isOn()) {
			final CalibrationAmplitude calibrationAmplitude = this.rafale.getCalibAmplitude();
			// DGS needs an AVG calibration whose configuration is the SDH kind; any other
			// configuration leaves the result null.
			if (calibrationAmplitude instanceof AVG) {
				final AVG avg = (AVG) calibrationAmplitude;
				final ConfigurationAVG configurationAVG = avg.getConfigurationAVG();
				if (configurationAVG instanceof ConfigurationAVGSDH) {
					this.dgs = new DgsImpl((ConfigurationAVGSDH) configurationAVG);
				}
			}
		}
		return this.dgs;
	}

	public IGainRecording getRecording() {
		// Unlike the other views, the recording is built regardless of calibration, so this never
		// returns null.
		if (this.recording == null) {
			this.recording = new GainRecordingImpl(this.salvoId, this.frameAccess, this.triggerIds);
		}
		return this.recording;
	}

	@Override
	public IBeamBalancing getBeamBalancing() {

		if (this.beamBalancing == null && this.rafale.getCalibAmplitude() != null && this.rafale.getCalibAmplitude().isOn()) {
			final CalibrationAmplitude calibrationAmplitude = this.rafale.getCalibAmplitude();
			// Beam balancing exists only for multi calibration; mono calibration returns null
			// here.
			if (calibrationAmplitude instanceof CalibrationAmplitudeMulti) {
				this.beamBalancing = new BeamBalancingImpl(this.rafale, (CalibrationAmplitudeMulti) calibrationAmplitude);
			}

		}

		return this.beamBalancing;
	}

}
