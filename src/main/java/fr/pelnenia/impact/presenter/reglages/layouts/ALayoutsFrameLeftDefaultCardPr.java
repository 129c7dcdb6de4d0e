/*
 * Abstract presenter for the default left card of the layouts frame. `install` first installs the
 * delete-button constraint. It then binds preview visibility, the layout-type preview group, the
 * colouring of the selected preview and the layout name field, and finally calls the subclass's
 * `addLayoutActions`. `valider` walks every layout and rebuilds the scan transforms of its A-scan
 * and echo scans from the cell rectangles of the layout's table. The delete button is enabled only
 * while more than one layout exists, through a lazily built compute node.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.sliderButtons.CVPageLayaredPaneButtonGroup;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.LayoutConfigurableNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameLeftDefaultCard;
import fr.pelnenia.impact.gui.reglages.layouts.component.LayoutPreview;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.layouts.LayoutUtils;
import fr.pelnenia.impact.util.layouts.Table;
import fr.pelnenia.impact.util.layouts.TablePixel;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * classe abstraite de présentation de {@link ALayoutsFrameLeftDefaultCard}
 * 
 * @param <C>
 *            C
 */
public abstract class ALayoutsFrameLeftDefaultCardPr<C extends ALayoutsFrameLeftDefaultCard> extends ALayoutsPresenter<C> {

    /** contrainte des boutons */
    private INode<Boolean> widgetConstraint_btnDeleteLayout_enabled_node = null;

    /**
     * Constructeur
     * 
     * @param component
     *            le composant associé à la présentation
     */
    ALayoutsFrameLeftDefaultCardPr(final C component) {
        super(component);
    }

    @Override
    protected void preInitModel() {
        // Nothing to do
    }

