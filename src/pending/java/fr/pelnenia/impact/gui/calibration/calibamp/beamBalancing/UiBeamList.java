/*
 * Builds a bordered panel with a scrollable list of BeamRenderer entries on top and a gradient
 * ribbon below holding delete, add and edit icon buttons. The constructor lays everything out at
 * once, pulling each part through lazy getters that create it on first call and then keep it.
 * Because of this, the public getters return the components already placed, where callers can
 * attach listeners or fill the list. getBeamPane builds the list, and the list builds the
 * renderer, which receives this panel.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.jlist.ImpactSliderList;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class UiBeamList extends JPanel {
    private JShapedButton btnDeleteBeam;
    private JShapedButton btnAddBeam;
    private JShapedButton btnEditBeam;
    private ImpactSliderList<BeamRenderer> list;
    private UiBeamListRenderer renderer;
    private JSliderLayeredPane<JList<BeamRenderer>> beamPane;
    /**
     * Package-private and read directly in initComponents. It is non-null there only because
     * getPanel() has already run by the time it is used.
     */
    JPanel panel;

    public UiBeamList() {
        initComponents();
    }

    public JButton getBtnDelete() {
        if (this.btnDeleteBeam == null) {
            this.btnDeleteBeam = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
            // Each button is created at a fixed height of 48, set in the same way in all three
            // button getters.
            this.btnDeleteBeam.setHauteur(48);
        }
        return this.btnDeleteBeam;
    }

    public JButton getBtnAddBeam() {
        if (this.btnAddBeam == null) {
            this.btnAddBeam = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("plusButton.png");
            this.btnAddBeam.setHauteur(48);
        }
        return this.btnAddBeam;
    }

    public final JButton getBtnEditBeam() {
        if (this.btnEditBeam == null) {
            this.btnEditBeam = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("edit.png");
            this.btnEditBeam.setHauteur(48);
        }
        return this.btnEditBeam;
    }

    public UiBeamListRenderer getRenderer() {
        if (this.renderer == null) {
            // The renderer receives this panel, so it can reach the list's components while it
            // paints cells.
            this.renderer = new UiBeamListRenderer(this);
        }
        return this.renderer;
    }

    public ImpactSliderList<BeamRenderer> getList() {
        if (this.list == null) {
            this.list = UiFactory.createImpactSliderList();
            // The renderer is attached once at creation, so every cell of the list is drawn by the
            // same UiBeamListRenderer.
            this.list.setCellRenderer(getRenderer());
            this.list.setOpaque(false);
        }
        return this.list;
    }

    public JSliderLayeredPane<JList<BeamRenderer>> getBeamPane() {
        if (this.beamPane == null) {
            // Wraps the list in the slider pane; calling getBeamPane therefore creates the list
            // and its renderer as well.
            beamPane = UiFactory.createSliderPane(getList());
            beamPane.setBorder(null);
            beamPane.setOpaque(false);
        }
        return beamPane;
    }

    public JPanel getPanel() {
        if (this.panel == null) {
            this.panel = UiPanelFactoryUtils.createImpactGradientRibbon();
        }
        return this.panel;
    }

    private void initComponents(){
        setBorder(new LineBorder(UiColorFactory.BORDER_PANEL));
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0, 0};
        gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        // Row 0 has weight 1 so the beam list takes all extra height, and row 1 keeps the ribbon
        // at its natural height.
        gridBagLayout.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.gridx = 0;
        gbc_scrollPane.gridy = 0;
        add(getBeamPane(), gbc_scrollPane);

        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.fill = GridBagConstraints.BOTH;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 1;
        // This getPanel() call creates the panel field. The direct panel.add below would throw a
        // NullPointerException if this step moved after it.
        add(getPanel(), gbc_panel);
        GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWidths = new int[]{0, 0};
        gbl_panel.rowHeights = new int[]{0, 0, 0};
        // Column 0 has weight 1, so the west button bar stretches across the ribbon's width.
        gbl_panel.columnWeights = new double[]{1.0, 0.0};
        gbl_panel.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
        getPanel().setLayout(gbl_panel);

        JPanel buttonBarPanel_West = UiPanelFactoryUtils.createImpactGradientRibbon();
        // Transparent so the outer ribbon's gradient shows through instead of a second gradient
        // drawn on top.
        buttonBarPanel_West.setOpaque(false);
        GridBagConstraints gbc_buttonBarPanel_West = new GridBagConstraints();
        gbc_buttonBarPanel_West.fill = GridBagConstraints.BOTH;
        gbc_buttonBarPanel_West.gridx = 0;
        gbc_buttonBarPanel_West.gridy = 0;
        panel.add(buttonBarPanel_West, gbc_buttonBarPanel_West);
        GridBagLayout gbl_buttonBarPanel_West = new GridBagLayout();
        gbl_buttonBarPanel_West.columnWidths = new int[]{0, 0, 0, 0};
        gbl_buttonBarPanel_West.rowHeights = new int[]{0, 0};
        // All three button columns have weight 0, so the buttons stay packed at the left. The WEST
        // anchors below keep each one left-aligned in its cell.
        gbl_buttonBarPanel_West.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_buttonBarPanel_West.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        buttonBarPanel_West.setLayout(gbl_buttonBarPanel_West);

        // Buttons run left to right as delete, add, edit, each with 5-pixel gaps on top, left and
        // bottom but none on the right.
        GridBagConstraints gbc_btnDelete = new GridBagConstraints();
        gbc_btnDelete.insets = new Insets(5,5,5,0);
        gbc_btnDelete.anchor = GridBagConstraints.WEST;
        gbc_btnDelete.gridx = 0;
        gbc_btnDelete.gridy = 0;
        buttonBarPanel_West.add(getBtnDelete(), gbc_btnDelete);

        GridBagConstraints gbc_btnAddPoint = new GridBagConstraints();
        gbc_btnAddPoint.insets = new Insets(5,5,5,0);
        gbc_btnAddPoint.anchor = GridBagConstraints.WEST;
        gbc_btnAddPoint.gridx = 1;
        gbc_btnAddPoint.gridy = 0;
        buttonBarPanel_West.add(getBtnAddBeam(), gbc_btnAddPoint);

        GridBagConstraints gbc_btnEdit = new GridBagConstraints();
        gbc_btnEdit.insets = new Insets(5,5,5,0);
        gbc_btnEdit.anchor = GridBagConstraints.WEST;
        gbc_btnEdit.gridx = 2;
        gbc_btnEdit.gridy = 0;
        buttonBarPanel_West.add(getBtnEditBeam(), gbc_btnEdit);
    }
}
