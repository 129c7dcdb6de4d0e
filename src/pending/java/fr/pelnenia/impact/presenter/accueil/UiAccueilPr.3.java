package fr.pelnenia.impact.presenter.accueil;
import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IWizardImpactDataFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.EnumByteUnit;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.privenex.capture.onedrive.CaptureOneDriveUtil;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.IEntry;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class UiAccueilPr extends ACVPresenter<UiAccueil> {

	private static final IResourceBundle resourceBundle = getBundle();

	private INode<Image> displayedImageNode						    	= null;
	private INode<ILocalizedString> previewTitleNode		    		= null;
	private INode<String> previewContentNode						    = null;
	private INode<String> mergeContentNode						    	= null;
	private INode<IResourcePropertyKey> mergeTitleNode						    	= null;
	private INode<Boolean> widgetConstraint_btnMerge_visible_node 	= null;
	private INode<Boolean> actionMergeAvailableNode 					= null;
	private INode<Boolean> previewButtonPanel_visibleNode 			= null;
	private INode<Boolean> imageSettablePanel_visibleNode 			= null;
	private INode<Boolean> editLogoButton_visibleNode				= null;
	private INode<Boolean> cleanUpInspectionButton_enableNode		= null;
	private IRONode<Boolean> visibleWindowAccessBtnNode				= null;
	private IRONode<Boolean> visibleSwitchUserBtnNode				= null;
	private IRONode<ILocalizedString> strBtnQuitNode				= null;


	/**
	 * The merge button is shown only when merging is available and more than one item is selected;
	 * a single selection cannot be merged.
	 */
	private INode<Boolean> getWidgetConstraint_btnMerge_visible_node() {
		//SREL:  WidgetConstraint_btnMerge_visible->AccueilItemsSelected;
		if (widgetConstraint_btnMerge_visible_node == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					IImpactSelectedItem impactSelectedItem = getAccueilItemsSelectedNode().getValue();

					return (getActionMergeAvailableNode().getValue()
							&& impactSelectedItem.getCountItemSelected() > 1);
				}
			};
			result.addDependency(getActionMergeAvailableNode());
			result.addDependency(getAccueilItemsSelectedNode());
			widgetConstraint_btnMerge_visible_node = result;
		}

		return widgetConstraint_btnMerge_visible_node;
	}

	/**
	 * Merging needs the stitching license feature, the CONTROL tab, multi-selection mode and the
	 * tree context allowing merge selection. Each input is registered as a dependency so that a
	 * change to any of them recomputes the result.
	 */
	private INode<Boolean> getActionMergeAvailableNode() {
		if (actionMergeAvailableNode == null) {
			IRONode<Boolean> mergeSelectionEnabled = getComponent().getInspectionTree().getImpactTreeContext().getEnableMergeSelectionNode();

			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// The license feature node is fetched again here rather than cached; the node
					// fetched for addDependency below must be the same one that is read here.
					return getApplication().getLicenseManager().getLicenseFeatureNode()
							.getFeatureNode(LICFeature.LICF_Analyze_Stitching).getValue() && getEnumHomeTabNode().getValue() == UiHome.EnumHomeTab.CONTROL
							&& getAccueilModeMultiSelectionNode().getValue()
							&& mergeSelectionEnabled.getValue();
				}
			};

			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilModeMultiSelectionNode());
			result.addDependency(getApplication().getLicenseManager().getLicenseFeatureNode()
					.getFeatureNode(LICFeature.LICF_Analyze_Stitching));
			result.addDependency(mergeSelectionEnabled);

			actionMergeAvailableNode = result;
		}

		return actionMergeAvailableNode;
	}

	private INode<Image> getDisplayedImageNode() {
		//SREL:  DisplayImage->AccueilFileSelected;
		if (displayedImageNode == null) {
			AComputeNode<Image> result = new AComputeNode<Image>(Image.class, this) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Image computePropertyValue() {
					Image image = null;

					// The selected node may be null; getDisplayedImageEntry receives it as is, and
					// no image is read unless it returns an existing entry.
					@SuppressWarnings("unchecked")
					AImpactDataFileTreeNode<?> impactDataFileTreeNode = (AImpactDataFileTreeNode<IImpactDataFile>) getAccueilFileSelectedNode().getValue();
					IEntry imageEntry = getDisplayedImageEntry(impactDataFileTreeNode);

					if (imageEntry != null && imageEntry.exists()) {
						// try-with-resources closes the stream even when decoding fails. On an
						// IOException the node's value stays null, so the panel shows no image
						// rather than failing.
						try (InputStream is = imageEntry.read()) {
							image = ImageIO.read(is);
						} catch (IOException e) {
							e.printStackTrace();
							LogSettings.printLn(e);
						}
					}

					return image;
				}
			};

			result.addDependency(getAccueilFileSelectedNode());
			displayedImageNode = result;
		}

		return displayedImageNode;
	}

	/**
	 * The title is the selected node's name; an inspection node also gets its size in brackets.
	 * With no selection the title is empty.
	 */
	private INode<ILocalizedString> getPreviewTitleNode() {
		//SREL:  PreviewTitle->AccueilFileSelected;
		if (previewTitleNode == null) {
			AComputeNode<ILocalizedString> result = new AComputeNode<ILocalizedString>(ILocalizedString.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue() {
					StringBuilder titleBuidler = new StringBuilder();
					AImpactDataFileTreeNode<?> impactDataFileTreeNode = getAccueilFileSelectedNode().getValue();

					if (impactDataFileTreeNode != null) {
						titleBuidler.append(impactDataFileTreeNode.getName());

						if (impactDataFileTreeNode instanceof InspectionImpactTreeNode) {
							InspectionImpactTreeNode inspectionImpactTreeNode = (InspectionImpactTreeNode) impactDataFileTreeNode;
							titleBuidler.append(String.format(" [%s]"
									, EnumByteUnit.translateByteSize(inspectionImpactTreeNode.getSize()).getValue()));
						}
					}

					return new _C(titleBuidler.toString());
				}
			};

			result.addDependency(getAccueilFileSelectedNode());
			previewTitleNode = result;
		}

		return previewTitleNode;
	}

	private INode<IResourcePropertyKey> getMergeTitleNode() {
		if (mergeTitleNode == null) {
			// The value is a constant; the dependencies below only trigger a refresh of whatever
			// is bound to this node.
			AComputeNode<IResourcePropertyKey> result = new AComputeNode<IResourcePropertyKey>(IResourcePropertyKey.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected IResourcePropertyKey computePropertyValue() {
					return LocalizedResources.Specific.Home.Inspection.LBL_MERGE_INSTRUCTIONS_TITLE;
				}
			};

			result.addDependency(getAccueilModeMultiSelectionNode());
			result.addDependency(getAccueilItemsSelectedNode());
			mergeTitleNode = result;
		}

		return mergeTitleNode;
	}

	/**
	 * Outside multi-selection mode the content is the HTML wrapper around an empty string.
	 */
	private INode<String> getMergeContentNode() {
		//SREL:  MergeContent->AccueilFileSelected;
		if (mergeContentNode == null) {
			AComputeNode<String> result = new AComputeNode<String>(String.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected String computePropertyValue() {
					String content = "";

					// The merge availability flag is passed on so the builder can tell the user
					// whether the current selection can be merged.
					if (getAccueilModeMultiSelectionNode().getValue()) {
						content = ImpactModelPreviewBuilder.buildModeSelectionApplicationPreview(getAccueilItemsSelectedNode().getValue(), getActionMergeAvailableNode().getValue());
					}

					return AInfoTool.createHTMLContent(new StringBuffer(content)).toString();
				}
			};

			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(getAccueilModeMultiSelectionNode());
			result.addDependency(getAccueilItemsSelectedNode());
			result.addDependency(getActionMergeAvailableNode());
			mergeContentNode = result;
		}

		return mergeContentNode;
	}

	private INode<String> getPreviewContentNode() {
		//SREL:  PreviewContent->AccueilFileSelected;
		if (previewContentNode == null) {
			AComputeNode<String> result = new AComputeNode<String>(String.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected String computePropertyValue() {
					String content = "";
					AImpactDataFileTreeNode<?> impactDataFileTreeNode = getAccueilFileSelectedNode().getValue();

					if (impactDataFileTreeNode != null) {

						IImpactDataFile impactDataFile 		= impactDataFileTreeNode.getImpactDataFile();
						IEntry rootXmlEntry		   			 	= impactDataFile.getRootXmlEntry();

						try {

							// A corrupted data file gets the repair warning only if it is an
							// application or an inspection; other corrupted types fall through to
							// the normal preview path below.
							if (impactDataFile.isCorrupted() && (impactDataFile instanceof IApplicationImpactDataFile || impactDataFile instanceof IInspectionImpactDataFile)) {
								IResourcePropertyKey key = (impactDataFile instanceof IInspectionImpactDataFile) ? LocalizedResources.Specific.Home.Preview.LBL_REPAIR_INSPECTION_WARNING : LocalizedResources.Specific.Home.Preview.LBL_REPAIR_APPLICATION_WARNING;

								content = ImpactModelPreviewBuilder.buildCorruptedApplicationPreview(resourceBundle.getString(key));
							}
							else {

								// The full model is loaded only when the root XML entry exists and
								// the file reports itself valid; otherwise the entry is previewed
								// as a directory. A valid file of a type not matched below keeps
								// the empty content.
								if (rootXmlEntry.exists() && impactDataFile.isValid()) {

									Impact modelImpact = getFacade().loadModelForPreview(impactDataFile);

									if (impactDataFile instanceof IWizardImpactDataFile) {
										content = ImpactModelPreviewBuilder.buildWizardPreview(modelImpact);
									}
									else if (impactDataFile instanceof IApplicationImpactDataFile) {
										content = ImpactModelPreviewBuilder.buildApplicationPreview(modelImpact, (IApplicationImpactDataFile) impactDataFile);
									}
									else if (impactDataFile instanceof IInspectionImpactDataFile) {
										content = ImpactModelPreviewBuilder.buildnspectionPreview(modelImpact, (IInspectionImpactDataFile) impactDataFile);
									}
								}
								else {
									content = ImpactModelPreviewBuilder.buildDirectoryPreview(impactDataFile);
								}
							}

						}	catch (Exception e) {
							LogSettings.printLn(e);
							e.printStackTrace();
							content = ImpactModelPreviewBuilder.buildEmptyPreview();
						}
					}

					return AInfoTool.createHTMLContent(new StringBuffer(content)).toString();
				}
			};

			// The multi-selection and selected-items dependencies do not appear in the
			// computation; they only force the preview to be recomputed when the selection mode or
			// the selection changes.
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(getAccueilModeMultiSelectionNode());
			result.addDependency(getAccueilItemsSelectedNode());

			previewContentNode = result;
		}

		return previewContentNode;
	}

	/**
	 * When no Windows access session exists, the quit button uses the end-popup quit label instead
	 * of the normal quit label.
	 */
	public IRONode<ILocalizedString> getStrBtnQuitNode() {
		//SREL:  [COMPUTE:ILocalizedString STR_BTN_QUIT]-[GPROPERTY:PLocalizable SystemWindowsAccess]=[COMPUTE:ILocalizedString STR_BTN_QUIT];
		if (strBtnQuitNode == null) {
			// The window-access node is passed to the constructor, which appears to register it as
			// the only input of this node.
			strBtnQuitNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this, getVisibleWindowAccessBtnNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue() {
					if (getVisibleWindowAccessBtnNode().getValue() == false) {
						return createLS(LocalizedResources.Specific.Home.PopupEnd.LBL_QUIT);
					}

					return createLS(LocalizedResources.Specific.Home.BTN_QUIT);
				}
			};
		}

		return strBtnQuitNode;
	}

	public IRONode<Boolean> getVisibleWindowAccessBtnNode() {
		if (visibleWindowAccessBtnNode == null) {
			visibleWindowAccessBtnNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return getApplication().getHAL().getPlatformProperties().getOSProperties().hasWindowsAccessSession();
				}
			};
		}

		return visibleWindowAccessBtnNode;
	}

	public IRONode<Boolean> getVisibleSwitchUserBtnNode() {
		//SREL:  [COMPUTE:Boolean VisibleSwitchUserBtn]-[GPROPERTY:Boolean GlobalContextPrefs_RequestAuthentification]=[COMPUTE:Boolean VisibleSwitchUserBtn];
  	//SREL:  [COMPUTE:Boolean VisibleSwitchUserBtn]-[GPROPERTY:Boolean Active]=[COMPUTE:Boolean VisibleSwitchUserBtn];
		if (visibleSwitchUserBtnNode == null) {
			// The dependencies are added in the instance initializer, unlike the other nodes,
			// which add them after construction; this node also does not call addActivityUpdate.
			visibleSwitchUserBtnNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependency(getGlobalContext().getPreferencesNode().getAuthentificationNode());
					addDependency(getActiveNode());
				}

				@Override
				protected Boolean computePropertyValue() {
					// The switch-user button is shown only while the presenter is active and the
					// preferences require authentication.
					return getActiveNode().getValue() && getGlobalContext().getPreferencesNode().getAuthentificationNode().getValue();
				}
			};
		}

		return visibleSwitchUserBtnNode;
	}

	/**
	 * The preview buttons are hidden in multi-selection mode. Otherwise they appear only on the
	 * APPLICATION or CONTROL tab, and only when the selection is a file.
	 */
	private INode<Boolean> getPreviewButtonPanelVisibleNode() {
		//SREL:  PreviewButtonPanel_Visible->AccueilMode;
		//SREL:  PreviewButtonPanel_Visible->AccueilFileSelected;
		if (previewButtonPanel_visibleNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {

					if (getAccueilModeMultiSelectionNode().getValue()) {
						return false;
					}

					UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();

					return (accueilMode == UiHome.EnumHomeTab.APPLICATION || accueilMode == UiHome.EnumHomeTab.CONTROL) && getAccueilFileSelectedNode().isFile();
				}
			};

			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilFileSelectedNode());
			result.addDependency(getAccueilModeMultiSelectionNode());

			previewButtonPanel_visibleNode = result;
		}
		return previewButtonPanel_visibleNode;
	}

	/**
	 * The home tab is a dependency even though only the multi-selection flag is read.
	 */
	private INode<Boolean> getImpactImageSettablePanelVisibleNode() {
		//SREL:  ImpactImageSettablePanel_Visible->AccueilMode;
		if (imageSettablePanel_visibleNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {

					return !getAccueilModeMultiSelectionNode().getValue();
				}
			};

			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilModeMultiSelectionNode());

			imageSettablePanel_visibleNode = result;
		}

		return imageSettablePanel_visibleNode;
	}

	/**
	 * The logo edit button follows the same tab and mode rule as the preview buttons, except that
	 * it does not require a file to be selected.
	 */
	private INode<Boolean> getEditLogoButtonVisibleNode() {
		if (editLogoButton_visibleNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (getAccueilModeMultiSelectionNode().getValue()) {
						return false;
					}

					UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();
					return accueilMode == UiHome.EnumHomeTab.APPLICATION || accueilMode == UiHome.EnumHomeTab.CONTROL;
				}
			};

			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilModeMultiSelectionNode());
			editLogoButton_visibleNode = result;
		}
		return editLogoButton_visibleNode;
	}

	private INode<Boolean> getCleanUpInspectionButtonEnableNode() {
		//SREL:  CleanUpInspectionButton_Enable->CleanUpInspectionButton_Visible;
		//SREL:  CleanUpInspectionButton_Enable->AccueilFileSelected;
		//SREL:  GlobalRef CleanUpInspectionButton CaptureOneDrive;

		if(cleanUpInspectionButton_enableNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					boolean visible = getCleanUpInspectionButtonVisibleNode().getValue();

					if(visible) {
						AImpactDataFileTreeNode<?> val = getAccueilFileSelectedNode().getValue();
						return CaptureOneDriveUtil.isActionAvailable(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue(), val.getFile());
					}

					return true;
				}
			};

			result.addDependency(getCleanUpInspectionButtonVisibleNode());
			result.addDependency(getAccueilFileSelectedNode());
			// The upload-status node is a dependency so that enablement is recomputed when an
			// upload finishes, not only when the selection changes.
			result.addDependency(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode());

			cleanUpInspectionButton_enableNode = result;
		}

		return cleanUpInspectionButton_enableNode;
	}
}
