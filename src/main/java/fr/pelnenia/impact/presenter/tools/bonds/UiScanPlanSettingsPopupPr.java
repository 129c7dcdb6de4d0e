/*
 * Presenter for the scan plan settings popup. It builds its context on the scan plan settings node
 * of the layout acquisition, binds the popup's toggles, combos and fields to that context, and
 * drives their visibility and enabled state from computed Boolean nodes. Those nodes derive their
 * values from the model mode, the current salvo or transducer, and the part geometry. Each
 * computed node is created lazily on the first call to its getter and then cached in its field.
 * Some nodes chain: isMulti negates isMono, and angle visibility reads isTFMorATFM. The OK and
 * Cancel buttons publish topics that the subscriber methods handle by validating or cancelling and
 * then removing the panel.
 */
package fr.pelnenia.impact.presenter.tools.bonds;

import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.ScanPlanSettingsContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.tools.bonds.UiScanPlanSettingsPopup;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumAngleAnnotation;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ScanPlanSettings;
import fr.pelnenia.impact.uimodel.SensitivityMap;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConverter;
import fr.pelnenia.impact.util.SEETools;
import fr.pelnenia.impact.v3d.tools.V3DTools;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiScanPlanSettingsPopupPr extends ACVContextPresenter<UiScanPlanSettingsPopup, ScanPlanSettingsContext>
{

	/**************************************************************************************************************************/	/*                                                   INITIALIZATION                                                       */	/**************************************************************************************************************************/

	public UiScanPlanSettingsPopupPr(final UiScanPlanSettingsPopup component)
	{
		super(component);
	}

	@Override
	public ScanPlanSettingsContext createContext()
	{
		// The global context chain down to the scan plan settings node is resolved when this is
		// called, so those nodes must already exist; ScanPlanSettings.class is passed as the model
		// type of the context.
		return new ScanPlanSettingsContext(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getScanPlanSettingsNode(), ScanPlanSettings.class);
	}

	@Override
	protected void preInitModel()
	{
	}

	@Override
	protected void entryRoutine()
	{
		super.entryRoutine();
		// The context's entry runs after the base entry routine has finished.
		getContext().entry();
	}

	/** 
	 * Synchro
	 */
	@Override
	public void install()
	{
		// Base installation runs before any action or synchro below is registered.
		super.install();
		// These topic strings must match the @EventTopicSubscriber topics further down, otherwise
		// pressing OK or Cancel no longer closes the popup.
		addAction("_Scan_Plan_Settings_Popup_Validate", getComponent().getBtnOk());
		addAction("_Scan_Plan_Settings_Popup_Cancel", getComponent().getBtnCancel());
		// The visibility of the angle toggle follows a computed node, while its selection is bound
		// both ways to the context's display angle annotation node.
		addSynchro(getChbAngleAnnotationVisibilityNode().createUniSynchro(getComponent().getTglAngleAnnotation(), "visible"));
		addSynchro(getContext().getDisplayAngleAnnotationNode().createSynchro(getComponent().getTglAngleAnnotation(), "selectedItem"));
		addSynchro(getContext().getDisplayCuttingPlaneNode().createSynchro(getComponent().getTglInspectionPlan(), "selectedItem"));
		addSynchro(getVisibleDimensionNode().createUniSynchro(getComponent().getTglLengthAnnotation(), "visible"));
		addSynchro(getContext().getDisplayLengthAnnotationNode().createSynchro(getComponent().getTglLengthAnnotation(), "selectedItem"));
		addSynchro(getIsMultiNode().createUniSynchro(getComponent().getTglElemRefAnnotation(), "visible"));
		addSynchro(getContext().getDisplayElemRefAnnotationNode().createSynchro(getComponent().getTglElemRefAnnotation(), "selectedItem"));
		// The beam display label and the drop threshold combo are shown only when isMono is true.
		addSynchro(getIsMonoNode().createUniSynchro(getComponent().getLblBeamDisplay(), "visible"));
		addSynchro(getIsMonoNode().createUniSynchro(getComponent().getCbbDropTreshold(), "visible"));
		// This converter couples two context nodes: the stored threshold enum and the display beam
		// spread Boolean, which together decide what the combo shows.
		addSynchro(getContext().getEnumDbDropTresholdNode().createSynchro(getComponent().getCbbDropTreshold(), "selectedItem",
				new AConverterWithNullSource<EnumDbDropThreshold, EnumDbDropThreshold>()
				{
					@Override
					public EnumDbDropThreshold getValueIfSourceNull()
					{
						// With no stored threshold, the combo shows db_inf if beam spread is on
						// and db_none if it is off.
						if (getContext().getDisplayBeamSpreadNode().getValue())
						{
							return EnumDbDropThreshold.db_inf;	
						}
						else
						{
							return EnumDbDropThreshold.db_none;
						}
					}

					@Override
					public EnumDbDropThreshold convertForward(EnumDbDropThreshold source)
					{
						// When beam spread is off the combo shows db_none whatever threshold is
						// stored; for example, a stored db_6 with spread off displays as db_none.
						if (getContext().getDisplayBeamSpreadNode().getValue())
						{
							return source;
						}
						else
						{
							return EnumDbDropThreshold.db_none;
						}
					}

					@Override
					public EnumDbDropThreshold convertReverse(EnumDbDropThreshold target)
					{
						// The stored threshold is read before the switch so that it can be
						// returned unchanged when the user picks db_none.
						EnumDbDropThreshold threshold = getContext().getEnumDbDropTresholdNode().getValue();
						switch (target)
						{
						// Picking db_none turns beam spread off but keeps the previous threshold.
						// For example, with db_12 stored, selecting db_none sets spread to false,
						// and the node still holds db_12, which is shown again once spread is back
						// on.
						case db_none:
							getContext().getDisplayBeamSpreadNode().setValue(false);
							target = threshold;
							break;
						case db_3:
						case db_6:
						case db_12:
						case db_20:
						case db_inf:
							// Any real threshold turns beam spread on and is stored as chosen.
							getContext().getDisplayBeamSpreadNode().setValue(true);
							break;
						// Any other enum value is passed through without touching beam spread.
						default:
							break;
						}
						return target;
					}
				}));	


		//SENSITIVITY MAP
		addSynchro(getMapVisibleNode().createUniSynchro(getComponent(), "mapVisible"));
		addSynchro(getMapEnableNode().createUniSynchro(getComponent(), "mapEnable"));
		// The sensitivity map toggle is enabled only when chbMapEnableNode is true.
		addSynchro(getChbMapEnableNode().createUniSynchro(getComponent().getTglSensitivityMap(), "enabled"));
		// The toggle's selection is bound to the sensitivity map node through a ModelConverter
		// typed on SensitivityMap.
		addSynchro(getContext().getSensitivityMapNode().createSynchro(getComponent().getTglSensitivityMap(), "selectedItem", 
				new ModelConverter(SensitivityMap.class)));
		// The reflector type selector and the orientation field are bound to child nodes of the
		// sensitivity map node.
		addSynchro(getContext().getSensitivityMapNode().getReflectorTypeNode().createSynchro(getComponent().getReflectorTypeSelector(), "selectedItem"));	
		addSynchro(getContext().getSensitivityMapNode().getReflectorOrientationNode().createSynchro(getComponent().getFtfReflectorOrientation(), "value"));
	}
	
	private IRONode<Boolean> mapEnableNode;
	public IRONode<Boolean> getMapEnableNode()
	{
		if (mapEnableNode == null)
		{
			// Built once on the first call. The instance initializer registers the dependencies,
			// and every computed node in this presenter also calls addActivityUpdate(this).
			mapEnableNode = new AComputeNode<Boolean>(Boolean.class, this)
			{
				{
					addActivityUpdate(this);
					addDependency(getContext().getSensitivityMapNode());
					addDependency(getContext().getFtpNode().getModeNode());
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					// Three gates, checked in order: the mode must be Calibration_PosBal, a
					// sensitivity map must exist, and the current salvo must pass the TFM check.
					if (DefaultContext.getGlobalContext().getModelModeNode().getValue() != ModelMode.Calibration_PosBal)
					{
						return false;
					}
					else
					{
						if (getContext().getSensitivityMapNode().getValue() == null)
						{
							return false;
						}
						return SEETools.checkTfmMode(getContext().getCurrentSalvoNode().getValue()); 
					}
				}
			};
		}
		return mapEnableNode;
	}
	
	private IRONode<Boolean> mapVisibleNode;
	public IRONode<Boolean> getMapVisibleNode()
	{
		if (mapVisibleNode == null)
		{
			// Depends on the geometry, the outer cylinder orientation, the probe configuration,
			// the matrix decoupage and the FTP mode, so changing any of them recomputes the
			// visibility.
			mapVisibleNode = new AComputeNode<Boolean>(Boolean.class, this)
			{
				{
					addActivityUpdate(this);
					addDependency(getContext().getPieceParametriqueNode().getGeometrieNode());
					addDependency(getContext().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode().getOrientationNode());
					addDependency(getContext().getCurrentSalvoNode().getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode());
					addDependency(getContext().getCurrentSalvoNode().getTransducerEmissionNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode());
					addDependency(getContext().getCurrentSalvoNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getModeNode());
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					// Hidden when there is no current salvo; otherwise visible only if the
					// parametric part and the salvo are compatible.
					if (getContext().getCurrentSalvoNode().getValue() == null)
					{
						return false;
					}
					else
					{
						return SEETools.checkCompatibleMode(getContext().getPieceParametriqueNode().getValue(), getContext().getCurrentSalvoNode().getValue());
					}
				}
			};
		}
		return mapVisibleNode;
	}
	
	private IRONode<Boolean> chbMapEnableNode;
	public IRONode<Boolean> getChbMapEnableNode()
	{
		if (chbMapEnableNode == null)
		{
			chbMapEnableNode = new AComputeNode<Boolean>(Boolean.class, this)
			{
				{
					addActivityUpdate(this);
					addDependency(DefaultContext.getGlobalContext().getModelModeNode());
					addDependency(getContext().getSensitivityMapNode());
					addDependency(getContext().getCurrentSalvoNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getModeNode());
					
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					// Unlike mapEnableNode, this does not require a sensitivity map value. It
					// requires Calibration_PosBal mode, then the TFM check, then the compatibility
					// check, in that order.
					if (DefaultContext.getGlobalContext().getModelModeNode().getValue() != ModelMode.Calibration_PosBal)
					{
						return false;
					}
					else
					{
						if (!SEETools.checkTfmMode(getContext().getCurrentSalvoNode().getValue())) 
						{
							return false;
						}
						else
						{
							return SEETools.checkCompatibleMode(getContext().getPieceParametriqueNode().getValue(), getContext().getCurrentSalvoNode().getValue());
						}
					}
				}
			};
		}
		return chbMapEnableNode;
	}


	/**************************************************************************************************************************/	/*                                                       EVENT TOPIC                                                      */	/**************************************************************************************************************************/

	@EventTopicSubscriber(topic="_Scan_Plan_Settings_Popup_Validate")
	public void onBeamDisplayPopup_Validate(String topic, Object evt)
	{
		// Validation runs before the panel is removed, and the frame is revalidated afterwards so
		// the layout refreshes.
		onValidate();
		getFrameImpact().removePanel(getComponent());
		getFrameImpact().doRevalidate();
	}

	@EventTopicSubscriber(topic="_Scan_Plan_Settings_Popup_Cancel")
	public void onBeamDisplayPopup_Cancel(String topic, Object evt)
	{
		// Same closing sequence as validate, but it cancels instead.
		onCancel();
		getFrameImpact().removePanel(getComponent());
		getFrameImpact().doRevalidate();
	}

	/**************************************************************************************************************************/	/*                                                       VIEW / MODEL                                                     */	/**************************************************************************************************************************/
	private IRONode<Boolean> visibleDimensionNode;
	public IRONode<Boolean> getVisibleDimensionNode(){
		if(visibleDimensionNode == null){
			// The nozzle node and the model mode node are resolved from the global context once,
			// when this node is first built.
			final NozzleNode nozzleNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getNozzleNode();
			final IRONode<ModelMode> modelModeNode = DefaultContext.getGlobalContext().getModelModeNode();
			visibleDimensionNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependencies(nozzleNode,modelModeNode);
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					// True when there is no nozzle or the mode is Calibration_PosBal; for example,
					// a part with a nozzle in any other mode hides the length annotation toggle.
					return nozzleNode.getValue() == null|| modelModeNode.getValue() == ModelMode.Calibration_PosBal ;
				}
			};
		}
		return visibleDimensionNode;
		}

	private IRONode<Boolean> isTFMorATFM;
	public IRONode<Boolean> getIsTFMorATFMNode(){
		if (isTFMorATFM == null){
			// The current rafale node and the rafale at index 0 of the current transducer's list
			// are captured at creation, and their sweep and emission sweep nodes are registered as
			// dependencies.
			final RafaleNode currentRafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();
			final RafaleNode currentTransducerRafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getCurrentTransducerNode().getRafaleListNode().getNodeAt(Rafale.class, 0);
			isTFMorATFM = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(DefaultContext.getGlobalContext().getModelModeNode());
					addDependency(DefaultContext.getGlobalContext().getCurrentTransducerNode());
					addDependency(currentRafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
					addDependency(currentRafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getEmissionSweepNode());
					addDependency(currentTransducerRafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
					addDependency(currentTransducerRafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getEmissionSweepNode());
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					Rafale rafale;
					// In Reglage_Deplacement mode the transducer's first rafale is tested; in
					// every other mode the current rafale is.
					if (DefaultContext.getGlobalContext().getModelModeNode().getValue() == ModelMode.Reglage_Deplacement){
						rafale = currentTransducerRafaleNode.getValue();
					}
					else {
						rafale = currentRafaleNode.getValue();
					}
					// && binds tighter than ||, so this reads ATFM or (FTP and not PWI). An ATFM
					// sweep gives true even with PWI, while an FTP sweep with PWI gives false.
					return ImpactTools.isBalayageATFM(rafale) || ImpactTools.isBalayageFTP(rafale) && !ImpactTools.isPWI(rafale);
				}
			};
		}
		return isTFMorATFM;
	}

	/**
	 * Gets the visibility of the angle annotation checkbox
	 * @return Boolean to say if the checkbox is visible or not
	 */
	private IRONode<Boolean> visibleChbAngleNode;
	/**
	 * Visible only when the current transducer is not TOFD, the sweep is neither TFM nor ATFM, and
	 * the geometry is not a Cao2D5.
	 */
	private IRONode<Boolean> getChbAngleAnnotationVisibilityNode(){
		if (visibleChbAngleNode == null){
			 
			// The geometry node is taken from the context's impact node and captured once.
			final GeometrieNode geometrieNode = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			visibleChbAngleNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getContext().getCurrentTransducerNode());
					addDependency(getIsTFMorATFMNode());
					addDependency(getContext().getCurrentSalvoNode().getIsTofdNode());
					addDependency(geometrieNode);
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					boolean isTofd = ImpactTools.isTOFD(getContext().getCurrentTransducerNode().getValue());
						return  !isTofd && !getIsTFMorATFMNode().getValue()  && !(geometrieNode.getValue() instanceof Cao2D5);
				}
			};
		}
		return visibleChbAngleNode;
	}

	/**
	 * Gets the visibility of the angle combobox
	 * @return Boolean to say if the combobox is visible or not
	 */
