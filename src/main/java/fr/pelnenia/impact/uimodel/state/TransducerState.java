/*
 * Full description of one transducer as a step state. It holds naming ids, a numeric id and nested
 * sonde, sabot, equilibrage, both sabot verification, zero calibration, repereTransducer and
 * reglageHardTransducer states. It also holds creation date and version, two auto flags, a
 * transducer id string and a model version. The etat value goes to EtapeState first, then every
 * field is assigned once. No argument is checked, so any nested state may be null.
 * TransducersState holds a list of these, and VerificationSabotVitesseState holds one.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class TransducerState extends EtapeState {

	public final String idNom;
	public final String idImage;
	/**
	 * Three identifiers coexist: the string idNom, this int id and the string transducerID. The
	 * class does not keep them consistent with each other.
	 */
	public final int id;
	public final SondeState sonde;
	public final SabotState sabot;
	public final EquilibrageState equilibrage;
	public final VerificationSabotAngleHauteurState verificationSabotAngleHauteur;
	public final VerificationSabotVitesseState verificationSabotVitesse;
	public final ZeroCalibrationState zeroCalibration;
	public final RepereTransducerState repereTransducer;
	public final ReglageHardTransducerState reglageHardTransducer;
	public final DateTimeInfoState creationDate;
	public final InfoVersionState creationVersion;
	/**
	 * These flags repeat names also found on TransducersState. The two levels are stored
	 * separately, and nothing here reconciles them.
	 */
	public final boolean autoFir;
	public final boolean autoPulseWidth;
	public final String transducerID;
	/**
	 * An instance field supplied per object despite its upper-case, constant-like name.
	 */
	public final String MODEL_VERSION;
	
	/**
	 * Takes eighteen parameters, with several String and boolean arguments next to each other, so
	 * argument order must match exactly at every call site.
	 */
	public TransducerState(final EnumEtatEtape etat, final String idNom, final String idImage, final int id, final SondeState sonde, final SabotState sabot, final EquilibrageState equilibrage, final VerificationSabotAngleHauteurState verificationSabotAngleHauteur, final VerificationSabotVitesseState verificationSabotVitesse, final ZeroCalibrationState zeroCalibration, final RepereTransducerState repereTransducer, final ReglageHardTransducerState reglageHardTransducer, final DateTimeInfoState creationDate, final InfoVersionState creationVersion, final boolean autoFir, final boolean autoPulseWidth, final String transducerID, final String MODEL_VERSION) {
		super(etat);
		this.idNom = idNom;
		this.idImage = idImage;
		this.id = id;
		this.sonde = sonde;
		this.sabot = sabot;
		this.equilibrage = equilibrage;
		this.verificationSabotAngleHauteur = verificationSabotAngleHauteur;
		this.verificationSabotVitesse = verificationSabotVitesse;
		this.zeroCalibration = zeroCalibration;
		this.repereTransducer = repereTransducer;
		this.reglageHardTransducer = reglageHardTransducer;
		this.creationDate = creationDate;
		this.creationVersion = creationVersion;
		this.autoFir = autoFir;
		this.autoPulseWidth = autoPulseWidth;
		this.transducerID = transducerID;
		this.MODEL_VERSION = MODEL_VERSION;
	}

	public final String getIdNom() {
		return idNom;
	}

	public final String getIdImage() {
		return idImage;
	}

	public final int getId() {
		return id;
	}

	public final SondeState getSonde() {
		return sonde;
	}

	public final SabotState getSabot() {
		return sabot;
	}

	public final EquilibrageState getEquilibrage() {
		return equilibrage;
	}

	public final VerificationSabotAngleHauteurState getVerificationSabotAngleHauteur() {
		return verificationSabotAngleHauteur;
	}

	public final VerificationSabotVitesseState getVerificationSabotVitesse() {
		return verificationSabotVitesse;
	}

	public final ZeroCalibrationState getZeroCalibration() {
		return zeroCalibration;
	}

	public final RepereTransducerState getRepereTransducer() {
		return repereTransducer;
	}

	public final ReglageHardTransducerState getReglageHardTransducer() {
		return reglageHardTransducer;
	}

	public final DateTimeInfoState getCreationDate() {
		return creationDate;
	}

	public final InfoVersionState getCreationVersion() {
		return creationVersion;
	}

	public final boolean getAutoFir() {
		return autoFir;
	}

	public final boolean getAutoPulseWidth() {
		return autoPulseWidth;
	}

	public final String getTransducerID() {
		return transducerID;
	}

	/**
	 * The accessor name mirrors the field exactly, underscore included.
	 */
	public final String getMODEL_VERSION() {
		return MODEL_VERSION;
	} 

}
