/*
 * Drives the indications popup in its two modes: a list of indications with delete, export, merge,
 * refresh and child-display actions, and a setup mode for editing the ordered list of table
 * characteristics. Each button is bound in install to an event topic, and the
 * @EventTopicSubscriber methods handle these topics by opening or closing popups on the frame from
 * getFrameImpact or by changing the shared indication manager. Setup edits go to a working context
 * in generalMeasuresContext and reach the table only when the setup is validated. Merging computes
 * bounding boxes in a background task and then creates, links and renumbers the merged
 * indications.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.MapKey3;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.controle.relecture.UiListeIndications;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.ISaveCallBack;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureContext;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureGeneralContext;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureContextSelection;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationGetterAndSetter;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.csv.CaptureIndicationTableExport;
import fr.pelnenia.impact.presenter.controle.relecture.indications.persistence.ICaptureSaveLoadCharacteristics;
import fr.pelnenia.impact.presenter.controle.relecture.indications.persistence.ICaptureSaveLoadProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureCursorIndicationCreationFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureIndicationCursorCreationService;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelected;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileCharaPopupPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveIndicationCSVFolderPopupPr;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.gui.tools.ServiceThread;
import fr.pelnenia.xtools.util.TaskSerializer;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.m2m.capture.license.LICFeature;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiListeIndicationsPr extends ACVPresenter<UiListeIndications>
{
	
	/**
	 * Shared indication manager from the relecture singleton; selection, model, persistence,
	 * grouping and creation services are all reached through it.
	 */
	final ICaptureIndicationManager managerIndications;
	/**
	 * Characteristic manager of the indication table; it supplies measures and the general context
	 * used while editing the setup.
	 */
	final ICaptureTableMeasureManager managerMeasures;
	/**
	 * Working copy of the characteristics being edited in setup mode; the constructor casts the
	 * manager's general context to the general-context type, so any other context type fails
	 * there.
	 */
	final ICaptureTableMeasureGeneralContext generalMeasuresContext;
	
	public UiListeIndicationsPr(UiListeIndications component)
	{
		super(component);
		// The managers are fetched once at construction, so this presenter keeps the same
		// instances for its whole life.
		managerIndications = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
		managerMeasures = managerIndications.getIndicationModel().getTableCharacteristicManager();
		generalMeasuresContext = (ICaptureTableMeasureGeneralContext) managerMeasures.getMeasGeneralContext();
	}
	
	private void updateNoIndicationContext()
	{
		// Refresh is enabled only when at least one indication exists, so a count of zero disables
		// it.
		getComponent().getBtnRefreshIndications().setEnabled(managerIndications.getCountIndications() > 0);
	}
	
	@Override
	public void install()
	{
		// The parent install must run first; the actions, listeners and frame nodes below are
		// added on top of it.
		super.install();
		// License-driven visibility and the characteristic-count limit are bound before the
		// actions, so buttons are already in the right state when they first show.
		addGuiConstraints();
		addAction("Analysis_IndicationsPopup_Export", getComponent().getBtnExport());
		addAction("Analysis_IndicationsPopup_Delete", getComponent().getBtnDeleteIndication());
		addAction("Analysis_IndicationsPopup_Merge", getComponent().getBtnMergeIndications());
		addAction("Analysis_IndicationsPopup_Refresh", getComponent().getBtnRefreshIndications());
		addAction("Analysis_IndicationsPopup_DisplayGSegments", getComponent().getBtnDisplayChilds());

		addAction("Analysis_IndicationsPopup_Setup", getComponent().getBtnSetup());
		addAction("Analysis_IndicationsPopup_Setup_Add", getComponent().getBtnPlus());
		addAction("Analysis_IndicationsPopup_Setup_Delete", getComponent().getBtnDelete());
		addAction("Analysis_IndicationsPopup_Setup_Left", getComponent().getBtnLeft());
		addAction("Analysis_IndicationsPopup_Setup_Right", getComponent().getBtnRight());

		addAction("Analysis_IndicationsPopup_Caracterize_AddImagePopup_Validate", getComponent().getImageChooserPopup().getBtnOk());
		addAction("Analysis_IndicationsPopup_Caracterize_AddImagePopup_Cancel", getComponent().getImageChooserPopup().getBtnCancel());
		addAction("Analysis_IndicationsPopup_Caracterize_Validate", getComponent().getBtnTermine());

		addAction("Analysis_IndicationsPopup_Validate", getComponent().getBtnFermer());
		addAction("Analysis_IndicationsPopup_Cancel_Setup", getComponent().getBtnCancelSetup());
		addAction("Analysis_IndicationsPopup_Save_Characteristics", getComponent().getBtnSaveCharacteristics());
		addAction("Analysis_IndicationsPopup_Load_Characteristics", getComponent().getBtnLoadCharacteristics());
		addAction("Analysis_IndicationsPopup_Ok_Delete", getComponent().getBtnOkDeletePopUp());
		addAction("Analysis_IndicationsPopup_Cancel_Delete", getComponent().getBtnCancelDeletePopUp());
		
		// The OK button of the export-problem popup shares the export flow's topic namespace and
		// only closes that popup.
		addAction("Analysis_IndicationsPopup_Export_Problem", getComponent().getProblemSaveExportPopup().getBtnOk());
		
		// Three listeners keep the button states current: persistent selection changes and
		// indication-list changes update the refresh button, and table-selection changes update
		// delete, export and merge.
		managerIndications.getIndicationSelection().addListenerPersistantSelection(new IndicationsSelectionListener(this));
		managerIndications.getIndicationModel().getIndicationSelectedNode().addPropertyChangeListener("value", indicationsTableListener);
		managerIndications.getIndicationAccessorNode().addPropertyChangeListener("value", indicationsListener);
		
		// Both updates run once here because the listeners only react to later changes, not to the
		// state that exists at install time.
		updateNoIndicationContext();
		updateActionButtonValidity();
		// Popup moving is switched off for this panel.
		getComponent().getAllowMovePopupNode().setValue(false);
		// The frame chosen by getLocalFrameImpactNode is copied once, as a value, into this panel
		// and each of its sub-popups, so they all open on the same frame.
		getComponent().getFrameImpactNode().setValue(getLocalFrameImpactNode().getValue());
		getComponent().getSaveIndicationCSVFolderPopup().getFrameImpactNode().setValue(getLocalFrameImpactNode().getValue());
		getComponent().getImageChooserPopup().getFrameImpactNode().setValue(getLocalFrameImpactNode().getValue());
		getComponent().getDeletePopup().getFrameImpactNode().setValue(getLocalFrameImpactNode().getValue());
		getComponent().getLoadContextPopup().getFrameImpactNode().setValue(getLocalFrameImpactNode().getValue());
		getComponent().getSaveFileCharaPopup().getFrameImpactNode().setValue(getLocalFrameImpactNode().getValue());
	}
	
	/**
	 * Reacts to persistent selection changes by refreshing the refresh-button state, and on entry
	 * pushes a single selected indication into the editor.
	 */
	private class IndicationsSelectionListener extends PresenterPropertyChangeListener
	{

		public IndicationsSelectionListener(IActivity presenter)
		{
			super(presenter);
		}

		@Override
		protected void propertyChangeRoutine(PropertyChangeEvent evt)
		{
			updateNoIndicationContext();
		}

		@Override
		protected void entryRoutine()
		{
			// Only a context with exactly one selection that carries an indication forces the
			// editor; several selections, or one without an indication, leave the editor as it is.
			ICaptureContextSelection context = managerIndications.getIndicationSelection().getContextSelectionNode().getValue();
			if(context.hasOneSelection())
			{
				if(context.getSelectedIndication().isPresent())
				{
					getComponent().getCaptureIndicationEditor().forceSelectionIndication(context.getSelectedIndication().get());
				}
			}
			// Called with null so that entry applies the same button update as a real change
			// event.
			propertyChangeRoutine(null);
		}
		
	}
	
	/**
	 * Fires on each change of the indication accessor's value, that is, when the set of
	 * indications changes.
	 */
	private final PropertyChangeListener indicationsListener = new PropertyChangeListener()
	{
		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			updateNoIndicationContext();
		}
	};
	
	/**
	 * Fires when the table's selected-indications value changes.
	 */
	private final PropertyChangeListener indicationsTableListener = new PropertyChangeListener()
	{
		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			updateActionButtonValidity();
		}
	};
	
	private void updateActionButtonValidity()
	{
		// Delete and export need at least one selected indication; merge needs the selection to
		// form at least one group that CaptureIndicationTools judges compatible.
		ICaptureIndicationSelected context = managerIndications.getIndicationModel().getIndicationSelectedNode().getValue();
		getComponent().getBtnDeleteIndication().setEnabled(context.getAllSelectedIndications().size() > 0);
		getComponent().getBtnExport().setEnabled(context.getAllSelectedIndications().size() > 0);
		getComponent().getBtnMergeIndications().setEnabled(CaptureIndicationTools.hasGroupCompatible(CaptureIndicationTools.fillGroup(managerIndications, context)));
	}
	
	/**
	 * Each editing button is visible only while the indication-edition license feature is on; the
	 * plus button is instead bound by its enabled state to getBtnPlusEnableNode.
	 */
	private void addGuiConstraints() 
	{
		addSynchro(
		        getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication)
		                .createUniSynchro(getComponent().getBtnDeleteIndication(), "visible") 
		);
		addSynchro(
		        getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication)
		                .createUniSynchro(getComponent().getBtnExport(), "visible") 
		);
		addSynchro(
		        getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication)
		                .createUniSynchro(getComponent().getBtnSetup(), "visible") 
		);
		addSynchro(
				getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication)
		                .createUniSynchro(getComponent().getBtnLoadCharacteristics(), "visible") 
		);
		addSynchro(
		        getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication)
		                .createUniSynchro(getComponent().getBtnSaveCharacteristics(), "visible") 
		);
		addSynchro(
		        getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication)
		                .createUniSynchro(getComponent().getBtnMergeIndications(), "visible") 
		);
		addSynchro(
		        getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication)
		                .createUniSynchro(getComponent().getBtnRefreshIndications(), "visible") 
		);
		addSynchro(
			getBtnPlusEnableNode().createUniSynchro(getComponent().getBtnPlus(), "enabled")
		);
		addSynchro(
		        getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication)
		                .createUniSynchro(getComponent().getBtnDisplayChilds(), "visible"));
	}

	/**
	 * Lazily built by getBtnPlusEnableNode and kept for reuse.
	 */
	private INode<Boolean> btnPlusEnableNode = null;

	// Without the advanced edition license, the number of characteristics is limited
	private INode<Boolean> getBtnPlusEnableNode()
	{
		if ( btnPlusEnableNode == null ) {
			// Recomputed from two dependencies, the advanced-edition license node and the node
			// holding the provider being edited.
			btnPlusEnableNode = new AComputeNode<Boolean>(Boolean.class,
			        getLicenseFeatureNode(LICFeature.LICF_Analyze_Indication_AdvancedEdition),
			        generalMeasuresContext.getCharacteristicProviderEditionNode()
			        ) {
				@Override
				protected Boolean computePropertyValue() {
					if ( getLicenseFeatureNode(LICFeature.LICF_Analyze_Indication_AdvancedEdition).getValue() )
					{
						return true;
					}
					ICaptureCharacteristicProvider providerLocal = generalMeasuresContext.getCharacteristicProviderEditionNode().getValue();
					// Without the license, a provider with 9 characteristic ids still allows
					// adding, and one with 10 or more disables the plus button; with no provider
					// yet (null), adding stays allowed.
					if(providerLocal !=null && providerLocal.getCharacteristicIds().size()>=10)
					{
						return false;
					}
					return true;
				}
			};
		}
		return btnPlusEnableNode;
	}

	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Ok_Delete")
	public void onListIndicationsPopupOkDelete(String topic, Object data)
	{
			// The confirmation popup is closed before removing, and every indication selected in
			// the table at that moment is removed.
			getFrameImpact().removePanel(getComponent().getDeletePopup());
			ICaptureIndicationSelected selection = managerIndications.getIndicationModel().getIndicationSelectedNode().getValue();
			managerIndications.removeIndications(selection.getAllSelectedIndications());
	}
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Cancel_Delete")
	public void onListIndicationsPopupCancelDelete(String topic, Object data)
	{
		getFrameImpact().removePanel(getComponent().getDeletePopup());
	}
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Save_Characteristics")
	public void onListIndicationsPopupSaveCharacteristics(String topic, Object data)
	{
		ICaptureCharacteristicProvider localCharacteristicsProvider;
		// In setup mode the unsaved working context is snapshotted so the file holds what is being
		// edited; in list mode the provider currently applied to the table is saved.
		if(getComponent().getCardPanel().getSelectedItem() == UiListeIndications.EnumModeIndication.CARACTERISER){
			localCharacteristicsProvider = generalMeasuresContext.buildProviderFromContext();
		}else {
			localCharacteristicsProvider = managerIndications.getIndicationModel().getTableCharacteristicManager().getCharacteristicProviderNode().getValue();
		}
		// The mode is set before the popup is shown so the popup opens configured for
		// characteristics.
		getComponent().getSaveFileCharaPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.CHARACTERISTICS);
		final SaveFileCharaPopupPr pr =  (SaveFileCharaPopupPr) getComponent().getSaveFileCharaPopup().getPresenter();
		// The callback captures the provider chosen above, so later edits made while the popup is
		// open are not in the file.
		pr.setSaveCallBack(new ISaveCallBack() {
			@Override
			public void save(String path)
			{
				ICaptureIndicationManager indicationManager = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
				ICaptureSaveLoadProvider<ICaptureSaveLoadCharacteristics> saveLoadProvider = indicationManager.getIndicationPersistence().getProviderSaveLoadCharacteristics();
				File dstFile = new File(path);
				// Missing parent folders are created so that saving into a new path does not fail
				// on a missing directory.
				dstFile.getParentFile().mkdirs();
				ICaptureSaveLoadCharacteristics saveload = saveLoadProvider.getCurrentSaveLoad();
				try
				{
					saveload.save(dstFile, localCharacteristicsProvider);
				}
				catch (IOException e)
				{
					// Only IO errors that FullDiskException recognises are turned into the
					// full-disk warning popup; any other IO error is rethrown unchecked.
					if(!FullDiskException.match(e)) throw new RuntimeException(e);
					
					GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
				}
			}
		});
		getFrameImpact().putPanel(getComponent().getSaveFileCharaPopup());
	}
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Load_Characteristics")
	public void onListIndicationsPopupLoadCharacteristics(String topic, Object data)
	{
		getFrameImpact().putPanel(getComponent().getLoadContextPopup());
	}
	
	/**
	 * Popups are put and removed on the component's own frame, which may be the external
	 * indication frame rather than the main one.
	 */
	@Override
	public final IFrameImpact getFrameImpact()
	{
		return getComponent().getFrameImpact();
	}
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Export_Problem")
	public void onListIndicationsPopupOkExportProblem(String topic, Object data)
	{
		getFrameImpact().removePanel(getComponent().getProblemSaveExportPopup());
	}
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Export")
	public void onListIndicationsPopupExport(String topic, Object data)
	{
		// Configures the shared folder popup for CSV export and installs a callback that writes
		// the report once a path is picked.
		getComponent().getSaveIndicationCSVFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.INDICATIONS_CSV);
		final SaveIndicationCSVFolderPopupPr pr =  (SaveIndicationCSVFolderPopupPr) getComponent().getSaveIndicationCSVFolderPopup().getPresenter();
		pr.setSaveCallBack(new ISaveCallBack() {
			// The screenshot checkbox node is read when save runs, not when the callback is
			// created, so its latest state is used.
			INode<Boolean> exportScreenshots = pr.getExportScreenshotsSelected();
			@Override
			public void save(String path)
			{
				try
				{
					if(exportScreenshots.getValue())
					{
						// With screenshots, the path is treated as a folder and the CSV is named
						// after its last segment: "/out/run1" gives "/out/run1/run1.csv", and
						// screenshots go into "/out/run1".
						String rapportPath = path + path.substring(path.lastIndexOf(File.separator)) + ".csv";
						CaptureIndicationTableExport.write(rapportPath);
						CaptureIndicationTableExport.exportScreenshots(path);
						
					}
					else
					{
						// Without screenshots the chosen path itself gets ".csv", so "/out/run1"
						// gives "/out/run1.csv".
						CaptureIndicationTableExport.write(path + ".csv");
						
					}
				}
				catch( FileNotFoundException  e)
				{
					// A missing or unwritable file is shown to the user with the exception's
					// message; any other failure is rethrown unchecked.
					getComponent().getProblemSaveExportPopup().setMessage(new LocalizedStringConstant(e.getLocalizedMessage()));
					getFrameImpact().putPanel(getComponent().getProblemSaveExportPopup());
				}
				catch(Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		});
		getFrameImpact().putPanel(getComponent().getSaveIndicationCSVFolderPopup());
	}
	
	/**
	 * The indication targeted by the add-image popup, set when the popup opens and read when it is
	 * validated; cancel resets it to null.
	 */
	private transient ICaptureIndication captureIndication;
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Add")
	public void onListIndicationsPopupAddImage(String topic, Object data)
	{
		// The event data must be an Integer index into the indication accessor; other data types
		// fail on the cast.
		captureIndication = managerIndications.getIndicationModel().getIndicationAccessor().getCaptureIndications((int)data).getCaptureIndication();
		// The link box is cleared each time so that every add-image dialog starts unlinked.
		getComponent().getImageChooserPopup().getBoxLink().setSelected(false);
		getFrameImpact().putPanel(getComponent().getImageChooserPopup());
	}
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Caracterize_AddImagePopup_Validate")
	public void onListIndicationsPopupAddImageValider(String topic, Object data)
	{
		String imageName = getComponent().getImageChooserPopup().getSelectedFile().getName();
		// If nothing was targeted (null after a cancel), validation only closes the popup.
		if(captureIndication != null)
		{
			List<String> img = new ArrayList<>();
			// A selected link box stores an empty image list; otherwise the list holds only the
			// chosen file name. In both cases it replaces the indication's previous images.
			if(!getComponent().getImageChooserPopup().getBoxLink().isSelected())
			{
				img.add(imageName);
			}
			captureIndication.setImages(img);
		}
		getFrameImpact().removePanel(getComponent().getImageChooserPopup());
	}

	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Setup")
	public void onListIndicationsSetup(String topic, Object data)
	{
		// Entering setup copies the applied provider into the working context and selects the
		// first characteristic, index 0; the table is unchanged until Caracterize_Validate.
		ICaptureCharacteristicProvider provider = managerIndications.getIndicationModel().getTableCharacteristicManager().getCharacteristicProviderNode().getValue();
		generalMeasuresContext.buildContextFromProvider(provider);
		generalMeasuresContext.getCurrentMeasIntegerContextNode().setValue(0);
		getComponent().setPopupTitle(createLS(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_INDICATIONS_SETUP));
		getComponent().getCardPanel().setSelectedItem(UiListeIndications.EnumModeIndication.CARACTERISER);
		getComponent().getBtnFermer().setVisible(false);
		getComponent().getBtnTermine().setVisible(true);
		getComponent().getBtnCancelSetup().setVisible(true);		
	}
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Setup_Add")
	public void onListIndicationsSetupAdd(String topic, Object data)
	{
		// Each setup edit follows the same cycle: snapshot the working context as a provider,
		// change its characteristic list, rebuild the context from that list and reselect an
		// index.
		ICaptureCharacteristicProvider providerSnapShot = generalMeasuresContext.buildProviderFromContext();
		ICaptureTableMeasureContext context = generalMeasuresContext.getSelectedContext();
		List<ICaptureCharacteristic> charas = providerSnapShot.getCharacteristics();
		int indexToAdd = 0;
		ICaptureCharacteristic characteristic;
		// With no characteristics yet, the first measure known to the manager seeds the list at
		// index 0; this needs at least one measure to exist.
		if(charas.size() == 0)
		{
			characteristic = managerMeasures.buildCaptureCharacteristic(managerMeasures.getMeasures().get(0).getCaptureCharacteristic());
			indexToAdd = 0;
		}
		else
		{
			// Otherwise a characteristic is built from the selected context's measure and inserted
			// right after the selection: with index 2 selected it goes to 3 and becomes selected.
			Optional<ICaptureTableMeasure> opt = managerMeasures.getMeasure(context.getMeasureNode().getValue());
			characteristic = opt.get().buildCaptureCharacteristic(context);
			indexToAdd = context.getIndex() + 1;
		}
		charas.add(indexToAdd, characteristic);
		generalMeasuresContext.buildContextFromProvider(new CaptureCharacteristicProvider(charas));
		generalMeasuresContext.getCurrentMeasIntegerContextNode().setValue(indexToAdd);
	}
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Setup_Delete")
	public void onListIndicationsSetupDelete(String topic, Object data)
	{
		ICaptureCharacteristicProvider providerSnapShot = generalMeasuresContext.buildProviderFromContext();
		ICaptureTableMeasureContext context = generalMeasuresContext.getSelectedContext();
		List<ICaptureCharacteristic> charas = providerSnapShot.getCharacteristics();
		// An empty list leaves nothing to delete, so the context stays as it is.
		if(charas.size() == 0)
		{
			return;
		}
		charas.remove(context.getIndex());
		// The selection stays on the same index, clamped to the new end: deleting index 2 of 3
		// items selects 1, and deleting the only item leaves -1, which is clamped to 0.
		int newIndex = context.getIndex();
		if(newIndex >= charas.size()) newIndex = charas.size() - 1;
		if(newIndex < 0) newIndex = 0;
		generalMeasuresContext.buildContextFromProvider(new CaptureCharacteristicProvider(charas));
		generalMeasuresContext.getCurrentMeasIntegerContextNode().setValue(newIndex);
	}
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Setup_Left")
	public void onListIndicationsSetupLeft(String topic, Object data)
	{
		ICaptureCharacteristicProvider providerSnapShot = generalMeasuresContext.buildProviderFromContext();
		ICaptureTableMeasureContext context = generalMeasuresContext.getSelectedContext();
		List<ICaptureCharacteristic> charas = providerSnapShot.getCharacteristics();
		if(charas.size() == 0)
		{
			return;
		}
		// Moving the first item left clamps the target to 0, so removing and reinserting it leaves
		// the order unchanged.
		int newIndex = context.getIndex() - 1;
		if(newIndex < 0) newIndex = 0;
		// The item is removed before it is reinserted, so newIndex refers to positions in the
		// shortened list.
		ICaptureCharacteristic cahara = charas.remove(context.getIndex());
		charas.add(newIndex, cahara);
		generalMeasuresContext.buildContextFromProvider(new CaptureCharacteristicProvider(charas));
		generalMeasuresContext.getCurrentMeasIntegerContextNode().setValue(newIndex);
	}
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Setup_Right")
	public void onListIndicationsSetupRight(String topic, Object data)
	{
		ICaptureCharacteristicProvider providerSnapShot = generalMeasuresContext.buildProviderFromContext();
		ICaptureTableMeasureContext context = generalMeasuresContext.getSelectedContext();
		List<ICaptureCharacteristic> charas = providerSnapShot.getCharacteristics();
		if(charas.size() == 0)
		{
			return;
		}
		// Moving the last item right clamps the target to the last index: with 4 items at index 3,
		// the target stays 3 and the order is unchanged.
		int newIndex = context.getIndex() + 1;
		if(newIndex >= charas.size()) newIndex = charas.size() - 1;
		ICaptureCharacteristic cahara = charas.remove(context.getIndex());
		charas.add(newIndex, cahara);
		generalMeasuresContext.buildContextFromProvider(new CaptureCharacteristicProvider(charas));
		generalMeasuresContext.getCurrentMeasIntegerContextNode().setValue(newIndex);
	}
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Cancel_Setup")
	public void onListIndicationsPopupCancelSetup(String topic, Object data)
	{
		// Cancel leaves the applied provider untouched, so the working edits are dropped when the
		// next setup rebuilds the context.
		goToIndicationList();
	}
	
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Caracterize_Validate")
	public void onListIndicationsPopupEndOperation(String topic, Object data)
	{
		ICaptureTableMeasureGeneralContext generalContext = (ICaptureTableMeasureGeneralContext) managerIndications.getIndicationModel().getTableCharacteristicManager().getMeasGeneralContext();
		// Validation is the only point where setup edits reach the table: a provider built from
		// the working context becomes the current one.
		managerIndications.getIndicationModel().getTableCharacteristicManager().setCharacteristicProviderCurrent(generalContext.buildProviderFromContext());
		goToIndicationList();
	}
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Caracterize_AddImagePopup_Cancel")
	public void onListIndicationsPopupAddImageAnnuler(String topic, Object data)
	{
		captureIndication = null;
		getFrameImpact().removePanel(getComponent().getImageChooserPopup());
	}
	
	/**
	 * Restores the list mode: list title and card, close button shown, and the setup-only validate
	 * and cancel buttons hidden.
	 */
	private void goToIndicationList()
	{
		getComponent().setPopupTitle(createLS(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_INDICATIONS));
		getComponent().getCardPanel().setSelectedItem(UiListeIndications.EnumModeIndication.LISTE);
		getComponent().getBtnFermer().setVisible(true);
		getComponent().getBtnTermine().setVisible(false);
		getComponent().getBtnCancelSetup().setVisible(false);
	}
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Validate")
	public void onListIndicationsPopupClose(String topic, Object data)
	{
		// Closing removes the whole indications panel from its frame.
		getFrameImpact().removePanel(getComponent());
	}
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Delete")
	public void onListIndicationsPopupDelete(String topic, Object data)
	{
		// Deletion is not done here; it waits for the confirmation popup's OK topic.
		getFrameImpact().putPanel(getComponent().getDeletePopup());
	}
	
	/**
	 * A group is merged as a specimen as soon as any one member's ROI view has the Specimen type;
	 * an empty list returns false.
	 */
	private static boolean isSpecimenBuilder(List<ICaptureIndication> list)
	{
		for(ICaptureIndication indic : list)
		{
			if(indic.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getType() == ICaptureRoiIdentifiant.Type.Specimen)
			{
				return true;
			}
		}
		return false;
	}
	
	// Merges each group of compatible selected indications into a new indication linked to its children
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Merge")
	public void onListIndicationsPopupMerge(String topic, Object data)
	{
		// Steps: group the selection, turn each group of two or more into a deferred task, lock
		// all indications and enter processing mode, compute bounding boxes in the background,
		// then create and link the merged indications.
		ICaptureIndicationSelected selection = managerIndications.getIndicationModel().getIndicationSelectedNode().getValue();
		ICaptureIndicationCursorCreationService service = managerIndications.getIndicationService().getCursorIndicationCreationService();
		Map<MapKey3<Integer, Integer, Integer>, List<ICaptureIndication>> map = CaptureIndicationTools.fillGroup(managerIndications, selection);
		List<Callable<Runnable>> callables = new ArrayList<>();
		// Returning here happens before locking, so nothing has to be unlocked when no group is
		// compatible.
		if(!CaptureIndicationTools.hasGroupCompatible(map)) return;
		for(final List<ICaptureIndication> l : map.values())
		{
			// Single-member groups are skipped; only groups of two or more are merged.
			if(l.size() > 1)
			{
				if(isSpecimenBuilder(l))
				{
					// Each callable computes its group's bounding box and returns a Runnable that
					// does the model changes later, once all boxes are known.
					callables.add(new Callable<Runnable>()
					{
						@Override
						public Runnable call()
						{
							CaptureIndicationTools.IndicationsSpecimenBoundingBox boundingBox;
							try
							{
								boundingBox = CaptureIndicationTools.buildIndicationsSpecimenBoundingBox(l);
							}
							catch (InterruptedException e)
							{
								throw new RuntimeException(e);
							}
							catch (InvocationTargetException e)
							{
								throw new RuntimeException(e);
							}
							return new Runnable()
							{
								@Override
								public void run()
								{
									// The first indication of the group supplies the salvo and
									// gate ids for the new specimen indication; the extents come
									// from the specimen bounding box.
									ICaptureIndication captureIndicationBase = l.get(0);
									int skew = -1;
									ICaptureCursorIndicationCreationFactory.SpecimenConsignCreation consignCreation = 
											new ICaptureCursorIndicationCreationFactory.SpecimenConsignCreation(captureIndicationBase.getSalvoId(), captureIndicationBase.getGateId(), -1, null,
													boundingBox.xMin, boundingBox.xMax, boundingBox.yMin, boundingBox.yMax, boundingBox.zMin, boundingBox.zMax);
									ICaptureIndication captureIndication = service.createSpecimenIndication(consignCreation);
									// The new indication is marked as manually merged and its
									// automatic sizing consign and criteria are cleared.
									captureIndication.setSizingType(CaptureIndicationTools.SizingType.Manual_Merged);
									captureIndication.setAutoSizingConsign(null);
									captureIndication.setSizingCriteria("");
									List<ICaptureIndication> lists = new ArrayList<>();
									for(ICaptureIndication indic : l)
									{
										// A member that is itself a merge is replaced by its
										// children and then removed, so a merged indication always
										// links to non-merged indications, not to nested merges.
										if(indic.getSizingType() == CaptureIndicationTools.SizingType.Manual_Merged)
										{
											List<ICaptureIndication> childs = managerIndications.getIndicationGroup().getChilds(indic);
											lists.addAll(childs);
											managerIndications.removeIndication(indic);
										}
										else
										{
											lists.add(indic);
										}
									}
									HashMap<String, List<String>> links = new HashMap<>();
									// A single link maps the new indication's identifier to the
									// identifiers of all collected children.
									links.put(captureIndication.getIdentifiant(), lists.stream().map(ICaptureIndicationGetterAndSetter::getIdentifiant).collect(Collectors.toList()));
									managerIndications.getIndicationGroup().createLink(links);
									// Renumbering runs after each merge so the numbers include the
									// new indication and skip the removed ones.
									managerIndications.getIndicationService().numberAllIndications();
									
								}
							};
						}
					});
				}
				else
				{
					callables.add(new Callable<Runnable>()
					{
						@Override
						public Runnable call()
						{
							CaptureIndicationTools.IndicationsBoundingBox boundingBox;
							try
							{
								boundingBox = CaptureIndicationTools.buildIndicationsBoundingBox(l);
							}
							catch (InterruptedException e)
							{
								throw new RuntimeException(e);
							}
							return new Runnable()
							{
								@Override
								public void run()
								{
									ICaptureIndication captureIndicationBase = l.get(0);
									// The source's sequence and shot counts decide which skew the
									// new indication keeps.
									IIBSTSrc src = captureIndicationBase.getIbstViewContext().getSourceNode().getInstance();
									int nbSequence, nbTir;
									try
									{
										nbSequence = src.getNbSequence();
										nbTir = src.getNbTir();
									}
									catch (InterruptedException e)
									{
										throw new RuntimeException(e);
									}
									int skew, shotMin, shotMax;
									// A skew is kept, from the base ROI's skew id, only when the
									// source has more than one sequence and more than one shot;
									// otherwise skew is -1. Shot bounds come from the bounding box
									// in every case.
									if( nbSequence > 1 && nbTir > 1)
									{
										skew = captureIndicationBase.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getSkewId();
										shotMin = boundingBox.shotMin;
										shotMax = boundingBox.shotMax;
									}
									else if( nbSequence > 1)
									{
										skew = -1;
										shotMin = boundingBox.shotMin;
										shotMax = boundingBox.shotMax;
									}
									else 
									{
										skew = -1;
										shotMin = boundingBox.shotMin;
										shotMax = boundingBox.shotMax;
									}
									// The scan, increment, shot and time ranges all come from the
									// group's bounding box, and the last three arguments are zero.
									ICaptureCursorIndicationCreationFactory.ConsignCreation consignCreation = 
											new ICaptureCursorIndicationCreationFactory.ConsignCreation(captureIndicationBase.getSalvoId(), captureIndicationBase.getGateId(), skew, null,
													boundingBox.scanMin, boundingBox.scanMax,
													boundingBox.incMin, boundingBox.incMax,
													shotMin, shotMax,
													boundingBox.tpsMin, boundingBox.tpsMax, 0.0, 0.0, 0);
									ICaptureIndication captureIndication = service.createIndication(consignCreation);
									captureIndication.setSizingType(CaptureIndicationTools.SizingType.Manual_Merged);
									captureIndication.setAutoSizingConsign(null);
									captureIndication.setSizingCriteria("");
									List<ICaptureIndication> lists = new ArrayList<>();
									for(ICaptureIndication indic : l)
									{
										if(indic.getSizingType() == CaptureIndicationTools.SizingType.Manual_Merged)
										{
											List<ICaptureIndication> childs = managerIndications.getIndicationGroup().getChilds(indic);
											lists.addAll(childs);
											managerIndications.removeIndication(indic);
										}
										else
										{
											lists.add(indic);
										}
									}
									HashMap<String, List<String>> links = new HashMap<>();
									links.put(captureIndication.getIdentifiant(), lists.stream().map(ICaptureIndicationGetterAndSetter::getIdentifiant).collect(Collectors.toList()));
									managerIndications.getIndicationGroup().createLink(links);
									managerIndications.getIndicationService().numberAllIndications();
									
								}
							};
						}
					});
				}
			}
		}
		// The serializer runs on the shared service thread; call does the slow bounding-box work
		// and postProcess applies the results.
		TaskSerializer<List<Runnable>> serializer = new TaskSerializer<>(ServiceThread.SERVICE);
		TaskSerializer.BackgroundTask<List<Runnable>> backgroundTask = new TaskSerializer.BackgroundTask<List<Runnable>>()
		{

			@Override
			public List<Runnable> call() throws Exception
			{
				// The callables run one after another; the first failure stops the loop, so no
				// results are produced for that run.
				try{
					List<Runnable> runnables = new ArrayList<>();
					for(Callable<Runnable> task : callables)
					{
						runnables.add(task.call());
					}
					return runnables; 
				}catch(Exception e)
				{
					// On failure, the unlock and the exit from processing mode are queued on the
					// Swing event thread before the wrapped exception is rethrown, so the UI is
					// not left locked.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							managerIndications.getIndicationService().unlockedAllIndications();
							getFrameImpact().exitProcessingMode();
						}
					});
					throw new Exception(e);
				}
			}

			@Override
			public void postProcess(List<Runnable> results)
			{
				// The finally block unlocks and leaves processing mode even if one of the merges
				// throws, and runnables after a failing one are not run.
				try{
					for(Runnable runn : results)
					{
						runn.run();
					}
				} finally {
					managerIndications.getIndicationService().unlockedAllIndications();
					getFrameImpact().exitProcessingMode();
				}
			}
			
		};
		// Indications are locked and the frame enters processing mode before the task is
		// submitted; both success and failure paths undo this.
		managerIndications.getIndicationService().lockedAllIndications();
		getFrameImpact().enterProcessingMode();
		serializer.retry(backgroundTask);
	}
	
	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_Refresh")
	public void onListIndicationsPopupRefresh(String topic, Object data)
	{
		// Refresh only renumbers all indications; it does not reload them.
		managerIndications.getIndicationService().numberAllIndications();
	}
	

    @Override
    protected void preInitModel() {
    }


    // Properties and Nodes

    private INode<Boolean> indicationFrameAvailableNode = null;
    private INode<IFrameImpact> localFrameImpactNode = null;

    /**
     * Lazily built AND node whose single input is the application's window-decorated property, so
     * it is true exactly when that property is true.
     */
    private INode<Boolean> getIndicationFrameAvailableNode()
    {
        if ( indicationFrameAvailableNode == null )
        {
            indicationFrameAvailableNode = new BooleanAndNode(new IRONode[] {
                    this.getApplication().getAppPropertyNodesProvider().getWindowDecoratedNode()
            });
        }
        return indicationFrameAvailableNode;
    }

    // Uses the external indication frame when it is available, the main frame otherwise
    private INode<IFrameImpact> getLocalFrameImpactNode()
    {
        if ( localFrameImpactNode == null )
        {
            AComputeNode<IFrameImpact> result = new AComputeNode<IFrameImpact>(IFrameImpact.class)
            {
                {
                    // The compute node registers itself for activity updates as soon as it is
                    // created.
                    addActivityUpdate(this);
                }

                @Override
                protected IFrameImpact computePropertyValue()
                {
                    if ( getIndicationFrameAvailableNode().getValue() )
                    {
                        return GekkoUtil.getFrame().getExternalIndicationFrame();
                    }
                    return GekkoUtil.getFrame();
                }
            };
            // The dependency makes the frame choice recompute when window decoration changes, but
            // install only copies the value it has at that time.
            result.addDependency(getIndicationFrameAvailableNode());
            localFrameImpactNode = result;
        }
        return localFrameImpactNode;
    }

	@EventTopicSubscriber(topic="Analysis_IndicationsPopup_DisplayGSegments")
	public void onListIndicationsPopupDisplayGSegments(String topic, Object data)
	{
		// Toggles whether the children linked to merged indications are shown in the displayed
		// table model.
		managerIndications.getIndicationModel().getTableModelToDisplay().switchDisplayChildsNode();
	}
}
