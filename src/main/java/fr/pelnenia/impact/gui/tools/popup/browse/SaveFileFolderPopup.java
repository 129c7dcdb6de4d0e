/*
 * Builds a save-as popup on top of DataFileBrowsePopup by stacking four panels under the central
 * panel: a filename field, export data options, a report format selector and a OneDrive
 * duplication toggle. Every widget is built on the first call to its getter and cached, so callers
 * should go through the getters rather than the fields. The current save mode lives in a node of
 * the ASaveFileFolderPopupPr presenter: setSaveFileMode retitles the popup and forwards the mode,
 * and getSaveFileMode reads it back. Per-mode maps of the last directory and filename, and two
 * wizard reference nodes, are held here for other code to read and fill.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.CVResizablePanel;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.controle.rapport.RapportTypeControl;
import fr.pelnenia.impact.presenter.tools.popup.browse.ABrowsePopupPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.ASaveFileFolderPopupPr;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.privenex.capture.onedrive.OneDriveCellRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;

public class SaveFileFolderPopup extends DataFileBrowsePopup
{
	// Mode de sauvegarde courant
	protected EnumSaveFileMode saveFileMode;

	/**
	 * Filename input, created lazily by getFtfName and placed by getFilenamePanel.
	 */
	private JFormattedTextField ftfName;
	private CVMessagePopup overwritePopup;
	private CVMatrixPanel filenamePanel;

	/**
	 * Label de saisie de nom de fichier.
	 * Permet de modifier son libellé selon l'utilisation :
	 * -> Nom de fichier, Nom de configuration, ...
	 */
	private final ILocalizedString lsFilename;

	/**
	 * Wizard reference nodes, each created on first access with a null value and then reused.
	 */
	private INode<File> refFileNode;
	private INode<String> refNameNode;

	public SaveFileFolderPopup(ILocalizedString title, ILocalizedString lsFilename)
	{
		super(title, 580);
		// lsFilename must be assigned before initComponents runs, because initComponents reaches
		// getFilenamePanel, which builds its label from this field; reversing the two lines would
		// give the label a null string.
		this.lsFilename = lsFilename;
		initComponents();
	}

	/**
	 * Button width shared by the report, export data and CSV header selector groups.
	 */
	public static final int SELECTOR_WIDTH = 150;

	private CVSelectorGroup<EnumRapportSelectExport> btnReportSelectExport;
	private CVSelectorGroup<EnumExportDataType> btnExportData;
	private CVSelectorGroup<EnumCsvSelectExport> btnCsvSelectExport;

	/** Mode d'enregistrement du fichier */
	public enum EnumSaveFileMode implements IResourcePropertyKey
	{
		// Les enums ici correspondent aux cas de sélection de données sur la page accueil
		SPECIMEN(LocalizedResources.General.PopUp.SaveAs.LBL_SPECIMEN),
		TRANSDUCER(LocalizedResources.General.PopUp.SaveAs.LBL_TRANSDUCER),
		SCANNER(LocalizedResources.General.PopUp.SaveAs.LBL_SCANNER),
		WEDGE(LocalizedResources.General.PopUp.SaveAs.LBL_WEDGE),
		MATERIAL(LocalizedResources.General.PopUp.SaveAs.LBL_MATERIAL),

		ACCUEIL(LocalizedResources.General.PopUp.SaveAs.LBL_ACCUEIL),

		WIZARD(LocalizedResources.General.PopUp.SaveAs.LBL_WIZARD),
		APPLICATION(LocalizedResources.General.PopUp.SaveAs.LBL_APPLICATION),
		INSPECTION(LocalizedResources.General.PopUp.SaveAs.LBL_INSPECTION),
		/**
		 * Shares LBL_INSPECTION with INSPECTION, so both modes give the popup the same title.
		 */
		ANALYSIS_SAVEAS(LocalizedResources.General.PopUp.SaveAs.LBL_INSPECTION),
		MERGE(LocalizedResources.General.PopUp.SaveAs.LBL_MERGE),

		RAPPORT(LocalizedResources.General.PopUp.SaveAs.LBL_PDF),
		CSV(LocalizedResources.General.PopUp.SaveAs.LBL_CSV),

		/**
		 * Unlike its neighbours, this title key comes from the Browse resources rather than
		 * SaveAs.
		 */
		TCG(LocalizedResources.General.PopUp.Browse.LBL_TITLE_TCG),

		RELECTURE_LAYOUT(LocalizedResources.General.PopUp.SaveAs.LBL_RELECTURE_LAYOUT),

		// Export du layout
		LAYOUT(LocalizedResources.General.PopUp.SaveAs.LBL_LAYOUT),

		// ----------------------------------------------------------------------
		//	Exports Complementaires
		// ----------------------------------------------------------------------
		CHARACTERISTICS(LocalizedResources.General.PopUp.SaveAs.LBL_CHARACTERISTICS),
		INDICATIONS_CSV(LocalizedResources.General.PopUp.SaveAs.LBL_INDICATIONS_CSV),

		INDICATORS(LocalizedResources.General.PopUp.SaveAs.LBL_INDICATORS),

		AA_SETTINGS(LocalizedResources.General.PopUp.SaveAs.LBL_AA_SETTINGS),

		// Export du rapport Bart
		BART(LocalizedResources.General.PopUp.SaveAs.LBL_BART);

		// Clé résource pour le titre dans la fenêtre de popup
		private final IResourcePropertyKey key;

		/**
		 * Each constant wraps the resource key that setSaveFileMode turns into the popup title.
		 */
		private EnumSaveFileMode(IResourcePropertyKey key)
		{
			this.key = key;
		}

		/**
		 * Delegates to the wrapped key, so the mode resolves to the same resource string as its
		 * label.
		 */
		@Override
		public String getResourceKey()
		{
			return key.getResourceKey();
		}

		/**
		 * Returns the wrapped key itself; setSaveFileMode passes it to createLS to build the
		 * title.
		 */
		@Override
		public IResourcePropertyKey getBundleKey()
		{
			return key;
		}
	}

	/**
	 * Header styles offered as buttons by getSelectorCsvExport.
	 */
	public enum EnumCsvSelectExport
	{
		CAP,
		OMNI
	}

	/**
	 * Data scopes offered as buttons by getSelectorExportDataType.
	 */
	public enum EnumExportDataType
	{
		ALLDATA,
		CURSORS
	}

	/**
	 * Keyed by save mode, empty until other code fills them; clearMaps empties both together.
	 */
	private final Map<EnumSaveFileMode, String> lastSavedFilenameMap = new HashMap<EnumSaveFileMode, String>();
	private final Map<EnumSaveFileMode, String> lastSavedDirMap = new HashMap<EnumSaveFileMode, String>();

	//=========================================================================
	//	CONTROLES DE L'INTERFACE GRAPHIQUE
	//=========================================================================
	private RapportTypeControl rapportType;

	// Labels
	private JLabel lblExportedData;
	private JLabel lblHeaderStyle;
	private JLabel lblReport;
	private ACVLabel lblOneDrive;

	// Selecteurs
	private CVBoolSelector<Boolean> oneDriveActiveSelector;

	// Panels à ajouter à l'interface graphique
	// Panel regroupant le nom de fichier et les paramètres d'export
	private CVMatrixPanel componentsPanel;
	// Panel de duplication OneDrive
	private CVMatrixPanel oneDriveExportPanel;
	private CVMatrixPanel exportDataPanel;
	private CVMatrixPanel exportReportPanel;


	//=========================================================================
	//	INITIALISATION DE L'INTERFACE GRAPHIQUE
	//=========================================================================
	public CVMatrixPanel getComponentsPanel()
	{
		// Built once; later calls return the same panel with its four rows already filled.
		if (componentsPanel == null)
		{
			componentsPanel = new CVResizablePanel(ACVPanel.EnumPanelState.BORDER_UP);
			int[] cols = new int[]{0};
			int[] rows = new int[]{0, 0, 0, 0};
			componentsPanel.setOpaque(true);
			componentsPanel.setDefaultInsets(getPopupInsets());
			componentsPanel.setBackground(getCentralBackground());
			// One column and four rows, one row per sub-panel added below.
			componentsPanel.setLayout(cols, rows);
			// addComponent takes column then row, so the sub-panels stack top to bottom as
			// filename, export data, report, OneDrive.
			componentsPanel.addComponent(getFilenamePanel(), 0, 0);
			componentsPanel.addComponent(getExportDataPanel(), 0, 1);
			componentsPanel.addComponent(getExportReportPanel(), 0, 2);
			componentsPanel.addComponent(getOneDrivePanel(), 0, 3);
		}

		return componentsPanel;
	}

	private void initComponents()
	{
		// Places the whole options stack at the bottom of the inherited central panel.
		getCentralPanel().add(getComponentsPanel(), BorderLayout.SOUTH);

		// Left-aligned flow with 18 px horizontal and 20 px vertical gaps for the New and Delete
		// buttons inherited from the parent.
		getBottomLeftButtonBand().setLayout(new FlowLayout(FlowLayout.LEFT, 18, 20));
		getBottomLeftButtonBand().add(getBtnNew());
		getBottomLeftButtonBand().add(getBtnDelete());
	}

	public CVMatrixPanel getOneDrivePanel()
	{
		if(oneDriveExportPanel == null)
		{
			// setVisible is overridden to toggle only the label and selector; the panel's own
			// visibility flag is left as it is because super is not called.
			oneDriveExportPanel = new CVMatrixPanel()
			{
				@Override
				public void setVisible(boolean visible)
				{
					getLblOneDrive().setVisible(visible);
					getOneDriveActiveSelector().setVisible(visible);
				}
			};

			oneDriveExportPanel.setDefaultInsets(getPopupInsets());
			oneDriveExportPanel.getRow(0).addLeft(getLblOneDrive());
			oneDriveExportPanel.getRow(0).addRight(getOneDriveActiveSelector());
			oneDriveExportPanel.setBackground(getCentralBackground());
		}

		return oneDriveExportPanel;
	}

	private ACVLabel getLblOneDrive()
	{
		if(lblOneDrive == null)
		{
			lblOneDrive = createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_DUPLICATE));
		}

		return lblOneDrive;
	}

	public CVBoolSelector<Boolean> getOneDriveActiveSelector()
	{
		if (oneDriveActiveSelector == null)
		{
			// Passes the label so the selector is built against it; getLblOneDrive creates the
			// label first if needed.
			oneDriveActiveSelector = createCentralLeftSelector(getLblOneDrive(), false, true);
			// Duplication starts switched on the first time the selector is built.
			oneDriveActiveSelector.setSelectedItem(true);
		}

		return oneDriveActiveSelector;
	}

	/**
	 * Building the selector if needed, then exposing its button group so a presenter can read or
	 * bind the choice.
	 */
	public ICVButtonGroup<Boolean> getOneDriveActiveSelectorGroup()
	{
		return getOneDriveActiveSelector().getGroupButtons();
	}

	public CVMatrixPanel getExportDataPanel()
	{
		if (exportDataPanel == null)
		{
			// Same setVisible pattern as the OneDrive panel, here hiding or showing both rows,
			// data scope and CSV header style, at once.
			exportDataPanel = new CVMatrixPanel()
			{
				@Override
				public void setVisible(boolean visible)
				{
					getLblExportedData().setVisible(visible);
					getSelectorExportDataType().setVisible(visible);

					getLblHeaderStyle().setVisible(visible);
					getSelectorCsvExport().setVisible(visible);
				}
			};

			exportDataPanel.setDefaultInsets(getPopupInsets());
			exportDataPanel.getRow(0).addLeft(getLblExportedData());
			exportDataPanel.getRow(0).addRight(getSelectorExportDataType());
			exportDataPanel.getRow(1).addLeft(getLblHeaderStyle());
			exportDataPanel.getRow(1).addRight(getSelectorCsvExport());
			exportDataPanel.setBackground(getCentralBackground());
		}

		return exportDataPanel;
	}

	public CVMatrixPanel getExportReportPanel()
	{
		if (exportReportPanel == null)
		{
			// Unlike the other two option panels, this one keeps CVMatrixPanel's own setVisible
			// and sets no background colour.
			exportReportPanel = new CVMatrixPanel();
			exportReportPanel.setDefaultInsets(getPopupInsets());
			exportReportPanel.getRow(0).addLeft(getLblReport());
			exportReportPanel.getRow(0).addRight(getSelectorReportExport());
		}

		return exportReportPanel;
	}

	//=========================================================================
	//	GET STRUCTURE INTERFACE
	//=========================================================================
	private JLabel getLblExportedData()
	{
		if (lblExportedData == null)
		{
			lblExportedData = createLabelParameter(createLS(LocalizedResources.General.PopUp.SaveAs.LBL_EXPORT_DATA));
		}
		return lblExportedData;
	}

	private JLabel getLblHeaderStyle()
	{
		if (lblHeaderStyle == null)
		{
			lblHeaderStyle = createLabelParameter(createLS(LocalizedResources.General.PopUp.SaveAs.LBL_HEADER_STYLE));
		}
		return lblHeaderStyle;
	}

	private JLabel getLblReport()
	{
		if (lblReport == null)
		{
			lblReport = createLabelParameter(createLS(LocalizedResources.Specific.Analysis.Rapport.PopUpSave.LBL_REPORT));
		}
		return lblReport;
	}

	public CVSelectorGroup<EnumRapportSelectExport> getSelectorReportExport()
	{
		if (btnReportSelectExport == null)
		{
			btnReportSelectExport = createSelectorGroup(EnumRapportSelectExport.class, IGui.EAlignment.RIGHT, false);
			btnReportSelectExport.setButtonWidth(SELECTOR_WIDTH);
			// Two choices, PDF and Excel, each with its own localized caption.
			btnReportSelectExport.addButton(EnumRapportSelectExport.PDF,
											createLS(LocalizedResources.Specific.Analysis.Rapport.PopUpSave.LBL_SELECT_PDF));
			btnReportSelectExport.addButton(EnumRapportSelectExport.EXCEL,
											createLS(LocalizedResources.Specific.Analysis.Rapport.PopUpSave.LBL_SELECT_EXCEL));
		}
		return btnReportSelectExport;
	}

	public ICVButtonGroup<EnumRapportSelectExport> getSelectorReportExportGrp()
	{
		return getSelectorReportExport().getGroupButtons();
	}

	public CVSelectorGroup<EnumExportDataType> getSelectorExportDataType()
	{
		if (btnExportData == null)
		{
			// Built like the report selector: right-aligned, fixed button width, one button per
			// enum value.
			btnExportData = createSelectorGroup(EnumExportDataType.class, IGui.EAlignment.RIGHT, false);
			btnExportData.setButtonWidth(SELECTOR_WIDTH);
			btnExportData.addButton(EnumExportDataType.ALLDATA, createLS(LocalizedResources.General.PopUp.SaveAs.LBL_EXPORT_DATA_TYPE_ALL));
			btnExportData.addButton(EnumExportDataType.CURSORS, createLS(LocalizedResources.General.PopUp.SaveAs.LBL_EXPORT_DATA_TYPE_CURSORS));
		}
		return btnExportData;
	}

	public ICVButtonGroup<EnumExportDataType> getSelectorExportDataTypeGrp()
	{
		return getSelectorExportDataType().getGroupButtons();
	}

	public CVSelectorGroup<EnumCsvSelectExport> getSelectorCsvExport()
	{
		if (btnCsvSelectExport == null)
		{
			// Offers the CAP and OMNI header styles as two buttons.
			btnCsvSelectExport = createSelectorGroup(EnumCsvSelectExport.class, IGui.EAlignment.RIGHT, false);
			btnCsvSelectExport.setButtonWidth(SELECTOR_WIDTH);
			btnCsvSelectExport.addButton(EnumCsvSelectExport.CAP, createLS(LocalizedResources.General.PopUp.SaveAs.LBL_EXPORT_CSV_CAP));
			btnCsvSelectExport.addButton(EnumCsvSelectExport.OMNI, createLS(LocalizedResources.General.PopUp.SaveAs.LBL_EXPORT_CSV_OMNI));
		}
		return btnCsvSelectExport;
	}

	public ICVButtonGroup<EnumCsvSelectExport> getSelectorCsvExportGrp()
	{
		return getSelectorCsvExport().getGroupButtons();
	}

	public RapportTypeControl getRapportType()
	{
		// Created once from the global context on first request.
		if (rapportType == null)
		{
			rapportType = new RapportTypeControl(getGlobalContext());
		}
		return rapportType;
	}

	public CVMessagePopup getOverwritePopup()
	{
		if (overwritePopup == null)
		{
			// Built once and reused for every overwrite prompt.
			overwritePopup = new CVMessagePopup(
				createLS(LocalizedResources.Specific.Configuration.LBL_OVERWRITE_TITLE), 200);
		}
		return overwritePopup;
	}

	private final int widthFtf = 400;

	public CVMatrixPanel getFilenamePanel()
	{
		if (filenamePanel == null)
		{
			filenamePanel = new CVMatrixPanel();
			// Column widths are 80 and widthFtf (400); both components sit in row 1, leaving row 0
			// empty.
			int[] cols = new int[]{80, widthFtf};
			int[] rows = new int[]{0, 0};
			filenamePanel.setOpaque(true);
			filenamePanel.setBackground(getCentralBackground());
			filenamePanel.setLayout(cols, rows);
			filenamePanel.setDefaultInsets(getPopupInsets());
			filenamePanel.addComponent(createLabelParameter(lsFilename), 0, 1);
			filenamePanel.addComponent(getFtfName(), 1, 1);
		}
		return filenamePanel;
	}

	public JFormattedTextField getFtfName()
	{
		if (ftfName == null)
		{
			ftfName = createTextField(200, 40);
		}
		return ftfName;
	}

	//===========================================================================
	//	GESTION DU MODE DE SAUVEGARDE
	//===========================================================================
	public EnumSaveFileMode getSaveFileMode()
	{
		// The mode is read from the presenter's node rather than from the saveFileMode field, so
		// the presenter must be an ASaveFileFolderPopupPr or the cast throws ClassCastException.
		return (EnumSaveFileMode) ((ASaveFileFolderPopupPr) getPresenter()).getSaveFileModeNode().getValue();
	}

	/**
	 * Swaps the inherited list's renderer for OneDriveCellRenderer, fed by the browse cell
	 * controller taken from the presenter, which must therefore be an ABrowsePopupPr.
	 */
	@Override
	public void setCellRenderer()
	{
		// cell rendering personnalisé pour afficher le nom des fichiers et dossier OneDrive avec une couleur et un texte ajuste
		OneDriveCellRenderer browseCellRenderer = new OneDriveCellRenderer(((ABrowsePopupPr) getPresenter()).getBrowseCellController());
		list.setCellRenderer(browseCellRenderer);
	}

	/**
	 * Title first, then the presenter: passing RAPPORT, for example, sets the title from LBL_PDF
	 * and then stores RAPPORT in the node that getSaveFileMode reads.
	 */
	public void setSaveFileMode(EnumSaveFileMode saveFileMode)
	{
		// Mise a jour du titre du popup en fonction du mode de sauvegarde
		setPopupTitle(createLS(saveFileMode.getBundleKey()));

		// Mise a jour du mode de sauvegarde dans le presenter
		((ASaveFileFolderPopupPr) getPresenter()).updateSaveFileMode(saveFileMode);
	}

	//=========================================================================
	//	INFOS WIZARD
	//=========================================================================
	public INode<File> getWizardRefFileNode()
	{
		if (refFileNode == null)
		{
			// Starts empty; the same node instance is returned on every later call.
			refFileNode = NodeFactory.getInstance().createExternalNode(null);
		}

		return refFileNode;
	}

	public INode<String> getWizardRefNameNode()
	{
		if (refNameNode == null)
		{
			refNameNode = NodeFactory.getInstance().createExternalNode(null);
		}

		return refNameNode;
	}

	/**
	 * Returns the live map rather than a copy, so callers update the popup's own state directly.
	 */
	public Map<EnumSaveFileMode, String> getLastSavedDirMap()
	{
		return lastSavedDirMap;
	}

	public Map<EnumSaveFileMode, String> getLastSavedFilenameMap()
	{
		return lastSavedFilenameMap;
	}

	/**
	 * Empties both per-mode maps; later lookups then find no entry for any mode.
	 */
	public void clearMaps()
	{
		getLastSavedDirMap().clear();
		getLastSavedFilenameMap().clear();
	}
}
