/*
 * Supplies the source built on the application's per-channel signal data, rebuilding it on adapter
 * changes. The frame cache is created once, cylindrical when the ray path has a finite cylinder
 * radius and planar otherwise, then reused. Interruption while building the indexation tool
 * becomes an unavailable instance.
 */
package fr.pelnenia.civavisu.src.ibst.app;

import fr.pelnenia.civavisu.src.ibst.AIbstSrcNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IbstSrc;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

public class IbstAppVoiesScrNode extends AIbstSrcNode {
	private final IbstAppAdapterNode appNode;

	public IbstAppVoiesScrNode(final IbstAppAdapterNode appNode) {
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
						.getVoies(), app.getRaypath());
			} else {
				frame = new IbstAppPlanFrameCachePart(app.getGrid(), app
						.getVoies(), app.getRaypath());
			}
		}
		final IBSTIndexationTool indexationTool;
		try {
			indexationTool = IBSTIndexationTool.buildIndexationTool(app
					.getVoies(), app.getGrid());
		} catch (InterruptedException e) {
			throw new UnavailableInstanceException();
		}
		return new IbstSrc(app.getGrid(), app.getRaypath(), app.getProfil(), app
				.getVoies(), frame, indexationTool);
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		// Events from other sources skip the mapping; "VoiesChange" triggers the signal data
		// refresh, and the parent handler always runs afterwards.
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
				} else if (pnam == "VoiesChange") {
					handleSignalDataChange();
				} else if (pnam == "modelUsChange") {
					handleModelUsChange();
				}
			}
		}
		super.handlePropertyChangeEvent(evt);
	}
}
