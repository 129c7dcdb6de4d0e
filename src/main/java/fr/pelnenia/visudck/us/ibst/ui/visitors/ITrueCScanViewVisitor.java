/*
 * Adds true C-scan visits, which the abstract adapter leaves for subclasses to implement.
 */
package fr.pelnenia.visudck.us.ibst.ui.visitors;

import fr.pelnenia.visudck.us.ibst.ui_new.ATrueCScan;

public interface ITrueCScanViewVisitor extends ISpecimenScanViewVisitor {
	void visitTrueCScan(final ATrueCScan trueCScan);
}
