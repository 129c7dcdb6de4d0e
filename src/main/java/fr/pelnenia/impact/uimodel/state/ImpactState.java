/*
 * Top-level snapshot that extends EtapeState with its etat and gathers the application, prepVerif,
 * calibration, reglage, acquisition and parametresHard sub-states together with version and date
 * information. Four date and version pairs are held, each pairing a DateTimeInfoState with an
 * InfoVersionState: application creation, application last modification, creation and last
 * modification. modelVersion and CURRENT_MODEL_VERSION are both per-instance Strings supplied by
 * the caller, and nothing in this class compares them.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class ImpactState extends EtapeState
{
	public final ApplicationState application;
	public final PrepVerifState prepVerif;
	public final CalibrationState calibration;
	public final ReglageState reglage;
	public final AcquisitionState acquisition;
	public final ParametresHardState parametresHard;
	public final InfoVersionState infoVersion;
	public final DateTimeInfoState applicationCreationDate;
	public final InfoVersionState applicationCreationVersion;
	public final DateTimeInfoState applicationLastModifiedDate;
	public final InfoVersionState applicationLastModifiedVersion;
	public final DateTimeInfoState creationDate;
	public final InfoVersionState creationVersion;
	public final DateTimeInfoState lastModificationDate;
	public final InfoVersionState lastModificationVersion;
	public final java.lang.String modelVersion;
	/**
	 * Despite its constant-style name, CURRENT_MODEL_VERSION is an ordinary final instance field
	 * set from a constructor argument, not a static constant, so each instance may hold a
	 * different value.
	 */
	public final java.lang.String CURRENT_MODEL_VERSION;

	/**
	 * Takes eighteen parameters in which DateTimeInfoState and InfoVersionState alternate and two
	 * Strings close the list, so swapping a creation date with a last-modification date, or the
	 * two Strings, still compiles; callers must match this exact order.
	 */
	public ImpactState(EnumEtatEtape etat, ApplicationState application,
			PrepVerifState prepVerif, CalibrationState calibration, ReglageState reglage,
			AcquisitionState acquisition, ParametresHardState parametresHard,
			InfoVersionState infoVersion, DateTimeInfoState applicationCreationDate,
			InfoVersionState applicationCreationVersion,
			DateTimeInfoState applicationLastModifiedDate,
			InfoVersionState applicationLastModifiedVersion,
			DateTimeInfoState creationDate, InfoVersionState creationVersion,
			DateTimeInfoState lastModificationDate,
			InfoVersionState lastModificationVersion, java.lang.String modelVersion,
			java.lang.String CURRENT_MODEL_VERSION)
	{
		// etat is handed to EtapeState before any field is set, as the language requires; no
		// argument, including etat, is null checked here.
		super(etat);
		this.application = application;
		this.prepVerif = prepVerif;
		this.calibration = calibration;
		this.reglage = reglage;
		this.acquisition = acquisition;
		this.parametresHard = parametresHard;
		this.infoVersion = infoVersion;
		this.applicationCreationDate = applicationCreationDate;
		this.applicationCreationVersion = applicationCreationVersion;
		this.applicationLastModifiedDate = applicationLastModifiedDate;
		this.applicationLastModifiedVersion = applicationLastModifiedVersion;
		this.creationDate = creationDate;
		this.creationVersion = creationVersion;
		this.lastModificationDate = lastModificationDate;
		this.lastModificationVersion = lastModificationVersion;
		this.modelVersion = modelVersion;
		this.CURRENT_MODEL_VERSION = CURRENT_MODEL_VERSION;
	}

	public final ApplicationState getApplication()
	{
		return this.application;
	}

	public final PrepVerifState getPrepVerif()
	{
		return this.prepVerif;
	}

	public final CalibrationState getCalibration()
	{
		return this.calibration;
	}

	public final ReglageState getReglage()
	{
		return this.reglage;
	}

	public final AcquisitionState getAcquisition()
	{
		return this.acquisition;
	}

	public final ParametresHardState getParametresHard()
	{
		return this.parametresHard;
	}

	public final InfoVersionState getInfoVersion()
	{
		return this.infoVersion;
	}

	public final DateTimeInfoState getApplicationCreationDate()
	{
		return this.applicationCreationDate;
	}

	public final InfoVersionState getApplicationCreationVersion()
	{
		return this.applicationCreationVersion;
	}

	public final DateTimeInfoState getApplicationLastModifiedDate()
	{
		return this.applicationLastModifiedDate;
	}

	public final InfoVersionState getApplicationLastModifiedVersion()
	{
		return this.applicationLastModifiedVersion;
	}

	public final DateTimeInfoState getCreationDate()
	{
		return this.creationDate;
	}

	public final InfoVersionState getCreationVersion()
	{
		return this.creationVersion;
	}

	public final DateTimeInfoState getLastModificationDate()
	{
		return this.lastModificationDate;
	}

	public final InfoVersionState getLastModificationVersion()
	{
		return this.lastModificationVersion;
	}

	public final java.lang.String getModelVersion()
	{
		return this.modelVersion;
	}

	/**
	 * Returns the per-instance value, which may differ from modelVersion; no comparison between
	 * the two is made here.
	 */
	public final java.lang.String getCURRENT_MODEL_VERSION()
	{
		return this.CURRENT_MODEL_VERSION;
	}
}
