/*
 * Step state holding a list of layouts, an identifier, and creation date and version records. The
 * step state goes to EtapeState and everything else is stored as passed.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

import java.util.List;

public class LayoutsState extends EtapeState {

	/**
	 * Because elements are typed as LayoutState, instances of any of its subclasses can be mixed
	 * in this list; the list is stored without copying.
	 */
	public final List<LayoutState> layouts;
	public final String idNom;
	public final DateTimeInfoState creationDate;
	public final InfoVersionState creationVersion;

	public LayoutsState(EnumEtatEtape etat, List<LayoutState> layouts, String idNom, DateTimeInfoState creationDate, InfoVersionState creationVersion) {
		super(etat);
		this.layouts = layouts;
		this.idNom = idNom;
		this.creationDate = creationDate;
		this.creationVersion = creationVersion;
	}

	/** return attached field 'layouts */
	public final List<LayoutState> getLayouts() {
		return this.layouts;
	}

	/** return attached field 'idNom */
	public final String getIdNom() {
		return this.idNom;
	}

	/** return attached field 'creationDate */
	public final DateTimeInfoState getCreationDate() {
		return this.creationDate;
	}

	/** return attached field 'creationVersion */
	public final InfoVersionState getCreationVersion() {
		return this.creationVersion;
	}

}
