/*
 * Presenter for the probe-choice popup used in velocity calibration, built on the generic
 * choose-from-repository presenter. install binds each button to a topic, and each handler either
 * delegates to a base-class operation (cancel, validate, delete, new folder, cut, paste) or
 * performs the rename itself. Validation runs the base validation and then adjusts the chosen
 * transducer, which is read from the velocity presenter's context: it checks voltage against the
 * connector, corrects the sampling period, stores the element count, checks FIR coherence and
 * assigns a fresh id. The remaining overrides configure the base class with the transducer type,
 * repository, extension, folder name, tree root, image and labels.
 */
package fr.pelnenia.impact.presenter.prepverif.cale;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.SpecimenSpeedContext;
import fr.pelnenia.impact.context.TransducerChoiceContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.TransducerDataFile;
import fr.pelnenia.impact.core.utils.io.TransducerDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.TransducerTreeNode;
import fr.pelnenia.impact.gui.prepverif.cale.UiChoixTraducteurTempsEx;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.infos.InfoTransducer;
import fr.pelnenia.impact.presenter.prepverif.sonde.AFirPopupPr;
import fr.pelnenia.impact.presenter.tools.HALHelper;
import fr.pelnenia.impact.presenter.tools.UiChoixBaseContextPr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;
import fr.pelnenia.impact.util.ImpactTools;
import fr.privenex.capture.repository.IRepository;

