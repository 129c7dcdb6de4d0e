/*
 * Extends LayoutStaticState with three ints stored as given, so this layout can be used wherever a
 * LayoutStaticState or a LayoutState is expected.
 */
package fr.pelnenia.impact.uimodel.state;

import java.util.List;

public class LayoutMultiPlanRotationState extends LayoutStaticState {

	public final int numRafale;
	public final int numPorte;
	public final int nbPlan;

	/**
	 * There is no range check, so a zero or negative nbPlan passes straight through.
	 */
	public LayoutMultiPlanRotationState(String nom, List<ScanState> scans, int numRafale, int numPorte, int nbPlan) {
		super(nom, scans);
		this.numRafale = numRafale;
		this.numPorte = numPorte;
		this.nbPlan = nbPlan;
	}


	/** return attached field 'numRafale */
	public final int getNumRafale() {
		return this.numRafale;
	}


	/** return attached field 'numPorte */
	public final int getNumPorte() {
		return this.numPorte;
	}


	/** return attached field 'nbPlan */
	public final int getNbPlan() {
		return this.nbPlan;
	}

}
