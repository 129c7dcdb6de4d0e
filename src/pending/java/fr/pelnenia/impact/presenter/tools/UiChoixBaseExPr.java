/*
 * Abstract Swing presenter for a chooser panel that browses a repository folder as a tree and lets
 * the user pick, preview, create, cut, paste, rename and delete entries. Tree selection
 * invalidates a lazily built file-loading node, which writes the selected path into a name node
 * and loads a pojo; that pojo is deep-cloned into the context's visualized node for the info and
 * image panels. Lazily built boolean compute nodes depend on the selection node and the cut-path
 * node, and are bound one way to the buttons' "enabled" property in install. entryRoutine starts
 * the tree model's watch and leaveRoutine stops it.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.IChoiceContext;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.FileLoaderNode;
import fr.pelnenia.impact.gui.tools.UiChoixBaseEx;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanelAsync;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public abstract class UiChoixBaseExPr<Panel extends UiChoixBaseEx, P extends Pojo, K extends IChoiceContext<P>> extends AManageContextPresenter<Panel,K>
{
	
	/**
	 * Created only in install, when a visualized node exists and the right panel is active, so it
	 * may stay null; updateI18n checks for that.
	 */
	private AInfoTool<? extends INode<P>,P> infoSelected;
	/**
	 * Each enable flag is built on first call to its getter and then bound to one button in
	 * install.
	 */
	private AComputeNode<Boolean> enableBtnDelete;
	private AComputeNode<Boolean> enableBtnCut;
	private AComputeNode<Boolean> enableBtnPaste;
	private AComputeNode<Boolean> enableBtnNewFolder;
	private AComputeNode<Boolean> enableBtnValid;
	private AComputeNode<Boolean> enableBtnRename;
	
	protected abstract IResourceBundle getResourceBundle();
	protected abstract Class<? extends AInfoTool<? extends INode<P>,P>> getInfoToolClass();
	protected abstract ImageConverterService<P> getImageConverterService();
	protected abstract String getFolderName();
	protected abstract String getRepoFolder();
	
   /**
    * Built on first access with a fresh external String node as its file-name source and this
    * presenter as its activity; every later caller shares the same instance.
    */
   private EquipmentSelectedFileNode fileSelectedNode;
   
   public EquipmentSelectedFileNode getFileSelectedNode()
   {
       if(fileSelectedNode==null)
    	   fileSelectedNode = new EquipmentSelectedFileNode((UiChoixBaseEx)getComponent(),NodeFactory.getInstance().createExternalNode(String.class),this);
       return fileSelectedNode;
   }
   
	/**
	 * Holds the absolute path recorded by cutFile; null means nothing is waiting to be pasted, and
	 * pasteFile resets it to null after a successful move.
	 */
	private static class FileCutNode extends ANode<String> 
   {
   	   public FileCutNode() {super(String.class);}
   }
   private FileCutNode fileCutNode;
   public FileCutNode getFileCutNode() 
   {
   	if(fileCutNode==null)
   		fileCutNode = new FileCutNode();
   	return fileCutNode;
   }
   
	
	public UiChoixBaseExPr(Panel component) {super(component);}
	
	/**
	 * onValidate runs while the panel is still shown; only then is the panel removed.
	 */
	protected void valider()
	{
		onValidate();
		getFrameImpact().removePanel((JComponent)getComponent());
	}
	/**
	 * Cancel clears the tree selection instead of calling onValidate, then removes the panel.
	 */
	protected void annuler()
	{
		clearSelection();
		getFrameImpact().removePanel((JComponent)getComponent());
	}

	/**
	 * File loader bound to the tree selection: each recomputation first refreshes the selected
	 * path and its repository-relative parent folder, then lets FileLoaderNode load the pojo from
	 * that path.
	 */
	public class EquipmentSelectedFileNode extends FileLoaderNode<P>
	{
      private final UiChoixBaseEx uiChoixBase;
      private final INode<String> fileNameNode;
      private final INode<String> dirNode;

      public EquipmentSelectedFileNode(UiChoixBaseEx uiChoixBase, INode<String> fileNameNode,IActivity activity)
      {
      	super(UiChoixBaseExPr.this.getPojoClass(),activity,fileNameNode);
          this.uiChoixBase = uiChoixBase;
          this.fileNameNode = fileNameNode;
          // Starts as "" and is only updated when the selected entry's parent folder exists.
          this.dirNode = NodeFactory.getInstance().createExternalNode("");
      }
      
      public AImpactDataFileTreeNode<?> getImpactTreeNodeSelected()
      {
      	return (AImpactDataFileTreeNode<?>)this.uiChoixBase.getImpactTree().getImpactTreeModel().getCurrentSelectedItem();
      }
      
      @Override
      protected P computePropertyValue()
      {
          // With no selection the name node points at the repository root, so putNewFolderPopup
          // and pasteFile fall back to that folder.
          if(uiChoixBase.getImpactTree().getImpactTreeModel().getCurrentSelectedItem()==null) 
          {
          	fileNameNode.setValue(getRepoFolder());
          	return null;
          }
          fileNameNode.setValue(uiChoixBase.getImpactTree().getImpactTreeModel().getCurrentSelectedItem().getFile().getAbsolutePath());
          
          File dir = new File(uiChoixBase.getImpactTree().getImpactTreeModel().getCurrentSelectedItem().getFile().getParent());
          if(dir.exists())
	      	{
          	String relativeDir = StringUtil.getRelativePath(dir.getAbsolutePath(),getRepoFolder());
          	dirNode.setValue(relativeDir);
	      	}
          
          // The path and folder nodes are already updated at this point, so a non-loadable entry
          // still exposes its name while the value stays null.
          if(!getImpactTreeNodeSelected().canBeLoaded()) return null;
          
          try
          {
              return super.computePropertyValue();
          }
          catch(HALInvalidDataException e)
          {
              // Invalid data marks the file as corrupted in its data file; any other throwable is
              // also swallowed, so the selection never throws out of recomputation and just yields
              // null.
              e.printStackTrace();
              getImpactTreeNodeSelected().getImpactDataFile().markAsCorrupted(e.getFile());
              return null;
          }
          catch(Throwable e)
          {
          	 e.printStackTrace();
              return null;
          }
      }

      @Override
      protected Consumer<P> getPostLoadConsumer()
      {
    	  // Forwards to the presenter hook, which returns null unless a subclass overrides it.
    	  return UiChoixBaseExPr.this.getPostLoadConsumer();
      }
      
      /**
       * Asks the file system itself, unlike the static isDirectory below, which asks the data
       * file's browse controller.
       */
      public boolean isDirectory() 
      {
    	  if(getFileSelectedName()==null) return false;
    	  File f = new File(getFileSelectedName());
    	  return f.exists() && f.isDirectory();
      }

		public String getFileSelectedName() 
		{
			return fileNameNode.getValue();
		}
		
		/**
		 * Reads the tree's selected rows directly rather than the cached node value.
		 */
		public boolean hasSelection()
		{
			return ((UiChoixBaseEx)UiChoixBaseExPr.this.getComponent()).getImpactTree().getSelectionRows().length>0;
		}
		
		public INode<String> getDirNode() 
		{
			return dirNode;
		}

	}
	
	/**
	 * Depth first, so each folder is emptied before its own delete; a null listing is skipped, and
	 * delete results are not checked.
	 */
	private void deleteFileFolder(File file)
	{
		if(file.isDirectory())
		{
			File[] files = file.listFiles();
			if(files!=null)
				for(File f : files)
					deleteFileFolder(f);
		}
		file.delete();
	}
	
	protected void closeDeletePopup()
	{
		getFrameImpact().removePanel(((UiChoixBaseEx)getComponent()).getDeleteFilePopup());
	}

	private void clearSelection()
	{
		((UiChoixBaseEx)getComponent()).getImpactTree().clearSelection();
	}

	
	/**
	 * Refresh, watch start and root creation run in this order on every entry; leaveRoutine stops
	 * the same watch.
	 */
	@Override
	public void entryRoutine() 
	{
		super.entryRoutine();
		((UiChoixBaseEx)getComponent()).getImpactTree().getImpactTreeModel().refreshModel();
   	((UiChoixBaseEx)getComponent()).getImpactTree().getImpactTreeModel().startWatch();
		((UiChoixBaseEx)getComponent()).getImpactTree().getImpactTreeModel().setRoot(createImpactTreeNode(getRepoFolder(),useFormatDateTime()));
	}
	
	@Override
	protected void leaveRoutine()
	{
      ((UiChoixBaseEx)getComponent()).getImpactTree().getImpactTreeModel().stopWatch();
	}
	
	
	protected abstract Class<P> getPojoClass();
	protected abstract AImpactTreeNode createImpactTreeNode(String repoFolder,boolean useFormatDateTime);
	
	
   /**
    * The root is set on the event thread after install returns, and entryRoutine sets it again on
    * each entry.
    */
   @Override
   public void install()
   {
      super.install();
      SwingUtilities.invokeLater(new Runnable(){public void run()
      {
          ((UiChoixBaseEx)getComponent()).getImpactTree().getImpactTreeModel().setRoot(createImpactTreeNode(getRepoFolder(),useFormatDateTime()));
      }});
      
      final TreeSelectionListener treeSelectionListener = new TreeSelectionListener(){public void valueChanged(TreeSelectionEvent treeSelectionEvent)
      {
          //invalider le noeud selectionné
    	  	 getFileSelectedNode().invalidate();
    	  	 updateNodeVisualized();
      }};
      ((UiChoixBaseEx)getComponent()).getImpactTree().addTreeSelectionListener(treeSelectionListener);
      
      // Without a visualized node or an active right panel, no info or image panel is synchronized
      // and infoSelected stays null.
      if(getVisualizedNode()!=null && ((UiChoixBaseEx)getComponent()).isRightPanelActivated())
      {
	      infoSelected = InfoFactory.createInfo(this,getInfoToolClass(), getVisualizedNode(), ((UiChoixBaseEx)getComponent()).getEditorPane());
	      addSynchro(new SynchroInfoPanelAsync<>(infoSelected, ((UiChoixBaseEx)getComponent()).getEditorPane()));
	      //imagePanel
	      addSynchro(getVisualizedNode().createSynchro(((UiChoixBaseEx)getComponent()).getImagePanel(),"image",getImageConverterService()));
      }
      
      // One-way bindings: each compute node pushes its Boolean into the button's "enabled"
      // property.
      addSynchro(getEnableBtnDelete().createUniSynchro(((UiChoixBaseEx)getComponent()).getBtnDelete(), "enabled"));
      addSynchro(getEnableBtnPaste().createUniSynchro(((UiChoixBaseEx)getComponent()).getBtnPaste(), "enabled"));
      addSynchro(getEnableBtnCut().createUniSynchro(((UiChoixBaseEx)getComponent()).getBtnCut(), "enabled"));
      addSynchro(getEnableBtnNewFolder().createUniSynchro(((UiChoixBaseEx)getComponent()).getBtnNewFolder(), "enabled"));
      addSynchro(getEnableBtnValid().createUniSynchro(((UiChoixBaseEx)getComponent()).getBtnValider(), "enabled"));
      addSynchro(getEnableBtnRename().createUniSynchro(((UiChoixBaseEx)getComponent()).getBtnRename(), "enabled"));
   }
   
   protected void close()
	{
		getFrameImpact().removePanel((JComponent)getComponent());
	}
   
	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.presenter.AManagePresenter#updateI18n()
	 */
	@Override
	public void updateI18n() {
		super.updateI18n();
		if(infoSelected != null)
			infoSelected.updateI18n();
	}
	
	/**
	 * Unchecked cast of the context's visualized node to the pojo type of this presenter.
	 */
	public INode<P> getVisualizedNode()
	{
		return (INode<P>)getContext().getNodeVisualized();
	}

   private void updateNodeVisualized()
   {
		//le noeud visualized est modifié pour etre mis a jour
		P s = getFileSelectedNode().getValue();
		s = s!=null?(P)s.deepClone():null;
		getVisualizedNode().setValue(s);
   }
   
	private AComputeNode<Boolean> getEnableBtnDelete()
	{
		if(enableBtnDelete == null)
		{
			enableBtnDelete = new AComputeNode<Boolean>(Boolean.class){
				@Override
				protected Boolean computePropertyValue() 
				{
					// Delete needs a tree selection and either a folder on disk or a successfully
					// loaded pojo, so a selected file that failed to load cannot be deleted.
					return getFileSelectedNode().hasSelection() && (getFileSelectedNode().isDirectory() || getFileSelectedNode().getValue()!=null);
				}
			};
			enableBtnDelete.addDependency(getFileSelectedNode());
		}
		return enableBtnDelete;
	}
	
	private AComputeNode<Boolean> getEnableBtnCut()
	{
		if(enableBtnCut == null)
		{
			enableBtnCut = new AComputeNode<Boolean>(Boolean.class){
				@Override
				protected Boolean computePropertyValue() 
				{
					return getFileSelectedNode().hasSelection();
				}
			};
			enableBtnCut.addDependency(getFileSelectedNode());
		}
		return enableBtnCut;
	}
	
	private AComputeNode<Boolean> getEnableBtnPaste()
	{
		if(enableBtnPaste == null)
		{
			enableBtnPaste = new AComputeNode<Boolean>(Boolean.class){
				@Override
				protected Boolean computePropertyValue() 
				{
					// Paste is enabled only while the cut path still exists on disk; this node
					// depends on both the cut node and the selection.
					String cut = getFileCutNode().getValue();
					if(cut == null) return false;
					File cutFile = new File(cut);
					if(!cutFile.exists()) return false;
					
					AImpactDataFileTreeNode<?> targetNode = getFileSelectedNode().getImpactTreeNodeSelected();
					if(targetNode != null) 
					{
						if(!isDirectory(targetNode)) return false;
						else
						{
							File targetFile = targetNode.getFile();
							// The target folder must differ from the cut entry, must not already
							// contain an entry of the same name, and must not lie inside the cut
							// entry; for example cutting /repo/a and selecting /repo/a/b fails the
							// startsWith test.
							return !cutFile.equals(targetFile) && !new File(targetFile,cutFile.getName()).exists() && !targetFile.toPath().startsWith(cutFile.toPath());
						}
					}
					else
					{
						// With no selection the paste target is the repository root, so only a
						// name clash there blocks it.
						return !new File(getRepoFolder(),cutFile.getName()).exists();
					}
				}
			};
			enableBtnPaste.addDependency(getFileCutNode());
			enableBtnPaste.addDependency(getFileSelectedNode());
		}
		return enableBtnPaste;
	}
	
	/**
	 * A tree node counts as a folder when its data file's root is not a regular file and the
	 * browse controller does not accept it as a valid data file.
	 */
	private static boolean isDirectory(AImpactDataFileTreeNode<?> impactDataFileTreeNode)
	{
		IImpactDataFile impactDataFile = impactDataFileTreeNode.getImpactDataFile();
		File rootFile = impactDataFile.getRootFolder();
		return !rootFile.isFile() && !impactDataFile.getBrowseFileController().isValid(rootFile);
	}
	
	public AComputeNode<Boolean> getEnableBtnNewFolder()
	{
		if(enableBtnNewFolder == null)
		{
			enableBtnNewFolder = new AComputeNode<Boolean>(Boolean.class){
				@Override
				protected Boolean computePropertyValue() 
				{
					// With no selection a folder can always be created, under the repository root;
					// otherwise the selected entry must count as a folder.
					return !getFileSelectedNode().hasSelection() || isDirectory(getFileSelectedNode().getImpactTreeNodeSelected());
				}
			};
			enableBtnNewFolder.addDependency(getFileSelectedNode());
		}
		return enableBtnNewFolder;
	}
	
	protected abstract IMultiValidatorNode getPojoValidatorNode();
	
	public AComputeNode<Boolean> getEnableBtnValid()
	{
		if(enableBtnValid == null)
		{
			enableBtnValid = new AComputeNode<Boolean>(Boolean.class){
				@Override
				protected Boolean computePropertyValue() 
				{
					EquipmentSelectedFileNode equipmentSelectedFileNode = getFileSelectedNode();
					// Depending on the pojo validator node as well keeps the button in step when
					// validation changes without a new selection.
					return getFileSelectedNode().hasSelection() && 
							equipmentSelectedFileNode.getImpactTreeNodeSelected().canBeLoaded() &&
							(Boolean)getPojoValidatorNode().getValue();
				}
			};
			enableBtnValid.addDependency(getFileSelectedNode());
			enableBtnValid.addDependency(getPojoValidatorNode());
		}
		return enableBtnValid;
	}
	
	public AComputeNode<Boolean> getEnableBtnRename()
	{
		if(enableBtnRename == null)
		{
			enableBtnRename = new AComputeNode<Boolean>(Boolean.class){
				@Override
				protected Boolean computePropertyValue() 
				{
					return getFileSelectedNode().hasSelection();
				}
			};
			enableBtnRename.addDependency(getFileSelectedNode());
		}
		return enableBtnRename;
	}
	
	protected void putNewFolderPopup()
	{
		// The new folder is placed under the selected path, or under the repository root when no
		// path is known.
		String fileSelected = getFileSelectedNode().getFileSelectedName();
		if(fileSelected == null) fileSelected = getRepoFolder();
		NewFolderPopup popup = ((UiChoixBaseEx)getComponent()).getNewFolderPopup();
		popup.setRootPath(fileSelected);
		getFrameImpact().putPanel(popup);
	}
	
	protected void validNewFolder()
	{
		// Trailing spaces are trimmed from the typed name; the mkdir result is not checked.
		File dst = new File(((UiChoixBaseEx)getComponent()).getNewFolderPopup().getRootPath()
				,StringUtil.rtrim(((UiChoixBaseEx)getComponent()).getNewFolderPopup().getFileName()));
		try 
		{
			dst.mkdir();
		} 
		catch (Throwable e) 
		{
			throw new RuntimeException(e);
		}
		finally 
		{
			// The popup is removed in finally, so it closes even when creation throws.
			getFrameImpact().removePanel(((UiChoixBaseEx)getComponent()).getNewFolderPopup());
		}
	}
	
	protected void cutFile()
	{
		// Only the path is recorded; nothing on disk changes until pasteFile.
		getFileCutNode().setValue(getFileSelectedNode().getFileSelectedName());
	}
	
	
	protected void pasteFile()
	{
		try 
		{
			if(getFileCutNode().getValue() == null) return;
			File cutFile = new File(getFileCutNode().getValue());
			File selectedDir = new File(getFileSelectedNode().getFileSelectedName());
			if(!selectedDir.isDirectory())
				selectedDir = selectedDir.getParentFile();
			File dstFile = new File(selectedDir,cutFile.getName());
			
			// ATOMIC_MOVE makes the move fail with an IOException when it cannot be done
			// atomically; the warning popup is then shown and the cut path is kept.
			Files.move(cutFile.toPath(), dstFile.toPath(), StandardCopyOption.ATOMIC_MOVE);
			getFileCutNode().setValue(null);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
		}
	}
	
	protected void deleteFileSelected()
	{
		File toDelete = new File(getFileSelectedNode().getFileSelectedName());
		// Folders are removed recursively, files with a single delete; the selection is cleared
		// afterwards so the tree no longer points at the removed entry.
		if(getFileSelectedNode().isDirectory())
		deleteFileFolder(toDelete);
		else
		toDelete.delete();
		clearSelection();
		closeDeletePopup();
	}
	
	protected void showDeletePopup()
	{
		ILocalizedString msgPart1;
		File toDelete = new File(getFileSelectedNode().getFileSelectedName());
		// Files and folders get different confirmation texts, both followed by the quoted name.
		if(!getFileSelectedNode().isDirectory())
			msgPart1 = ((UiChoixBaseEx)getComponent()).getDeleteFilePopupMessage();
		else
			msgPart1 = new LocalizedString(getResourceBundle(),LocalizedResources.General.PopUp.Delete.LBL_DELETE_CONFIRMATION);
		ILocalizedString msgPart2 = null;
		String name = toDelete.getName();
		// A ".xml" suffix is stripped, so "report.xml" is shown as "\"report\" ?".
		if(name.endsWith(".xml"))
			name = name.substring(0,name.length()-4);
		msgPart2 = new LocalizedStringConstant("\""+name+"\" ?");
		
		((UiChoixBaseEx)getComponent()).getDeleteFilePopup().setMessage(new LocalizedStringConcat(new ILocalizedString[]{msgPart1,msgPart2}));
		// The popup is shown on GekkoUtil.getFrame() and closed via getFrameImpact() in
		// closeDeletePopup.
		GekkoUtil.getFrame().putPanel(((UiChoixBaseEx)getComponent()).getDeleteFilePopup());
	}
	
	/**
	 * Hook passed to createImpactTreeNode on install and on entry; false unless a subclass
	 * overrides it.
	 */
	protected boolean useFormatDateTime()
	{
		return false;
	}
	
	/**
	 * Overridable extension hook; defaults to ".xml".
	 */
	protected String getFileExtension()
	{
		return ".xml";
	}
	
	/**
	 * Presenter-level post-load hook returned by the selection node's loader; null means none.
	 */
	protected Consumer<P> getPostLoadConsumer()
	{
		return null;
	}
}
