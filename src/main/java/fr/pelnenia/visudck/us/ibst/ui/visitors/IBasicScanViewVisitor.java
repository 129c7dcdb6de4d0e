/*
 * Adds a callback for basic scans on top of 2D-scan visiting.
 */
package fr.pelnenia.visudck.us.ibst.ui.visitors;

import fr.pelnenia.visudck.us.ibst.ui.ABasicScan;

public interface IBasicScanViewVisitor extends IScan2DViewVisitor {
	void visitBasicScan(final ABasicScan basicScan);
}
