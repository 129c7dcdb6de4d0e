package priroVio.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MapAnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TransducerReference;

/**
 * Contexte de mouvement de la barre d'édition de zone d'acquisition dans
 * "Analyse de données"
 * 
 */
public class AnalysisAreaEditionBarMotionContext extends AreaEditionBarMotionContext {

	/**
	 * La trajectoire du contexte d'origine.
	 */
	private final MotionTrajectoryNode originalTrajectoryNode;
	/**
	 * Le clone de la trajectoire.
	 */
	private final MotionTrajectoryNode cloneTrajectoryNode;

	/**
	 * Constructeur.
	 * 
	 * @param motionNode
	 *            le noeud de mouvement original.
	 * @param codeurNode
	 *            le codeur
	 * @param trajectoryNode
	 *            la trajectoire originale.
	 */
	public AnalysisAreaEditionBarMotionContext(MotionNode motionNode, CodeurNode codeurNode,
			MotionTrajectoryNode trajectoryNode) {
		// The trajectory is kept apart from the motion node. The clone starts empty and is filled
		// on each entry().
		super(motionNode, codeurNode);
		this.originalTrajectoryNode = trajectoryNode;
		this.cloneTrajectoryNode = new MotionTrajectoryNode(null, null, MotionTrajectory.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void entry() {
		super.entry();

		// Clone la trajectoire actuel
		this.cloneTrajectoryNode.setValue(this.originalTrajectoryNode.cloneValue());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void validate() {
		// Ne fait rien
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void undo() {
		// Remet la trajectoire à son état d'origine.
		this.originalTrajectoryNode.setValue(this.cloneTrajectoryNode.getValue());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MotionTrajectoryNode getTrajectoryNode() {
		return this.originalTrajectoryNode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public GroupReferenceNode getGroupReferenceNode() {
		return this.getOffsetNode().getGroupReferenceNode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ATransducerReferenceNode<? extends TransducerReference> getTransducerReferenceNode(RafaleNode rafaleNode) {
		// The reference is looked up by the burst's emitting transducer node, in the global
		// analysis offset map.
		return this.getOffsetNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
	}

	/**
	 * Renvoie la map des sondes de références.
	 * 
	 * @return la map des sondes de références.
	 */
	public MapAnalysisTransducerReferenceNode getMapAnalysisTransducerReferenceNode() {
		return this.getOffsetNode().getMapTransducerReferenceNode();
	}

	/**
	 * Renvoie le noeud d'offset analysis.
	 * 
	 * @return le noeud d'offset analysis.
	 */
	private AnalysisOffsetNode getOffsetNode() {
		// Read from the global context on every call, never cached, so it always reflects the
		// current application node.
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getOffsetNode();
	}
}
