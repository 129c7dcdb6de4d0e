/*
 * Builds a fixed-size summary column for the current scanner or specimen. initComponents stacks a
 * bold title, an image area, a scrollable editor pane and a bottom row of action buttons, in that
 * order. Every sub-panel is created by its getter on first call and cached in a field, so later
 * calls return the same instance. updateSize recomputes every size from the frame content pane and
 * ribbon heights and pins them. setSummaryEnabled switches the interactive parts on or off
 * together.
 */
package fr.pelnenia.impact.swing.panel;

import priroVio.gui.editorPane.CVEditorPane;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVImageSettablePanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;
import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.application.GekkoUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * Panneau résumé utilisé dans les différents modes de la vue PriroVio pour un aperçu du scanner/spécimen courant
 */
public class CVResumePanel extends CVPanel
{

	/**
	 * Horizontal gap used in the width formula: four gaps are removed from the content width
	 * before it is split into three equal columns.
	 */
	private final int padding = 24;

	/**
	 * Height of the title strip; updateSize gives the title panel exactly this height, and the
	 * height formulas subtract it twice.
	 */
	private final int headerHeight = 48;

	/**
	 * Height of the action row; updateSize pins the action container to it, and it is removed from
	 * the space shared by the image and the editor.
	 */
	private final int bottomHeight = 64;

	protected ACVPanel highPanel;

	protected ACVPanel titlePanel;

	protected ACVPanel imageContainer;

	protected ACVPanel imgPanel;

	protected CVMatrixPanel actionPanel;

	// Bloquer le bouton permettant de charge la configuration
	private final boolean loadActive;

	private ACVLabel lblTitre1;

	private CVImageSettablePanel imagePanel;

	private CVEditorPane editorPane;

	private CVSliderLayeredPane<CVEditorPane> sliderPane;

	private ACVIconButton btnModifier;

	private ACVIconButton btnLoad;

	/**
	 * Optional component for the left of the action row; that row is built only once, during
	 * construction, so a value assigned afterwards is never added to it.
	 */
	protected JComponent secondButton;

	private final boolean summaryEnabled = true;

	public CVResumePanel(ILocalizedString localizedString, boolean loadActive)
	{
		super();
		// The title label is created before initComponents so that getLblTitre1 returns it rather
		// than building its placeholder.
		lblTitre1 = createLabelParameterBold(localizedString);
		// Must be set before initComponents, because building the action row reads it to decide
		// whether the load button is added.
		this.loadActive = loadActive;
		initComponents();
	}

	public CVResumePanel(final IResourcePropertyKey lblSpecimen, boolean loadActive)
	{
		this(createLS(lblSpecimen), loadActive);
	}

	private void initComponents()
	{
		setEmptyInsets();
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		{
			// Rows are filled top to bottom: title, separator, image, editor slider, separator,
			// actions; the post-increment inside each addHSeparator call gives every separator its
			// own row index.
			int row = 0;
			getRow(row).addLeft(getTitlePanel());
			row++;
			addHSeparator(0, row++, 1);
			getRow(row).addCenter(getImageContainer());
			row++;
			getRow(row).addCenter(getSliderPanel());
			row++;
			addHSeparator(0, row++, 1);
			getRow(row).addCenter(getActionContainer());
		}
	}

	private ACVPanel getTitlePanel()
	{
		if (titlePanel == null)
		{
			titlePanel = getUiFactory().getPanelFactory().createResizablePanel(ACVPanel.EnumPanelState.BORDERLESS);
			titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			// This local padding comes from the ribbon resources and shadows the 24-pixel field;
			// it is applied only on the top and left.
			final int padding = (int) RibbonResourceManager.getSingleton()
			        .getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.Padding);
			titlePanel.setBorder(new EmptyBorder(padding, padding, 0, 0));

			titlePanel.add(getLblTitre1());
		}

