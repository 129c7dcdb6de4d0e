package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ILicenseTools;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Tree node backed by an impact data file; it also serves as the file filter used when listing its
 * own directory.
 */
public abstract class AImpactDataFileTreeNode<T extends IImpactDataFile> extends AImpactTreeNode implements FileFilter {

	private T impactDataFile;

	/**
	 * SimpleDateFormat is not thread safe, so these per-node instances should only be used from
	 * one thread.
	 */
	private final DateFormat basicDateFormat = new SimpleDateFormat("yyyy/MM/dd - HH:mm");
	private final DateFormat englishDateFormat = new SimpleDateFormat("yyyy/MM/dd - hh:mm a");

	public AImpactDataFileTreeNode(AImpactTreeNode parent, T file) {
		super(parent, file.getRootFolder());
		this.impactDataFile = file;
	}

	/**
	 * get the impact data file managed by this node.
	 *
	 * @return
	 */
	public T getImpactDataFile() {
		return impactDataFile;
	}

	/**
	 * Rebuilds the data file from the same path, for instance after its contents change on disk;
	 * children are left untouched.
	 */
	public void refreshImpactDataFile() {
		this.impactDataFile = createInstance(getFile());
	}

	@Override
	public String getName() {
		return getImpactDataFile().getName();
	}

	/**
	 * Format date and time according to impact preferences or context
	 *
	 * @param date
	 *            date to display
	 * @return formated date & time.
	 */
	protected String formatDateTime(Date date) {
		if (DefaultContext.getGlobalContext().getPreferencesNode().getEnumTimeModeNode()
				.getValue() == EnumTimeMode.H_12) {
			return englishDateFormat.format(date);
		}
		return basicDateFormat.format(date);
	}

	/**
	 * Get name without the decoration.
	 * A decoration is a additonal tag that is or not display
	 * into the tree.
	 *
	 * @return
	 */
	public String getNameWithoutDecoration() {
		return getImpactDataFile().getNameWithoutDecoration();
	}

	/**
	 * @param file
	 *            that need to be used as a new instance of the impactDataFile
	 *            managed by this node.
	 * @return
	 */
	protected abstract T createInstance(File file);

	/**
	 * @param parent
	 *            its parent.
	 * @param impactDataFile
	 *            the impactDatafile managed by this node.
	 * @return a new node.
	 */
	protected abstract AImpactDataFileTreeNode<T> createInstance(AImpactTreeNode parent, T impactDataFile);

	/**
	 * Maximum depth for which children are listed directly from the file system.
	 *
	 * @return
	 */
	protected int getMaxDepth() {
		return 1;
	};

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<AImpactTreeNode> getChildren() {
		// Children are built on first access and cached until prepareForRefresh clears them.
		if (children == null) {
			children = new ArrayList<AImpactTreeNode>();
			if (getAllowsChildren()) {
				// Up to getMaxDepth (default 1) children are listed straight from the file system
				// through accept(); deeper levels rely on the controller's list.
				if (getDepth() < getMaxDepth()) {
					File[] files = getFile().listFiles(this);
					if (files != null) {
						for (File file : files) {
							addChildrenInternal(file);
						}
					}
				} else {
					// deeper nodes get their file list from the browse file controller
					List<File> files = getImpactDataFile().getBrowseFileController().getFileList(getFile());
					if (files != null) {
						for (File file : files) {
							addChildrenInternal(file);
						}
					}
				}
				// The node itself is the comparator, so the order is the one defined in
				// AImpactTreeNode.compare.
				Collections.sort(children, this);
			}
		}
		return children;
	}

