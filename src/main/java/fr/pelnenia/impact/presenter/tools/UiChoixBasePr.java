/*
 * Presents a tree of repository files from which the user picks one data file of type P, previews
 * it, and manages files and folders: new folder, cut and paste, delete, rename, import and export.
 * A change of tree selection invalidates the lazily built EquipmentSelectedFileNode, which reloads
 * the selected file into a P and records its path; updateNodeVisualized then puts a deep clone of
 * that value into the visualized node, which the info and image panels are synchronized with. Each
 * button's enabled state is a computed boolean node that depends on the selection node, and paste
 * also depends on the cut-path node; install binds all of them to their buttons. Import and export
 * run their copies inside a WaitingTask behind a waiting popup and queue destinations that already
 * exist in alreadyExistingFiles, so the override popups can replay those copies with overwrite.
 * valider copies the visualized value into the node given by getNode and closes the panel.
 */
package fr.pelnenia.impact.presenter.tools;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImportException;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.FileLoaderNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.tools.popup.browse.AImportDataFileBrowsePopupPr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.util.FullDiskException;
import fr.privenex.capture.repository.IRepository;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALInvalidDataException;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * P is the pojo type read from a data file; N is the node type of the visualized copy, which
 * getNodeVisualized creates through NodeFactory and casts to N.
 */
public abstract class UiChoixBasePr<P extends Pojo, N extends INode<P>> extends ACVPresenter<UiChoixBase> {


	/**
	 * Info panel bound to the visualized node. install creates it only when the right panel is
	 * activated, so it can stay null, and updateI18n checks for that.
	 */
	private AInfoTool<? extends INode<P>, P> infoSelected;
	/**
	 * Holds the deep clone made by updateNodeVisualized, not the instance loaded by the selection
	 * node, so editing the preview leaves the loaded pojo as it was.
	 */
	private N nodeVisualized;

	/**
	 * Computed booleans, one per button, each built on first access and bound to that button's
	 * "enabled" property in install.
	 */
	private IRONode<Boolean> enableBtnDelete;
	private IRONode<Boolean> enableBtnCut;
	private IRONode<Boolean> enableBtnPaste;
	private IRONode<Boolean> enableBtnNewFolder;
	private IRONode<Boolean> enableBtnValid;
	private IRONode<Boolean> enableBtnRename;
	private IRONode<Boolean> enableBtnImport;
	private IRONode<Boolean> enableBtnExport;
	
	/**
	 * Created on first call to getFileSelectedNode; every enable node and most actions read the
	 * selection through it.
	 */
	private UiChoixBasePr<P, N>.EquipmentSelectedFileNode fileSelectedNode;
	/**
	 * Holds the absolute path marked by cutFile, or null when nothing waits to be pasted;
	 * pasteFile resets it to null only after a successful move.
	 */
	private FileCutNode fileCutNode;
	/**
	 * Message of the last ImportException raised during an import or import-override run; each run
	 * resets it to null first, and the end runnables show the error popup only when it is
	 * non-null.
	 */
	private String importErrorMessage;
	/**
	 * Delete popup message captured on the first call to showDeletePopup, so each later call
	 * concatenates onto the original text rather than onto the text built last time.
	 */
	private ILocalizedString deleteFileMessage;
	
	/**
	 * Loader node whose value is the pojo read from the tree's current selection. Computing it
	 * also writes the selected path into fileNameNode and the repository-relative folder into
	 * dirNode, so those two values are only as current as the last recomputation.
	 */
	public class EquipmentSelectedFileNode extends FileLoaderNode<P>
	{

		private final UiChoixBase uiChoixBase;
		private final INode<String> fileNameNode;
		private final INode<String> dirNode;
		private final IRepository repository; 
		
		public EquipmentSelectedFileNode(UiChoixBase uiChoixBase, INode<String> fileNameNode, IActivity activity, IRepository repository)
		{
			super(UiChoixBasePr.this.getPojoClass(), activity, fileNameNode);
			this.uiChoixBase = uiChoixBase;
			this.fileNameNode = fileNameNode;
			// Starts as an empty string and changes only when a selection with an existing parent
			// folder is computed.
			this.dirNode = NodeFactory.getInstance().createExternalNode("");
			this.repository = repository;
		}
		
