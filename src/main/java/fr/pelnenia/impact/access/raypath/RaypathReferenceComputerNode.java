/*
 * Chooses how the transducer reference is computed for raypath display, and rebuilds the choice
 * when the impact, rafale, computing specimen or position extractors change. The computing
 * specimen is used when present, else the original specimen from the impact's preparation. A
 * nozzle specimen outside the viewer product gets a TrueRaypathReferenceComputer; everything else
 * gets a BasicRaypathReferenceComputer. Both are built from the same three axis position
 * extractors.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.ProductType;

/**
 * Node for the raypath reference computer node.
 */
public class RaypathReferenceComputerNode extends AComputeNode<IRaypathReferenceComputer> {
	private final ImpactNode impactNode;
	private final RafaleNode rafaleNode;
	private final IRONode<PieceParametrique> computingSpecimenNode;
	private final IRONode<IPositionExtractorProvider> positionExtractorNode;

	/**
	 * Builds a RaypathReferenceComputerNode from nodes.
	 */
	public RaypathReferenceComputerNode(ImpactNode impactNode, RafaleNode rafaleNode, IRONode<PieceParametrique> computingSpecimenNode, IRONode<IPositionExtractorProvider> positionExtractorNode) {
		super(IRaypathReferenceComputer.class);
		this.impactNode = impactNode;
		this.rafaleNode = rafaleNode;
		this.computingSpecimenNode = computingSpecimenNode;
		this.positionExtractorNode = positionExtractorNode;

		addDependency(impactNode);
		addDependency(rafaleNode);
		addDependency(computingSpecimenNode);
		addDependency(positionExtractorNode);
	}

	@Override
	protected IRaypathReferenceComputer computePropertyValue() {
		Impact impact = impactNode.getValue();
		Rafale rafale = rafaleNode.getValue();
		IPositionExtractorProvider positionExtractor = positionExtractorNode.getValue();
		PieceParametrique computingSpecimen = computingSpecimenNode.getValue();
		// The original specimen is read through the impact node's child nodes and is not
		// registered as a separate dependency.
		PieceParametrique originalSpecimen = impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
		PieceParametrique specimen = computingSpecimen != null ? computingSpecimen : originalSpecimen;

		// The license's product type is read at compute time, so the viewer product always
		// receives the basic computer, even for a nozzle specimen.
		if(ImpactTools.isSpecimenNozzle(impact) && GekkoUtil.getApplication().getLicenseManager().getProductTypeNode().getValue() != ProductType.PT_Capture_Viewer) {
			// The position extractor provider is dereferenced for all three axes in both branches,
			// so its node must hold a non-null value.
			return new TrueRaypathReferenceComputer(impact, specimen, rafale, positionExtractor.getFirstAxisPositionExtractor(), positionExtractor.getSecondAxisPositionExtractor(), positionExtractor.getThirdAxisPositionExtractor());
		}
		else {
			return new BasicRaypathReferenceComputer(impact, specimen, rafale, positionExtractor.getFirstAxisPositionExtractor(), positionExtractor.getSecondAxisPositionExtractor(), positionExtractor.getThirdAxisPositionExtractor());
		}
	}
}
