/*
 * Base for library popups: a tree of library items in a scroll pane, an optional right column
 * holding an image above a sliding editor pane, and a bottom band of new-folder, delete, rename,
 * cut, paste, import and export buttons. Each child component and sub-popup is built lazily by its
 * getter and then kept for reuse, and initComponents reaches the buttons, scroll pane and tree
 * through those getters. The tree is built with an invalidation callback that drops cached models
 * from ModelImpactFileHelper when library entries change or are deleted. Subclasses supply the
 * texts for the delete confirmation and build the import and export browse popups.
 */
package fr.pelnenia.impact.gui.tools;

import priroVio.gui.editorPane.CVEditorPane;
import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.panels.CVImagePanel;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.popups.IPopupResourceManager;
import priroVio.gui.popups.PopupResourceManager;
import priroVio.gui.scrollPane.CVScrollPane;
import priroVio.gui.scrollPane.ScrollPaneFactory;
import priroVio.gui.slider.CVSliderLayeredPane;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.CoderTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeWatch;
import fr.pelnenia.impact.gui.accueil.ImpactTree.MaterialTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.SpecimenTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.TransducerTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.WedgeTreeNode;
import fr.pelnenia.impact.gui.tools.popup.ExportOverridePopup;
import fr.pelnenia.impact.gui.tools.popup.ImportOverridePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.border.MatteBorder;

public abstract class UiChoixBase extends ACVPopup{

	private CVScrollPane scrollPane;
	private CVImagePanel imagePanel;
	private CVEditorPane editorPane;
	private final boolean rightPanelActivated;
	/**
	 * Forced to false when the right panel is off, so the image panel is only laid out when its
	 * column exists.
	 */
	private final boolean rightImageActivated;
	private JButton btnNewFolder;
	private JButton btnCut;
	private JButton btnPaste;
	private JButton btnRename;
	private JButton btnImport;
	private JButton btnExport;
	private NewFolderPopup newFolderPopup;
	private JButton btnDelete;
	private CVMessagePopup deleteFilePopup;
	private RenameFilePopup renameFilePopup;
	private MessageWaitingPopup messageWaitingPopup;
	private ImportChoixBaseBrowsePopup importBrowsePopup;
	private CVMessagePopup importErrorVersionPopup;
	private ImportOverridePopup importOverridePopup;
	private ExportChoixBaseBrowsePopup exportBrowsePopup;
	private ExportOverridePopup exportOverridePopup;
	protected UiChoixBase(ILocalizedString title, boolean rightPanelActivated,boolean rightImageActivated) {
		// Width is the RightWidth plus LeftWidth library properties when the right panel is on,
		// otherwise WithoutImageWidth; height is the Height property. Each value is read from the
		// popup resource manager as an Integer and unboxed.
		super(title,rightPanelActivated? ( (int) ((Integer) PopupResourceManager.getSingleton().
				getPropertyValue(IPopupResourceManager.PopupProperty.Library.RightWidth))+
				(int) ((Integer) PopupResourceManager.getSingleton().
						getPropertyValue(IPopupResourceManager.PopupProperty.Library.LeftWidth))): 
							(int) ((Integer) PopupResourceManager.getSingleton().
									getPropertyValue(IPopupResourceManager.PopupProperty.Library.WithoutImageWidth)),
									(int) ((Integer) PopupResourceManager.getSingleton().
											getPropertyValue(IPopupResourceManager.PopupProperty.Library.Height)));
		// Both final flags must be set before initComponents runs, because the layout reads them;
		// a subclass that overrides initComponents runs it before its own fields are initialised.
		this.rightPanelActivated=rightPanelActivated;
		if(rightPanelActivated) {
			this.rightImageActivated=rightImageActivated;	
		}else {
			this.rightImageActivated=false;
		}
		initComponents();
	}
	protected UiChoixBase(ILocalizedString title,boolean rightPanelActivated) {
		// Defaults the image to on, but it takes effect only when the right panel is also on.
		this(title,rightPanelActivated,true);
	}
	protected void initComponents() {
		getBottomLeftButtonBand().setLayout(new FlowLayout(FlowLayout.LEFT,getPanelButtonGapWidth(),getPanelButtonGapHeight()));
		getBottomLeftButtonBand().add(getBtnNewFolder());
		getBottomLeftButtonBand().add(getBtnDelete());
		getBottomLeftButtonBand().add(getBtnRename());
		getBottomLeftButtonBand().add(getBtnCut());
		getBottomLeftButtonBand().add(getBtnPaste());
		getBottomLeftButtonBand().add(getBtnImport());
		getBottomLeftButtonBand().add(getBtnExport());
		// Column 0, which holds the tree, takes RightWidth, or WithoutImageWidth when the right
		// panel is off; column 1 takes LeftWidth, or zero when it is off. Only column 0 has
		// weight, so it absorbs any extra width.
		int[] columnWidths= {rightPanelActivated? 
				(Integer) PopupResourceManager.getSingleton().
				getPropertyValue(IPopupResourceManager.PopupProperty.Library.RightWidth): 
					(Integer) PopupResourceManager.getSingleton().
					getPropertyValue(IPopupResourceManager.PopupProperty.Library.WithoutImageWidth),
					rightPanelActivated?(int) ((Integer) PopupResourceManager.getSingleton().
							getPropertyValue(IPopupResourceManager.PopupProperty.Library.LeftWidth)):0};
			int[] rowHeights= {0,0};
			double[] columnWeights={1.0,0.0};
			double[] rowWeights={1.0,1.0};
			getCentralPanel().setLayout(columnWidths,rowHeights,columnWeights,rowWeights);
			getCentralPanel().setBorder(null);
			getCentralPanel().setDefaultInsets(new Insets(0,0,0,0));
			// The scroll pane spans both rows, so it runs the full height beside the right column.
			getCentralPanel().addComponent(getScrollPane(), 0,0,1,2,GridBagConstraints.CENTER,GridBagConstraints.BOTH);
			getScrollPane().setViewportBorder(
					new MatteBorder(1,1,1,1,UiColorFactory.PAINT_SEPARATOR));
		
		if(rightPanelActivated) {	
			if(rightImageActivated) {
				getCentralPanel().addComponent(getImagePanel(), 1,0);
			}
			CVSliderLayeredPane<CVEditorPane> sliderPane=new CVSliderLayeredPane<CVEditorPane>(getEditorPane());
			// With the image, the editor slider sits in row 1 below it and spans one row; without
			// it, the slider starts at row 0 and spans both rows.
			getCentralPanel().addComponent(sliderPane, 1,rightImageActivated?1:0,1,(rightImageActivated?1:2),GridBagConstraints.CENTER,GridBagConstraints.BOTH);
		}
	}
	public CVMessagePopup getDeleteFilePopup() {
		if(deleteFilePopup==null) {
			deleteFilePopup=new CVMessagePopup(createLS(LocalizedResources.General.PopUp.Browse.LBL_DELETE_FIELD), 220);
		}
		return deleteFilePopup;
	}
	public JButton getBtnDelete() {
		if(btnDelete==null) {
			btnDelete=createCentralIconButton(IconResources.CentralPanel.Button.Delete);
		}
		return btnDelete;
	}
	private ImpactTree currentTree;