		/**
		 * Casts the model's current selection; with no selection this returns null because the
		 * cast of null succeeds.
		 */
		public AImpactDataFileTreeNode<?> getImpactTreeNodeSelected()
		{
			return (AImpactDataFileTreeNode<?>)uiChoixBase.getImpactTree().getImpactTreeModel().getCurrentSelectedItem();
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected P computePropertyValue() 
		{
			// Reads the live selection rather than a cached one, because this runs after the tree
			// listener calls invalidate.
			final AImpactTreeNode impactTreeNode = uiChoixBase.getImpactTree().getImpactTreeModel().getCurrentSelectedItem();
			
			// With no selection the recorded name falls back to the repository folder, so
			// getFileSelectedName still gives new-folder and paste a path, and the node value is
			// null.
			if (impactTreeNode == null)
			{
				fileNameNode.setValue(UiChoixBasePr.this.getRepoFolder());
				return null;
			}
			fileNameNode.setValue(impactTreeNode.getFile().getAbsolutePath());
			// dirNode is updated only when the parent folder exists; otherwise it keeps the value
			// from an earlier selection.
			File dir = new File(impactTreeNode.getFile().getParent());
			if (dir.exists())
			{
				final String relativeDir = StringUtil.getRelativePath(dir.getAbsolutePath(), repository.getRepositoryRootFromFile(impactTreeNode.getFile()));
				dirNode.setValue(relativeDir);
			}
			// Only tree nodes that report canBeLoaded are parsed. Folders and other entries still
			// record their path above but produce a null value.
			if (getImpactTreeNodeSelected().canBeLoaded())
			{
				try
				{
					return super.computePropertyValue();
				}
				catch (HALInvalidDataException e)
				{
					e.printStackTrace();
					getImpactTreeNodeSelected().getImpactDataFile().markAsCorrupted(e.getEntry());
					return null;
				}
				catch (Throwable e){
					e.printStackTrace();
					return null;
				}
			}
			return null;
		}
		
		@Override
		protected Consumer<P> getPostLoadConsumer()
		{
			// Defers to the presenter's hook, which returns null unless a subclass overrides it.
			return UiChoixBasePr.this.getPostLoadConsumer();
		}
		
		/**
		 * Tests the path recorded by the last computation, not the live tree selection, so the
		 * result depends on the node having been recomputed.
		 */
		public boolean isDirectory()
		{
			if(getFileSelectedName() == null)
				return false;
			File f = new File(getFileSelectedName());
			return f.exists() && f.isDirectory();
		}
		
		public String getFileSelectedName()
		{
			return fileNameNode.getValue();
		}
		
		public boolean hasSelection()
		{
			// Reads the JTree's selected rows directly, so unlike isDirectory this reflects the
			// selection even before any recomputation.
			return UiChoixBasePr.this.getComponent().getImpactTree().getSelectionRows().length > 0;
		}
		
		public INode<String> getDirNode()
		{
			return dirNode;
		}

		/**
		 * Both repository checks return false when there is no repository or no selection; the
		 * repository alone decides what counts as external or internal.
		 */
		public boolean fromExternalRepository()
		{
			AImpactTreeNode impactTreeNode = uiChoixBase.getImpactTree().getImpactTreeModel().getCurrentSelectedItem();
			if (repository != null && impactTreeNode != null)
			{
				return repository.fromExternal(impactTreeNode.getFile());
			}
			return false;
		}
		
		public boolean fromInternalRepository()
		{
			AImpactTreeNode impactTreeNode = uiChoixBase.getImpactTree().getImpactTreeModel().getCurrentSelectedItem();
			if (repository != null && impactTreeNode != null)
			{
				return repository.fromInternal(impactTreeNode.getFile());
			}
			return false;
		}
		
		/**
		 * True only when the selected file is exactly the external or internal repository root.
		 * The check compares absolute path strings, so the roots themselves can never be cut,
		 * renamed or deleted.
		 */
		public boolean isRootRepository()
		{
			AImpactTreeNode impactTreeNode = uiChoixBase.getImpactTree().getImpactTreeModel().getCurrentSelectedItem();
			if (repository != null && impactTreeNode != null)
			{
				return impactTreeNode.getFile().getAbsolutePath().equals(repository.getExternalPath())
					|| impactTreeNode.getFile().getAbsolutePath().equals(repository.getInternalPath());
			}
			return false;
		}
	}

	protected abstract Class<? extends AInfoTool<? extends INode<P>, P>> getInfoToolClass();
	protected abstract ImageConverterService<P> getImageConverterService();
	protected abstract INode<P> getNode();
	protected abstract String getFolderName();
	protected abstract String getRepoFolder();
	protected abstract IRepository getRepository();
	protected abstract IBrowseFileController getBrowseFileController();
	
	/**
	 * Built on first use with a fresh external String node for the file name and this presenter as
	 * the activity.
	 */
	public UiChoixBasePr<P, N>.EquipmentSelectedFileNode getFileSelectedNode() 
	{
		if (fileSelectedNode == null)
		{
			fileSelectedNode = new EquipmentSelectedFileNode(getComponent(), NodeFactory.getInstance().createExternalNode(String.class), this, getRepository());
		}		
		return fileSelectedNode;
	}
	
	/**
	 * Plain String node with no computation; cutFile and pasteFile set it, and the paste enable
	 * node depends on it.
	 */
	private static class FileCutNode extends ANode<String>
	{
		public FileCutNode()
		{
			super(String.class);
		}
	}
	
	public FileCutNode getFileCutNode() 
	{
		if (fileCutNode == null)
		{
			fileCutNode = new FileCutNode();
		}		
		return fileCutNode;
	}

	public UiChoixBasePr(UiChoixBase component) 
	{
		super(component);
	}

	/**
	 * Routine appelée lorsqu'on active le panel de l'écran
	 */
	@Override
	protected void entryRoutine()
	{
		// The model is refreshed before watching starts, so the tree matches the disk before watch
		// events arrive; leaveRoutine stops the watch when the panel is left.
		super.entryRoutine();
		getComponent().getImpactTree().getImpactTreeModel().refreshModel();
		getComponent().getImpactTree().getImpactTreeModel().startWatch();
	}
	
	/**
	 * Routine appelée lorsqu'on quitte le panel de la page
	 */
	@Override
	protected void leaveRoutine()
	{
		getComponent().getImpactTree().getImpactTreeModel().stopWatch();
	}
	
