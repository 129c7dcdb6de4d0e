package fr.pelnenia.impact.presenter.accueil;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.access.ImpactUtilities;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobFieldNode;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil.INodeFilter;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.JobField;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.privenex.capture.onedrive.CaptureOneDriveUtil;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.review.platform.EPlatformType;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.platform.EnumPlatform;
import java.util.ArrayList;
import java.util.List;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.bushe.swing.event.EventBus;

/**
 * Presenter for the home screen. It derives button visibility and enabled state from the selected
 * tab, the selected tree node, license features and upload state.
 */
public class UiAccueilPr extends ACVPresenter<UiAccueil>
{
	private INode<Boolean> repairApplicationButton_visibleNode;
	
	private INode<Boolean> cleanUpInspectionButton_visibleNode;
	
	private INode<Boolean> convertFileButton_visibleNode;
	
	private INode<Boolean> resetAnalysisButton_enableNode;
	
	private INode<Boolean> resetAnalysisButton_visibleNode;
	
	/**
	 * Built lazily on first call and cached, so every caller shares one compute node and its
	 * dependencies are registered once.
	 */
	private INode<Boolean> getCleanUpInspectionButtonVisibleNode() 
	{
		if ( cleanUpInspectionButton_visibleNode == null )
		{
			AComputeNode<Boolean> result = new AComputeNode<Boolean>( Boolean.class )
			{
				{
					addActivityUpdate( this );
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// A null feature value is treated like false, so the button stays hidden until
					// the license node has a value.
					Boolean canClean 	= 	( Boolean ) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode( LICFeature.LICF_Service_Acquisition_Cleaning ).getValue(); // Cleaning feature is available
					if( canClean != null && canClean)
					{
						InspectionImpactTreeNode impactDataFileTreeNode = null;
						// Cleaning is offered only on the CONTROL tab. On any other tab the
						// selection is ignored and the node stays null.
						UiHome.EnumHomeTab	accueilMode	=	getEnumHomeTabNode().getValue();
						if(accueilMode == UiHome.EnumHomeTab.CONTROL)	// Home page mode is INSPECTION 
							impactDataFileTreeNode     = ( InspectionImpactTreeNode ) getAccueilFileSelectedNode().getValue();
						
						// Empty folders fall through to the single-file checks below, where the
						// empty-directory test rejects them.
						if( impactDataFileTreeNode != null && !impactDataFileTreeNode.isLeaf() && !impactDataFileTreeNode.isEmptyDirectory())	// Selected node is a folder
						{
							List<InspectionImpactTreeNode> listToFill = new ArrayList<InspectionImpactTreeNode>();
							INodeFilter<InspectionImpactTreeNode> filter		=	new INodeFilter<InspectionImpactTreeNode>()
							{
								@Override
								public boolean filter( InspectionImpactTreeNode node )
								{
									// Null, corrupted and non-leaf nodes are skipped, so only
									// readable files decide the outcome.
									boolean	filtered	=	node != null && !node.isCorrupted() && node.isLeaf() ;
									if(filtered)
									{
										return node.getImpactDataFile().isOldFormatFile();	// Old format file
									}
									return false;
								}
							}; 
							ImpactTreeNodeUtil.getFilterNodes( impactDataFileTreeNode, filter, listToFill );	// Search old format data files
							// Cleaning is refused for the whole folder if even one readable
							// old-format file sits anywhere under it. This check must run before
							// the search for cleanable files, otherwise a mixed folder would still
							// show the button.
							if (listToFill.size() > 0 )	// Folder holds an old format file: no cleaning
								return false;
							
							listToFill = new ArrayList<InspectionImpactTreeNode>();
							filter		=	new INodeFilter<InspectionImpactTreeNode>()
							{

								@Override
								public boolean filter( InspectionImpactTreeNode node )
								{
									boolean	filtered	=	node != null && !node.isCorrupted() && node.isLeaf();
									if(filtered)
									{
										// A file that was already cleaned, merged, or recorded on
										// the PANTHER platform is never counted as cleanable. A
										// folder therefore qualifies only if at least one other
										// file remains.
										if(node.isInspectionCleanUp())
										{
											return false;	// Not allow re-cleaning
										}
										if( node.isInspectionMerged())
											return false;
										if( node != null ) {
											EProductType productType	=	ImpactUtilities.getPlateformProductType( ( ( InspectionImpactTreeNode ) node ).getImpactDataFile() );
											if( productType.getPlatformType() == EPlatformType.PANTHER ) {
												return false;
											}
										}
										return true;	// Allow cleaning
									}
									return false;
								}
							}; // search inspection data file not cleaned
							ImpactTreeNodeUtil.getFilterNodes( impactDataFileTreeNode, filter, listToFill );
							return  listToFill.size() > 0;
						}
						else if( impactDataFileTreeNode != null ) {
							EProductType productType	=	ImpactUtilities.getPlateformProductType( ( ( InspectionImpactTreeNode ) impactDataFileTreeNode ).getImpactDataFile() );
							if( productType.getPlatformType() == EPlatformType.PANTHER ) {
								return false;
							}
						}
						// A selected file qualifies only if it passes every check below. Any one
						// failure hides the button.
						return ( impactDataFileTreeNode != null 							// Selected node is a file (Valide one)
							&& !impactDataFileTreeNode.isOldFormatFile()					// Is not an old file
							&& !impactDataFileTreeNode.isEmptyDirectory()	
							&& !impactDataFileTreeNode.isCorrupted()						// Not corrupted
							&& !impactDataFileTreeNode.isInspectionCleanUp() 				// Not already cleaned
							&& ! impactDataFileTreeNode.isInspectionMerged() );				// Not an merged inspection

					}
					return false;
				}
			};

			result.addDependency( getEnumHomeTabNode() );
			result.addDependency( getAccueilFileSelectedNode() );
			// Depending on the license feature node makes the button react when the cleaning
			// feature is granted or revoked at runtime.
			result.addDependency( GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode( LICFeature.LICF_Service_Acquisition_Cleaning ) );
			cleanUpInspectionButton_visibleNode = result;
		}
		return cleanUpInspectionButton_visibleNode;
	}
	
