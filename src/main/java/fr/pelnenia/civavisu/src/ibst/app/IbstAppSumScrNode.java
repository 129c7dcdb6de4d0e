/*
 * Supplies the source built on the application's summed signal data and rebuilds it when the
 * application adapter reports changes. The frame cache is made on the first build and kept
 * afterwards: a finite cylinder radius on the ray path selects the cylindrical frame, otherwise
 * the plane frame. An interruption while building the indexation tool is reported as an
 * unavailable instance.
 */
package fr.pelnenia.civavisu.src.ibst.app;

import fr.pelnenia.civavisu.src.ibst.AIbstSrcNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IbstSrc;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

public class IbstAppSumScrNode extends AIbstSrcNode {
	private final IbstAppAdapterNode appNode;

	public IbstAppSumScrNode(final IbstAppAdapterNode appNode) {
		this.appNode = appNode;
		listenTo(appNode);
	}

	@Override
	protected IIBSTSrc newInstance() throws UnavailableInstanceException {
		final IbstAppAdapter app = appNode.getInstance();
		if (frame == null) {
			double radius = app.getRaypath().getGeomCylRadius();
			if (Double.isFinite(radius)) {
				frame = new IbstAppCylFrameCachePart(app.getGrid(), app
						.getSomme(), app.getRaypath());
			} else {
				frame = new IbstAppPlanFrameCachePart(app.getGrid(), app
						.getSomme(), app.getRaypath());
			}
		}
		final IBSTIndexationTool indexationTool;
		try {
			indexationTool = IBSTIndexationTool.buildIndexationTool(app
					.getSomme(), app.getGrid());
		} catch (InterruptedException e) {
			throw new UnavailableInstanceException();
		}
		return new IbstSrc(app.getGrid(), app.getRaypath(), app.getProfil(), app
				.getSomme(), frame, indexationTool);
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		// Only events coming from the adapter node are mapped to handlers; "SommeChange" is the
		// one that refreshes signal data, and every event still reaches the parent handler.
		if (evt != null) {
			final String pnam = evt.getPropertyName();
			final Object src = evt.getSource();
			if (src == appNode) {
				if (pnam == "GridChange") {
					handleGridChange();
				} else if (pnam == "ProfilChange") {
					handleProfilChange();
				} else if (pnam == "RayPathChange") {
					handleRayPathChange();
				} else if (pnam == "SommeChange") {
					handleSignalDataChange();
				} else if (pnam == "modelUsChange") {
					handleModelUsChange();
				}
			}
		}
		super.handlePropertyChangeEvent(evt);
	}
}
