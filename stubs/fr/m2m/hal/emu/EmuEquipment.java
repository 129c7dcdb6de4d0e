/*
 * Stand-in for the device HAL library: part of the emulated device. The emulated probe sits on the
 * equipment the program describes: its current probe's wedge and its specimen. Gives the round
 * trips (us) of a wave across the wedge's height and across the specimen's thickness, from which
 * the emulated frames place their echoes.
 */
package fr.m2m.hal.emu;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.ImpactTools;

final class EmuEquipment {

	private EmuEquipment() {
	}

	/**
	 * { wedge round trip, specimen round trip } in us (2 x height or thickness in mm / velocity in
	 * m/s x 1000; 0 for the wedge without one), or null without a specimen of known thickness and
	 * longitudinal velocity (a plate or a cylinder).
	 */
	static double[] roundTrips() {
		IGlobalContext context = DefaultContext.getGlobalContext();
		if (context == null || context.getImpactNode().getValue() == null)
			return null;
		PieceParametrique piece = context.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
		if (piece == null || !(piece.getGeometrie() instanceof Parallelepipede || piece.getGeometrie() instanceof CylindreExterne) || piece.getMateriau() == null)
			return null;
		double thickness = ImpactTools.getSpecimenThickness(piece);
		double velocity = piece.getMateriau().getVitesseOndeL();
		if (!(thickness > 0 && velocity > 0))
			return null;
		double wedge = 0;
		if (context.getCurrentTransducerNode().getValue() != null && context.getCurrentTransducerNode().getValue().getSabot() != null) {
			GeometrieSabotNode<?> sabot = context.getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode();
			Double height = sabot.getSabotInclineNode().getValue() == null ? sabot.getSabotPlatNode().getHauteurNode().getValue()
					: sabot.getSabotInclineNode().getAngledWedgeHeightNode().getValue();
			Double wedgeVelocity = sabot.getVitesseNode().getValue();
			if (height != null && wedgeVelocity != null && height > 0 && wedgeVelocity > 0)
				wedge = 2000 * height / wedgeVelocity;
		}
		return new double[] { wedge, 2000 * thickness / velocity };
	}
}