	/**
	 * Built once; the callback maps each node type to the matching unload call on the model file
	 * cache, keyed by the root folder of the node's data file, and ignores any other node type.
	 */
	public ImpactTree getImpactTree() {
		if(currentTree==null) {
			currentTree=ImpactTree.buildImpactTree(new ImpactTreeWatch.InvalidationCache() {
				@Override
				public void invalidateCacheItem(AImpactTreeNode impactTreeNode, boolean deleted) {
					if(impactTreeNode instanceof SpecimenTreeNode) {
						SpecimenTreeNode specimenTreeNode = (SpecimenTreeNode) impactTreeNode;
						File rootFile=specimenTreeNode.getImpactDataFile().getRootFolder();
						// A deletion uses the recursive unload for the folder and a change uses
						// the single-entry unload; the coder and transducer branches follow the
						// same pattern.
						if(deleted) {
							ModelImpactFileHelper.getSingleton().unloadPieceFromCacheRecursive(rootFile);
						}else {
							ModelImpactFileHelper.getSingleton().unloadPieceFromCache(rootFile);
						}
					}else if(impactTreeNode instanceof CoderTreeNode) {
						CoderTreeNode coderTreeNode = (CoderTreeNode) impactTreeNode;
						File rootFile=coderTreeNode.getImpactDataFile().getRootFolder();
						if(deleted) {
							ModelImpactFileHelper.getSingleton().unloadCodeurFromCacheRecursive(rootFile);
						}else {
							ModelImpactFileHelper.getSingleton().unloadCodeurFromCache(rootFile);
						}
					}
					else if(impactTreeNode instanceof TransducerTreeNode) {
						TransducerTreeNode transducerTreeNode=(TransducerTreeNode) impactTreeNode;
						File rootFile=transducerTreeNode.getImpactDataFile().getRootFolder();
						if(deleted) {
							ModelImpactFileHelper.getSingleton().unloadTransducerFromCacheRecursive(rootFile);
						}else {
							ModelImpactFileHelper.getSingleton().unloadTransducerFromCache(rootFile);
						}
					}
					else if(impactTreeNode instanceof WedgeTreeNode) {
						// Wedge and material files are single files, so their own entry is dropped
						// whether they changed or were deleted.
						ModelImpactFileHelper.getSingleton().unloadSabotFromCache(((WedgeTreeNode) impactTreeNode).getImpactDataFile().getRootFolder());
					}
					else if(impactTreeNode instanceof MaterialTreeNode) {
						ModelImpactFileHelper.getSingleton().unloadMateriauFromCache(((MaterialTreeNode) impactTreeNode).getImpactDataFile().getRootFolder());
					}
				}
			});
			// Set as soon as the tree is built, so every later caller gets a tree that already
			// refers to this popup.
			currentTree.setMainHolder(this);
		}
		return currentTree;
	}
	@Override
	public CVScrollPane getScrollPane() {
		if(scrollPane==null) {
			// Asking for the scroll pane also builds the tree when needed; the pane wraps it with
			// the frame's numeric popup, is made transparent and shows its button, and the tree
			// context then adds its own UI to it.
			scrollPane=ScrollPaneFactory.getSingleton().createScrollPane(getImpactTree(),getFrameImpact().getNumericPopup());
			getImpactTree().setMainHolder(this);
			scrollPane.setOpaque(false);
			scrollPane.setShowButton(true);
			getImpactTree().getImpactTreeContext().enhanceTreeContextUI(scrollPane);
		}
		return scrollPane;
	}
	public CVImagePanel getImagePanel() {
		if(imagePanel==null) {
			imagePanel=new CVImagePanel();
			imagePanel.setBorder(null);
		}
		return imagePanel;
	}
	public CVEditorPane getEditorPane() {
		if(editorPane==null) {
			// Built by the shared UI factory and placed inside the slider pane by initComponents
			// when the right panel is on.
			editorPane=getUiFactory().getPanelFactory().createEditorPane();
		}
		return editorPane;
	}
	public JButton getBtnNewFolder() {
		if(btnNewFolder==null) {
			btnNewFolder=createCentralIconButton(IconResources.FileFolderPopup.FolderPlus);
		}
		return btnNewFolder;
	}
	public JButton getBtnCut() {
		if(btnCut==null) {
			btnCut=createCentralIconButton(IconResources.FileFolderPopup.Cut);
		}
		return btnCut;
	}
	public JButton getBtnPaste() {
		if(btnPaste==null) {
			btnPaste=createCentralIconButton(IconResources.FileFolderPopup.Paste);
		}
		return btnPaste;
	}
	public JButton getBtnRename() {
		if(btnRename==null) {
			btnRename=createCentralIconButton(IconResources.CentralPanel.Button.Edit);
		}
		return btnRename;
	}
	public NewFolderPopup getNewFolderPopup() {
		if(newFolderPopup==null) {
			newFolderPopup=new NewFolderPopup();
		}
		return newFolderPopup;
	}
	public boolean isRightPanelActivated() {
		return rightPanelActivated;
	}

