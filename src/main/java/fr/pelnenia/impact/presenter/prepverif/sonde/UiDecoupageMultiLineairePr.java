/*
 * Presenter that ties the multi-element linear slicing form to the linear slicing node of the
 * current transducer and supplies validators for it. The static builders gather the validators of
 * each slicing field plus a probe-type rule into one composite node, and getValidatorNode caches
 * such a node for the whole class. install() links each form field to its model node, its decimal
 * format and its distance-unit label, and adds colour feedback for the pitch/gap rule and the
 * element count. The accessors read the global context's current transducer on every call, so
 * install() works on whichever transducer is current when it runs.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedIntegerDoubleNode;
import fr.pelnenia.impact.core.node.ExternalValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.MmInchValidatedNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMultiLineaire;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.Transducer;

import java.math.RoundingMode;

public class UiDecoupageMultiLineairePr 
	extends ACVPresenter<UiDecoupageMultiLineaire>
{
	/**
	 * Static, so all presenters share it; it is built once by getValidatorNode and never rebuilt
	 * afterwards.
	 */
	private static IMultiValidatorNode validatorNode;
	
	/**
	 * Per instance and built lazily by getPitchGapValidatorNode, so it stays bound to the nodes of
	 * the transducer that was current at its first use.
	 */
	private IValidatorNode<Double> pitchGapValidatorNode;
	
	/**
	 * Shared {@link IMultiValidatorNode} of this presenter, built on first access
	 * @return validatorNode
	 * @see #buildValidatorNode(TransducerNode) 
	 */
	public static IMultiValidatorNode getValidatorNode() {
		// Only the first call builds the node; later calls return the cached instance even if the
		// transducers change.
		if (validatorNode == null)
			validatorNode = buildValidatorNode(-1);
		return validatorNode;
	}
	
	/**
	 * Builds a {@link IMultiValidatorNode} to check whether this presenter is valid
	 * @param transducerIndex the index of the transducer in the list of the transducers
	 * @return a {@link IMultiValidatorNode}
	 */
	public static IMultiValidatorNode buildValidatorNode(int transducerIndex) {
		return buildValidatorNode(getTransducerNodeAt(transducerIndex));
	}

	/**
	 * Builds a {@link IMultiValidatorNode} to check whether this presenter is valid
	 * @param transducerNode the transducer node used
	 * @return a {@link IMultiValidatorNode}
	 */
	public static IMultiValidatorNode buildValidatorNode(TransducerNode transducerNode) {
		// Reads the slicing nodes of the given transducer rather than the current one, so a
		// validator can be built for any transducer in the list.
		DecMultiLineaireNode decMultiLineaireNode = transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode();
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(decMultiLineaireNode.getPitchNode().getValidatorNode());
		validatorNode.addValidatorNode(decMultiLineaireNode.getNbElementNode().getValidatorNode());
		validatorNode.addValidatorNode(decMultiLineaireNode.getFirstChannelEmissionNode().getValidatorNode());
	    validatorNode.addValidatorNode(decMultiLineaireNode.getFirstChannelReceptionNode().getValidatorNode());
	    validatorNode.addValidatorNode(decMultiLineaireNode.getEspaceInterNode().getValidatorNode());
	    validatorNode.addValidatorNode(decMultiLineaireNode.getLengthNode().getValidatorNode());
	    validatorNode.addValidatorNode(decMultiLineaireNode.getLargeurNode().getValidatorNode());
	    // Alongside the seven field validators, the probe-type rule lets a TOFD probe with this
	    // slicing make the whole composite invalid.
	    validatorNode.addValidatorNode(buildProbeTypeValidatorNode(transducerNode));
	    return validatorNode;
	}

	public UiDecoupageMultiLineairePr(UiDecoupageMultiLineaire component) {
		super(component);
	}
	
	@Override
	public void install() {
		super.install();
		
		// Unlike width, pitch and gap, the length field uses a uni synchro instead of a two-way
		// synchro.
		addSynchro(NodeFactory.getInstance().
				createMmInchNode(getDecMultiLineaireNode().getLengthNode()).
				createUniSynchro(getComponent().getFtfLength(),"value"));
		
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 6).
				  createSynchro(getComponent().getFtfLength(),"DecimalFormat"));
		
		addSynchro(new MmInchValidatedNode(
				   getDecMultiLineaireNode().getLargeurNode(), 
					  			2, 3, this).
						  		createSynchro(getComponent().getFtfWidth(),"value"));
	
		addSynchro(new MmInchValidatedNode(
				   getDecMultiLineaireNode().getPitchNode(), 
					  			2, 4, this).
						  		createSynchro(getComponent().getFtfPitch(),"value"));	
	
		addSynchro(new MmInchValidatedNode(
 				   getDecMultiLineaireNode().getEspaceInterNode(), 
 					  			2, 6, this).
 						  		createSynchro(getComponent().getFtfGap(),"value"));
		
		// The same pitch/gap validator colours both the pitch and the gap fields, so breaking the
		// rule marks both at once.
		addSynchro(getPitchGapValidatorNode().createUniColorSynchro(getComponent().getFtfPitch()));

		addSynchro(getPitchGapValidatorNode().createUniColorSynchro(getComponent().getFtfGap()));
		
		// The element count is an integer node, and the form field works with Double values, so
		// the count goes through a converted node.
		INumberNode<Double> convertedNode = new ConvertedIntegerDoubleNode(
				getDecMultiLineaireNode().getNbElementNode(), NodeFactory.getInstance().getZeroOneConstNode(), this);
		addSynchro(convertedNode.createSynchro(getComponent().getFtfNbElmts(),"value"));
		
		// syncho formats éléments actifs (sans décimale)
		addSynchro(NodeFactory.getInstance().createExternalNode(
				ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP))
				.createSynchro(getComponent().getFtfNbElmts(), "DecimalFormat"));
		  
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().
				createSynchro(getComponent().getLblUnitGap(),"value"));
		
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().
				createSynchro(getComponent().getLblUnitLength(),"value"));
		
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().
				createSynchro(getComponent().getLblUnitPitch(),"value"));
	
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().
				createSynchro(getComponent().getLblUnitWidth(),"value"));
		
		// Souligne en rouge le nombre d'éléments si hors limites
		addSynchro(getGlobalContext().getTransducerChannelValidatyNode().
				   createUniSynchro(getComponent().getFtfNbElmts(),"enumValidityState"));
	}

	public IValidatorNode<Double> getPitchGapValidatorNode() {
		// Built only once, from the pitch and gap nodes read at that moment.
		if (pitchGapValidatorNode == null) {
			pitchGapValidatorNode = 
					buildPitchGapValidatorNode(
							getDecMultiLineaireNode().getPitchNode(), 
							getDecMultiLineaireNode().getEspaceInterNode());
		}
		return pitchGapValidatorNode;
	}
	
	public static IValidatorNode<Double> buildPitchGapValidatorNode(INode<Double> pitchNode, INode<Double> gapNode) {
			// The validator watches the pitch node and receives the pitch as its checked value;
			// the gap is read on each check.
			return new ExternalValidatorNode<Double>(pitchNode){
				{
					// Adds the gap node as a dependency, so the gap is tied to this validator as
					// well as the pitch.
					addDependency(gapNode);
				}
				
				@Override
				public boolean verify(Double pitch) {
					// With no pitch the rule is not checked and the value counts as valid.
					if (pitch == null) return true;
					double gap = gapNode.getValue();
					// The gap must be strictly smaller than the pitch: pitch 0.6 with gap 0.1
					// passes, while gap 0.6 with pitch 0.6 fails.
					return gap < pitch;
				}
			};
	}
	
	/*
	 * accesseurs
	 */
	
	private static SondeNode getSondeNode() {
		return getGlobalContext().getCurrentTransducerNode().getSondeNode();
	}
	
	private static DecMultiLineaireNode getDecMultiLineaireNode() {
		return getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode();
	}

	@Override
	protected void preInitModel() {
	} 
	
	/**
	 * validator for {@link DecoupageNode.DecoupageType}: a TOFD probe requires a mono
	 * (rectangular or circular) slicing
	 * @return a {@link IValidatorNode} to be added in the {@link TransducerNode} validator Tree
	 */
	public static IValidatorNode<Transducer> buildProbeTypeValidatorNode(TransducerNode transducerNode) {
		
		IRONode<DecoupageNode.DecoupageType> decoupageTypeNode = 
				transducerNode.getSondeNode().getDecoupageNode().getDecoupageTypeNode();
		
		// Non-TOFD configurations always pass; a TOFD configuration passes only with a mono
		// rectangle or mono circular slicing, so TOFD with this multi-linear slicing fails.
		AValidatorNode<Transducer> validatorNode = new AValidatorNode<Transducer>(transducerNode) {
			@Override
			public boolean verify(Transducer value) {
				// A null transducer value is treated as valid instead of being checked.
				if(value == null){
					return true;
				}
				
				boolean valid = true;
				if (value.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD) {
					valid &= decoupageTypeNode.getValue() == DecoupageNode.DecoupageType.DecMonoRectangle ||
							decoupageTypeNode.getValue() == DecoupageNode.DecoupageType.DecMonoCirculaire;
				}
				return valid;
			}
		};	
		// The validator depends on the slicing type, the probe configuration, the slicing node and
		// the wedge geometry node.
		validatorNode.addDependencies(new INodeBinding[]{decoupageTypeNode});
		validatorNode.addDependencies(new INodeBinding[]{transducerNode.getSondeNode().getConfigurationSondeNode()});
		validatorNode.addDependencies(new INodeBinding[]{transducerNode.getSondeNode().getDecoupageNode()});
		validatorNode.addDependencies(new INodeBinding[]{transducerNode.getSabotNode().getGeometrieSabotNode()});

		return validatorNode;
	}

}
