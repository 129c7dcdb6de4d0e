package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.IPositionIndicatorContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.RollScanCoderNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryIncrementAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryTimeAxisNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiCartoPositionIndicatorBase;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactTools;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Position indicator of the mecanics for IMPACT ACCY. This one is shared between different views of application
 *
 */
public class UiCartoPositionIndicatorBasePr<C extends UiCartoPositionIndicatorBase >   extends ACVContextPresenter <C, IPositionIndicatorContext  > {

	private IRONode<EnumAxisName> firstAxisNameNode;
	private IRONode<EnumAxisName> secondAxisNameNode;
	private IListRONode<Integer> extraCoderIndexListNode;
	private final List<IRONode<EnumAxisName>> extraCoderNameNodeList = new ArrayList<IRONode<EnumAxisName>>();
	private final List<IRONode<Color>> extraCoderAxisColorNodeList = new ArrayList<IRONode<Color>>();
	private final List<IRONode<EnumUnit>> extraCoderUnitNodeList = new ArrayList<IRONode<EnumUnit>>();
	private final List<IRONode<Double>> extraCoderPositionNodeList = new ArrayList<IRONode<Double>>();
	private final List<IRONode<Boolean>> extraCoderVisibleNodeList = new ArrayList<IRONode<Boolean>>();

	public UiCartoPositionIndicatorBasePr(C component) {
		super(component);
	}

	/**
	 * Creates a node that synchronize a step {@link IRONode} with a unit converter.
	 *
	 * The converter aims to transform a source value to an other value (a distance value for example).
	 * The step is reflected on the source input (ie before the source is send to the converter).
	 *
	 * @param stepNode the {@link IRONode} that is the step to apply to the source.
	 * @param converterNode the converter to use.
	 * @param activity the {@link IActivity} of the binding.
	 * @return the {@link IRONode} responsible for the conversion.
	 */
	private static IRONode<? extends Converter<Double, Double>> createValueConverterNode(final IRONode<Double> stepNode, final IRONode<? extends Converter<Double, Double>> converterNode, final IActivity activity) {
		return new AComputeNode<Converter<Double, Double>>(null, activity) {
			{
				addDependencies(stepNode);
				addDependencies(converterNode);
				// Registering the node with the activity lets it update while the activity runs.
				activity.addActivityUpdate(this);
			}

			@Override
			protected Converter<Double, Double> computePropertyValue() {
				// A new converter is built whenever the step or the unit converter changes, so the
				// bound value is converted again. The converter reads both nodes when it is
				// called.
				return new ValueConverter(stepNode, converterNode);
			}
		};
	}

	/**
	 * Creates a node that is used to connect a referential coordinates value (given by the {@link IPositionIndicatorContext} for example) with a target value
	 * using as internal a {@link #createValueConverterNode(IRONode, IRONode, IActivity)} node.
	 *
	 * @param refNode the value to convert in referential coordinates
	 * @param stepNode the step of the converter.
	 * @param converterNode the converter used to change the reference value.
	 * @param activity the {@link IActivity} of the node.
	 * @return the {@link IRONode} to use with a binding, a formatting mthod or a subscription for example.
	 */
	public static IRONode<Double> buildSpecimenReferenceAxisPositionConvertedNode(final IRONode<Double> refNode, final IRONode<Double> stepNode, final IRONode<? extends Converter<Double, Double>> converterNode, final IActivity activity) {
		// creates a node that allows to apply a step to value
		final IRONode<? extends Converter<Double, Double>> valueConverterNode = createValueConverterNode(stepNode, converterNode, activity);

		// creates a node that converts the value from absolute measure to distance measure.
		return new ConvertedRONode<Double, Double>(Double.class, refNode, valueConverterNode, activity) {
			{
				// The intermediate converter node becomes internal to the returned node, which
				// keeps it tied to that node's lifetime.
				addToInternal(valueConverterNode);
			}
		};
	}