	/**
	 * Built lazily and cached. The convert button is shown for a readable old-format file, or for
	 * a folder holding at least one such file.
	 */
	private INode<Boolean> getConvertFileButtonVisibleNode() 
	{
		if ( convertFileButton_visibleNode == null )
		{
			AComputeNode<Boolean> result = new AComputeNode<Boolean>( Boolean.class )
			{
				{
					addActivityUpdate( this );
				}

				@Override
				protected Boolean computePropertyValue()
				{
					AImpactDataFileTreeNode<?> impactDataFileTreeNode     = ( AImpactDataFileTreeNode<?> ) getAccueilFileSelectedNode().getValue();
					if( impactDataFileTreeNode != null && !impactDataFileTreeNode.isEmptyDirectory())
					{
						if( !impactDataFileTreeNode.isLeaf() )	// Selected node is a folder
						{	
							List<AImpactDataFileTreeNode> listToFill = new ArrayList<>();
							INodeFilter<AImpactDataFileTreeNode> filter		=	new INodeFilter<AImpactDataFileTreeNode>()
							{
								@Override
								public boolean filter( AImpactDataFileTreeNode node )
								{
									// Corrupted files and empty directories are ignored, so a
									// folder holding only damaged old files does not offer
									// conversion.
									boolean	result	=	(		node != null
																&&	!node.isCorrupted()
																&&	node.isLeaf()
																&&	!node.isEmptyDirectory()
															);
									if(result)
									{
										result	=	node.getImpactDataFile().isOldFormatFile();
									}
									return result;
								}
							}; // search old format data files not corrupted
							ImpactTreeNodeUtil.getFilterNodes( impactDataFileTreeNode, filter , listToFill );
							return listToFill.size() > 0;
						}
						else
						{
							// A leaf without a data file, or with a corrupted one, gives false.
							IImpactDataFile impactDataFile	=	impactDataFileTreeNode.getImpactDataFile();
							if(impactDataFile != null && !impactDataFile.isCorrupted())		// Not corrupted data file
							{
								return impactDataFile.isOldFormatFile();
							}
						}
					}
					
					return false;
				}
			};

			// Recomputed on home tab changes as well as on selection changes.
			result.addDependency( getEnumHomeTabNode());
			result.addDependency( getAccueilFileSelectedNode() );
			convertFileButton_visibleNode = result;
		}
		return convertFileButton_visibleNode;
	}

