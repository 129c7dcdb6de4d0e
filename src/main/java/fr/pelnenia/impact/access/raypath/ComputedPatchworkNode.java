/*
 * Computes the patchwork for the selected rafale, recomputing whenever the impact, rafale,
 * orientation, specimen or thickness changes. When a computing specimen is present, it simplifies
 * that specimen and picks a sensor reference frame. It then derives the wave type and nominal
 * flag, and builds a native raypath manager from a ModelUT. The manager is wrapped in a
 * RaypathContainer, and a native support zone's 3D blocks are handed with it to
 * ServicesCivaModel.computePatchwork. The manager and model are released before returning. Without
 * a computing specimen, the patchwork stored on the calibration is returned instead.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.apiCivaUT.APIRaypathUT;
import fr.pelnenia.apiCivaUT.IRaypathSupportZone;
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
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;

public class ComputedPatchworkNode extends AComputeNode<Patchwork> {
	private final ImpactNode impactNode;
	private final RafaleNode rafaleNode;
	private final IRONode<EnumOrientation> orientationNode;
	/**
	 * Holds the specimen used for computation; when its value is null no ray tracing runs and the
	 * patchwork stored on the calibration is used instead.
	 */
	private final IRONode<PieceParametrique> computingSpecimenNode;

	/**
	 * The impact, rafale, orientation, computing specimen and its thickness node are registered as
	 * dependencies, so a change to any of them triggers a recomputation.
	 */
	public ComputedPatchworkNode(ImpactNode impactNode, RafaleNode rafaleNode, IRONode<EnumOrientation> orientationNode, PieceParametriqueNode computingSpecimenNode) {
		super(Patchwork.class);
		this.impactNode = impactNode;
		this.rafaleNode = rafaleNode;
		this.orientationNode = orientationNode;
		this.computingSpecimenNode = computingSpecimenNode;

		addDependency(impactNode);
		addDependency(rafaleNode);
		addDependency(orientationNode);
		addDependency(computingSpecimenNode);
		IRONode<Double> thicknessNode = RelectureViewUtilities.getThicknessNode(computingSpecimenNode);
		// A specimen with no thickness node simply gets no such dependency.
		if(thicknessNode != null) addDependency(thicknessNode);
	}

	@Override
	protected Patchwork computePropertyValue() {
		PieceParametrique computingSpecimen = computingSpecimenNode.getValue();
		Impact impact = impactNode.getValue();
		Rafale rafale = rafaleNode.getValue();

		if(computingSpecimen != null) {
			// Resolved once from the impact calibration and the emission transducer, then used
			// both for the tee-weld/CAD reference frame and for the ModelUT below.
			TransducerPositionning transducerPositionning = ImpactTools.findTransducerPositionning(impact.getCalibration(), rafale.getTransducerEmission());

			EnumOrientation orientation = orientationNode.getValue();
			PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(computingSpecimen);
			Repere3D repereCapteur;
			Geometrie geometrie = pieceSimple.getGeometrie();
			// The test is on the simplified piece's geometry: tee-weld and 2.5D CAD pieces get a
			// frame tied to the transducer positioning and orientation, every other geometry gets
			// the specimen-centre frame.
			if(geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5){
				repereCapteur = ImpactReferenceTools.computeTransducerPositionningReference(pieceSimple, rafale.getTransducerEmission(), transducerPositionning, orientation);
			}else{
				repereCapteur = ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER);
			}


			Balayage balayage = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();
			SabotIncline sabotIncline = rafaleNode.getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue();

			EnumTypeOnde typeOnde;
			boolean nominal;
			// Wave type and nominal flag come from the first source present: the scan, then the
			// inclined wedge, then a default. For example, a rafale with neither a balayage nor an
			// inclined wedge is computed with ONDE_L and nominal set to true.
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
			// Bit-mask form of the wave type, passed to the support-zone calls below.
			int waveType = ImpactTools.getTypeOndeMask(typeOnde);

			// Maximum skip count from the application properties; it sizes the accessor, is passed
			// as nbBondsMax - 1 to the support-zone calls, and is stored on the resulting
			// patchwork.
			int nbBondsMax = GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax();
			// This uses the computing specimen itself, not pieceSimple, and the emission
			// transducer.
			ModelUT modelUT = new ModelUT(computingSpecimenNode.getValue(), rafale.getTransducerEmission(), rafale, transducerPositionning, orientation);

			int nbSequences = ImpactTools.getSequenceCount(rafale);
			int nbTirs = ImpactTools.getShotCount(rafale);
			double[] repere = Repere3D.toArray(repereCapteur);

			// Native manager handle, read by the accessor and by the support-zone calls; it is
			// released only after both, together with modelUT.
			long ptr = APIRaypathUT.buildDTRayPathManager(modelUT, false, true, true, nominal);

			RaypathContainer raypaths = RaypathContainer.build(new NativeRaypathAccessor(ptr, repere, ImpactTools.getTypeOndeMask(typeOnde), nbSequences, nbTirs, nbBondsMax));
			final Patchwork patchwork;
			// A sectorial scan uses the fixed-sequence support zone only when its desorientation
			// gives exactly one plane; with any other plane count this branch is skipped and the
			// later type tests decide.
			if(balayage instanceof BalayageSectoriel && ImpactTools.getNbPlan(((BalayageSectoriel) balayage).getDesorientation()) == 1) {
				IRaypathSupportZone raypathSupprtZone = APIRaypathUT.getRaypathSupportZoneFixedSequence(ptr, 0, waveType, nbBondsMax - 1, false, 100000, true, true, 0.1);
				patchwork = ServicesCivaModel.computePatchwork(raypathSupprtZone.getBlocks3D(), raypaths, repereCapteur, nbBondsMax);
				patchwork.setSkipCount(nbBondsMax);
			}
			else if(balayage instanceof BalayageElectronique) {
				// Electronic and compound scans make the same fixed-shot call with identical
				// arguments.
				IRaypathSupportZone raypathSupprtZone = APIRaypathUT.getRaypathSupportZoneFixedShot(ptr, 0, waveType, nbBondsMax - 1, false, 100000, true, true, 0.1);
				patchwork = ServicesCivaModel.computePatchwork(raypathSupprtZone.getBlocks3D(), raypaths, repereCapteur, nbBondsMax);
				patchwork.setSkipCount(nbBondsMax);
			}
			else if (balayage instanceof BalayageCompound) {
				IRaypathSupportZone raypathSupprtZone = APIRaypathUT.getRaypathSupportZoneFixedShot(ptr, 0, waveType, nbBondsMax - 1, false, 100000, true, true, 0.1);
				patchwork = ServicesCivaModel.computePatchwork(raypathSupprtZone.getBlocks3D(), raypaths, repereCapteur, nbBondsMax);
				patchwork.setSkipCount(nbBondsMax);
			}
			else {
				// Any other scan type, or no scan at all, yields no patchwork, and the handle is
				// still released below.
				patchwork = null;
			}

			APIRaypathUT.releaseDTRayPathManager(ptr);
			modelUT.release();
			return patchwork;
		}
		else if(rafale.getCalibTirs() instanceof CalibrationBalayage) {
			return ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage().getPatchwork();
		}
		return null;
	}
}
