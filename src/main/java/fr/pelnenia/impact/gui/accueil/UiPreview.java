/*
 * Builds the home preview column from five stacked rows: a title, a separator, a card panel that
 * switches between a preview card and a report card, another separator, and a bottom bar with the
 * action buttons and the tab selector. Every sub-component is created once by its getter, so the
 * constructor and updateSize work on the same instances. The heights come from the frame's content
 * pane and ribbon heights, and updateSize applies them again after the frame changes size.
 * setSelectedPreviewTab keeps the card panel and the selector on the same tab.
 */
package fr.pelnenia.impact.gui.accueil;

import priroVio.gui.bases.IGui.EAlignment;
import priroVio.gui.bases.IGui.ESize;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.fonts.ICVFontBundle.EnumFontStyleProperty;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.ACVPanel.EnumPanelState;
import priroVio.gui.panels.CVImageSettablePanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.CVResizablePanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.scrollPane.CVScrollPane;
import priroVio.gui.scrollPane.ScrollPaneFactory;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.tabs.CVCardPanel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.accueil.UiHome.EnumPreviewTab;
import fr.pelnenia.impact.gui.tools.ApplicationImageChooserPopup;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup.ImageChooserMode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Represente en Homme/Machine l'interface de previsualisation des fits a
 * inspecter
 */
public class UiPreview extends CVPanel {
	private CVMatrixPanel bottomButtonPanel;
	private ACVLabel titleLabel;
	private CVSelectorGroup<EnumPreviewTab> previewChoiceSelector;
	private CVMatrixPanel previewCard;
	private CVImageSettablePanel imagePanel;
	private JEditorPane previewEditorPane;

	private ACVTextButton repairApplicationButton;
	private ACVTextButton cleanUpInspectionButton;
	private ACVTextButton convertFileButton;
	private ACVIconButton resetAnalysisButton;

	private ImageChooserPopup imageChooserPopup;
	private JPanel reportCard;
	private UiHomePreviewReport uiHomePreviewReport;
	private CVCardPanel<EnumPreviewTab> cardPanel;

	/**
	 * constructeur de la previsualisation
	 */
	public UiPreview() {
		this.setOpaque(true);
		int[] columnWidths = new int[] { 0 };
		double[] columnWeights = new double[] { 0 };
		// The rows are the header, a 1-pixel separator, the central view minus one pixel, another
		// separator and the bottom bar. For example, a header of 50, a central height of 650 and a
		// bottom of 50 give the heights 50, 1, 649, 1 and 50.
		int[] rowHeights = new int[] { getHeaderHeight(), 1, getCentralViewHeight() - 1, 1, getBottomHeight() };
		double[] rowWeights = new double[] { 1, 0, 1, 0, 1 };
		this.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		this.setBorder(null);
		this.setDefaultInsets(new Insets(4, 4, 4, 4));
		this.addComponent(this.getTitleLabel(), 0, 0);
		// The title is added with 4-pixel insets, and the rows below are added after
		// setEmptyInsets.
		this.setEmptyInsets();
		this.addHSeparator(0, 1, 1);
		this.addComponent(this.getCardPanel(), 0, 2);
		this.addHSeparator(0, 3, 1);
		this.addComponent(this.getBottomButtonPanel(), 0, 4);
	}

	/**
	 * titre de la previsualisation de la fiche de simulation
	 * 
	 * @return
	 */
	protected ACVLabel getTitleLabel() {
		if (this.titleLabel == null) {
			// The label is as wide as the fixed width minus the padding on both sides.
			this.titleLabel = this.getUiFactory().getLabelFactory().createLabelMultiLine(_E.MPTY,
					EAlignment.LEFT, EnumFontStyleProperty.Regular, 13, this.getFixedWidth()-(2* this.getPaddingWidth()));
		}
		return this.titleLabel;
	}

