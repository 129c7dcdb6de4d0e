package fr.pelnenia.impact.gui.tools.popup.saveas;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.utils.io.AImpactDataFile;

import javax.swing.JFormattedTextField;

/**
 * Popup used by other popups to save a file
 * 
 */
public abstract class ASaveAsFilePopup extends CVMessagePopup {

	/**
	 * Created lazily by getFtfName, so every access must go through the getter rather than the
	 * field.
	 */
	private JFormattedTextField ftfName;
	/**
	 * Starts empty rather than null so getRootPath returns a string before any file is set.
	 */
	private String rootPath = "";
	private String fileExtension = "";

	public static final String PN_ROOT_PATH = "rootPath";
	public static final String PN_FILE_EXTENSION = "fileExtension";
	
	private final ILocalizedString lsMessage;

	/**
	 * Constructor
	 * 
	 * @param lsTitle
	 *            the title of the pop up
	 * @param messageKey
	 *            the message to display inside the pop up
	 * @param height
	 *            define the height of the central panel
	 */
	public ASaveAsFilePopup(final ILocalizedString lsTitle, final IResourcePropertyKey messageKey, final int height) {
		super(lsTitle, height);
		// Must be set before initComponents, which places this message as the label in the first
		// column.
		lsMessage = createLS(messageKey);
		initComponents();
	}

	/**
	 * Constructor
	 * 
	 * @param lsTitle
	 *            the title of the pop up
	 * @param messageKey
	 *            the message to display inside the pop up
	 */
	public ASaveAsFilePopup(final ILocalizedString lsTitle, final IResourcePropertyKey messageKey) {
		this(lsTitle, messageKey, 220);
	}

	private void initComponents() {
		// Column 0 holds the message label, column 1 the name field and takes all extra width
		// (weight 1.0); column 2 is empty.
		int[] columnWidths = new int[] { 100, 200, 0 };
		int[] rowHeights = new int[] { 41, 0 };
		double[] columnWeights = new double[] { 0.0, 1.0, 0.0 };
		double[] rowWeights = new double[] { 1.0, 0.0 };
		getCentralPanel().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		int tmpX = 0;
		int tmpY = 0;
		getCentralPanel().addComponent(createLabelParameter(lsMessage), tmpX, tmpY);
		tmpX++;
		getCentralPanel().addComponent(getFtfName(), tmpX, tmpY);
	}

	/** 
	 * Sets the rootPath parameter. Changes the property rootPath and fires a
	 * change on an existing property change event.
	 * 
	 * @param rootPath
	 *            value to set
	 */
	public void setRootPath(final String rootPath) {
		// The old value is captured first so listeners receive both values; Swing sends no event
		// when old and new are equal and non-null.
		final String oldPath = this.rootPath;
		this.rootPath = rootPath;
		firePropertyChange(PN_ROOT_PATH, oldPath, rootPath);
	}

	/** 
	 * Returns the rootPath parameter.
	 * 
	 * @return rootPath the parameter.
	 */
	public String getRootPath() {
		return rootPath;
	}

	/** 
	 * Sets the fileExtension parameter. Changes the property fileExtension and
	 * fires a change on an existing property change event.
	 * 
	 * @param fileExtension
	 *            value to set
	 */
	public void setFileExtension(final String fileExtension) {
		final String oldFileExtension = this.fileExtension;
		this.fileExtension = fileExtension;
		firePropertyChange(PN_FILE_EXTENSION, oldFileExtension, fileExtension);
	}

	/** 
	 * Returns the fileExtension parameter.
	 * 
	 * @return fileExtension the parameter.
	 */
	public String getFileExtension() {
		return fileExtension;
	}

	public JFormattedTextField getFtfName() {
		if (ftfName == null) {
			// Size arguments 400 and 40 are passed as given to the text field factory.
			ftfName = createTextField(400, 40);
		}
		return ftfName;
	}

	@Override
	protected boolean isSingleton() {
		// Returning false lets several instances of each subclass coexist instead of sharing one
		// popup.
		return false;
	}

	/**
	 * @return the filename entered by the user.
	 */
	public String getFileName() {
		return getFtfName().getText().toString();
	}

	/**
	 * Sets the filename.
	 * 
	 * @param filename
	 *            the filename to set
	 */
	public void setFilename(final String filename) {
		getFtfName().setText(filename);
	}

	/**
	 * Fills the name without decoration and uses the parent of the file's root folder as root
	 * path; a null data file throws.
	 */
	public void setImpactDataFile(final AImpactDataFile<?> impactDataFile) {
		setFilename(impactDataFile.getNameWithoutDecoration());
		setRootPath(impactDataFile.getRootFolder().getParent());
	}
}
