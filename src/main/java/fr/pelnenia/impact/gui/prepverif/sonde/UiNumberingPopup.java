/*
 * Builds a popup that previews how probe channels are numbered. Two card panels keyed by
 * EnumNumberingMode pair a reference image with a numbering drawing framed by arrows, for the
 * matrix, dual-linear and dual-matrix layouts. Two label and combo rows sit below them, and three
 * toggle buttons sit in the bottom-left band. Each child component is created by its getter on
 * first call and cached in a field, so the layout methods can call getters in any order and always
 * get the same instance. Nothing in this class picks a card or reads the button and combo states;
 * the public getters expose them.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVComboBoxListCellRenderer;
import priroVio.gui.comboBox.ComboBox;
import priroVio.gui.comboBox.ComboBoxResourceManager;
import priroVio.gui.comboBox.IComboBoxResourceManager;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.tabs.CVCardPanel;

import fr.pelnenia.impact.gui.prepverif.sonde.component.NumberingPreview;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UiNumberingPopup extends ACVPopup {

    private static final int SPACING = 10;
    /**
     * Preferred sizes in pixels of the arrow images: horizontal arrows are 80 wide by 16 high, and
     * vertical arrows are 16 wide by 65 high.
     */
    private static final int HORIZONTAL_ARROW_WIDTH = 80;
    private static final int HORIZONTAL_ARROW_HEIGHT = 16;
    private static final int VERTICAL_ARROW_WIDTH = 16;
    private static final int VERTICAL_ARROW_HEIGHT = 65;


    /**
     * Card keys shared by both card panels; each value selects one image panel and one numbering
     * panel.
     */
    public enum EnumNumberingMode {
        MATRIX,
        DUAL_LINEAR,
        DUAL_MATRIX;
    }

    /**
     * La carte avec l'image.
     */
    private CVCardPanel<EnumNumberingMode> imageCardPanel;

    /**
     * Reference image for each mode, built once by its getter.
     */
    private JPanel matrixImagePanel;
    private JPanel dualLinearImagePanel;
    private JPanel dualMatrixImagePanel;

    /**
     * La carte avec le dessin de la numérotation.
     */
    private CVCardPanel<EnumNumberingMode> numberingCardPanel;

    /**
     * Numbering drawing for each mode, built once by its getter and shown in the numbering card
     * panel.
     */
    private JPanel matrixNumberingPanel;
    private JPanel dualLinearNumberingPanel;
    private JPanel dualMatrixNumberingPanel;

    /**
     * The Matrix label and preview pairs are placed in the dual-matrix panel, and the Linear pairs
     * in the dual-linear panel; the labels repeat the same text as separate instances because a
     * Swing component can have only one parent.
     */
    private JLabel transmissionNumberingMatrixLabel;
    private NumberingPreview transmissionNumberingMatrixPreview;

    private JLabel receptionNumberingMatrixLabel;
    private NumberingPreview receptionNumberingMatrixPreview;

    private JLabel transmissionNumberingLinearLabel;
    private NumberingPreview transmissionNumberingLinearPreview;

    private JLabel receptionNumberingLinearLabel;
    private NumberingPreview receptionNumberingLinearPreview;

    /**
     * Single preview shown by the plain matrix panel.
     */
    private NumberingPreview centerNumberingPreview;

    /**
     * Toggle buttons whose selected state is flipped by buttonListener on each click.
     */
    private ACVIconButton xMirrorButton;
    private ACVIconButton yMirrorButton;
    private ACVIconButton rotationButton;

	/**
	 * Holds Boolean choices: false is shown as the identical text and true as the symmetric text.
	 */
	private JLabel lblDicing;
	private ACVComboBox<Boolean> cbbDicingTRL;

    /**
     * Offers only INDEPENDANT and CONTINUOUS, set in getCbbNumberingMode.
     */
    private JLabel lblNumberingMode;
    private ACVComboBox<EnumNumberingDual> cbbNumberingMode;

    //
    // CONSTRUCTORS
    //

    public UiNumberingPopup() {
        super(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_TITLE), 700);
        initComponents();
    }

    //
    // METHODS
    //

    private void initComponents() {
        initCentralPanel();
        initButtons();
    }

    private void initCentralPanel() {
        // Columns are a 10 margin, two 250 content columns and a 10 margin; rows are a 10 margin,
        // two 220 rows for the card panels, two rows set to 0 for the label and combo pairs, and a
        // 10 margin.
        final int[] columnWidths = {10, 250, 250, 10};
        final int[] rowHeights = {10, 220, 220, 0, 0, 10};
        getCentralPanel().setLayout(columnWidths, rowHeights);
        // Both card panels start at column 1 and span the two content columns; the trailing 1
        // equals GridBagConstraints.BOTH, so they fill their 500 by 220 cell.
        getCentralPanel().addComponent(getImageCardPanel(), 1, 1, 2, 1, GridBagConstraints.SOUTHEAST, 1);
        getCentralPanel().addComponent(getNumberingCardPanel(), 1, 2, 2, 1, GridBagConstraints.WEST, 1);
        // Labels go in column 1 and stretch horizontally; combos go in column 2 with fill NONE so
        // they keep their 213 by 40 preferred size.
        getCentralPanel().addComponent(getLblDicing(), 1, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        getCentralPanel().addComponent(getCbbDicingTRL(), 2, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        getCentralPanel().addComponent(getLblNumberingMode(), 1, 4, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
        getCentralPanel().addComponent(getCbbNumberingMode(), 2, 4, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
	}


	/**
	 * Name string paired with the setVisibleNumberMode and isVisibleNumberMode accessors.
	 */
	public static String PN_VISIBLENUMBERMODE= "VisibleNumberMode";
	// affiche ou cache le choix du mode de numérotation
	public void setVisibleNumberMode( boolean visible ) {
		// Label and combo are shown or hidden together, so the row never shows only one of them.
		getLblNumberingMode().setVisible( visible );
		getCbbNumberingMode().setVisible( visible );
	}	
	public boolean isVisibleNumberMode( ) {
		// Reads only the combo; it matches the label as long as visibility is changed through
		// setVisibleNumberMode.
		return getCbbNumberingMode().isVisible();
	}

	/**
	 * Name string paired with the setVisibleDicing and isVisibleDicing accessors.
	 */
	public static String PN_VISIBLEDICING= "VisibleDicing";
	public void setVisibleDicing( boolean visible ) {
		// Hides or shows the dicing label and combo as one row.
		getLblDicing().setVisible( visible );
		getCbbDicingTRL().setVisible( visible );
	}	
	public boolean isVisibleDicing( ) {
		// Reads only the combo, which stays in step with the label when changed through
		// setVisibleDicing.
		return getCbbDicingTRL().isVisible();
	}
    private void initButtons() {
        // Left-aligned flow with 12-pixel gaps; the buttons appear in call order: X mirror, Y
        // mirror, rotation.
        getBottomLeftButtonBand().setLayout(new FlowLayout(FlowLayout.LEFT, 12, 12));
        getBottomLeftButtonBand().add(getXMirrorButton());
        getBottomLeftButtonBand().add(getYMirrorButton());
        getBottomLeftButtonBand().add(getRotationButton());
    }

    /**
     * Cards are added in the same mode order as in getNumberingCardPanel, so one key selects
     * matching cards in both panels.
     */
    public CVCardPanel<EnumNumberingMode> getImageCardPanel() {
        if (imageCardPanel == null) {
            imageCardPanel = new CVCardPanel<EnumNumberingMode>();
            imageCardPanel.add(getMatrixImagePanel(), EnumNumberingMode.MATRIX);
            imageCardPanel.add(getDualLinearImagePanel(), EnumNumberingMode.DUAL_LINEAR);
            imageCardPanel.add(getDualMatrixImagePanel(), EnumNumberingMode.DUAL_MATRIX);
        }
        return imageCardPanel;
    }

    public JPanel getMatrixImagePanel() {
        if (matrixImagePanel == null) {
            matrixImagePanel = createImagePanel(ResourceService.getImageFor("numbering.png"));
        }
        return matrixImagePanel;
    }

    public JPanel getDualLinearImagePanel() {
        if (dualLinearImagePanel == null) {
            dualLinearImagePanel = createImagePanel(ResourceService.getImageFor("dual_linear_numbering.png"));
        }
        return dualLinearImagePanel;
    }

    public JPanel getDualMatrixImagePanel() {
        if (dualMatrixImagePanel == null) {
            dualMatrixImagePanel = createImagePanel(ResourceService.getImageFor("dual_matrix_numbering.png"));
        }
        return dualMatrixImagePanel;
    }

    /**
     * Calling the getters here creates both card panels if needed before handing them to the base
     * class.
     */
    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        return new ILazyPanel[]{getNumberingCardPanel(), getImageCardPanel()};
    }

    /**
     * Returns a new panel on each call because every numbering frame needs its own arrow instance.
     * The image is pinned WEST inside a BorderLayout wrapper, so it keeps its 80-pixel width
     * instead of stretching across the frame.
     */
    private JPanel buildLtoRXArrow() {
        JPanel lrXArrow = createNonOpaquePanel();
        lrXArrow.setLayout(new BorderLayout());
        JPanel imgPanel = createImagePanel(ResourceService.getImageFor("LtoR_X_Arrow.png"));
        // Transparent and borderless, so only the arrow image shows over the surrounding
        // background.
        imgPanel.setOpaque(false);
        imgPanel.setBorder(null);
        imgPanel.setPreferredSize(new Dimension(HORIZONTAL_ARROW_WIDTH, HORIZONTAL_ARROW_HEIGHT));
        lrXArrow.add(imgPanel, BorderLayout.WEST);

        return lrXArrow;
    }

    /**
     * Builds a new vertical arrow on each call; pinning it NORTH keeps its 65-pixel height at the
     * top of the frame's left side.
     */
    private JPanel buildTtoBYArrow() {
        JPanel tbYArrow = createNonOpaquePanel();
        tbYArrow.setLayout(new BorderLayout());
        JPanel imgPanel = createImagePanel(ResourceService.getImageFor("TtoB_Y_Arrow.png"));
        imgPanel.setOpaque(false);
        imgPanel.setBorder(null);
        imgPanel.setPreferredSize(new Dimension(VERTICAL_ARROW_WIDTH, VERTICAL_ARROW_HEIGHT));
        tbYArrow.add(imgPanel, BorderLayout.NORTH);

        return tbYArrow;
    }

    /**
     * Same construction as buildLtoRXArrow with the Y-axis image, used under the dual-matrix
     * drawing.
     */
    private JPanel buildLtoRYArrow() {
        JPanel lrYArrow = createNonOpaquePanel();
        lrYArrow.setLayout(new BorderLayout());
        JPanel imgPanel = createImagePanel(ResourceService.getImageFor("LtoR_Y_Arrow.png"));
        imgPanel.setOpaque(false);
        imgPanel.setBorder(null);
        imgPanel.setPreferredSize(new Dimension(HORIZONTAL_ARROW_WIDTH, HORIZONTAL_ARROW_HEIGHT));
        lrYArrow.add(imgPanel, BorderLayout.WEST);

        return lrYArrow;
    }

    /**
     * Pinned SOUTH, so this 65-pixel arrow sits at the bottom of the left side, next to the Y
     * arrow placed below the drawing.
     */
    private JPanel buildBtoTXArrow() {
        JPanel btXArrow = createNonOpaquePanel();
        btXArrow.setLayout(new BorderLayout());
        JPanel imgPanel = createImagePanel(ResourceService.getImageFor("BtoT_X_Arrow.png"));
        imgPanel.setOpaque(false);
        imgPanel.setBorder(null);
        imgPanel.setPreferredSize(new Dimension(VERTICAL_ARROW_WIDTH, VERTICAL_ARROW_HEIGHT));
        btXArrow.add(imgPanel, BorderLayout.SOUTH);

        return btXArrow;
    }

    /**
     * The three flags follow a pattern across the previews. The first is true for the linear and
     * center previews and false for the matrix ones; the second is true only for transmission, and
     * the third only for reception.
     */
    public NumberingPreview getTransmissionNumberingMatrixPreview() {
        if (transmissionNumberingMatrixPreview == null) {
            transmissionNumberingMatrixPreview = new NumberingPreview(false, true, false);
        }
        return transmissionNumberingMatrixPreview;
    }

    public NumberingPreview getReceptionNumberingMatrixPreview() {
        if (receptionNumberingMatrixPreview == null) {
            receptionNumberingMatrixPreview = new NumberingPreview(false, false, true);
        }
        return receptionNumberingMatrixPreview;
    }

    public NumberingPreview getTransmissionNumberingLinearPreview() {
        if (transmissionNumberingLinearPreview == null) {
            transmissionNumberingLinearPreview = new NumberingPreview(true, true, false);
        }
        return transmissionNumberingLinearPreview;
    }

    public NumberingPreview getReceptionNumberingLinearPreview() {
        if (receptionNumberingLinearPreview == null) {
            receptionNumberingLinearPreview = new NumberingPreview(true, false, true);
        }
        return receptionNumberingLinearPreview;
    }

    public NumberingPreview getCenterNumberingPreview() {
        if (centerNumberingPreview == null) {
            centerNumberingPreview = new NumberingPreview(true, false, false);
        }
        return centerNumberingPreview;
    }

    /**
     * Shared by the three toggle buttons. It flips the selected state of whichever button fired;
     * the cast holds because this listener is added only to ACVIconButton instances.
     */
    private final ActionListener buttonListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            ACVIconButton button = (ACVIconButton)e.getSource();
            button.setSelected(!button.isSelected());
        }
    };

    public ACVIconButton getXMirrorButton() {
        if (xMirrorButton == null) {
            // The first icon is the off state and the second the on state, which the button
            // toggles through setSelected.
            xMirrorButton = createLargeIconButton(IconResources.Equipment.Numbering.NumberingXMirrorOff, IconResources.Equipment.Numbering.NumberingXMirrorOn);
            xMirrorButton.addActionListener(buttonListener);
        }
        return xMirrorButton;
    }

    public ACVIconButton getYMirrorButton() {
        if (yMirrorButton == null) {
            yMirrorButton = createLargeIconButton(IconResources.Equipment.Numbering.NumberingYMirrorOff, IconResources.Equipment.Numbering.NumberingYMirrorOn);
            yMirrorButton.addActionListener(buttonListener);
        }
        return yMirrorButton;
    }

    public ACVIconButton getRotationButton() {
        if (rotationButton == null) {
            rotationButton = createLargeIconButton(IconResources.Equipment.Numbering.NumberingRotationOff, IconResources.Equipment.Numbering.NumberingRotationOn);
            rotationButton.addActionListener(buttonListener);
        }
        return rotationButton;
    }

    /**
     * Wraps the center preview in a 1x1 grid and frames it with the X arrow above and the Y arrow
     * on the left, with 5-pixel gaps.
     */
    private JPanel getMatrixNumberingPanel() {
        if (matrixNumberingPanel == null) {
            matrixNumberingPanel = createNonOpaquePanel();
            matrixNumberingPanel.setLayout(new BorderLayout(5, 5));

            JPanel numberingPanel = createNonOpaquePanel();
            numberingPanel.setLayout(new GridLayout(1, 1, 0, 0));

            JPanel centerNumberingPanel = createNonOpaquePanel();
            centerNumberingPanel.setLayout(new BorderLayout(0, 0));
            centerNumberingPanel.add(getCenterNumberingPreview(), BorderLayout.CENTER);
            numberingPanel.add(centerNumberingPanel);

            matrixNumberingPanel.add(buildLtoRXArrow(), BorderLayout.NORTH);
            matrixNumberingPanel.add(buildTtoBYArrow(), BorderLayout.WEST);
            matrixNumberingPanel.add(numberingPanel, BorderLayout.CENTER);
        }
        return matrixNumberingPanel;
    }

    /**
     * Stacks two frames in a 2x1 grid with a 20-pixel gap: reception on top, transmission below.
     * Each frame has its label above a preview bordered by its own X and Y arrows.
     */
    public JPanel getDualLinearNumberingPanel() {
        if (dualLinearNumberingPanel == null) {
            dualLinearNumberingPanel = new CVMatrixPanel();
            dualLinearNumberingPanel.setBackground(getCentralBackground());
            dualLinearNumberingPanel.setLayout(new GridLayout(2, 1, 0, 20));

            JPanel receptionNumberingPanel = new CVMatrixPanel();
            receptionNumberingPanel.setBackground(getCentralBackground());
            receptionNumberingPanel.setLayout(new BorderLayout(0, 5));
            receptionNumberingPanel.add(getReceptionNumberingLinearLabel(), BorderLayout.NORTH);

            final JPanel receptionPreviewPanel = new CVMatrixPanel();
            receptionPreviewPanel.setBackground(getCentralBackground());
            receptionPreviewPanel.setLayout(new BorderLayout());
            receptionPreviewPanel.add(buildLtoRXArrow(), BorderLayout.NORTH);
            receptionPreviewPanel.add(buildTtoBYArrow(), BorderLayout.WEST);
            receptionPreviewPanel.add(getReceptionNumberingLinearPreview(), BorderLayout.CENTER);
            receptionNumberingPanel.add(receptionPreviewPanel, BorderLayout.CENTER);

            dualLinearNumberingPanel.add(receptionNumberingPanel);

            JPanel transmissionNumberingPanel = new CVMatrixPanel();
            transmissionNumberingPanel.setBackground(getCentralBackground());
            transmissionNumberingPanel.setLayout(new BorderLayout(0, 5));
            transmissionNumberingPanel.add(getTransmissionNumberingLinearLabel(), BorderLayout.NORTH);

            final JPanel transmissionPreviewPanel = new CVMatrixPanel();
            transmissionPreviewPanel.setBackground(getCentralBackground());
            transmissionPreviewPanel.setLayout(new BorderLayout());
            transmissionPreviewPanel.add(buildLtoRXArrow(), BorderLayout.NORTH);
            transmissionPreviewPanel.add(buildTtoBYArrow(), BorderLayout.WEST);
            transmissionPreviewPanel.add(getTransmissionNumberingLinearPreview(), BorderLayout.CENTER);
            transmissionNumberingPanel.add(transmissionPreviewPanel, BorderLayout.CENTER);

            dualLinearNumberingPanel.add(transmissionNumberingPanel);
        }
        return dualLinearNumberingPanel;
    }

    /**
     * Places the reception and transmission previews side by side in a 1x2 grid with a 20-pixel
     * gap, each under its label. A single pair of arrows frames both: the bottom-to-top X arrow on
     * the left and the Y arrow along the bottom.
     */
    private JPanel getDualMatrixNumberingPanel() {
        if (dualMatrixNumberingPanel == null) {
            dualMatrixNumberingPanel = new CVMatrixPanel();
            dualMatrixNumberingPanel.setBackground(getCentralBackground());
            dualMatrixNumberingPanel.setLayout(new BorderLayout(0, 0));

            JPanel numberingPanel = new CVMatrixPanel();
            numberingPanel.setBackground(getCentralBackground());
            numberingPanel.setLayout(new GridLayout(1, 2, 20, 0));

            JPanel receptionNumberingPanel = new CVMatrixPanel();
            receptionNumberingPanel.setBackground(getCentralBackground());
            receptionNumberingPanel.setLayout(new BorderLayout(0, 20));
            receptionNumberingPanel.add(getReceptionNumberingMatrixLabel(), BorderLayout.NORTH);
            receptionNumberingPanel.add(getReceptionNumberingMatrixPreview(), BorderLayout.CENTER);
            numberingPanel.add(receptionNumberingPanel);

            JPanel transmissionNumberingPanel = new CVMatrixPanel();
            transmissionNumberingPanel.setBackground(getCentralBackground());
            transmissionNumberingPanel.setLayout(new BorderLayout(0, 20));
            transmissionNumberingPanel.add(getTransmissionNumberingMatrixLabel(), BorderLayout.NORTH);
            transmissionNumberingPanel.add(getTransmissionNumberingMatrixPreview(), BorderLayout.CENTER);
            numberingPanel.add(transmissionNumberingPanel);

            dualMatrixNumberingPanel.add(buildBtoTXArrow(), BorderLayout.WEST);
            dualMatrixNumberingPanel.add(buildLtoRYArrow(), BorderLayout.SOUTH);
            dualMatrixNumberingPanel.add(numberingPanel, BorderLayout.CENTER);
        }
        return dualMatrixNumberingPanel;
    }

    private JLabel getTransmissionNumberingMatrixLabel() {
        if (transmissionNumberingMatrixLabel == null) {
            // Same text as the Linear transmission label, but a separate instance so each can sit
            // in its own panel.
            transmissionNumberingMatrixLabel = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_FIRST_EMISSION_CHANNEL));
        }

        return transmissionNumberingMatrixLabel;
    }

    private JLabel getReceptionNumberingMatrixLabel() {
        if (receptionNumberingMatrixLabel == null) {
            // Same text as the Linear reception label, held separately for the dual-matrix panel.
            receptionNumberingMatrixLabel = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_FIRST_RECEPTION_CHANNEL));
        }

        return receptionNumberingMatrixLabel;
    }

    private JLabel getTransmissionNumberingLinearLabel() {
        if (transmissionNumberingLinearLabel == null) {
            transmissionNumberingLinearLabel = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_FIRST_EMISSION_CHANNEL));
        }

        return transmissionNumberingLinearLabel;
    }

    private JLabel getReceptionNumberingLinearLabel() {
        if (receptionNumberingLinearLabel == null) {
            receptionNumberingLinearLabel = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_FIRST_RECEPTION_CHANNEL));
        }

        return receptionNumberingLinearLabel;
    }

    /**
     * Same key order as getImageCardPanel, so the image and the drawing for a mode stay paired.
     */
    public CVCardPanel<EnumNumberingMode> getNumberingCardPanel() {
        if (numberingCardPanel == null) {
            numberingCardPanel = new CVCardPanel<EnumNumberingMode>();
            numberingCardPanel.add(getMatrixNumberingPanel(), EnumNumberingMode.MATRIX);
            numberingCardPanel.add(getDualLinearNumberingPanel(), EnumNumberingMode.DUAL_LINEAR);
            numberingCardPanel.add(getDualMatrixNumberingPanel(), EnumNumberingMode.DUAL_MATRIX);
        }
        return numberingCardPanel;
    }

    
    @Override
    protected int getCbbWidth() {
		// Width in pixels shared by both combos, used both at creation and for their preferred
		// size.
		return 213;
	}

	// cbb dicing trl
	public ACVComboBox<Boolean> getCbbDicingTRL() {
		// The font size comes from the shared combo resource manager's small-button property and
		// must be an Integer for the cast to succeed.
		if (cbbDicingTRL == null) {
			// Small button font size
			int fontSize = (Integer) ComboBoxResourceManager.getSingleton()
					.getPropertyValue(IComboBoxResourceManager.ComboBoxProperty.Button.Small.FontSize);

			cbbDicingTRL = new ComboBox<Boolean>(new CVComboBoxListCellRenderer<Boolean>() {
				@Override
				public ILocalizedString getTextFor(Boolean value) {
					ILocalizedString localizedString;
					// Values must be non-null, because !value unboxes the Boolean; the list model
					// holds only false and true.
					if (!value) {
						localizedString = createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_IDENTICAL);
					} else {
						localizedString = createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_SYMMETRIC);
					}
					return localizedString;
				}
			}, getCbbWidth(), 40, fontSize, true, ACVComboBox.ArrowDirection.UP);
			cbbDicingTRL.setPreferredSize(new Dimension(getCbbWidth(), 40));
			// Order false then true, so the identical option is listed first.
			cbbDicingTRL.setListModel(new CVCbbListModel<Boolean>(new Boolean[] { false, true }));
		}

		return cbbDicingTRL;
	}

    // lbl dicing trl
	public JLabel getLblDicing() {
		if (lblDicing == null) {
			lblDicing = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_TRL));
		}
		return lblDicing;
	}


    // cbb mode de numérotation
	public ACVComboBox<EnumNumberingDual> getCbbNumberingMode() {
		if (cbbNumberingMode == null) {
			// The list model set below limits the choices to INDEPENDANT then CONTINUOUS, in that
			// order.
			cbbNumberingMode = createEnumCombobox(EnumNumberingDual.class, getCbbWidth());
			cbbNumberingMode.setPreferredSize(new Dimension(getCbbWidth(), 40));
			cbbNumberingMode.setListModel(new CVCbbListModel<EnumNumberingDual>(new EnumNumberingDual[] { EnumNumberingDual.INDEPENDANT, EnumNumberingDual.CONTINUOUS }));
		}

		return cbbNumberingMode;
	}

    // lbl mode de numérotation
	public JLabel getLblNumberingMode() {
		if (lblNumberingMode == null) {
			// Plain label style, unlike the bold labels above the previews.
			lblNumberingMode = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_MODE));
		}
		return lblNumberingMode;
	}

}