	/**
	 * 
	 * @return le height du composant
	 */
	private int getPreviewHeight() {
		// Starts from the full content-pane height and removes the first and fourth ribbons and
		// the header. For example, 900 − 60 − 40 − 50 = 750.
		return this.getFrameImpact().getContentPane().getHeight()
				- this.getFirstRibbonHeight()
				- this.getFourthRibbonHeight()
				- this.getHeaderHeight();
	}

	/**
	 * 
	 * @return le height du header
	 */
	private int getHeaderHeight() {
		// The header is one pixel shorter than the third ribbon.
		return getThirdRibbonHeight() - 1;
	}

	/**
	 * 
	 * @return le height du bas
	 */
	private int getBottomHeight() {
		return getSecondRibbonHeight2();
	}

	/**
	 * panneau de defilement de la previsualisation des fiches de simulation
	 * 
	 * @return
	 */
	@Override
	public CVScrollPane getScrollPane() {
		if (this.scrollPane == null) {
			// Overrides the inherited lazy scroll pane so that it shows the preview editor pane.
			// Its starting size is half the central height.
			this.scrollPane = ScrollPaneFactory.getSingleton().createScrollPane(
					GekkoUtil.getFrame().getNumericPopup());
			scrollPane.setPreferredSize(new Dimension(this.getCentralViewWidth(), this.getCentralViewHeight()/2));
			scrollPane.setMinimumSize(new Dimension(this.getCentralViewWidth(), this.getCentralViewHeight()/2));
			scrollPane.setViewportView(this.getPreviewEditorPane());
		}
		return this.scrollPane;
	}

	/**
	 * editeur de la previsualisation des fiches de simulation
	 * 
	 * @return
	 */
	protected JEditorPane getPreviewEditorPane() {
		if (this.previewEditorPane == null) {
			this.previewEditorPane = this.getUiFactory().getPanelFactory().createEditorPane();
		}
		return this.previewEditorPane;
	}

	/**
	 * Bouton pour lancer l'option de reparation de l'application
	 * 
	 * @return
	 */
	protected ACVTextButton getRepairApplicationButton() {
		if (this.repairApplicationButton == null) {
			this.repairApplicationButton = this
					.createCentralButton(createLS(LocalizedResources.Specific.Home.Preview.LBL_REPAIR_APPLICATION));
		}
		return this.repairApplicationButton;
	}

	/**
	 * Bouton pour lancer l'option du pretraitement du fichier
	 * 
	 * @return
	 */
	protected ACVTextButton getCleanUpInspectionButton() {
		if (this.cleanUpInspectionButton == null) {
			this.cleanUpInspectionButton = this
					.createCentralButton(createLS(LocalizedResources.Specific.Home.Preview.LBL_CLEANUP_INSPECTION));
		}
		return this.cleanUpInspectionButton;
	}

	/**
	 * Bouton pour lancer l'option de conversion du fichier
	 * 
	 * @return
	 */
	protected ACVTextButton getConvertFileButton() {
		if (this.convertFileButton == null) {
			this.convertFileButton = this
					.createCentralButton(createLS(LocalizedResources.Specific.Home.Preview.LBL_CONVERT_FILE));
		}
		return this.convertFileButton;
	}

	/**
	 * Bouton de reset de l'analyse en cours
	 * 
	 * @return
	 */
	protected ACVIconButton getResetAnalysisButton() {
		if (this.resetAnalysisButton == null) {
			this.resetAnalysisButton = this.createMediumIconButton(IconResources.CentralPanel.Button.Reset);
		}
		return this.resetAnalysisButton;
	}

	/**
	 * panel image a afficher l'image du simulateur selectionnee
	 * 
	 * @return
	 */
	protected CVImageSettablePanel getImagePanel() {
		if (this.imagePanel == null) {
			this.imagePanel = new CVImageSettablePanel();
			this.imagePanel.setPadX(6);
			this.imagePanel.setPadY(6);
		}
		return this.imagePanel;
	}

