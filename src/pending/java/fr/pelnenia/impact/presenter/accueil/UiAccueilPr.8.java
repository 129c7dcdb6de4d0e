package fr.pelnenia.impact.presenter.accueil;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.RecoveryApplicationImpactDataFileEntry;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.CVMessagePopupCancel;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportDataFileBrowsePopup;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.BrowseFileControllerSupport;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.m2m.capture.authentification.IAuthentificationServices;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends ACVPresenter<UiAccueil>{
	
	
	private File licenseAcceptedFile; 
	
	public IRONode<ILocalizedString> getLblReadBeginNode() {
		// Description fournie par le mode
		if (lblReadBeginNode == null) {
			lblReadBeginNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {
				{
					addDependency(getEnumHomeTabNode());
					UiAccueilPr.this.addActivityUpdate(this);
				}
				@Override
				protected ILocalizedString computePropertyValue() {
					UiHome.EnumHomeTab enumTab = getEnumHomeTabNode().getValue();
					
					IResourcePropertyKey bundleKey = IResourcePropertyKey.INVALID_KEY;
					if (enumTab != null) {
						switch (enumTab) {
						case APPLICATION:
							bundleKey = LocalizedResources.Specific.Home.BTN_START;
							break;
						case CONTROL:
							bundleKey = LocalizedResources.Specific.Home.BTN_OPEN;
							break;
						case WIZARD:
							bundleKey = LocalizedResources.Specific.Home.BTN_NEW;
							break;
						default:
							throw new UnsupportedOperationException();
						}
					}
					
					return createLS(bundleKey);
				}
			};
		}
		return lblReadBeginNode;
	}
	private IRONode<ILocalizedString> lblReadBeginNode;
	
	
	@EventTopicSubscriber( topic = "Home_ApplicationRecoveryPopup_Ok")
	public void onRecoveryAppPopupOK(String topic, Object newValue){
		// Closing the popup is the only step here; the action listener added to the OK button
		// starts the recovered application, so doing the same work here would launch it twice.
		getFrameImpact().removePanel(recoveryPopup);
		//The listener will take care of the rest
	}
	
	private CVMessagePopupCancel recoveryPopup;
	private CVMessagePopupCancel lastOpenedFilePopup;
	private void launchRecoveryOrLastOpennedFile() {
		
		// On regarde si cest un crash ou pas
		File recoveryRoot = new File(getAppProperties().getApplicationRepository().getRecoveryApplicationFolder());
		// No recovery folder means the previous run left nothing to recover. When the system
		// property "error.autoclose" is "true", neither recovery nor the last-file prompt is
		// offered.
		if (!recoveryRoot.exists() || System.getProperty("error.autoclose","false").equalsIgnoreCase("true")) {
			return;
		}
				
		// Crash 
		List<File> recoveryAppFiles = ApplicationImpactDataFileController.getSingleton().getFileList(recoveryRoot);
		// Si y'a pas de recup
		if (recoveryAppFiles == null || recoveryAppFiles.size() < 1) {
			launchLastOpenedFile();
		} 
		// On lance la recup
		else {
			// Only the first file is offered for recovery. With, say, three files, a message is
			// logged and the other two are left in the folder untouched.
			if (recoveryAppFiles.size() != 1) {
				LogSettings.printLn("Must have only one recovery app ! (count="+ recoveryAppFiles.size()+") Use first app.");
			}
			launchRecoveryApp(recoveryAppFiles.get(0));
		}
	}
	
	private void launchRecoveryApp(File file) {
		
		// Prépare la recup
		IApplicationImpactDataFile recoveryApp = new RecoveryApplicationImpactDataFileEntry(file);
		
		// On check la recup
		boolean recoveryAppValid = true;
		// The recovered file is loaded without binaries only to check that it can be read; an
		// IOException means no popup is shown and the file stays on disk.
		try {
			ModelImpactFileHelper.getSingleton().loadImpactNoBinariesWithCache(recoveryApp);
		} catch (IOException e) {
			recoveryAppValid = false;
		}
		
		// Proposition de recup
		if (recoveryAppValid) {
			// Cancel deletes the recovery file, so it is not offered again on the next start. OK
			// launches it through the listener below and does not delete it.
			recoveryPopup = new CVMessagePopupCancel(
					"Home_ApplicationRecoveryPopup_Ok", 
					createLS(LocalizedResources.Specific.Home.PopUpAppRecovering.TITLE), 
					"Home_ApplicationRecoveryPopup_Cancel", 
					() -> recoveryApp.delete());
			recoveryPopup.getBtnOk().addActionListener(e-> launchApplication(recoveryApp));
			recoveryPopup.setMessage(createLSFCA(LocalizedResources.Specific.Home.PopUpAppRecovering.MSG, recoveryApp.getNameWithoutDecoration()));
			getFrameImpact().putPanel(recoveryPopup);
		}
	}
	
	
	private void launchLastOpenedFile(){
		
		// Si jamais rien d'ouvert
		if(getGlobalContext().getPreferencesNode().getLastOpenedFileNode().getValue() == null)
			return;
		
		// Si jamais existe pas
		File lastFile = new File(getGlobalContext().getPreferencesNode().getLastOpenedFileNode().getValue());
		if(!lastFile.exists())
			return;
		
		// Si jamais on est pas foutu d'ouvrir le fichier
		IImpactDataFile file = BrowseFileControllerSupport.getSingleton().getImpactDataFileFrom(lastFile);
		// A file the browser support cannot map to an impact data file is skipped silently, as is
		// a missing file.
		if(file == null)
			return;

		// The home tab is switched before the popup is shown, so the tab matches the file type
		// whether the user accepts or cancels.
		if(file instanceof IApplicationImpactDataFile) {
			this.getEnumHomeTabNode().setValue(UiHome.EnumHomeTab.APPLICATION);
			
			IApplicationImpactDataFile app;
			if(file instanceof ApplicationImpactDataFile){
				app = (ApplicationImpactDataFile) file;
			} else if (file instanceof ApplicationImpactDataFileEntry){
				app = (ApplicationImpactDataFileEntry) file;
			} else{
				// Other implementations of the interface are not offered; returning here also
				// keeps the shared putPanel at the end from running with a null or stale popup.
				return;
			}
			
			lastOpenedFilePopup = new CVMessagePopupCancel(
					"Home_LastFilePopup_Ok", 
					createLS(LocalizedResources.Specific.Home.PopUpLastFile.TITLE), 
					"Home_LastFilePopup_Cancel", 
					() -> {	getGlobalContext().getPreferencesNode().getLastOpenedFileNode().setValue(null); getFacade().savePreferences(getGlobalContext().getPreferencesNode().getValue()); });
			lastOpenedFilePopup.setMessage(createLSFCA(LocalizedResources.Specific.Home.PopUpLastFile.MSG_APP, app.getNameWithoutDecoration()));
			lastOpenedFilePopup.getBtnOk().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
						
					// Selecting the file in the tree and invalidating the selection node first
					// lets the home view reflect the file before the application starts.
					UiAccueilPr.this.getComponent().getInspectionTree().getImpactTreeModel().setSelectedFile(lastFile);
					UiAccueilPr.this.getEnumHomeTabNode().setValue(UiHome.EnumHomeTab.APPLICATION);
					UiAccueilPr.this.getAccueilFileSelectedNode().invalidate();
					
					UiAccueilPr.this.launchApplication(app);
					
					// The preference is cleared and saved after launching, so the same file is not
					// proposed again at the next start.
					getGlobalContext().getPreferencesNode().getLastOpenedFileNode().setValue(null);
					getFacade().savePreferences(getGlobalContext().getPreferencesNode().getValue());
					}
				});
		} else if(file instanceof IInspectionImpactDataFile) {
			this.getEnumHomeTabNode().setValue(UiHome.EnumHomeTab.CONTROL);
			IInspectionImpactDataFile inspectionFile;
			if(file instanceof InspectionImpactDataFile){
				inspectionFile = (InspectionImpactDataFile) file;
			}else if (file instanceof InspectionImpactDataFileEntry){
				inspectionFile = (InspectionImpactDataFileEntry) file;
			}else{
				return;
			}
			
			
			
			lastOpenedFilePopup = new CVMessagePopupCancel(
					"Home_LastFilePopup_Ok",
					createLS(LocalizedResources.Specific.Home.PopUpLastFile.TITLE),
					"Home_LastFilePopup_Cancel",
					() -> { getGlobalContext().getPreferencesNode().getLastOpenedFileNode().setValue(null); getFacade().savePreferences(getGlobalContext().getPreferencesNode().getValue());});
			
			lastOpenedFilePopup.getBtnOk().addActionListener(e->{				

					getComponent().getInspectionTree().getImpactTreeModel().setSelectedFile(lastFile);
					getEnumHomeTabNode().setValue(UiHome.EnumHomeTab.CONTROL);
					getAccueilFileSelectedNode().invalidate();
					
					// For an inspection, the acquisition is started from the tree selection set
					// just above, which is why setSelectedFile must come first.
					launchSelectedAcquisition();
					
					getGlobalContext().getPreferencesNode().getLastOpenedFileNode().setValue(null);
					getFacade().savePreferences(getGlobalContext().getPreferencesNode().getValue());				
				});
			
			lastOpenedFilePopup.setMessage(createLSFCA(LocalizedResources.Specific.Home.PopUpLastFile.MSG_INSPECTION, inspectionFile.getNameWithoutDecoration()));
				
		}
		
		// Reached only when the file is an application or an inspection. For any other type,
		// lastOpenedFilePopup keeps its previous value, which may be null.
		getFrameImpact().putPanel(lastOpenedFilePopup);
	}
	
	private boolean removeAcqPause = false;
	private CVMessagePopup touchScreenMsgPopup;
	
	private UiAcquisitionDepartPr getUiAcquisitionDepartPr() {
	    return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
	}
	
    /**
     * isHCMoff tells the end popup whether power-off was requested from the panel; in the quit
     * handlers it is true whenever the event carried a non-null object.
     */
    private void displayButtonBand(boolean isHCMoff) {
    	
        // Pause l'acquisition en cours (si jamais y'a une acqui)
        if(getUiAcquisitionDepartPr().isActive() && getUiAcquisitionDepartPr().getRecordInProgressNode().getValue() && !getUiAcquisitionDepartPr().getPausedNode().getValue()) {
            removeAcqPause = true;
            EventBus.publish("Inspection_Pause", null);
        }

        // Prépare la popup de sortie
        getComponent().getUiEndPopup().setPowerOffByPanel(isHCMoff);
        getFrameImpact().putPanel(getComponent().getUiEndPopup());
        
    }
    	
	
	/** Réponse du menu quitter */
	@EventTopicSubscriber(topic="Home_Quit")
	public void onAccueilQuitter(String topic, Object obj) {
		// While the OneDrive uploaded-file list is not empty, the OneDrive end popup is shown
		// first; its validate handler then continues to the quit panel.
		if(!CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue().isEmpty()) {
			getFrameImpact().putPanel(getComponent().getOneDriveEndPopup());
		}
		else {
			displayButtonBand(obj != null);
		}
	}
	
	@EventTopicSubscriber(topic="OneDrivePopupEndValider")
	public void onOneDrivePopupEndValider(String topic, Object obj) {
		getFrameImpact().removePanel(getComponent().getOneDriveEndPopup());
		displayButtonBand(obj != null);
	}
	
	@EventTopicSubscriber(topic="OneDrivePopupEndAnnuler")
	public void onOneDrivePopupEndAnnuler(String topic, Object obj) {
		getFrameImpact().removePanel(getComponent().getOneDriveEndPopup());
	}
	
	@EventTopicSubscriber(topic="OneDrivePopupOldFormatValider")
	public void onOneDrivePopupOldFormatValider(String topic, Object obj) {
		getFrameImpact().removePanel(getComponent().getOneDriveOldFormatPopup());
	}
	
	/** Réponse bouton arrêt */
	@EventTopicSubscriber(topic="Home_Quit_Shutdown")
	public void onHomeQuitShutdown(String topic, Object obj) {
		// The paused acquisition must be stopped and deleted before quitting, since a shutdown
		// would leave a partial acquisition file.
		removeButtonBand();
		
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);
	}
	
	/** Réponse bouton redémarrage */
	@EventTopicSubscriber(topic="Home_RestartCapture")
	public void onHomeRestartCapture(String topic, Object obj) {
		// Restart quits without removing the end popup or the paused acquisition.
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.RESTART_FAILURE);
	}
	
	/** Retire la popup de sortie, après suppression de l'acquisition mise en pause */
	private void removeButtonBand() {
	    // Arrête et supprime l'acquisition mise en pause
        if(removeAcqPause) {
            // Stop comes before deleteAcquisitionFile so the file is not removed while recording
            // is still writing to it.
            getApplication().getControleAcquisition().stop();
            getApplication().getControleAcquisition().deleteAcquisitionFile();
        }
	    
		getFrameImpact().removePanel(getComponent().getUiEndPopup());
	}
	
	/** Réponse bouton annuler */
	@EventTopicSubscriber(topic="Home_Quit_Cancel")
	public void onHomeQuitCancel(String topic, Object obj) {
	    // Si une code a été mis en pause, on la reprend ici.
        if(removeAcqPause) {
            // "Inspection_Pause" acts as a toggle here: publishing it again resumes the recording
            // paused by displayButtonBand. The flag is reset first so a later shutdown does not
            // delete it.
            removeAcqPause = false;
            EventBus.publish("Inspection_Pause", null);
        }
		getFrameImpact().removePanel(getComponent().getUiEndPopup());
		// The application is told the stop was refused, so the quit request in progress is
		// abandoned.
		GekkoUtil.getApplication().rejectStop();
	}
	
	@EventTopicSubscriber(topic="Home_ScreenshotManagerPopup")
	public void onPrefSystemExportScreenshots(String topic, Object obj) {
		getFrameImpact().putPanel(getFrameImpact().getUiFirstRibbon().getManageScreenshotPopup());
	}
	
	@EventTopicSubscriber(topic="Home_SystemInformationPopup")
	public void onInfoSystem(String topic, Object obj) {		
		getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.INFOSYSTEM);
	}
	
	@EventTopicSubscriber(topic="Home_SystemInformationPopupOK")
	public void onInfoSystemOK(String topic, Object obj) {	
		getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.HOME);
	}
	
	
	@EventTopicSubscriber(topic="Home_ManageScreenshotPopup_OK")
	public void onManagerScreenshotOK(String topic, Object obj) {
		getFrameImpact().removePanel(getFrameImpact().getUiFirstRibbon().getManageScreenshotPopup());
	}
	
	
	@EventTopicSubscriber(topic="Home_LogOffPopup_Validate")
	public void onAccueilPrefSystemLogOK(String topic, Object obj) {		
		getFrameImpact().removePanel(getComponent().getLogOffPopup());
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.LOGOFF);
	}
	
	@EventTopicSubscriber(topic="Home_LogOffPopup_Cancel")
	public void onAccueilPrefSystemLogCancel(String topic, Object obj) {
		getFrameImpact().removePanel(getComponent().getLogOffPopup());
	}
	
	/**
	 * Arrête la détection du réseau.
	 */
	private void stopDetectNetAvailable() {
		GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();
	}
	
	private boolean isAdmin() {
		IAuthentificationServices service = getApplication().getAuthentificationServices();
		// Admin means logged in with both the name and the level of the configured administrator
		// account; the logged-in value is unboxed, so it must not be null.
		if ((Boolean) getGlobalContext().getLoggedInNode().getValue() && 
			service.getAdministrator().getName().equals(getGlobalContext().getCurrentUserNode().getNameNode().getValue()) && 
			service.getAdministrator().getLevel() == (getGlobalContext().getCurrentUserNode().getLevelNode().getValue())) {
			return true;
		}
		return false;
	}
	
	@EventTopicSubscriber(topic="Home_UserManagerAccess")
	public void onHomeManageUserAccess(String topic, Object obj) {
		// Admins go straight to the user list; everyone else gets the access panel.
		if(isAdmin()) {
			getFrameImpact().putPanel(getComponent().getUiUserManagerAccess().getUiUserListManager());
		}else {
			getFrameImpact().putPanel(getComponent().getUiUserManagerAccess()); 
		}
	}
	
	private void clearSelection()
	{
		UiHome.EnumHomeTab mode = getEnumHomeTabNode().getValue(); 
		
		// A null mode would throw a NullPointerException in this switch before the default case is
		// reached.
		switch(mode)
		{
			case APPLICATION : getComponent().getApplicationTree().clearSelection();break;
			case CONTROL : getComponent().getInspectionTree().clearSelection();break;
			case WIZARD : getComponent().getWizardTree().clearSelection();break;
			default:throw getExceptionInvalidValue(mode);
		}
	}
	
	/**
	 * Grosse mécinate pour faire la synch du panel avec l'ihm d'accueil
	 */
	private void addSynchroForIllustrationPanel() {
    	
		// Changing tab clears the illustration to its header state, because the selection belongs
		// to the previous tab's tree.
		getEnumHomeTabNode().addListener(new ChangeListener<UiHome.EnumHomeTab>() {
			@Override
			public void changed(ObservableValue<? extends UiHome.EnumHomeTab> arg0, UiHome.EnumHomeTab arg1, UiHome.EnumHomeTab arg2) {
				updateIllustration(null);
			}
		});
    	
		
		getAccueilFileSelectedNode().addListener(new ChangeListener<AImpactDataFileTreeNode>() {
			@Override
			public void changed(ObservableValue<? extends AImpactDataFileTreeNode> arg0, AImpactDataFileTreeNode arg1, AImpactDataFileTreeNode arg2) {
				updateIllustration(arg2);
			}
		});
		
		getAccueilModeMultiSelectionNode().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// When leaving multi-selection, the single selected node, if any, is shown again;
				// when entering it, the merge view takes over.
				if(!getAccueilModeMultiSelectionNode().getValue()){
					updateIllustration(getAccueilFileSelectedNode().getValue());
				}else{
					updateIllustration(null);
				}
			}
		});
		
		// The instruction mode is pushed one way to the component's "selectedInstructionTab"
		// property; the component does not write back.
		addSynchro(getInstructionModeNode().createUniSynchro((UiAccueil) getComponent(),"selectedInstructionTab"));
    }
	/**
	 * Multi-selection takes priority over any selected node: MERGE, then ROW for a node, otherwise
	 * HEADER.
	 */
	private void updateIllustration(AImpactDataFileTreeNode<?> impactDataFileTreeNode){
		if(getAccueilModeMultiSelectionNode().getValue()){
			getInstructionModeNode().setValue(UiHome.EnumInstructionTab.MERGE);
		}else if (impactDataFileTreeNode == null){
			getInstructionModeNode().setValue(UiHome.EnumInstructionTab.HEADER);
		}else{
			getInstructionModeNode().setValue(UiHome.EnumInstructionTab.ROW);
		}
    }
	
	@EventTopicSubscriber(topic="Home_Import")
	public void onAccueilImport(String topic, Object obj) {
	    // Choix de la popup
	    ImportDataFileBrowsePopup popup = null;
	    UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
	    
	    // Import exists only for the application and inspection tabs; WIZARD, or any other tab,
	    // throws.
	    switch (enumHomeTab) {
	    case APPLICATION:
	        popup = getComponent().getImportApplicationPopup();
	        break;
	    case CONTROL:
	        popup = getComponent().getImportInspectionPopup();
	        break;
	    default:
	        throw getExceptionInvalidValue(enumHomeTab);
	    }
	    
	    getFrameImpact().putPanel(popup);
	}
	
	public void displayLicenseAgreementPopup(){
		
		// The marker file's presence records that the license was accepted. Its path is built with
		// a backslash separator, which is a Windows separator.
		this.licenseAcceptedFile = new File(GekkoUtil.getApplication().getAppProperties().getConfigurationFolder()+"\\LicenseAccepted");
		
		// Until the marker exists, the agreement popup is shown first, and the connection check
		// runs only after the user agrees.
		if(!this.licenseAcceptedFile.exists()){
			//Display Popup
			getFrameImpact().putPanel(getComponent().getLicenseAgreementPopup());
		}
		else{
			displayPantherConnectionIssue();
		}
	
	}
	
	
	public void displayLicenseFailurePopup(){
		
		// The license manager popup is chosen on PC targets only when the product is licensed but
		// not activated; all other failures use the older popup.
		if(!(Boolean)GekkoUtil.getApplication().getLicenseManager().getLicenseActivated().getValue() && (Boolean)GekkoUtil.getApplication().getLicenseManager().isProductLicensedNode().getValue()){
			// The connection warning is raised only when the license server state is false.
			if(!(Boolean)GekkoUtil.getApplication().getLicenseManager().getLicenseServerState().getValue()){
				GekkoUtil.getApplication().getLicenseManager().getDisplayWarningConnection().setValue(true);
			}		
			if((Boolean)GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()){
				// Display UiLicenseManagerPopup
				getFrameImpact().putPanel(getComponent().getUiLicenseManagerPopup());
			}
			else{
				// Display old license failure popup
				getFrameImpact().putPanel(getFrameImpact().getUiFirstRibbon().getLicenseFailurePopup());
			}
		}
		else{
			if((Boolean)GekkoUtil.getApplication().getLicenseManager().getLicenseFailure().getValue()){
				if(!(Boolean)GekkoUtil.getApplication().getLicenseManager().getLicenseServerState().getValue()){
					GekkoUtil.getApplication().getLicenseManager().getDisplayWarningConnection().setValue(true);
				}		
				// Display old license failure popup
				getFrameImpact().putPanel(getFrameImpact().getUiFirstRibbon().getLicenseFailurePopup());
			}
		}
	}
	
	@EventTopicSubscriber(topic="Home_LicenseAgreementPopup_Agree")
	public void onLicenseAgreementPopupAgree(String topic, Object obj) {	
		try {
			// The marker file is created before the popup closes; if this fails, the
			// RuntimeException leaves the agreement popup open.
			this.licenseAcceptedFile.createNewFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		getFrameImpact().removePanel(getComponent().getLicenseAgreementPopup());
		//Launch PantherConnection
		displayPantherConnectionIssue();	
		
	}
	
	@EventTopicSubscriber(topic="Home_LicenseAgreementPopup_NOTAgree")
	public void onLicenseAgreementPopupNotAgree(String topic, Object obj) {			
		getFrameImpact().removePanel(getComponent().getLicenseAgreementPopup());
		// Refusing the license shuts the application down instead of logging off.
		GekkoUtil.getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);
	}
	
	@EventTopicSubscriber(topic="Home_ImportApplicationPopup_Cancel")
	public void onImportApplicationBrowsePopupAnnuler(String topic, Object obj){
		getFrameImpact().removePanel(getComponent().getImportApplicationPopup());
	}
	
	
}
