/*
 * Shows a PDF release note in a scroll pane inside a popup, with two optional check boxes below
 * it. The constructor stores the file path, builds a six-row grid through initComponent, queues
 * updateSize on the event thread and disables OK. Subclasses choose whether the check boxes appear
 * by overriding hasUpdateCheckBox. This method is called from this constructor, so overrides run
 * before any subclass field is set and must return a constant. getPdfHeight and initComponent take
 * the same padding and check box heights, so the PDF row plus the five rows under it fill the
 * popup height. setPDFfile puts the PDF into the scroll pane. OK stays enabled only while the
 * update check box is selected.
 */
package priroVio.gui.panels.home;

import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.checkbox.CheckBoxResourceManager;
import priroVio.gui.checkbox.ICheckBoxResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.IPopupResourceManager;
import priroVio.gui.popups.PopupResourceManager;
import priroVio.gui.scrollPane.CVScrollPane;
import priroVio.gui.scrollPane.ScrollPaneFactory;

import fr.pelnenia.impact.GeneralInfo;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.swing.panel.CapturePdfPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ReleaseNotePopup extends ACVPopup {

	private CapturePdfPanel pdfPane;
	protected String pdfFile;

	private ACVCheckBox updateCheckBox;

	/**
	 * @wbp.parser.constructor 
	 */
	public ReleaseNotePopup(ILocalizedString lsTitle, String pdfFile) {
		super(lsTitle, pdfWidth, GeneralInfo.HEIGHT);
		this.pdfFile = pdfFile;
		setPreferredSize(new Dimension(pdfWidth, GeneralInfo.HEIGHT));
		initComponent();
		// Queues updateSize on the event thread instead of running it in the middle of
		// construction.
		SwingUtilities.invokeLater(() -> updateSize());
		// Only the update check box listener enables OK again. A subclass without that check box
		// must enable OK itself, as ReleaseNotePopupVersion does.
		this.getBtnOk().setEnabled(false);
	}

	/**
	 * Without the check boxes, both heights stay 0, so every row but the PDF row collapses to zero
	 * height.
	 */
	private void initComponent() {
		int paddingHeight = 0;
		int chbHeight = 0;

		if (hasUpdateCheckBox()) {
			paddingHeight = (Integer) PopupResourceManager.getSingleton()
					.getPropertyValue(IPopupResourceManager.PopupProperty.CentralPanel.PaddingHeight);
			chbHeight = (Integer) CheckBoxResourceManager.getSingleton()
					.getPropertyValue(ICheckBoxResourceManager.CheckboxProperty.Height);
		}

		int paddingWidth = (Integer) PopupResourceManager.getSingleton()
				.getPropertyValue(IPopupResourceManager.PopupProperty.CentralPanel.PaddingWidth);

		// The two column widths add up to pdfWidth. The first column is only padding, so anything
		// placed in column 1 is indented by paddingWidth.
		int[] cols = { paddingWidth, pdfWidth - paddingWidth };

		// Rows are PDF, pad, check box, pad, check box, pad. For example, with padding 10 and
		// check box height 30 the rows are {H, 10, 30, 10, 30, 10}. H is the popup height minus
		// the ribbon and title heights minus 60 minus 30.
		int[] rows = { getPdfHeight(), paddingHeight, chbHeight, paddingHeight, chbHeight, paddingHeight };

		double[] cw = new double[] { 1, 1 };

		double[] rw = new double[] { 1, 1, 1, 1, 1, 1 };

		getCentralPanel().setBorder(new EmptyBorder(0, 0, 0, 0));
		getCentralPanel().setEmptyInsets();
		getCentralPanel().setLayout(cols, rows, cw, rw);

		// The scroll pane spans both columns of row 0.
		getCentralPanel().addComponent(getScrollPane(), 0, 0, 2, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);

		if (hasUpdateCheckBox()) {
			// The check boxes go in column 1 on rows 2 and 4, which are the two rows sized
			// chbHeight.
			getCentralPanel().addComponent(getUpdateCheckBox(), 1, 2, 1, 1, GridBagConstraints.WEST,
					GridBagConstraints.NONE);
			getCentralPanel().addComponent(getUpdateRepositoryCheckBox(), 1, 4, 1, 1, GridBagConstraints.WEST,
					GridBagConstraints.NONE);
		}

	}

	/**
	 * 
	 * @return the height of the pdf scroll pane
	 */
	public int getPdfHeight() {
		int paddingHeight = 0;
		int chbHeight = 0;

		if (hasUpdateCheckBox()) {
			paddingHeight = (Integer) PopupResourceManager.getSingleton()
					.getPropertyValue(IPopupResourceManager.PopupProperty.CentralPanel.PaddingHeight);
			chbHeight = (Integer) CheckBoxResourceManager.getSingleton()
					.getPropertyValue(ICheckBoxResourceManager.CheckboxProperty.Height);
		}

		// Subtracts two check box heights and three paddings, matching the rows laid out in
		// initComponent. A row added there must also be subtracted here, or the PDF pane
		// overflows.
		return getPopupHeight() - getFourthRibbonHeight() - getTitlePanelHeight() - (chbHeight * 2)
				- (paddingHeight * 3);
	}

	/**
	 * 
	 * 
	 * @return the check box width
	 */
	public int getChbxWidth() {
		// Fixed width of 900, used only for the repository check box.
		return 900;
	}

	/**
	 * @return true: add the update check box
	 */
	protected boolean hasUpdateCheckBox() {
		return false;
	}

	private ACVCheckBox cbUpdateRepository;

	/**
	 * 
	 * 
	 * @return the check box update repository
	 */
	public ACVCheckBox getUpdateRepositoryCheckBox() {
		// Built once on first call and selected by default.
		if (cbUpdateRepository == null) {
			cbUpdateRepository = getUiFactory().getCheckBoxFactory().createCheckBox(
					createLS(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_REPOSITORY_UPDATE),
					getChbxWidth());
			cbUpdateRepository.setSelected(true);
		}
		return cbUpdateRepository;
	}

	/**
	 * set the pdf to display.
	 * 
	 * @param pdfFile the pdf file associated to the version.
	 */
	public void setPDFfile(String pdfFile) {
		if (pdfPane != null) {
			getScrollPane().remove(pdfPane);
		}
		// Each call builds a new CapturePdfPanel from the path and installs it as the viewport
		// view, replacing the earlier panel.
		pdfPane = new CapturePdfPanel(pdfFile);
		getScrollPane().setViewportView(pdfPane);

	}

	@Override
	public CVScrollPane getScrollPane() {
		// Built once. Its height is two less than getPdfHeight, with width pdfWidth.
		if (scrollPane == null) {
			scrollPane = ScrollPaneFactory.getSingleton().createScrollPane(null,
					GekkoUtil.getFrame().getNumericPopup(), false);
			scrollPane.setPreferredSize(new Dimension(pdfWidth, getPdfHeight() - 2));
			scrollPane.setBounds(new Rectangle(pdfWidth, getPdfHeight() - 2));
			scrollPane.setShowButton(true);
		}
		return scrollPane;
	}

	/**
	 * 
	 * @return the CVCheckbox
	 */
	public ACVCheckBox getUpdateCheckBox() {
		if (updateCheckBox == null) {
			updateCheckBox = createCheckBox(createLS(LocalizedResources.Specific.Home.PopUpReleaseNote.LBL_UPDATE),
					pdfWidth);
			updateCheckBox.setSelected(false);
			// Copies the selection state onto OK: selected enables it, cleared disables it.
			updateCheckBox.addActionListener(e -> {
				if (updateCheckBox.isSelected()) {
					this.getBtnOk().setEnabled(true);
				} else {
					this.getBtnOk().setEnabled(false);
				}
			});
		}
		return updateCheckBox;
	}
}
