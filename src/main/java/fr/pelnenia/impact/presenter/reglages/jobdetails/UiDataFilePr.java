/*
 * Presents the recording tab of the job details: it binds the inspection file name, auto-naming
 * increment type, destination folder and recording mode to the view through synchronizations. It
 * also opens, validates and closes the destination-folder browse popup through event topics. The
 * choices in the recording mode combo come from a computed node that scans the salvoes and their
 * gates. A validator node checks the selected mode against the whole Impact and the FMC
 * acquisition license feature. Nodes and converters are built lazily on first access and cached in
 * fields. They read the context, which is taken from UiRecordingPr's presenter, so they need that
 * context to exist first.
 */
package fr.pelnenia.impact.presenter.reglages.jobdetails;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.JobDetailsContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumRecordingModeNode;
import fr.pelnenia.impact.core.node.model.JobRecordingNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.reglages.jobdetails.UiDataFile;
import fr.pelnenia.impact.gui.reglages.jobdetails.UiDataFile.ERecordingMode;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.DataFileTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LICFeature;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.EnumSet;
import java.util.Set;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiDataFilePr extends ACVContextPresenter<UiDataFile, JobDetailsContext> {


	/**
	 * Converter node rebuilt whenever the increment type changes; it feeds the converted file-name
	 * node below.
	 */
	private IRONode<Converter<String, String>> jobFileNameConverterNode;
	/**
	 * Lazily built flag: true when at least one salvo has DAC curves with amplitude calibration
	 * switched on.
	 */
	private IRONode<Boolean> visibleInsertTCGTable;
	/**
	 * Cached once built; turns the stored relative destination into a display name.
	 */
	private Converter<String, String> destinationConverter;
	/**
	 * Validity of the recording mode, built from this presenter's context nodes rather than the
	 * global context.
	 */
	private AValidatorNode<EnumRecordingMode> recordingModeValidityNode;
	/**
	 * Set of modes the recording mode combo may offer; recomputed from the salvo list.
	 */
	private IRONode<Set<ERecordingMode>> modelNode;
	private ConvertedNode<String, String> fileNameConvertedNode;
	/**
	 * Only stores the view; nodes are not built until install() or the getters ask for them.
	 */
	public UiDataFilePr(UiDataFile view) {
		super(view);
	}

	@Override
	protected void preInitModel() {
	}

	/**
	 * Static so callers without a presenter instance can gather the recording tab's validators:
	 * increment type, auto report, destination, calibration table insertion and recording mode.
	 */
	public static IMultiValidatorNode buildValidatorNode(JobRecordingNode jobRecordingNode,
			                                             RafalesNode rafalesNode, 
			                                             CodeurNode codeurNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(jobRecordingNode.getEnumIncrementTypeNode().getValidatorNode());
		validatorNode.addValidatorNode(jobRecordingNode.getBuildAutoReportNode().getValidatorNode());
		validatorNode.addValidatorNode(jobRecordingNode.getDestinationNode().getValidatorNode());
		validatorNode.addValidatorNode(jobRecordingNode.getInsertCalibTableNode().getValidatorNode());
		// Builds a fresh recording mode validator here; it is not the instance cached in
		// recordingModeValidityNode.
		validatorNode.addValidatorNode(buildRecordingModeValidityNode(jobRecordingNode.getRecordingModeNode(),
                                                                      rafalesNode, 
                                                                      codeurNode));
		return validatorNode;
	}	
	
	/**
	 * The nodes passed in serve only as dependencies, so the validator is re-evaluated when they
	 * change. verify reads the Impact from the global context instead.
	 */
	private static AValidatorNode<EnumRecordingMode> buildRecordingModeValidityNode(EnumRecordingModeNode recordingModeNode, RafalesNode rafalesNode, CodeurNode codeurNode) {
		return new AValidatorNode<EnumRecordingMode>(recordingModeNode) {
			{
				// Walks every salvo slot up to the configured maximum salvo count, not the current
				// list size.
				for (int salvoIndex : MathUtil.count(ACVPresenter.getAppProperties().getCountOfSalvoMax())) {
					RafaleNode rafaleNode = rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoIndex);
					addDependency(rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode());
					BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
					addDependency(balayageNode);
					addDependency(balayageNode.getFTPNode().getBoostEnabledNode());
					addDependency(balayageNode.getFTPNode().getApertureNode());
					addDependency(balayageNode.getFTPNode().getEmissionSweepNode());
					// The coder type node is the same on every pass of the loop, so it is added
					// once per salvo slot.
					addDependency(codeurNode.getCodeurMecaNode().getTypeNode());
					// Gate ranges are watched for every gate slot up to the hardware maximum,
					// since depth gates affect GATE_SIGNALS validity.
					for (int gateIndex : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
						PorteNode porteNode = rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
						addDependency(porteNode.getRangeNode());
					}
				}
				// Makes TFM_FMC validity follow license changes.
				addDependency(getLicfAcquisitionFMCNode());
			}
			@Override
			public boolean verify(EnumRecordingMode recordingMode) {
				Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
				boolean containsMono = DataFileTools.containsMono(impact);
				boolean containsDepthGate = DataFileTools.containsDepthGate(impact);
				boolean containsTFM = DataFileTools.containsTFM(impact);
				boolean isFastTFM = DataFileTools.isFastTFM(impact);
				boolean containsATFM = DataFileTools.containsATFM(impact);
				int tfmApertureSum = DataFileTools.getTFMApertureSum(impact);
				int countOfTfmSalvo = DataFileTools.countTFMSalvoes(impact);
				boolean isBrasSinus = ImpactTools.isBrasSinus(impact);
				// Example: one TFM salvo with an aperture sum of 64, no ATFM, mono, fast TFM or
				// bras-sinus, and a granted license makes TFM_FMC valid. A second TFM salvo or an
				// aperture sum of 65 makes it invalid.
				switch (recordingMode) {
				case GATE_SIGNALS:
					return !containsTFM && !containsATFM && !containsDepthGate;
				case GATE_PEAKS:
					return !containsTFM && !containsATFM && !containsMono;
				case NUM_SIGNALS:
					return !containsTFM && !containsATFM;
				case TFM:
					return containsTFM || containsATFM;
				case TFM_FMC:
					return countOfTfmSalvo <= 1 &&
					       tfmApertureSum <= 64 && 
					       !containsATFM &&
					       !containsMono && 
					       containsTFM && 
					       !isFastTFM &&
					       !isBrasSinus && 
					       getLicfAcquisitionFMCNode().getValue().booleanValue();
				// Any recording mode without a case here throws, so new modes need a rule added.
				default:
					throw new UnsupportedOperationException();
				}
			}
		};	
	}
	/**
	 * Defaults an unset inspection file name to the name of the application's Impact data file,
	 * after the parent's entry work has run.
	 */
	@Override
	public void entryRoutine() {
		super.entryRoutine();
		if(getJobRecordingNode().getInspectionFileNameNode().getValue()==null) {
			getJobRecordingNode().getInspectionFileNameNode().setValue(getContext().getApplicationImpactDataFileNode().getValue().getName());
		}
	}
	
	@Override
	public void install() {
		super.install();
		// The text field shows the converted name, so the increment placeholder suffix appears
		// next to the stored name.
		addSynchro(getFileNameConvertedNode().createSynchro(getComponent().getFtfInspectionFileName(),"text"));
		addSynchro(getJobRecordingNode().getEnumIncrementTypeNode().createSynchro(getComponent().getCbbAutoNaming(), "selectedItem"));
		// One-way binding: the field only displays the destination; it is changed through the
		// folder popup.
		addSynchro(getJobRecordingNode().getDestinationNode().createUniSynchro(getComponent().getFtfDestination(), "text",getDestinationConverter()));
		// Forward mapping covers GATE_PEAKS, NUM_SIGNALS, TFM and TFM_FMC; any other mode throws.
		// Reverse mapping takes the mode carried by the combo item.
		addSynchro(getJobRecordingNode().getRecordingModeNode().createSynchro(getComponent().getCbbRecordingMode(), "selectedItem",new Converter<EnumRecordingMode,ERecordingMode>(){
			@Override
			public ERecordingMode convertForward(EnumRecordingMode value) {
				switch (value) {
				case GATE_PEAKS:
					return ERecordingMode.GATE_PEAKS;
				case NUM_SIGNALS:
					return ERecordingMode.NUM_SIGNALS;
				case TFM:
					return ERecordingMode.TFM;
				case TFM_FMC:
					return ERecordingMode.TFM_FMC;
				default:
					throw new UnsupportedOperationException();
				}
			}
			@Override
			public EnumRecordingMode convertReverse(ERecordingMode value) {
				return value.getMode();
			}
		}));	
		// These topic names must match the @EventTopicSubscriber handlers below for the buttons to
		// reach them.
		addAction("Configuration_JobDetails_RecordingTab_DestinationFolder_Set", getComponent().getBtnFolder());
		addAction("Configuration_JobDetails_RecordingTab_DestinationFolderPopup_Cancel", getComponent().getDestinationPopup().getBtnCancel());
		addAction("Configuration_JobDetails_RecordingTab_DestinationFolderPopup_Validate", getComponent().getDestinationPopup().getBtnOk());
		
		// Colours the recording mode combo according to the validator's result.
		addSynchro(getRecordingModeValidityNode().createUniColorSynchro(getComponent().getCbbRecordingMode()));
		// Restricts the combo's choices to the computed set of modes.
		addSynchro(getModelNode().createUniSynchro(getComponent().getCbbRecordingMode(), "availableValues"));
	}
	
	/**
	 * Built once, from the job recording, salvo and coder nodes of this presenter's context.
	 */
	private AValidatorNode<EnumRecordingMode> getRecordingModeValidityNode() {
		if (recordingModeValidityNode == null) {
			recordingModeValidityNode = buildRecordingModeValidityNode(getContext().getJobRecordingNode().getRecordingModeNode(),
			                                                           getContext().getImpactNode().getCalibrationNode().getRafalesNode(),
			                                                           getContext().getImpactNode().getPrepVerifNode().getCodeurNode());
		}
		return recordingModeValidityNode;
	}
	
	/**
	 * Static so the static validator builder can reach it; it looks up the license feature node on
	 * every call.
	 */
	private static IValidatorNode<Boolean> getLicfAcquisitionFMCNode() {
		return getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Acquisition_FMC).getValidatorNode();
	}
	
	/**
	 * Depends on the current salvo's TFM flag, the FMC license and the preference for hiding
	 * unlicensed items; it also registers itself for activity updates.
	 */
	public IRONode<Set<ERecordingMode>> getModelNode() {
		if (modelNode == null) {
			
			modelNode = new AComputeNode<Set<ERecordingMode>>(null, getContext().getCurrentRafaleNode().getIsTfmNode()) {
				{
					addDependencies(getLicfAcquisitionFMCNode(), getFacade().getPreferencesNode().getHideItemWithoutLicenseNode());
					UiDataFilePr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Set<ERecordingMode> computePropertyValue() {
					// Scans only the salvoes currently in the list, unlike the validator, which
					// watches every slot up to the maximum.
					boolean containsMono = false;
					boolean containsTFMFamily = false;
					boolean containsDepthGate = false;
					
					ListPropertyNode<Rafale> rafaleListNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
					int rafaleCount = rafaleListNode.getSizeNode().getValue();
					for (int rafaleIndex : MathUtil.count(rafaleCount)) {
						RafaleNode rafaleNode = rafaleListNode.getNodeAt(Rafale.class, rafaleIndex);
						if (ImpactTools.isMono(rafaleNode.getValue())) {
							containsMono = true;
						}				
						boolean isTFMFamily = rafaleNode.getIsTfmNode().getValue().booleanValue();
						// Depth gates are looked for only in salvoes outside the TFM family.
						if (!isTFMFamily) {
							ListPropertyNode<Porte> porteListNode = rafaleNode.getPortesNode().getListPorteNode();
							int porteCount = porteListNode.getSizeNode().getValue();
							for (int porteIndex: MathUtil.count(porteCount)) {
								PorteNode porteNode = porteListNode.getNodeAt(Porte.class, porteIndex);
								if (porteNode.getRangeNode().getDepthRangeNode().getValue() != null) {
									containsDepthGate = true;
								}
							}
						}
						containsTFMFamily |= isTFMFamily;
					}
					
					final Set<ERecordingMode> values;
					// Priority order: TFM family first, then depth gates, then mono, else the
					// default pair. Example: a mono salvo that also has a depth gate yields
					// GATE_PEAKS and NUM_SIGNALS, because the depth check comes first. A mono
					// salvo without one yields NUM_SIGNALS only.
					if (containsTFMFamily) {
						// TFM_FMC is dropped only when the license is missing and the preference
						// hides unlicensed items. Otherwise it stays listed, and the validator
						// flags it.
						if (!getLicfAcquisitionFMCNode().getValue() && getFacade().getPreferencesNode().getHideItemWithoutLicenseNode().getValue()) {
							values = EnumSet.of(ERecordingMode.TFM);
						}
						else {
							values = EnumSet.of(ERecordingMode.TFM,ERecordingMode.TFM_FMC);
						}
					}
					else if (containsDepthGate) {
						values = EnumSet.of(ERecordingMode.GATE_PEAKS,ERecordingMode.NUM_SIGNALS);
					}
					else if (containsMono) {
						values = EnumSet.of(ERecordingMode.NUM_SIGNALS);
					}
					else {
						values = EnumSet.of(ERecordingMode.GATE_PEAKS,ERecordingMode.NUM_SIGNALS);
					}
					return values;
				}
			};
		}
		return modelNode;
	}
	
	/**
	 * Shortcut to the context's job recording node used throughout the presenter.
	 */
	private JobRecordingNode getJobRecordingNode() {
		return getContext().getJobRecordingNode();
	}
	
	/**
	 * Roots the browse popup at the inspection repository's external path and refreshes it before
	 * showing the panel.
	 */
	@EventTopicSubscriber(topic="Configuration_JobDetails_RecordingTab_DestinationFolder_Set")
	public void onJobDetailsDestinationFolder(String topic, Object data) {
		getJobRecordingDirectoryBrowsePopupPr().setRootDirectory(getAppProperties().getInspectionRepository().getExternalPath());
		getJobRecordingDirectoryBrowsePopupPr().refresh();
		getFrameImpact().putPanel(getComponent().getDestinationPopup());
	}
	
	@EventTopicSubscriber(topic="Configuration_JobDetails_RecordingTab_DestinationFolderPopup_Validate")
	public void onJobDetailsDestinationFolderValider(String topic, Object data) {
		// A null selection leaves the destination unchanged, but the popup is still removed below.
		File selectedFile = getComponent().getDestinationPopup().getSelectedDirectory();
		if(selectedFile != null ) {
			Path rootPath = Paths.get(getJobRecordingDirectoryBrowsePopupPr().getRootDirectory());
			Path absolutePath = selectedFile.toPath();
			// The destination is stored relative to the repository root. Example: root /data/insp
			// and a selection of /data/insp/job1/run store "job1/run". A folder outside the root
			// yields a path starting with "..".
			Path relativePath = rootPath.relativize(absolutePath);
			getJobRecordingNode().getDestinationNode().setValue(relativePath.toString());
		}
		getFrameImpact().removePanel(getComponent().getDestinationPopup());
	}
	
	@EventTopicSubscriber(topic="Configuration_JobDetails_RecordingTab_DestinationFolderPopup_Cancel")
	public void onJobDetailsDestinationAnnulerFolder(String topic, Object data) {
		// Cancel only closes the popup; the stored destination is untouched.
		getFrameImpact().removePanel(getComponent().getDestinationPopup());
	}
	
	/**
	 * Wraps the inspection file name node with the current converter from the converter node,
	 * registered with this presenter as its activity.
	 */
	public ConvertedNode<String, String> getFileNameConvertedNode() {
		if (fileNameConvertedNode == null) {
			fileNameConvertedNode = new ConvertedNode<String, String>(String.class, getJobRecordingNode().getInspectionFileNameNode(), getJobFileNameConverterNode(), this);
		}
		return fileNameConvertedNode;
	}
	
	/**
	 * A new converter is produced each time the increment type changes, and each one reads the
	 * type again when it converts.
	 */
	public IRONode<Converter<String, String>> getJobFileNameConverterNode() {
		if (jobFileNameConverterNode == null) {
			jobFileNameConverterNode =  new AComputeNode<Converter<String, String>>(null) {
				{
					addDependency(getJobRecordingNode().getEnumIncrementTypeNode());
				}
				@Override
				protected Converter<String, String> computePropertyValue() {
					return new AForwardConverterWithNullSource<String, String>(){
						@Override
						public String getValueIfSourceNull() {
							EnumIncrementType type = getJobRecordingNode().getEnumIncrementTypeNode().getValue();
							if (type == EnumIncrementType.NUMBER)
								return "Acquisition_#";
							if (type == EnumIncrementType.DATE_TIME)
								return "Acquisition_YYYYMMDD-HHMM";
							if (type == EnumIncrementType.NONE)
								return "Acquisition";
							throw new RuntimeException();
						}
						@Override
						public String convertForward(String sourceValue) {
							// Example: "Weld" with DATE_TIME gives "Weld_YYYYMMDD-HHMM"; with NONE
							// the name is shown as is.
							EnumIncrementType type = getJobRecordingNode().getEnumIncrementTypeNode().getValue();
							if (type == EnumIncrementType.NUMBER)
								return sourceValue + "_#";
							if (type == EnumIncrementType.DATE_TIME)
								return sourceValue + "_YYYYMMDD-HHMM";
							if (type == EnumIncrementType.NONE)
								return sourceValue;
							throw new RuntimeException();
						}
						
						@Override
						public String convertReverse(String value) {
							// Returns the text unchanged; no suffix is stripped here.
							return value;
						}
					};
				}
			};
		}
		return jobFileNameConverterNode;
	}
	
	private ListPropertyNode<Rafale> getListRafaleNode() {
		return getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
	}
	
	public IRONode<Boolean> getVisibleInsertTCGTable() {
		if (visibleInsertTCGTable == null) {
			// The dependencies are the salvo list and the current salvo's curve node, while the
			// computation scans every salvo in the list.
			visibleInsertTCGTable = new AComputeNode<Boolean>(Boolean.class, this) {

				{				
					addDependency(getListRafaleNode());
					addDependency(getContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getDacNode().getCurvesNode());
					UiDataFilePr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					boolean calibTCG = false;
					// The loop stops at the first salvo that qualifies.
					for (int i = 0, size = getListRafaleNode().size(); !calibTCG && i < size; i++) {
						RafaleNode rafaleNode = getListRafaleNode().getNodeAt(Rafale.class, i);
						// A salvo counts only if it has at least one curve and its amplitude
						// calibration is on; curves alone are not enough.
						if (rafaleNode.getCalibrationAmplitudeNode().getDacNode().getCurvesNode().size() > 0 && rafaleNode.getCalibrationAmplitudeNode().getOnNode().getValue()){
							calibTCG = true;
						}
					}
					return calibTCG;
				}
			};
		}
		return visibleInsertTCGTable;
	}
	
	/**
	 * Computes speed resolution from speed, sampling frequency and compression factor. The
	 * compression mode is a dependency that triggers recomputation but is not used in the formula.
	 */
	public static class SpeedResolutionNode extends AComputeNode<Double> {
		final IRONode<Double> speedNode;
		final IRONode<Double> samplingFrequencyNode;
		final IRONode<Integer> compressionFactorNode;

		public SpeedResolutionNode(IActivity activity, 
								   IRONode<Double> speedNode, 
								   IRONode<Double> samplingFrequencyNode, 
								   IRONode<Integer> compressionFactorNode, 
								   IRONode<EnumCompressionMode> compressionModeNode) {
			super(Double.class, activity, speedNode, samplingFrequencyNode, compressionFactorNode, compressionModeNode);
			this.speedNode = speedNode;
			this.samplingFrequencyNode = samplingFrequencyNode;
			this.compressionFactorNode = compressionFactorNode;
			// Registers the node with the given activity so it is refreshed with it.
			activity.addActivityUpdate(this);
		}

		@Override
		protected Double computePropertyValue() {
			double speed = this.speedNode.getValue();
			double samplingFrequency = this.samplingFrequencyNode.getValue();
			// Unboxing here throws if any of the three source nodes holds null.
			int compressionFactor = this.compressionFactorNode.getValue();
			
			return DataFileTools.computeSpeedResolution(speed, samplingFrequency, compressionFactor);
		}
	}
	
	/**
	 * Looks up the popup's presenter from the view on every call instead of caching it.
	 */
	JobRecordingDirectoryBrowsePopupPr getJobRecordingDirectoryBrowsePopupPr() {
		return getUiPresenter(getComponent().getDestinationPopup(), JobRecordingDirectoryBrowsePopupPr.class);
	}

	/**
	 * Shows a folder name for the stored relative destination. A null or empty value shows the
	 * localized acquisition label. Otherwise the value is resolved under the repository root, and
	 * the folder's name is shown if the folder exists, else the label. Example: "job1/run" that
	 * exists shows "run".
	 */
	public Converter<String, String> getDestinationConverter() {
		if(destinationConverter == null) {
			destinationConverter = new AForwardConverterWithNullSource<String,String>() {
				// Localized label created once per converter and read on each conversion, so it
				// follows the current language.
				ILocalizedString inspectionRootName = createLS(LocalizedResources.General.PopUp.Browse.LBL_ACQUISITION);
				@Override
				public String getValueIfSourceNull() {
					return inspectionRootName.getValue();
				};
				
				@Override
				public String convertForward(String value) {
					if(value.isEmpty()) {
						return inspectionRootName.getValue();
					}else{
						Path rootPath = Paths.get(ACVPresenter.getApplication().getAppProperties().getInspectionRepository().getExternalPath());
						Path relativePath = Paths.get(value);
						Path absolutePath = rootPath.resolve(relativePath);	
						File dir = absolutePath.toFile();
						if(dir.exists()) {
							return dir.getName();
						}else{
							return inspectionRootName.getValue();
						}
					}
				}
			};
		}
		return destinationConverter;
	}

	/**
	 * Reuses UiRecordingPr's context, so both presenters read and write the same JobDetailsContext
	 * nodes.
	 */
	@Override
	public JobDetailsContext createContext() {
		return ACVPresenter.getPresenter(UiRecordingPr.class).getContext();
	}
}