private IRONode<Boolean> visibleCbbAngleNode;
	public IRONode<Boolean> getCbbAngleAnnotationVisibilityNode(){
		if (visibleCbbAngleNode == null){
			visibleCbbAngleNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getContext().getCurrentTransducerNode());
					addDependency(getIsTFMorATFMNode());
					addDependency(getIsMultiNode());
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					// Hidden with no current salvo; V3DTools is given both the parametric part and
					// the salvo only after that null check.
					if (getContext().getCurrentSalvoNode().getValue() == null) {
						return false;
					}

					EnumAngleAnnotation angleAnnotation = V3DTools.getAngleAnnotation(getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue(),getContext().getCurrentSalvoNode().getValue());
					// An ADVANCED angle annotation hides the combo before the transducer checks
					// are made.
					if(angleAnnotation == EnumAngleAnnotation.ADVANCED){
						return false;
					}
					boolean isTofd = ImpactTools.isTOFD(getContext().getCurrentTransducerNode().getValue());
					// Otherwise the combo is visible only for a multi-element setup that is
					// neither TOFD nor TFM/ATFM.
					return  !isTofd && getIsMultiNode().getValue()  && !getIsTFMorATFMNode().getValue();
				}
			};
		}
		return visibleCbbAngleNode;
	}
	
	/**
	 * Gets the visibility of the dropThreshold combobox
	 * @return Boolean to say if the combobox is visible or not
	 */
