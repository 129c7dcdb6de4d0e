/*
 * A screenshot manager popup: a scrolling slideshow of thumbnails in three columns fills the
 * central panel, and a left-aligned bottom band holds export, delete and edit buttons plus a
 * select-all checkbox. The constructor sets the width to 620, builds the slideshow before the
 * buttons, and then hides the inherited cancel button. No listeners are attached in this class;
 * each control is exposed through a getter. The secondary popups (export browser, waiting message,
 * overwrite, disk-full warning, rename, delete and rename-overwrite) are each created on the first
 * getter call and kept.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.popups.WarningMessagePopupCmdOk;

import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.ExportOverridePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.imagebrowser.SlideshowPanel;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;

public class ManageScreenshotPopup extends ACVPopup {

	/*************************************************
	 * Constructor
	 *************************************************/
	public ManageScreenshotPopup() {
		// The height is the slideshow height plus the title panel and fourth ribbon heights; only
		// static members can appear in a super call argument, so these values must be static.
		super(createLS(LocalizedResources.General.PopUp.ImportExport.LBL_MANAGE_SCREENSHOT), POPUP_WIDTH,
				SLIDESHOW_HEIGHT + getTitlePanelHeight() + getFourthRibbonHeight());
		initComponents();
	}

	private void initComponents() {
		fillSlideShow();
		fillManageButtons();
		// The button is only hidden, not removed, so it can be shown again through getBtnCancel.
		getBtnCancel().setVisible(false);
	}

	/*************************************************
	 * Fields
	 *************************************************/
	// Ribbon ToolBar
	private SlideshowPanel slideshowPanel;
	private JButton exportButton;
	private JButton trashButton;// delete
	private JButton editButton;
	private JCheckBox selectAllCheckbox;

	/**
	 * These sizes feed both the constructor's popup size and the scroll pane's preferred size, so
	 * changing one changes both.
	 */
	public static final int SLIDESHOW_HEIGHT = 460;
	public static final int POPUP_WIDTH = 620;
	/**
	 * The column count given to each new SlideshowPanel.
	 */
	public static final int COLUMN_COUNT = 3;
	public static final int ROW_COUNT = 3;
	public static final int GAP = 20;
	/**
	 * The thumbnail size is static and non-final, so a change applies to every instance.
	 */
	public static int imageWidth = 180;
	public static int imageHeight = 126;

	/**
	 * Stored as ExportScreenshotBrowsePopup but returned as DataFileBrowsePopup, so callers see
	 * only the parent type.
	 */
	private ExportScreenshotBrowsePopup screenshotExportBrowsePopup;
	private WarningMessagePopupCmdOk errorLogExportMessagePopup;
	private MessageWaitingPopup messageWaitingPopup;
	private ExportOverridePopup exportOverridePopup;

	// Editable title
	private RenameFilePopup renameFilePopup;

	private CVMessagePopup deletePopup;
	
	private CVMessagePopup renameOverwritePopup ;
	
	/*************************************************
	 * Methods
	 *************************************************/

	/**
	 * Add buttons to manage screenshot
	 */
	private void fillManageButtons() {
		// The left-aligned flow layout keeps the add order: export, delete, edit, then select-all,
		// from left to right.
		getBottomLeftButtonBand().setLayout(new FlowLayout(FlowLayout.LEFT, getPanelButtonGapWidth(), getPanelButtonGapHeight()));
		getBottomLeftButtonBand().add(getExportButton());
		getBottomLeftButtonBand().add(getTrashButton()); // delete
		getBottomLeftButtonBand().add(getEditButton());
		getBottomLeftButtonBand().add(getSelectAllCheckbox());

	}

	/*************************************************
	 * Buttons toolbar
	 *************************************************/
	public JButton getExportButton() {
		if (exportButton == null) {
			exportButton = createCentralIconButton(IconResources.FileFolderPopup.Export);
		}
		return exportButton;
	}

	public JButton getTrashButton() {
		if (trashButton == null) {
			trashButton = createCentralIconButton(IconResources.CentralPanel.Button.Delete);
		}
		return trashButton;
	}

	public JButton getEditButton() {
		if (editButton == null) {
			editButton = createCentralIconButton(IconResources.CentralPanel.Button.Edit);
		}
		return editButton;
	}

	public JCheckBox getSelectAllCheckbox() {
		if (selectAllCheckbox == null) {
			selectAllCheckbox = createCheckBox(createLS(LocalizedResources.General.PopUp.Generic.LBL_SELECT_ALL), 200);
		}
		return selectAllCheckbox;
	}

	/*************************************************
	 * SlideShow and thumbnails
	 *************************************************/
	public void fillSlideShow() {
		// Each call builds a new SlideshowPanel and sets it as the viewport, replacing the
		// previous one; getSlideshowPanel then returns the new panel.
		slideshowPanel = new SlideshowPanel(COLUMN_COUNT);
		getCentralPanel().setBorder(null);
		getCentralPanel().setLayout(new BorderLayout(0, 0));
		getScrollPane().setViewportView(slideshowPanel);
		// Added without a constraint, so BorderLayout places the scroll pane in the center, where
		// it fills the panel because there are no gaps.
		getCentralPanel().add(getScrollPane());
		// The preferred size of 620 by 460 matches the width and the slideshow part of the height
		// set in the constructor.
		getScrollPane().setPreferredSize(new Dimension(POPUP_WIDTH, SLIDESHOW_HEIGHT));
	}

	public SlideshowPanel getSlideshowPanel() {
		// Set by the constructor through fillSlideShow, so it is non-null once construction has
		// finished.
		return slideshowPanel;
	}

	public DataFileBrowsePopup getScreenshotExportBrowsePopup() {
		if (screenshotExportBrowsePopup == null) {
			screenshotExportBrowsePopup = new ExportScreenshotBrowsePopup();
		}
		return screenshotExportBrowsePopup;
	}

	public MessageWaitingPopup getMessageWaitingPopup() {
		if (messageWaitingPopup == null) {
			messageWaitingPopup = new MessageWaitingPopup();
		}
		return messageWaitingPopup;
	}

	public ExportOverridePopup getExportOverridePopup() {
		if (exportOverridePopup == null) {
			exportOverridePopup = new ExportOverridePopup(createLS(LocalizedResources.General.PopUp.Generic.MSG_SAVE_SCREENSHOT_OVERWRITE));
		}
		return exportOverridePopup;
	}

	public WarningMessagePopupCmdOk getErrorLogExportMessagePopup() {
		if (errorLogExportMessagePopup == null) {
			// Built once from a fixed identifier string plus the disk-full title and text keys.
			errorLogExportMessagePopup = new WarningMessagePopupCmdOk("Home_ScreenshotManagerPopup_DiskFullPopup_OK", LocalizedResources.Specific.Home.LBL_DISK_FULL,
					LocalizedResources.Specific.Home.TXT_DISK_FULL);
		}
		return errorLogExportMessagePopup;
	}

	/*************************************************
	 * For editable title
	 *************************************************/
	public RenameFilePopup getRenameFilePopup() {
		if (renameFilePopup == null) {
			renameFilePopup = new RenameFilePopup();
		}
		return renameFilePopup;
	}

	/*************************************************
	 * Delete confirmation
	 *************************************************/
	public CVMessagePopup getDeletePopup() {
		if (deletePopup == null) {
			// Created once with the delete label; unlike the rename-overwrite popup, no message is
			// set here.
			deletePopup = new CVMessagePopup(createLS(LocalizedResources.Specific.Home.PopUpDelete.LBL_DELETE), 220);
		}
		return deletePopup;
	}
	
	/*************************************************
	 * For overwrite screenshot
	 *************************************************/
	public CVMessagePopup getRenameOverwritePopup() {
		if (renameOverwritePopup == null) { 
			renameOverwritePopup = new CVMessagePopup(createLS(LocalizedResources.General.PopUp.ImportExport.LBL_SCREENSHOT), 220);
			
			// message
			renameOverwritePopup.setMessage(createLS(LocalizedResources.General.PopUp.ImportExport.MSG_SCREENSHOT));
		}
		return renameOverwritePopup;
	}
}
