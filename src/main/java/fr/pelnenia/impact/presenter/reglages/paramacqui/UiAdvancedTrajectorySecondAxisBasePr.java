/*
 * Presents the second-axis settings of an advanced trajectory: separate preset panels for the
 * encoded and the increment axis, a direction selector, and an increment reset selector. install()
 * binds each widget to a node reached through the motion trajectory's second axis node. The preset
 * fields do not bind to the raw preset nodes. Each is bound to a chain the lazy getters build on
 * first use: the axis start node and the context's index preset offset node give an offset node;
 * the offset node wraps the raw preset node; a unit converter wraps that. All nodes are built with
 * this presenter as owner and cached in the fields below.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.toggleButtons.CVBoolSelector;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.AdvancedTrajectoryBaseContext;
import fr.pelnenia.impact.context.IAdvancedTrajectoryContext;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAdvancedTrajectorySecondAxisBase;
import fr.pelnenia.impact.presenter.converter.BooleanConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.uimodel.AxeCodeur;

public abstract class UiAdvancedTrajectorySecondAxisBasePr<C extends UiAdvancedTrajectorySecondAxisBase> extends
		ACVContextPresenter<C, IAdvancedTrajectoryContext>
{
	/**
	 * Offset built from the encoded axis start node and the context's index preset offset node;
	 * stays null until getEncodedPresetOffsetNode first runs.
	 */
	private IRONode<Double> encodedPresetOffsetNode;

	private INumberNode<Double> encodedPresetNode;

	/**
	 * Value the encoded preset field shows: the offset preset node passed through the axis unit
	 * converter and a preferences resolution node.
	 */
	private INumberNode<Double> convertedEncodedPresetNode;

	private IRONode<Double> incrementPresetOffsetNode;

	private INumberNode<Double> incrementPresetNode;

	private INumberNode<Double> convertedIncrementPresetNode;

	/**
	 * Coder axis entry that holds the inverted flag for the direction selector, created on first
	 * access.
	 */
	private AxeCodeurNode axeCodeurNode;

	public UiAdvancedTrajectorySecondAxisBasePr(final C component)
	{
		super(component);
	}

	@Override
	public void install()
	{
		// The base install runs before any synchro is added here.
		super.install();
		// Each preset panel's visibility follows the matching axis node through
		// ObjectExistenceConverter, so only the panel or panels for the axis kinds present in the
		// trajectory are affected.
		addSynchro(getSecondAxisNode().getEncodedAxisNode().createUniSynchro(getComponent().getEncodedPresetPanel(), "visible",
				new ObjectExistenceConverter()));
		addSynchro(getSecondAxisNode().getIncrementAxisNode().createUniSynchro(getComponent().getIncrementPresetPanel(), "visible",
				new ObjectExistenceConverter()));
		// These calls also build the whole preset chain, because each getter builds the nodes it
		// wraps before wrapping them.
		addSynchro(getConvertedEncodedPresetNode().createSynchro(getComponent().getEncodedPresetField(), "value"));
		addSynchro(getConvertedIncrementPresetNode().createSynchro(getComponent().getIncrementPresetField(), "value"));

		// Both preset fields take their decimal format, and both unit labels their text, from the
		// same axis unit nodes requested with Integer.valueOf(1), the index the converters below
		// also use.
		addSynchro(getContext().getAxisUnitFormatNode(Integer.valueOf(1)).createUniSynchro(getComponent().getEncodedPresetField(),
				"decimalFormat"));
		addSynchro(getContext().getAxisUnitFormatNode(Integer.valueOf(1)).createUniSynchro(getComponent().getIncrementPresetField(),
				"decimalFormat"));
		addSynchro(
				getContext().getAxisUnitNode(Integer.valueOf(1)).createUniSynchro(getComponent().getEncodedPresetUnitLabel(), "value"));

		addSynchro(
				getContext().getAxisUnitNode(Integer.valueOf(1)).createUniSynchro(getComponent().getIncrementPresetUnitLabel(), "value"));

		final CVBoolSelector<Boolean> directionField = getComponent().getDirectionSelector();
		// The selector is bound with createSynchro, not createUniSynchro, to the inverted node of
		// the coder entry picked through the encoded axis.
		addSynchro(getAxeCodeurNode().getInvertedNode().createSynchro(directionField, "selectedItem"));
		addSynchro(getSecondAxisNode().getEncodedAxisNode().createUniSynchro(directionField, "visible", new ObjectExistenceConverter()));

		final CVBoolSelector<Boolean> incrementResetCheckBox = getComponent().getIncrementResetSelector();
		// BooleanConverterWithNullSource(false) sits between the increment axis reset scan node
		// and the reset selector.
		addSynchro(getSecondAxisNode().getIncrementAxisNode().getResetScanNode().createSynchro(incrementResetCheckBox, "selectedItem",
				new BooleanConverterWithNullSource(false)));
		addSynchro(getSecondAxisNode().getIncrementAxisNode().createUniSynchro(incrementResetCheckBox, "visible",
				new ObjectExistenceConverter()));
	}

	@Override
	protected void preInitModel()
	{

	}

	private AxeCodeurNode getAxeCodeurNode()
	{
		if(axeCodeurNode == null)
		{
			// The coder entry is looked up in the coder axis list at an index that
			// MotionContext.buildAxisIndexNode derives from the encoded axis node and the coder
			// node.
			axeCodeurNode = new AxeCodeurNode(getContext().getCodeurNode().getAxeListNode(),
					MotionContext.buildAxisIndexNode(getSecondAxisNode().getEncodedAxisNode(), getContext().getCodeurNode(), this),
					AxeCodeur.class);
		}
		return axeCodeurNode;
	}

	private INumberNode<Double> getConvertedEncodedPresetNode()
	{
		if(convertedEncodedPresetNode == null)
		{
			// Encoded and increment presets share the axis unit converter but are given resolution
			// nodes (1,2) and (2,2) respectively.
			convertedEncodedPresetNode = new ConvertedNumberNode<>(Double.class, getEncodedPresetNode(),
					DefaultContext.getGlobalContext().getPreferencesNode().getResolutionNode(1,2), getContext().getAxisUnitConverterNode(Integer.valueOf(1)), this);
		}
		return convertedEncodedPresetNode;
	}

	private INumberNode<Double> getConvertedIncrementPresetNode()
	{
		if(convertedIncrementPresetNode == null)
		{
			convertedIncrementPresetNode = new ConvertedNumberNode<>(Double.class, getIncrementPresetNode(),
					DefaultContext.getGlobalContext().getPreferencesNode().getResolutionNode(2,2), getContext().getAxisUnitConverterNode(Integer.valueOf(1)), this);
		}
		return convertedIncrementPresetNode;
	}

	private MotionTrajectoryNode getTrajectoryNode()
	{
		return getContext().getMotionNode().getTrajectoryNode();
	}
	
	/**
	 * Protected so subclasses can reach the second axis nodes, for example to reset presets.
	 */
	protected TrajectoryAxisNode getSecondAxisNode()
	{
		return getTrajectoryNode().getSecondAxisNode();
	}

	private INumberNode<Double> getEncodedPresetNode()
	{
		if(encodedPresetNode == null)
		{
			// Wraps the raw encoded preset node together with its offset node, so the offset node
			// is created first if needed.
			encodedPresetNode = AdvancedTrajectoryBaseContext.buildPresetNode(this, getSecondAxisNode().getEncodedAxisNode().getPresetNode(),
					getEncodedPresetOffsetNode());
		}
		return encodedPresetNode;
	}

	private IRONode<Double> getEncodedPresetOffsetNode()
	{
		if(encodedPresetOffsetNode == null)
		{
			encodedPresetOffsetNode = AdvancedTrajectoryBaseContext.buildOffsetNode(this,
					getSecondAxisNode().getEncodedAxisNode().getStartNode(), getContext().getIndexPresetOffsetNode());
		}
		return encodedPresetOffsetNode;
	}

	private INumberNode<Double> getIncrementPresetNode()
	{
		if(incrementPresetNode == null)
		{
			incrementPresetNode = AdvancedTrajectoryBaseContext.buildPresetNode(this,
					getSecondAxisNode().getIncrementAxisNode().getPresetNode(), getIncrementPresetOffsetNode());
		}
		return incrementPresetNode;
	}

	private IRONode<Double> getIncrementPresetOffsetNode()
	{
		if(incrementPresetOffsetNode == null)
		{
			// Same construction as the encoded offset, using the increment axis start node and the
			// same shared index preset offset node.
			incrementPresetOffsetNode = AdvancedTrajectoryBaseContext.buildOffsetNode(this,
					getSecondAxisNode().getIncrementAxisNode().getStartNode(), getContext().getIndexPresetOffsetNode());
		}
		return incrementPresetOffsetNode;
	}

}
