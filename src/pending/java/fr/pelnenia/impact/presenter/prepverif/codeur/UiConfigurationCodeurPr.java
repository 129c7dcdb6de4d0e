/*
 * Binds the coder/scanner configuration view to the shared CodeurContext. Combo boxes, axis
 * selector buttons, popup buttons and the axis-position labels are kept in step with model nodes
 * through synchros. Validator nodes built here drive the colour of the scanner-type combo and the
 * validMode of each axis button. Two lazily created invalidation triggers refresh the axis labels,
 * keep the selected axis in range, toggle the second input entry and mark which scanner types suit
 * the current specimen, probes and configuration. install() registers all of this, then forces one
 * initial pass of each trigger.
 */
package fr.pelnenia.impact.presenter.prepverif.codeur;

import fr.pelnenia.impact.context.CodeurContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode.CoderMecaMode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode.CoderMecaType;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumFamilleAppTypeNode;
import fr.pelnenia.impact.core.node.model.InputScannerValidatorNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.prepverif.codeur.UiConfigurationCodeur;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LICFeature;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.text.DecimalFormat;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.ComboBoxModel;

public class UiConfigurationCodeurPr extends AContextPresenter<UiConfigurationCodeur, CodeurContext> {
	/**
	 * Shared bundle for the axis names used in the axis button labels and the info-label prefixes.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/**
	 * Created lazily by its getter and stays null until that getter is first called; the same
	 * holds for the two fields below.
	 */
	private AMultiInvalidationTrigger coderMecaTypeAvailableTrigger;
	private AMultiInvalidationTrigger scannerTypeTrigger;

	/**
	 * Holds the set of scanner types the combo may offer, recomputed from the license and
	 * preference nodes.
	 */
	private IRONode<Set<CoderMecaType>> coderMecaTypeAvailableNode;

	/**
	 * Static because it reads its nodes from the global context rather than this presenter's
	 * context. A coder is valid when it matches the application configuration, the parametric
	 * specimen and every transducer in the list. It must also have fewer than three axes, unless
	 * the 3-axis license feature is on.
	 */
	public static IValidatorNode<Codeur> buildScannerTypeValidatorNode(CodeurNode codeurNode) {
		EnumFamilleAppTypeNode configNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode();
		PieceParametriqueNode specimenNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
		ListPropertyNode<Transducer> transducerListNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();

		IRONode<Boolean> licfCoder3AxisNode = APresenterEx.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Coder_3_Axis);

		IValidatorNode<Codeur> validatorNode = new AValidatorNode<Codeur>(codeurNode) {
			@Override
			public boolean verify(final Codeur value) {
				// A null coder counts as valid, so nothing is flagged while no coder is set.
				if (value == null) {
					return true;
				}

				// Because each check uses &=, every check still runs, and a single false makes the
				// result false.
				boolean valid = true;

				valid &= ImpactTools.matchScannerWithConfig(value, configNode.getValue());
				valid &= ImpactTools.matchSpecimenWithScanner(specimenNode.getValue(), value);

				for (final Transducer transducer : transducerListNode) {
					valid &= ImpactTools.matchScannerWithProbe(value, transducer);
				}
				// For example, a 2-axis coder passes whatever the license says, while a 3-axis
				// coder passes only when the feature node is true.
				valid &= (value.getAxe().size() < 3) || licfCoder3AxisNode.getValue().booleanValue();

				return valid;
			}
		};

		// These dependencies make the validator re-evaluate when a node changes. For the specimen
		// it follows only the geometry node, not the whole piece node.
		validatorNode.addDependency(configNode);
		validatorNode.addDependency(specimenNode.getGeometrieNode());

		// Dependencies cover every transducer slot up to the configured maximum count, not only
		// the slots that verify() iterates over at the moment. The cast below expects each slot
		// node to be a TransducerNode.
		for (int i = 0; i < APresenterEx.getAppProperties().getCountOfTransducerMax(); i++) {
			final TransducerNode transducerNode = (TransducerNode) transducerListNode.getNodeAt(Transducer.class, i);

			validatorNode.addDependency(transducerNode);
			validatorNode.addDependency(transducerNode.getSondeNode().getConfigurationSondeNode());
			validatorNode.addDependency(transducerNode.getSondeNode().getDecoupageNode());
		}
		validatorNode.addDependency(licfCoder3AxisNode);

