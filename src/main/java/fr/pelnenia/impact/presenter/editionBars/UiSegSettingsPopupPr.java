/*
 * Presents the segmentation and characterization settings popup and binds its fields, buttons and
 * defect tree to the shared capture-assist analysis context. install maps every button to an event
 * topic, puts validators on the threshold nodes, synchronizes context nodes with the text fields,
 * and registers listeners that keep the automatic type-code mode and the characterization
 * validator consistent. entryRoutine reloads defaults or saved settings when the inspection data
 * file has changed since the last entry, or reapplies the automatic consign otherwise. Confirming
 * the popup saves the context and launches processing, first asking through a delete popup when
 * segment or weld indications already exist.
 */
package fr.pelnenia.impact.presenter.editionBars;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.CaptureAssistAnalysisContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.editionBars.UiSegSettingsPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ISaveCallBack;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileAASettingsPopupPr;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.segmentation.CaptureSegmentationConsignManager;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.uimodel.AssistAnalysisPa;
import fr.pelnenia.impact.uimodel.EnumTypeCode;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.privenex.impact.analysisassist.CaptureAssistApplicationPA;
import fr.privenex.impact.analysisassist.CaptureAssistProcessingPA;
import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiSegSettingsPopupPr extends ACVContextPresenter<UiSegSettingsPopup, CaptureAssistAnalysisContext> {
	
	 public UiSegSettingsPopupPr(UiSegSettingsPopup uiSegmentationSettingsPopup) {
	        super(uiSegmentationSettingsPopup);
	    }
	
	@Override
	public void install() {
		// Each topic string is also the topic of an @EventTopicSubscriber handler below, so a
		// topic renamed here must be renamed on its handler too.
		addAction("Analysis_Segmentation_Advanced_Settings", getComponent().getBtnAdvancedSettingPopup());
        addAction("Analysis_Segmentation_Settings_Init", getComponent().getBtnInit());
        addAction("Analysis_Segmentation_Advanced_Settings_Popup_Ok", getComponent().getSegAdvancedSettingsPopup().getBtnOk());
        addAction("Analysis_Segmentation_Advanced_Settings_Popup_Cancel", getComponent().getSegAdvancedSettingsPopup().getBtnCancel());
        addAction("Analysis_Segmentation_Warning_Message_Popup_OK", getComponent().getWarningMessageSegmentPopup().getBtnOk());
        addAction("Analysis_Segmentation_Warning_Message_Popup_Cancel", getComponent().getWarningMessageSegmentPopup().getBtnCancel());
        addAction("Analysis_Segmentation_Delete_Message_Popup_OK", getComponent().getMessageDeleteSegmentPopup().getBtnOk());
        addAction("Analysis_Segmentation_Delete_Message_Popup_Cancel", getComponent().getMessageDeleteSegmentPopup().getBtnCancel());
		addAction("Analysis_Segmentation_Settings_Popup_Ok", getComponent().getBtnOk());
        addAction("Analysis_Segmentation_Settings_Popup_Cancel", getComponent().getBtnCancel());
		addAction("Analysis_Segmentation_Action_Characterization", getComponent().getBtnCharacterization());
		addAction("Analysis_Segmentation_Action_Save_Settings", getComponent().getBtnSaveAASettings());
		addAction("Analysis_Segmentation_Action_Load_Settings", getComponent().getBtnLoadAASettings());
		
		// One validator instance is shared by the noise and detection threshold nodes; the
		// characterization node gets its own, which listenerThresholdDetection replaces as soon as
		// install ends.
		BasicDoubleValidator basicValidator = new BasicDoubleValidator(0d,getAppProperties().getGainSoftMin(),0.1d);
		getContext().getSegmentationNode().getNoiseThresholdNode().setDefaultValidator(basicValidator);
		getContext().getSegmentationNode().getDetectionThresholdNode().setDefaultValidator(basicValidator);
		BasicDoubleValidator characValidator = new BasicDoubleValidator(0d,getAppProperties().getGainSoftMin(),0.1d);
		getContext().getSegmentationNode().getCharacterizationThresholdNode().setDefaultValidator(characValidator);

		// Registered before the synchros so that detection values pushed from either text field
		// rebuild the characterization validator.
		getContext().getSegmentationNode().getDetectionThresholdNode().addListener(listenerThresholdDetection);
		
		// Detection and characterization thresholds are each bound to a field in the main popup
		// and one in the advanced popup, so both fields show the same node value.
		addSynchro(getContext().getSegmentationNode().getDetectionThresholdNode().createSynchro(getComponent().getTxtDetectionThreshold(), "value"));
		addSynchro(getContext().getSegmentationNode().getCharacterizationThresholdNode().createSynchro(getComponent().getTxtCharacThreshold(), "value"));
		addSynchro(getContext().getSegmentationNode().getDetectionThresholdNode().createSynchro(getComponent().getSegAdvancedSettingsPopup().getTxtDetectionThreshold(), "value"));
		addSynchro(getContext().getSegmentationNode().getCharacterizationThresholdNode().createSynchro(getComponent().getSegAdvancedSettingsPopup().getTxtCharacThreshold(), "value"));
		addSynchro(getContext().getSegmentationNode().getTempoNode().createSynchro(getComponent().getSegAdvancedSettingsPopup().getTxtTempo(), "value"));
		
		// Only dx gets a validator here; the other advanced nodes keep whatever validator they
		// already had.
		INumberValidator<Integer> dxValidator = new BasicIntegerValidator(1000,1,1);
		getContext().getSegmentationNode().getDxNode().setDefaultValidator(dxValidator);
		addSynchro(getContext().getSegmentationNode().getDxNode().createSynchro(getComponent().getSegAdvancedSettingsPopup().getTxtDx(), "value"));
		addSynchro(getContext().getSegmentationNode().getDtNode().createSynchro(getComponent().getSegAdvancedSettingsPopup().getTxtDt(), "value"));
		addSynchro(getContext().getSegmentationNode().getTemporalDistanceNode().createSynchro(getComponent().getSegAdvancedSettingsPopup().getTxtDistance(), "value"));

		addSynchro(getContext().getSegmentationNode().getDyNode().createSynchro(getComponent().getSegAdvancedSettingsPopup().getTxtDy(), "value"));
		addSynchro(getContext().getSegmentationNode().getScanningThresholdNode().createSynchro(getComponent().getSegAdvancedSettingsPopup().getTxtScanningThreshold(), "value"));
		
		addSynchro(getContext().getExaminationVolumeNode().createSynchro(getComponent().getTxtFilteringWidthArea(), "value"));
		addSynchro(getContext().getPunctualLengthNode().createSynchro(getComponent().getTxtFilteringLength(), "value"));
		addSynchro(getContext().getAxialToleranceNode().createSynchro(getComponent().getTxtFilteringAxial(), "value"));		
		
		// The combo box and lamp button write into context nodes; the listeners below react to
		// those nodes' value changes, whether from the GUI or from code such as buildAutoConsign.
		addSynchro(getContext().getEnumTypeCodeNode().createSynchro(getComponent().getFilteringTypeCodeComboBox(), "selectedItem"));
		addSynchro(getContext().getLampButtonSelectedNode().createSynchro(getComponent().getFilteringLampButton(), "selected"));
		getContext().getLampButtonSelectedNode().addPropertyChangeListener("value",lampButtonSelectedListener);
		getContext().getEnumTypeCodeNode().addPropertyChangeListener("value",typeCodeListener);
		
		// The tree root is not synchronized, so it is set by hand here and again in
		// onRelectureSegActionCharacterization after entryRoutine may have replaced the tree.
		getComponent().getDefectTree().getImpactTreeModel().setRoot(getContext().getDefectTreeNodeNode().getValue());
		// The defect tree shows its check boxes, without merge selection (the processing reads the ticks).
		getComponent().getDefectTree().getImpactTreeContext().switchStateMultipleSelectionNode(false);		
		addSynchro(getContext().getIncludeGeometryNode().createSynchro(getComponent().getCbxCharaGeo(), "selected"));
		
		// defectSelectedNode has no dependencies, so this invalidation is what makes it and the
		// displayed characterization image recompute on a new selection.
		TreeSelectionListener treeSelectionListener = new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent event) {
				getDefectSelectedNode().invalidate();							
			}
        };
        getComponent().getDefectTree().addTreeSelectionListener(treeSelectionListener);
		
		// One-way binding: the computed image is pushed into the panel, nothing is read back.
		addSynchro(getDisplayedImageCharaNode().createUniSynchro(getComponent().getImageCharacterizationPanel(), "image"));

		// Only raises dataFileInvalid; the reload itself waits for the next entryRoutine.
		RelectureViewProvider.getSingleton().getUtilities().getInspectionImpactDataFileNode().addListener(dataFileChangeListener);
		
		// The width field is editable only for the USER type code, and OK is enabled only while
		// both threshold validators accept their values.
		addGuiConstraint(getComponent().getTxtFilteringWidthArea(), ACVPresenter.GuiConstraintType.Enabled, getTxtFilteringWidthAreaEnableNode());
		addGuiConstraint(getComponent().getBtnOk(), ACVPresenter.GuiConstraintType.Enabled, getProceedButonEnabledNode());
		// Called directly so the characterization validator follows the current detection
		// threshold from the start; the listener ignores its argument, so null is acceptable.
		listenerThresholdDetection.invalidated(null);
	}
	
	/**
	 * Rebuilds the characterization validator with the current detection threshold as its first
	 * argument, where install passed 0; for a detection value of 2.5 it becomes (2.5, gainSoftMin,
	 * 0.1). The invalidate makes the characterization node re-check its current value against the
	 * new validator.
	 */
	private final InvalidationListener listenerThresholdDetection = new InvalidationListener() {
		@Override
		public void invalidated(Observable observable) {	
			BasicDoubleValidator characValidator = new BasicDoubleValidator(getContext().getSegmentationNode().getDetectionThresholdNode().getValue(), getAppProperties().getGainSoftMin(), 0.1d);
			
			getContext().getSegmentationNode().getCharacterizationThresholdNode().setDefaultValidator(characValidator);						
			getContext().getSegmentationNode().getCharacterizationThresholdNode().invalidate();
		}
	};	
	
	/**
	 * Lazily built; recomputes when either threshold's validator node changes.
	 */
	private IRONode<Boolean> proceedButonEnabledNode;
	private IRONode<Boolean> getProceedButonEnabledNode() {
		if(proceedButonEnabledNode == null) {
			proceedButonEnabledNode = new AComputeNode<>(Boolean.class, this, getContext().getSegmentationNode().getDetectionThresholdNode().getValidatorNode(), getContext().getSegmentationNode().getCharacterizationThresholdNode().getValidatorNode()) {
				@Override
				protected Boolean computePropertyValue() {
					// Both validator results must be true; a single rejected threshold disables
					// OK.
					return getContext().getSegmentationNode().getDetectionThresholdNode().getValidatorNode().getValue() && getContext().getSegmentationNode().getCharacterizationThresholdNode().getValidatorNode().getValue();
				}
			};
		}
		return proceedButonEnabledNode;
	}

	/**
	 * Leaves automatic mode when the user picks a type code other than the one buildAutoTypeCode
	 * derives, then applies that code's examination volume. With a thickness of 4 the automatic
	 * code is C_20601; choosing C_13588 turns the lamp off and sets the volume to 10. When
	 * buildAutoConsign itself sets the code, tc equals the automatic code and the lamp stays on.
	 */
	final PropertyChangeListener typeCodeListener = new PropertyChangeListener() {
	
		@Override
		public void propertyChange( final PropertyChangeEvent evt ) 
		{
			EnumTypeCode tc = getContext().getEnumTypeCodeNode().getValue();
			// a type code differing from the automatic one leaves the automatic mode
			if(getContext().getLampButtonSelectedNode().getValue() && tc != buildAutoTypeCode()) {
				getContext().getLampButtonSelectedNode().setValue(Boolean.FALSE);			
			}
			buildParamAutoFromTypeCode(tc);	
		}			
	};	
	
	/**
	 * Starts true so the first entry builds defaults or loads saved settings; cleared at the end
	 * of entryRoutine.
	 */
	private transient boolean dataFileInvalid = true;
	private final InvalidationListener dataFileChangeListener = new InvalidationListener() {
		@Override
		public void invalidated(Observable observable) {	
			dataFileInvalid = true;
		}
	};

	/**
	 * Picks the characterization illustration from the capture type family of the selected tree
	 * node. A null selection, a node of another type, family None, or any unlisted family fall
	 * back to the visual image.
	 */
	private IRONode<Image> displayedImageCharaNode;
	private IRONode<Image> getDisplayedImageCharaNode() {
		if(displayedImageCharaNode == null) {
			displayedImageCharaNode = new AComputeNode<Image>(Image.class, getDefectSelectedNode()) {
	        	@Override
				protected Image computePropertyValue() {
	        		Image image;
	        		AImpactTreeNode treeNode = getDefectSelectedNode().getValue();
	        		if(treeNode != null && treeNode instanceof CaptureAssistClassificationUtil.DefectTreeNode) {
	        			CaptureAssistClassificationUtil.DefectTreeNode defectTn = (CaptureAssistClassificationUtil.DefectTreeNode)treeNode;
	        			// Rebuilt on each compute to read the current chamfer; the V image is used
	        			// when isChamferV is true and the X-named image in every other case.
	        			CaptureAssistApplicationPA applicationPA = CaptureAssistApplicationPA.build();
	        			final CaptureAssistClassificationUtil.CaptureTypeFamily captureTypeFamily = defectTn.getCaptureTypeFamily();
	        			switch(captureTypeFamily) {
		        			case None: {
		        				image = ResourceService.getImageFor("assistAnalysisVisuel.png");
		        				break;
		        			}
		        			case Embedded: {
		        				image = ResourceService.getImageFor(applicationPA.isChamferV() ? "assistAnalysisEmbeddedV.png" : "assistAnalysisEmbeddedX.png");
		        				break;
		        			}
		        			case OuterWall:
		        			case InnerWall: {
		        				image = ResourceService.getImageFor(applicationPA.isChamferV() ? "assistAnalysisGeomtV.png" : "assistAnalysisGeomtX.png");
		        				break;
		        			}
		        			default: {
		        				image = ResourceService.getImageFor("assistAnalysisVisuel.png");		        				
		        			}
	        			}		        				
	        		} else {
	        			image = ResourceService.getImageFor("assistAnalysisVisuel.png");		        				
	        		}
	        		return image;
	        	}
	        };
		}
		
		return displayedImageCharaNode;
	}
	/**
	 * Listed dependencies include the lamp node, but the value depends only on whether the type
	 * code is USER.
	 */
	private IRONode<Boolean> txtFilteringWidthAreaEnableNode;
	private IRONode<Boolean> getTxtFilteringWidthAreaEnableNode() {
		if(txtFilteringWidthAreaEnableNode == null) {
			txtFilteringWidthAreaEnableNode = new AComputeNode<Boolean>(Boolean.class, getContext().getEnumTypeCodeNode(), getContext().getLampButtonSelectedNode()) {
				@Override
				protected Boolean computePropertyValue() {
					return getContext().getEnumTypeCodeNode().getValue() == EnumTypeCode.USER;
				}
			};
		}
		return txtFilteringWidthAreaEnableNode;
	}
	 
	private IRONode<AImpactTreeNode> defectSelectedNode;
	@EventTopicSubscriber(topic="Analysis_Segmentation_Action_Characterization")
	public void onRelectureSegActionCharacterization(String topic, Object data){
		// Switches to the Characterization tab and reinstalls the current tree root before
		// refreshing, since entryRoutine may have set a new root node in the context.
		getComponent().getParameter().setSelectedItem(UiSegSettingsPopup.EnumSegTab.Characterization);
		getComponent().getDefectTree().getImpactTreeModel().setRoot(getContext().getDefectTreeNodeNode().getValue());
		getComponent().getDefectTree().getImpactTreeModel().refreshModel();		
		getComponent().getDefectTree().getImpactTreeContext().forceRepaint();
	}
	private IRONode<AImpactTreeNode> getDefectSelectedNode() {	
		if(defectSelectedNode == null) {
			defectSelectedNode = new AComputeNode<AImpactTreeNode>(AImpactTreeNode.class) {
	        	@Override
				protected AImpactTreeNode computePropertyValue() {
	        		// Null when nothing is selected; getDisplayedImageCharaNode handles that case.
	        		return getComponent().getDefectTree().getImpactTreeModel().getCurrentSelectedItem();
	        	}
	        };
		}
		return defectSelectedNode;
	}
	
	
	/**
	 * Switching the lamp on applies the automatic consign; switching it off keeps the current
	 * values.
	 */
	final PropertyChangeListener lampButtonSelectedListener = new PropertyChangeListener() {
	
		@Override
		public void propertyChange( final PropertyChangeEvent evt ) 
		{
			if(getContext().getLampButtonSelectedNode().getValue()) {
				buildAutoConsign();			
			}
		}			
	};	
	
	@Override
	protected void entryRoutine() { 
		// A changed data file (or the first entry) resets the tab, the filtering image and the
		// defect tree for the current chamfer; with neither V nor X chamfer the tree root becomes
		// null.
		if(dataFileInvalid) {
			final CaptureAssistApplicationPA applicationPA = CaptureAssistApplicationPA.build();
	        getComponent().getParameter().setSelectedItem(UiSegSettingsPopup.EnumSegTab.Detection);
	        getComponent().getImageFilteringPanel().setImage(ResourceService.getImageFor(applicationPA.isChamferV() ? "soudureV.png" : "soudureX.png"));
	        if(applicationPA.isChamferV()) {
				getContext().getDefectTreeNodeNode().setValue(CaptureAssistClassificationUtil.buildTreeRootFromWeldV());
			} else if(applicationPA.isChamferX()){
				getContext().getDefectTreeNodeNode().setValue(CaptureAssistClassificationUtil.buildTreeRootFromWeldX());
			} else {
				getContext().getDefectTreeNodeNode().setValue(null);
			}
	        // Settings saved by goToProcessing live on the global layout node and take precedence
	        // over automatic defaults.
	        AssistAnalysisPa assistAnalysisPa = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAssistAnalysisPaNode().getValue();
				
			// Without saved settings, automatic mode is switched on and the consign built by a
			// direct call rather than relying on the lamp listener, then the punctual length comes
			// from the application parameters.
			if(assistAnalysisPa == null) {
				getContext().getLampButtonSelectedNode().setValue(true);
				buildAutoConsign();
				getContext().getPunctualLengthNode().setValue(applicationPA.getPunctualLength());			
			} else {
				getContext().loadContext(assistAnalysisPa);	
			}
		} else if(getContext().getLampButtonSelectedNode().getValue()) {
			buildAutoConsign();
		}
		getContext().entry();
		// Cleared only after everything above succeeded, so an exception leaves the reload pending
		// for the next entry.
		dataFileInvalid = false;
	}
	
	/**
	 * Derives type code, examination volume and axial tolerance from thickness and geometry.
	 * Thickness 4 gives C_20601 with volume 1.25*4 = 5.0 and tolerance 2; thickness 12 gives
	 * C_13588 with volume 10 and tolerance 5. Between 6 and 8 the geometry decides, and below 3.2,
	 * above 50, or 6 to 8 with another geometry, the code becomes USER and volume and tolerance
	 * keep their previous values. Setting the code also fires typeCodeListener, which writes the
	 * same volume again.
	 */
	private void buildAutoConsign() {
		CaptureAssistApplicationPA pa = CaptureAssistApplicationPA.build();
		if(pa.getThickness()>=3.2 && pa.getThickness()<6d) {
			getContext().getEnumTypeCodeNode().setValue(EnumTypeCode.C_20601);
		    getContext().getExaminationVolumeNode().setValue(1.25*pa.getThickness());
			getContext().getAxialToleranceNode().setValue(2d);	
		} else if(pa.getThickness()>=6d && pa.getThickness()<=8d) {
			if(pa.isGeometryPlane()) {
				getContext().getEnumTypeCodeNode().setValue(EnumTypeCode.C_13588);
			    getContext().getExaminationVolumeNode().setValue(10d);
				getContext().getAxialToleranceNode().setValue(5d);	
			} else if(pa.isGeometryCylindricWithWeldCirc()) {
				getContext().getEnumTypeCodeNode().setValue(EnumTypeCode.C_20601);
				getContext().getExaminationVolumeNode().setValue(1.25*pa.getThickness());
				getContext().getAxialToleranceNode().setValue(2d);	
			} else {
				getContext().getEnumTypeCodeNode().setValue(EnumTypeCode.USER);
			}
		} else if(pa.getThickness()>8d && pa.getThickness()<=50d) {
			getContext().getEnumTypeCodeNode().setValue(EnumTypeCode.C_13588);
		    getContext().getExaminationVolumeNode().setValue(10d);
			getContext().getAxialToleranceNode().setValue(5d);				
		} else {
			getContext().getEnumTypeCodeNode().setValue(EnumTypeCode.USER);
		}
	}
	
	/**
	 * Only the volume follows the code; USER and other codes leave it untouched, and the axial
	 * tolerance is never changed here.
	 */
	private void buildParamAutoFromTypeCode(final EnumTypeCode typeCode) {
		CaptureAssistApplicationPA pa = CaptureAssistApplicationPA.build();
		if(typeCode == EnumTypeCode.C_20601) {
		    getContext().getExaminationVolumeNode().setValue(1.25*pa.getThickness());
		} else if(typeCode == EnumTypeCode.C_13588) {
		    getContext().getExaminationVolumeNode().setValue(10d);
		}
	}
	/**
	 * Must keep exactly the same ranges and geometry tests as buildAutoConsign; if they diverged,
	 * typeCodeListener would switch the lamp off right after an automatic consign. Thickness 7 on
	 * a geometry that is neither plane nor cylindric with circular weld returns USER.
	 */
	private EnumTypeCode buildAutoTypeCode() {
		CaptureAssistApplicationPA pa = CaptureAssistApplicationPA.build();
		if(pa.getThickness()>=3.2 && pa.getThickness()<6d) {
			return EnumTypeCode.C_20601;
		} else if(pa.getThickness()>=6d && pa.getThickness()<=8d) {
			if(pa.isGeometryPlane()) {
				return EnumTypeCode.C_13588;
			} else if(pa.isGeometryCylindricWithWeldCirc()) {
				return EnumTypeCode.C_20601;
			} else {
				return EnumTypeCode.USER;
			}
		} else if(pa.getThickness()>8d && pa.getThickness()<=50d) {
			return EnumTypeCode.C_13588;	
		} else {
			return EnumTypeCode.USER;
		}
	}	

	/**
	 * Both advanced-popup buttons merely remove the panel; neither undoes anything, since the main
	 * popup's Cancel handles undo.
	 */
	@EventTopicSubscriber(topic="Analysis_Segmentation_Advanced_Settings")
    public void onRelectureSegAdvancedSettings(String topic, Object data){
		getFrameImpact().putPanel(getComponent().getSegAdvancedSettingsPopup(),false);
    }
	
	@EventTopicSubscriber(topic="Analysis_Segmentation_Advanced_Settings_Popup_Ok")
    public void onRelectureSegAdvancedSettingsPopupValider(String topic, Object data){
		getFrameImpact().removePanel(getComponent().getSegAdvancedSettingsPopup());
    }
	
	@EventTopicSubscriber(topic="Analysis_Segmentation_Advanced_Settings_Popup_Cancel")
    public void onRelectureSegAdvancedSettingsPopupAnnuler(String topic, Object data){
		getFrameImpact().removePanel(getComponent().getSegAdvancedSettingsPopup());
    }	

	@EventTopicSubscriber(topic="Analysis_Segmentation_Settings_Init")
    public void onRelectureSegSettingsInit(String topic, Object data){
		// Delegates to the consign manager singleton; this presenter does not reset its own nodes
		// here.
		initSegmentationConsignNodeValue();
    }	
	
	private void initSegmentationConsignNodeValue() {
		CaptureSegmentationConsignManager.getInstance().initSegmentConsignNode();
	}
    
	/**
	 * Reads the indication manager from the singleton view provider at each call.
	 */
	private static ICaptureIndicationManager getIndicationManager() {
		RelectureViewProvider viewProvider = RelectureViewProvider.getSingleton();
		return viewProvider.getUtilities().getManagerIndications();
	}
    
	@EventTopicSubscriber(topic="Analysis_Segmentation_Settings_Popup_Ok")
    public void onRelectureSegSettingsPopupValider(String topic, Object data){
        ICaptureIndicationManager indicationManager = getIndicationManager();
        // Existing indications tagged GSegment or sized as AA_Weld lead to the delete confirmation
        // instead of direct processing.
        final boolean containGSegment =  CaptureIndicationTools.existIndicationWithTag(indicationManager.getIndications(), CaptureIndicationTypeUtil.CaptureIndicationType.GSegment.name());
        final boolean containWeld = CaptureIndicationTools.existIndicationWithSizingType(indicationManager.getIndications(), CaptureIndicationTools.SizingType.AA_Weld);
		if(containGSegment || containWeld) { 
			// Processing then waits for onRelectureSegDeleteMessagePopupValider; the settings
			// popup stays open under the confirmation.
			getFrameImpact().putPanel(getComponent().getMessageDeleteSegmentPopup());		
	        RequestServiceProvider.getInstance().complete(topic);
		} else {        
		    // The popup is closed at once, while processing is deferred until every data source is
		    // ready.
		    getFrameImpact().removePanel(getComponent());			
			RelectureViewProvider.getSingleton().getUtilities().executeWhenAllDataReady(()->{
				goToProcessing();
			});
		}	
    }
	
	@EventTopicSubscriber(topic="Analysis_Segmentation_Settings_Popup_Cancel")
    public void onRelectureSegSettingsPopupAnnuler(String topic, Object data){
	    // Undo comes before closing, reverting the context edits made while the popup was open.
	    getContext().undo();
        getFrameImpact().removePanel(getComponent());
    }
 
	@EventTopicSubscriber(topic="Analysis_Segmentation_Warning_Message_Popup_OK")
    public void onRelectureSegWarningMessagePopupValider(String topic, Object data){
        // Both warning-popup buttons only close it, with no effect on the context.
        getFrameImpact().removePanel(getComponent().getWarningMessageSegmentPopup());        
    }
	
	@EventTopicSubscriber(topic="Analysis_Segmentation_Warning_Message_Popup_Cancel")
    public void onRelectureSegWarningMessagePopupAnnuler(String topic, Object data){
        getFrameImpact().removePanel(getComponent().getWarningMessageSegmentPopup());
    }

	@EventTopicSubscriber(topic="Analysis_Segmentation_Delete_Message_Popup_OK")
    public void onRelectureSegDeleteMessagePopupValider(String topic, Object data){
        // Closes the confirmation and the settings popup, then processes exactly as the
        // no-conflict branch of the OK handler.
        getFrameImpact().removePanel(getComponent().getMessageDeleteSegmentPopup());
        getFrameImpact().removePanel(getComponent());
		RelectureViewProvider.getSingleton().getUtilities().executeWhenAllDataReady(()->{
			goToProcessing();
		});
    }
	
	@EventTopicSubscriber(topic="Analysis_Segmentation_Delete_Message_Popup_Cancel")
    public void onRelectureSegDeleteMessagePopupAnnuler(String topic, Object data){
        // Declining only closes the confirmation, leaving the settings popup open for further
        // edits.
        getFrameImpact().removePanel(getComponent().getMessageDeleteSegmentPopup());
    }

	@Override
	public CaptureAssistAnalysisContext createContext() {
		// The shared instance means the values persist between openings of the popup.
		return CaptureAssistAnalysisContext.getInstance();
	}

	@Override
	protected void preInitModel() {
	}	
	
	private void goToProcessing() {				
    	// Saves the settings first so the next reload of this data file restores them through
    	// entryRoutine.
    	DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAssistAnalysisPaNode().setValue(getContext().buildContextToSave());
		CaptureAssistApplicationPA applicationPA = CaptureAssistApplicationPA.build();
		
		// The model is refreshed before the selection is read so the ticks reflect the current
		// tree.
		getComponent().getDefectTree().getImpactTreeModel().refreshModel();
		List<CaptureAssistClassificationUtil.CaptureTypeClassification> captureTypeClassifications = new ArrayList<CaptureAssistClassificationUtil.CaptureTypeClassification>();
		IImpactSelectedItem items = getComponent().getDefectTree().getImpactTreeSelectedModel().getSelectedItemsNode().getValue();
		for(AImpactTreeNode impactTn : items.getSelectedTreeNodes()) {
    		// The cast requires every selected tree node to be a DefectTreeNode.
    		CaptureAssistClassificationUtil.DefectTreeNode defectTreeNode = (CaptureAssistClassificationUtil.DefectTreeNode)impactTn;
    		if(defectTreeNode.getCaptureTypeFamily()!=CaptureAssistClassificationUtil.CaptureTypeFamily.None) {
    			// Selected leaves outside family None each contribute their classification once,
    			// duplicates skipped.
    			if(defectTreeNode.isLeaf() && defectTreeNode.isSelected() && !captureTypeClassifications.contains(defectTreeNode.getCaptureTypeClassification())) {
    				captureTypeClassifications.add(defectTreeNode.getCaptureTypeClassification());
    			} 
				// A selected inner node with no classification of its own expands to the geometric
				// classifications of its family for the current chamfer, only when geometry
				// inclusion is checked.
				if(!defectTreeNode.isLeaf() && defectTreeNode.isSelected() && defectTreeNode.getCaptureTypeClassification()==null && getContext().getIncludeGeometryNode().getValue()) {
					List<CaptureAssistClassificationUtil.CaptureTypeClassification> list = CaptureAssistClassificationUtil.getClassifGeomFromFamily(defectTreeNode.getCaptureTypeFamily(),applicationPA.isChamferV());
					for(CaptureAssistClassificationUtil.CaptureTypeClassification cl : list) {
						if(!captureTypeClassifications.contains(cl)) {					
							captureTypeClassifications.add(cl);
						}						
					}
    			}
    		}
		}
		// PotentielDefect is appended after the loop whatever the selection, even when nothing is
		// ticked.
		captureTypeClassifications.add(CaptureAssistClassificationUtil.CaptureTypeClassification.PotentielDefect);
		// Processing receives the indication manager, the context's analysis input, the user
		// analysis input built from the popup, the gathered classifications and the filtered
		// display flag from the application properties.
		CaptureAssistProcessingPA assistProcessingPA = new CaptureAssistProcessingPA(getIndicationManager(), getContext().getAnalysisInputNode().getValue(), getContext().buildAnalysisInputUser(),captureTypeClassifications,getAppProperties().filteredGDisplay());
		assistProcessingPA.goToProcessing();			
	}	

	@EventTopicSubscriber(topic="Analysis_Segmentation_Action_Save_Settings")
    public void onRelectureSegActionSaveSettings(String topic, Object data){
		// The callback is set anew on each request and runs when the save popup chooses a path.
		getComponent().getSaveFileAASettingsPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.AA_SETTINGS);
		SaveFileAASettingsPopupPr pr = getComponent().getSaveFileAASettingsPopup().getPresenter();
		pr.setSaveCallBack(new ISaveCallBack() {

			@Override
			public void save(String filePath) {
				AssistAnalysisPa assistAnalysisPa = getContext().buildContextToSave();
				try {
					// Serializes a fresh snapshot of the context, built at save time rather than
					// when the popup opened.
					ModelImpactFileHelper.getSingleton().save(assistAnalysisPa, AssistAnalysisPa.class, new File(filePath));
				} catch (IOException exc) {		
					// A full disk shows the warning popup; any other IOException is rethrown
					// unchecked.
					if(!(exc instanceof FullDiskException)) {
						throw new RuntimeException(exc);
					} else {
				   		GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
					}
				}
			}
		});
		getFrameImpact().putPanel(getComponent().getSaveFileAASettingsPopup());
    }

	@EventTopicSubscriber(topic="Analysis_Segmentation_Action_Load_Settings")
    public void onRelectureSegActionLoadSettings(String topic, Object data){
		// Only shows the load popup; this presenter does not apply the loaded settings itself.
		getFrameImpact().putPanel(getComponent().getLoadContextPopup());
    }
}
