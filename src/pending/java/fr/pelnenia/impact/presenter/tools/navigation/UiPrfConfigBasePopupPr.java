/*
 * Drives a popup where the user edits the PRF of each salvo, working on a detached copy of the
 * salvo list rather than the live calibration model. preEntryRoutine decides whether only the
 * current salvo is edited (mono) or all of them, and preInitModel reads that flag to fill the
 * copy, select an index and attach a listener that pushes PRF edits to the application's
 * acquisition information. Per-salvo PRF nodes wrap the copy's values with min/max limits. A node
 * switched by the selected index feeds the kHz field, the license check and the validators.
 * Computed label nodes show PRF limits and scan speed figures. onValidate writes the copy back to
 * the live model and onCancel drops it; both close the panel through end.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANodeListNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeListNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.EnumPrfCalculationModeNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.core.node.model.PrfLicenseValidatorNode;
import fr.pelnenia.impact.core.node.model.PrfNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.TrajectoryTimeAxisNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.gui.tools.navigation.UiPrfConfigBasePopup;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.controle.acquisition.information.SalvoInformationNode;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMmPerSecondUnitConverter;
import fr.pelnenia.impact.presenter.tools.APresenter;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.DynamicSelectOneButton;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.MotionTrigger;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.m2m.hal.ISalvoAcquisitionInformation;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.text.DecimalFormat;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.jdesktop.beansbinding.Converter;

/**
 * Presenter generic over the popup component type so subclasses can bind extra widgets while
 * reusing all the PRF bindings set up in install.
 */
public class UiPrfConfigBasePopupPr<C extends UiPrfConfigBasePopup> extends APresenter<C> {
	
	/**
	 * Resolution handed to the kHz view of the selected PRF in getPrfKHzNode; it applies to the
	 * converted value shown in the field.
	 */
	private static final double Resolution = 0.01;
	/**
	 * Shared localized format with at most two decimals, used by every label built here; for
	 * example 1234.567 is shown as 1234.57 with the locale's separator.
	 */
	private static final DecimalFormat formatter2 = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");
	
	/**
	 * Mode that every SwitchedRONode in this class keys on, so the PRF min and max shown follow
	 * it; subclasses change it through setCurrentMode before the popup opens.
	 */
	protected final INode<ModelMode> currentModeNode = NodeFactory.getInstance().createExternalNode(ModelMode.Acquisition_Enregistrement);
	
	/**
	 * Detached copy of the salvos being edited, filled in preInitModel; it has no parent, so edits
	 * stay local until onValidate.
	 */
	private RafalesNode rafalesNode;
	private RafaleNode rafaleNode;
	/**
	 * Index of the selected salvo inside the copy; it drives rafaleNode, prfNode and prfMaxNode.
	 */
	private INode<Integer> rafaleIndexNode;	
	/**
	 * True when only the current salvo is edited; the copy then holds that one salvo at index 0.
	 */
	private INode<Boolean> isMonoSalvoNode;
	private SwitchedRONode<ModelMode, Double> switchedPrfMinNode;

	private IMultiValidatorNode validatorNode;
	private INodeListNode<INumberNode<Double>, Double> prfListNode;
	private INodeListNode<IRONode<Double>, Double> prfMaxListNode;
	private IRONode<Double> prfMaxNode;
	private INumberNode<Double> prfNode;
	private INumberNode<Double> prfKHzNode;

	private IRONode<ILocalizedString> lblPrfMinInfoNode;
	private IRONode<ILocalizedString> lblPrfMaxInfoNode;
	private IRONode<ILocalizedString> tcgPrfInfoNode;
	private IRONode<Boolean> visibleTcgPrfInfoNode;
	private PrfLicenseValidatorNode prfLicenseValidatorNode;
	private IRONode<String> mechanicalSpeedMaxLabelNode;
	private IRONode<String> refreshRateMaxLabelNode;
	private IRONode<String> maxSpeedPerScanStepLabelNode;
	private AMultiInvalidationTrigger maxScanSpeedVisibleTrigger;
	
	/**
	 * Kept in a field so that the instance added in preInitModel is the same one removed in
	 * leaveRoutine.
	 */
	private ChangeListener<Double> prfChangeListener;
	
	public UiPrfConfigBasePopupPr(IGlobalContext context, C component) {
		super(context, component);
	}

	
	/**
	 * Lazily creates the listener that, on any change of the selected PRF, rebuilds a PRF array
	 * sized by the live salvo list and hands it to the application.
	 */
	private ChangeListener<Double> getPrfChangeListener() {
		if(prfChangeListener == null) {
			prfChangeListener = new ChangeListener<Double>() {
				@Override
				public void changed(ObservableValue<? extends Double> observable, Double oldValue, Double newValue) {
					ListPropertyNode<Rafale> listRafaleNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
					int size = listRafaleNode.getSizeNode().getValue();
					double[] prf = new double[size];
					// In multi-salvo mode the copy is a clone of the live list, so element i of
					// the PRF list matches live salvo i.
					if(!getIsMonoSalvoNode().getValue()) {
						for(int i=0; i<size; i++) {
							prf[i] = getPrfListNode().getNodeAt(Double.class, i).getValue();
						}
					} else {
						// In mono mode only the live current salvo's slot takes the edited value,
						// which sits at index 0 of the copy; every other slot keeps the live
						// model's PRF.
						int rafaleIndex = ImpactModelUtilities.getIndexRafale(getCurrentRafaleNode().getValue(), listRafaleNode.getValue());
						for(int i=0; i<size; i++) {
							if(i==rafaleIndex) {
								prf[i] = getPrfListNode().getNodeAt(Double.class, 0).getValue();
							} else {								
								prf[i] = ((RafaleNode)listRafaleNode.getNodeAt(Rafale.class, i)).getRafaleParamAcqNode().getPRFNode().getValue();
							}
						}
					}
					getApplication().updateAcquisitionInformationWithPrf(prf);
				}
			};
		}
		return prfChangeListener;
	}
	
