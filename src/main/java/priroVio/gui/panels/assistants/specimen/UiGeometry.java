/*
 * Builds the specimen geometry editor as three stacked parts: a header grid with a name field,
 * library and save buttons and a shape combo; a card panel holding one parameter editor per
 * GeometryType; and a DXF import row. The constructor lays out all three, so every lazily created
 * child exists once construction finishes, and later getter calls return those same instances. The
 * combo, the card panel and the static getGeometryName all work from GeometryType keys, so each
 * shape handled here is named by the same key in the card panel and in getGeometryName.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.textFields.CVStringTextField;

import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode.GeometryType;
import fr.pelnenia.impact.gui.prepverif.piece.UiNozzle;
import fr.pelnenia.impact.gui.prepverif.piece.UiPieceTeeWeld;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiGeometry extends CVPanel {

    private ACVComboBox<GeometryType> cbbSpecimenType;
    private JLabel lblGeometry;
    private JLabel lblName;
    private CVStringTextField ftfName;
    private CVMatrixPanel mainPanel;
    private CVCardPanel<GeometrieNode.GeometryType> parameterPanel;

    private UiPipe uiPipe;
    private UiSpecimenPlate uiSpecimenPlate;
    private UiNozzle uiNozzle;
    private UiPieceTeeWeld uiPieceTeeWeld;
    private priroVio.gui.panels.assistants.specimen.UiCao2D5 uiCao2D5;
    private JButton btnImportDXF;
    private JLabel lblImportDXF;
    private JButton btnDeleteDXF;
    private CVMatrixPanel pnlDXF;
    private JButton btnSaveSpecimen;
    private JButton btnChooseSpecimens;

    public UiGeometry() {
        initComponents();
    }

    public ACVComboBox<GeometryType> getCbbSpecimenType() {
        if(cbbSpecimenType == null) {
            cbbSpecimenType = createEnumCombobox(GeometryType.class, getCbbWidth());
        }
        return cbbSpecimenType;
    }

    public JLabel getLblGeometry() {
        if(lblGeometry == null) {
            lblGeometry = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.SHAPE));
        }
        return lblGeometry;
    }

    public JLabel getLblName() {
        if (lblName == null) {
            lblName = createLabelParameterBold(createLS(LocalizedResources.Specific.Configuration.Display.Interior.LBL_NAME));
        }
        return lblName;
    }

    public CVStringTextField getFtfName() {
        if (ftfName == null) {
            ftfName = (CVStringTextField) factory.createCentralTextField();
        }
        return ftfName;
    }

    /**
     * Each editor is added under the GeometryType it edits, so showing a card by a combo value
     * picks the matching editor. The editors come from their getters, so the instances in the
     * cards are the ones getUiPipe and the other getters hand out later.
     */
    public CVCardPanel<GeometryType> getPanelParametre() {
        if (parameterPanel == null) {
            parameterPanel = new CVCardPanel<>();
            parameterPanel.add(getUiSpecimenPlate(), GeometryType.PLAQUE_PLANE);
            parameterPanel.add(getUiPipe(), GeometryType.CYLINDRE_EXTERNE);
            parameterPanel.add(getUiNozzle(), GeometryType.NOZZLE);
            parameterPanel.add(getUiPieceTeeWeld(), GeometryType.PIECE_TEE_WELD);

            parameterPanel.add(getUiCao2D5(), GeometryType.CAO_2D5);
        }
        return parameterPanel;
    }


    /**
     * Only the card panel is handed to the base class as a lazy component; the header and DXF
     * parts are built directly in initComponents.
     */
    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        return new ILazyPanel[]{
            getPanelParametre()
        };
    }

    public UiPipe getUiPipe() {
        if(uiPipe == null) {
            uiPipe = new UiPipe();
        }
        return uiPipe;
    }

    public UiCao2D5 getUiCao2D5() {
        if(uiCao2D5 == null) {
            uiCao2D5 = new UiCao2D5();
        }
        return uiCao2D5;
    }

    public UiSpecimenPlate getUiSpecimenPlate() {
        if (uiSpecimenPlate == null) {
            uiSpecimenPlate = new UiSpecimenPlate();
        }
        return uiSpecimenPlate;
    }

    public UiNozzle getUiNozzle() {
        if(uiNozzle == null) {
            uiNozzle = new UiNozzle();
         }
        return uiNozzle;
    }

    public UiPieceTeeWeld getUiPieceTeeWeld() {
        if(uiPieceTeeWeld == null) {
            uiPieceTeeWeld = new UiPieceTeeWeld();
        }
        return uiPieceTeeWeld;
    }

    /**
     * Called once from the constructor, and that call is what creates the header, the card panel
     * and the DXF panel through their getters before they are placed top to bottom in rows 0, 1
     * and 2.
     */
    private void initComponents() {
        setTopView(true);
        setLayout(1, 3);
        setOpaque(true);

        mainPanel = getUiFactory().getPanelFactory().createMatrixPanel();
        mainPanel.setBackground(getCentralBackground());
        int btnW = getCentralPanelButtonWidth();
        int pw = getPaddingWidth();
        // Seven columns: label, two button-wide columns, a unit column, two more button-wide
        // columns and a last column that takes what is left. The widths add up to getFixedWidth()
        // minus one padding; with fixed width 500, leftLblW 100, btnW 40, unitLblW 30 and pw 5 the
        // last column is 500-100-160-30-30 = 180 and the total is 100+4*45+35+180 = 495.
        int[] columnWidths = new int[] {leftLblW, btnW + pw, btnW + pw, unitLblW + pw, btnW + pw, btnW + pw, getFixedWidth() - leftLblW - 4 * btnW - unitLblW - 6 * pw};
        int[] rowHeights = toArrays(10, 0);
        // Sized from columnWidths.length so the weight count always matches the column count.
        double[] columnWeights = toArrays(columnWidths.length, 0.0);
        double[] rowWeights = toArrays(10, 0.0);
        mainPanel.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        mainPanel.setTopView(true);
        mainPanel.setBorder(new EmptyBorder(getCentralInsets()));
        mainPanel.setDefaultInsets(getCentralInsets());

        // Row 1 holds the name: label in column 0, the text field starting at column 1 and
        // covering the three columns before the choose and save buttons at columns 4 and 5.
        mainPanel.addComponent(getLblName(), 0, 1);
        mainPanel.addComponent(getFtfName(), 1, 1, 3, 1, 10, 1);
        mainPanel.addComponent(getBtnChooseSpecimens(), 4, 1);
        mainPanel.addComponent(getBtnSaveSpecimen(), 5, 1);

        // The shape combo starts at column 1 and spans five columns, reaching column 5 and leaving
        // the last column free.
        mainPanel.addComponent(getLblGeometry(), 0, 2);
        mainPanel.addComponent(getCbbSpecimenType(), 1, 2, 5, 1, 10, 1);

        mainPanel.addHSeparator(0, 3, columnWidths.length);

        setEmptyInsets();

        addComponent(mainPanel, 0, 0);
        addComponent(getPanelParametre(), 0, 1);
        addComponent(getPnlDXF(), 0, 2);
    }

    /**
     * Built on first call: a separator across four columns in row 0, then the import label and the
     * import and delete buttons side by side in row 1. The last column width is the fixed width
     * minus the label column, both buttons and three paddings; with fixed 500, leftLblW 100,
     * button 40 and padding 5 it is 500-100-80-15 = 305.
     */
    public CVMatrixPanel getPnlDXF() {
        if(pnlDXF == null) {
            int btnWidth = getCentralPanelButtonWidth();
            int btnHeight = getCentralPanelButtonHeight();
            int[] colWidth = new int[] { leftLblW, btnWidth, btnWidth, getFixedWidth() - leftLblW - 2 * btnWidth - 3 * getPaddingWidth() };
            int[] rowHeight = new int[] { 0, btnHeight };
            double[] colWeight = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
            double[] rowWeight = new double[] { 0.0, Double.MIN_VALUE };
            pnlDXF = new CVMatrixPanel(colWidth, rowHeight, colWeight, rowWeight);
            pnlDXF.setDefaultInsets(getCentralInsets());
            pnlDXF.addHSeparator(0, 0, 4);
            pnlDXF.addComponent(getLblImportDXF(), 0, 1);
            pnlDXF.addComponent(getBtnImportDXF(), 1, 1);
            pnlDXF.addComponent(getBtnDeleteDXF(), 2, 1);
        }
        return pnlDXF;
    }

    public JButton getBtnImportDXF() {
        if (btnImportDXF == null) {
            btnImportDXF = createCentralIconButton(IconResources.CentralPanel.Button.Import);
        }
        return btnImportDXF;
    }

    public JButton getBtnDeleteDXF() {
        if (btnDeleteDXF == null) {
            btnDeleteDXF = createCentralIconButton(IconResources.CentralPanel.Button.Delete);
        }
        return btnDeleteDXF;
    }

    public JLabel getLblImportDXF() {
        if (lblImportDXF == null) {
            lblImportDXF = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.LBL_IMPORT_DXF));
        }
        return lblImportDXF;
    }

    /**
     * Tests the geometry's runtime class against each supported model type in turn and returns the
     * localized text of the matching GeometryType. A geometry of any other class, or a null
     * geometry, falls through every instanceof test and throws UnsupportedOperationException; a
     * null piece fails earlier on getGeometrie().
     */
    public static String getGeometryName(PieceParametrique piece) {
        ILocalizedString geometryName;
        Geometrie geometrie = piece.getGeometrie();

        if (geometrie instanceof Parallelepipede) {
            geometryName = createLS(GeometryType.PLAQUE_PLANE);
        } else if (geometrie instanceof CylindreExterne) {
            geometryName = createLS(GeometryType.CYLINDRE_EXTERNE);
        } else if ((Object) geometrie instanceof Nozzle) {
            geometryName = createLS(GeometryType.NOZZLE);
        } else if ((Object) geometrie instanceof PieceTeeWeld) {
            geometryName = createLS(GeometryType.PIECE_TEE_WELD);
        } else if (geometrie instanceof Cao2D5) {
            geometryName = createLS(GeometryType.CAO_2D5);
        } else {
            throw new UnsupportedOperationException();
        }
        return geometryName.getValue();
    }

    /**
     * The library, save, import and delete buttons only get their icons in this class; no action
     * is attached here, so behavior has to be wired by callers through these getters.
     */
    public JButton getBtnChooseSpecimens() {
        if(btnChooseSpecimens == null) {
            btnChooseSpecimens = createCentralIconButton(IconResources.CentralPanel.Button.LibraryFolder);
        }
        return btnChooseSpecimens;
    }

    public JButton getBtnSaveSpecimen() {
        if (btnSaveSpecimen == null) {
            btnSaveSpecimen = createCentralIconButton(IconResources.CentralPanel.Button.Save);
        }
        return btnSaveSpecimen;
    }
}
