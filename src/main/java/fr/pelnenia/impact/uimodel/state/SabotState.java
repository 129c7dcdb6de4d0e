/*
 * EtapeState subtype that passes etat to its parent and stores a name id, a GeometrieSabotState,
 * creation date and version info, and a model version string. The geometry field is typed as the
 * base class, so it can hold either a SabotPlatState or a SabotInclineState.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class SabotState extends EtapeState {
	public final String idNom;
	/**
	 * The getter returns the base type, so callers that need fields of a subtype must test and
	 * cast with instanceof.
	 */
	public final GeometrieSabotState geometrieSabot;
	public final DateTimeInfoState creationDate;
	public final InfoVersionState creationVersion;
	public final String MODEL_VERSION;

	public SabotState(EnumEtatEtape etat,
			String idNom,
			GeometrieSabotState geometrieSabot,
			DateTimeInfoState creationDate,
			InfoVersionState creationVersion,
			String MODEL_VERSION) {
		super(etat);
		this.idNom = idNom;
		this.geometrieSabot = geometrieSabot;
		this.creationDate = creationDate;
		this.creationVersion = creationVersion;
		this.MODEL_VERSION = MODEL_VERSION;
	}

	public final String getIdNom() {
		return this.idNom;
	}

	public final GeometrieSabotState getGeometrieSabot() {
		return this.geometrieSabot;
	}

	public final DateTimeInfoState getCreationDate() {
		return this.creationDate;
	}

	public final InfoVersionState getCreationVersion() {
		return this.creationVersion;
	}

	public final String getMODEL_VERSION() {
		return this.MODEL_VERSION;
	}
}
