package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.ConvertedOffsetNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.reglages.paramacqui.SafeSummationNode;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.util.equals.EqualsTools;

import java.text.DecimalFormat;

import org.jdesktop.beansbinding.Converter;

/**
 * The context used during advanced trajectory editing.
 */
public abstract class AdvancedTrajectoryBaseContext
	extends AImpactContext<Motion>
	implements IAdvancedTrajectoryContext {

	/**
	 * The codeur node to use for the advanced trajectory edition.
	 */
	private final CodeurNode originalCodeurNode;
	
	/**
	 *  A cloned node for the codeur node to use for the advanced trajectory edition.
	 */
	private final CodeurNode cloneCodeurNode;
	
	/**
	 * The axis index node.
	 */
	private INode<Integer> axisIndexNode;
	
	/**
	 * Build the context on the given motion and codeur nodes.
	 * @param motionNode The motion node to edit.
	 * @param codeurNode The codeur node to edit.
	 */
	public AdvancedTrajectoryBaseContext(MotionNode motionNode, CodeurNode codeurNode) {
		super(motionNode, Motion.class);
		originalCodeurNode = codeurNode;
		// The clone starts empty and is filled on each entry from the original codeur, so edits
		// stay local until validate.
		cloneCodeurNode = new CodeurNode(null, null, Codeur.class);
	}
		
	/**
	 * Return the cloned Motion node.
	 * @return The cloned Motion node.
	 */
	@Override
	public MotionNode getMotionNode() {
		return (MotionNode)getCloneNode();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void entry() {
		super.entry();
		// Runs after super.entry so the codeur clone is refreshed together with the motion clone
		// on every entry; a value held over from an earlier edit is dropped.
		getCodeurNode().setValue(originalCodeurNode.cloneValue());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void validate() {

		// A copy of the codeur clone's value is written, so later edits of the clone do not reach
		// the original.
		if (!EqualsTools.INSTANCE.isEqual(originalCodeurNode.getValue(), getCodeurNode().getValue())) {
			originalCodeurNode.setValue(getCodeurNode().cloneValue());
		}
		MotionNode originalMotionNode = (MotionNode) getOriginalNode();
		MotionNode cloneMotionNode = (MotionNode) getCloneNode();
		// Writes happen only when the values differ, so an unchanged edit fires no change on the
		// original nodes.
		if (!EqualsTools.INSTANCE.isEqual(originalMotionNode.getValue(), cloneMotionNode.getValue())) {
			// A copy is written so later edits of the motion clone do not reach the original.
			originalMotionNode.setValue(cloneMotionNode.cloneValue());
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void undo() {
		super.undo();
		getCodeurNode().setValue(originalCodeurNode.cloneValue());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isModified() {
		return super.isModified();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public CodeurNode getCodeurNode() {
		return cloneCodeurNode;
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * The node is created with the value 0.
	 */
	@Override
	public INode<Integer> getAxisIndexNode() {
		// Created lazily and kept for the life of the context, so bindings made on it stay valid;
		// it starts at axis 0.
		if (axisIndexNode == null) {
			axisIndexNode = NodeFactory.getInstance().createNumberNode(Integer.class, 0);
		}
		return axisIndexNode;
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * Delegates to getMotionContext.
	 */
	@Override
	public IRONode<? extends Converter<Double, Double>> getAxisUnitConverterNode(Integer idx) {
		return getMotionContext().getAxisUnitConverterNode(idx);
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * Delegates to getMotionContext.
	 */
	@Override
	public IRONode<EnumUnit> getAxisUnitNode(Integer idx) {
		return getMotionContext().getAxisUnitNode(idx);
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * Delegates to getMotionContext.
	 */
	@Override
	public IRONode<DecimalFormat> getAxisUnitFormatNode(Integer idx) {
		return getMotionContext().getAxisUnitFormatNode(idx);
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * Delegates to getMotionContext.
	 */
	@Override
	public IRONode<Double> getScanPresetOffsetNode() {
		return getMotionContext().getScanPresetOffsetNode();
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * Delegates to getMotionContext.
	 */
	@Override
	public IRONode<Double> getIndexPresetOffsetNode() {
		return getMotionContext().getIndexPresetOffsetNode();
	}
	
	/**
	 * Return the Motion context to use. <br/>
	 * It will reuse the Distance preset to use the hint and the form
	 * @return The motion Context to use.
	 */
	protected abstract MotionContext getMotionContext();
	
	/**
	 * Build a preset node.
	 * @param activity The activity taking care of the preset node.
	 * @param refNode The reference node.
	 * @param offsetNode The offset node.
	 * @return The built preset node.
	 */
	public static INumberNode<Double> buildPresetNode(final IActivity activity, final INumberNode<Double> refNode, final IRONode<Double> offsetNode) {
		ConvertedOffsetNode presetNode = new ConvertedOffsetNode(refNode, offsetNode, activity);
		// Registered with the activity so the preset node is updated with it; the same activity is
		// also passed to the node.
		activity.addActivityUpdate(presetNode);
		return presetNode;
	}
	
	/**
	 * Build an offset node.
	 * @param activity The activity taking care of the offset node.
	 * @param startNode The start node.
	 * @param presetOffsetNode The preset offset node.
	 * @return The built offset node.
	 */
	public static IRONode<Double> buildOffsetNode(final IActivity activity, final IRONode<Double> startNode, final IRONode<Double> presetOffsetNode) {
		SafeSummationNode offsetNode = new SafeSummationNode(activity, startNode, presetOffsetNode);
		// Registered with the activity like the preset node, so the sum of start and preset offset
		// follows their changes.
		activity.addActivityUpdate(offsetNode);
		return offsetNode;
	}
}