	protected abstract Class<P> getPojoClass();

	
	/**
	 * Initialisation du panel
	 */
	@Override
	public void install()
	{
		super.install();
		
		//Boutons actifs
		addAction("Choix_Import", getComponent().getBtnImport());		
		addAction("Choix_Import_Valider", getComponent().getImportPopup().getBtnOk());
		addAction("Choix_Import_Annuler", getComponent().getImportPopup().getBtnCancel());
		addAction("Choix_Import_Override_Valider", getComponent().getImportOverridePopup().getBtnOk());
		addAction("Choix_Import_Override_Annuler", getComponent().getImportOverridePopup().getBtnCancel());
		addAction("Choix_Import_Error_Ok", getComponent().getImportErrorVersionPopup().getBtnOk());
		
		addAction("Choix_Export", getComponent().getBtnExport());
		addAction("Choix_Export_Valider", getComponent().getExportPopup().getBtnOk());		
		addAction("Choix_Export_Annuler", getComponent().getExportPopup().getBtnCancel());
		addAction("Choix_Export_Override_Valider", getComponent().getExportOverridePopup().getBtnOk());
		addAction("Choix_Export_Override_Annuler", getComponent().getExportOverridePopup().getBtnCancel());
		
		// Initialisation de l'arborescence
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				getComponent().getImpactTree().getImpactTreeModel().setRoot(createImpactTreeNode(useFormatDateTime()));
			}
		});
		
		// Ecoute le changement de selection de noeud dans l'arbre
		final TreeSelectionListener treeSelectionListener = new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent event)
			{
				// Invalidate comes first, so the selection node recomputes from the new selection
				// before updateNodeVisualized reads and clones its value.
				getFileSelectedNode().invalidate();
				UiChoixBasePr.this.updateNodeVisualized();
			}			
		};

		getComponent().getImpactTree().addTreeSelectionListener(treeSelectionListener);
		
		// Edite ou affiche
		if (getNodeVisualized() != null && getComponent().isRightPanelActivated()) {
			infoSelected = InfoFactory.createInfo(this, getInfoToolClass(), getNodeVisualized(), getComponent().getEditorPane());
			addSynchro(new SynchroInfoPanel(infoSelected, getComponent().getEditorPane()));
			addSynchro(getNodeVisualized().createSynchro(getComponent().getImagePanel(), "image",
					getImageConverterService()));
		}
		
		// Mise a jour de l'etat des boutons
		addSynchro(getEnableBtnDelete().createUniSynchro(getComponent().getBtnDelete(), "enabled"));
		addSynchro(getEnableBtnPaste().createUniSynchro(getComponent().getBtnPaste(), "enabled"));
		addSynchro(getEnableBtnCut().createUniSynchro(getComponent().getBtnCut(), "enabled"));
		addSynchro(getEnableBtnNewFolder().createUniSynchro(getComponent().getBtnNewFolder(), "enabled"));
		addSynchro(getEnableBtnValid().createUniSynchro(getComponent().getBtnOk(), "enabled"));
		addSynchro(getEnableBtnRename().createUniSynchro(getComponent().getBtnRename(), "enabled"));
		addSynchro(getEnableBtnImport().createUniSynchro(getComponent().getBtnImport(), "enabled"));
		addSynchro(getEnableBtnExport().createUniSynchro(getComponent().getBtnExport(), "enabled"));
	}

	@SuppressWarnings("unchecked")
	protected void valider()
	{
		// The target node receives a deep clone, so later edits to the visualized copy do not
		// reach it. When nothing is loaded the target keeps its value, and the panel still closes.
		if (getNodeVisualized() != null && getNodeVisualized().getValue() != null) 
		{
			getNode().setValue((P)getNodeVisualized().getValue().deepClone());
		}
		getFrameImpact().removePanel(getComponent());
	}

	@SuppressWarnings("unchecked")
	protected N getNodeVisualized()
	{
		// Created without arguments other than the pojo class; the cast to N relies on the factory
		// returning a node of that type.
		if (nodeVisualized == null) 
		{
			nodeVisualized = (N)NodeFactory.getInstance().createPropertyNode(null, null, getPojoClass());
		}
		return nodeVisualized;
	}
	
	protected void annuler()
	{
		// Clearing the selection fires the tree listener, so the visualized node is emptied before
		// the panel is removed.
		clearSelection();
		getFrameImpact().removePanel(getComponent());
	}
	
	/**
	 * Depth-first: children are deleted before their folder, because File.delete only removes an
	 * empty directory. When listFiles returns null, only the folder itself is attempted.
	 */
	private void deleteFileFolder(File file)
	{
		if (file.isDirectory())
		{
			File[] files = file.listFiles();
			if (files != null)
			{
				for (File f : files)
				{
					deleteFileFolder(f);
				}
			}
		}
		file.delete();
	}
	
	protected void closeDeletePopup()
	{
		getFrameImpact().removePanel(getComponent().getDeleteFilePopup());
	}
	
	protected void clearSelection()
	{
		getComponent().getImpactTree().clearSelection();
	}

	protected abstract AImpactTreeNode createImpactTreeNode(final boolean formatDateTime);

	
	/**
	 * Fermeture du panel
	 */
	protected void close()
	{
		getFrameImpact().removePanel(getComponent());
	}
	
	@Override
	public void updateI18n()
	{
		super.updateI18n();
		if (infoSelected != null)
		{
			infoSelected.updateI18n();
		}		
	}

	/**
	 * Mise a jour de l'objet selectionne
	 */
	@SuppressWarnings("unchecked")
	private void updateNodeVisualized()
	{
		P selected = getFileSelectedNode().getValue();
		selected = (selected != null ? (P)selected.deepClone() : null);
		getNodeVisualized().setValue(selected);
	}

	private IRONode<Boolean> getEnableBtnDelete()
	{
		if (enableBtnDelete == null)
		{
			// Delete is enabled for a selected folder, or for a file whose pojo loaded, inside the
			// external repository and not at one of its roots. getValue triggers the load, so a
			// file that fails to load keeps Delete disabled.
			enableBtnDelete = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					addDependency(getFileSelectedNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					return getFileSelectedNode().hasSelection() && (getFileSelectedNode().isDirectory() || getFileSelectedNode().getValue() != null)
							&& getFileSelectedNode().fromExternalRepository() && !getFileSelectedNode().isRootRepository();
				}
			};
		}
		return enableBtnDelete;
	}
	
	private IRONode<Boolean> getEnableBtnCut()
	{
		if (enableBtnCut == null)
		{
			enableBtnCut = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					addDependency(getFileSelectedNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// Cut needs only an external, non-root selection; whether it is a file or a
					// folder does not matter.
					return getFileSelectedNode().hasSelection() && getFileSelectedNode().fromExternalRepository() && !getFileSelectedNode().isRootRepository();
				}
			};
		}
		return enableBtnCut;
	}
	
	private IRONode<Boolean> getEnableBtnPaste()
	{
		if (enableBtnPaste == null)
			enableBtnPaste = new AComputeNode<Boolean>(Boolean.class)
			{

				{
					addDependency(getFileSelectedNode());
					addDependency(getFileCutNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// Paste is refused when nothing is cut or the cut path no longer exists on
					// disk.
					final String cut = getFileCutNode().getValue();
					if (cut == null)
						return false;
					final File cutFile = new File(cut);
					if(!cutFile.exists())
						return false;
					final AImpactDataFileTreeNode<?> targetNode = getFileSelectedNode().getImpactTreeNodeSelected();
					if (targetNode != null)
					{
						// Targets that are not folders, or that belong to the internal repository,
						// refuse the paste.
						if(!isDirectory(targetNode) || getRepository().fromInternal(targetNode.getFile()))
							return false;
						final File targetFile = targetNode.getFile();
						// Refuses pasting onto itself, onto a folder that already has an entry
						// with that name, or into its own subtree: with cut /ext/a and target
						// /ext/a/sub, the target path starts with the cut path, so the result is
						// false.
						return !(cutFile.equals(targetFile) || new File(targetFile, cutFile.getName()).exists() || targetFile.toPath().startsWith(cutFile.toPath()));
					}
					else
						return !new File(getRepoFolder(), cutFile.getName()).exists();
				}
			};
		return enableBtnPaste;
	}
	
	/**
	 * A tree node counts as a folder when its root is not a plain file and its data file's
	 * controller does not accept it as a data item, so a directory the controller accepts is
	 * treated as one item, not as a paste or import target.
	 */
	private static boolean isDirectory(final AImpactDataFileTreeNode<?> impactDataFileTreeNode)
	{	
		IImpactDataFile impactDataFile = impactDataFileTreeNode.getImpactDataFile();
		File rootFile = impactDataFile.getRootFolder();
		return !rootFile.isFile() && !impactDataFile.getBrowseFileController().isValid(rootFile);
	}
	
	public IRONode<Boolean> getEnableBtnNewFolder()
	{
		if (enableBtnNewFolder == null)
			enableBtnNewFolder = new AComputeNode<Boolean>(Boolean.class)
			{

				{
					addDependency(getFileSelectedNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// New folder is allowed with no selection, when the popup then uses the
					// repository folder, or when the selection is an external-repository folder.
					return !getFileSelectedNode().hasSelection() || (isDirectory(getFileSelectedNode().getImpactTreeNodeSelected())
							&& getFileSelectedNode().fromExternalRepository());
				}
			};
		return enableBtnNewFolder;
	}
	
	protected abstract IMultiValidatorNode getPojoValidatorNode();
	
	public IRONode<Boolean> getEnableBtnValid()
	{
		if (enableBtnValid == null)
			enableBtnValid = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					addDependency(getFileSelectedNode());
					addDependency(getPojoValidatorNode());
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					final UiChoixBasePr<P, N>.EquipmentSelectedFileNode equipmentSelectedFileNode = getFileSelectedNode();
					// Needs a selection whose tree node can be loaded, plus a true value from the
					// subclass's pojo validator node.
					return getFileSelectedNode().hasSelection() && equipmentSelectedFileNode.getImpactTreeNodeSelected().canBeLoaded() && getPojoValidatorNode().getValue();
				}
			};
		return enableBtnValid;
	}
	
	public IRONode<Boolean> getEnableBtnRename()
	{
		if (enableBtnRename == null)
			enableBtnRename = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					addDependency(getFileSelectedNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// Rename follows the same rule as cut: an external selection that is not a
					// repository root.
					return getFileSelectedNode().hasSelection() && getFileSelectedNode().fromExternalRepository() && !getFileSelectedNode().isRootRepository();
				}

			};
		return enableBtnRename;
	}
	
	protected void putNewFolderPopup()
	{
		// The selected path becomes the popup's root even when it names a file; without a selected
		// name the repository folder is used.
		String fileSelected = getFileSelectedNode().getFileSelectedName();
		if(fileSelected == null)
			fileSelected = getRepoFolder();
		
		final NewFolderPopup popup = getComponent().getNewFolderPopup();
		popup.setRootPath(fileSelected);
		getFrameImpact().putPanel(popup);
	}
	
	protected void validNewFolder()
	{
		// Trailing whitespace is trimmed from the typed name before it is joined to the popup's
		// root path.
		File dst = new File(getComponent().getNewFolderPopup().getRootPath(), StringUtil.rtrim(getComponent().getNewFolderPopup().getFileName()));
		try
		{
			dst.mkdir();
		}
		catch (Throwable t)
		{
			throw new RuntimeException(t);
		}
		finally
		{
			try
			{
				if(!getFileSelectedNode().hasSelection())
				{
					// With no selection, the node named after the external root is selected and
					// expanded so the new folder can be seen.
					AImpactTreeNode aImpactTreeNode = ImpactTreeNodeUtil.getNodeFromName(getComponent().getImpactTree().getImpactTreeModel().getRoot(), getRepository().getExternalRootName());
					if (aImpactTreeNode != null)
					{
						getComponent().getImpactTree().setSelectionPath(aImpactTreeNode.getPath());
						getComponent().getImpactTree().expandPath(aImpactTreeNode.getPath());
					}
				}
			}
			finally
			{
				getFrameImpact().removePanel(getComponent().getNewFolderPopup());
			}		
		}	
	}
	
	protected void cutFile()
	{
		// Only records the path; nothing on disk moves until pasteFile.
		getFileCutNode().setValue(getFileSelectedNode().getFileSelectedName());
	}
	
	/**
	 * The destination is the selected folder, or the parent of a selected file, plus the cut
	 * item's name: cutting /ext/a/x.xml and pasting with /ext/b/y.xml selected moves it to
	 * /ext/b/x.xml.
	 */
	protected void pasteFile()
	{
		try
		{
			if(getFileCutNode().getValue() == null)
				return;
			
			final File cutFile = new File(getFileCutNode().getValue());
			File selectedDir = new File(getFileSelectedNode().getFileSelectedName());
			if(!selectedDir.isDirectory())
				selectedDir = selectedDir.getParentFile();
			final String dst = selectedDir.getAbsolutePath() + File.separator + cutFile.getName();
			final File dstFile = new File(dst);
			// ATOMIC_MOVE throws an IOException instead of falling back to copy-and-delete when an
			// atomic move is not possible. Any IOException shows the warning popup and leaves the
			// cut path set.
			Files.move(cutFile.toPath(), dstFile.toPath(), StandardCopyOption.ATOMIC_MOVE);
			getFileCutNode().setValue(null);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			getFrameImpact().putPanel(WarningMessagePopup.getSingleton());
		}
	}
	
	protected void deleteFileSelected()
	{
		// Folders go through the recursive delete; plain files are removed directly. The selection
		// is then cleared and the confirmation popup closed.
		File toDelete = new File(getFileSelectedNode().getFileSelectedName());
		if(getFileSelectedNode().isDirectory())
			deleteFileFolder(toDelete);
		else
			toDelete.delete();
		
		clearSelection();
		closeDeletePopup();
	}
	
	protected void showDeletePopup()
	{
		// A file uses the popup's original message and a folder uses the general delete
		// confirmation. The item's name, without a trailing ".xml", is appended in quotes with a
		// question mark, so report.xml gives "report" ?.
		File toDelete = new File(getFileSelectedNode().getFileSelectedName());
		ILocalizedString msgPart1;
		if (deleteFileMessage == null)
			deleteFileMessage = getComponent().getDeleteFilePopup().getMessage();
		if(!getFileSelectedNode().isDirectory())
			msgPart1 = deleteFileMessage;
		else
		{
			msgPart1 = new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_DELETE_CONFIRMATION);
		}
		ILocalizedString msgPart2 = null;
		String name = toDelete.getName();
		if(name.endsWith(".xml"))
		{
			name = name.substring(0, name.length() - 4); 
		}
		msgPart2 = new LocalizedStringConstant("\"" + name + "\" ?");
		
		getComponent().getDeleteFilePopup().setMessage(new LocalizedStringConcat(msgPart1, msgPart2));
		getFrameImpact().putPanel(getComponent().getDeleteFilePopup());

	}
	
	/**
	 * Overridable defaults: no date-time formatting in the tree, the ".xml" extension, and no
	 * post-load consumer.
	 */
	protected boolean useFormatDateTime()
	{
		return false;
	}
	
	protected String getFileExtension()
	{
		return ".xml";
	}
	
	protected Consumer<P> getPostLoadConsumer()
	{
		return null;
	}

	public IRONode<Boolean> getEnableBtnImport(){
		if (enableBtnImport == null)
			enableBtnImport = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					addDependency(getFileSelectedNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// Import targets an external-repository folder or, with no selection, the
					// external repository path used by onActionImportValider.
					return ((getFileSelectedNode().isDirectory() && getFileSelectedNode().fromExternalRepository())  || !getFileSelectedNode().hasSelection());
				}

			};
		return enableBtnImport;
	}
	
	public IRONode<Boolean> getEnableBtnExport(){
		if (enableBtnExport == null)
			enableBtnExport = new AComputeNode<Boolean>(Boolean.class)
			{

				{
					addDependency(getFileSelectedNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// Export needs only a selection, and the selected path is what
					// onActionExportValider copies.
					return getFileSelectedNode().hasSelection();
				}

			};
		return enableBtnExport;
	}
	

	
	/**
	 * Each topic handler acts only while this presenter is active, then forwards to an overridable
	 * action method.
	 */
	@EventTopicSubscriber(topic="Choix_Export")
	public void onChoixBaseExport(String topic, Object data)
	{
		if (isActive())
		{
			onActionExport();
		}
	}
	
	@EventTopicSubscriber(topic="Choix_Export_Annuler")
	public void onChoixBaseExportAnnuler(String topic, Object data)
	{
		if (isActive())
		{
			onActionExportAnnuler();
		}
	}
	@EventTopicSubscriber(topic="Choix_Export_Valider")
	public void onChoixBaseExportValider(String topic, Object data)
	{
		if (isActive())
		{
			onActionExportValider(getExportKey());
		}
	}
	protected abstract IResourcePropertyKey getExportKey();
	@EventTopicSubscriber(topic="Choix_Export_Override_Valider")
	public void onChoixBaseExportOverrideValider(String topic, Object data)
	{
		if (isActive())
		{
			onActionExportOverrideValider();
		}
	}
	
	@EventTopicSubscriber(topic="Choix_Export_Override_Annuler")
	public void onChoixBaseExportOverrideAnnuler(String topic, Object data)
	{
		if (isActive())
		{
			onActionExportOverrideAnnuler();
		}
	}
	
	

	@EventTopicSubscriber(topic="Choix_Import")
	public void onChoixBaseImport(String topic, Object data)
	{
		if (isActive())
		{
			onActionImport();
		}
	}
	
	@EventTopicSubscriber(topic="Choix_Import_Valider")
	public void onChoixBaseImportValider(String topic, Object data)
	{
		if (isActive())
		{
			// The import message format is looked up in the bundle once here, whereas export
			// passes the key and formats it for each item.
			onActionImportValider(getBundle().getString(getImportKey()));
		}
	}
	
	protected abstract IResourcePropertyKey getImportKey();

	@EventTopicSubscriber(topic="Choix_Import_Annuler")
	public void onChoixBaseImportAnnuler(String topic, Object data)
	{
		if (isActive())
		{
			onActionImportAnnuler();
		}
	}

	@EventTopicSubscriber(topic="Choix_Import_Override_Valider")
	public void onChoixBaseImportOverrideValider(String topic, Object data)
	{
		if (isActive())
		{
			onActionImportOverrideValider();
		}
	}
	
	@EventTopicSubscriber(topic="Choix_Import_Override_Annuler")
	public void onChoixBaseImportOverrideAnnuler(String topic, Object data)
	{
		if (isActive())
		{
			onActionImportOverrideAnnuler();
		}
	}
	
	@EventTopicSubscriber(topic="Choix_Import_Error_Ok")
	public void onChoixBaseImportErrorOk(String topic, Object data)
	{
		if (isActive())
		{
			onImportErrorOk();
		}
	}

	/**
	 * Opening the import popup does nothing else; the copy starts only from the popup's OK topic.
	 */
	protected void onActionImport()
	{
		getFrameImpact().putPanel(getComponent().getImportPopup());
	}
	
	/**
	 * Copies the files chosen in the import browse popup into the selected folder, or into the
	 * external repository path when nothing is selected. The end runnable may show both the error
	 * popup and the override popup; it reveals the external root only when there was no error, no
	 * existing file and no selection.
	 */
	protected void onActionImportValider(final String message)
	{
		AImportDataFileBrowsePopupPr<?> pr = (AImportDataFileBrowsePopupPr<?>)getComponent().getImportPopup().getPresenter(); 
		List<File> fileList = pr.getSelectedFiles();
		onImportValider(message, getRepository().getExternalPath(), fileList, new Runnable() {
			@Override
            public void run() {
        		getFrameImpact().removePanel(getComponent().getImportPopup());
                if (importErrorMessage != null) {
                    getComponent().getImportErrorVersionPopup().getEditorPane().setText(importErrorMessage);
                    getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
                }
                if (!alreadyExistingFiles.isEmpty()) {
                    getFrameImpact().putPanel(getComponent().getImportOverridePopup());
                }
                if (importErrorMessage == null && alreadyExistingFiles.isEmpty() && !getFileSelectedNode().hasSelection()) {
                	AImpactTreeNode aImpactTreeNode = ImpactTreeNodeUtil.getNodeFromName(getComponent().getImpactTree().getImpactTreeModel().getRoot(), getRepository().getExternalRootName());
					if (aImpactTreeNode != null) {
						getComponent().getImpactTree().setSelectionPath(aImpactTreeNode.getPath());
						getComponent().getImpactTree().expandPath(aImpactTreeNode.getPath());
					}
				}
            }
        });
	}
	
	/**
	 * Pairs of source item and destination folder whose copy found the target already present.
	 * Import and export both fill it, and the override validate and cancel actions empty it.
	 */
	private final List<File[]> alreadyExistingFiles = new ArrayList<File[]>();
	private void onImportValider(final String message, String repositoryDirPath, final List<File> directorySource, Runnable endTaskInSwing)
	{
		try
		{
			// Init pour la copie
			final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
			// Item selectionné pour determiner le répertoire destination
			final AImpactDataFileTreeNode<?> accueilFileSelected = getFileSelectedNode().getImpactTreeNodeSelected();
			final WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), 
					new Runnable() {
						@Override
						public void run()
						{
							importErrorMessage = null;
							final List<IBrowseFileController> browseFileControllerList = Collections.singletonList(getBrowseFileController());
							
							// The destination root is fixed before the walk starts, from the
							// selection captured when the task was built.
							final File dst = accueilFileSelected != null ? accueilFileSelected.getFile() : new File(repositoryDirPath);
							try {
								for (final File directorySourceSelected : directorySource) {
									// Each source keeps its own name under dst: for source
									// /usb/data and file /usb/data/a/b.xml, destDir is
									// dst/data/a/b.xml and the copy goes into its parent,
									// dst/data/a.
									Files.walkFileTree(directorySourceSelected.toPath(), new SimpleFileVisitor<Path>() {

										@Override
										public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
												throws IOException {
											// Si le répertoire est conforme, on le copie et on ignore son contenu
											Path destDir = Paths.get(dst.toPath().toString(), directorySourceSelected.getName(), directorySourceSelected.toPath().relativize(dir).toString());
											for (IBrowseFileController browseFileController : browseFileControllerList) {
												if (browseFileController.isValid(dir.toFile())) {

													destDir.getParent().toFile().mkdirs();
													copy(dir.toFile(), destDir.getParent().toFile(), browseFileController);
													return FileVisitResult.SKIP_SUBTREE;
												}
											}
											// On continue
											return FileVisitResult.CONTINUE;
										}

										@Override
										public FileVisitResult visitFile(Path fileSrc, BasicFileAttributes attrs)
												throws IOException {

											Path destDir = Paths.get(dst.toPath().toString(), directorySourceSelected.getName(), directorySourceSelected.toPath().relativize(fileSrc).toString());
											for (IBrowseFileController browseFileController : browseFileControllerList) {
												// Files the controller rejects are skipped without
												// any message.
												if (browseFileController.isValid(fileSrc.toFile())) {
													destDir.getParent().toFile().mkdirs();
													copy(fileSrc.toFile(), destDir.getParent().toFile(), browseFileController);
												}
											}

											return FileVisitResult.CONTINUE;
										}

										// When the file is reported corrupted, the waiting message
										// falls back to the undecorated name. Existing targets are
										// queued for the override popup, ImportException keeps its
										// message, and other IOExceptions are only printed.
										private void copy(File itemSrcFile, File dst, final IBrowseFileController browseFileController) {
											// importErrorMessage is reset once per run, before the
											// walk, so an earlier item's error is kept after a
											// later success.
											String name;
											try{
												name = browseFileController.getName(itemSrcFile);
											} catch(HALDataFileCorruptedException e){
												name= browseFileController.getNameWithoutDecoration(itemSrcFile);
											}
											waitPopup.setMessage(String.format(message, name));
											try {

												browseFileController.copy(itemSrcFile, dst);
											} catch (FileAlreadyExistsException | DirectoryNotEmptyException e) {
												alreadyExistingFiles.add(new File[] { itemSrcFile, dst });
											} catch(ImportException e){
												importErrorMessage = e.getMessage();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}

									});
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}, endTaskInSwing);
			// Anything thrown while building or starting the task is rethrown unchecked.
			waitingTask.runTask();
		}
		catch (Throwable t)
		{
			throw new RuntimeException(t);
			
		}
	}
	
	protected void onActionImportAnnuler()
	{
		getFrameImpact().removePanel(getComponent().getImportPopup());
	}

	/**
	 * Replays every queued pair with the overwrite flag set to true. The queue is cleared in the
	 * end runnable, after the loop, so the list is not modified while it is being iterated.
	 */
	protected void onActionImportOverrideValider()
	{
		final IBrowseFileController browseFileController = getBrowseFileController();
		final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
		WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), new Runnable()
		{
			
			@Override
			public void run()
			{
				importErrorMessage = null;
				final String msg = getBundle().getString(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_FILE_MSG);
				for (File[] files: alreadyExistingFiles)
				{
					String name;
					try
					{
						name = browseFileController.getName(files[0]);
					} 
					catch (HALDataFileCorruptedException e)
					{
						name = browseFileController.getNameWithoutDecoration(files[0]);
					}
					
					waitPopup.setMessage(String.format(msg, name));
					try
					{
						browseFileController.copy(files[0], files[1], true);
					}
					catch(ImportException e)
					{
						importErrorMessage = e.getMessage();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}, new Runnable()
		{
			
			@Override
			public void run()
			{
				alreadyExistingFiles.clear();
				getFrameImpact().removePanel(getComponent().getImportOverridePopup());
				if (importErrorMessage != null)
				{
					getComponent().getImportErrorVersionPopup().getEditorPane().setText(importErrorMessage); 
					getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
				}
			}
		});
		waitingTask.runTask();
	}

	/**
	 * Emptying the queue stops these pairs from being replayed by a later override from either
	 * import or export.
	 */
	protected void onActionImportOverrideAnnuler()
	{
		alreadyExistingFiles.clear();
		getFrameImpact().removePanel(getComponent().getImportOverridePopup());
	}

	protected void onImportErrorOk()
	{
		getFrameImpact().removePanel(getComponent().getImportErrorVersionPopup());
	}

	protected void onActionExport()
	{
		getFrameImpact().putPanel(getComponent().getExportPopup());
	}
	
	protected void onActionExportAnnuler()
	{
		getFrameImpact().removePanel(getComponent().getExportPopup());
	}
	
	/**
	 * The copy starts only when hasEnoughDisk accepts the selected item for the chosen folder;
	 * otherwise the full-disk popup is shown and nothing is copied.
	 */
	protected void onActionExportValider(final IResourcePropertyKey bundleKeyExport)
	{
		final IBrowseFileController browseFileController = getBrowseFileController();
		final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
		final File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
		File fileDst = null;
		final boolean rootLibraryPath = false;
		fileDst = getComponent().getExportPopup().getSelectedDirectory();
		if(!hasEnoughDisk(fileDst, file))
		{
			getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
		}
		else
		{
			final File exportDir = fileDst;
			WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), new Runnable()
			{
					
				@Override
				public void run()
				{
					try {
						final File[] dirSrc = new File[]{file};
						for (final File fileSrc : dirSrc)
						{
							// Export uses the same layout as import, placing each item under
							// exportDir and the source's own name, and skips the subtree of any
							// directory the controller accepts.
							Files.walkFileTree(fileSrc.toPath(),  new SimpleFileVisitor<Path>() {

									@Override
									public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)
											throws IOException {
										FileVisitResult result = FileVisitResult.CONTINUE;
										
										Path destDir = Paths.get(exportDir.toPath().toString(), fileSrc.getName(), fileSrc.toPath().relativize(dir).toString());
										if (browseFileController.isValid(dir.toFile())) {
											destDir.getParent().toFile().mkdirs();
											copy(dir.toFile(), destDir.getParent().toFile());
											result = FileVisitResult.SKIP_SUBTREE;
										} 										
										return result;
									}

									@Override
									public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) 
											throws IOException 
									{
										FileVisitResult result = FileVisitResult.CONTINUE;

										Path destDir = Paths.get(exportDir.toPath().toString(), fileSrc.getName(), fileSrc.toPath().relativize(file).toString());
										if (browseFileController.isValid(file.toFile())) {
											destDir.getParent().toFile().mkdirs();
											copy(file.toFile(), destDir.getParent().toFile());
										} 	
										return result;
									}
									
									// A full disk shows the full-disk popup and the walk moves on
									// to later items; an existing target is queued. Any other
									// IOException leaves the walk and reaches the outer catch,
									// which shows the warning popup.
									private void copy(final File itemSrcFile, final File dst) throws IOException {
										String name;
										try
										{
											name = browseFileController.getName(itemSrcFile);
										} 
										catch (HALDataFileCorruptedException e)
										{
											name = browseFileController.getNameWithoutDecoration(itemSrcFile);
										}
										waitPopup.setMessage(String.format(getBundle().getString(bundleKeyExport), name));
										try{
											browseFileController.copy(itemSrcFile, dst);
										} catch(FullDiskException e){
											getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
										} catch(FileAlreadyExistsException e){
											alreadyExistingFiles.add(new File[] {itemSrcFile, dst});
										}
									}
									
								});
						}			
					}
					catch (Throwable t)
					{
						t.printStackTrace();
						SwingUtilities.invokeLater(new Runnable()
						{
							
							@Override
							public void run()
							{
								getFrameImpact().putPanel(WarningMessagePopup.getSingleton());
							}
						});
					}
				}
			}, new Runnable()
			{

				@Override
				public void run()
				{
					// The override popup appears only when some export target already existed.
					getFrameImpact().removePanel(getComponent().getExportPopup());
					if (!alreadyExistingFiles.isEmpty())
					{
						getFrameImpact().putPanel(getComponent().getExportOverridePopup());
					}
				}
				
			});
			waitingTask.runTask();
		}
	}


	protected void onActionExportOverrideAnnuler()
	{
		alreadyExistingFiles.clear();
		getFrameImpact().removePanel(getComponent().getExportOverridePopup());
	}
	
	/**
	 * exportFailed is a one-element array so the anonymous task can set a flag that the end
	 * runnable reads. Every pair is still attempted after a failure, and the warning appears once
	 * at the end.
	 */
	public void onActionExportOverrideValider()
	{
		final IBrowseFileController browseFileController = getBrowseFileController();
		final boolean[] exportFailed = new boolean[1];
		final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
		
		WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), new Runnable()
		{
		
		@Override
		public void run()
		{
			final String msg = getBundle().getString(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_FILE_MSG);
			for (File[] files: alreadyExistingFiles)
			{
				String name;
				try
				{
					name = browseFileController.getName(files[0]);
				} 
				catch (HALDataFileCorruptedException e)
				{
					name = browseFileController.getNameWithoutDecoration(files[0]);
				}
				waitPopup.setMessage(String.format(msg, name));
				try
				{
					browseFileController.copy(files[0], files[1], true);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					exportFailed[0] = true;
				}
			}
		}
		}, new Runnable()
		{
			
			@Override
			public void run()
			{
				alreadyExistingFiles.clear();
				getFrameImpact().removePanel(getComponent().getExportOverridePopup());
				if (exportFailed[0])
				{
					getFrameImpact().putPanel(WarningMessagePopup.getSingleton());
				}
			}
		});
		waitingTask.runTask();
	}	
}
