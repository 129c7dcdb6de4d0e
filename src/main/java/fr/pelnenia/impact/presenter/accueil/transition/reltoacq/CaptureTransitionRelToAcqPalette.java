/*
 * Restores colour maps saved in the analysis Application onto the acquisition palette nodes. For
 * each rafale index it copies the amplitude and TOFD maps of the matching salvo palette. Then, for
 * each gate id that ImpactView2DTools reports for that rafale, it copies the depth and TOF maps of
 * the matching gate palette. Saved palettes are found by their stored salvo and gate ids, not by
 * list position, and a missing node or palette leaves that node as it is.
 */
package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import fr.pelnenia.impact.core.node.model.GatePaletteNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SalvoPaletteNode;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureContextTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.GatePaletteMap;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.SalvoPaletteMap;

import java.util.Optional;

/**
 * \class CaptureTransitionRelToAcqPalette
 * <p>
 * Transition de la capture du singleton context.Impact (ajout des données dans application)
 */
public class CaptureTransitionRelToAcqPalette extends ACaptureTransitionRelToAcq<ICaptureContextTransition> {


	final ImpactNode impactNode;

	public CaptureTransitionRelToAcqPalette(final ICaptureTransitionManager transitionManager, ImpactNode impactNode, Application applicationAnalyse) {
		super(transitionManager, applicationAnalyse);
		this.impactNode = impactNode;
	}

	@Override
	protected ICaptureContextTransition buildInternalContext() {
		return ICaptureContextTransition.DEFAULT_CONTEXT;
	}

	@Override
	protected void prepareInternalTransition() {
	}


	@Override
	public void flushTransition() {

		//il n y a pas d'aperçu de l'information enregistree
	}

	@Override
	protected void terminateInternalTransition() {

		if (isApplicationAnalyseValid()) {
			Application application = getApplicationAnalyse().get();

			final SalvoPaletteMap salvoMap = application.getFamilleApp().getLayoutAcquisition().getSalvoPaletteMap();
			final GatePaletteMap gateMap = application.getFamilleApp().getLayoutAcquisition().getGatePaletteMap();

			// Rafale index i from the calibration tree serves as the salvo id, both for the
			// palette node lookup and for the search in the saved map.
			for (int i = 0; i < impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().size(); i++) {

				//salvo palette
				SalvoPaletteNode salvoPaletteNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(i);

				Optional<SalvoPalette> paletteOpt = getSalvoPaletteFrom(salvoMap, i);

				// Both sides must exist; for example, a saved palette with salvoId 2 is never
				// reached when only rafales 0 and 1 exist.
				if ((salvoPaletteNode != null) && (paletteOpt.isPresent())) {
					SalvoPalette salvoPalette = paletteOpt.get();
					salvoPaletteNode.getAmpColorMapNode().setValue(salvoPalette.getAmpColorMap());
					salvoPaletteNode.getTofdAmpColorMapNode().setValue(salvoPalette.getTofdAmpColorMap());

				}

				//gate palette
				RafaleNode rafaleNode = (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, i);
				// Only gate ids that ImpactView2DTools returns for this rafale's value are
				// restored; saved gate palettes with other ids are ignored.
				for (int gateId : ImpactView2DTools.getGateIdAvailablePalette(rafaleNode.getValue())) {
					saveGatePaletteWithGateId(impactNode, gateMap, i, gateId);
				}

			}
		}
	}

	/**
	 * Looks up the node by the pair (salvoId, gateId) and the saved palette with the same pair; if
	 * either is absent, nothing is written.
	 */
	private static void saveGatePaletteWithGateId(ImpactNode impactNode, GatePaletteMap gateMap, int salvoId, int gateId) {

		GatePaletteNode gatePaletteNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getGatePaletteMapNode().getElementNodeAt(salvoId, gateId);

		Optional<GatePalette> gatePaletteOpt = getGatePaletteFrom(gateMap, salvoId, gateId);

		if ((gatePaletteNode != null) && (gatePaletteOpt.isPresent())) {
			final GatePalette gatePalette = gatePaletteOpt.get();
			gatePaletteNode.getDepthColorMapNode().setValue(gatePalette.getDepthColorMap());
			gatePaletteNode.getTofColorMapNode().setValue(gatePalette.getTofColorMap());
		}

	}


	/**
	 * Linear search that returns the first palette whose salvoId equals index; a null map or null
	 * list gives empty, and later duplicates are never seen.
	 */
	private static Optional<SalvoPalette> getSalvoPaletteFrom(SalvoPaletteMap map, int index) {

		if ((map == null) || (map.getSalvoPalette() == null)) {
			return Optional.empty();
		}

		for (int i = 0; i < map.getSalvoPalette().size(); i++) {
			SalvoPalette salvoPalette = map.getSalvoPalette().get(i);
			if (salvoPalette.getSalvoId() == index) {
				return Optional.of(salvoPalette);
			}
		}

		return Optional.empty();
	}

	/**
	 * Same search keyed on both ids: for example, index 1 and indexGate 0 match only an entry with
	 * salvoId 1 and gateId 0, and the first such entry in list order wins.
	 */
	private static Optional<GatePalette> getGatePaletteFrom(GatePaletteMap map, int index, int indexGate) {

		if ((map == null) || (map.getGatePalette() == null)) {
			return Optional.empty();
		}

		for (int i = 0; i < map.getGatePalette().size(); i++) {
			GatePalette salvoPalette = map.getGatePalette().get(i);
			if ((salvoPalette.getSalvoId() == index) && (salvoPalette.getGateId() == indexGate)) {
				return Optional.of(salvoPalette);
			}
		}

		return Optional.empty();
	}

}
