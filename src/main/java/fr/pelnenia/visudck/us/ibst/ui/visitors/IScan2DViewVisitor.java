/*
 * Extends the generic view visitor with a 2D-scan callback, the root of these scan visitors.
 */
package fr.pelnenia.visudck.us.ibst.ui.visitors;

import fr.pelnenia.visudck.core.ui.visitors.IViewVisitor;
import fr.pelnenia.visudck.us.ibst.ui.AScan2D;

public interface IScan2DViewVisitor extends IViewVisitor {
	void visitScan2D(final AScan2D scan2D);
}
