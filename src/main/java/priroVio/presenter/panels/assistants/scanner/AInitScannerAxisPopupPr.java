/*
 * Drives the popup that sets the initial start position of each scanner axis. For each axis index
 * below HardwarePropertiesManager.getCountOfScannerMax(), install() binds the axis start field to
 * the context start node. The field uses a converter and a decimal format, both chosen by that
 * axis's unit node, and the unit label is shown alongside. A presenter-local boolean flag controls
 * the OK button. Compute sets the flag true. entryRoutine() and any change to an axis start node
 * set it false. As a result, OK only becomes enabled after a Compute with no later edit. Validate
 * resets the coders, stores two reset positions and closes the popup.
 */
package priroVio.presenter.panels.assistants.scanner;

import priroVio.gui.panels.assistants.scanner.AInitScannerAxisPopup;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.CodeurInitContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.presenter.converter.ADoubleConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ResolutionFactory;
import fr.m2m.capture.collection.list.tools.IntListTools;

import java.text.DecimalFormat;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public abstract class AInitScannerAxisPopupPr<C extends AInitScannerAxisPopup>
		extends ACVContextPresenter<C, CodeurInitContext> {

	public AInitScannerAxisPopupPr(final C component) {
		super(component);
	}

	/**
	 * Computed from all axis start
	 */
	private IMultiValidatorNode validatorNode;

	/**
	 * Built on the first call and reused afterwards, it combines the validator of every axis start
	 * node from index 0 to getCountOfScannerMax() - 1, so it is valid only while all axis starts
	 * are valid. The context must already be available on that first call.
	 */
	public IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null) {
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); i++) {
				validatorNode.addValidatorNode(getContext().getAxisStartNode(i).getValidatorNode());
			}
		}
		return validatorNode;
	}

	@Override
	public void install() {
		super.install();

			// Each axis gets its own converter node and formatter node, both keyed on that axis's
			// unit node, so changing one axis unit only reconverts and reformats that axis's
			// field.
			for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); i++) {
				EnumAxisName axisName = AxisNameTools.getScannerAxisName(CodeurMecaNode.CoderMecaType.BrasSinus, i);
				// label axe sbire
				getComponent().getInitScannerAxisPanel(i).getLblStart().setValue(axisName);

				// Un convertisseur par axe vers l'unité choisie
				SwitchedNode<EnumUnit, ADoubleConverter> converterNode = new SwitchedNode<>(ADoubleConverter.class,
						getContext().getAxisUnitNode(i));
				// DEGREE and MILIMETER map to the pass-through NoneDoubleConverter, and only INCH
				// goes through MmInchConverter. A unit with no registered entry therefore has no
				// converter to select.
				converterNode.addRefNode(EnumUnit.DEGREE, NodeFactory.getInstance().createExternalNode(NoneDoubleConverter.get()));
				converterNode.addRefNode(EnumUnit.MILIMETER, NodeFactory.getInstance().createExternalNode(NoneDoubleConverter.get()));
				converterNode.addRefNode(EnumUnit.INCH, NodeFactory.getInstance().createExternalNode(MmInchConverter.get()));

				// Synchronisation de la position de départ avec son champ
				INumberNode<Double> startConvertedNode = new ConvertedNumberNode<>(Double.class, getContext().getAxisStartNode(i), converterNode,
						this);
				addSynchro(startConvertedNode.createSynchro(getComponent().getInitScannerAxisPanel(i).getFtfStart(), "value"));

				// Synchronisation du format d'affichage
				SwitchedNode<EnumUnit, DecimalFormat> formatterNode = new SwitchedNode<>(DecimalFormat.class, getContext().getAxisUnitNode(i));
				// The resolution passed to getDecimalFormat is 1 for DEGREE and MILIMETER and 3
				// for INCH, so inch values show more decimal places than the other two units.
				formatterNode.addRefNode(EnumUnit.DEGREE,
						NodeFactory.getInstance().createExternalNode(ResolutionFactory.get().getDecimalFormat(1)));
				formatterNode.addRefNode(EnumUnit.MILIMETER,
						NodeFactory.getInstance().createExternalNode(ResolutionFactory.get().getDecimalFormat(1)));
				formatterNode.addRefNode(EnumUnit.INCH,
						NodeFactory.getInstance().createExternalNode(ResolutionFactory.get().getDecimalFormat(3)));
				addSynchro(formatterNode.createSynchro(getComponent().getInitScannerAxisPanel(i).getFtfStart(), "decimalFormat"));

				// Unite des axes en PreferenceNode
				AForwardConverterWithNullSource<EnumUnit, EnumUnit> unitConverter = new AForwardConverterWithNullSource<EnumUnit, EnumUnit>() {
					@Override
					public EnumUnit convertForward(final EnumUnit input) {
						if (input == EnumUnit.MILIMETER) {
							return getPreferencesNode().getDistanceUnitNode().getValue();
						}
						return input;
					}

					@Override
					public EnumUnit getValueIfSourceNull() {
						return EnumUnit.MILIMETER;
					}
				};
				addSynchro(getContext().getAxisUnitNode(i).createUniSynchro(
						getComponent().getInitScannerAxisPanel(i).getLblUnit(), "value", unitConverter));
			}

		// Seul le premier axe est éditable dans cet assistant
		getComponent().getInitScannerAxisPanel(1).getFtfStart().setEnabled(false);
		// Panels 1 and 2 are only made read-only. Their start nodes are still synchronised, still
		// take part in the validator, and still fire the invalidation trigger.
		getComponent().getInitScannerAxisPanel(2).getFtfStart().setEnabled(false);

		// si Calcule faisable alors verrou relaché
		addSynchro(getLocalCalibratedNode().createUniSynchro(getComponent().getBtnReset(), "todo"));
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnReset(), "enabled"));
		// si localCalibration
		addSynchro(getLocalCalibratedNode().createUniSynchro(getComponent().getBtnOk(), "todo"));
		// OK is enabled only while the calibrated flag is true, that is after Compute and before
		// any axis start changes.
		addSynchro(getLocalCalibratedNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));

		// Each button publishes its topic string, and the @EventTopicSubscriber methods below
		// listen on the same strings, so both sides must change together.
		addAction("Equipment_Scanner_Configuration_3Axis_SetSinus_CalibrationInitialPositionPopup_Compute",
				getComponent().getBtnReset());
		addAction("Equipment_Scanner_Configuration_3Axis_SetSinus_CalibrationInitialPositionPopup_Validate",
				getComponent().getBtnOk());
		addAction("Equipment_Scanner_Configuration_3Axis_SetSinus_CalibrationInitialPositionPopup_Cancel",
				getComponent().getBtnCancel());

		// reset calibration si axeStart changé  
		addActivityUpdate(getInvalidateResetTrigger());
	}

	@Override
	protected void preInitModel() {
	}

	/**
	 * Acts only while this presenter is active. It calls onValidate() first, then resets all
	 * coders, then rebuilds the reset position list and closes the popup.
	 */
	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_3Axis_SetSinus_CalibrationInitialPositionPopup_Validate")
	public void onCalibrationCoderInitValid(String topic, Object obj) {
		if (isActive()) {
			onValidate();

			/**
			 * Reset des codeurs
			 */
			getApplication().getHAL().getAcquisitionEngine().resetAllCoders();
			
			IPositionExtractor scanningPositionExtractor = getContext().getCodeurMecaNode().getScanningPositionExtractorNode().getValue();
			IPositionExtractor incrementPositionExtractor = getContext().getCodeurMecaNode().getIncrementPositionExtractorNode().getValue();

			ListPropertyNode<Double> positionListNode = getFacade().getImpactNode().getParametresHardNode().getResetPositionListNode();
			// Clearing first leaves exactly two entries: index 0 holds the scanning position and
			// index 1 holds the increment position. Both are taken at 0f with the same int list
			// argument.
			positionListNode.clear();
			positionListNode.add(scanningPositionExtractor.getPosition(0f, IntListTools.nplicate(0, Integer.MAX_VALUE)));
			positionListNode.add(incrementPositionExtractor.getPosition(0f, IntListTools.nplicate(0, Integer.MAX_VALUE)));
			
			getFrameImpact().removePanel(getComponent());
		}
	}
	
	

	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_3Axis_SetSinus_CalibrationInitialPositionPopup_Cancel")
	public void onCalibrationCoderInitCancel(String topic, Object obj) {
		if (isActive()) {
			onCancel();
			getFrameImpact().removePanel(getComponent());
		}
	}

	/**
	 * Compute only sets the local flag to true. Through the synchros in install() this enables OK
	 * until an axis start changes again.
	 */
	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_3Axis_SetSinus_CalibrationInitialPositionPopup_Compute")
	public void onCalibInitScannerReset(String topic, Object obj) {
		if (isActive()) {
			getLocalCalibratedNode().setValue(Boolean.TRUE);
		}
	}

	/**
	 * Created on first access with the value false. It is held by this presenter, not by the
	 * context.
	 */
	private INode<Boolean> localCalibratedNode;

	public INode<Boolean> getLocalCalibratedNode() {
		if (localCalibratedNode == null) {
			localCalibratedNode = NodeFactory.getInstance().createExternalNode(false);
		}
		return localCalibratedNode;
	}

	private AMultiInvalidationTrigger invalidateResetTrigger;

	/**
	 * Built on first access, the trigger depends on every axis start node, and each invalidation
	 * clears the calibrated flag. install() registers it through addActivityUpdate.
	 */
	public AMultiInvalidationTrigger getInvalidateResetTrigger() {
		if (invalidateResetTrigger == null) {
			invalidateResetTrigger = new AMultiInvalidationTrigger() {
				@Override
				protected void invalidated() {
					getLocalCalibratedNode().setValue(false);
				}
			};
			for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); i++) {
				invalidateResetTrigger.addDependencies(getContext().getAxisStartNode(i));
			}
		}
		return invalidateResetTrigger;
	}

	/**
	 * Clearing the flag on each entry means OK starts disabled, even if Compute was pressed the
	 * last time the popup was open.
	 */
	@Override
	public void entryRoutine() {
		super.entryRoutine();
		getLocalCalibratedNode().setValue(false);
	}
	
	/**
	 * Read through the global context on each label conversion, so the label always uses the
	 * current preferred distance unit.
	 */
	private PreferencesNode getPreferencesNode() {
		return DefaultContext.getGlobalContext().getPreferencesNode();
	}
}
