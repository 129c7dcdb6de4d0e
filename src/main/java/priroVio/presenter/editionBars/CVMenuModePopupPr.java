/*
 * Shows a popup menu of edition modes and turns button clicks into changes of the application's
 * edition mode. install registers each button under a topic name, and the handler annotated with
 * the same topic calls setMode, setUTMode, setMotionMode or setIndicationMode. Three lazily built
 * compute nodes work out which modes the main popup and the UT and motion sub-popups offer, and
 * createUniSynchro links each node to that view's "availableModes" property. Choosing UTSettings,
 * Motion or Indication opens or closes a sub-popup, while a sub-menu choice sets the mode on the
 * matching edition-bar presenter and closes the popups.
 */
package priroVio.presenter.editionBars;

import static fr.pelnenia.impact.core.EditionMode.*;

import priroVio.gui.editionBars.CVMenuModePopup;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.inspection.CursorGrObjNodeContext;

import fr.pelnenia.impact.context.IndicationContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.editionBars.UiIndicationEditionBarPr;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LICFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class CVMenuModePopupPr extends ACVPresenter<CVMenuModePopup> {
	/**
	 * Cached compute nodes, null until their getter first runs (from install); each getter creates
	 * its node once and then returns the same instance.
	 */
	private IRONode<List<EditionMode>> availableEditionModeListNode;
	private IRONode<List<EditionMode>> utAvailableEditionModeListNode;
	private IRONode<List<EditionMode>> motionAvailableEditionModeListNode;
	
	public CVMenuModePopupPr(final CVMenuModePopup view) {
		super(view);
	}	
	@Override
	protected void preInitModel(){
	}
	@Override
	public void install() {
		super.install();
		// Each topic string here must stay equal to the topic of an @EventTopicSubscriber handler
		// below, because that string is the only link between a button and its handler.
		addAction("ModeUTSettings",getComponent().getButton(UTSettings));
		addAction("ModeSpecimen",getComponent().getButton(Specimen));
		addAction("ModeViewTools", getComponent().getButton(ViewTools));
		addAction("ModeCursor",getComponent().getButton(Cursor));
		addAction("ModeGate",getComponent().getButton(Gate));
		addAction("ModeSoftGate",getComponent().getButton(SoftGate));
		addAction("ModeTofdTools", getComponent().getButton(TofdTools));
		addAction("ModeIndication",getComponent().getButton(Indication));
		addAction("ModeAnalysis",getComponent().getButton(Analysis));
		addAction("ModeScan",getComponent().getButton(Scan));
		addAction("ModeMotion",getComponent().getButton(Motion));
		// The main popup's availableModes follows the node built in
		// getAvailableEditionModeListNode, which recomputes when any of its dependencies changes.
		addSynchro(getAvailableEditionModeListNode().createUniSynchro(getComponent(),"availableModes"));	
		// UT sub menu
		addAction("ModeUTPulser",getComponent().getUtSubMenuModePopup().getButton(UT_Pulser));		
		addAction("ModeUTReceiver",getComponent().getUtSubMenuModePopup().getButton(UT_Receiver));	
		addAction("ModeUTData",getComponent().getUtSubMenuModePopup().getButton(UT_Data));		
		// The UT sub-popup gets its own availability list, which is empty outside acquisition
		// mode.
		addSynchro(getUTSettingAvailableEditionModeListNode().createUniSynchro(getComponent().getUtSubMenuModePopup(),"availableModes"));			
		// Motion sub menu
		addAction("ModeArea",getComponent().getMotionSubMenuModePopup().getButton(AcquisitionArea));		
		addAction("ModeAnalysisArea",getComponent().getMotionSubMenuModePopup().getButton(AnalysisArea));	
		addAction("ModeAcquisitionOffset",getComponent().getMotionSubMenuModePopup().getButton(AcquisitionOffsets));		
		addAction("ModeAnalysisOffset",getComponent().getMotionSubMenuModePopup().getButton(AnalysisOffsets));		
		// The motion sub-popup is fed the acquisition pair or the analysis pair of modes,
		// depending on the model mode.
		addSynchro(getMotionAvailableEditionModeListNode().createUniSynchro(getComponent().getMotionSubMenuModePopup(),"availableModes"));	
		// Indication sub menu
		addAction("ModeIndicationCreation",getComponent().getIndicationSubMenuModePopup().getButton(Ind_Creation));		
		addAction("ModeIndicationAssessment",getComponent().getIndicationSubMenuModePopup().getButton(Ind_Assessment));
	}
	@EventTopicSubscriber(topic="ModeUTSettings")
	public final void onModeUTSettings(final String topic, final Object data) {
		setMode(UTSettings);
	}
	@EventTopicSubscriber(topic="ModeSpecimen")
	public final void onModeSpecimen(final String topic, final Object data) {
		setMode(Specimen);
	}
	@EventTopicSubscriber(topic="ModeViewTools")
	public final void onModeViewTools(final String topic, final Object data) {
		setMode(ViewTools);
	}
	@EventTopicSubscriber(topic="ModeCursor")
	public final void onModeCursor(final String topic, final Object data) {
		// Unlike the other handlers, this one does not go through setMode. It sets Cursor
		// directly, so no sub-popup is toggled and the popup is closed in every case.
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(Cursor);
		if(data!=null){
			// An Integer payload selects the current gate index. Any other non-null payload skips
			// that step but still invalidates the selected view node below.
			if(data instanceof Integer){
				getGlobalContext().getCurrentPorteIndexProperty().setValue((Integer) data);
			}
			getGlobalContext().getSelectedViewNode().invalidate();
		}
		getComponent().close();
	} 
	@EventTopicSubscriber(topic="ModeGate")
	public final void onModeGate(final String topic, final Object data) {
		((UiGateEditionBarPr) getFrameImpact().getUiGateEditionBar().getPresenter()).setSelecteGateKey();
		setMode(Gate);
	}
	@EventTopicSubscriber(topic="ModeSoftGate")
	public final void onModeSoftGate(final String topic, final Object data) {
		// Same order as for Gate: the soft gate bar's key is set first, then the mode changes.
		getUiSoftGateEditionBarPr().setSelectedGateKey();
		setMode(SoftGate);
	}	
	private UiSoftGateEditionBarPr getUiSoftGateEditionBarPr(){
		return (UiSoftGateEditionBarPr) getFrameImpact().getUiSoftGateEditionBar().getPresenter();
	}
	@EventTopicSubscriber(topic="ModeTofdTools")
	public final void onModeTofdTools(final String topic, final Object data) {
		setMode(TofdTools);
	} 
	@EventTopicSubscriber(topic="ModeAnalysis")
	public final void onModeAnalysis(final String topic, final Object data) {
		setMode(Analysis);
	}
	@EventTopicSubscriber(topic="ModeScan")
	public final void onModeScan(final String topic, final Object data) {
		setMode(Scan);
	}
	@EventTopicSubscriber(topic="ModeIndication")
	public final void onModeIndication(final String topic, final Object data) {
		setMode(Indication);
	}
	@EventTopicSubscriber(topic="ModeMotion")
	public final void onModeMotion(final String topic, final Object data) {
		setMode(Motion);
	} 
	/**
	 * ViewTools leaves the global edition mode unchanged and only publishes a display command.
	 * Every other mode is written to the global edition mode node. UTSettings, Motion and
	 * Indication then toggle their sub-popup, and every other mode closes the main popup.
	 */
	private void setMode(final EditionMode mode){
		EditionMode editionMode = DefaultContext.getGlobalContext().getEditionModeNode().getValue();
		UiSoftGateEditionBarPr softPr=getUiSoftGateEditionBarPr();

		if(mode == ViewTools){
			String commandGUI="Analysis_ViewToolsEdition_Display";
			// Logs the command name with the current time in milliseconds, then publishes it on
			// the event bus with null data.
			Logger.getLogger(null).info("COMMAND "+commandGUI+" TIME "+System.currentTimeMillis());
			EventBus.publish(commandGUI, null);
		}
		else{
			DefaultContext.getGlobalContext().getEditionModeNode().setValue(mode);
		}
		// Each of the three branches is a toggle. The first click resizes and shows the sub-popup
		// and disables the other buttons. A second click re-enables them and closes the sub-popup.
		// Example: clicking UTSettings twice opens and then closes the UT sub-menu, and the
		// edition mode stays UTSettings.
		if(mode == UTSettings || mode == Motion || mode == Indication){
			if( mode == UTSettings){
				if (!getComponent().getUtSubMenuModePopup().isShowing()) {
					getComponent().getUtSubMenuModePopup().updateSize();
					getFrameImpact().putPanel(getComponent().getUtSubMenuModePopup(), true, false);
					getComponent().enableOthers(UTSettings,false);
				} else {
					getComponent().enableOthers(UTSettings,true);
					getComponent().getUtSubMenuModePopup().close();
				}
				
			}
			else if( mode == Motion){
				if (!getComponent().getMotionSubMenuModePopup().isShowing()) {
					getComponent().getMotionSubMenuModePopup().updateSize();
					getFrameImpact().putPanel(getComponent().getMotionSubMenuModePopup(), true, false);
					getComponent().enableOthers(Motion,false);
				} else {
					getComponent().enableOthers(Motion,true);
					getComponent().getMotionSubMenuModePopup().close();
				}
			}
			else if( mode == Indication){
				if (!getComponent().getIndicationSubMenuModePopup().isShowing()) {
					getComponent().getIndicationSubMenuModePopup().updateSize();
					getFrameImpact().putPanel(getComponent().getIndicationSubMenuModePopup(), true, false);
					getComponent().enableOthers(Indication,false);
				} else {
					getComponent().enableOthers(Indication,true);
					getComponent().getIndicationSubMenuModePopup().close();
				}
			}
		}
		else{
			getComponent().close();
		}
	}

	private IRONode<List<EditionMode>> getAvailableEditionModeListNode(){
		if(availableEditionModeListNode==null){
			// Builds the list of modes offered in the main popup. The instance initializer
			// registers every node read in computePropertyValue, plus the license feature nodes,
			// so that a change in any of them triggers a recompute.
			availableEditionModeListNode=new AComputeNode<List<EditionMode>>(null, this) {
				{
					addDependency(DefaultContext.getGlobalContext().getCurrentRafaleNode());
					addDependency(DefaultContext.getGlobalContext().getSelectedViewNode());
					addDependency(CursorGrObjNodeContext.get().getSelectedSalvoCursorTypeSetNode());
					addDependency(DefaultContext.getGlobalContext().getModelModeNode());
					addDependency(DefaultContext.getGlobalContext().get3DAllPASelectedNode());

					addDependency(DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getEnregistrementPorteNumNode());
					addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Cursor));
					addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Gate));
					addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_TOFD));
					addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Offset));
					addDependency(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Specimen));
					addActivityUpdate(this);
				}
				@Override
				protected List<EditionMode> computePropertyValue() {
					// The list order is Cursor first, then the mode-specific entries, then
					// ViewTools last. Example: in acquisition with an FTP scan, no selected cursor
					// types and a 3D view, the result is [UTSettings, Scan, Motion].
					List<EditionMode> models=new ArrayList<>();
					Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
					
					// Cursor needs both its license feature and at least one selected salvo cursor
					// type.
					if( getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Cursor).getValue() && !CursorGrObjNodeContext.get().getSelectedSalvoCursorTypeSetNode().getValue().isEmpty() ) {
						models.add(Cursor);
					}
					
					// In relecture, Indication and Analysis are always offered. Specimen,
					// SoftGate, TofdTools and Motion each need their license feature, and the
					// first three also need a matching specimen shape, recording mode or TOFD
					// salvo. When the model mode is neither relecture nor acquisition, only Cursor
					// and ViewTools can appear.
					if(getGlobalContext().getModelModeNode().getValue().isRelecture()){
						Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
						if(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Specimen).getValue() && (ImpactTools.isSpecimenPlate(impact) || ImpactTools.isPieceCylindric(impact))){
							models.add(Specimen);
						}
						models.add(Indication);
						models.add(Analysis);
						// if gate editon bar license is valid and gate are only measured(not acquired)
						if(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Gate).getValue() 
								&& DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getRecordingModeNode().getValue() != EnumRecordingMode.GATE_PEAKS){
							models.add(SoftGate);	
						}	
						if(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_TOFD).getValue() && (ImpactTools.isTOFDMode(rafale))){
							models.add(TofdTools);
						}
						if(getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Offset).getValue()){
							models.add(Motion);
						}
					}else if(getGlobalContext().getModelModeNode().getValue().isAcquisition()){
						// Acquisition entries need no license. Gate is left out for FTP and ATFM
						// scans.
						models.add(UTSettings);
						models.add(Scan);
						if(!ImpactTools.isBalayageFTP(rafale) && !ImpactTools.isBalayageATFM(rafale)){
							models.add(Gate);	
						}
						models.add(Motion);
					}
					// ViewTools needs a selected view with view essentials whose scan type is not
					// 3D, and the all-PA 3D selection must be off. The null checks come before the
					// getScanType call so that an empty selection yields no ViewTools rather than
					// an exception.
					if(!getGlobalContext().get3DAllPASelectedNode().getValue()  && getGlobalContext().getSelectedViewNode().getValue()!=null &&  getGlobalContext().getSelectedViewNode().getValue().getViewEssentials()!=null && getGlobalContext().getSelectedViewNode().getValue().getViewEssentials().getScanType() !=EnumScanType.VIEW_3_D){
						models.add(ViewTools);
					}					
					return models;
				}

			};
		}
		return availableEditionModeListNode;
	}
	
	private IRONode<List<EditionMode>> getUTSettingAvailableEditionModeListNode() {
		if(utAvailableEditionModeListNode==null){
			// UT sub-menu list, recomputed when the current salvo or the model mode changes.
			// Example: in acquisition with an ATFM salvo, the result is [UT_Pulser, UT_Receiver].
			utAvailableEditionModeListNode=new AComputeNode<List<EditionMode>>(null, this) {
				{
					addActivityUpdate(this);
					addDependencies(new INodeBinding[] {getGlobalContext().getCurrentRafaleNode()});
					addDependencies(new INodeBinding[] {getGlobalContext().getModelModeNode()});
				}
				@Override
				protected List<EditionMode> computePropertyValue() {
					List<EditionMode> models=new ArrayList<>();
					if(getGlobalContext().getModelModeNode().getValue().isAcquisition()){
						models.add(UT_Pulser);
						models.add(UT_Receiver);
						models.add(UT_Data);
						Rafale salvo = getGlobalContext().getCurrentRafaleNode().getValue();
						if(ImpactTools.isBalayageFTP(salvo) || ImpactTools.isBalayageATFM(salvo)){ // Hide the data tab for FTP and ATFM scans
							models.remove(UT_Data);
						}
					}
					return models;
				}
			};
		}
		return utAvailableEditionModeListNode;
	}	

	@EventTopicSubscriber(topic="ModeUTPulser")
	public final void onModeUTPulser(final String topic, final Object data) {
			setUTMode(UT_Pulser);
	}
	@EventTopicSubscriber(topic="ModeUTReceiver")
	public final void onModeUTReceiver(final String topic, final Object data) {
			setUTMode(UT_Receiver);
	}
	@EventTopicSubscriber(topic="ModeUTData")
	public final void onModeUTData(final String topic, final Object data) {
			setUTMode(UT_Data);
	}
	/**
	 * Does nothing when the view is null. The mode is written to the UT edition bar presenter's
	 * current mode node, not to the global context. Any mode other than the three UT ones throws
	 * UnsupportedOperationException before any popup is closed.
	 */
	private void setUTMode(final EditionMode mode){
		if(getComponent() != null){
			switch(mode){
			case UT_Pulser:
				getUiUTEditionBarPr().getCurrentModeNode().setValue(UT_Pulser);
				break;
			case UT_Receiver:
				getUiUTEditionBarPr().getCurrentModeNode().setValue(UT_Receiver);
				break;
			case UT_Data:
				getUiUTEditionBarPr().getCurrentModeNode().setValue(UT_Data);
				break;
			default:
				throw new UnsupportedOperationException();
				
			}			
			// The main popup is closed first, then the UT sub-popup.
			getComponent().close();
			getComponent().getUtSubMenuModePopup().close();
		}
	}
	/**
	 * The cast throws ClassCastException if the UT bar's presenter is of another type.
	 */
	private UiUTEditionBarPr getUiUTEditionBarPr(){
		return (UiUTEditionBarPr) getFrameImpact().getUiUTEditionBar().getPresenter();
	}	
	private IRONode<List<EditionMode>> getMotionAvailableEditionModeListNode() {
		if (motionAvailableEditionModeListNode == null) {
			// Depends only on the model mode. Acquisition is tested before relecture, and any
			// other mode yields an empty list.
			motionAvailableEditionModeListNode = new AComputeNode<List<EditionMode>>(null, this) {
				{
					addActivityUpdate(this);
					addDependencies(new INodeBinding[]{getGlobalContext().getModelModeNode()});
				}
				@Override
				protected List<EditionMode> computePropertyValue() {
					List<EditionMode> models=new ArrayList<>();
					ModelMode modelMode = getGlobalContext().getModelModeNode().getValue();
					if(modelMode.isAcquisition()){
						models.add(AcquisitionArea);
						models.add(AcquisitionOffsets);
					}
					else if(modelMode.isRelecture()){
						models.add(AnalysisArea);
						models.add(AnalysisOffsets);
					}
					return models;
				}
			};
		}
		return motionAvailableEditionModeListNode;
		
	}
	
	
	/**
	 * The topic "ModeArea" maps to AcquisitionArea and must match the string registered for that
	 * button in install.
	 */
	@EventTopicSubscriber(topic="ModeArea")
	public final void onModeAcquistionArea(final String topic, final Object data) {
			setMotionMode(AcquisitionArea);
	}
	@EventTopicSubscriber(topic="ModeAnalysisArea")
	public final void onModeAnalysisArea(final String topic, final Object data) {
			setMotionMode(AnalysisArea);
	}
	@EventTopicSubscriber(topic="ModeAcquisitionOffset")
	public final void onModeAcquisitionOffsets(final String topic, final Object data) {
			setMotionMode(AcquisitionOffsets);
	}
	@EventTopicSubscriber(topic="ModeAnalysisOffset")
	public final void onModeAnalysisOffsets(final String topic, final Object data) {
			setMotionMode(AnalysisOffsets);
	}
	/**
	 * Mirrors setUTMode for the motion bar presenter: a null view makes this a no-op, and an
	 * unexpected mode throws. On success it closes the main popup and both the motion and
	 * indication sub-popups.
	 */
	private void setMotionMode(final EditionMode mode){
		if(getComponent() != null){
			switch(mode){
			case AcquisitionArea:
				getUiMotionEditionBarPr().getCurrentModeNode().setValue(AcquisitionArea);
				break;
			case AcquisitionOffsets:
				getUiMotionEditionBarPr().getCurrentModeNode().setValue(AcquisitionOffsets);
				break;
			case AnalysisArea:
				getUiMotionEditionBarPr().getCurrentModeNode().setValue(AnalysisArea);
				break;
			case AnalysisOffsets:
				getUiMotionEditionBarPr().getCurrentModeNode().setValue(AnalysisOffsets);
				break;
			default:
				throw new UnsupportedOperationException();
				
			}			
			getComponent().close();
			getComponent().getMotionSubMenuModePopup().close();
			getComponent().getIndicationSubMenuModePopup().close();
		}
	}	
	/**
	 * The cast throws ClassCastException if the motion bar's presenter is of another type.
	 */
	private UiMotionEditionBarPr getUiMotionEditionBarPr(){
		return (UiMotionEditionBarPr) getFrameImpact().getUiMotionEditionBar().getPresenter();
	}
	@EventTopicSubscriber(topic="ModeIndicationCreation")
	public final void onModeIndicationCreation(final String topic, final Object data) {
		setIndicationMode(Ind_Creation);
	}
	@EventTopicSubscriber(topic="ModeIndicationAssessment")
	public final void onModeIndicationAssessment(final String topic, final Object data) {
		setIndicationMode(Ind_Assessment);
	}
	/**
	 * Writes to the indication edition bar presenter's own context edition mode node, not to the
	 * global one. It closes the same three popups as setMotionMode.
	 */
	private void setIndicationMode(final EditionMode mode){
		if(getComponent() != null){
			switch(mode){
			case Ind_Creation:
				getUiIndicationEditionBarPr().getContext().getEditionModeNode().setValue(Ind_Creation);
				break;
			case Ind_Assessment:
				getUiIndicationEditionBarPr().getContext().getEditionModeNode().setValue(Ind_Assessment);
				break;
			default:
				throw new UnsupportedOperationException();
				
			}			
			getComponent().close();
			getComponent().getMotionSubMenuModePopup().close();
			getComponent().getIndicationSubMenuModePopup().close();
		}
	}	
	/**
	 * The cast throws ClassCastException if the indication bar's presenter is of another type.
	 */
	private UiIndicationEditionBarPr getUiIndicationEditionBarPr(){
		return (UiIndicationEditionBarPr) getFrameImpact().getUiIndicationEditionBar().getPresenter();
	}
	
	
}