	/**
	 * Built lazily and cached. The repair button appears only on the CONTROL tab, for a selected
	 * node that is corrupted.
	 */
	private INode<Boolean> getRepairApplicationButtonVisibleNode() 
	{
		if ( repairApplicationButton_visibleNode == null )
		{
			AComputeNode<Boolean> result = new AComputeNode<Boolean>( Boolean.class )
			{
				{
					addActivityUpdate( this );
				}

				@SuppressWarnings( "rawtypes" )
				@Override
				protected Boolean computePropertyValue()
				{
					AImpactDataFileTreeNode<?> impactDataFileTreeNode = null;
					UiHome.EnumHomeTab	accueilMode	=	getEnumHomeTabNode().getValue();
					if(accueilMode == UiHome.EnumHomeTab.CONTROL)	
					{
						// The selection is read from the inspection tree model. Recomputation is
						// still driven by the selected-file node registered below.
						impactDataFileTreeNode     = ( AImpactDataFileTreeNode<?> ) getComponent().getInspectionTree().getImpactTreeModel().getCurrentSelectedItem();
					}
					return impactDataFileTreeNode != null && impactDataFileTreeNode.isCorrupted() ;
				}
			};

			result.addDependency( getEnumHomeTabNode() );
			result.addDependency( getAccueilFileSelectedNode() );
			repairApplicationButton_visibleNode = result;
		}
		return repairApplicationButton_visibleNode;
	}
	
	
	/**
	 * Built lazily and cached. It depends on the visibility node, so its value always follows the
	 * visibility rule.
	 */
	private IRONode<Boolean> getResetAnalysisButtonEnableNode() 
	{
		if( resetAnalysisButton_enableNode == null ) 
		{
			AComputeNode<Boolean> result = new AComputeNode<Boolean>( Boolean.class )
			{
				{
					addActivityUpdate( this );
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// The enable state only matters while the button is shown, so a hidden button
					// reports true. Visible is true only when a valid leaf is selected in the
					// CONTROL tab, so the selected node read below is non-null on this path.
					final boolean visible = getResetAnalysisButtonVisibleNode().getValue();
					if( visible ) 
					{
						final AImpactDataFileTreeNode<?> val = ( AImpactDataFileTreeNode<?> ) getAccueilFileSelectedNode().getValue();
						// Reset is enabled only when the OneDrive upload state allows an action on
						// this file. The node depends on the uploaded-file node, so an upload
						// change re-evaluates it.
						return CaptureOneDriveUtil.isActionAvailable( CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue(), val.getFile() );
					}
					return true;
				}

			};

			result.addDependency( getResetAnalysisButtonVisibleNode() );
			result.addDependency( getAccueilFileSelectedNode() ); 
			result.addDependency( CaptureOneDrive.getInstance().getOneDriveFileUploadedNode() );
			resetAnalysisButton_enableNode	=	result;
		}
		return resetAnalysisButton_enableNode;
	}
		
	
	
