/*
 * Base presenter for import popups that adds, on top of the browsing base, a Back action bound to
 * goBack and an OK button whose enabled flag is computed from the selection. A subclass supplies
 * the browse file controller used for validity checks and directory listings. It also chooses at
 * construction whether only a single file may be imported. The selected files are read directly
 * from the slider list.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.utils.io.IBrowseController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportDataFileBrowsePopup;

import java.io.File;
import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public abstract class AImportDataFileBrowsePopupPr<C extends ImportDataFileBrowsePopup> extends ABrowsePopupPr<C> implements
IBrowseController
{
	/**
	 * Set by subclasses through the setter; the OK-button node uses it to check files and list
	 * directories, apart from the base's browse support.
	 */
	protected IBrowseFileController										browseFileController;
	private AComputeNode<Boolean>										btnValiderEnabledNode;
	/**
	 * When true, a directory alone never enables OK; a valid file must be selected.
	 */
	private final boolean												importSingleFile;

	protected static enum EnumDataFileType
	{
		APPLICATION, INSPECTION, IMAGES, CIVA
	}

	public AImportDataFileBrowsePopupPr(final C component, final ILocalizedString title, final boolean aImportSingleFile)
	{
		super(component, title);
		importSingleFile = aImportSingleFile;
	}

	/* (non-Javadoc)
	 * @see priroVio.gui.tools.ACVPresenter#install()
	 */
	@Override
	public void install()
	{
		super.install();
		// Back publishes a topic handled below, which shows the parent directory.
		addAction("_ImportFilePopup_GotoParent", getComponent().getBtnBack());

		addSynchro(getBtnValiderEnabledNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));

	}

	@EventTopicSubscriber(topic = "_ImportFilePopup_GotoParent")
	public void onImportDataFileBrowsePopupBack(final String topic, final Object data)
	{
		goBack();
	}

	/**
	 * Setter of the property <tt>browseFileController</tt>
	 *
	 * @param browseFileController
	 *            the browseFileController to set.
	 *
	 */
	protected void setBrowseFileController(final IBrowseFileController browseFileController)
	{
		this.browseFileController = browseFileController;
	}

	public File getSelectedFile()
	{
		// Falls back to the displayed directory when nothing is selected, and so returns null when
		// the drive list is shown as well.
		File result = getComponent().getSliderList().getSelectedValue();
		if (result == null)
		{
			result = getCurrentDirDisplayedNode().getValue();
		}
		return result;
	}

	/**
	 * Getter of the property <tt>btnValiderEnabledNode</tt>
	 *
	 * @return Returns the btnValiderEnabledNode.
	 *
	 */
	protected AComputeNode<Boolean> getBtnValiderEnabledNode()
	{
		if (btnValiderEnabledNode == null)
		{
			// Built once through the overridable factory method, so a subclass can change the rule
			// while the cached node stays a single instance.
			btnValiderEnabledNode = getBtnValiderEnabledNodeInternal();
		}
		return btnValiderEnabledNode;
	}

	protected AComputeNode<Boolean> getBtnValiderEnabledNodeInternal()
	{
		final AComputeNode<Boolean> btnValiderEnabledNode = new AComputeNode<Boolean>(Boolean.class, this)
		{
			@Override
			protected Boolean computePropertyValue()
			{
				// A selected file enables OK only if the controller deems it valid. Without one,
				// single-file mode disables OK; otherwise OK needs the displayed directory's
				// listing to hold at least one entry, e.g. two files enable it, while an empty or
				// null listing does not.
				final File file = getCurrentFileSelectedNode().getValue();
				if (file != null)
				{
					return browseFileController.isValid(file);
				}
				if (importSingleFile)
				{
					return false;
				}
				final File dir = getCurrentDirDisplayedNode().getValue();
				if (dir != null && dir.isDirectory())
				{
					final List<File> files = browseFileController.getFileList(dir);
					return files != null && files.size() > 0;
				}

				return false;
			}
		};
		// Registers the two nodes the computation reads, so it recomputes when the displayed
		// directory or the selected file changes.
		btnValiderEnabledNode.addDependency(getCurrentDirDisplayedNode());
		btnValiderEnabledNode.addDependency(getCurrentFileSelectedNode());
		return btnValiderEnabledNode;
	}

	public List<File> getSelectedFiles()
	{
		// All values selected in the list, possibly several, unlike getSelectedFile.
		return getComponent().getSliderList().getSelectedValuesList();
	}

}