	@Override
	public void install() {
		super.install();

		// resets the scanner.
		addAction("_ResetScanner", this.getComponent().getBtnReset());

		// Synchro of the visibility of the Motor controller button
		addSynchro(this.getContext().getCodeurMecaNode().getConfigByExternalSwNode().createUniSynchro(this.getComponent().getBtnMotorController(), "visible", new ForwardBooleanConverterWithNullSource()));

		// Axis one
		// Synchro for the x axis name
		addSynchro(this.getFirstAxisNameNode().createUniSynchro(this.getComponent().getScanningAxisPanel().getLblField(), "value"));
		// Synchro of the x axis unit and unit format.
		addSynchro(this.getContext().getAxisUnitNode(0).createUniSynchro(this.getComponent().getScanningAxisPanel().getLblUnit(), "value"));

		// on installe la synchronisation pour le premier axe de position. 
		final IRONode<Double> specimenReferenceAxisPositionNode0 = this.getContext().getSpecimenReferenceAxisPositionNode(0);
		final IRONode<Double> firstAxisStepNode = this.getContext().getFirstAxisNode().getStepNode();
		final IRONode<? extends Converter<Double, Double>> axisUnitConverterNode0 = this.getContext().getAxisUnitConverterNode(0);

		final IRONode<Double> axisPos0Node = buildSpecimenReferenceAxisPositionConvertedNode(specimenReferenceAxisPositionNode0, firstAxisStepNode, axisUnitConverterNode0, this);
		addSynchro(axisPos0Node.createUniSynchro(this.getComponent().getScanningAxisTextField(), "value"));

		addSynchro(this.getContext().getAxisUnitFormatNode(0).createUniSynchro(this.getComponent().getScanningAxisPanel(), "axisFormat"));
		// Typing a value in the field writes the coder position directly instead of editing a
		// model value; any non-numeric value is rejected with an exception.
		this.getComponent().getScanningAxisPanel().getMainComponent().setValueRequestedProcessor(value -> {
			if (value instanceof Number) {
				final Converter<Double, Double> converter = this.getContext().getAxisUnitConverterNode(0).getValue();
				final double doubleValue = ((Number) value).doubleValue();
				// The field shows the converted unit value, so it is converted back to the
				// reference unit before being sent to the coder; this assumes the converter node
				// holds a value, otherwise the call fails.
				final double valueReverse = converter.convertReverse(doubleValue);
				final TrajectoryAxis trajectoryAxis = this.getContext().getFirstAxisNode().getValue();
				final CodeurMeca codeurMeca = this.getContext().getCodeurMecaNode().getValue();
				setCoderValue(trajectoryAxis, valueReverse, codeurMeca);

			} else {
				throw new UnsupportedOperationException();
			}
		});
		// Slider editing is turned off; values can only be entered through the requested value
		// processor.
		this.getComponent().getScanningAxisPanel().getMainComponent().setEditableWithSlider(false);

		addSynchro(this.getContext().getFirstAxisNode().createUniSynchro(this.getComponent().getScanningAxisPanel(), "visible", new ObjectExistenceConverter()));

		// Axis two

		// Synchro for the second axis name
		addSynchro(this.getSecondAxisNameNode().createUniSynchro(this.getComponent().getIncrementAxisPanel().getLblField(), "value"));

		// Synchro of the second axis unit and unit format.
		addSynchro(this.getContext().getAxisUnitNode(1).createUniSynchro(this.getComponent().getIncrementAxisPanel().getLblUnit(), "value"));
		final IRONode<Double> axisPos1Node = buildSpecimenReferenceAxisPositionConvertedNode(this.getContext().getSpecimenReferenceAxisPositionNode(1), this.getContext().getSecondAxisNode().getStepNode(), this.getContext().getAxisUnitConverterNode(1), this);
		addSynchro(axisPos1Node.createUniSynchro(this.getComponent().getIncrementPanelTextField(), "value"));

		addSynchro(this.getContext().getAxisUnitFormatNode(1).createUniSynchro(this.getComponent().getIncrementAxisPanel(), "axisFormat"));
		this.getComponent().getIncrementAxisPanel().getMainComponent().setValueRequestedProcessor(value -> {
			if (value instanceof Number) {
				final Converter<Double, Double> converter = this.getContext().getAxisUnitConverterNode(1).getValue();
				final double doubleValue = ((Number) value).doubleValue();
				final double valueReverse = converter.convertReverse(doubleValue);
				final TrajectoryAxis trajectoryAxis = this.getContext().getSecondAxisNode().getValue();
				final CodeurMeca codeurMeca = this.getContext().getCodeurMecaNode().getValue();
				setCoderValue(trajectoryAxis, valueReverse, codeurMeca);
			} else {
				throw new UnsupportedOperationException();
			}
		});
		this.getComponent().getIncrementAxisPanel().getMainComponent().setEditableWithSlider(false);

		addSynchro(this.getContext().getSecondAxisNode().createUniSynchro(this.getComponent().getIncrementAxisPanel(), "visible", new ObjectExistenceConverter()));

		addAction("_StepUp", this.getComponent().getIncrementPlusButton());
		addAction("_StepDown", this.getComponent().getIncrementMinusButton());
		addSynchro(this.getContext().getSecondAxisNode().getIncrementAxisNode().createUniSynchro(this.getComponent().getIncrementBtnPanel(), "visible",new ObjectExistenceConverter()));

		// Synchro de la vue des axes extra code
		for (int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
			// data synchro
			addSynchro(getExtraCoderNameNode(i).createUniSynchro(this.getComponent().getExtraCoderPanel(i).getLblField(), "value"));
			addSynchro(getExtraCoderAxisColorNode(i).createUniSynchro(this.getComponent().getExtraCoderPanel(i), "axisColor"));
			addSynchro(getExtraCoderUnitNode(i).createUniSynchro(this.getComponent().getExtraCoderPanel(i).getLblUnit(), "value"));
			// The cast assumes that extra coder panels always hold a number text field.
			addSynchro(getExtraCoderPositionNode(i).createUniSynchro((CVNumberTextField) this.getComponent().getExtraCoderPanel(i).getMainComponent(), "value"));
			addSynchro(getExtraCoderVisibleNode(i).createUniSynchro(this.getComponent().getExtraCoderPanel(i), "visible"));
			this.getComponent().getExtraCoderPanel(i).getMainComponent().setValueRequestedProcessor(value -> {
				if (value instanceof Number) {
					// The panel index i is mapped to the real coder input through the extra coder
					// index list, so panel order follows that list and not the hardware input
					// numbers.
					final int inputId = getExtraCoderIndexListNode().getValueAt(i);
					final AxeCodeur axeCodeur = ImpactTools.findCoderAxis(this.getContext().getCodeurMecaNode().getValue(), inputId);
					final double doubleValue = ((Number) value).doubleValue();
					// Extra coders take the entered value as an absolute position with no start
					// offset, unlike trajectory encoded axes.
					setCoderValue(axeCodeur, doubleValue);

				} else {
					throw new UnsupportedOperationException();
				}
			});
			this.getComponent().getExtraCoderPanel(i).getMainComponent().setEditableWithSlider(false);
		}
	}

