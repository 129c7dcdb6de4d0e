/*
 * Supplies the raypath container for the selected rafale, recomputed when the impact, rafale,
 * orientation, specimen or thickness changes. With a computing specimen, it runs the same setup as
 * the patchwork computation: simplified piece, sensor frame, wave type and nominal flag, then a
 * ModelUT and native raypath manager. It returns the RaypathContainer built from that manager
 * rather than a patchwork. Without a computing specimen, it returns raypaths stored on a
 * CalibrationPE or on a CalibrationBalayage's balayage, else null.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.apiCivaUT.APIRaypathUT;
import fr.pelnenia.impact.access.model.api.ModelUT;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.NativeRaypathAccessor;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewUtilities;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;

public class ComputedRaypathsNode extends AComputeNode<RaypathContainer> {
	private final ImpactNode impactNode;
	private final RafaleNode rafaleNode;
	private final IRONode<EnumOrientation> orientationNode;
	private final IRONode<PieceParametrique> computingSpecimenNode;

	public ComputedRaypathsNode(ImpactNode impactNode, RafaleNode rafaleNode, IRONode<EnumOrientation> orientationNode, PieceParametriqueNode computingSpecimenNode) {
		super(RaypathContainer.class);
		this.impactNode = impactNode;
		this.rafaleNode = rafaleNode;
		this.orientationNode = orientationNode;
		this.computingSpecimenNode = computingSpecimenNode;

		// The impact, rafale, orientation, computing specimen and its thickness are dependencies,
		// so a change to any of them invalidates the cached value.
		addDependency(impactNode);
		addDependency(rafaleNode);
		addDependency(orientationNode);
		addDependency(computingSpecimenNode);
		IRONode<Double> thicknessNode = RelectureViewUtilities.getThicknessNode(computingSpecimenNode);
		if(thicknessNode != null) addDependency(thicknessNode);
	}

	@Override
	protected RaypathContainer computePropertyValue() {
		PieceParametrique computingSpecimen = computingSpecimenNode.getValue();
		Impact impact = impactNode.getValue();
		Rafale rafale = rafaleNode.getValue();

		// A present computing specimen always takes precedence over any raypaths stored on the
		// calibration.
		if(computingSpecimen != null) {
			TransducerPositionning transducerPositionning = ImpactTools.findTransducerPositionning(impact.getCalibration(), rafale.getTransducerEmission());

			EnumOrientation orientation = orientationNode.getValue();
			PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(computingSpecimen);
			Repere3D repereCapteur;
			Geometrie geometrie = pieceSimple.getGeometrie();
			// Frame choice tests the simplified piece: tee-weld and 2.5D CAD geometries use the
			// transducer-positioning frame, all others the specimen centre.
			if(geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5){
				repereCapteur = ImpactReferenceTools.computeTransducerPositionningReference(pieceSimple, rafale.getTransducerEmission(), transducerPositionning, orientation);
			}else{
				repereCapteur = ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER);
			}

			Balayage balayage = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();
			SabotIncline sabotIncline = rafaleNode.getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue();

			EnumTypeOnde typeOnde;
			boolean nominal;
			// Wave type and nominal flag come from the scan if any, else from the inclined wedge
			// with nominal true, else ONDE_L with nominal true.
			if(balayage != null) {
				typeOnde = ImpactTools.getTypeOnde(balayage);
				nominal = ImpactTools.isPWI(balayage);
			}
			else if(sabotIncline != null) {
				typeOnde = sabotIncline.getTypeOnde();
				nominal = true;
			}
			else {
				typeOnde = EnumTypeOnde.ONDE_L;
				nominal = true;
			}

			// Maximum skip count from the application properties, handed to the accessor as the
			// bound on skips per raypath.
			int nbBondsMax = GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax();
			ModelUT modelUT = new ModelUT(computingSpecimenNode.getValue(), rafale.getTransducerEmission(), rafale, transducerPositionning, orientation);

			int nbSequences = ImpactTools.getSequenceCount(rafale);
			int nbTirs = ImpactTools.getShotCount(rafale);
			double[] repere = Repere3D.toArray(repereCapteur);

			// The ModelUT is built from the unsimplified computing specimen, while the frame above
			// comes from the simplified piece.
			long ptr = APIRaypathUT.buildDTRayPathManager(modelUT, false, true, true, nominal);

			// The accessor receives the handle, the frame flattened to an array, the wave-type
			// mask and the sequence, shot and skip counts.
			RaypathContainer raypaths = RaypathContainer.build(new NativeRaypathAccessor(ptr, repere, ImpactTools.getTypeOndeMask(typeOnde), nbSequences, nbTirs, nbBondsMax));

			// The handle and model are released before returning, so the container is returned
			// after its source manager is gone.
			APIRaypathUT.releaseDTRayPathManager(ptr);
			modelUT.release();
			return raypaths;
		}
		else if(rafale.getCalibTirs() instanceof CalibrationPE) {
			return ((CalibrationPE) rafale.getCalibTirs()).getRaypaths();
		}
		else if(rafale.getCalibTirs() instanceof CalibrationBalayage) {
			return ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage().getRaypaths();
		}
		return null;
	}
}