    @Override
    public void install() {
        super.install();

        // Widget constraints are installed before the other synchros and before the subclass
        // actions.
        installWidgetConstraints();

        // Affichage layout
        addSynchro(getLayoutConfigurableNode()
                           .createUniSynchro(getComponent(), "layoutPreviewVisible",
                                             new AForwardConverterWithNullSource<LayoutConfigurable, Boolean>() {
                                                 @Override
                                                 public Boolean getValueIfSourceNull() {
                                                     // With no configurable layout the preview is hidden.
                                                     return false;
                                                 }

                                                 @Override
                                                 public Boolean convertForward(LayoutConfigurable arg0) {
                                                     // Any non-null configurable layout shows the
                                                     // preview, whatever its content.
                                                     return true;
                                                 }
                                             }));
        // Two-way synchro between the layout type and the group's selected item; the group's keys
        // are the values passed to `getButtonForKey` below.
        addSynchro(getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode()
                                              .createSynchro(getComponent().getLayoutPreviewGroup(), "selectedItem"));

        // Runs after each selection change, so only the newly selected preview keeps its cell
        // colours.
        getComponent().getLayoutPreviewGroup().addPropertyChangeListener("selectedItem", new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Null when no button matches the old key, for example on a first selection, hence
                // the check before clearing colours.
                LayoutPreview oldLayoutPreview =
                        (LayoutPreview) ((CVPageLayaredPaneButtonGroup) evt.getSource())
                                                                                        .getButtonForKey(evt
                                                                                                               .getOldValue());
                if (oldLayoutPreview != null) {
                    oldLayoutPreview.removeAllCellFillColor();
                }
                LayoutPreview newLayoutPreview =
                        (LayoutPreview) ((CVPageLayaredPaneButtonGroup) evt.getSource())
                                                                                        .getButtonForKey(evt
                                                                                                               .getNewValue());
                if (newLayoutPreview != null) {
                    // Cells 0 to 8 each get their own background colour, one per cell index.
                    newLayoutPreview.addCellFillColor(0, UiColorFactory.Specific.Layout.View.BACKGROUND_1);
                    newLayoutPreview.addCellFillColor(1, UiColorFactory.Specific.Layout.View.BACKGROUND_2);
                    newLayoutPreview.addCellFillColor(2, UiColorFactory.Specific.Layout.View.BACKGROUND_3);
                    newLayoutPreview.addCellFillColor(3, UiColorFactory.Specific.Layout.View.BACKGROUND_4);
                    newLayoutPreview.addCellFillColor(4, UiColorFactory.Specific.Layout.View.BACKGROUND_5);
                    newLayoutPreview.addCellFillColor(5, UiColorFactory.Specific.Layout.View.BACKGROUND_6);
                    newLayoutPreview.addCellFillColor(6, UiColorFactory.Specific.Layout.View.BACKGROUND_7);
                    newLayoutPreview.addCellFillColor(7, UiColorFactory.Specific.Layout.View.BACKGROUND_8);
                    newLayoutPreview.addCellFillColor(8, UiColorFactory.Specific.Layout.View.BACKGROUND_9);
                }
            }
        });

        // Two-way synchro of the current layout's name with the text field's value.
        addSynchro(getCurrentLayoutNode().getNomNode()
                                         .createSynchro(getComponent().getFtfLayoutName(), "value"));

        // Actions
        addLayoutActions();
    }

    /** Ajout des actions sur les controles associés au layout */
    protected abstract void addLayoutActions();

    /** Event de validation du layout */
    void valider() {
        // Each layout is processed with the table matching its own configurable type, not the
        // currently selected one.
        ListPropertyNode<Layout> layoutListNode = getLayoutsNode();
        for (int layoutIndex : MathUtil.count(layoutListNode.getSizeNode().getValue())) {
            LayoutNode<Layout> layoutNode = layoutListNode.getNodeAt(Layout.class, layoutIndex);
            Table layoutTable =
                    getComponent().getLayoutTableSupport(layoutNode.getLayoutConfigurableNode()
                                                              .getEnumLayoutConfigurableTypeNode().getValue());
            updateLayoutBounds(layoutNode.getLayoutConfigurableNode(), layoutTable);
        }
    }

    /**
     * Mise a jour des bounds de la transformée de scan
     * 
     * @param layoutConfigurableNode
     *            layout
     * @param table
     *            table
     */
    private static void updateLayoutBounds(LayoutConfigurableNode layoutConfigurableNode, Table table) {
        LayoutConfigurable layoutConfigurable = layoutConfigurableNode.getValue();

        // A layout without a configurable value is skipped and its scans keep their transforms.
        if (layoutConfigurable == null) {
            return;
        }

        ListPropertyNode<Scan> scanListNode = layoutConfigurableNode.getScanListNode();

        int idx = 0;
        Rectangle rect = null;

        // Converts the logical table to pixel rectangles using the acquisition panel's width,
        // height, gap and margin.
        TablePixel tb = new TablePixel(table, LayoutUtils.UI_ACQUISITION_PANEL_WIDTH, LayoutUtils.UI_ACQUISITION_PANEL_HEIGHT,
                LayoutUtils.UI_ACQUISITION_VIEW_GAP, LayoutUtils.UI_ACQUISITION_MARGIN);
        // Scan i is paired with cell i, so the scan list must hold at least as many entries as the
        // table has cells.
        for (int i : MathUtil.count(table.getCellCount())) {
            ScanNode scanNode = scanListNode.getNodeAt(Scan.class, i);
            // The previous rectangle is passed in and replaced by the rectangle of cell `idx`.
            rect = tb.getCellRect(rect, idx);

            scanNode.getBoundsNode();

            EnumScanType scanType = scanNode.getScanTypeNode().getValue();
            // Only A-scan and the three echo types get a new transform; other scan types keep
            // theirs.
            if (scanType == EnumScanType.A_SCAN || scanType == EnumScanType.ECHO_H
                || scanType == EnumScanType.ECHO_V
                || scanType == EnumScanType.ECHO_SCAN) {
                scanNode.getScanTransformNode()
                        .setValue(ImpactTools.getAScanScanTransform(scanNode.getValue(), rect));
            }

            // `idx` advances with `i`, so both always name the same cell.
            idx++;
        }
    }

    /** contraintes de la widget */
    protected void installWidgetConstraints() {
        // The button's enabled state follows the compute node one-way.
        addSynchro(getWidgetConstraint_btnDeleteLayout_enabled_node()
                           .createUniSynchro(getComponent().getBtnDeleteLayout(), "enabled"));
    }

    /**
     * @return la contraint de l'activation
     */
    private INode<Boolean> getWidgetConstraint_btnDeleteLayout_enabled_node() {
        // Built once and cached, so its dependencies are registered only once.
        if (this.widgetConstraint_btnDeleteLayout_enabled_node == null) {
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    // True only for two or more layouts; with a single layout the button is
                    // disabled, so the last layout cannot be deleted.
                    return ((ObservableListCore<?>) getLayoutsNode().getValue()).size() > 1;
                }
            };
            // Recomputes when the list size changes or when the current layout changes.
            result.addDependency(getLayoutsNode().getSizeNode());
            result.addDependency(getCurrentLayoutNode());
            widgetConstraint_btnDeleteLayout_enabled_node = result;
        }
        return this.widgetConstraint_btnDeleteLayout_enabled_node;
    }
}
