package fr.pelnenia.impact.presenter.controle.acquisition;

import priroVio.gui.tools.ACVScanPresenter;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.presenter.inspection.CaptureCleanUp;
import priroVio.presenter.inspection.CaptureCleanUpManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.EnumRapportSelectExportNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileEntry;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.controle.rapport.RapportTypeControl;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.popup.ResumeAccueilPopup;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.uimodel.EnumCleanUpDataFile;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Scan3D;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.uimodel.SoftSpecimen;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.privenex.capture.onedrive.CaptureOneDriveUtil;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.settings.data.implementations.CoderSimu;
import fr.m2m.hal.settings.data.interfaces.ECoderInput;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAcquisitionDepartPr extends ACVScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {

	// Save directory
	private String lastSaveDir = getAppProperties().getInspectionRepository().getExternalPath(); // default inspections/external directory

	/**
	 * Pauses recording.
	 */
	@EventTopicSubscriber(topic="Inspection_DoPause")
	public void onAcquisitionDepartPause(String topic, Object data) {
		setState(EnumAcquisitionState.EPauseRecordState);
	}
	
	/**
	 * Resumes recording.
	 */
	@EventTopicSubscriber(topic="Inspection_DoResume")
	public void onAcquisitionDepartResume(String topic, Object data) {
		setState(EnumAcquisitionState.ERecordState);
	}
	
	/**
	 * ACQUISITION
	 * Presenter - Inspection_OutOfMemory
	 */
	@EventTopicSubscriber(topic="Inspection_OutOfMemory")
	public void onAcquisitionDepartOutOfMemory(String topic, Object data) {
		// Stays set for the rest of the presenter's life; no shown code clears it.
		errorFlag = true;
		getFrameImpact().putPanel(getComponent().getOutOfMemoryPopup());
	}
	
	@EventTopicSubscriber(topic="Inspection_OutOfMemory_PopupOK")
	public void onAcquisitionDepartOutOfMemoryPopupOK(String topic, Object data) {
		getFrameImpact().getUiImpact().getBtnReglage().setSelected(true);
	}
	
	/**
	 * Performance monitoring start.
	 * Presenter - Inspection_StartPM
	 */
	@EventTopicSubscriber(topic="Inspection_StartPM")
	public void onAcquisitionDepartStartPM(String topic, Object data) {
		 getApplication().getHAL().getPerformanceMonitoring().start();
	}
	/**
	 * Performance monitoring stop.
	 * Presenter - Inspection_StopPM
	 */
	@EventTopicSubscriber(topic="Inspection_StopPM")
	public void onAcquisitionDepartStopPM(String topic, Object data) {
		 getApplication().getHAL().getPerformanceMonitoring().stop();
	}
	
	/**
	 * Performance monitoring export of the data loss rate to sdt exchange file.
	 * Presenter - Inspection_ExportDataLossRateIndicator
	 */
	@EventTopicSubscriber(topic="Inspection_ExportDataLossRateIndicator")
	public void onAcquisitionDepartExportDataLossRateIndicator(String topic, Object data) {
		// Every available indicator is checked; each one of type DATA_LOSS_RATE is exported, so
		// several such indicators give several exports. The value is cast to Double and must hold
		// one.
		for (int i=0; i < getGlobalContext().getCountIndicatorAvailableNode().getValue() ; i ++) {
			IndicatorNode indicatorNode = getCurrentIndicatorNode(i);
			if ( indicatorNode.getDataTypeNode().getValue() == EnumDataType.DATA_LOSS_RATE) {
				 getApplication().getHAL().getPerformanceMonitoring().exportMissedDataRateToSdtExchangeFile((Double)indicatorNode.getValueNode().getValue());
			}
		}
	}

	/**
	 * Performance monitoring reset.
	 * Presenter - Inspection_ResetPM
	 */
	@EventTopicSubscriber(topic="Inspection_ResetPM")
	public void onAcquisitionDepartResetPM(String topic, Object data) {
		 getApplication().getHAL().getPerformanceMonitoring().reset();
	}
	/**
	 * Performance monitoring export to sdt exchange file and CSV file.
	 * Presenter - Inspection_ExportPM
	 */
	@EventTopicSubscriber(topic="Inspection_ExportPM")
	public void onAcquisitionDepartExportPM(String topic, Object data) {
		// Get log path
		Path filePath = Paths.get(getApplication().getAppProperties().getLogDirPath()).resolve("CapturePM_Results.csv");
		 getApplication().getHAL().getPerformanceMonitoring().exportToSdtExchangeFile();
		 getApplication().getHAL().getPerformanceMonitoring().exportToCSV(filePath.toFile());
	}
	/**
	 * Starts coder simulation on input 1.
	 * Presenter - Inspection_StartCoderSimulation
	 */
	@EventTopicSubscriber(topic="Inspection_StartCoderSimulation")
	public void onAcquisitionDepartStartCoderSimulation(String topic, Object data) {
		// Frequency parameter 
		Integer freq = (Integer) data;
		// Instanciate coder setting 
		CoderSimu coderSimu = new CoderSimu();
		// Only input 1 is simulated, with its direction not inverted.
		coderSimu.setSimuEnabled(ECoderInput.INPUT_1, true);
		coderSimu.setFreq(ECoderInput.INPUT_1, freq);
		coderSimu.setDirectionInverted(ECoderInput.INPUT_1, false);
		//Set Coder to Hal
		getApplication().getHAL().setCoderSimu(coderSimu);
	}
	/**
	 * Stops coder simulation by setting a default coder setting.
	 * Presenter - Inspection_StopCoderSimulation
	 */
	@EventTopicSubscriber(topic="Inspection_StopCoderSimulation")
	public void onAcquisitionDepartStopCoderSimulation(String topic, Object data) {
		// Instanciate coder setting 
		CoderSimu coderSimu = new CoderSimu();
		//Set Coder to Hal
		getApplication().getHAL().setCoderSimu(coderSimu);
	}

	@Override
	public void resetCoders() {
		// Coders are left alone while recording, so positions already recorded are not shifted; a
		// timeout during reset is only logged.
		if (!getRecordStartedNode().getValue()) {
			try {
				super.resetCoders();
			} catch (TimeoutException e) {
				//not an issue
				LogSettings.printLn(e.getMessage());
			}
		}
	}

	private PropertyChangeListener incrementListener;
	public PropertyChangeListener getIncrementListener() {
		if (incrementListener == null) {
			
			// Created once and reused, so the same instance can be removed later; a new instance
			// on each call would not match a listener already added.
			incrementListener = new PresenterPropertyChangeListener(this) {

				@Override
				public void propertyChangeRoutine(PropertyChangeEvent evt) {
					
					// Grids are cleared only while recording; with no recording running the event
					// is ignored.
					if(getRecordStartedNode().getValue()) {
						//retrieve D_SCAN and D_SCAN_CUMUL grids
						DataAccessorProvider dataAccessorProvider = getFrameReaderManager().getDataAccessorProvider();
						// Only the D_SCAN and D_SCAN_CUMUL grids are reset; other scan types keep
						// their data.
						Iterable<IFrameGrid> grids = dataAccessorProvider.getAllGrids(new EnumScanType[] {EnumScanType.D_SCAN, EnumScanType.D_SCAN_CUMUL});
						
						//submit a task resetting these grids
						getAppController().pushTask(  GraphicTaskFactory.resetFrameGrids( grids ) ) ;							
					}
				}
			};
		}
		return incrementListener;
	}
	

	public void cancelSaveInspection() {
		//go back
		setState(EnumAcquisitionState.EPreStopRecordState); 
	}
	

	public void saveNewInspection(String folder, String newName, String topic, boolean uploadOneDrive) {
		// The report export choice from preferences is copied into the report type control before
		// saving, so the report uses the current preference.
		EnumRapportSelectExportNode src = getGlobalContext().getPreferencesNode().getRapportSelectExportNode();
		INode<EnumRapportSelectExport> dst = new RapportTypeControl(getGlobalContext()).getRapportSelectExportNode();
		dst.setValue(src.getValue());

		getComponent().getUiAcquisitionEndPopup().goToProcessingMode();
		
		// Deferred to the event thread after the popup has switched to processing mode, so the
		// popup is shown before the layout copy, soft gates, job report and file save run.
		SwingUtilities.invokeLater(()->{
			// Copy Control Offset to Layout offset for acquisition and relecture
			ImpactNode impactNode = getGlobalContext().getImpactNode();
			LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
			layoutAcquisitionNode.getOffsetNode().setValue(ObjectFactoryEx.cloneOffset(impactNode.getValue()));
			
			// errorFlag is true once an out-of-memory event was received, and it chooses how the
			// scan type is changed for reading back.
			ImpactTools.changeRelectureScanType(impactNode.getValue(), impactNode.getApplicationNode().getValue(), errorFlag);
			ImpactTools.updateTofdTools(impactNode.getValue());
			
			//Create SoftGate list in recording medium
			SoftGateMap softGateMap = new SoftGateMap();
			impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode().setValue(softGateMap);
			softGateMap.getSoftGate().addAll(GateTools.createSoftGateList(impactNode.getValue(), false, UiColorFactory.General.Gate.GATE_1.getRGB()));
			
			//create Job information
			initJobInformationReport();

			// Must follow the offset copy, soft gate creation and job report fill, so that the
			// saved file holds them.
			saveRecordingFile(folder, newName);

			// Runnable run on AWT once the file is ready
			Runnable runnableEdt = (() -> {
				// ESavingOnlyState means the user chose save only: acquisition restarts in timer
				// play and the request for topic is completed. Any other state, such as saving and
				// analysing, leads to EAnalyseState.
				if (getFSM().getState() == EnumAcquisitionState.ESavingOnlyState) {
					setState(EnumAcquisitionState.ETimerPlayState);
					//IHM - Change to acquisition mode
					SwingUtilities.invokeLater(() -> {
						ImpactTools.changeAcquisitionScanType(getGlobalContext().getImpactNode().getValue()); 
						// Completes the pending request for the end-of-inspection topic only after
						// the scan type is back to acquisition.
						RequestServiceProvider.getInstance().complete(topic);   //topic is end of inspection
					});
				} else {
					setState(EnumAcquisitionState.EAnalyseState);
				};
				// Switch end popup to end mode
				SwingUtilities.invokeLater(() -> {
					((UiAcquisitionDepart) getComponent()).getUiAcquisitionEndPopup().goToEndMode();
					// Copy file to OneDrive folder.	
					String fileName1 = newName+InspectionImpactDataFileController.EXTENSION;
					File file1 = new File(folder,fileName1);
					//Uploading on OD is user choose
					if(uploadOneDrive) {
						CaptureOneDriveUtil.UploadInspectionFileOneDriveAction uploadFileAction = new CaptureOneDriveUtil.UploadInspectionFileOneDriveAction();
						uploadFileAction.list.add(new File(file1.getAbsolutePath()));				
						CaptureOneDrive.getInstance().handleAsync(uploadFileAction);	
					}														
					CaptureOneDriveUtil.SaveOneDriveAction saveAction = new CaptureOneDriveUtil.SaveOneDriveAction();
					saveAction.absolutePathToSave = file1.getAbsolutePath();			
					CaptureOneDrive.getInstance().handleAsync(saveAction);													
				});
			});
			if ( getGlobalContext().getPreferencesNode().getEnumCleanUpDataFileNode().getValue()== EnumCleanUpDataFile.ON) {
				// - Clean up the file
				String fileName = newName+InspectionImpactDataFileController.EXTENSION;
				File file = new File(folder,fileName);
				InspectionImpactDataFileEntry inspection = new InspectionImpactDataFileEntry(file);
				CaptureCleanUp captureCleanUp = new CaptureCleanUp(inspection);
				// The file is cleaned before the end-of-save runnable: the launch callback enters
				// processing mode, and the completion callback saves the entry, leaves processing
				// mode and only then runs runnableEdt, so the state change and OneDrive copy see
				// the cleaned file.
				CaptureCleanUpManager.getInstance().launch(
						captureCleanUp, 
						() -> {
							//AWT - on launching
							SwingUtilities.invokeLater(() -> {
								GekkoUtil.getFrame().enterProcessingMode();
							});
						}, 
						() -> {
							SwingUtilities.invokeLater(() -> {
								try {
									inspection.save();
								} catch (IOException e) {
									throw new RuntimeException(e);
								}
								GekkoUtil.getFrame().exitProcessingMode(null);
								runnableEdt.run();	
							});
						});
				// end - Clean up the file				
			} else {
				// Without clean-up the end-of-save runnable runs right away, still inside the
				// invokeLater task started above.
				runnableEdt.run();		
			}
		});
	}

	@EventTopicSubscriber(topic="Inspection_EndPopup_Home")
	public void onAcquisitionDepartGoHome(String topic, Object data) {
		
		// If the inspection still needs a Save As, the resume popup is shown with HOME as its
		// destination and the request is completed at once, since nothing is waiting on a task.
		// Otherwise resumeAccueil completes it.
		if (getUiImpactPr().needToDisplaySaveAsPopup()) {
			//show the resume popup to give a chance to save file before changing panel
			getFrameImpact().putPanel(getFrameImpact().getUiImpact().getResumeAccueilPopup());
			getFrameImpact().getUiImpact().getResumeAccueilPopup().setDestination(ResumeAccueilPopup.DESTINATION.HOME);
			 // no task wait
			RequestServiceProvider.getInstance().complete(topic);
			return;
		}
		
		getUiImpactPr().resumeAccueil(topic);
		
	}
	
	@EventTopicSubscriber(topic="Inspection_EndPopup_Equipment")
	public void onAcquisitionDepartGoEquipment(String topic, Object data) {
		//post message : presenter is responsible for changing panel content
		EventBus.publish("Equipement", null);
	}
	@EventTopicSubscriber(topic="Inspection_EndPopup_Settings")
	public void onAcquisitionDepartGoSettings(String topic, Object data) {
		//post message : presenter is responsible for changing panel content
		EventBus.publish("Settings", null);
	}
	@EventTopicSubscriber(topic="Inspection_EndPopup_Configuration")
	public void onAcquisitionDepartGoConfiguration(String topic, Object data) {
		//post message : presenter is responsible for changing panel content
		EventBus.publish("Configuration", null);
	}
	
	@EventTopicSubscriber(topic="Inspection_EndPopup_GoAgain")
	public void onAcquisitionDepartRestartAcquisition(String topic, Object data) {
		setState(EnumAcquisitionState.ETimerPlayState);
	}

	/**
	 * The report job details are a clone of the job details, so filling them leaves the source
	 * untouched. With no field list the method stops after the clone.
	 */
	private void initJobInformationReport() {
		//Fill report JobInformations Fields with Job informations
		getReglageNode().getReportJobDetailsNode().setValue((JobDetails) getJobDetailsNode().cloneValue());
		// One timestamp serves both the inspection date and the inspection time, so the two always
		// agree.
		Date date = Calendar.getInstance().getTime();
		if (getReglageNode().getReportJobDetailsNode().getJobFieldsNode().getFieldsNode().getValue() == null) {
			return;
		}
		//Fill system serial number, calibration date, inspection date and time and report name
		for (JobField jobfield : getReglageNode().getReportJobDetailsNode().getJobFieldsNode().getFieldsNode()) {
			switch (jobfield.getFieldType()) {
			case SYSTEM_SERIAL_NUMBER:
				jobfield.setFieldValue(getApplication().getHAL().getPlatformSN());
				break;
			case SYSTEM_CALIBRATION_DATE:
				// The calibration date is written only on a calibrated platform with a non-null
				// date; otherwise the field keeps its old value.
				if (GekkoUtil.getApplication().getHAL().getPlatformProperties().isCalibrated()) {
					Date calibrationDate = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCalibrationDate();
					if (calibrationDate != null) {
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						jobfield.setFieldValue(df.format(calibrationDate));
					}
				}
				break;
			case INSPECTION_DATE:
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				jobfield.setFieldValue(dateFormat.format(date));
				break;
			case INSPECTION_TIME:
				// The leading space in the pattern is part of the output, for example " 14:05:09".
				DateFormat timeFormat = new SimpleDateFormat(" HH:mm:ss");
				jobfield.setFieldValue(timeFormat.format(date));
				break;
			case REPORT_NAME: // Update Report name's if user is not using the textbox	 	
				// The report name is taken from the save popup only when the field is empty; a
				// name the user typed is kept.
				if(jobfield.getFieldValue().isEmpty()) {
					jobfield.setFieldValue(getComponent().getSaveFileFolderPopup().getFtfName().getText());
				}
				break;	
			default:
				break;
			}
		}
	}

	@EventTopicSubscriber(topic="Inspection_EndPopup_Resume")
	public void onAcquisitionDepartResumeAcquisition(String topic, Object data) {
		setState(EnumAcquisitionState.ERecordState);
	}
	
	@EventTopicSubscriber(topic="Inspection_EndPopup_SaveInspection")
	public void onAcquisitionDepartSaveInspection(String topic, Object data) {
		//show save as panel
		setState(EnumAcquisitionState.ESavingOnlyState); 
	}

	private void showSaveFileFolderPopup() {
		getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
	}

	
	private void hideSaveFileFolderPopup() {
		getFrameImpact().removePanel(getComponent().getSaveFileFolderPopup());
	}
	
	@EventTopicSubscriber(topic="Inspection_EndPopup_Analysis")
	public void onAcquisitionDepartReadInspection(String topic, Object data) {
		setState(EnumAcquisitionState.ESavingAndAnalyzingState); //and analyze
	}
	

	private void updateDisplayDataProjection() {
		//update model layout 3D
		for (Layout layout : getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode()) {
			for (int scanIndex=0;scanIndex<layout.getScans().size() ; scanIndex++) {
				Scan scan = (Scan) layout.getScans().get(scanIndex);
				// Without the 3D data projection license, every Scan3D in the acquisition layouts
				// has projection turned off; with it, the flag is left as it is.
				if ( ((Object) scan) instanceof Scan3D scan3D) {
					//disable data projection without the 3D data projection license
					if (!getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Analyze_3D_DataProjection).getValue()) {
						scan3D.setDisplayDataProjection(false);
					}
				}
			}
		}
	}

	private static void updateSoftSpecimen(Impact impact) {
		SoftSpecimen softSpecimen = new SoftSpecimen();
		//work on a deep clone of the piece
		softSpecimen.setPiece(impact.getPrepVerif().getPiece().deepClone());
		impact.getApplication().getFamilleApp().getLayoutAcquisition().setSoftSpecimen(softSpecimen);
	}


	private void goToAnalysis(boolean snapshot) {
		ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
		//change scan type for error handling
		ImpactTools.changeRelectureScanType(impactNode.getValue(), impactNode.getApplicationNode().getValue(), snapshot);
		//add softspecimen
		updateSoftSpecimen(impactNode.getValue());
		//handle 3D license Data projection
		updateDisplayDataProjection();

		// The file path and report preparation run off the event thread. The model switch to
		// reading back runs with invokeAndWait, so it is done before prepareGenerateReport is
		// called.
		Thread process = new Thread() {
			@Override
			public void run() {
				try {
					String newName = getComponent().getSaveFileFolderPopup().getFtfName().getText();
					newName = newName+InspectionImpactDataFileController.EXTENSION;
					// The file is looked up in lastSaveDir, which starts as the external
					// inspection folder and is not changed in this class, together with the name
					// typed in the save popup.
					File file = new File(lastSaveDir,newName);
					IInspectionImpactDataFile controlImpactDataFile = new InspectionImpactDataFileEntry(file);
					SwingUtilities.invokeAndWait(()->{
						try {
							//TODO find another way to handle this
							getCursorNodeManager().uninstall();
							getCursorNodeManager().setModelMode(ModelMode.Relecture);
							DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().setValue( controlImpactDataFile ); 
							UiRelecturePr.setImpactRepository(controlImpactDataFile);   // TODO :Trick setting the last file to relecture Presenter list file panel.
							getFrameImpact().getUiAnalysis().setDefaultPanelCodeEnabled(true);
							getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.ANALYSIS);		    									
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
					});
					boolean generateRapport = getJobRecordingNode().getBuildAutoReportNode().getValue();
					//	Set Auto report generation to true if select before read inspection 
					getUiGenerationRapportPr().prepareGenerateReport(newName,System.currentTimeMillis(),false);
					SwingUtilities.invokeLater(()->{
						//Hide pre stop on AWT
						hidePreStopRecordBannerPopup();										
						// The generate flag is only ever set to true here; a false preference
						// leaves the node as it was.
						if(generateRapport) {
							getUiGenerationRapportPr().getGenerateRapportNode().setValue(generateRapport);
						}					
					});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		process.start();
	}

	@EventTopicSubscriber(topic = "Inspection_TabSelection")
	public void onAcquisitionOngletSelected(String topic, Integer data) {
		getComponent().getTabbedCardPanelScans().setSelectedItem(data); // Update GUI 
		//Update Rafale index for being able to edit tool in galery view when selecting onglet TabSelection
		adjustRafaleIndexForLayout(data);
		//make current views enabled = direct edition for normal frame and galery view using CurrentRafaleIndex
		enableCurrentViews();		
		// Update Layout name display in view according to layout orientaton
		CVModelUtilities.updateLayoutsName(getGlobalContext(), 
				getComponent().getTabbedCardPanelScans(), getFrameImpact().getFrameSize());
	
	};

	private final Map<Object , Integer> rafaleAssociationMap = new HashMap<>();

	/**
	 * A negative or missing entry leaves the current rafale index unchanged.
	 */
	private void adjustRafaleIndexForLayout(Integer key) {
		Integer salvoIndex = rafaleAssociationMap.get(key);
		if(salvoIndex != null && salvoIndex >=0) {
			//only GLERY view can be adapted to layout position
			getGlobalContext().getCurrentRafaleIndexProperty().setValue(salvoIndex);
		}

	}

	/**
	 * Stores the first rafale seen for a layout. A later, different rafale marks the layout with
	 * -1, which disables the gallery adjustment for it. Negative numRaf is ignored, and once an
	 * entry is -1 it never changes again.
	 */
	private void fillRafaleAssociationMap(int layoutIndex, int numRaf) {
		if ( numRaf >= 0 ) {		
			if(rafaleAssociationMap.get(layoutIndex) == null) {
				rafaleAssociationMap.put(layoutIndex, numRaf);
			}else if (rafaleAssociationMap.get(layoutIndex) >= 0 && (numRaf != rafaleAssociationMap.get(layoutIndex)) ) {		
				//fire has move rafale to foreground so galery view has to be disabled
				//until another layout view change
				rafaleAssociationMap.put(layoutIndex, -1);
			}
		}			
	}

	private boolean errorFlag;


}
