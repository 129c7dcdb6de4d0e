/*
 * Supplies the views for the multi-view: getDefault returns one shared factory whose createCvView
 * builds a plain CvView on the given colour-map node.
 */
package fr.pelnenia.visudck.core.ui;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.ui.CvView;
import fr.pelnenia.civavisu.core.ui.ICvView;

public abstract class ACvViewFactory {

	private static final ACvViewFactory DEFAULT = new CvViewFactory();

	public static ACvViewFactory getDefault() {
		return DEFAULT;
	}

	public abstract ICvView createCvView(IRampColorMapNode ctNode);

	private static class CvViewFactory extends ACvViewFactory {

		@Override
		public ICvView createCvView(final IRampColorMapNode ctNode) {
			return new CvView(ctNode);
		}

	}

}