	/**
	 * ApplicationImageChooserPopup is a popin to choose an application image.
	 * 
	 * @return
	 */
	protected ImageChooserPopup getImageChooserPopup() {
		if (this.imageChooserPopup == null) {
			this.imageChooserPopup = new ApplicationImageChooserPopup();
			this.imageChooserPopup.setMode(ImageChooserMode.APPLICATION_IMAGES);
		}
		return this.imageChooserPopup;
	}

	/**
	 * Right ribbon panel preview button
	 * 
	 * @return
	 */
	protected AbstractButton getPreviewButton() {
		return this.getPreviewChoiceSelector().getButtonForKey(EnumPreviewTab.PREVIEW);
	}

	/**
	 * Right ribbon panel previewreport button
	 * 
	 * @return
	 */
	protected AbstractButton getReportButton() {
		return this.getPreviewChoiceSelector().getButtonForKey(EnumPreviewTab.REPORT);
	}

	protected UiHomePreviewReport getUiHomePreviewReport() {
		if (this.uiHomePreviewReport == null) {
			this.uiHomePreviewReport = new UiHomePreviewReport();
		}
		return this.uiHomePreviewReport;
	}

	/**
	 * renvoie la vue centrale selectionnee
	 */
	protected EnumPreviewTab getSelectedPreviewTab() {
		return this.getCardPanel().getSelectedItem();
	}

	/**
	 * selectionner la vue preview ou rapport
	 * 
	 */
	protected void setSelectedPreviewTab(EnumPreviewTab key) {
		this.getCardPanel().setSelectedItem(key);
		// Both the card panel and the selector are updated, so the visible card and the
		// highlighted button stay in step.
		this.getPreviewChoiceSelector().setSelectedItem(key);

	}

	protected CVSelectorGroup<EnumPreviewTab> getPreviewChoiceSelector() {
		if (this.previewChoiceSelector == null) {
			// The selector gets one button per tab, PREVIEW and REPORT. Its minimum and maximum
			// sizes are fixed to 200 pixels wide at the central button height.
			this.previewChoiceSelector = this
					.createSelectorGroup(EnumPreviewTab.class, ESize.LARGE, EAlignment.RIGHT, false);
			this.previewChoiceSelector
					.addButton(
							EnumPreviewTab.PREVIEW,
							createLS(LocalizedResources.Specific.Home.Preferences.LBL_SYSTEM_OVERVIEW));
			this.previewChoiceSelector.addButton(EnumPreviewTab.REPORT,
					(createLS(LocalizedResources.Specific.Analysis.Rapport.PopUpSave.LBL_REPORT)));
			this.previewChoiceSelector.setMinimumSize(new Dimension(200, this.getCentralPanelButtonHeight()));
			this.previewChoiceSelector.setMaximumSize(new Dimension(200, this.getCentralPanelButtonHeight()));

		}
		return this.previewChoiceSelector;

	}

	public ICVButtonGroup<EnumPreviewTab> getPreviewSelectorGroup() {
		return this.getPreviewChoiceSelector().getGroupButtons();
	}

	private JPanel getReportCard() {
		if (this.reportCard == null) {
			this.reportCard = this.createNonOpaquePanel();
			this.reportCard.setLayout(new BorderLayout());
			// This is the same busy component that the report panel places in its own visualizing
			// panel. A Swing component has one parent, so adding it here moves it into this card.
			this.reportCard.add(this.getUiHomePreviewReport().getBusyComponent(), BorderLayout.CENTER);
		}
		return this.reportCard;
	}

	private CVMatrixPanel getPreviewCard() {
		if (this.previewCard == null) {
			// The preview card has one column: the image panel, a separator, then the scroll pane.
			this.previewCard = new CVMatrixPanel(1, 3);
			this.previewCard.setDefaultInsets(new Insets(12, 12, 12, 12));
			this.previewCard.setBorder(new EmptyBorder(new Insets(12, 0, 12, 0)));
			this.previewCard.addComponent(this.getImagePanel(), 0, 0);
			this.previewCard.addHSeparator(0, 1, 1);
			this.previewCard.addComponent(this.getScrollPane(), 0, 2);
		}
		return this.previewCard;
	}