	/** {@inheritDoc} */
	@Override
	public boolean accept(File file) {
		return (file.isDirectory() || getImpactDataFile().getBrowseFileController().isValid(file));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean getAllowsChildren() {
		// A directory that is itself a valid data file is shown as a leaf rather than expanded.
		return getFile().isDirectory() && !getImpactDataFile().isValid();
	}

	/** Create and add the child node of the given file if it is accepted, without sorting. */
	protected AImpactDataFileTreeNode<T> addChildrenInternal(File file) {
		AImpactDataFileTreeNode<T> child = null;
		if (accept(file)) {
			T impactDataFile = createInstance(file);

			// Debug files appear only when the debug option is on; a valid file is hidden only
			// when hiding unlicensed items is enabled and no license is available.
			if (acceptChildren(impactDataFile)) {
				child = createInstance(this, impactDataFile);
				children.add(child);
			}
		}
		return child;
	}

	/** Is this impact data file accepted as a children of the folder? */
	protected boolean acceptChildren(T impactDataFile) {
		// debug case
		return ((!impactDataFile.isDebugFile() || (boolean) GekkoUtil.getApplication().getAppPropertyNodesProvider().getShowDebugAppNode().getValue()) &&
		// license case
				(!impactDataFile.isValid() || !DefaultContext.getGlobalContext().getPreferencesNode().getHideItemWithoutLicenseNode().getValue()
						|| isLicenseAvailable(impactDataFile, GekkoUtil.getApplication().getLicenseManager())));
	}

	/**
	 * A corrupted file counts as unlicensed, so it is filtered out instead of throwing.
	 */
	private boolean isLicenseAvailable(T impactDataFile, ILicenseTools licenseTools) {
		try {
			return impactDataFile.isLicenseAvailable(licenseTools);
		} catch (HALDataFileCorruptedException e) {
			return false;
		}
	}

	/** add a children to the node and manage sorting. */
	protected int addChildren(File file) {
		// Returns -1 when children are not loaded yet, this node cannot have children or the file
		// is already present (it is not added twice).
		int index = -1;
		if (children != null && getAllowsChildren()) {
			AImpactTreeNode child = findChild(file);
			if (child == null) {
				// When addChildrenInternal rejects the file, child stays null and indexOf returns
				// -1.
				child = addChildrenInternal(file);
				Collections.sort(children, this);
				index = children.indexOf(child);
			}
		}
		return index;
	}

	/**
	 * Remove the given child from the current node children.
	 *
	 * @param impactTreeNode
	 *            node to remove
	 * @return index of the removed node, -1 if not found
	 */
	protected int removeChildren(AImpactTreeNode impactTreeNode) {
		int index = -1;
		if (children != null) {
			index = children.indexOf(impactTreeNode);
			if (index != -1) {
				children.remove(impactTreeNode);
			}
		}
		return index;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEmptyDirectory() {
		// Unlike the base class this is recomputed on every call, not cached.
		return computeEmptyFolder() && !getImpactDataFile().isValid();
	}

	/**
	 * Return true if the impact data file of this node is valid.
	 *
	 * @return
	 */
	public boolean isValid() {
		return getImpactDataFile().isValid();
	}

	/**
	 * Return true if the license is available opening the impact file node.
	 *
	 * @return
	 */
	public boolean isLicenseAvailable() {
		return getImpactDataFile().isLicenseAvailable(GekkoUtil.getApplication().getLicenseManager());
	}

	/**
	 * @param productType
	 * @return true if the impact data file is incompatible with the given
	 *         product type
	 */
	public boolean isIncompatiblePlatform(EProductType productType) {
		return getImpactDataFile().isIncompatiblePlatform(productType);
	}

	/**
	 * @return true if the impact data file can be loaded with the current
	 *         licenses
	 */
	public boolean canBeLoaded() {
		return getImpactDataFile().canBeLoaded(GekkoUtil.getApplication().getLicenseManager());
	}

	/**
	 * @return true if the impact data file version is incompatible
	 */
	public boolean isIncompatibleVersion() {
		return getImpactDataFile().isIncompatibleVersion();
	}

	/**
	 * @return true if the impact data file analysis version is incompatible
	 */
	public boolean isIncompatibleAnalysisVersion() {
		return getImpactDataFile().isIncompatibleAnalysisVersion();
	}

	/**
	 * @return the last modification software version, or the creation one if
	 *         there is none
	 */
	public String getSoftwareVersion() {
		// A null last-modification version falls back to the creation version.
		String lastModificationVersion = getImpactDataFile().getLastModificationSoftwareVersion();
		return (lastModificationVersion != null) ? lastModificationVersion
				: getImpactDataFile().getCreationSoftwareVersion();
	}

	/**
	 * @return true if the impact data file is corrupted
	 */
	public boolean isCorrupted() {
		return getImpactDataFile().isCorrupted();
	}

	/**
	 * @return true if the node contains an old format file, false otherwise
	 */
	public boolean isOldFormatFile() {
		return getImpactDataFile().isOldFormatFile();
	}

	/**
	 * Sort & position information.
	 */
	@Override
	public IBrowseFileController.EnumPositionExpected getPositionExpected() {
		return getImpactDataFile().getPositionExpected();
	}

	/**
	 * Index of the IO in the list.
	 */
	@Override
	public int getPositionIndexExpected() {
		return getImpactDataFile().getPositionIndexExpected();
	}

	public void rename(String newName) throws IOException {
		getImpactDataFile().rename(newName);
	}

	/**
	 * -1 means the size has not been set; isValidSize checks for this.
	 */
	private long size = -1l;

	public void setSize(long size) {
		this.size = size;
	}

	public long getSize() {
		return size;
	}

	public boolean isValidSize() {
		return size >= 0;
	}

}
