package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BeamBalancingNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;

import java.text.DecimalFormat;

/**
 * The context used for making a beam balancing.
 *
 */
public class BeamBalancingContext extends ANavigationContext<BeamBalancing> {

	/** the TOFD property node. */
	private IRONode<Boolean> isTofdNode;

	public BeamBalancingContext(BeamBalancingNode beamBalancingNode) {
		super(beamBalancingNode, BeamBalancing.class);
	}

	
	public BeamBalancingNode getBeamBalancingNode() {
		return (BeamBalancingNode)getCloneNode();
	}
		
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public PieceParametriqueNode getPieceParametriqueNode() {
		return DefaultContext.getGlobalContext().getImpactNode()
				.getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	@Override
	public GainNode getGainNode() {
		return getBeamBalancingNode().getGainNode();
	}
		
	/**
	 * Returns the codeur node of the codeur.
	 * @return The codeur node of the codeur.
	 */
	public CodeurNode getCodeurNode() {
		return DefaultContext.getGlobalContext().getImpactNode()
				.getPrepVerifNode().getCodeurNode();
	}
	
	/**
	 * @return the current RafaleNode of the global context
	 */
	@Override
	public RafaleNode getCurrentRafaleNode(){
		// Follows the global current rafale, not one owned by this context.
		return DefaultContext.getGlobalContext().getCurrentRafaleNode();
	}
	
	/**
	 * Return the GeometrieNode for this position.
	 * @return the GeometrieNode for this position.
	 */
	public GeometrieNode getGeometrieNode() {
		return getPieceParametriqueNode().getGeometrieNode();
	}
	
	/**
	 * Return the WeldSTSNode for this position.
	 * @return the weldSTSNode for this position.
	 */
	public WeldSTSNode getWeldNode() {
		return getPieceParametriqueNode().getWeldNode().getWeldSTSNode();
	}

	/**
	 * Retrieve the prf node from the current salvo node.
	 * @return The prf node.
	 */
	public IRONode<Double> getPrfNode() {
		return getCurrentSalvoNode().getRafaleParamAcqNode().getPRFNode();
	}
	
	/**
	 * Return the sampling frequency from the current transducer node.
	 * @return The sampling frequency from the current transducer node.
	 */
	@Override
	public IRONode<Double> getSamplingFrequencyNode() {
		return getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingFrequencyNode(); 
	}
	
	@Override
	public IRONode<EnumUnit> getDistanceUnitNode() {
		return getPreferencesNode().getDistanceUnitNode();
	}
	
	@Override
	public IRONode<EnumUnit> getEnumUnitNode() {
		return getPreferencesNode().getEnumUnitNode();
	}
	
	/**
	 * Return the format of distance for the current user unit.
	 * @return The format of distance for the current user unit.
	 */
	@Override
	public INode<DecimalFormat> getDistanceDFNode() {
		return getPreferencesNode().getDecimalFormatNode();
	}
	
	/** 
	 * {@inheritDoc}
	 * <p>
	 *  The property node on {@link Boolean} <tt>true</tt> if the transducer is a TOFD.
	 * </p>
	 */
	@Override
	public IRONode<Boolean> getIsTofdNode(){
		if(isTofdNode==null){
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				@Override
				protected	Boolean computePropertyValue() {
					// Either a null transducer or a null probe gives false rather than a call to
					// isTOFD.
					if (getCurrentTransducerNode().getValue() !=null && getCurrentTransducerNode().getSondeNode().getValue() !=null){
						return ImpactTools.isTOFD(getCurrentTransducerNode().getValue());
					}
					return false;
				}};	
			// The dependency is taken on the probe config node reached through the current
			// transducer node at build time, and is added once because the node is cached.
			result.addDependency(getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().getConfigSondeTOFDNode());
			isTofdNode =result;		
		}
		return isTofdNode;
	}
	
	/**
	 * Returns the departtime of balancing
	 * @return the departtime of balancing
	 */
	@Override
	public INumberNode<Double> getDepartNode() {
		return getBeamBalancingNode().getDepartNode();
	}
	
	/**
	 * Returns the profondeur of balancing
	 * @return the profondeur of balancing
	 */
	@Override
	public INumberNode<Double> getProfondeurNode() {
		return getBeamBalancingNode().getProfondeurNode();
	}
	
	/**
	 * Returns the gain Ana Elementaire
	 * @return the gain Ana Elementaire
	 */
	@Override
	public INumberNode<Double> getGainAnaElementaireNode() {
		return getBeamBalancingNode().getGainNode().getGainAnaElementaireNode();
	}
	
	/**
	 * Returns the gain Num Somme
	 * @return the gain Num Somme
	 */
	@Override
	public INumberNode<Double> getGainNumSommeNode() {
		return getBeamBalancingNode().getGainNode().getGainNumSommeNode();
	}
}