	public CVMatrixPanel getBottomButtonPanel() {
		if (this.bottomButtonPanel == null) {
			this.bottomButtonPanel = new CVResizablePanel(EnumPanelState.BORDERLESS);

			this.bottomButtonPanel.setDefaultInsets(new Insets(this.getCentralPaddingHeight(),
					this.getCentralPaddingHeight(), this.getCentralPaddingHeight(), this.getCentralPaddingHeight()));
			this.bottomButtonPanel.setBackground(ColorResourceManager.getSingleton().getColor(
					ColorResources.Ribbon.CentralPanel.Background));

			// The four action buttons line up on the left of row 0, and the tab selector sits on
			// its right.
			this.bottomButtonPanel.getRow(0).addLeft(this.getRepairApplicationButton());
			this.bottomButtonPanel.getRow(0).addLeft(this.getCleanUpInspectionButton());
			this.bottomButtonPanel.getRow(0).addLeft(this.getConvertFileButton());
			this.bottomButtonPanel.getRow(0).addLeft(this.getResetAnalysisButton());
			this.bottomButtonPanel.getRow(0).addRight(this.getPreviewChoiceSelector());
		}
		return this.bottomButtonPanel;
	}

	private CVCardPanel<EnumPreviewTab> getCardPanel() {
		if (this.cardPanel == null) {
			this.cardPanel = new CVCardPanel<EnumPreviewTab>();
			this.cardPanel.setOpaque(false);
			// Cards are keyed by EnumPreviewTab, so the selected tab value picks which card is
			// shown.
			this.cardPanel.add(this.getPreviewCard(), EnumPreviewTab.PREVIEW);
			this.cardPanel.add(this.getReportCard(), EnumPreviewTab.REPORT);
			this.cardPanel.setPreferredSize(new Dimension(this.getCentralViewWidth(), this.getCentralViewHeight()));
		}
		return this.cardPanel;
	}

	/**
	 * Recupere la hauteur de la vue centrale
	 * 
	 * @return
	 */
	private int getCentralViewHeight() {
		// The header and bottom bar are subtracted from the preview height, which has already
		// removed the header once. With a preview height of 750, a header of 50 and a bottom of
		// 50, this gives 650.
		return this.getPreviewHeight() - (this.getHeaderHeight() + this.getBottomHeight());
	}

	/**
	 * Recupere la largeur de la vue centrale
	 * 
	 * @return
	 */
	private int getCentralViewWidth() {
		// The preview takes half the content pane's width. For example, a width of 1280 gives 640.
		return this.getFrameImpact().getContentPane().getWidth() / 2;
	}

	/**
	 * redefinition de la taille des panelImage et scrollPane
	 * 
	 */
	public void updateSize() {
		// Subtracting one pixel matches the central row height set in the constructor.
		int h = this.getCentralViewHeight()-1;
		int w2 = this.getCentralViewWidth();
		
		this.getCardPanel().setPreferredSize(new Dimension(w2, h));
		
		this.getBottomButtonPanel().setPreferredSize(new Dimension(w2, this.getBottomHeight()));
		this.getBottomButtonPanel().setMinimumSize(new Dimension(w2, this.getBottomHeight()));
		this.getBottomButtonPanel().setMaximumSize(new Dimension(w2, this.getBottomHeight()));
		
		// The image panel and the scroll pane each get half the central height, using integer
		// division. For example, h = 649 gives 324 each.
		Dimension preferredSize = new Dimension(w2, h/2);
		this.getImagePanel().setPreferredSize(preferredSize);
		this.getImagePanel().setMinimumSize(preferredSize);
		this.getImagePanel().setMaximumSize(preferredSize);
		this.getScrollPane().setPreferredSize(preferredSize);
		this.getScrollPane().setMinimumSize(preferredSize);
		this.getScrollPane().setMaximumSize(preferredSize);
					
	}

}
