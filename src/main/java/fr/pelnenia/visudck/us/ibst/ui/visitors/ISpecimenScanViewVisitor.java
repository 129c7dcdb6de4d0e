/*
 * Adds specimen-scan visits, which the adapter forwards to the basic-scan visit by default.
 */
package fr.pelnenia.visudck.us.ibst.ui.visitors;

import fr.pelnenia.visudck.us.ibst.ui_new.ASpecimenScan;

public interface ISpecimenScanViewVisitor extends IBasicScanViewVisitor {
	void visitSpecimenScan(final ASpecimenScan specimenScan);
}
