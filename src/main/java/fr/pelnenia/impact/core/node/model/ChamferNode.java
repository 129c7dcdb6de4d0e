/*
 * Models a chamfer as a property node whose children are the symmetric and asymmetric chamfer
 * sub-nodes, plus a computed heel width node. getAllDataChamferNodes puts the spacing, the heel
 * width and every data node reported by the two sub-nodes into one list, built once and then
 * cached. The heel width node depends on that whole list, so an edit to any chamfer input makes it
 * recompute. It recomputes from the root piece and weld nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.SymmetricChamfer;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.TempGapCalculator;

import java.util.ArrayList;
import java.util.List;

import org.jdesktop.beansbinding.Converter;

public class ChamferNode<T extends Chamfer> extends APropertyNode<T> {

	/**
	 * Built on the first call to getAllDataChamferNodes and returned unchanged by every later
	 * call.
	 */
	private List<INode<?>> allDataNodes;
	/**
	 * Assigned from inside the HeelWidthNumberNode constructor, so it is already set while that
	 * constructor is still running.
	 */
	private HeelWidthNumberNode heelWidthNode;

	public ChamferNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	public AsymmetricChamferNode<AsymmetricChamfer> getAsymmetricChamferNode() {
		return (AsymmetricChamferNode<AsymmetricChamfer>) this.getChildNode(AsymmetricChamfer.class);
	}

	public SymmetricChamferNode<SymmetricChamfer> getSymmetricChamferNode() {
		return  (SymmetricChamferNode<SymmetricChamfer>) this.getChildNode(SymmetricChamfer.class);
	}

	public List<INode<?>> getAllDataChamferNodes() {
		// Creates the heel width node before the null check. Its constructor calls back into this
		// method while heelWidthNode is already set, so the list is filled in that nested call.
		// When control returns here, allDataNodes is no longer null and the cached list is
		// returned.
		this.getHeelWidthNode();
		if(this.allDataNodes == null) {
			this.allDataNodes = new ArrayList<>();
			this.allDataNodes.add(this.getSpacingNode());
			this.allDataNodes.add(this.getHeelWidthNode());
			this.allDataNodes.addAll(this.getAsymmetricChamferNode().getAllDataChamferNodes());
			this.allDataNodes.addAll(this.getSymmetricChamferNode().getAllDataChamferNodes());
		}
		return this.allDataNodes;
	}
	
	
	public class HeelWidthNumberNode extends AComputeNode<Double> implements INumberNode<Double> {

		private PieceParametriqueNode pieceNode;
		private WeldSTSNode weldSTSNode;
		
		public HeelWidthNumberNode() {
			super(Double.class, TrueActivity.get());
			// Set before addDependencies. Otherwise the nested getAllDataChamferNodes call would
			// find heelWidthNode null, build another HeelWidthNumberNode, and recurse without end.
			ChamferNode.this.heelWidthNode = this;
			this.addDependencies(ChamferNode.this.getAllDataChamferNodes());
			// The list holds this node too; depending on itself would recurse on every invalidation.
			this.removeDependency(this);
		}

		@Override
		public INumberValidator<Double> getDefaultValidator() {
			return BasicDoubleValidator.defaultValidator;
		}

		/**
		 * The heel width through the given unit converter, at the given resolution.
		 */
		public INumberNode<Double> getConvertNode(IRONode<Double> resolutionNode, Converter<Double, Double> converter) {
			// Wraps this node, the resolution node and an external node around the converter into
			// a new ConvertedNumberNode on every call; the result is not cached.
			return new ConvertedNumberNode<>(Double.class, this, resolutionNode, NodeFactory.getInstance().createExternalNode(converter), TrueActivity.get());
		}

		@Override
		protected Double computePropertyValue() {
			// Both root nodes are looked up again on each computation. If either is null, the
			// result stays 0.
			this.pieceNode = RootNodeUtilities.getRootNode(ChamferNode.this, PieceParametriqueNode.class);
			this.weldSTSNode = RootNodeUtilities.getRootNode(ChamferNode.this,  WeldSTSNode.class);
			
			Double heelWidth = 0.;
			if(this.pieceNode != null && this.weldSTSNode != null) {
				PieceParametrique pieceParametrique = this.pieceNode.getValue();
				// Tee-weld specimens and CAO 2D5 pieces give 0. Other pieces take the width from
				// the weld's chamfer, that chamfer's spacing and the specimen thickness.
				if(!ImpactTools.isSpecimenTeeWeld(pieceParametrique) && !ImpactTools.isCao2D5(pieceParametrique)) {
					WeldSTS weldSTS = this.weldSTSNode.getValue();
					// A null weld value also leaves the width at 0.
					if( weldSTS != null)
						heelWidth = TempGapCalculator.calculateHeelWidth(
								weldSTS.getChamfer(), 
								weldSTS.getChamfer().getSpacing(),
								ImpactTools.getSpecimenThickness(pieceParametrique));
				}
				else
					heelWidth = 0.;
			}

			return heelWidth;
		}
		
	}

	
	public HeelWidthNumberNode getHeelWidthNode() {
		if (this.heelWidthNode == null)
			this.heelWidthNode = new HeelWidthNumberNode();
		return this.heelWidthNode;
	}
	
	public DoublePropertyNode getSpacingNode() { return this.getDoubleNode("spacing"); }
}