import java.awt.Image;
import java.io.File;
import java.nio.file.Paths;
import java.util.UUID;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiChoixTraducteurTempsExPr extends UiChoixBaseContextPr<UiChoixTraducteurTempsEx, Transducer, TransducerChoiceContext>
{

	/**
	 * Static, so a single validator node is shared by every instance of this presenter. It is
	 * created on the first call to getPojoValidatorNode.
	 */
	private static IMultiValidatorNode traducteurValidatorNode;

	public UiChoixTraducteurTempsExPr( UiChoixTraducteurTempsEx _component )
	{
		super( _component );
	}

	@EventTopicSubscriber( topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Cancel" )
	public final void onChoixTraducteurAnnuler( String topic, Object _o )
	{
		annuler( );
	}

	@EventTopicSubscriber( topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Validate" )
	public final void onChoixTraducteurValider( String topic, Object _o )
	{
		// The whole validation sequence runs as one lambda handed to runWithVetoOnSettings.
		// valider runs first because the steps below read the transducer from the velocity
		// context's transducer node, the same node that createContext wraps.
		IApplication.runWithVetoOnSettings(() ->
		{
			valider( );

			// Récupération du node New Transducer Time valide (suite validate)
			SpecimenSpeedContext specimenSpeedContext = ACVPresenter.getPresenter( UiMaterialVelocityPr.class ).getContext( );
			Transducer newValue = specimenSpeedContext.getTransducerNode( ).getValue( );
			// check the voltage depending on the choice of the connector
			UiMaterialVelocityPr.voltageCoherency( newValue, specimenSpeedContext.getEnumConnectorNode( ).getValue( ) );

			// The current transducers only supply the auto-sampling flag used when correcting the
			// new transducer's sampling period.
			checkSamplingPeriod( getContext( ).getImpactNode( ).getPrepVerifNode( ).getTransducersNode( ).getValue( ), newValue );

			// The element count is derived from the new transducer and stored in the
			// calibration-time node before the FIR check runs.
			getFacade( ).getImpactNode( ).getPrepVerifNode( ).getCalibrationTempsNode( ).getNbElementsNode( ).setValue( ImpactTools.computeNbElements( newValue ) );
			AFirPopupPr.checkFirCoherency( newValue, newValue.getSonde( ).getFirFilter( ) );

			// Set a new id for the new transducer
			newValue.setTransducerID( String.valueOf( UUID.randomUUID( ) ) );
		});
	}

	/**
	 * Update the sampling period of the new value of the transducer
	 * 
	 * @param currentTransducers Current Transducers
	 * @param newtransducer new Transducer from Transducer tree view Popup validate
	 */
	public static void checkSamplingPeriod( Transducers currentTransducers, Transducer newtransducer )
	{
		// A new helper is built on the application's hardware layer on every call.
		HALHelper helperLocal = new HALHelper( GekkoUtil.getApplication( ).getHAL( ) );
		boolean autoSampling = currentTransducers.isAutoSamplingFreq( );
		int newSamplingPeriod = newtransducer.getReglageHardTransducer( ).getSamplingPeriod( );
		// The helper receives the requested period, the probe's centre frequency and the auto
		// flag, and returns the period to use. If it returns 8 for a requested 10, 8 is written
		// back; if it returns 10, nothing changes.
		int samplingPeriodCheck = helperLocal.checkSamplingPeriod( newSamplingPeriod, newtransducer.getSonde( ).getFreqCentrale( ), autoSampling );
		if( samplingPeriodCheck != newSamplingPeriod )
		{
			newtransducer.getReglageHardTransducer( ).setSamplingPeriod( samplingPeriodCheck );
		}
	}

	@EventTopicSubscriber( topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Delete" )
	public void onChoixTraducteurSupprimer( String topic, Object _o )
	{
		showDeletePopup( );
	}

	@EventTopicSubscriber( topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_DeletePopup_Validate" )
	public void onChoixTraducteurSupprimerYes( String topic, Object _o )
	{
		deleteFileSelected( );
	}

	@EventTopicSubscriber( topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_DeletePopup_Cancel" )
	public void onChoixTraducteurSupprimerNo( String topic, Object _o )
	{
		closeDeletePopup( );
	}

	@Override
	public void install( )
	{
		// The base bindings are installed first. Each topic string below must match the topic of
		// one of this class's subscriber methods, or that button does nothing here.
		super.install( );

		addAction( "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Cancel", getComponent( ).getBtnCancel( ) );
		addAction( "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Validate", getComponent( ).getBtnOk( ) );
		addAction( "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Delete", getComponent( ).getBtnDelete( ) );
		addAction( "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_DeletePopup_Validate", getComponent( ).getDeleteFilePopup( ).getBtnOk( ) );
		addAction( "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_DeletePopup_Cancel", getComponent( ).getDeleteFilePopup( ).getBtnCancel( ) );
		addAction( "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolder", getComponent( ).getBtnNewFolder( ) );
		addAction( "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolderPopup_Validate",
				getComponent( ).getNewFolderPopup( ).getBtnOk( ) );
		addAction( "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolderPopup_Cancel",
				getComponent( ).getNewFolderPopup( ).getBtnCancel( ) );
		addAction( "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Cut", getComponent( ).getBtnCut( ) );
		addAction( "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Paste", getComponent( ).getBtnPaste( ) );
		addAction( "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename", getComponent( ).getBtnRename( ) );
		addAction( "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename_Validate", getComponent( ).getRenameFilePopup( ).getBtnOk( ) );
		addAction( "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename_Cancel", getComponent( ).getRenameFilePopup( ).getBtnCancel( ) );

	}

	@Override
	protected IMultiValidatorNode getPojoValidatorNode( )
	{
		// Created on the first call and reused on every later call, across all instances because
		// the field is static.
		if( traducteurValidatorNode == null )
		{
			traducteurValidatorNode = NodeFactory.getInstance( ).createMultiValidatorNode( );

		}
		return traducteurValidatorNode;
	}

	@EventTopicSubscriber( topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolder" )
	public void onChoixBaseNewFolder( String topic, Object _o )
	{
		putNewFolderPopup( );
	}

	@EventTopicSubscriber( topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolderPopup_Validate" )
	public void onChoixBaselNewFolderValider( String topic, Object _o )
	{
		validNewFolder( );
	}

	@EventTopicSubscriber( topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_NewFolderPopup_Cancel" )
	public void onChoixBaseNewFolderAnnuler( String topic, Object _o )
	{
		// Cancelling a new folder only removes the popup panel; nothing is created.
		getFrameImpact( ).removePanel( getComponent( ).getNewFolderPopup( ) );
	}

	@EventTopicSubscriber( topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Cut" )
	public void onChoixBaseCut( String topic, Object _o )
	{
		cutFile( );
	}

	@EventTopicSubscriber( topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Paste" )
	public void onChoixBasePaste( String topic, Object _o )
	{
		pasteFile( );
	}

	@EventTopicSubscriber( topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename" )
	public void onChoixTraducteurTempsRename( String topic, Object _o )
	{
		// The selected entry's name is turned into a File, and its parent directory becomes the
		// popup's root path.
		final File file = Paths.get( getFileSelectedNode( ).getFileSelectedName( ) ).toFile( );

		// Get the Popup for the renamming of the file
		RenameFilePopup renameFilePopup = getComponent( ).getRenameFilePopup( );

		renameFilePopup.setRootPath( file.getParentFile( ).getAbsolutePath( ) );

		String popupfileName = file.getName( );
		String extension = getFileExtension( );
		String popupFileExtension = "";
		// A regular file shows its extension separately, with the extension stripped from the
		// editable name. If the extension is E, "abc"+E appears as "abc" plus E. A directory keeps
		// its full name and an empty extension.
		if( file.isFile( ) )
		{
			popupFileExtension = extension;
			if( popupfileName.endsWith( extension ) )
			{
				popupfileName = popupfileName.substring( 0, popupfileName.length( ) - extension.length( ) );
			}
		}

		// Set and show to the renamming popup
		renameFilePopup.setFileExtension( popupFileExtension );
		renameFilePopup.setFilename( popupfileName );
		getFrameImpact( ).putPanel( renameFilePopup );
	}

	@EventTopicSubscriber( topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename_Validate" )
	public void onChoixTraducteurTempsRenameValider( String topic, Object _o )
	{
		final RenameFilePopup renameFilePopup = getComponent( ).getRenameFilePopup( );
		try
		{
			File file = Paths.get( getFileSelectedNode( ).getFileSelectedName( ) ).toFile( );
			String fileName = renameFilePopup.getFileName( );
			String extension = getFileExtension( );
			// This mirrors the stripping in the rename popup: for a file, the extension is
			// re-appended unless the user already typed it. "abc" becomes "abc"+E, and "abc"+E
			// stays unchanged.
			if( file.isFile( ) && !fileName.endsWith( extension ) )
			{
				fileName += extension;
			}
			// The target is resolved in the same parent directory as the source.
			final File targetFile = new File( file.getParentFile( ), fileName );
			// renameTo reports failure by returning false rather than throwing. Either outcome is
			// only logged.
			if( file.renameTo( targetFile ) )
			{
				LogSettings.printLn( String.format( "File %s successfuly renamed to %s", file, targetFile ) );
			}
			else
			{
				LogSettings.printLn( String.format( "Failed to rename file %s to %s", file, targetFile ) );
			}
		}
		finally
		{
			// The popup is removed even if reading the selection or renaming throws.
			getFrameImpact( ).removePanel( renameFilePopup );
		}
	}

	@EventTopicSubscriber( topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Rename_Cancel" )
	public void onChoixTraducteurTempsRenameAnnuler( String topic, Object _o )
	{
		getFrameImpact( ).removePanel( getComponent( ).getRenameFilePopup( ) );
	}

	@Override
	protected Class<InfoTransducer> getInfoToolClass( )
	{
		return InfoTransducer.class;
	}

	@Override
	protected Class<Transducer> getPojoClass( )
	{
		return Transducer.class;
	}

	@Override
	protected ImageConverterService<Transducer> getImageConverterService( )
	{
		// Only the forward conversion is overridden. The image depends on both the transducer and
		// the context's current parametric piece.
		return new ImageConverterService<Transducer>( )
		{

			@Override
			public Image convertForward( Transducer value )
			{
				return ResourceService.getDefault( ).getTransducerImage( value, UiChoixTraducteurTempsExPr.this.getPieceParametrique( ) );
			}
		};
	}

	private PieceParametrique getPieceParametrique( )
	{
		// Read on each image conversion, so it reflects the piece value at that moment.
		return getContext( ).getImpactNode( ).getPrepVerifNode( ).getPieceNode( ).getPieceParametriqueNode( ).getValue( );
	}

	@Override
	protected String getFolderName( )
	{
		return "transducer";
	}

	@Override
	protected void preInitModel( )
	{
		// Nothing to do
	}

	@Override
	protected final String getRepoFolder( )
	{
		// The repository folder is the external path of the probe repository returned by
		// getRepository.
		return getRepository( ).getExternalPath( );
	}

	@Override
	protected final IRepository getRepository( )
	{
		return getAppProperties( ).getProbeRepository( );
	}

	@Override
	public TransducerChoiceContext createContext( )
	{
		// Built around the velocity presenter's transducer node, which is where the chosen
		// transducer is placed and where onChoixTraducteurValider reads it back.
		return new TransducerChoiceContext( null, ACVPresenter.getPresenter( UiMaterialVelocityPr.class ).getContext( ).getTransducerNode( ) );
	}

	@Override
	protected AImpactTreeNode createImpactTreeNode( boolean useFormatDateTime )
	{
		// The tree is rooted at the repository's root file, wrapped as transducer data, with a
		// null parent.
		return new TransducerTreeNode( null, new TransducerDataFile( getRepository( ).createRepositoryRootFile( ) ), useFormatDateTime );
	}

	@Override
	protected final String getFileExtension( )
	{
		// The extension and the browse controller come from the same singleton, so the renaming
		// logic and file browsing use one extension.
		return TransducerDataFileController.getSingleton( ).getDefaultExtension( );
	}

	@Override
	protected IBrowseFileController getBrowseFileController( )
	{
		return TransducerDataFileController.getSingleton( );
	}

	@Override
	protected IResourcePropertyKey getExportKey( )
	{
		return LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_TRANSDUCER;
	}

	@Override
	protected IResourcePropertyKey getImportKey( )
	{
		return LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_TRANSDUCER;
	}
}