	/**
	 * Built once on first use; subclasses add their own checks through buildValidatorNode.
	 */
	private IMultiValidatorNode getValidatorNode() {
	    if (validatorNode == null) {
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			buildValidatorNode(validatorNode);
		}
		return validatorNode;
	}

	/**
	 * Adds one validator per possible salvo up to the configured maximum, not only up to the
	 * copy's current size, so the Valider button reflects every PRF node.
	 */
	protected void buildValidatorNode(IMultiValidatorNode multiValidatorNode) {
		for(int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
			multiValidatorNode.addValidatorNode(getPrfListNode().getNodeAt(Double.class, salvoId).getValidatorNode());
		}
	}
	
	/**
	 * License check applied to the PRF of the selected salvo; its result drives the field's
	 * license state and the no-license label.
	 */
	private PrfLicenseValidatorNode getPrfLicenseValidatorNode() {
		if(prfLicenseValidatorNode == null) {
			prfLicenseValidatorNode = new PrfLicenseValidatorNode(getPrfNode(), this);
		}
		return prfLicenseValidatorNode;
	}
		
	@Override
	protected void preEntryRoutine() {
		// Refreshes the acquisition information for the current mode first, so the salvo count
		// used to decide mono mode is current; preInitModel relies on this flag being set.
		ModelMode currentMode = currentModeNode.getValue();
		UiNavigationParametersPr.updateAcquisitionInformation(currentMode);
		boolean isMonoSalvo = UiNavigationParametersPr.isMonoSalvo(UiNavigationParametersPr.getAcquisitionInformationNode(currentMode).getSalvoCountNode().getValue(), currentMode);
		getIsMonoSalvoNode().setValue(isMonoSalvo);
	}
	