		return titlePanel;
	}

	/**
	 * Container des boutons d'action (chargement, modification)
	 */
	private CVMatrixPanel getActionContainer()
	{
		if (actionPanel == null)
		{
			actionPanel = getUiFactory().getPanelFactory().createResizablePanel(ACVPanel.EnumPanelState.BORDERLESS);
			actionPanel.setOpaque(true);
			actionPanel.setBackground(getCentralBackground());
			actionPanel.setBorder(BorderFactory.createEmptyBorder());
			final int padding = getCentralPaddingHeight();
			actionPanel.setDefaultInsets(new Insets(padding, padding, padding, padding));
			if (getSecondButton() != null)
			{
				// A CVBoolSelector carries its own label, which is added to the left of the
				// selector in the same row.
				if (getSecondButton() instanceof CVBoolSelector)
				{
					actionPanel.getRow(0, false, true, false).addLeft(((CVBoolSelector) getSecondButton()).getLbl());
				}
				actionPanel.getRow(0, false, true, false).addLeft(getSecondButton());
			}
			// Without loadActive the load button is never created here, and only the modify button
			// sits on the right.
			if (loadActive)
				actionPanel.getRow(0, false, true, false).addRight(getBtnLoad());
			actionPanel.getRow(0, false, true, false).addRight(getBtnModifier());
		}
		return actionPanel;
	}

	public CVSliderLayeredPane<CVEditorPane> getSliderPanel()
	{
		if (sliderPane == null)
		{
			sliderPane = new CVSliderLayeredPane<CVEditorPane>();
			// Gives the frame's numeric popup priority in the scroll pane, so the application
			// frame must already exist when this pane is first built.
			sliderPane.getScrollPane().setPriorityComponent(GekkoUtil.getFrame().getNumericPopup());
			sliderPane.getScrollPane().setViewportBorder(null);
			sliderPane.setView(getEditorPane());
		}
		return sliderPane;
	}

	public CVEditorPane getEditorPane()
	{
		if (editorPane == null)
		{
			editorPane = getUiFactory().getPanelFactory().createEditorPane();
			editorPane.setMargin(new Insets(0, 0, 0, 0));
			int w, h;

			// On va mettre à jour les tailles
			int frameWidth = getFrameImpact().getContentPane().getWidth();
			int frameHeight = getFrameImpact().getContentPane().getHeight();
			// Width is a third of the content width after four padding gaps, e.g. 1920 px gives
			// (1920 - 96) / 3 = 608.
			w = (int) ((frameWidth - 4 * padding) / 3.0);
			int firstRibbonHeight = getFirstRibbonHeight();
			int secondRibbonHeight = getSecondRibbonHeight2();
			int fourthRibbonHeight = getFourthRibbonHeight();
			// The ribbon heights and the title height are removed, then the title and bottom
			// heights again; with 1080 px and ribbons totalling 200, h = 1080 - 247 = 833, then
			// 833 - 112 = 721.
			h = frameHeight - (firstRibbonHeight + secondRibbonHeight + fourthRibbonHeight - 1 + headerHeight);
			// Et on soustrait la hauteur du titre et barre des boutons accessoires
			h = h - headerHeight - bottomHeight;

			// The editor gets half of what remains (721 / 2 = 360), and equal minimum, preferred
			// and maximum sizes stop layouts from stretching it.
			Dimension preferredSize = new Dimension(w, h / 2);
			editorPane.setMinimumSize(preferredSize);
			editorPane.setPreferredSize(preferredSize);
			editorPane.setMaximumSize(preferredSize);

		}
		return editorPane;
	}

	/**
	 * Conteneur de l'image du spécimen
	 */
	private ACVPanel getImageContainer()
	{
		if (imageContainer == null)
		{
			imageContainer = getUiFactory().getPanelFactory().createResizablePanel(ACVPanel.EnumPanelState.BORDERLESS);
			imageContainer.setBorder(BorderFactory.createEmptyBorder());
			imageContainer.setEmptyInsets();

			imageContainer.add(getImagePanel());
		}
		return imageContainer;
	}

	public CVImageSettablePanel getImagePanel()
	{
		if (imagePanel == null)
		{
			imagePanel = new CVImageSettablePanel();
			imagePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		}
		return imagePanel;
	}

	public ACVLabel getLblTitre1()
	{
		if (lblTitre1 == null)
		{
			// The constructor already assigns the label, so this placeholder and its 10-pixel left
			// border are used only if the label was left null.
			lblTitre1 = createLabelParameterBold(new LocalizedStringConstant("Title 1"));
			lblTitre1.setBorder(new EmptyBorder(0, 10, 0, 0));
		}
		return lblTitre1;
	}

	public ACVIconButton getBtnModifier()
	{
		if (btnModifier == null)
		{
			btnModifier = createMediumIconButton(IconResources.CentralPanel.Button.Edit);
		}
		return btnModifier;
	}

	public ACVIconButton getBtnLoad()
	{
		if (btnLoad == null)
		{
			btnLoad = createMediumIconButton(IconResources.CentralPanel.Button.LibraryFolder);
		}
		return btnLoad;
	}

	public JComponent getSecondButton()
	{
		return secondButton;
	}

	public boolean isSummaryEnabled()
	{
		return summaryEnabled;
	}

	public void setSummaryEnabled(boolean summaryEnabled)
	{
		// The load button is touched only when loadActive is set, so a button that is never shown
		// is not created by its getter.
		getLblTitre1().setEnabled(summaryEnabled);
		getBtnModifier().setEnabled(summaryEnabled);
		if (loadActive)
			getBtnLoad().setEnabled(summaryEnabled);
		if (getSecondButton() != null)
			getSecondButton().setEnabled(summaryEnabled);
		getImagePanel().setEnabled(summaryEnabled);
	}

	/**
	 * Reads the content pane size at the moment of the call, so the numbers are current only if it
	 * runs after the frame has been laid out.
	 */
	public void updateSize()
	{
		int w, h;

		// On va mettre à jour les tailles
		int frameWidth = getFrameImpact().getContentPane().getWidth();
		int frameHeight = getFrameImpact().getContentPane().getHeight();
		w = (int) ((frameWidth - 4 * padding) / 3.0);
		int firstRibbonHeight = getFirstRibbonHeight();
		int secondRibbonHeight = getSecondRibbonHeight2();
		int fourthRibbonHeight = getFourthRibbonHeight();
		h = frameHeight - (firstRibbonHeight + secondRibbonHeight + fourthRibbonHeight - 1 + headerHeight);
		// Et on soustrait la hauteur du titre et barre des boutons accessoires
		int h1 = h - headerHeight - bottomHeight;
		// The whole panel gets the full h (833 in the example), which is split as header 48 +
		// image 360 + editor 360 + bottom 64 = 832.
		setPreferredSize(new Dimension(w, h));
		setMinimumSize(new Dimension(w, h));
		setMaximumSize(new Dimension(w, h));

		Dimension titleDim = new Dimension(w, headerHeight);
		getTitlePanel().setPreferredSize(titleDim);
		getTitlePanel().setMaximumSize(titleDim);

		// The image container and the slider get the same half-height size as the editor pane
		// built in getEditorPane, so the two halves stay equal.
		Dimension preferredSize = new Dimension(w, h1 / 2);
		getImagePanel().setPreferredSize(preferredSize);

		getImageContainer().setPreferredSize(preferredSize);
		getImageContainer().setMaximumSize(preferredSize);
		getImageContainer().setMinimumSize(preferredSize);

		getSliderPanel().setPreferredSize(preferredSize);
		getSliderPanel().setMaximumSize(preferredSize);
		getSliderPanel().setMinimumSize(preferredSize);

		getActionContainer().setPreferredSize(new Dimension(w, bottomHeight));
		getActionContainer().setMaximumSize(new Dimension(w, bottomHeight));
		getActionContainer().setMinimumSize(new Dimension(w, bottomHeight));

	}

}
