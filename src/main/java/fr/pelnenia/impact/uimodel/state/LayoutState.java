/*
 * Base layout value holding a name and a list of scans, both set once in the constructor;
 * LayoutStaticState and LayoutConfigurableState build on it.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class LayoutState implements IState {

	public final String nom;
	public final List<ScanState> scans;

	public LayoutState(String nom, List<ScanState> scans) {
		this.nom = nom;
		this.scans = scans;
	}

	/** return attached field 'nom */
	public final String getNom() {
		return this.nom;
	}

	/** return attached field 'scans */
	public final List<ScanState> getScans() {
		return this.scans;
	}

}
