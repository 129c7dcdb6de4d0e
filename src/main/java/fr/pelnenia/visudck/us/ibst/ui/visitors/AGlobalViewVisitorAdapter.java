package fr.pelnenia.visudck.us.ibst.ui.visitors;

import fr.pelnenia.visudck.us.ibst.ui.ABasicScan;
import fr.pelnenia.visudck.us.ibst.ui_new.ASpecimenScan;

/**
 * Forwards each specialised visit to the visit of its more general view type.
 */
public abstract class AGlobalViewVisitorAdapter implements IGlobalViewVisitor {

	@Override
	public void visitBasicScan(final ABasicScan basicScan) {
		// A basic scan is handled as a plain 2D scan unless a subclass overrides this.
		visitScan2D(basicScan);
	}
	
	@Override
	public void visitSpecimenScan(ASpecimenScan specimenScan) {
		// Chains through visitBasicScan, so overriding that also covers specimen scans.
		visitBasicScan(specimenScan);		
	}
	
}
