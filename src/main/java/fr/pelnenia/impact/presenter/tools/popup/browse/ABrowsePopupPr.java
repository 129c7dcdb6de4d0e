/*
 * Base presenter for popups that browse files in a slider list, showing one directory at a time or
 * the available drive roots when no directory is displayed. Its state lives in lazily created
 * nodes: the displayed directory, the last directory entered, a selected non-browsable file and a
 * save mode. Synchros bind the displayed directory to the name field and, through a computed node,
 * to the Back button's enabled flag. Picking a browsable entry descends into it, goBack moves to
 * the parent, and refresh rebuilds the list; refresh runs on entry and on USB device changes while
 * the presenter is active. Each selection is logged as a command line, and a subscriber to the
 * same topic name reselects a matching entry.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.list.CVSliderList;
import priroVio.gui.tools.ACVPresenter;

import com.sun.jna.platform.win32.Win32Exception;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.io.IBrowseController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.gui.tools.popup.browse.ABrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public abstract class ABrowsePopupPr<C extends ABrowsePopup> extends ACVPresenter<C> implements
IBrowseController
{
	/**
	 * Absolute path of the root set through setRootDirectory, or empty for none; it decides the
	 * root label and whether Back is enabled.
	 */
	protected String										rootDirectory				= "";
	protected ListSelectionListener							listSelectionListener;
	/**
	 * Backs getCurrentDirDisplayedNode: the directory whose content the list shows, null while the
	 * drive roots are listed.
	 */
	protected INode<File>									currentFileDisplayedNode	= null;
	/**
	 * Non-browsable file picked in the list; cleared when the user descends into a browsable
	 * entry.
	 */
	protected INode<File>									currentFileSelectedNode		= null;
	/**
	 * Last real directory entered or displayed; unlike the displayed node, it is not cleared when
	 * the drive list is shown.
	 */
	protected INode<File>									currentDirectoryNode;
	protected ILocalizedString								rootFolderName;
	protected INode<SaveFileFolderPopup.EnumSaveFileMode>	saveFileModeNode;
	protected final BrowseFileControllerSupport				browseFileControllerSupport	= BrowseFileControllerSupport.getSingleton();
	private IRONode<Boolean>								btnBackEnableNode;

	public ABrowsePopupPr(final C component, final ILocalizedString aRootFolderName)
	{
		super(component);
		this.rootFolderName = aRootFolderName;
	}

    protected void updateRootFolderName(final ILocalizedString rootFolderName)
    {
        this.rootFolderName = rootFolderName;
        // Invalidates the displayed-directory node so that values derived from it, such as the
        // name field text, can be recomputed with the new root label.
        getCurrentDirDisplayedNode().invalidate();
    }


	/* (non-Javadoc)
	 * @see priroVio.gui.tools.ACVPresenter#preInitModel()
	 */
	@Override
	protected void preInitModel()
	{
		// NOP
	}

	@Override
	protected void entryRoutine()
	{
		super.entryRoutine();
		getComponent().setCellRenderer();
		// Rebuilds the list for the directory displayed last, or shows the drive roots if none is
		// displayed.
		refresh();
	}

	/**
	 * A USB Removable Device is added
	 */
	@EventTopicSubscriber(topic = "USBDeviceAdded")
	public final void onUSBDeviceAdded(final String topic, final Object data)
	{
		// Only an active presenter rebuilds its list, since a device change can add or remove
		// drive roots.
		if (isActive())
		{
			refresh();
		}
	}

	/**
	 * A USB Removable Device is Removed
	 */
	@EventTopicSubscriber(topic = "USBDeviceRemoved")
	public final void onUSBDeviceRemoved(final String topic, final Object data)
	{
		if (isActive())
		{
			refresh();
		}
	}

	private IRONode<Boolean> getBtnBackEnableNode()
	{
		if (btnBackEnableNode == null)
		{
			// Depends on the save mode and the displayed directory, so it is recomputed when
			// either changes.
			btnBackEnableNode = new AComputeNode<Boolean>(Boolean.class, getSaveFileModeNode(), getCurrentDirDisplayedNode())
			{
				@Override
				protected Boolean computePropertyValue()
				{
					final SaveFileFolderPopup.EnumSaveFileMode fileMode = getSaveFileModeNode().getValue();
					// In BART save mode Back is always enabled, whatever directory is shown.
					if ((fileMode != null) && (fileMode == SaveFileFolderPopup.EnumSaveFileMode.BART))
					{
						return true;
					}
					final File dir = getCurrentDirDisplayedNode().getValue();
					if (dir == null)
					{
						return false;
					}

					// Otherwise Back is enabled unless the directory is the root, compared
					// case-insensitively, e.g. with root C:\Data the directory c:\data disables
					// it; with an empty root every non-null directory enables it, and the drive
					// list (null) disables it.
					return !dir.getAbsolutePath().equalsIgnoreCase(rootDirectory);
				}
			};
		}
		return btnBackEnableNode;
	}

	/* (non-Javadoc)
	 * @see priroVio.gui.tools.ACVPresenter#install()
	 */
	@Override
	public void install()
	{
		super.install();

		// Bind the Liste List Action and the List selection
		getComponent().getSliderList().addListSelectionListener(getListSelectionListener());

		// Back's enabled flag follows the computed node in one direction only.
		addSynchro(getBtnBackEnableNode().createUniSynchro(getComponent().getBtnBack(), "enabled"));
		addSynchro(getCurrentDirDisplayedNode().createUniSynchro(getComponent().getFtfDirectoryName(), "text", new AForwardConverterWithNullSource<File, String>()
		{
			@Override
			public String getValueIfSourceNull()
			{
				return "";
			}

			@Override
			public String convertForward(final File file)
			{
				// The root shows the localized root folder name, other directories the name from
				// the browse support, and anything else its path; a null value, meaning the drive
				// list, leaves the field empty.
				if (file.getAbsolutePath().equals(rootDirectory))
				{
					return rootFolderName.getValue();
				}
				if (file.isDirectory())
				{
					return browseFileControllerSupport.getName(file);
				}

				return file.getPath();

			}
		}));
	}

	protected ListSelectionListener getListSelectionListener()
	{
		if (listSelectionListener == null)
		{
			listSelectionListener = new ListSelectionListener()
			{
				@Override
				public void valueChanged(final ListSelectionEvent listSelectionEvent)
				{
					// The selection is applied first, which may descend into a folder, and only
					// then logged.
					final File fileSelected = selectListItem();
					// Only adjusting events with a selected file are logged; the path is made
					// relative to the root with backslashes turned into slashes, or left absolute
					// when there is no root.
					if (listSelectionEvent.getValueIsAdjusting() && fileSelected != null)
					{
						String relativeDir;
						final String rootDirectory = getRootDirectory();
						if (rootDirectory == null || rootDirectory.isEmpty())
						{
							relativeDir = fileSelected.getAbsolutePath();
						}
						else
						{
							relativeDir = StringUtil.getRelativePath(fileSelected.getAbsolutePath(), rootDirectory).replace('\\', '/');
						}
						// The line carries the topic name, the payload type name, the path and a
						// millisecond timestamp, separated by spaces.
						Logger.getLogger(null).info("COMMAND " + "_List_Item_Selection" + " " + String.class.getName() + " " + relativeDir + " " + "TIME" + " " + System.currentTimeMillis());
					}
				}
			};
		}
		return listSelectionListener;
	}

	@EventTopicSubscriber(topic = "_List_Item_Selection")
	public void onListItemSelection(final String topic, String fullFilename)
	{
		// Do Nothing if the Presenter is not showing
		if (!isPresenterShowing() || fullFilename == null)
		{
			return;
		}

		// The received name is resolved against the root, so it must already be relative to the
		// root as logged above.
		final File fileSelected = getRootDirectory().isEmpty() ? new File(fullFilename) : new File(getRootDirectory(), fullFilename);

		// Linear scan of the current model; the first entry equal to the resolved file is
		// selected, and nothing changes if none matches.
		for (int i = 0; i < getList().getModel().getSize(); i++)
		{
			final File elem = getList().getModel().getElementAt(i);
			if (elem.equals(fileSelected))
			{
				getList().getSelectionModel().setSelectionInterval(i, i);
				break;
			}
		}
	}

	/**
	 * Create a Folder Model for a folder
	 *
	 * @param fileSelected
	 * @return
	 */
	protected CVCbbListModel<File> createListModel(final File fileSelected)
	{
		// Entries come from the browse support's list when a support is present, otherwise from
		// the raw directory listing; a null list from the support gives an empty model.
		final CVCbbListModel<File> defaultListModel = new CVCbbListModel<File>();

		List<File> files;
		if (getBrowseCellController() != null)
		{
			files = getBrowseCellController().getFileList(fileSelected);
		}
		else
		{
			files = Arrays.asList(fileSelected.listFiles());
		}
		if (files != null)
		{
			for (final File file : files)
			{
				defaultListModel.addElement(file);
			}
		}
		return defaultListModel;
	}

	/**
	 * @return the list of file
	 */
	private CVSliderList<File> getList()
	{
		return getComponent().getSliderList();
	}

	/**
	 * Displays the parent directory
	 */
	protected void goBack()
	{
		File parentFile;
		// A displayed directory is replaced by its parent, and a drive root's parent is null, so
		// the drive list appears. With nothing displayed, the grandparent of the selected file is
		// used; with neither, null again yields the drive list.
		if (getCurrentDirDisplayedNode().getValue() != null)
		{
			parentFile = getCurrentDirDisplayedNode().getValue().getParentFile();
		}
		else
		{
			parentFile = getCurrentFileSelectedNode().getValue();
			if (parentFile != null)
			{
				parentFile = getCurrentFileSelectedNode().getValue().getParentFile().getParentFile();
			}
		}

		setDirectoryDisplayed(parentFile);
	}

	protected File[] getRootFiles()
	{
		// Keeps only removable drives unless the application properties allow fixed drives; a
		// drive whose query throws Win32Exception is left out.
		final File[] roots = File.listRoots();
		final List<File> removableRoots = new ArrayList<>();
		for (final File f : roots)
		{
			try
			{
				if (getAppProperties().isFixedDriveAllowed() || GekkoUtil.getApplication().getHAL().getHCMSystem().isRemovableDrive(f.getAbsolutePath()))
				{
					removableRoots.add(f);
				}
			}
			catch (Win32Exception e)
			{
				// Drives that cannot be queried are skipped
			}
		}

		final File[] result = new File[removableRoots.size()];
		return removableRoots.toArray(result);
	}

	public void setRootDirectory(final String rootDirectory)
	{
		final File rootDir = new File(rootDirectory);
		// The stored root is made absolute, or left empty when none is given, while the directory
		// node receives the File as constructed.
		this.rootDirectory = (rootDirectory == null) || rootDirectory.isEmpty() ? "" : rootDir.getAbsolutePath();
		getCurrentDirectoryNode().setValue(rootDir);
	}

	/**
	 * Displays the content of the given directory, or the available drives if it does not exist
	 *
	 * @param rootDir
	 */
	public void setDirectoryDisplayed(File rootDir)
	{
		// A real directory also becomes the current directory. Anything that exists, even a plain
		// file, is displayed and passed to createListModel. A null or missing path clears the
		// displayed node and lists the drive roots that are directories.
		if ((rootDir != null) && rootDir.isDirectory())
		{
			getCurrentDirectoryNode().setValue(rootDir);
		}

		CVCbbListModel<File> model;
		if ((rootDir != null) && rootDir.exists())
		{
			getCurrentDirDisplayedNode().setValue(rootDir);
			model = createListModel(rootDir);
		}
		else
		{

			getCurrentDirDisplayedNode().setValue(null);
			final File[] allRoots = getRootFiles();
			model = new CVCbbListModel<File>();
			for (final File file : allRoots)
			{
				if (file.isDirectory())
				{
					model.addElement(file);
				}
			}
		}
		getList().setModel(model);
	}

	/**
	 * Getter of the property <tt>currentDirDisplayedNode</tt>
	 *
	 * @return Returns the currentDirDisplayedNode.
	 *
	 */
	public INode<File> getCurrentDirDisplayedNode()
	{
		if (currentFileDisplayedNode == null)
		{
			currentFileDisplayedNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return currentFileDisplayedNode;
	}

	public INode<File> getCurrentFileSelectedNode()
	{
		if (currentFileSelectedNode == null)
		{
			currentFileSelectedNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return currentFileSelectedNode;
	}

	public void refresh()
	{
		// Redisplays the same directory, so one that no longer exists falls back to the drive
		// list.
		setDirectoryDisplayed(getCurrentDirDisplayedNode().getValue());
	}

	/**
	 * Getter of the property <tt>browseFileController</tt>
	 *
	 * @return Returns the browseFileController.
	 *
	 */
	public IBrowseFileController getBrowseCellController()
	{
		return browseFileControllerSupport;
	}

	public String getRootDirectory()
	{
		return rootDirectory;
	}

	public boolean isBrowsable(final File file)
	{
		// A file the browse support accepts as valid is browsable by the support's own rule; any
		// other file is browsable only if it is a directory.
		if (getBrowseCellController().isValid(file))
		{
			return getBrowseCellController().isBrowsable(file);
		}
		else
		{
			return file.isDirectory();
		}
	}

	public boolean isCurrentRoot()
	{
		// When no directory is displayed, the drive list counts as the root; otherwise the
		// absolute paths must match exactly.
		final File current = getCurrentDirDisplayedNode().getValue();
		if (current == null)
		{
			return true;
		}

		final File root = new File(getRootDirectory());

		return current.getAbsolutePath().equals(root.getAbsolutePath());
	}

	public INode<File> getCurrentDirectoryNode()
	{
		if (currentDirectoryNode == null)
		{
			currentDirectoryNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return currentDirectoryNode;
	}

	@SuppressWarnings("unchecked")
	protected File selectListItem()
	{
		// The value is read before the model is replaced and then returned for logging. A
		// browsable entry replaces the list with its own content, becomes the displayed directory
		// and clears the selected file; the current directory changes only for a real directory. A
		// non-browsable entry becomes the selected file, and an empty selection clears it.
		final File fileSelected = getList().getSelectedValue();
		if (fileSelected != null)
		{
			if (isBrowsable(fileSelected))
			{
				if (fileSelected.isDirectory())
				{
					getCurrentDirectoryNode().setValue(fileSelected);
				}
				getList().setModel(createListModel(fileSelected));
				getCurrentDirDisplayedNode().setValue(fileSelected);
				getCurrentFileSelectedNode().setValue(null);
			}
			else
			{
				getCurrentFileSelectedNode().setValue(fileSelected);
			}
		}
		else
		{
			getCurrentFileSelectedNode().setValue((null));
		}
		return fileSelected;
	}

	public INode<SaveFileFolderPopup.EnumSaveFileMode> getSaveFileModeNode()
	{
		if (saveFileModeNode == null)
		{
			saveFileModeNode = NodeFactory.getInstance().createExternalNode(SaveFileFolderPopup.EnumSaveFileMode.class);
		}
		return saveFileModeNode;
	}
	
    public File getSelectedDirectory()
    {
        // The displayed directory, which is null while the drive list is shown.
        return getCurrentDirDisplayedNode().getValue();
    }

}