	@Override
	protected void entryRoutine() {
		// Salvo buttons are labelled on entry because their names depend on the mono flag and the
		// copy built in preInitModel.
		super.entryRoutine();
		updateSalvoSelectorButtons();
	}

	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		// Detaches the listener attached in preInitModel, so PRF changes after the popup closes no
		// longer update acquisition information.
		getPrfNode().removeListener(getPrfChangeListener());
	}
	
	@Override
	public void install() {
		super.install();
		// The number of visible salvo buttons follows the size of the copy, which is one in mono
		// mode.
		addSynchro(getRafalesNode().getListRafaleNode().getSizeNode().createUniSynchro(getComponent().getSelectSalvo(), "nbVisibleButtons"));
		getComponent().getFtfPrf().setModifyOnAdjusting(false);
		
		// Binds the field to the kHz view; any value typed back by the user also sets the selected
		// salvo's calculation mode to MANUAL and passes the value through unchanged.
		addSynchro(getPrfKHzNode().createSynchro(getComponent().getFtfPrf(), "value", new Converter<Double, Double>() {
			@Override
			public Double convertForward(Double value) {
				return value;
			}
			@Override
			public Double convertReverse(Double value) {
				getRafaleNode().getRafaleParamAcqNode().getPrfCalculationModeNode().setValue(EnumPrfCalculationMode.MANUAL);
				return value;
			}
		}));
		
		EnumPrfCalculationModeNode prfCalculationModeNode = getRafaleNode().getRafaleParamAcqNode().getPrfCalculationModeNode();
		// The bulb button is selected exactly when the selected salvo's PRF calculation mode is
		// AUTO; toggling it writes AUTO or MANUAL back.
		addSynchro(prfCalculationModeNode.createSynchro(getComponent().getBtnPrfBulb(), "selected", new Converter<EnumPrfCalculationMode, Boolean>() {
			@Override
			public Boolean convertForward(EnumPrfCalculationMode mode) {
				if (mode == EnumPrfCalculationMode.AUTO) return true;
				else return false;
			}
			@Override
			public EnumPrfCalculationMode convertReverse(Boolean isAuto) {
				if (isAuto) return EnumPrfCalculationMode.AUTO;
				else return EnumPrfCalculationMode.MANUAL;
			}
		}));
        
		// Selecting a button writes its index, which switches prfNode, rafaleNode and prfMaxNode
		// to that salvo.
		addSynchro(getRafaleIndexNode().createSynchro(getComponent().getSelectSalvo(), "selectedItem"));
		// Each salvo button gets its own validator over that salvo's PRF node, so an invalid PRF
		// shows on its button even when it is not selected.
		for(int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
			IMultiValidatorNode salvoValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();  
			buildSalvoValidatorNode(salvoValidatorNode, salvoId);
			addSynchro(salvoValidatorNode.createUniSynchro(getComponent().getSelectSalvo().getButtonAt(salvoId), "validMode"));
		}
		addSynchro(getPrfLicenseValidatorNode().createUniSynchro(getComponent().getFtfPrf(), "licenseAvailable"));
		// The no-license label uses the inverted license result, so it is visible only when the
		// license check fails.
		addSynchro(getPrfLicenseValidatorNode().createUniSynchro(getComponent().getLblPrfNoLicense(), "visible", ForwardBooleanInvertionConverter.INSTANCE));
		// Both the enabled state and the valid look of the Valider button come from the combined
		// validator over all salvos.
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnValider(), "enabled"));
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnValider(), "validMode"));
		
		addSynchro(getLblPrfMinInfoNode().createUniSynchro(getComponent().getLblPrfMinInfo(), "localizedString"));
		addSynchro(getLblPrfMaxInfoNode().createUniSynchro(getComponent().getLblPrfMaxInfo(), "localizedString"));
		addSynchro(getTcgPrfInfoNode().createUniSynchro(getComponent().getLblTcgPrfInfo(), "localizedString"));
		addSynchro(getVisibleTcgPrfInfoNode().createUniSynchro(getComponent().getLblTcgPrfInfo(), "visible"));

		// Field format for the PRF, switched by distance unit with two decimals for the kHz value.
		SwitchedNode<EnumUnit, DecimalFormat> decimalFormatNode = getContext().getPreferencesNode().getDecimalFormatNode(2, 2);
		addSynchro(decimalFormatNode.createSynchro(getComponent().getFtfPrf(), "decimalFormat"));
		
		EnumUnitNode distanceUnitNode = getContext().getPreferencesNode().getDistanceUnitNode();

		addSynchro(getMechanicalSpeedMaxLabelNode().createUniSynchro(getComponent().getFtfScanSpeedMax(), "text"));
		addSynchro(distanceUnitNode.createUniSynchro(getComponent().getLblUnitScanSpeedMax(), "value", SpeedMmPerSecondUnitConverter.get()));
		addSynchro(getRefreshRateMaxLabelNode().createUniSynchro(getComponent().getFtfRefreshRateMax(), "text"));

		addSynchro(getMaxSpeedPerScanStepLabelNode().createUniSynchro(getComponent().getLblMaxSpeedPerScanStep(), "text"));

		// Registered for activity updates and then invalidated at once, so the panel visibility is
		// set at install instead of waiting for the first dependency change.
		addActivityUpdate(getMaxScanSpeedVisibleTrigger());
		getMaxScanSpeedVisibleTrigger().invalidate();
	}

	/**
	 * Hook for subclasses to add checks to one salvo's button validator; by default it holds only
	 * that salvo's PRF validator.
	 */
	protected void buildSalvoValidatorNode(IMultiValidatorNode multiValidatorNode, int salvoId) {
		multiValidatorNode.addValidatorNode(getPrfListNode().getNodeAt(Double.class, salvoId).getValidatorNode());
	}
	
	/**
	 * end runs first and closes the panel; then in multi-salvo mode the whole copied list replaces
	 * the live salvos, while in mono mode only the current live salvo takes the single edited
	 * salvo's value.
	 */
	protected void onValidate() {
		 end();
		 boolean isMonoSalvo = getIsMonoSalvoNode().getValue();
		 if(!isMonoSalvo) {
			 RafalesNode rafalesNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode();
			 rafalesNode.setValue(getRafalesNode().getValue());
		 } else {
			 getCurrentRafaleNode().setValue(getRafaleNode().getValue());
		 }
	}

	/**
	 * Nothing is written back, so all edits held in the detached copy are dropped.
	 */
	protected void onCancel() {
		 end();
	}
	
	/**
	 * Removes the popup panel and refreshes acquisition information for the current mode; shared
	 * by validate and cancel.
	 */
	protected void end() {
		getFrameImpact().removePanel(getComponent());
		UiNavigationParametersPr.updateAcquisitionInformation(currentModeNode.getValue());
	}
	
	
	
	
	/**
	 * Builds the maximum mechanical speed label. An explicit false for law validity gives the
	 * not-available text (null counts as valid); otherwise the converted speed is formatted, or
	 * not-available when NaN. Its dependencies are the speed, the validity and the distance unit.
	 */
	private IRONode<String> getMechanicalSpeedMaxLabelNode() {
		if(mechanicalSpeedMaxLabelNode == null) {
			IRONode<Double> mechanicalSpeedMaxNode = getContext().getAcquisitionInformationNode().getMechanicalSpeedMaxNode();
			IRONode<Boolean> lawsValidityNode = getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode();
			EnumUnitNode distanceUnitNode = getContext().getPreferencesNode().getDistanceUnitNode();
			mechanicalSpeedMaxLabelNode = new AComputeNode<String>(String.class, this, mechanicalSpeedMaxNode, lawsValidityNode, distanceUnitNode) {
				{
					// Instance initializer registers the node for activity updates, as the other
					// computed nodes here do.
					addActivityUpdate(this);
				}
				
				@Override
				protected String computePropertyValue() {
					String label;
					Boolean lawsValidity = lawsValidityNode.getValue();
					if(lawsValidity!=null && !lawsValidity) {
						label = ResourceService.getDefault().getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE);
					} else {
						double mechanicalSpeedMax = SpeedMeterInchConverter.get().convertForward(mechanicalSpeedMaxNode.getValue());
						if(distanceUnitNode.getValue()  == EnumUnit.INCH) {
							// In inch mode the converted speed is scaled by 1000 before
							// formatting.
							mechanicalSpeedMax = mechanicalSpeedMax *1000;
						}
						label =  Double.isNaN(mechanicalSpeedMax) ? ResourceService.getDefault().getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE) : formatter2.format(mechanicalSpeedMax);
					}
					return label;
				}
			};
		}
		return mechanicalSpeedMaxLabelNode;
	}

	/**
	 * Builds the maximum refresh rate label from getSpeedKHz times 1000. It shows not-available
	 * when the laws are explicitly invalid or the result is NaN or infinite. It lists the same
	 * nodes that getSpeedKHz reads as dependencies, so it is recomputed when any of them changes.
	 */
	private IRONode<String> getRefreshRateMaxLabelNode() {
		if(refreshRateMaxLabelNode == null) {
			IRONode<Double> processTriggerDurationNode = getContext().getAcquisitionInformationNode().getProcessTriggerDurationNode();
			IRONode<Double> processTriggerDurationFromPRFNode = getContext().getAcquisitionInformationNode().getProcessTriggerDurationFromPRFNode();
			IRONode<Boolean> lawsValidityNode = getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode();
			DoublePropertyNode timeStepNode = getContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode().getStepNode();
			refreshRateMaxLabelNode = new AComputeNode<String>(String.class, this, timeStepNode, processTriggerDurationNode, processTriggerDurationFromPRFNode, lawsValidityNode) {
				{
					addActivityUpdate(this);
				}
				
				@Override
				protected String computePropertyValue() {
					String label;
					Boolean lawsValidity = lawsValidityNode.getValue();
					if(lawsValidity!=null && !lawsValidity) {
						label = ResourceService.getDefault().getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE);
					} else {
						double speedKHz = getSpeedKHz();
						if(!Double.isNaN(speedKHz) && !Double.isInfinite(speedKHz)) {
							label =  formatter2.format(speedKHz*1000);
						} else {
							label = ResourceService.getDefault().getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE);
						}
					}
					return label;
				}
			};
		}
		return refreshRateMaxLabelNode;
	}

	/**
	 * Rate as 1000 divided by a period. The period is the larger trigger duration, raised to the
	 * time step times 1e6 when a time step is set and is larger. Example: step 0.0005 gives 500;
	 * durations 200 and 300 give 300; the period is 500 and the result 2.0. Without a step the
	 * result is 1000/300, about 3.33. If both durations are zero and there is no step, the result
	 * is infinite, which the labels show as not-available.
	 */
	private double getSpeedKHz() {
		double processTriggerDuration = getContext().getAcquisitionInformationNode().getProcessTriggerDurationNode().getValue();
		double processTriggerDurationFromPRF = getContext().getAcquisitionInformationNode().getProcessTriggerDurationFromPRFNode().getValue();
		Boolean lawsValidity = getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode().getValue();
		Double timeStep = getContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode().getStepNode().getValue();
		double speed;
		// Explicitly invalid laws give NaN, which every caller turns into the not-available text.
		if(lawsValidity!=null && !lawsValidity) {
			speed = Double.NaN;
		} else if(timeStep != null) {
			double triggerDurationMin = Math.max(processTriggerDurationFromPRF, processTriggerDuration);
			speed = 1000.0/(timeStep*1e6d < triggerDurationMin ? triggerDurationMin : timeStep*1e6d);
		} else {
			speed =  1000.0/Math.max(processTriggerDurationFromPRF, processTriggerDuration);
		}
		return speed;
	}

	/**
	 * Builds the max speed per scan step sentence from a bundle format with three arguments: the
	 * distance unit, the speed and the speed unit. Depending on the refresh rate label makes it
	 * recompute along with it, although the speed itself is read again through getSpeedKHz.
	 */
	private IRONode<String> getMaxSpeedPerScanStepLabelNode() {
		if(maxSpeedPerScanStepLabelNode== null) {
			EnumUnitNode distanceUnitNode = getContext().getPreferencesNode().getDistanceUnitNode();
			IRONode<String> refreshRateMaxLabelNode = getRefreshRateMaxLabelNode();
			maxSpeedPerScanStepLabelNode = new AComputeNode<String>(String.class, this, distanceUnitNode, refreshRateMaxLabelNode) {
				{
					addActivityUpdate(this);
				}
				
				@Override
				protected String computePropertyValue() {
					String format = ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Configuration.Summary.LBL_MAX_SPEED_PER_SCAN_STEP);
					EnumUnit distanceUnit = distanceUnitNode.getValue();
					double speedHz = getSpeedKHz()*1000;
					String speed; 
					if(!Double.isNaN(speedHz) && !Double.isInfinite(speedHz)) {
						speed =  formatter2.format(speedHz);
						// Inch mode swaps in a different format and shows the converted value with
						// up to three decimals instead of the raw Hz figure.
						if(distanceUnit == EnumUnit.INCH) {
							format =  ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Configuration.Summary.LBL_MAX_SPEED_PER_SCAN_STEP_INCH);
							double speedValue = SpeedMmPerSecondUnitConverter.get().convertForward(distanceUnit, speedHz);
							DecimalFormat formatInch = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.###");
							speed = formatInch.format(speedValue);
						}
					} else {
						// When the rate is NaN or infinite the default format is kept and the
						// speed slot shows the not-available text.
						speed = ResourceService.getDefault().getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE);
					}
					return String.format(format, UnitStringUtilities.createLocalizedUnit(distanceUnit).getValue(),
							speed, 
							UnitStringUtilities.createLocalizedUnit(SpeedMmPerSecondUnitConverter.get().convertForward(distanceUnit)).getValue());
				}
			};
		}
		return maxSpeedPerScanStepLabelNode;
	}

	/**
	 * Exactly one of the two panels is visible. The max scan speed panel shows when the first axis
	 * has no time axis value, the trigger type is Axis and the motion state validates; otherwise
	 * the max refresh rate panel shows.
	 */
	private AMultiInvalidationTrigger getMaxScanSpeedVisibleTrigger() {
		if(maxScanSpeedVisibleTrigger == null) {
			ImpactNode impactNode = getContext().getImpactNode();		
			TrajectoryTimeAxisNode firstTimeAxisNode = impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode();
			PropertyTypeNode<MotionTriggerNode.TriggerType,MotionTrigger> triggerTypeNode = impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getTriggerNode().getTypeNode();
			IRONode<Boolean> motionValidatorNode = impactNode.getReglageNode().getMotionNode().getEtatNode().getValidatorNode();

			maxScanSpeedVisibleTrigger = new AMultiInvalidationTrigger() {

				@Override
				protected void invalidated() {
					boolean visible = firstTimeAxisNode.getValue() == null && triggerTypeNode.getValue() == MotionTriggerNode.TriggerType.Axis && motionValidatorNode.getValue();
					getComponent().getMaxScanSpeedPanel().setVisible(visible);
					getComponent().getMaxRefreshRatePanel().setVisible(!visible);
				}
			};
			maxScanSpeedVisibleTrigger.addDependencies(firstTimeAxisNode, motionValidatorNode, triggerTypeNode);
		}
		return maxScanSpeedVisibleTrigger;
	}
	
	/**
	 * Lazily creates the PRF minimum switched by the current mode; subclasses can change the
	 * per-mode sources in buildPrfMinNode.
	 */
	private SwitchedRONode<ModelMode, Double> getPrfMinNode() {
		if(switchedPrfMinNode == null) {
			switchedPrfMinNode = new SwitchedRONode<>(Double.class, currentModeNode, this);
			buildPrfMinNode(switchedPrfMinNode);
		}
		return switchedPrfMinNode;
	}

	/**
	 * The calibration modes listed use the platform PRF minimum, read once here, so it does not
	 * follow later changes. Every other mode uses the PRF min node of that mode's acquisition
	 * information.
	 */
	protected void buildPrfMinNode(SwitchedRONode<ModelMode, Double> prfMinNode) {
		double platformPrfMinValue = GekkoUtil.getApplication().getHAL().getPlatformProperties().getPrfMin();
		INode<Double> platformPrfMinNode = NodeFactory.getInstance().createExternalNode(platformPrfMinValue);
		for(ModelMode mode : ModelMode.values()) {
			switch(mode) {
				case Calibration_TofdConv:
				case Calibration_PosBal:
				case Calibration_AmplitudeManual:
				case Calibration_GridVerification:
				case Calibration_BeamBalancing:	
				case Calibration_AmplitudeMultiAVG:
				case Calibration_AmplitudeMultiTCG:
				case Calibration_AmplitudeMono:
				case Calibration_Porte:
				case Calibration_PorteMono:
					prfMinNode.addRefNode(mode, platformPrfMinNode);
					break;
				default:
					prfMinNode.addRefNode(mode, UiNavigationParametersPr.getAcquisitionInformationNode(mode).getPrfMinNode());
					break;
			}
		}
	}

	/**
	 * Created without a value; preEntryRoutine must set it before preInitModel or the listener
	 * read it as a boolean.
	 */
	protected INode<Boolean> getIsMonoSalvoNode() {
		if(isMonoSalvoNode == null) {
			isMonoSalvoNode = NodeFactory.getInstance().createExternalNode(Boolean.class);
		}
		return isMonoSalvoNode;
	}

	protected void setCurrentMode(ModelMode currentMode) {
		currentModeNode.setValue(currentMode);
	}
	
	/**
	 * Label text such as [minimum text :1.25 kHz], recomputed whenever the mode-switched minimum
	 * changes.
	 */
	private IRONode<ILocalizedString> getLblPrfMinInfoNode() {
		if(lblPrfMinInfoNode == null) {
			lblPrfMinInfoNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this, getPrfMinNode()) {
				{
					addActivityUpdate(this);
				}
				@Override
				protected ILocalizedString computePropertyValue() {
					return new LocalizedStringConstant(formatPrf(LocalizedResources.Specific.Configuration.Summary.LBL_SHOT_MIN, getPrfMinNode().getValue()));
				}
			};
		}
		return lblPrfMinInfoNode;
	}
	
	/**
	 * Same label layout as the minimum, built from the selected salvo's maximum, which follows
	 * both the index and the mode.
	 */
	private IRONode<ILocalizedString> getLblPrfMaxInfoNode() {
		if(lblPrfMaxInfoNode == null) {
			lblPrfMaxInfoNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this, getPrfMaxNode()) {
				{
					addActivityUpdate(this);
				}
				@Override
				protected ILocalizedString computePropertyValue() {
					return new LocalizedStringConstant(formatPrf(LocalizedResources.Specific.Configuration.Summary.LBL_PRF_OPTIMUM, getPrfMaxNode().getValue()));
				}
			};
		}
		return lblPrfMaxInfoNode;
	}

	/**
	 * Formats a PRF in Hz as kHz truncated, not rounded, to two decimals. For example 12345.6
	 * becomes 12.3456, then 1234, then 12.34, giving [text :12.34 kHz]. Null or NaN prints a
	 * question mark instead.
	 */
	private static String formatPrf(IResourceBundleKey key, Double prf) {
		StringBuilder builder = new StringBuilder("["+ResourceService.getDefault().getBundle().getString(key)+" :");
		if (prf == null || prf.isNaN() ) {
			builder.append("?");
		}
		else {
			prf = prf / 1000d; // convert to KHz
			builder.append(formatter2.format((int)(100d*prf)/100d));
		}
		builder.append(" kHz]");
		return builder.toString();
	}

	/**
	 * Starts at 0; preInitModel clamps it and then sets it to the salvo to show first.
	 */
	protected INode<Integer> getRafaleIndexNode() {
		if(rafaleIndexNode == null) {
			rafaleIndexNode = NodeFactory.getInstance().createNumberNode(Integer.class, 0);
		}
		return rafaleIndexNode;
	}

	/**
	 * Follows rafaleIndexNode inside the copy, so every node built from it tracks the selected
	 * salvo.
	 */
	protected RafaleNode getRafaleNode() {
		if (rafaleNode == null) {
			rafaleNode = (RafaleNode) NodeFactory.getInstance().createPropertyNode(getRafalesNode().getListRafaleNode(), getRafaleIndexNode(), Rafale.class);
		}
		return rafaleNode;
	}

	/**
	 * In mono mode only button 0 is labelled, with the name of the live current salvo. Otherwise
	 * each non-null salvo of the copy up to the configured maximum is labelled at its own index.
	 */
	private void updateSalvoSelectorButtons() {
		DynamicSelectOneButton selectSalvo = getComponent().getSelectSalvo();
		boolean isMonoSalvo = getIsMonoSalvoNode().getValue();
		ImpactNode impactNode = getContext().getImpactNode();
		if(isMonoSalvo) {
			RafalesNode rafalesNode = impactNode.getCalibrationNode().getRafalesNode();
			ListPropertyNode<Rafale> listRafaleNode = rafalesNode.getListRafaleNode();
			int rafaleIndex = ImpactModelUtilities.getIndexRafale(getCurrentRafaleNode().getValue(), listRafaleNode.getValue());
			Rafale rafale = listRafaleNode.getNodeAt(Rafale.class, rafaleIndex).getValue();
			selectSalvo.setLabel(ImpactModelUtilities.getSalvoName(rafale, rafale.getTransducerReception(), listRafaleNode.getValue(), impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode()), 0);
		} else {
			for(int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
				Rafale rafale = getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId).getValue();
				if(rafale != null) selectSalvo.setLabel(ImpactModelUtilities.getSalvoName(rafale, rafale.getTransducerReception(), getRafalesNode().getListRafaleNode().getValue(), impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode()), salvoId);
			}
		}
	}
	
	/**
	 * Empty hook for subclasses that need the navigation context.
	 */
	protected void setNavigationContext(UiNavigationDefaultContext navigationContext) {
		
	}

	/**
	 * Created with null parent arguments, which keeps it apart from the live calibration model; it
	 * receives its value in preInitModel.
	 */
	protected RafalesNode getRafalesNode() {
		if(rafalesNode == null) {
			rafalesNode = new RafalesNode(null, null, Rafales.class);
		}
		return rafalesNode;
	}
	
	@Override
	protected void validateModel() {

	}
	
	
	@Override
	protected void preInitModel() {
		Rafales rafales;
		int rafaleIndex;
		if(!getIsMonoSalvoNode().getValue()) {
			RafalesNode rafalesNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode();
			rafales = rafalesNode.cloneValue();
			rafaleIndex = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
		} else {
			rafales = new Rafales();
			List<Rafale> rafaleList = rafales.getRafale();
			rafaleList.add(getCurrentRafaleNode().cloneValue());
			rafaleIndex = 0;
		}
		// The old index is reset to 0 before the new list is set, so it never points past a
		// shorter copy, such as index 3 against a one-salvo list.
		if(getRafaleIndexNode().getValue() >= rafales.getRafale().size()) {
			getRafaleIndexNode().setValue(0);
		}
		getRafalesNode().setValue(rafales);

		// The subclass hook runs after the copy is in place and before the final index is applied.
		preInitModelInternal();
		
		getRafaleIndexNode().setValue(rafaleIndex);

		// The listener is attached only after the copy and index are set, so those setup changes
		// do not reach it.
		getPrfNode().addListener(getPrfChangeListener());
	}	
	
	protected void preInitModelInternal() {}
	
	
	/**
	 * Converts Hz to kHz forward and back; 2500 becomes 2.5, 2.5 becomes 2500, and null becomes
	 * NaN either way.
	 */
	public static Converter<Double, Double> createKiloConverter() {
		return new Converter<Double, Double>() {
			private final double unit = 1000;
			
			@Override
			public Double convertForward(Double value) {
				return value == null ? Double.NaN : value/unit;
			}
			
			@Override
			public Double convertReverse(Double value) {
				return value == null ? Double.NaN : value*unit;
			}
		};
	}
	
	/**
	 * One maximum per salvo of the copy, sized by its list. Each element switches on the current
	 * mode to the PRF UT max of the salvo at the same index in that mode's acquisition
	 * information.
	 */
	private INodeListNode<IRONode<Double>, Double> getPrfMaxListNode() {
		if(prfMaxListNode == null) {
			ListPropertyNode<Rafale> listRafaleNode = getRafalesNode().getListRafaleNode();
			prfMaxListNode = new ANodeListNode<IRONode<Double>, Double>(Double.class, listRafaleNode.getSizeNode(), this) {
				{
					addActivityUpdate(this);
				}
				
				@Override
				protected IRONode<Double> createNodeAt(Class<Double> nodeClass, int index) {
					return addToInternal(new SwitchedRONode<ModelMode, Double>(Double.class, currentModeNode, UiPrfConfigBasePopupPr.this) {
						{
							for(ModelMode mode : ModelMode.values()) {
								AcquisitionInformationNode acquisitionInformationNode = UiNavigationParametersPr.getAcquisitionInformationNode(mode);
								INodeListNode<SalvoInformationNode, ISalvoAcquisitionInformation> salvoInformationListNode = acquisitionInformationNode.getSalvoInformationListNode();
								SalvoInformationNode salvoInformationNode = salvoInformationListNode.getNodeAt(ISalvoAcquisitionInformation.class, index);
								addRefNode(mode, salvoInformationNode.getPRFShotUTMaxNode());
							}
						}
					});
				}
			};
		}
		return prfMaxListNode;
	}
	
	/**
	 * Picks the element of the max list at the selected index.
	 */
	protected IRONode<Double> getPrfMaxNode() {
		if(prfMaxNode == null) {
			prfMaxNode = new ListElementRONode<>(Double.class, getPrfMaxListNode(), getRafaleIndexNode());
		}
		return prfMaxNode;
	}
	
	/**
	 * One PrfNode per salvo of the copy. Each one wraps that salvo's PRF value and calculation
	 * mode, with the maximum at the same index, the shared mode-switched minimum and the
	 * hide-without-license preference.
	 */
	protected INodeListNode<INumberNode<Double>, Double> getPrfListNode() {
		if(prfListNode == null) {			
			ListPropertyNode<Rafale> listRafaleNode = getRafalesNode().getListRafaleNode();
			prfListNode = new ANodeListNode<INumberNode<Double>, Double>(Double.class, listRafaleNode.getSizeNode(), this) {
				{
					addActivityUpdate(this);
				}
				
				@Override
				protected INumberNode<Double> createNodeAt(Class<Double> nodeClass, int index) {
					RafaleNode rafaleNode = (RafaleNode) listRafaleNode.getNodeAt(Rafale.class, index);					
					return addToInternal(new PrfNode(rafaleNode.getRafaleParamAcqNode().getPRFNode(), 
													 rafaleNode,
													 rafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode(),
													 getPrfMaxListNode().getNodeAt(Double.class, index),
													 getPrfMinNode(),
													 getContext().getPreferencesNode().getHideItemWithoutLicenseNode(),
													 UiPrfConfigBasePopupPr.this
											)
					);  
				}
			};
		}
		return prfListNode;
	}
	
	@SuppressWarnings("unchecked")
	protected INumberNode<Double> getPrfNode() {
	    if (prfNode == null) {
	    	// Switches between per-salvo PRF nodes by the selected index, registering one entry
	    	// for each index up to the configured salvo maximum.
	    	prfNode = new SwitchedNumberNode<Integer, Double>(Double.class, getRafaleIndexNode()) {
	    		{
	    			for(Integer rafaleIndex : MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
	    				addRefNode(rafaleIndex, (INumberNode<Double>) getPrfListNode().getNodeAt(Double.class, rafaleIndex));
	    			}
	    		}
	    	};
	    }
	    return prfNode;
	}
	
	private INumberNode<Double> getPrfKHzNode() {
		if(prfKHzNode == null) {
			// kHz view of the selected PRF, using the kilo converter and the resolution constant;
			// the field binds to this node rather than to the Hz value.
			prfKHzNode = new ConvertedNumberNode<>(Double.class, getPrfNode(),
												   NodeFactory.getInstance().createExternalNode(Resolution),
												   NodeFactory.getInstance().createExternalNode(createKiloConverter()),
												   this);
		}
		return prfKHzNode;
	}
	
	/**
	 * Builds a label such as [PRF text TCG: 4 kHz], with DGS when the amplitude calibration has
	 * AVG and TCG when it has TCG only. With neither, no tag is added.
	 */
	private IRONode<ILocalizedString> getTcgPrfInfoNode() {
		if(tcgPrfInfoNode == null) {
			CalibrationAmplitudeNode<CalibrationAmplitude> calibrationAmplitudeNode = getRafaleNode().getCalibrationAmplitudeNode();
			tcgPrfInfoNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this, 
																calibrationAmplitudeNode.getDacNode().getCurvesNode(),
																calibrationAmplitudeNode.getAVGNode().getCalibrationAVGRefNode(),
																calibrationAmplitudeNode.getTcgPrfNode()) {
				{
					addActivityUpdate(this);
				}
				@Override
				protected ILocalizedString computePropertyValue() {
					StringBuilder builder = new StringBuilder("["+ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Navigation.LBL_PRF));
					CalibrationAmplitude calibrationAmplitude = calibrationAmplitudeNode.getValue();
					if(ImpactCalibrationTools.hasAVG(calibrationAmplitude)) {
						builder.append(" DGS: ");
					} else if(ImpactCalibrationTools.hasTCG(calibrationAmplitude)) {
						builder.append(" TCG: ");
					}
					// The TCG PRF is divided by 1000 and formatted to at most two decimals, for
					// example 4000 giving 4.
					return new LocalizedStringConstant(builder.toString() + formatter2.format(calibrationAmplitudeNode.getTcgPrfNode().getValue()/1000) + " kHz]");
				}
			};
		}
		return tcgPrfInfoNode;
	}

	/**
	 * The TCG PRF label is visible only when the selected salvo's amplitude calibration has TCG or
	 * AVG.
	 */
	private IRONode<Boolean> getVisibleTcgPrfInfoNode() {
		if(visibleTcgPrfInfoNode == null) {
			CalibrationAmplitudeNode<CalibrationAmplitude> calibrationAmplitudeNode = getRafaleNode().getCalibrationAmplitudeNode();
			visibleTcgPrfInfoNode = new AComputeNode<Boolean>(Boolean.class, this, 
																calibrationAmplitudeNode.getDacNode().getCurvesNode(),
																calibrationAmplitudeNode.getAVGNode().getCalibrationAVGRefNode()) {
				{
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					CalibrationAmplitude calibrationAmplitude = calibrationAmplitudeNode.getValue();
					return ImpactCalibrationTools.hasTCG(calibrationAmplitude)|| ImpactCalibrationTools.hasAVG(calibrationAmplitude);
				}
			};
		}
		return visibleTcgPrfInfoNode;
	}
	
	/**
	 * Maps AUTO to true; when inverted is set, both directions are flipped, so AUTO gives false
	 * and false gives AUTO.
	 */
	public static class PrfCalculationModeConverter extends Converter<EnumPrfCalculationMode, Boolean> {

		boolean inverted;
		
		public PrfCalculationModeConverter(boolean inverted) {
			this.inverted = inverted;
		}			
		@Override 
		public Boolean convertForward(EnumPrfCalculationMode prfCalculationMode){
			if (inverted) return !isPrfAuto(prfCalculationMode);
			else return isPrfAuto(prfCalculationMode);
		}
		
		@Override 
		public EnumPrfCalculationMode convertReverse(Boolean isPrfAuto){
			if (inverted) return (!isPrfAuto) ? EnumPrfCalculationMode.AUTO : EnumPrfCalculationMode.MANUAL;
			else return (isPrfAuto) ? EnumPrfCalculationMode.AUTO : EnumPrfCalculationMode.MANUAL;
		}
	}
	
	/**
	 * AUTO gives true and MANUAL false; any other constant throws UnsupportedOperationException,
	 * and a null argument fails in the switch with NullPointerException.
	 */
	public static boolean isPrfAuto(EnumPrfCalculationMode prfCalculationMode) {
		boolean prfAuto;
		switch(prfCalculationMode) {
			case AUTO:
				prfAuto = true;
				break;
			case MANUAL:
				prfAuto = false;
				break;
			default: throw new UnsupportedOperationException();
		}
		return prfAuto;
	}
	
}
