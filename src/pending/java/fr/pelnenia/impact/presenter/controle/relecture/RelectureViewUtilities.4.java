package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureIbstApplication;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.ImpactCameraTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.resources.AcquisitionInfoProperties;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelectureViewUtilities {
	private AcquisitionInfoProperties acqProperties;
	private EmbeddedControlUS[] controls;
	private final Map<String, IIbstViewContext> viewContextMap = new HashMap<>();
	private final ICaptureIndicationManager managerIndications;

	/**
	 * The camera uses the piece geometry, the weld and the transducer positioning of the salvo's
	 * emission transducer, with fixed arguments 45.0, 30.0 and 0.5.
	 */
	private Camera3D createCamera3D(final RafaleNode rafaleNode) {
		Geometrie geometrie = getPieceNode().getGeometrieNode().getValue();
		Weld weld = (Weld) getPieceNode().getWeldNode().getValue();
		TransducerPositionning transducerPositionning = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode()
				.getMapTransducerPositionningNode().getElementNode(rafaleNode.getTransducerEmissionNode()).getValue();
		return ImpactCameraTools.createInspectionGlobalCamera(geometrie, weld, transducerPositionning, 45.0, 30.0, 0.5);
	}

	/**
	 * Returns null when numRafale is outside 0 to the number of controls minus one, instead of
	 * throwing.
	 */
	public EmbeddedControlUS getControl(final int numRafale) {
		if (numRafale >= 0 && numRafale < getControls().length)
			return getControls()[numRafale];
		else
			return null;
	}

	public int getControlNumber() {
		return getControls().length;
	}

	public ICaptureIndicationManager getManagerIndications() {
		return managerIndications;
	}

	/**
	 * @param numRafale numero de rafale (numerotation 0-based)
	 * @param numPorte numero de la porte (gateID)
	 * @return retourne le view context de la porte defini pour la rafale num ou null
	 */
	public IIbstViewContext getViewContext(final int numRafale, final int numPorte) {
		return viewContextMap.get(getViewContextUniqueId(numRafale, numPorte));
	}

	/**
	 * @param numRafale numero de rafale (numerotation 0-based)
	 * @param numPorte numero de la porte (gateID)
	 * @return retourne le cumulated view context de la porte defini pour la rafale num ou null
	 */
	private IIbstViewContext getCumulatedViewContext(final int numRafale, final int numPorte) {
		// Cumulated contexts are stored in the same map under their own id scheme, so their keys
		// must not clash with the per-gate ids.
		return viewContextMap.get(getViewContextCumulatedUniqueId(numRafale, numPorte));
	}

	/**
	 * @param numRafale numero de rafale (numerotation 0-based)
	 * @param numPorte numero de la porte (gateID)
	 * @param numPlan numero de plan (skew)
	 * @return retourne le view context de la porte defini pour la rafale num ou null
	 */
	public IIbstViewContext getFixedDimentionsViewContext(final int numRafale, final int numPorte, final int numPlan) {
		return viewContextMap.get(getViewContextUniqueId(numRafale, numPorte, numPlan));
	}

	private void loadViewContexts(final EmbeddedControlUS[] controls) {
		// The cursor manager's disable node is pinned to the constant false node before any view
		// context is registered, so cursor nodes stay enabled while installCursors runs at the
		// end.
		getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());

		for (int numRafale = 0; numRafale < controls.length; numRafale++) {

			final EmbeddedControlUS control = controls[numRafale];

			final List<IIBSTApplication> apps = new ArrayList<>();
			for (final int gateId : control.getGateIds()) {
				final IIBSTApplication application = control.getApplication(gateId);
				apps.add(application);
			}
			final int NUMRAFALE = numRafale;
			final Map<IIBSTApplication, IIbstViewContext> result = IbstSessionMgrImpact.buildApplications(apps, getImpactNode(), NUMRAFALE);

			// All gate applications are built together first, so the loop below only fetches each
			// gate's view context from the result map by its application.
			for (final int gateId : control.getGateIds()) {
				// gate 30: ATFM profile, gate 31: no cursor linking
				if (gateId == 30) {
					// Gate 30 skips the shared build result and gets its own ATFM profile context
					// with cursor linking turned off.
					final CaptureIbstApplication application = control.getApplication(30);
					// Fonctionnalite de rattachement de curseur desactivee sur ATFMProfil
					final IIbstViewContext profilViewContext = IbstSessionMgrImpact.populateAtfmProfil(application, getRafaleNode(numRafale));
					configureViewContext(profilViewContext, numRafale, 30, false);

					registerViewContext(profilViewContext, getViewContextUniqueId(numRafale, 30), getViewContextOldIds(numRafale, 30));
				} else {
					final IIbstViewContext viewContext = result.get(control.getApplication(gateId));
					// Cursor linking is enabled for every gate except 31.
					configureViewContext(viewContext, numRafale, gateId, gateId != 31);
					registerViewContext(viewContext, getViewContextUniqueId(numRafale, gateId), getViewContextOldIds(numRafale, gateId));

					// For skewed scans, each skew plane gets its own context that fixes dimension
					// 2 at the skew index, registered under a three-part id. For example,
					// skewCount 3 gives planes 0, 1 and 2.
					if (ImpactTools.isBalayageSkewed(getRafaleNode(numRafale).getValue())) {
						final int skewCount = ImpactTools.getSkewCount(getRafaleNode(numRafale).getValue());
						for (int skewIndex = 0; skewIndex < skewCount; skewIndex++) {
							final IIbstViewContext fixedDimViewContext = new ColorMapViewContext(numRafale, gateId, skewIndex,
									new FixedDimentionsViewContext(viewContext, new int[] { 2 }, new int[] { skewIndex }));
							configureViewContext(fixedDimViewContext, numRafale, gateId, gateId != 31);
							// The fixed balayage-electronique cursor follows the current value on
							// each skew plane.
							fixedDimViewContext.getBalElecFixedNode().setValue(EFixedCursorID.CURRENT_VALUE);
							registerViewContext(fixedDimViewContext, getViewContextUniqueId(numRafale, gateId, skewIndex), getViewContextOldIds(numRafale, gateId, skewIndex));
						}
					}
				}
			}
		}
		// Cursors are installed only after every salvo, gate and skew context has been registered,
		// because installCursors looks each of them up by id in viewContextMap.
		installCursors();
	}

	private void installCursors() {
		getCursorNodeManager().getContext().install(acqProperties);
		for (final int salvoId : getCursorNodeManager().getContext().getSalvoIdSet()) {
			for (final int gateId : getCursorNodeManager().getContext().getGateIdSet(salvoId)) {
				// Skewed salvos install cursors only on per-skew contexts, and missing skew
				// contexts are skipped. Non-skewed salvos use the gate context, which is passed on
				// even when the lookup returned null.
				if (ImpactTools.isBalayageSkewed(getRafaleNode(salvoId).getValue())) {
					for (final int skewId : getCursorNodeManager().getContext().getSkewsIdSet(salvoId, gateId)) {
						final IIbstViewContext viewSkewCtx = getFixedDimentionsViewContext(salvoId, gateId, skewId);
						if (viewSkewCtx != null) {
							getCursorNodeManager().install(viewSkewCtx, salvoId, gateId, skewId);
						}
					}
				} else {
					final IIbstViewContext viewCtx = getViewContext(salvoId, gateId);
					getCursorNodeManager().install(viewCtx, salvoId, gateId);
				}
			}
		}
	}
}