	/**
	 * Gets the node containing the {@link EnumAxisName} of the first axis of the Trajectory
	 * @return the {@link IRONode} node.
	 */
	@SuppressWarnings("unchecked")
	private IRONode<EnumAxisName> getFirstAxisNameNode() {
		if (firstAxisNameNode == null) {
			final TrajectoryTimeAxisNode trajectoryTimeAxisNode = this.getContext().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode();
			firstAxisNameNode = new  AComputeNode<EnumAxisName>(EnumAxisName.class, this) {
				{
					this.addDependency(trajectoryTimeAxisNode);
					UiCartoPositionIndicatorBasePr.this.addActivityUpdate(this);
				}
				@Override
				protected EnumAxisName computePropertyValue() {
					// The first axis is labelled as time whenever the trajectory has a time axis;
					// otherwise it is labelled as the scan axis.
					return trajectoryTimeAxisNode.getValue() != null ? EnumAxisName.TIME_AXIS : EnumAxisName.SCAN_AXIS;
				}
			};
		}
		return firstAxisNameNode;
	}

	/**
	 * Gets the node containing the {@link EnumAxisName} of the second axis of the Trajectory
	 * @return the {@link IRONode} node.
	 */
	@SuppressWarnings("unchecked")
	private IRONode<EnumAxisName> getSecondAxisNameNode() {
		if (secondAxisNameNode == null) {
			// The second axis always shows the index label; this is a constant node with no
			// dependencies.
			secondAxisNameNode = NodeFactory.getInstance().createExternalNode(EnumAxisName.INDEX_AXIS);
		}
		return secondAxisNameNode;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void preInitModel() {

	}

	@Override
	public IPositionIndicatorContext createContext()
	{
		// The context is shared with UiDistancePr, so both presenters read and drive the same
		// nodes.
		return this.getPresenter(UiDistancePr.class).getContext();
	}

	@Override
	@EventTopicSubscriber(topic = "FrontPanel_Plus")
	public void onPlus(final String topic, final Object data)
	{
		// Front panel events are ignored while another popup covers the frame or this presenter is
		// hidden. The work is posted to the Swing event thread because the bus may call this from
		// another thread.
		if( this.isPresenterShowing() && !this.getFrameImpact().isPopupOver()) {
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					UiCartoPositionIndicatorBasePr.this.onIncrementPlus("_StepUp", null);
				}
			});
		}
	}

	@EventTopicSubscriber(topic = "_StepUp") 
	public void onIncrementPlus(final String topic, final Object data) {
		final MotionTrajectoryNode trajectoryNode = this.getContext().getTrajectoryNode();
		final CodeurMecaNode codeurMecaNode = this.getContext().getCodeurMecaNode();

		final TrajectoryIncrementAxisNode incrementAxisNode = trajectoryNode.getSecondAxisNode().getIncrementAxisNode();

		// Does nothing unless the presenter is active and the second axis is an increment axis.
		if (this.isActive() && incrementAxisNode.getValue() != null) {
			// Index on the secondary axis
			final RollScanCoderNode rollScanNode = codeurMecaNode.getRollScanCoderNode();
			int input;
			// The increment coder input comes from the second axis of the roll scan coder when one
			// is configured; otherwise input 4 is used. setCoderValue makes the same choice for
			// increment axes but sends input 1 instead.
			if (rollScanNode.getValue() != null) {
				input = rollScanNode.getAxeNode(1).getAxeBoutonCodeurNode().getInputNode().getValue();
			} else {
				input = 4;
			}
			GekkoUtil.getApplication().getHAL().getAcquisitionEngine().incrementCoderValue(input, 1);
			// After stepping the index axis, the scan axis coder can be preset again so that every
			// new line starts from the same position. This needs the first axis to be encoded.
			if (incrementAxisNode.getResetScanNode().getValue()) {
				// On reset pour le premier axe.
				final TrajectoryEncodedAxis trajectoryEncodedFirstAxis = this.getContext().getFirstAxisNode().getEncodedAxisNode().getValue();
				if (trajectoryEncodedFirstAxis == null) {
					throw new UnsupportedOperationException();
				} else {
					final AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeurMecaNode.getValue(), trajectoryEncodedFirstAxis.getInput());
					// The preset is converted to coder counts using the resolution of the coder
					// that matches the first axis input.
					GekkoUtil.getApplication().getHAL().getAcquisitionEngine().setCoderValue(axeCodeur.getInput(), (int) (trajectoryEncodedFirstAxis.getPreset() * axeCodeur.getResolution()));
				}
			}
			// The trigger is fired after the coder values are updated, so the acquisition picks up
			// the new index position and any reset of the first axis.
			GekkoUtil.getApplication().getHAL().getAcquisitionEngine().doOneTrigger();
		}

	}

	@Override
	@EventTopicSubscriber(topic = "FrontPanel_Minus")
	public void onMinus(final String topic, final Object data)
	{
		// Follows the same rule as onPlus: ignored while hidden or while a popup is over the
		// frame, and run on the Swing event thread.
		if( this.isPresenterShowing() && !this.getFrameImpact().isPopupOver()) {
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					UiCartoPositionIndicatorBasePr.this.onIncrementMinus("_StepDown", null);
				}
			});
		}
	}

	@EventTopicSubscriber(topic = "_StepDown") 
	public void onIncrementMinus(final String topic, final Object data) {
		final MotionTrajectoryNode trajectoryNode = this.getContext().getTrajectoryNode();
		final CodeurMecaNode codeurMecaNode = this.getContext().getCodeurMecaNode();

		final TrajectoryIncrementAxisNode incrementAxisNode = trajectoryNode.getSecondAxisNode().getIncrementAxisNode();
		// Does nothing unless the presenter is active and the second axis is an increment axis.
		if (this.isActive()  && incrementAxisNode.getValue() != null) {
			// Index on the secondary axis
			final RollScanCoderNode rollScanNode = codeurMecaNode.getRollScanCoderNode();
			int input;
			if (rollScanNode.getValue() != null) {
				input = rollScanNode.getAxeNode(1).getAxeBoutonCodeurNode().getInputNode().getValue();
			} else {
				input = 4;
			}
			// Unlike the step up, stepping down never presets the scan axis again.
			GekkoUtil.getApplication().getHAL().getAcquisitionEngine().decrementCoderValue(input, 1);
			GekkoUtil.getApplication().getHAL().getAcquisitionEngine().doOneTrigger();
		}
	}


	/**
	 * Sends the position of the given trajectory axis to the driver
	 * @param trajectoryAxis the trajectory axis to set
	 * @param value the position value
	 * @param codeurMeca the coder configuration
	 */
	private static void setCoderValue(final TrajectoryAxis trajectoryAxis, final double value, final CodeurMeca codeurMeca) {
		if (trajectoryAxis instanceof TrajectoryEncodedAxis trajectoryEncodedAxis) {
			// renseigner pour le driver.
			final int inputId = trajectoryEncodedAxis.getInput();
			final AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeurMeca, inputId);
			// The driver receives the offset from the axis start, not the absolute position,
			// multiplied by the coder resolution in the overload below.
			setCoderValue(axeCodeur, value -  trajectoryEncodedAxis.getStart());
		} else if (trajectoryAxis instanceof final  TrajectoryIncrementAxis trajectoryIncrementAxis) {
			int inputId;
			if (codeurMeca instanceof RollScanCoder) {
				inputId = 1;
			} else {
				inputId = 4;
			}
			final boolean invertedTrajectory = ImpactTools.computeInverted(trajectoryIncrementAxis);
			// Increment axes are driven in step counts, not in distance: (value - start) / step,
			// negated when the trajectory is inverted. With start 10, step 2 and value 16 the
			// coder receives 3, or -3 when inverted. Rounding happens before the int cast so
			// 2.9999 becomes 3 rather than 2.
			GekkoUtil.getApplication().getHAL().getAcquisitionEngine().setCoderValue(inputId, (int) (Math.round((value - trajectoryIncrementAxis.getStart()) * (invertedTrajectory ? -1 : 1) / trajectoryIncrementAxis.getStep())));
		} else if (trajectoryAxis instanceof TrajectoryTimeAxis) {
			// Time axes are sent on input 3 scaled by 1000, so a value of 1.25 is sent as 1250.
			GekkoUtil.getApplication().getHAL().getAcquisitionEngine().setCoderValue(3, (int)Math.round(value * 1000));
		} else {
			throw new UnsupportedOperationException();
		}
	}


	/**
	 * Sends the position of the given coder axis to the driver
	 * @param axeCodeur the coder axis
	 * @param value the position value
	 */
	private static void setCoderValue(final AxeCodeur axeCodeur, final double value) {
		final int inputId = axeCodeur.getInput();
		final double resolution = axeCodeur.getResolution();
		setCoderValue(inputId, value, resolution);
	}

	/**
	 * Sends the position of the given coder input to the driver
	 * @param inputId the coder input
	 * @param value the position value
	 * @param resolution the coder resolution
	 */
	private static void setCoderValue(final int inputId, final double value, final double resolution) {
		// The driver works in coder counts: a position of 2.5 with a resolution of 100 counts per
		// unit is sent as 250. Values beyond the int range are clamped by the int cast after
		// Math.round.
		final double driverValue = value * resolution;
		GekkoUtil.getApplication().getHAL().getAcquisitionEngine().setCoderValue(inputId,(int)Math.round(driverValue));
	}


	/**
	 * Gets the position list of the extra coders.
	 * @return the {@link IListRONode} the list containing the extra coder indices.
	 */
	private IListRONode<Integer> getExtraCoderIndexListNode() {
		if (this.extraCoderIndexListNode == null) {
			final MotionTrajectoryNode trajectoryNode = this.getContext().getTrajectoryNode();
			final CodeurMecaNode codeurMecaNode = this.getContext().getCodeurMecaNode();

			this.extraCoderIndexListNode = new AComputeListNode<Integer>(this) {
				{
					// The list depends on the inputs of both encoded trajectory axes and on every
					// coder input, so it is recomputed when any input assignment changes.
					addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getInputNode());
					addDependency(trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getInputNode());
					addDependency(codeurMecaNode);
					for (int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
						addDependency(codeurMecaNode.getAxeNode(i).getInputNode());
					}
					UiCartoPositionIndicatorBasePr.this.addActivityUpdate(this);
				}

				@Override
				protected ObservableListCore<Integer> computePropertyValue() {
					final List<Integer> list = ImpactTools.getExtraCodeurAxisIndexList(trajectoryNode.getValue(), codeurMecaNode.getValue());
					// The list is wrapped in a new observable list on every computation.
					return new ObservableListCore<Integer>(list, false);
				}
			};
		}
		return this.extraCoderIndexListNode;
	}

	/**
	 * Gets the name the specified extra coder.
	 * @param index index of the extra coder.
	 * @return the {@link IRONode} of a {@link EnumAxisName} object that identifies the name of the coder.
	 */
	@SuppressWarnings("unchecked")
	private IRONode<EnumAxisName> getExtraCoderNameNode(final int index) {
		if(index >= HardwarePropertiesManager.getCountOfScannerMax() ) {
			throw new UnsupportedOperationException();
		}
		// The cache is padded with nulls up to the index so that set() can be used for any index
		// below the scanner maximum. Nodes are created lazily and kept for the life of the
		// presenter. Indices at or above the maximum are rejected.
		while( extraCoderNameNodeList.size() <= index) {
			extraCoderNameNodeList.add(null);
		}
		IRONode<EnumAxisName> extraCoderNameNode = extraCoderNameNodeList.get(index);
		if (extraCoderNameNode == null) {
			// coder index node for the current index.
			final IRONode<Integer> coderIndexNode = new ListElementRONode<Integer>(Integer.class, this.getExtraCoderIndexListNode(), NodeFactory.getInstance().createExternalNode(index));
			extraCoderNameNode = buildExtraCoderNameNode(index, coderIndexNode);
			extraCoderNameNodeList.set(index, extraCoderNameNode);
		}
		return extraCoderNameNode;
	}

	/**
	 * Builds {@link #getExtraCoderNameNode(int)}  }.
	 * @param index the index of the new node.
	 * @param coderIndexNode the node of the coder index.
	 * @return the {@link IRONode} of a {@link EnumAxisName} object that identifies the name of the coder.
	 */
	private IRONode<EnumAxisName> buildExtraCoderNameNode(int index, final IRONode<Integer> coderIndexNode) {
		return new AComputeNode<EnumAxisName>(EnumAxisName.class,this, coderIndexNode) {
			{
				UiCartoPositionIndicatorBasePr.this.addActivityUpdate(this);
			}

			@Override
			protected EnumAxisName computePropertyValue() {
				final Integer coderIndex = coderIndexNode.getValue();
				final EnumAxisName axisName;
				if (coderIndex != null) {
					// Coder inputs 0 and 1 are labelled index and input 2 skew; any other input is
					// unknown. A null input gives no label.
					switch (coderIndex) {
					case 0:
					case 1:
						axisName = EnumAxisName.INDEX_AXIS;
						break;
					case 2:
						axisName = EnumAxisName.SKEW_AXIS;
						break;
					default:
						axisName = EnumAxisName.UNKNOWN;
						break;
					}
				} else {
					axisName = null;
				}
				return axisName;
			}
		};
	}

	/**
	 * Gets the color of the specified extra coder.
	 * @param index index of the extra coder.
	 * @return the {@link IRONode} of a {@link Color} object that identifies the color to use.
	 */
	@SuppressWarnings("unchecked")
	private IRONode<Color> getExtraCoderAxisColorNode(final int index) {
		if( index >= HardwarePropertiesManager.getCountOfScannerMax() ) {
			throw new UnsupportedOperationException();
		}
		// The cache is padded with nulls so that set() works for any valid index.
		while( extraCoderAxisColorNodeList.size() <= index) {
			extraCoderAxisColorNodeList.add(null);
		}
		IRONode<Color> extraCoderAxisColorNode = extraCoderAxisColorNodeList.get(index);
		if (extraCoderAxisColorNode == null) {
			// coder index node for the current index.
			final IRONode<Integer> coderIndexNode = new ListElementRONode<Integer>(Integer.class, this.getExtraCoderIndexListNode(), NodeFactory.getInstance().createExternalNode(index));
			extraCoderAxisColorNode = buildExtraCoderAxisColorNode(index, coderIndexNode);
			extraCoderAxisColorNodeList.set(index, extraCoderAxisColorNode);
		}
		return extraCoderAxisColorNode;
	}

	/**
	 * Builds {@link #getExtraCoderAxisColorNode(int)}  }.
	 * @param index the index of the new node.
	 * @param coderIndexNode the node of the coder index.
	 * @return the {@link IRONode} of a {@link Color} object that identifies the color to use.
	 */
	private IRONode<Color> buildExtraCoderAxisColorNode(int index, final IRONode<Integer> coderIndexNode) {
		return new AComputeNode<Color>(Color.class,this, coderIndexNode) {
			{
				UiCartoPositionIndicatorBasePr.this.addActivityUpdate(this);
			}

			@Override
			protected Color computePropertyValue() {
				final Integer coderIndex = coderIndexNode.getValue();
				final Color axisColor;
				if (coderIndex != null) {
					// Colours follow the same input mapping as the axis names; unknown or missing
					// inputs are drawn in black.
					switch (coderIndex) {
					case 0:
					case 1:
						axisColor = ImpactView2DTools.getIndexAxisColor();
						break;
					case 2:
						axisColor = ImpactView2DTools.getSkewAxisColor();
						break;
					default:
						axisColor = Color.BLACK;
						break;
					}
				} else {
					axisColor = Color.BLACK;
				}
				return axisColor;
			}
		};
	}

	/**
	 * Gets the unit of the specified extra coder.
	 * @param index index of the extra coder.
	 * @return the {@link IRONode} of a {@link EnumUnit} object that identifies the unit to use.
	 */
	@SuppressWarnings("unchecked")
	private IRONode<EnumUnit> getExtraCoderUnitNode(final int index) {
		if (index >= HardwarePropertiesManager.getCountOfScannerMax()) {
			throw new UnsupportedOperationException();
		}
		// The cache is padded with nulls so that set() works for any valid index.
		while( extraCoderUnitNodeList.size() <= index) {
			extraCoderUnitNodeList.add(null);
		}
		IRONode<EnumUnit> extraCoderUnitNode = extraCoderUnitNodeList.get(index);
		if (extraCoderUnitNode == null) {
			// coder index node for the current index.
			final IRONode<Integer> coderIndexNode = new ListElementRONode<Integer>(Integer.class, this.getExtraCoderIndexListNode(), NodeFactory.getInstance().createExternalNode(index));
			extraCoderUnitNode = buildExtraCoderUnitNode(coderIndexNode);
			extraCoderUnitNodeList.set(index, extraCoderUnitNode);
		}
		return extraCoderUnitNode;
	}

	/**
	 * Builds {@link #getExtraCoderUnitNode(int) }
	 * @param coderIndexNode the node of the coder index.
	 * @return the {@link IRONode} of the unit of the coder.
	 */
	private IRONode<EnumUnit> buildExtraCoderUnitNode(final IRONode<Integer> coderIndexNode) {
		final CodeurMecaNode codeurMecaNode = this.getContext().getCodeurMecaNode();
		return new AComputeNode<EnumUnit>(EnumUnit.class,  this) {
			{
				addDependency(coderIndexNode);
				for (int coderIndex : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
					// The node depends on every coder axis node, so the unit is recomputed when
					// any coder definition changes, not only the one selected.
					addDependency(codeurMecaNode.getAxeNode(coderIndex));
				}
				UiCartoPositionIndicatorBasePr.this.addActivityUpdate(this);
			}

			@Override
			protected EnumUnit computePropertyValue() {
				if (coderIndexNode.getValue() == null) {
					return null;
				} else {
					final int coderIndex = coderIndexNode.getValue();
					final AxeCodeur coderAxis = codeurMecaNode.getAxeNode(coderIndex).getValue();
					
					if (coderAxis != null) {
						// A null coder type would throw here.
						return coderAxis.getType().getUnit();
					} else {
						return null;
					}
				}
			}
		};
	}

	/**
	 * Gets the visiblibity state of the specified extra coder.
	 * @param index index of the extra coder.
	 * @return the {@link IRONode} of a {@link Boolean} object that identifies the visibility of the coder.
	 */
	@SuppressWarnings("unchecked")
	private IRONode<Boolean> getExtraCoderVisibleNode(final int index) {
		if (index >= HardwarePropertiesManager.getCountOfScannerMax()) {
			throw new UnsupportedOperationException();
		}
		// The cache is padded with nulls so that set() works for any valid index.
		while( extraCoderVisibleNodeList.size() <= index) {
			extraCoderVisibleNodeList.add(null);
		}
		IRONode<Boolean> extraCoderVisibleNode = extraCoderVisibleNodeList.get(index);
		if (extraCoderVisibleNode == null) {
			// coder index node for the current index.
			final IRONode<Integer> coderIndexNode = new ListElementRONode<Integer>(Integer.class, this.getExtraCoderIndexListNode(), NodeFactory.getInstance().createExternalNode(index));
			extraCoderVisibleNode = buildExtraCoderVisibleNode(UiCartoPositionIndicatorBasePr.this, coderIndexNode, this.getContext().getTrajectoryNode(), this.getContext().getCodeurMecaNode());
			extraCoderVisibleNodeList.set(index, extraCoderVisibleNode);
		}
		return extraCoderVisibleNode;
	}


	/**
	 * Builds {@link #getExtraCoderVisibleNode(int) }
	 * @param activity the {@link IActivity} of the node.
	 * @param coderIndexNode the node of the coder index.
	 * @param trajectoryNode the trajectory node.
	 * @param codeurMecaNode the coder configuration node.
	 * @return the {@link IRONode} of the visibility of the coder.
	 */
	private static IRONode<Boolean> buildExtraCoderVisibleNode(final IActivity activity, final IRONode<Integer> coderIndexNode, final MotionTrajectoryNode trajectoryNode, final CodeurMecaNode codeurMecaNode) {
		final TrajectoryAxisNode trajectoryFirstAxisNode = trajectoryNode.getFirstAxisNode();
		final TrajectoryAxisNode trajectorySecondAxisNode = trajectoryNode.getSecondAxisNode();
		final IRONode<Integer> axeCountNode = codeurMecaNode.getAxeListNode().getSizeNode();
		return new AComputeNode<Boolean>(Boolean.class,  activity, coderIndexNode, trajectoryFirstAxisNode, trajectorySecondAxisNode, axeCountNode) {
			{
				activity.addActivityUpdate(this);
			}

			@Override
			protected Boolean computePropertyValue() {
				final TrajectoryAxis trajectoryFirstAxis = trajectoryFirstAxisNode.getValue();
				final boolean visible;
				// Extra coders are hidden whenever the first axis is a time axis.
				if (trajectoryFirstAxis instanceof TrajectoryTimeAxis) {
					visible = false;
				} else {
					if (coderIndexNode.getValue() == null) {
						visible = false;
					} else {
						final Integer axeCount = axeCountNode.getValue();
						if (axeCount == null) {
							visible = false;
						} else {
							int encodedAxisCount = 0;
							if (trajectoryFirstAxis instanceof TrajectoryEncodedAxis) {
								encodedAxisCount++;
								final TrajectoryAxis trajectorySecondAxis = trajectorySecondAxisNode.getValue();
								if (trajectorySecondAxis instanceof TrajectoryEncodedAxis) {
									encodedAxisCount++;
								} 
							}

							// A panel is shown only if more coder axes exist than the trajectory
							// uses as encoded axes. The second axis counts only when the first
							// axis is encoded too: with 3 axes and both trajectory axes encoded,
							// every panel with a valid input is shown.
							visible = axeCount > encodedAxisCount;	
						}
					}
				}
				return visible;
			}
		};
	}

	/**
	 * Gets the position the specified extra coder.
	 * @param index index of the extra coder.
	 * @return the {@link IRONode} of a {@link Double} object that identifies the position of the coder.
	 */
	@SuppressWarnings("unchecked")
	private IRONode<Double> getExtraCoderPositionNode(final int index) {
		if (index >= HardwarePropertiesManager.getCountOfScannerMax()) {
			throw new UnsupportedOperationException();
		}
		// The cache is padded with nulls so that set() works for any valid index.
		while (extraCoderPositionNodeList.size() <= index) {
			extraCoderPositionNodeList.add(null);
		}
		IRONode<Double> extraCoderPositionNode = extraCoderPositionNodeList.get(index);
		if (extraCoderPositionNode == null) {
			// coder index node for the current index.
			final IRONode<Integer> coderIndexNode = new ListElementRONode<Integer>(Integer.class, this.getExtraCoderIndexListNode(), NodeFactory.getInstance().createExternalNode(index));
			extraCoderPositionNode = buildExtraCoderPositionNode(coderIndexNode);
			extraCoderPositionNodeList.set(index, extraCoderPositionNode);
		}
		return extraCoderPositionNode;
	}

	/**
	 * Builds {@link #getExtraCoderPositionNode(int) }
	 * @param coderIndexNode the node of the coder index.
	 * @return the {@link IRONode} of the position of the coder.
	 */
	private IRONode<Double> buildExtraCoderPositionNode(final IRONode<Integer> coderIndexNode) {
		// The position follows whichever coder position node matches the current input; a switch
		// key outside the registered range gives no reference.
		return new SwitchedRONode<Integer, Double>(Double.class, coderIndexNode, this) {
			{
				for (Integer index : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
					addRefNode(index, UiCartoPositionIndicatorBasePr.this.getContext().getCoderPositionNode(index));
				}
				UiCartoPositionIndicatorBasePr.this.addActivityUpdate(this);
			}
		};
	}


	/**
	 * Converter that applies a step to a value and then a unit converter to it.
	 */
	private static class ValueConverter extends AForwardConverter<Double, Double> {
		/** The node of the step of the source value. */
		private final IRONode<Double> stepNode;
		/** The converter from a source value to target. */
		private final  IRONode<? extends Converter<Double, Double>> unitConverterNode;

		/**
		 * Instantiate the converter. 
		 * @param stepNode the node of the step that is used to modify the source value.
		 * @param unitConverterNode the node of the unit converter.
		 */
		public ValueConverter(final IRONode<Double> stepNode, final  IRONode<? extends Converter<Double, Double>> unitConverterNode) {
			this.stepNode = stepNode;
			this.unitConverterNode = unitConverterNode;
		}

		@Override
		public Double convertForward(final Double value) {
			final Double stepValue = this.stepNode.getValue();
			// Snaps the raw value to the nearest multiple of the step before unit conversion: with
			// step 0.5 a value of 3.7 becomes round(7.4)=7 times 0.5 = 3.5. A null step passes the
			// value through unchanged; a zero step gives NaN or an infinite quotient, so the
			// snapped value is not meaningful.
			final double sourceValue = stepValue != null ? Math.round(value / stepValue) * stepValue : value;
			final Converter<Double, Double> unitConverter = this.unitConverterNode.getValue();
			return unitConverter.convertForward(sourceValue);
		}
	}

}
