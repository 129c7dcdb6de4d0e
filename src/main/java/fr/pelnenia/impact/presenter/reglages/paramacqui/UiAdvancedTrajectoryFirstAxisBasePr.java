/*
 * Binds the first-axis section of the advanced trajectory popup to the trajectory model held in an
 * IAdvancedTrajectoryContext. install() connects each widget to a node through synchros. The
 * preset field edits a unit-converted view of the first axis encoded preset, and the direction
 * selector edits the inverted flag of the encoder axis picked for the first axis. The auto stop
 * and trigger type panels show or hide according to the second and first axis types. The derived
 * nodes are built lazily by their getters and kept in fields, so each is created once per
 * presenter and then shared by every synchro that uses it.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.toggleButtons.CVBoolSelector;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.AdvancedTrajectoryBaseContext;
import fr.pelnenia.impact.context.IAdvancedTrajectoryContext;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode.TrajectoryAxisType;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAdvancedTrajectoryFirstAxisBase;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.uimodel.AxeCodeur;

public abstract class UiAdvancedTrajectoryFirstAxisBasePr<C extends UiAdvancedTrajectoryFirstAxisBase> extends ACVContextPresenter<C, IAdvancedTrajectoryContext> {

	/**
	 * Offset derived from the encoded axis start node and the context's scan preset offset; only
	 * used to build encodedPresetNode.
	 */
	private IRONode<Double> encodedPresetOffsetNode;
	/**
	 * Encoded preset combined with the offset by buildPresetNode, before any unit conversion.
	 */
	private INumberNode<Double> encodedPresetNode;
	/**
	 * encodedPresetNode seen through the axis 0 unit converter and a preference resolution; this
	 * is the node the preset field is bound to.
	 */
	private INumberNode<Double> convertedEncodedPresetNode;
	private IRONode<Boolean> autoStopVisibleNode;
	private IRONode<Boolean> triggerTypeVisibleNode;
	private AxeCodeurNode axeCodeurNode;

	public UiAdvancedTrajectoryFirstAxisBasePr(C component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();

		// Encoded scan preset
		addSynchro(getFirstAxisNode().getEncodedAxisNode().createUniSynchro(getComponent().getEncodedPresetPanel(), "visible", new ObjectExistenceConverter()));
		// Uses createSynchro, not createUniSynchro, so the field can be edited as well as shown;
		// the value goes through the converted node rather than the raw preset.
		addSynchro(getConvertedEncodedPresetNode().createSynchro(getComponent().getEncodedPresetField(), "value"));
		// Format and unit both use axis index 0, the same index as the converter in
		// getConvertedEncodedPresetNode, so the field's digits, unit label and converted value
		// stay consistent.
		addSynchro(getContext().getAxisUnitFormatNode(0).createUniSynchro(getComponent().getEncodedPresetField(), "decimalFormat"));
		addSynchro(getContext().getAxisUnitNode(0).createUniSynchro(getComponent().getEncodedPresetUnitLabel(), "value"));

		// Encoded scan direction
		CVBoolSelector<Boolean> directionField = getComponent().getDirectionSelector();
		// The selector edits the inverted flag of the AxeCodeur chosen by the first axis encoded
		// axis node, not a flag stored on the trajectory itself.
		addSynchro(getAxeCodeurNode().getInvertedNode().createSynchro(directionField, "selectedItem"));
		// Like the preset panel, the direction selector is hidden while the first axis has no
		// encoded axis object.
		addSynchro(getFirstAxisNode().getEncodedAxisNode().createUniSynchro(directionField, "visible", new ObjectExistenceConverter()));

		// Auto stop
		addSynchro(getAutoStopVisibleNode().createUniSynchro(getComponent().getAutoStopSelector(), "visible"));
		addSynchro(getTrajectoryNode().getAutoStopNode().createSynchro(getComponent().getAutoStopChexBox(), "selectedItem"));

		// Trigger type
		addSynchro(getTriggerTypeVisibleNode().createUniSynchro(getComponent().getTriggerTypePanel(), "visible"));
		addSynchro(getTrajectoryNode().getTriggerNode().getTypeNode().createSynchro(getComponent().getTriggerTypeSelectorGroup(), "selectedItem"));
	}

	/**
	 * This section has no model value to adjust before initialisation.
	 */
	@Override
	protected void preInitModel() {
	}

	/**
	 * The switched node returns the constant registered for the current first axis type. Only
	 * Encoded maps to true, so with a Time first axis the trigger type panel is hidden.
	 */
	private IRONode<Boolean> getTriggerTypeVisibleNode() {
		if (triggerTypeVisibleNode == null) {
			triggerTypeVisibleNode = new SwitchedRONode<TrajectoryAxisType, Boolean>(Boolean.class, getFirstAxisTypeNode(), this) {
				{
					addRefNode(TrajectoryAxisType.None, NodeFactory.getInstance().getFalseConstNode());
					addRefNode(TrajectoryAxisType.Time, NodeFactory.getInstance().getFalseConstNode());
					addRefNode(TrajectoryAxisType.Increment, NodeFactory.getInstance().getFalseConstNode());
					addRefNode(TrajectoryAxisType.Encoded, NodeFactory.getInstance().getTrueConstNode());
					// Registering with the presenter's activity keeps the switched value updated
					// while the presenter is active.
					UiAdvancedTrajectoryFirstAxisBasePr.this.addActivityUpdate(this);
				}
			};
		}
		return triggerTypeVisibleNode;
	}

	/**
	 * Maps the second axis type: None gives true, while Encoded and Increment give false. For
	 * example, a raster trajectory whose second axis is Increment hides the auto stop selector.
	 */
	private IRONode<Boolean> getAutoStopVisibleNode() {
		if (autoStopVisibleNode == null) {
			autoStopVisibleNode = new SwitchedRONode<TrajectoryAxisType, Boolean>(Boolean.class, getSecondAxisTypeNode(), this) {
				{
					addRefNode(TrajectoryAxisType.None, NodeFactory.getInstance().getTrueConstNode());
					addRefNode(TrajectoryAxisType.Encoded, NodeFactory.getInstance().getFalseConstNode());
					addRefNode(TrajectoryAxisType.Increment, NodeFactory.getInstance().getFalseConstNode());
					UiAdvancedTrajectoryFirstAxisBasePr.this.addActivityUpdate(this);
				}
			};
		}
		return autoStopVisibleNode;
	}

	/**
	 * The encoder axis is looked up in the encoder's axis list at an index that
	 * MotionContext.buildAxisIndexNode derives from the first axis encoded axis node, so changing
	 * that node retargets the direction selector.
	 */
	private AxeCodeurNode getAxeCodeurNode() {
		if (axeCodeurNode == null) {
			axeCodeurNode = new AxeCodeurNode(
					getContext().getCodeurNode().getAxeListNode(),
					MotionContext.buildAxisIndexNode(getFirstAxisNode().getEncodedAxisNode(), getContext().getCodeurNode(), this),
					AxeCodeur.class);
		}
		return axeCodeurNode;
	}

	/**
	 * Wraps the offset-adjusted preset with the axis 0 unit converter and a resolution read from
	 * the global preferences node.
	 */
	private INumberNode<Double> getConvertedEncodedPresetNode() {
		if (convertedEncodedPresetNode == null) {
			convertedEncodedPresetNode = new ConvertedNumberNode<>(
					Double.class,
					getEncodedPresetNode(),
					DefaultContext.getGlobalContext().getPreferencesNode().getResolutionNode(1, 2),
					getContext().getAxisUnitConverterNode(0),
					this);
		}
		return convertedEncodedPresetNode;
	}

	/**
	 * Read through the context on each call rather than cached, so it always follows the context's
	 * current motion node.
	 */
	protected MotionTrajectoryNode getTrajectoryNode() {
		return getContext().getMotionNode().getTrajectoryNode();
	}

	protected TrajectoryAxisNode getFirstAxisNode() {
		return getTrajectoryNode().getFirstAxisNode();
	}

	private TrajectoryAxisNode getSecondAxisNode() {
		return getTrajectoryNode().getSecondAxisNode();
	}

	private INode<TrajectoryAxisType> getFirstAxisTypeNode() {
		return getFirstAxisNode().getTypeNode();
	}

	private INode<TrajectoryAxisType> getSecondAxisTypeNode() {
		return getSecondAxisNode().getTypeNode();
	}

	/**
	 * Calls getEncodedPresetOffsetNode, which builds the offset node on first use if needed, so
	 * the two lazy nodes can be requested in either order.
	 */
	private INumberNode<Double> getEncodedPresetNode() {
		if (encodedPresetNode == null) {
			encodedPresetNode = AdvancedTrajectoryBaseContext.buildPresetNode(
					this,
					getFirstAxisNode().getEncodedAxisNode().getPresetNode(),
					getEncodedPresetOffsetNode());
		}
		return encodedPresetNode;
	}

	private IRONode<Double> getEncodedPresetOffsetNode() {
		if (encodedPresetOffsetNode == null) {
			encodedPresetOffsetNode = AdvancedTrajectoryBaseContext.buildOffsetNode(
					this,
					getFirstAxisNode().getEncodedAxisNode().getStartNode(),
					getContext().getScanPresetOffsetNode());
		}
		return encodedPresetOffsetNode;
	}
}
