/*
 * Base presenter for a popup that sets the start position of each scanner axis before coder
 * calibration. During install, each axis's stored start value is bound to a text field through a
 * unit converter and a number format, both chosen from the axis unit. A local calibrated flag
 * links the buttons: Reset sets it true, any change to a start value sets it false, and entering
 * the popup also sets it false. Validate is enabled only while the flag is true. Validating resets
 * the coders, stores two reference positions and closes the panel; cancelling only closes it.
 */
package fr.pelnenia.impact.presenter.prepverif.codeur;

import fr.pelnenia.impact.context.CodeurInitContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.gui.prepverif.codeur.AInitScannerAxisPopup;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.presenter.converter.ADoubleConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ResolutionFactory;
import fr.m2m.capture.collection.list.tools.IntListTools;

import java.text.DecimalFormat;

import javax.swing.JComponent;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public abstract class AInitScannerAxisPopupPr<C extends AInitScannerAxisPopup> extends AManageContextPresenter<C, CodeurInitContext> {
	public AInitScannerAxisPopupPr(final C component) {
		super(component);
	}

	// Validator Node global : on ne peut valider que si les 3 l'étaient
	public IMultiValidatorNode getValidatorNode() {
		// Created on first call and reused after that, so the number of axes is read only once.
		if(validatorNode == null) {
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

			for(int i=0; i<HardwarePropertiesManager.getCountOfScannerMax(); i++) {
				validatorNode.addValidatorNode(getContext().getAxisStartNode(i).getValidatorNode());
			}
		}

		return validatorNode;
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public void install() {
		super.install();

		// Les 3 axes
		for(int i=0; i<HardwarePropertiesManager.getCountOfScannerMax(); i++) {
			// Axis names always come from the BrasSinus mechanical type, whatever coder is
			// actually configured.
			final EnumAxisName axisName = AxisNameTools.getScannerAxisName(CodeurMecaNode.CoderMecaType.BrasSinus, i);
			getComponent().getInitScannerAxisPanel(i).getLblStart().setValue(axisName);

			// Start
			// Passage en mm
			final SwitchedNode<EnumUnit, ADoubleConverter> converterNode = new SwitchedNode<EnumUnit, ADoubleConverter>(ADoubleConverter.class, getContext().getAxisUnitNode(i));
			// The converter is picked from the current value of the axis unit node. Degrees and
			// millimetres pass through NoneDoubleConverter, and only inches go through
			// MmInchConverter.
			converterNode.addRefNode(EnumUnit.DEGREE, NodeFactory.getInstance().createExternalNode(NoneDoubleConverter.get()));
			converterNode.addRefNode(EnumUnit.MILIMETER, NodeFactory.getInstance().createExternalNode(NoneDoubleConverter.get()));
			converterNode.addRefNode(EnumUnit.INCH, NodeFactory.getInstance().createExternalNode(MmInchConverter.get()));
			// The field is bound to this converted view rather than to the raw start node, so
			// edits go back through the selected converter.
			final INumberNode<Double> startConvertedNode = new ConvertedNumberNode<Double, Double>(Double.class, getContext().getAxisStartNode(i), converterNode, this);

			addSynchro(startConvertedNode.createSynchro(getComponent().getInitScannerAxisPanel(i).getFtfStart(), "value"));


			// Formatteur de TF en fonction de l'unité
			final SwitchedNode<EnumUnit, DecimalFormat> formatterNode = new SwitchedNode<EnumUnit, DecimalFormat>(DecimalFormat.class, getContext().getAxisUnitNode(i));

			// Degrees and millimetres get the format built with 1, inches the one built with 3.
			formatterNode.addRefNode(EnumUnit.DEGREE, NodeFactory.getInstance().createExternalNode(ResolutionFactory.get().getDecimalFormat(1)));
			formatterNode.addRefNode(EnumUnit.MILIMETER, NodeFactory.getInstance().createExternalNode(ResolutionFactory.get().getDecimalFormat(1)));
			formatterNode.addRefNode(EnumUnit.INCH, NodeFactory.getInstance().createExternalNode(ResolutionFactory.get().getDecimalFormat(3)));

			addSynchro(formatterNode.createSynchro(getComponent().getInitScannerAxisPanel(i).getFtfStart(), "decimalFormat"));


			// Unit
			final AForwardConverterWithNullSource<EnumUnit, EnumUnit> unitConverter = new AForwardConverterWithNullSource<EnumUnit, EnumUnit>() {
				// With no unit set on the axis, the label shows MILIMETER.
				@Override
				public EnumUnit getValueIfSourceNull() {
					return EnumUnit.MILIMETER;
				}

				@Override
				public EnumUnit convertForward(final EnumUnit unit) {
					// Millimetres are replaced by the user's preferred distance unit; for example,
					// with an INCH preference an axis in MILIMETER shows INCH. Other units, such
					// as DEGREE, are shown unchanged.
					if(unit == EnumUnit.MILIMETER)
						return getPreferencesNode().getDistanceUnitNode().getValue();
					else
						return unit;
				}
			};

			// One-way binding: the label follows the node, but editing the label never writes back
			// to it.
			addSynchro(getContext().getAxisUnitNode(i).createUniSynchro(getComponent().getInitScannerAxisPanel(i).getLblUnit(), "value", unitConverter));
		}

		// Ces 2 axes ne sont pas calibrables
		getComponent().getInitScannerAxisPanel(1).getFtfStart().setEnabled(false);
		// Only the field of axis 0 stays editable. The bindings above are still installed for axes
		// 1 and 2.
		getComponent().getInitScannerAxisPanel(2).getFtfStart().setEnabled(false);

		// Boutons
		addSynchro(getLocalCalibratedNode().createUniSynchro(getComponent().getBtnReset(), "validMode"));
		// Reset is enabled only while every start validator accepts its value.
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnReset(), "enabled"));

		addSynchro(getLocalCalibratedNode().createUniSynchro(getComponent().getBtnValider(), "validMode"));
		// Validate becomes usable only after Reset has set the flag and no start value has changed
		// since.
		addSynchro(getLocalCalibratedNode().createUniSynchro(getComponent().getBtnValider(), "enabled"));

		// The topics match the subscribers below, so each button press reaches its handler through
		// the event bus.
		addAction("Equipment_Scanner_Configuration_3Axis_SetSinus_CalibrationInitialPositionPopup_Compute", getComponent().getBtnReset());
		addAction("Equipment_Scanner_Configuration_3Axis_SetSinus_CalibrationInitialPositionPopup_Validate", getComponent().getBtnValider());
		addAction("Equipment_Scanner_Configuration_3Axis_SetSinus_CalibrationInitialPositionPopup_Cancel", getComponent().getBtnAnnuler());

		// Trigger
		addActivityUpdate(getInvalidateResetTrigger());
	}

	//------------------------
	// Abonnements
	//------------------------
	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_3Axis_SetSinus_CalibrationInitialPositionPopup_Validate")
	public void onCalibrationCoderInitValid(final String topic, final Object obj) {
		// The subscriber receives the topic even when this popup is not shown, so only an active
		// presenter reacts.
		if(isActive()) {
			// The context is committed before the coder counters are reset.
			onValidate();

			// Initialisation des compteurs au point 0
			getApplication().getHAL().getAcquisitionEngine().resetAllCoders();
			
			// Mise en mémoire automatique des données de calibration
			final IPositionExtractor scanningPositionExtractor = getContext().getCodeurMecaNode().getScanningPositionExtractorNode().getValue();
			final IPositionExtractor incrementPositionExtractor = getContext().getCodeurMecaNode().getIncrementPositionExtractorNode().getValue();
			
			final ListPropertyNode<Double> positionListNode = getFacade().getImpactNode().getParametresHardNode().getResetPositionListNode();
			// Cleared first, so the list ends with exactly two entries: the scanning position at
			// index 0 and the increment position at index 1.
			positionListNode.clear();
			positionListNode.add(scanningPositionExtractor.getPosition(0.0f, IntListTools.nplicate(0, Integer.MAX_VALUE)));
			positionListNode.add(incrementPositionExtractor.getPosition(0.0f, IntListTools.nplicate(0, Integer.MAX_VALUE)));

			// The panel is removed only after the positions are stored.
			getFrameImpact().removePanel((JComponent)getComponent());
		}
	}
	
	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_3Axis_SetSinus_CalibrationInitialPositionPopup_Cancel")
	public void onCalibrationCoderInitCancel(final String topic, final Object obj) {
		if(isActive()) {
			// Cancelling resets no coder and stores no position.
			onCancel();

			getFrameImpact().removePanel((JComponent)getComponent());
		}
	}

	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_3Axis_SetSinus_CalibrationInitialPositionPopup_Compute")
	public void onCalibInitScannerReset(final String topic, final Object obj) {
		// Nothing is computed here; only the flag is set, which enables Validate.
		if(isActive())
			getLocalCalibratedNode().setValue(true);
	}

	//----------------------------
	// Nodes
	//----------------------------
	public INode<Boolean> getLocalCalibratedNode() {
		// Starts as false.
		if(localCalibratedNode == null)
			localCalibratedNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));

		return localCalibratedNode;
	}

	// Trigger d'invalidation de l'état de calibrage
	public AMultiInvalidationTrigger getInvalidateResetTrigger() {
		if(invalidateResetTrigger == null) {
			// A change to any axis start node clears the flag, so Validate is disabled until Reset
			// is pressed again.
			invalidateResetTrigger = new AMultiInvalidationTrigger() {
				@Override
				protected void invalidated() {
					getLocalCalibratedNode().setValue(false);
				}
			};

			for(int i=0; i<HardwarePropertiesManager.getCountOfScannerMax(); i++) {
				// One dependency per axis, including axes 1 and 2, whose fields are disabled.
				invalidateResetTrigger.addDependencies(new INodeBinding[]{getContext().getAxisStartNode(i)});
			}
		}

		return invalidateResetTrigger;
	}

	//-------------------------
	// Routines
	//-------------------------
	@Override
	public void entryRoutine() {
		// Each time the popup opens, a fresh Reset is required, even if an earlier session left
		// the flag true.
		super.entryRoutine();

		// Force le recalibrage
		getLocalCalibratedNode().setValue(false);
	}

	//-------------------------
	// Champ d'instances
	//-------------------------
	// Modèle
	private IMultiValidatorNode validatorNode;
	private INode<Boolean> localCalibratedNode;
	private AMultiInvalidationTrigger invalidateResetTrigger;

	private PreferencesNode getPreferencesNode() {
		// Preferences are read from the global default context, not from this presenter's own
		// context.
		return DefaultContext.getGlobalContext().getPreferencesNode();
	}
}
