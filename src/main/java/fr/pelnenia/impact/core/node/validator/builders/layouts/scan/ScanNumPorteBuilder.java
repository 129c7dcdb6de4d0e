/*
 * Builds validators for a scan's gate number. A gate number passes only when the scan's salvo
 * number currently validates and the gate is among the soft gate ids that CVModelUtilities reports
 * as available. That availability depends on the impact model, the salvo number, the scan type,
 * the soft gate map and the global model mode. create registers as dependencies every node that
 * can change this answer. It walks each salvo slot up to the configured maximum and each gate slot
 * up to the hardware maximum.
 */
package fr.pelnenia.impact.core.node.validator.builders.layouts.scan;

import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.EnumScanTypeNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.SoftGateMapNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.Set;

public class ScanNumPorteBuilder extends ABuilder<Integer> {
	private static ScanNumPorteBuilder singleton = null;

	public static ScanNumPorteBuilder getSingleton() {
		if (singleton == null) {
			singleton = new ScanNumPorteBuilder();
		}
		return singleton;
	}

	// -----------------------------------------

	private ScanNumPorteBuilder() {
	}

	@Override
	public IValidatorNode<Integer> create(final INode<Integer> node) {
		// The ScanNode above the validated node is captured here. The null-value rule uses it to
		// check whether the scan itself has a value.
		final ScanNode scanNode = RootNodeUtilities.getRootNode(node, ScanNode.class);
		AValidatorNode<Integer> val = new AValidatorNode<Integer>(node) {
			@Override
			public boolean verify(Integer value) {
				// A missing gate number is valid only while the scan has no value. Once a scan is
				// set, a gate is required.
				if (value == null)
				{
					if (scanNode.getValue() == null)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
				// The root is read again through the validated node. The cast requires that root
				// to be a ScanNode.
				ScanNode rootScanNode = (ScanNode) this.getNode().getRootNode();
				// The gate is rejected whenever the salvo number's own validator reports false. A
				// gate is therefore never accepted against an invalid salvo, and that validator is
				// also a dependency below.
				if (!rootScanNode.getNumRafaleNode().getValidatorNode().getValue())
					return false;
				Integer numRafale = rootScanNode.getNumRafaleNode().getValue();

				EnumScanTypeNode scanTypeNode = rootScanNode.getScanTypeNode();
				// The soft gate map comes from the global impact node's application layout, not
				// from the scan's own tree.
				SoftGateMapNode softGateMapNode = ScanNumPorteBuilder.this.getImpactNode().getApplicationNode().getFamilleAppNode()
						.getLayoutAcquisitionNode().getSoftGateMapNode();

				ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();

				// The gate must be in the returned set of ids. For example, if the set is {1, 2},
				// gate 2 passes and gate 3 fails.
				Set<Integer> gateIdList = CVModelUtilities.getSoftGateIdAvailable(ScanNumPorteBuilder.this.getImpactNode().getValue(), numRafale, scanTypeNode.getValue(), softGateMapNode.getValue(), modelMode);
				return gateIdList.contains(value);
			}
		};

		// Any change under the enclosing layout acquisition node triggers re-evaluation.
		LayoutAcquisitionNode layoutAcquisitionNode = RootNodeUtilities.getRootNode(node, LayoutAcquisitionNode.class);
		val.addDependency(layoutAcquisitionNode);
		// The salvo validator and the scan type are dependencies because verify reads both.
		val.addDependency(scanNode.getNumRafaleNode().getValidatorNode());
		val.addDependency(scanNode.getScanTypeNode());

		//Ajout des dependances
		for (int rafaleIdx = 0; rafaleIdx < GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax(); ++rafaleIdx) {
			RafaleNode rafaleNode = (RafaleNode) getListRafaleNode().getNodeAt(Rafale.class, rafaleIdx);
			val.addDependency(rafaleNode);
			val.addDependency(rafaleNode.getPortesNode().getEnregistrementPorteNumNode());

			ListPropertyNode<Porte> listPorteNode = rafaleNode.getPortesNode().getListPorteNode();
			for (int porteIdx = 0; porteIdx < HardwarePropertiesManager.getCountOfGateMax(); ++porteIdx) {
				// The gate node at the index is cast to PorteNode to reach its recording node.
				PorteNode porteNode = (PorteNode) listPorteNode.getNodeAt(Porte.class, porteIdx);
				val.addDependency(porteNode.getEnregistrementNode());
			}
		}
		return val;
	}
	/**
	 * Resolves the impact node from the global context each time it is called, not from the
	 * validated node.
	 */
	private ImpactNode getImpactNode()
	{
		return DefaultContext.getGlobalContext().getImpactNode();
	}
	/**
	 * Returns the calibration's list of salvos, which the dependency loop indexes by slot.
	 */
	private ListPropertyNode<Rafale> getListRafaleNode() {
		return getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
	}
}
