package fr.pelnenia.impact.presenter.prepverif.sonde;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DecMonoRectangleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMonoRectangulaire;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.m2m.hal.platform.EnumPlatform;

/**
 * Presenter class for the mono rectangular slicing
 */
public class UiDecoupageMonoRectangulairePr 
	extends ADecoupageMonoPr<UiDecoupageMonoRectangulaire> 
{
	/**
	 * Built lazily by getValidatorNode and then shared by every instance; it is never rebuilt, so
	 * it stays tied to whatever transducer index -1 resolved to on first access.
	 */
	private static IMultiValidatorNode validatorNode;
	
	/**
	 * Shared {@link IMultiValidatorNode} of this presenter, built on first access
	 * @return validatorNode
	 * @see #buildValidatorNode(TransducerNode) 
	 */
	public static IMultiValidatorNode getValidatorNode() {
		// Not synchronized, so two threads arriving here first could each build a node; the last
		// assignment wins.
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
		// Walks the node chain with no null checks, so every intermediate node must already exist
		// for this transducer.
		DecMonoRectangleNode decMonoRectangleNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoRectangleNode();
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		// The length and width checks come from the model nodes themselves, so their ranges are
		// set there and not in this presenter.
		validatorNode.addValidatorNode(decMonoRectangleNode.getLongueurNode().getValidatorNode());
		validatorNode.addValidatorNode(decMonoRectangleNode.getLargeurNode().getValidatorNode());
		validatorNode.addValidatorNode(buildChannelChoiceValidatorNode(transducerNode));
		validatorNode.addValidatorNode(buildConnnectorValidatorNode(transducerNode));
	    return validatorNode;
	}
	
	public UiDecoupageMonoRectangulairePr(UiDecoupageMonoRectangulaire component) {
		super(component);
	}
	
	@Override
	public void install() {
		super.install();
				
		//Synch. des valeurs numériques
		
		addSynchro(NodeFactory.getInstance().
				createMmInchNode(getDecMonoRectangleNode().getLongueurNode()).
				createSynchro(getComponent().getFtfLongueur(),"value"));
		
		addSynchro(NodeFactory.getInstance().
				createMmInchNode(getDecMonoRectangleNode().getLargeurNode()).
				createSynchro(getComponent().getFtfLargeur(),"value"));
		
		// synch formats affichage contrôles (0.12 vs. 0,12)
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).
				  createSynchro(getComponent().getFtfLargeur(),"DecimalFormat"));
		
		// The same (2, 3) format node is bound to both fields, so length and width always show the
		// same decimal separator and precision.
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).
				  createSynchro(getComponent().getFtfLongueur(),"DecimalFormat"));
		
		//Synch. labels des valeurs
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().
				createSynchro(getComponent().getLblWidth(),"value"));
		
		// Unit labels follow the distance unit preference, in step with the mm/inch conversion of
		// the values above.
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().
				createSynchro(getComponent().getLbLength(),"value"));
	}

	
	/*
	 * accesseurs
	 */
	
	private static DecMonoRectangleNode getDecMonoRectangleNode() {
		return getDecMonoNode().getDecMonoRectangleNode();
	}

	@Override
	protected void preInitModel() {
		EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();
		// Runs only on desktop platforms and only when the current connector is UT_LEMO_CHANNELS;
		// otherwise the model is left unchanged.
		if (platform.isDesktop() && 
			getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().
								getEnumConnectorNode().getValue() == EnumConnector.UT_LEMO_CHANNELS) {
			// The connector is switched before the channels, so that the emission and reception
			// values set next belong to PANTHER_LEMO_CHANNELS.
			getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().
			getEnumConnectorNode().setValue(EnumConnector.PANTHER_LEMO_CHANNELS);
			// Emission and reception move together to 124 and 125, so they are never left on the
			// old connector's numbering.
			getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().
			getEmissionChannelNode().setValue(124);
			getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().
			getReceptionChannelNode().setValue(125);
		}
	}
	
	
}