private IRONode<Boolean> isMonoNode;
	/**
	 * Drives the beam display label and the drop threshold combo. It picks its source from the
	 * model mode the same way getIsTFMorATFMNode does: the current transducer in
	 * Reglage_Deplacement mode, the current rafale otherwise.
	 */
	public IRONode<Boolean> getIsMonoNode(){
		if (isMonoNode == null){
			isMonoNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(DefaultContext.getGlobalContext().getModelModeNode());
					addDependency(DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getSondeNode().getDecoupageNode());
					addDependency(DefaultContext.getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode());
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					if (DefaultContext.getGlobalContext().getModelModeNode().getValue() == ModelMode.Reglage_Deplacement) {
						return ImpactTools.isMono(DefaultContext.getGlobalContext().getCurrentTransducerNode().getValue());
					}
					else {
						return ImpactTools.isMono(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue());
					}
				}
			};
		}
		return isMonoNode;
	}
	
	/**
	 * Gets the visibility of the ComputedRefElem combobox
	 * @return Boolean computed
	 */
	private IRONode<Boolean> isMultiNode;
	/**
	 * The negation of isMono and dependent on it, so the element reference toggle and the drop
	 * threshold combo are never visible at the same time.
	 */
	public IRONode<Boolean> getIsMultiNode() {
		if (isMultiNode == null){
			isMultiNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getIsMonoNode());
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					return !getIsMonoNode().getValue();
				}
			};
		}
		return isMultiNode;
	}
}
