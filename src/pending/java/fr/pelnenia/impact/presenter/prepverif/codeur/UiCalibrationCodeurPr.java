/*
 * Drives a popup that measures a coder's resolution. The user enters a travelled distance, and
 * Start snapshots the coder counters and publishes an extractor offset so the shown coder value
 * begins at zero. Stop divides the accumulated coder value by that distance and writes the
 * resolution and the inversion into the shared CoderResolutionContext. A three-state mode node
 * (None, InProgress, Done) feeds every button's enabled, visible and validMode bindings, so Start,
 * Stop and Reset move the whole popup by changing it. Labels and the length field are bound
 * through synchros in install, with distance and resolution switched by displacement type.
 */
package fr.pelnenia.impact.presenter.prepverif.codeur;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.CoderResolutionContext;
import fr.pelnenia.impact.context.CodeurContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.MmInchValidatedNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.position.extractor.CoderPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.OffsetedPositionExtractor;
import fr.pelnenia.impact.gui.prepverif.codeur.UiCalibrationCodeur;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.unit.PointPerInchConverter;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumDisplacement;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.capture.collection.list.array.IntArrayList;

import java.text.DecimalFormat;
import java.util.concurrent.TimeoutException;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiCalibrationCodeurPr extends AManageContextPresenter<UiCalibrationCodeur, CoderResolutionContext> {

	/**
	 * None until Start, InProgress while acquiring, and Done after a Stop with a nonzero coder
	 * value; a Stop at zero returns to None.
	 */
	private enum EnumCalibCoderMode {
		None, InProgress, Done
	}

	private final ANode<EnumCalibCoderMode> calibCoderModeNode = NodeFactory.getInstance().createExternalNode(EnumCalibCoderMode.None);
	/**
	 * Read by stopCoderAcq as the final travel; this class only reads it, shows its absolute
	 * value, and exposes it for writing through getCoderValueNode.
	 */
	private final INode<Double> coderValueNode = NodeFactory.getInstance().createExternalNode(0.0);
	/**
	 * Published through getCoderValueExtractorNode: a fixed zero at rest, an offset coder
	 * extractor during acquisition, and a fixed final value once Done.
	 */
	private final INode<IPositionExtractor> coderValuePositionExtractorNode = NodeFactory.getInstance()
			.createExternalNode(new FixedPositionExtractor(0.0));

	private IMultiValidatorNode validatorNode;
	private AInfoTool<CodeurNode, Codeur> infoCodeur;

	public IMultiValidatorNode getValidatorNode() {
		// Built once on first call and cached, so it wraps the distance validator of the context
		// present at that moment.
		if (validatorNode == null) {
			validatorNode = buildValidatorNode(getContext());
		}
		return validatorNode;
	}

	/**
	 * Holds only the distance node's validator; intallConstraints attaches it to the enabled
	 * property of all four buttons alongside their mode-derived nodes.
	 */
	public static IMultiValidatorNode buildValidatorNode(final CoderResolutionContext context) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(context.getDistanceNode().getValidatorNode());

		return validatorNode;
	}

	public UiCalibrationCodeurPr(final UiCalibrationCodeur component) {
		super(component);

	}

	/**
	 * The topic strings match those registered with addAction in install; the base class handles
	 * the cancel, then the popup panel is removed.
	 */
	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Cancel")
	public void onCalibrationCodeurAnnuler(final String topic, final UiCalibrationCodeurPr data) {
		onCancel();
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Validate")
	public void onCalibrationCodeurValider(final String topic, final UiCalibrationCodeurPr data) {
		onValidate();
		getFrameImpact().removePanel(getComponent());
	}

	public IRONode<IPositionExtractor> getCoderValueExtractorNode() {
		return coderValuePositionExtractorNode;
	}

	public INode<Double> getCoderValueNode() {
		return coderValueNode;
	}

	@Override
	public void install() {
		super.install();
		addAction("Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Cancel", getComponent().getBtnAnnuler());
		addAction("Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Validate", getComponent().getBtnValider());
		addAction("Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Start", getComponent().getBtnPlay());
		addAction("Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Stop", getComponent().getBtnStop());
		addAction("Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Reset", getComponent().getBtnRAZ());

		// The length field edits the distance through the displacement-switched node, so
		// translation goes through the mm/inch wrapper while rotation and increment edit the raw
		// distance node.
		addSynchro(getSwitchedDistanceNode().createSynchro(getComponent().getTxtLength(), "value"));
		addSynchro(DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getTxtLength(),
				"DecimalFormat"));

		addSynchro(getDistanceUnitNode().createUniSynchro(getComponent().getLblLengthUnit(), "value"));
		// The absolute value keeps a reversed travel readable, e.g. -1234.5 shows as 1234.5; the
		// sign is kept in the node for stopCoderAcq.
		addSynchro(coderValueNode.createUniSynchro(getComponent().getLblCoderValue(), "text", new ForwardConverter<Double, String>() {
			@Override
			public String convertForward(final Double value) {
				return formatter.format(Math.abs(value));
			}
		}));
		addSynchro(getSwitchedResolutionNode().createUniSynchro(getComponent().getLblResolutionData(), "text", new ForwardConverter<Double, String>() {
			@Override
			public String convertForward(final Double value) {
				return formatter.format(value);
			}
		}));
		addSynchro(getResolutionUnitNode().createUniSynchro(getComponent().getLblResolutionUnit(), "value"));

		// A null mode maps to false for both buttons; otherwise Play's validMode is true once the
		// mode has left None, and Stop's is true whenever the mode is not InProgress.
		addSynchro(calibCoderModeNode.createUniSynchro(getComponent().getBtnPlay(), "validMode", new AForwardConverterWithNullSource<EnumCalibCoderMode, Boolean>() {

			@Override
			public Boolean convertForward(final EnumCalibCoderMode value) {
				return value != EnumCalibCoderMode.None;
			}

			@Override
			public Boolean getValueIfSourceNull() {
				return false;
			}

		}));

		addSynchro(calibCoderModeNode.createUniSynchro(getComponent().getBtnStop(), "validMode", new AForwardConverterWithNullSource<EnumCalibCoderMode, Boolean>() {

			@Override
			public Boolean convertForward(final EnumCalibCoderMode value) {
				return value != EnumCalibCoderMode.InProgress;
			}

			@Override
			public Boolean getValueIfSourceNull() {
				return false;
			}

		}));
		intallConstraints();

	}

	private void intallConstraints() {
		// Each button gets two enabled constraints: the distance validator here and its
		// mode-derived node below.
		UiFactory.getField(getComponent().getBtnPlay()).addConstraintPropertyNode("enabled", getValidatorNode());
		UiFactory.getField(getComponent().getBtnStop()).addConstraintPropertyNode("enabled", getValidatorNode());
		UiFactory.getField(getComponent().getBtnRAZ()).addConstraintPropertyNode("enabled", getValidatorNode());
		UiFactory.getField(getComponent().getBtnValider()).addConstraintPropertyNode("enabled", getValidatorNode());

		// Resulting behaviour: Play is enabled only in None and hidden during InProgress; Stop is
		// enabled and visible only in InProgress; Reset is enabled outside None; Validate is
		// enabled only in Done.
		UiFactory.getField(getComponent().getBtnPlay()).addConstraintPropertyNode("enabled", getBtnPlayEnableNode());
		UiFactory.getField(getComponent().getBtnStop()).addConstraintPropertyNode("enabled", getBtnStopEnableNode());
		UiFactory.getField(getComponent().getBtnRAZ()).addConstraintPropertyNode("enabled", getBtnRAZEnableNode());
		UiFactory.getField(getComponent().getBtnValider()).addConstraintPropertyNode("enabled", getBtnOkEnableNode());

		UiFactory.getField(getComponent().getBtnPlay()).addConstraintPropertyNode("visible", getBtnPlayVisibleNode());
		UiFactory.getField(getComponent().getBtnStop()).addConstraintPropertyNode("visible", getBtnStopVisibleNode());
	}

	private IRONode<Boolean> btnPlayEnableNode;

	public IRONode<Boolean> getBtnPlayEnableNode() {
		if (btnPlayEnableNode == null) {
			btnPlayEnableNode = new AComputeNode<Boolean>(Boolean.class, calibCoderModeNode) {
				@Override
				protected Boolean computePropertyValue() {
					return calibCoderModeNode.getValue() == EnumCalibCoderMode.None;
				}
			};
		}

		return btnPlayEnableNode;
	}

	private IRONode<Boolean> btnPlayVisibleNode;

	public IRONode<Boolean> getBtnPlayVisibleNode() {
		if (btnPlayVisibleNode == null) {
			btnPlayVisibleNode = new AComputeNode<Boolean>(Boolean.class, calibCoderModeNode) {
				@Override
				protected Boolean computePropertyValue() {
					return calibCoderModeNode.getValue() != EnumCalibCoderMode.InProgress;
				}
			};
		}

		return btnPlayVisibleNode;
	}

	private IRONode<Boolean> btnStopEnableNode;

	public IRONode<Boolean> getBtnStopEnableNode() {
		if (btnStopEnableNode == null) {
			btnStopEnableNode = new AComputeNode<Boolean>(Boolean.class, calibCoderModeNode) {
				@Override
				protected Boolean computePropertyValue() {
					return calibCoderModeNode.getValue() == EnumCalibCoderMode.InProgress;
				}
			};
		}

		return btnStopEnableNode;
	}

	private IRONode<Boolean> btnStopVisibleNode;

	public IRONode<Boolean> getBtnStopVisibleNode() {
		if (btnStopVisibleNode == null) {
			btnStopVisibleNode = new AComputeNode<Boolean>(Boolean.class, calibCoderModeNode) {
				@Override
				protected Boolean computePropertyValue() {
					return calibCoderModeNode.getValue() == EnumCalibCoderMode.InProgress;
				}
			};
		}

		return btnStopVisibleNode;
	}

	private IRONode<Boolean> btnRAZEnableNode;

	public IRONode<Boolean> getBtnRAZEnableNode() {
		if (btnRAZEnableNode == null) {
			btnRAZEnableNode = new AComputeNode<Boolean>(Boolean.class, calibCoderModeNode) {
				@Override
				protected Boolean computePropertyValue() {
					return calibCoderModeNode.getValue() != EnumCalibCoderMode.None;
				}
			};
		}

		return btnRAZEnableNode;
	}

	private IRONode<Boolean> btnOkEnableNode;

	public IRONode<Boolean> getBtnOkEnableNode() {
		if (btnOkEnableNode == null) {
			btnOkEnableNode = new AComputeNode<Boolean>(Boolean.class, calibCoderModeNode) {
				@Override
				protected Boolean computePropertyValue() {
					return calibCoderModeNode.getValue() == EnumCalibCoderMode.Done;
				}
			};
		}

		return btnOkEnableNode;
	}

	private IRONode<Boolean> btnPlayValidityNode;

	/**
	 * Not attached in intallConstraints; it is true in None and InProgress and false once Done.
	 */
	public IRONode<Boolean> getBtnPlayValidityNode() {
		if (btnPlayValidityNode == null) {
			btnPlayValidityNode = new AComputeNode<Boolean>(Boolean.class, calibCoderModeNode) {
				@Override
				protected Boolean computePropertyValue() {
					return calibCoderModeNode.getValue() != EnumCalibCoderMode.Done;
				}
			};
		}
		return btnPlayValidityNode;
	}

	@Override
	public void updateI18n() {
		super.updateI18n();
		// Guarded because infoCodeur may be null when the language changes.
		if (infoCodeur != null) {
			infoCodeur.updateI18n();
		}
	}

	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Start")
	public void onCalibrationCoderStart(final String topic, final UiCalibrationCodeurPr data) {
		// A TimeoutException from the snapshot task is only logged; it is thrown before the mode
		// is changed, so the popup stays in its previous mode.
		try {
			startCoderAcq();
		} catch (TimeoutException e) {
			LogSettings.printLn(e.getMessage());
		}
	}

	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Stop")
	public void onCalibrationCoderStop(final String topic, final UiCalibrationCodeurPr data) {
		stopCoderAcq();
	}

	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Reset")
	public void CalibrationCoderReset(final String topic, final Object data) {
		resetCalibration();
	}

	private void startCoderAcq() throws TimeoutException {
		// acquisition
		int nbCodeur = getApplication().getHAL().getPlatformProperties().getCountOfCoderMax();
		// The array is sized to the platform's maximum coder count, and the reads below expect the
		// snapshot task to have filled it by the time pushTaskAndWait returns.
		int[] coders = new int[nbCodeur];

		GekkoUtil.getApplication().getControleAcquisition().pushTaskAndWait(GraphicTaskFactory.getCoderSnapshot(getFrameReaderManager(), coders));

		// The first snapshot slot divided by 1000 is passed as the time argument, e.g. 2500 gives
		// 2.5.
		float timer = coders[0] / 1000f;

		// Builds an extractor on the context's selected input and evaluates it on this snapshot to
		// get the starting position.
		final int input = getContext().getInputNode().getValue();
		IPositionExtractor coderValuePositionExtractor = new CoderPositionExtractor(input, 0.0, 1.0);
		double coderValue = coderValuePositionExtractor.getPosition(timer, new IntArrayList(coders));

		// The mode becomes InProgress, then the published extractor subtracts the starting
		// position, e.g. a start at 800 and a later reading of 1300 show 500.
		calibCoderModeNode.setValue(EnumCalibCoderMode.InProgress);
		// offset so that the displayed coder value starts from zero
		coderValuePositionExtractorNode.setValue(new OffsetedPositionExtractor(-coderValue, coderValuePositionExtractor));
	}

	private void stopCoderAcq() {
		// Resolution is the unsigned count per unit of distance, and a negative coder value marks
		// the axis as inverted. For example, -500 over a distance of 10 gives resolution 50 and
		// inverted true. A distance of 0 gives Infinity, or NaN when the coder value is also 0.
		double coderFinalValue = coderValueNode.getValue();
		double distance = getContext().getDistanceNode().getValue();
		double resolution = Math.abs(coderFinalValue / distance);
		boolean inverted = coderFinalValue < 0.0 ? true : false;

		// Both values are written even when the coder value is zero, which stores 0 (or NaN)
		// before the mode returns to None.
		getContext().getResolutionNode().setValue(resolution);
		getContext().getInvertedNode().setValue(inverted);

		// Only a nonzero travel counts as a calibration: the mode goes to Done, the calibrated
		// flag is set, and the extractor is pinned at the final value so the label stops following
		// the coder.
		if (Math.abs(coderFinalValue) > 0.0) {
			calibCoderModeNode.setValue(EnumCalibCoderMode.Done);
			getContext().getResolutionCalibratedNode().setValue(true);
			coderValuePositionExtractorNode.setValue(new FixedPositionExtractor(coderFinalValue));
		} else {
			calibCoderModeNode.setValue(EnumCalibCoderMode.None);
		}
	}

	/**
	 * Returns the mode to None, resets the context, and pins the displayed coder value at zero;
	 * entryRoutine runs this every time the popup is entered.
	 */
	private void resetCalibration() {
		calibCoderModeNode.setValue(EnumCalibCoderMode.None);
		getContext().reset();
		coderValuePositionExtractorNode.setValue(new FixedPositionExtractor(0.0));
	}

	@Override
	protected void preInitModel() {
		// nothing to do
	}

	@Override
	public void entryRoutine() {
		super.entryRoutine();
		resetCalibration();
		// Tells the view whether the context's coder type is the BrasSinus mechanical type.
		getComponent().setSinusMode(getContext().getCoderTypeNode().getValue() == CodeurMecaNode.CoderMecaType.BrasSinus);
	}

	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
	}

	@Override
	public CoderResolutionContext createContext() {
		// Calibration targets whichever axis is current in the coder presenter's context when this
		// context is created.
		final CodeurContext coderContext = getPresenter(getFrameImpact().getUiImpact().getUiPrepVerif().getUiCodeur(), UiCodeurPr.class)
				.getContext();
		return new CoderResolutionContext(coderContext.getCurrentCoderAxisNode());
	}

	private SwitchedNumberNode<EnumDisplacement, Double> switchedDistanceNode;

	private INumberNode<Double> getSwitchedDistanceNode() {
		if (switchedDistanceNode == null) {
			// Built lazily; the displacement type node chooses which reference node is read and
			// written.
			switchedDistanceNode = new SwitchedNumberNode<>(Double.class, getContext().getDisplacementTypeNode(), this);
			// Translation goes through MmInchValidatedNode with the same 2 and 3 arguments as the
			// decimal format bound to the length field.
			switchedDistanceNode.addRefNode(EnumDisplacement.TRANSLATION, new MmInchValidatedNode(getContext().getDistanceNode(), 2, 3, this));
			switchedDistanceNode.addRefNode(EnumDisplacement.ROTATION, getContext().getDistanceNode());
			switchedDistanceNode.addRefNode(EnumDisplacement.INCREMENT, getContext().getDistanceNode());

			addActivityUpdate(switchedDistanceNode);
		}
		return switchedDistanceNode;
	}

	private AComputeNode<EnumUnit> distanceUnitNode;

	private IRONode<EnumUnit> getDistanceUnitNode() {
		if (distanceUnitNode == null) {
			final IRONode<EnumDisplacement> displacementTypeNode = getContext().getDisplacementTypeNode();
			final EnumUnitNode preferenceDistanceUnitNode = DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();

			distanceUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this) {
				@Override
				protected EnumUnit computePropertyValue() {
					// A null displacement type throws NullPointerException here, as any Java
					// switch on a null enum does; INCREMENT and other types have no unit and
					// return null.
					switch (displacementTypeNode.getValue()) {

					case TRANSLATION:
						return preferenceDistanceUnitNode.getValue();
					case ROTATION:
						return EnumUnit.DEGREE;
					default:
						return null;
					}
				}
			};

			// These dependencies make the unit recompute when either the displacement type or the
			// preferred distance unit changes.
			distanceUnitNode.addDependency(displacementTypeNode);
			distanceUnitNode.addDependency(preferenceDistanceUnitNode);
			addActivityUpdate(distanceUnitNode);
		}
		return distanceUnitNode;
	}

	private SwitchedNumberNode<EnumDisplacement, Double> switchedResolutionNode;

	private INumberNode<Double> getSwitchedResolutionNode() {
		if (switchedResolutionNode == null) {
			switchedResolutionNode = new SwitchedNumberNode<>(Double.class, getContext().getDisplacementTypeNode(), this);
			switchedResolutionNode.addRefNode(EnumDisplacement.TRANSLATION,
					new ConvertedDoubleNode(getContext().getResolutionNode(), NodeFactory.getInstance().createExternalNode(PointPerInchConverter.get())));
			switchedResolutionNode.addRefNode(EnumDisplacement.ROTATION, getContext().getResolutionNode());
			// Increment has no resolution to show, so a constant NaN node is displayed instead.
			switchedResolutionNode.addRefNode(EnumDisplacement.INCREMENT, NodeFactory.getInstance().createNumberNode(Double.NaN));

			addActivityUpdate(switchedResolutionNode);
		}
		return switchedResolutionNode;
	}

	private AComputeNode<EnumUnit> resolutionUnitNode;

	private IRONode<EnumUnit> getResolutionUnitNode() {
		if (resolutionUnitNode == null) {
			final IRONode<EnumDisplacement> displacementTypeNode = getContext().getDisplacementTypeNode();
			final EnumUnitNode preferenceDistanceUnitNode = DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();

			resolutionUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this) {
				@Override
				protected EnumUnit computePropertyValue() {
					switch (displacementTypeNode.getValue()) {

					case TRANSLATION:
						// Only INCH and MILIMETER preferences are handled for translation; any
						// other preferred unit throws UnsupportedOperationException when the node
						// recomputes.
						switch (preferenceDistanceUnitNode.getValue()) {
						case INCH:
							return EnumUnit.POINT_PER_INCH;
						case MILIMETER:
							return EnumUnit.POINT_PER_MILIMETER;
						default:
							throw new UnsupportedOperationException();
						}
					case ROTATION:
						return EnumUnit.POINT_PER_DEGREE;
					default:
						return null;
					}
				}
			};

			resolutionUnitNode.addDependency(displacementTypeNode);
			resolutionUnitNode.addDependency(preferenceDistanceUnitNode);

			addActivityUpdate(resolutionUnitNode);
		}
		return resolutionUnitNode;
	}

	/**
	 * Shared by all instances and created when the class loads, so the application and its
	 * language manager must exist before this class is first used; '0.##' keeps at most two
	 * decimals, e.g. 7.0 shows as 7 and 12.3 as 12.3.
	 */
	private static final DecimalFormat formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");
}
