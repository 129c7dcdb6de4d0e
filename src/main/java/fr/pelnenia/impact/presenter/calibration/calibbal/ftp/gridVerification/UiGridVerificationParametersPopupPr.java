/*
 * Presents the grid verification parameters popup on an editable grid verification context built
 * over the current salvo's FTP node. Install binds the area offset (through a mm/inch node and
 * unit label), auto/manual mode, increment count, amplitude tolerance and increment direction to
 * the form. A converter disables those fields in AUTO mode. A trigger on the mode node reapplies
 * the grid verification presenter's auto settings. OK compares the context with its original
 * state: if the parameters changed, it clears calibration and measurements. It then validates the
 * edits and closes, while Cancel undoes them and closes.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.ftp.gridVerification;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.comparator.ConfigGridVerificationParametersComparator;
import fr.pelnenia.impact.context.GridVerificationContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GridVerificationMeasureNode;
import fr.pelnenia.impact.core.node.model.GridVerificationNode;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification.UiGridVerificationParametersPopup;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.EnumAutoManualMode;
import fr.pelnenia.impact.uimodel.GridVerificationMeasure;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiGridVerificationParametersPopupPr extends ACVContextPresenter<UiGridVerificationParametersPopup, GridVerificationContext> {

	/**
	 * Created lazily; its state drives the OK button's enabled flag.
	 */
	private IMultiValidatorNode validatorNode;
	private Converter<EnumAutoManualMode, Boolean> autoManualEnableConverter;
	private AMultiInvalidationTrigger autoManualTrigger;
	
	public UiGridVerificationParametersPopupPr(UiGridVerificationParametersPopup component) {
		super(component);
	}

	public IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null) {
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		}
		return validatorNode;
	}

	private GridVerificationNode getGridVerificationNode() {
		return getContext().getGridVerificationNode();
	}
	
	/**
	 * Returning true makes this presenter the master of its own context.
	 */
	@Override
	protected boolean isMaster() {
		return true;
	}
	
	@Override
	public void install() {
		super.install();
		
		addAction("Settings_FocalLaws_Grid_Verification_ParametersPopup_Cancel", getComponent().getBtnCancel());
		addAction("Settings_FocalLaws_Grid_Verification_ParametersPopup_Valid", getComponent().getBtnOk());
		// Done before the area offset synchro is created, so the binding uses the field with
		// modify-on-adjusting switched off.
		getComponent().getFtfAreaOffset().setModifyOnAdjusting(false);

		// The area offset is bound through a mm/inch node, and the unit label follows the
		// preferred distance unit.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getGridVerificationNode().getAreaOffsetNode()).createSynchro(getComponent().getFtfAreaOffset(), "value"));
		addSynchro(getFacade().getPreferencesNode().getDistanceUnitNode().createUniSynchro(getComponent().getLblAreaOffsetUnit(), "value"));
		addSynchro(getGridVerificationNode().getAutoManualModeNode().createSynchro(getComponent().getAutoManualSelector(), "selectedItem"));
		addSynchro(getGridVerificationNode().getNbIncrementNode().createSynchro(getComponent().getFtfNbIncrement(), "value"));
		addSynchro(getGridVerificationNode().getToleranceNode().createSynchro(getComponent().getFtfAmplitudeTolerance(), "value"));
		addSynchro(getGridVerificationNode().getEnumIncrementDirectionNode().createSynchro(getComponent().getCbbIncrementDirection(), "selectedItem"));

		// All four parameter fields share one converter, so they are editable only when the mode
		// is not AUTO.
		addSynchro(getGridVerificationNode().getAutoManualModeNode().createUniSynchro(getComponent().getFtfNbIncrement(), "enabled", getAutoManualEnableConverter()));
		addSynchro(getGridVerificationNode().getAutoManualModeNode().createUniSynchro(getComponent().getFtfAreaOffset(), "enabled", getAutoManualEnableConverter()));
		addSynchro(getGridVerificationNode().getAutoManualModeNode().createUniSynchro(getComponent().getFtfAmplitudeTolerance(), "enabled", getAutoManualEnableConverter()));
		addSynchro(getGridVerificationNode().getAutoManualModeNode().createUniSynchro(getComponent().getCbbIncrementDirection(), "enabled", getAutoManualEnableConverter()));
		
		// disable button OK depending of validator node 
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "todo"));
		
		// Both tolerance and increment count use format (2, 2), while the area offset uses (3, 4).
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAmplitudeTolerance(), "decimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfNbIncrement(), "decimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(3, 4).createSynchro(getComponent().getFtfAreaOffset(), "decimalFormat"));
		
		// The trigger is registered for activity updates and then invalidated once, so the auto
		// settings apply as soon as the popup opens.
		addActivityUpdate(getAutoManualTrigger());
		getAutoManualTrigger().invalidate();
	}

	public Converter<EnumAutoManualMode, Boolean> getAutoManualEnableConverter() {
		if (autoManualEnableConverter == null) {
			autoManualEnableConverter = new AForwardConverterWithNullSource<EnumAutoManualMode, Boolean>() {
				
				@Override
				public final Boolean convertForward(EnumAutoManualMode arg0) {
					// AUTO gives false, which disables the fields, and any other mode gives true.
					// A null mode also gives false, through the method below.
					if (arg0 == EnumAutoManualMode.AUTO) return false;
					return true;
				}

				@Override
				public Boolean getValueIfSourceNull() {
					return false;
				}
			};
		}
		return autoManualEnableConverter;
	}
	
	@EventTopicSubscriber(topic="Settings_FocalLaws_Grid_Verification_ParametersPopup_Valid")
	public void onGridVerificationParametersPopupValid(String topic, UiGridVerificationParametersPopupPr data) {
    	// The comparator decides whether the edited parameters differ from the values held when
    	// the context was opened.
    	boolean modified = getContext().isModified(ConfigGridVerificationParametersComparator.get());
		if(modified) {
			// When parameters changed, the old results no longer match. The calibrated flag is
			// cleared, the rows of the first measure node are emptied, and the computation status
			// is reset to NotDone. This runs before validate, so the reset is committed together
			// with the new parameters.
			getGridVerificationNode().getCalibratedNode().setValue(false);
			GridVerificationMeasureNode gridVerificationMeasureNode = (GridVerificationMeasureNode) getGridVerificationNode().getGridVerificationMeasureListNode().getNodeAt(GridVerificationMeasure.class, 0);
			gridVerificationMeasureNode.getRowsListNode().clear();
			getUiGridVerificationPr().getModelImpact().getServicesCiva().getGridVerificationComputationStatusNode().setValue(ServicesCivaModel.GridVerificationComputationStatus.NotDone);
		}
		getContext().validate();
		getFrameImpact().removePanel(getComponent());
	}
	
	private UiGridVerificationPr getUiGridVerificationPr() {
    	// Looks up the presenter attached to the frame's grid verification view, to reach its
    	// model services.
    	return ACVPresenter.getUiPresenter(getFrameImpact().getUiCalibration().getUiGridVerification(), UiGridVerificationPr.class);
    }

	@EventTopicSubscriber(topic="Settings_FocalLaws_Grid_Verification_ParametersPopup_Cancel")
	public void onGridVerificationParametersPopupCancel(String topic, UiGridVerificationParametersPopupPr data) {
		// Undo drops the context's edits before the popup is removed.
		getContext().undo();
		getFrameImpact().removePanel(getComponent());
	}

	@Override
	protected void preInitModel() {}
	
	private FTPNode getFTPNode() {
		// Resolved through the static global context, because it runs while the context is still
		// being created.
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
	}
	
	@Override
	public GridVerificationContext createContext() {
		// The context wraps the current salvo's grid verification node, which every synchro and
		// handler above edits.
		return new GridVerificationContext(getFTPNode().getGridVerificationNode());
	}

	public AMultiInvalidationTrigger getAutoManualTrigger() {
		if (autoManualTrigger == null) {
			autoManualTrigger = new AMultiInvalidationTrigger() {

				{
					// The instance initializer registers the mode node, so each mode change
					// invalidates this trigger.
					addDependencies(new INodeBinding[] {
							getGridVerificationNode().getAutoManualModeNode()
							});
				}
				
				@Override
				protected void invalidated() {
					// The grid verification node, sweep node, parametric piece node and current
					// transducer are passed to the grid verification presenter's static
					// setAutoMode on each invalidation.
					UiGridVerificationPr.setAutoMode(
							getGridVerificationNode(),
							getContext().getCurrentSalvoNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(),
							getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode(),
							getContext().getCurrentTransducerNode()
							);
				}
			};
		}
		return autoManualTrigger;
	}
}