	/**
	 * Subclasses give the texts for their delete confirmation; getDeleteFilePopup itself only
	 * builds a popup with the generic delete label and a width of 220.
	 */
	public abstract ILocalizedString getDeleteFilePopupTitle();
	public abstract ILocalizedString getDeleteFilePopupMessage();

	public RenameFilePopup getRenameFilePopup() {
		if(renameFilePopup==null) {
			renameFilePopup=new RenameFilePopup();
		}
		return renameFilePopup;
	}
	public JButton getBtnImport() {
		if(btnImport==null) {
			btnImport=createCentralIconButton(IconResources.FileFolderPopup.Import);
		}
		return btnImport;
	}
	public JButton getBtnExport() {
		if(btnExport==null) {
			btnExport=createCentralIconButton(IconResources.FileFolderPopup.Export);
		}
		return btnExport;
	}
	public ImportChoixBaseBrowsePopup getImportPopup() {
		if(importBrowsePopup==null) {
			importBrowsePopup=buildImportPopup();
		}
		return importBrowsePopup;
	}
	/**
	 * Called from getImportPopup only while no import popup is cached, so one instance serves this
	 * popup from then on.
	 */
	protected abstract ImportChoixBaseBrowsePopup buildImportPopup();
	public MessageWaitingPopup getMessageWaitingPopup() {
		if(messageWaitingPopup==null) {
			// Uses the no-argument constructor, so the Cancel button of this waiting popup is
			// disabled.
			messageWaitingPopup=new MessageWaitingPopup();
		}
		return messageWaitingPopup;
	}
	public CVMessagePopup getImportErrorVersionPopup() {
		if(importErrorVersionPopup==null) {
			// Titled with the generic error label and 300 wide, and built with this popup's bundle
			// rather than createLS.
			importErrorVersionPopup=new CVMessagePopup(
					new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Display.LBL_ERROR),300);
		}
		return importErrorVersionPopup;
	}
	public ImportOverridePopup getImportOverridePopup() {
		if(importOverridePopup==null) {
			importOverridePopup=new ImportOverridePopup();
		}
		return importOverridePopup;
	}
	public ExportChoixBaseBrowsePopup getExportPopup() {
		if(exportBrowsePopup==null) {
			exportBrowsePopup=buildExportPopup();
		}
		return exportBrowsePopup;
	}
	/**
	 * Called from getExportPopup only while no export popup is cached, and the result is kept for
	 * later calls.
	 */
	protected abstract ExportChoixBaseBrowsePopup buildExportPopup();

	public ExportOverridePopup getExportOverridePopup() {
		if(exportOverridePopup==null) {
			exportOverridePopup=new ExportOverridePopup();
		}
		return exportOverridePopup;
	}
}