	/**
	 * Built lazily and cached. The reset-analysis button is shown only for a valid inspection file
	 * on the CONTROL tab.
	 */
	private IRONode<Boolean> getResetAnalysisButtonVisibleNode() 
	{
		if ( resetAnalysisButton_visibleNode == null ) 
		{
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue() {
					boolean flag = false;
					
					final EnumPlatform plateform 	= ACVPresenter.getApplication().getHAL().getPlatform();
					// On the PC_NO_EMU platform the button is always hidden, whatever is selected.
					if( plateform == EnumPlatform.PC_NO_EMU ) {
						return false;
					}
										
					InspectionImpactTreeNode impactDataFileTreeNode = null;
					UiHome.EnumHomeTab accueilMode = (UiHome.EnumHomeTab) getEnumHomeTabNode().getValue();
					if( accueilMode == UiHome.EnumHomeTab.CONTROL ) { // Home page mode is INSPECTION 
						impactDataFileTreeNode     = ( InspectionImpactTreeNode ) getAccueilFileSelectedNode().getValue();
						if( impactDataFileTreeNode != null && !impactDataFileTreeNode.isOldFormatFile()
								&& !impactDataFileTreeNode.isCorrupted() && impactDataFileTreeNode.isLeaf()
								&& !impactDataFileTreeNode.isEmptyDirectory() ) { // Selected node is a file (Valid one)
							// Only a file that has a last modification date counts as having an
							// analysis to reset.
							flag = impactDataFileTreeNode.getImpactDataFile().getLastModificationDate() != null;
						} 	
					}
					
					return flag;
				}
			};
			result.addDependency( getEnumHomeTabNode() );
			result.addDependency( getAccueilFileSelectedNode() );
			resetAnalysisButton_visibleNode = result;
		}
		return resetAnalysisButton_visibleNode;
	}
	
	private void addGuiConstraints()
	{
		// Each synchro binds a node value to a widget property, keeping the widget in step with
		// the node as it changes.
		addSynchro( getGlobalContext().getCaptureHomeActivationNode().getWizardActivationNode().getEnabledNode().createSynchro( getComponent().getBtnWizard(), "enabled" ) );
		addSynchro( getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getEnabledNode().createSynchro( getComponent().getBtnApplications(), "enabled" ) );
		addSynchro( getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getEnabledNode().createSynchro( getComponent().getBtnControls(), "enabled" ) );

		addSynchro( getWidgetConstraint_btnImport_enabled_node().createSynchro( getComponent().getBtnImport(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnExport_enabled_node().createSynchro( getComponent().getBtnExport(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnNewFolder_enabled_node().createSynchro( getComponent().getBtnNewFolder(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnRemove_enabled_node().createSynchro( getComponent().getBtnRemove(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnCut_enabled_node().createSynchro( getComponent().getBtnCut(), "enabled" ) );		
		addSynchro( getWidgetConstraint_btnPaste_enabled_node().createSynchro( getComponent().getBtnPaste(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnRename_enabled_node().createSynchro( getComponent().getBtnRename(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnMultipleSelection_enabled_node().createUniSynchro( getComponent().getBtnMultipleSelection(), "enabled" ) ); 

		addSynchro( getWidgetConstraint_btnMultipleSelectionWithMerge_visible_node().createUniSynchro( getComponent().getBtnMultipleSelectionWithMerge(), "visible" ) ); 
		addSynchro( getWidgetConstraint_btnMultipleSelectionWithMerge_enabled_node().createUniSynchro( getComponent().getBtnMultipleSelectionWithMerge(), "enabled" ) ); 
		addSynchro( getIconBtnMultipleSelectionNode().createUniSynchro( getComponent().getBtnMultipleSelection(), "iconName" ) );
		addSynchro( getIconBtnMultipleSelectionWithMergeNode().createUniSynchro( getComponent().getBtnMultipleSelectionWithMerge(), "iconName" ) );
		
		
		addSynchro( getWidgetConstraint_btnReadBegin_enabled_node().createSynchro( getComponent().getBtnReadBegin(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnReadBegin_enabled_node().createSynchro( getComponent().getBtnReadBegin(), "todo" ));
		addSynchro( getWidgetConstraint_btnReadBegin_visible_node().createSynchro( getComponent().getBtnReadBegin(), "visible" ) );
		
		// Visibility of each home tab button follows its license feature, so an unlicensed tab
		// cannot be reached.
		addSynchro( getLicenseFeatureNode( LICFeature.LICF_Wizard_Visible ).createUniSynchro( ( ( UiAccueil ) getComponent() )
			.getTabbedCardPanel().getButtonForKey( UiHome.EnumHomeTab.WIZARD ), "visible" ) );
		addSynchro( getLicenseFeatureNode( LICFeature.LICF_Application_Visible ).createUniSynchro( ( ( UiAccueil ) getComponent() )
			.getTabbedCardPanel().getButtonForKey( UiHome.EnumHomeTab.APPLICATION ), "visible" ) );
		addSynchro( getLicenseFeatureNode( LICFeature.LICF_Inspection_Visible ).createUniSynchro( ( ( UiAccueil ) getComponent() )
			.getTabbedCardPanel().getButtonForKey( UiHome.EnumHomeTab.CONTROL ), "visible" ) );
		addSynchro( getWidgetConstraint_btnMerge_enabled_node().createSynchro( getComponent().getBtnMerge(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnMerge_enabled_node().createSynchro( getComponent().getBtnMerge(), "todo" ) );
		addSynchro( getWidgetConstraint_btnMerge_visible_node().createSynchro( getComponent().getBtnMerge(), "visible" ) );
		
		addSynchro(getGlobalContext().getCaptureHomeActivationNode().getUserManagementActivationNode().getEnabledNode().createSynchro(getFrameImpact().getUiFirstRibbon().getBtnUser(), "enabled"));
		addSynchro(getGlobalContext().getCaptureHomeActivationNode().getScreenShotActivationNode().getEnabledNode().createSynchro(getFrameImpact().getUiFirstRibbon().getBtnScreenshotManager(), "enabled"));
		addSynchro(getApplication().getAppPropertyNodesProvider().getShowUserManagementNode().createUniSynchro( getFrameImpact().getUiFirstRibbon().getBtnUser(), "visible" ));
		
		addSynchro(getWidgetConstraint_cBoxSelectAll_visible_node().createUniSynchro( getComponent().getCheckBoxMultipleSelection(), "visible" ));
		addSynchro(getPreviewButtonPanelVisibleNode().createUniSynchro( ((UiAccueil) getComponent()).getPreviewChoiceSelector(), "visible" ));
		addSynchro(getImpactImageSettablePanelVisibleNode().createUniSynchro( getComponent().getImpactImageSettablePanel(), "visible" ));
		addSynchro(getEditLogoButtonVisibleNode().createUniSynchro( getComponent().getImpactImageSettablePanel(), "editAction", new AForwardConverter<Boolean, Runnable>() {
			@Override
			public Runnable convertForward( Boolean arg0 ) {
				Runnable editAction	=	null;
				// When editing is not allowed, a null action is passed to the panel. When it is
				// allowed, the action publishes "Home_Edit_Logo" on the event bus.
				if(arg0) {
					editAction	=	new Runnable() {
						
						@Override
						public void run() {
							EventBus.publish("Home_Edit_Logo", null); 
						}
					};
				}
				return editAction;
			}
		}));
		
		
		addSynchro(getRepairApplicationButtonVisibleNode().createUniSynchro( getComponent().getRepairApplicationButton(), "visible" ));
		
		addSynchro(getCleanUpInspectionButtonVisibleNode().createUniSynchro( getComponent().getCleanUpInspectionButton(), "visible" ));
		// The clean-up button has separate visible and enabled bindings. Its visibility comes from
		// the rules above.
		addSynchro(getCleanUpInspectionButtonEnableNode().createUniSynchro(getComponent().getCleanUpInspectionButton(), "enabled" ));
		
		addSynchro(getConvertFileButtonVisibleNode().createUniSynchro( getComponent().getConvertFileButton(), "visible" ));
		
		addSynchro(getResetAnalysisButtonVisibleNode().createUniSynchro( getComponent().getResetAnalysisButton(), "visible" ));
		addSynchro(getResetAnalysisButtonEnableNode().createUniSynchro( getComponent().getResetAnalysisButton(), "enabled" ));
		// Cancel upload button
		addSynchro( getWidgetConstraint_btnCancelUpload_enabled_node().createSynchro( getComponent().getBtnCancelUpload(), "enabled" ) );
		addSynchro( getWidgetConstraint_btnCancelUpload_visible_node().createSynchro( getComponent().getBtnCancelUpload(), "visible" ));
		
		// The application info panel is repainted on every home tab switch, whatever the old and
		// new tabs are.
		getEnumHomeTabNode().addListener( new ChangeListener<UiHome.EnumHomeTab>(){
			@Override
			public void changed(
				ObservableValue<? extends UiHome.EnumHomeTab> arg0, 
				UiHome.EnumHomeTab oldValue, 
				UiHome.EnumHomeTab newValue )
			{
				getComponent().getApplicationInfoPanel().repaint();
			}} );		}
	





	public UiAccueilPr( UiAccueil component )
	{
		super( component );
	}
	
	/**
	 * The operator name job field is filled from the current user, but only when the
	 * authentication preference is exactly TRUE. A null preference counts as off.
	 */
	private void updateOperatorName()
	{
		final JobDetailsNode jobDetailsNode =  getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode();

		// With no field list there is nothing to update.
		if ( jobDetailsNode.getJobFieldsNode().getFieldsNode().getValue() == null )
			return;
		
		for ( int i = 0 ; i < ( Integer ) jobDetailsNode.getJobFieldsNode().getFieldsNode().getSizeNode().getValue() ; i++ )
		{
			final JobFieldNode jobFieldNode = ( JobFieldNode ) jobDetailsNode.getJobFieldsNode().getFieldsNode().getNodeAt( JobField.class, i );

			// Fields with no value are skipped entirely.
			if ( jobFieldNode.getValue() != null )
			{
				if ( jobFieldNode.geFieldTypeNode().getValue() == EnumJobFieldType.OPERATOR_NAME )
				{
					if ( Boolean.TRUE.equals( DefaultContext.getGlobalContext().getPreferencesNode().getAuthentificationNode().getValue() ) )
					{
						final String name = DefaultContext.getGlobalContext().getCurrentUserNode().getNameNode().getValue();
						// A user without a name clears the field to an empty string rather than
						// leaving the previous operator.
						jobFieldNode.getFieldValueNode().setValue( ( name != null ) ? name : "" );
					}
				}
			}
		}
	}
}