		return validatorNode;

	}

	/**
	 * Gathers the validators for axis n: its input, resolution, displacement type, unit and start.
	 * One node can then drive that axis button's validMode.
	 */
	public static IMultiValidatorNode buildAxisScannerValidatorNode(CodeurNode codeurNode, int n) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

		validatorNode.addValidatorNode(getInputValidatorNode(codeurNode, n));
		validatorNode.addValidatorNode(codeurNode.getAxeNode(n).getResolutionNode().getValidatorNode());
		validatorNode.addValidatorNode(codeurNode.getAxeNode(n).getAxisTypeNode().getEnumDisplacementNode().getValidatorNode());
		validatorNode.addValidatorNode(codeurNode.getAxeNode(n).getAxisTypeNode().getEnumUnitNode().getValidatorNode());
		validatorNode.addValidatorNode(codeurNode.getAxeNode(n).getStartNode().getValidatorNode());

		return validatorNode;
	}

	/**
	 * The input check for axis n is given the whole coder. It is therefore re-evaluated whenever
	 * the input of any of the first three axes changes, not only its own.
	 */
	private static IValidatorNode<Integer> getInputValidatorNode(CodeurNode codeurNode, int n) {
		final IValidatorNode<Integer> inputValidatorNode = new InputScannerValidatorNode(codeurNode.getAxeNode(n), codeurNode);

		// The count is fixed at three, so getAxeNode is asked for axes 0 to 2 however many axes
		// the coder currently has.
		final int axeNumber = 3;
		for (int i = 0; i < axeNumber; i++) {
			inputValidatorNode.addDependency(codeurNode.getAxeNode(i).getInputNode());
		}

		return inputValidatorNode;
	}

	/**
	 * Instantiates a new ui coder meca pr.
	 *
	 * @param component the component
	 */
	public UiConfigurationCodeurPr(final UiConfigurationCodeur component) {
		super(component);
	}

	/**
	 * Fires when the CodeurMeca node or the size of its axis list changes. It relabels the axis
	 * buttons, pulls the selected axis back into range and updates the input combo's second entry.
	 */
	private AMultiInvalidationTrigger getScannerTypeTrigger() {
		if (scannerTypeTrigger == null) {
			scannerTypeTrigger = new AMultiInvalidationTrigger(this) {

				@Override
				protected void invalidated() {
					updateScannerList();
					updateCurrentAxis();
					updateAvailableCoderInput();
				}
			};
			scannerTypeTrigger.addDependencies(new INodeBinding[] { getCodeurMecaNode() });
			scannerTypeTrigger.addDependencies(new INodeBinding[] { getCodeurMecaNode().getAxeListNode().getSizeNode() });
		}
		return scannerTypeTrigger;
	}

	/**
	 * The instance initializer adds the dependency while the trigger is being built, which also
	 * forces the available-types compute node to be created.
	 */
	private AMultiInvalidationTrigger getCoderMecaTypeAvailableTrigger() {
		if (coderMecaTypeAvailableTrigger == null) {
			coderMecaTypeAvailableTrigger = new AMultiInvalidationTrigger(this) {
				{
					addDependency(getCoderMecaTypeAvailableNode());
				}

				@Override
				protected void invalidated() {
					updateAvailableScannerTypes();
				}
			};
		}
		return coderMecaTypeAvailableTrigger;
	}

	/**
	 * Entries are never removed from the model; each one is only flagged. For every type, a fake
	 * scanner of that type is tested against the current specimen, every transducer and the
	 * application configuration. Unlike the static validator, this reads its nodes through the
	 * presenter's context.
	 */
	private void updateAvailableScannerTypes() {

		final ComboBoxModel<CoderMecaType> model = getComponent().getCbbScannerType().getModel();

		PieceParametrique pp = getContext().getPieceNode().getValue();
		List<Transducer> transducerList = getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
		EnumFamilleAppType config = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode().getValue();

		for (int i = 0; i < model.getSize(); i++) {
			final CoderMecaType type = model.getElementAt(i);
			final CodeurMeca fakeScanner = type.getFakeScanner();

			boolean active = true;

			// The scanner type must match the specimen, every probe and the configuration
			active &= ImpactTools.matchSpecimenWithScanner(pp, fakeScanner);

			for (Transducer transducer : transducerList) {
				active &= ImpactTools.matchScannerWithProbe(fakeScanner, transducer);
			}
			active &= ImpactTools.matchScannerWithConfig(fakeScanner, config);

			model.getElementAt(i).setActive(active);
		}

	}

	/**
	 * Entry index 1 of the input combo is disabled for a RollScanCoder and enabled for any other
	 * coder. The model must hold at least two entries.
	 */
	private void updateAvailableCoderInput() {
		ComboBoxModel<AxeCodeurNode.InputType> model = getComponent().getUiConfigScanner().getCbbInput().getModel();
		if (this.getCodeurMecaNode().getValue() instanceof RollScanCoder) {
			model.getElementAt(1).setActive(false);
		} else {
			model.getElementAt(1).setActive(true);
		}
	}

	/**
	 * Example: with "hide items without license" on and the 3-axis feature off, only OneAxis,
	 * RollScan and TwoAxis are offered. In any other combination, BrasSinus and Nozzle are offered
	 * as well.
	 */
	private IRONode<Set<CoderMecaType>> getCoderMecaTypeAvailableNode() {
		if (coderMecaTypeAvailableNode == null) {
			IValidatorNode<Boolean> licfScanner3AxisNode = APresenterEx.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Coder_3_Axis)
					.getValidatorNode();
			coderMecaTypeAvailableNode = new AComputeNode<Set<CoderMecaType>>(null, this) {
				{
					addDependency(licfScanner3AxisNode);
					addDependency(APresenterEx.getFacade().getPreferencesNode().getHideItemWithoutLicenseNode());
					// Registers the node with this presenter's activity updates so it takes part
					// in them.
					UiConfigurationCodeurPr.this.addActivityUpdate(this);

				}

				@Override
				protected Set<CoderMecaType> computePropertyValue() {
					Set<CoderMecaType> availablesScannerType;
					if (APresenterEx.getFacade().getPreferencesNode().getHideItemWithoutLicenseNode().getValue() && !licfScanner3AxisNode.getValue().booleanValue()) {
						availablesScannerType = EnumSet.of(CoderMecaType.OneAxis, CoderMecaType.RollScan, CoderMecaType.TwoAxis);
					} else {
						availablesScannerType = EnumSet.of(CoderMecaType.OneAxis, CoderMecaType.RollScan, CoderMecaType.TwoAxis, CoderMecaType.BrasSinus, CoderMecaType.Nozzle);
					}
					return availablesScannerType;
				}
			};
		}
		return coderMecaTypeAvailableNode;
	}

	@Override
	public void install() {
		super.install();

		// Pushes the available-types set one way into the combo's availableValues.
		addSynchro(getCoderMecaTypeAvailableNode().createUniSynchro(getComponent().getCbbScannerType(), "availableValues")); //$NON-NLS-1$

		// Adds one validMode binding per axis button, up to the hardware maximum scanner count.
		for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); i++) {
			addSynchro(buildAxisScannerValidatorNode(getCodeurNode(), i).createSynchro(getComponent().getSelectScannerAxis().getGroup().getButtonAtIndex(i), "validMode"));
		}

		addSynchro(getCodeurMecaNode().getTypeNode().createSynchro(getComponent().getCbbScannerType(), "selectedItem"));

		// A null mode shows as Quadrature in the combo. Choosing an entry writes back the EnumMode
		// produced by toEnumMode.
		addSynchro(getCodeurMecaNode().getModeNode().createSynchro(getComponent().getCbbScannerMode(), "selectedItem", new AConverterWithNullSource<EnumMode, CoderMecaMode>() {
			@Override
			public CoderMecaMode getValueIfSourceNull() {
				return CoderMecaMode.Quadrature;
			}

			@Override
			public EnumMode convertReverse(final CoderMecaMode value) {
				return value.toEnumMode();
			}

			@Override
			public CoderMecaMode convertForward(final EnumMode value) {
				return CoderMecaMode.fromEnumMode(value);
			}
		}));

		addAction("Equipment_Scanner_Configuration_3Axis_SetSinus", getComponent().getBtnInitScannerPopup());

		// The number of visible axis buttons follows the size of the axis list. The selected
		// button is bound two ways to the context's current axis.
		addSynchro(getCodeurMecaNode().getAxeListNode().getSizeNode().createUniSynchro(getComponent().getSelectScannerAxis(), "nbVisibleButtons"));
		addSynchro(getContext().getCurrentCoderAxisNodeProperty().createSynchro(getComponent().getSelectScannerAxis(), "selectedItem"));

		// Visibility follows ObjectExistenceConverter applied to the BrasSinus node. The same is
		// done below for the info panel and, from the RollScan node, for the action panel.
		addSynchro(getCodeurMecaNode().getBrasSinusNode().createUniSynchro(getComponent().getBtnInitScannerPopup(), "visible", new ObjectExistenceConverter()));
		addSynchro(getCodeurMecaNode().getBrasSinusNode().createUniSynchro(getComponent().getPnlInfo(), "visible", new ObjectExistenceConverter()));
		addSynchro(getCodeurMecaNode().getRollScanCoderNode().createUniSynchro(getComponent().getInfoActionPanel(), "visible", new ObjectExistenceConverter()));

		// The label reads FIRST_AXIS, " = ", the position converted by MmInchConverter and
		// formatted with the preference decimal format, a space, then the localized distance unit.
		// A null position gives an empty label.
		addSynchro(getContext().getAxisPositionNode(0).createUniSynchro(getComponent().getLblInfoFirstAxis(), "localizedString", new AForwardConverterWithNullSource<Double, ILocalizedString>() {

			@Override
			public ILocalizedString getValueIfSourceNull() {
				return LocalizedStringEmpty.INSTANCE;
			}

			@Override
			public ILocalizedString convertForward(Double value) {
				return new LocalizedStringConcat(
						new LocalizedString(resourceBundle, LocalizedResources.General.Axis.Long.FIRST_AXIS),
						new LocalizedStringConstant(" = "),
						new LocalizedStringConstant(((DecimalFormat) getContext().getPreferencesNode().getDecimalFormatNode(2, 3).getValue()).format(MmInchConverter.get().convertForward(value))),
						new LocalizedStringConstant(" "), UnitStringUtilities.createLocalizedUnit(getContext().getPreferencesNode().getDistanceUnitNode().getValue()));
			}
		}));

		// Same construction as the first-axis label, fed by axis position 1 and prefixed with
		// SECOND_AXIS.
		addSynchro(getContext().getAxisPositionNode(1).createUniSynchro(getComponent().getLblInfoSecondAxis(), "localizedString", new AForwardConverterWithNullSource<Double, ILocalizedString>() {

			@Override
			public ILocalizedString getValueIfSourceNull() {
				return LocalizedStringEmpty.INSTANCE;
			}

			@Override
			public ILocalizedString convertForward(Double value) {
				return new LocalizedStringConcat(
						new LocalizedString(resourceBundle, LocalizedResources.General.Axis.Long.SECOND_AXIS),
						new LocalizedStringConstant(" = "),
						new LocalizedStringConstant(((DecimalFormat) getContext().getPreferencesNode().getDecimalFormatNode(2, 3).getValue()).format(MmInchConverter.get().convertForward(value))),
						new LocalizedStringConstant(" "), UnitStringUtilities.createLocalizedUnit(getContext().getPreferencesNode().getDistanceUnitNode().getValue()));
			}
		}));

		// Colours the scanner-type combo from the whole-coder validator.
		addSynchro(buildScannerTypeValidatorNode(getCodeurNode()).createUniColorSynchro(getComponent().getCbbScannerType()));

		// Each trigger is registered and then run once at once. This sets the labels, the current
		// axis and the active flags before any node changes.
		addActivityUpdate(getScannerTypeTrigger());
		getScannerTypeTrigger().update(this);

		addActivityUpdate(getCoderMecaTypeAvailableTrigger());
		getCoderMecaTypeAvailableTrigger().invalidate();

	}

	/**
	 * Each visible axis button gets a short localized name, chosen from the current scanner type
	 * and the axis index.
	 */
	private void updateScannerList() {
		for (int i = 0; i < getCodeurMecaNode().getAxeListNode().getSizeNode().getValue(); i++) {
			getComponent().getSelectScannerAxis().setLabel(new LocalizedString(resourceBundle, LangUtils.getBundleKeyAxisNameShort(AxisNameTools.getScannerAxisName(getCodeurMecaNode().getTypeNode().getValue(), i))), i);
		}
	}

	/**
	 * Example: if axis 2 is selected and the axis count drops to 2, the selection moves to 1. An
	 * axis count of 0 would set it to -1.
	 */
	private void updateCurrentAxis() {
		if (getContext().getCurrentCoderAxisNodeProperty().getValue().intValue() >= getCodeurMecaNode().getAxeListNode().getSizeNode().getValue().intValue()) {
			getContext().getCurrentCoderAxisNodeProperty().setValue(getCodeurMecaNode().getAxeListNode().getSizeNode().getValue().intValue() - 1);
		}

	}

	/**
	 * Gets the coder node.
	 *
	 * @return the coder node
	 */
	private CodeurNode getCodeurNode() {
		return getContext().getCodeurNode();
	}

	/**
	 * Gets the coder meca node.
	 *
	 * @return the coder meca node
	 */
	private CodeurMecaNode getCodeurMecaNode() {
		return getCodeurNode().getCodeurMecaNode();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected CodeurContext createContext() {
		// Reuses UiCodeurPr's context, so both presenters act on the same CodeurContext.
		return getPresenter(getFrameImpact().getUiPrepVerif().getUiCodeur(), UiCodeurPr.class).getContext();
	}

}
