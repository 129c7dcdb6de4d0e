/*
 * Shows a ribbon of indicator displays in one grid row, with a mode-switch button in a second
 * column, and changes how many displays are shown as the frame is resized. initComponents builds
 * one display per available indicator through getIndicator, which creates each one through the
 * subclass factory and caches it by index. On each resize, the listener refills the row with the
 * first getNbIndicatorVisible cached displays, and then updateSize gives each display an equal
 * share of the width. initComponents must run before updateSize, because updateSize uses the row
 * panel that initComponents creates.
 */
package priroVio.gui.inspection.navigation;

import priroVio.gui.indicator.IIndicatorResourceManager;
import priroVio.gui.inspection.CVNavigationRibbon;

import fr.pelnenia.impact.GeneralInfo;
import fr.pelnenia.impact.core.DefaultContext;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Navigation ribbon showing indicator panels, the number of visible panels depending on the frame width.
 */
public abstract class UiNavigationSwitcherView2 extends CVNavigationRibbon {

    /**
     * Indicator displays by index, filled lazily by getIndicator; the resize handler re-adds
     * panels from here, skipping an index below the visible count that was never created.
     */
    private Map<Integer, UiIndicatorDisplay> panels;
    /**
     * Frame width above which all available indicators are shown.
     */
    public static final int RESOLUTION_WIDTH = (int) getIndicatorResourceManager()
            .getPropertyValue(IIndicatorResourceManager.IndicatorProperty.ResolutionWidth);
    private JPanel panel;
    /**
     * Display count used when the frame is not wider than RESOLUTION_WIDTH. It is read once, when
     * the class loads, from the same property that View3 uses as its fixed count.
     */
    private static final int COUNT_SUPP = (int) getIndicatorResourceManager()
            .getPropertyValue(IIndicatorResourceManager.IndicatorProperty.Switcher3.NbIndicator);

    @Override
    protected void initComponents() {

        this.panels = new HashMap<>();

        this.panel = getUiFactory().getPanelFactory().createNonOpaquePanel();
        this.panel.setBorder(new EmptyBorder(0, 0, 0, 0));
        // One row and zero columns let GridLayout add a column for each display, so the row splits
        // evenly among however many displays are added.
        this.panel.setLayout(new GridLayout(1, 0, 0, 0));

        for (int i = 0; i < DefaultContext.getGlobalContext().getCountIndicatorAvailableNode()
            .getValue().intValue(); i++) {
            addGui(i, this.panel);
        }

        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                UiNavigationSwitcherView2.this.panel.removeAll();
                for (int i = 0; i < getNbIndicatorVisible(); i++) {
                    UiIndicatorDisplay display = UiNavigationSwitcherView2.this.panels.get(i);
                    if (display != null) {
                        UiNavigationSwitcherView2.this.panel.add(display);
                    }
                }
                UiNavigationSwitcherView2.this.panel.revalidate();
                UiNavigationSwitcherView2.this.panel.repaint();
                updateSize();

            }
        });

        // Column 0 takes the design width minus one ribbon height and holds the display row;
        // column 1 is one ribbon height wide and holds the switch button.
        final int[] cols = new int[] { GeneralInfo.WIDTH - getRibbonHeight(), getRibbonHeight() };
        final int[] rows = new int[] { 1 };
        final double[] cws = new double[] { 1, 1 };
        final double[] rws = new double[] { 1 };

        setBorder(null);
        setLayout(cols, rows, cws, rws);
        addComponent(this.panel, 0, 0);

        getBtnSwitchMode().setVisible(true);
        setDefaultInsets(new Insets(2 * getPadding(), 2 * getPadding(), 2 * getPadding(), 2 * getPadding()));
        addComponent(getBtnSwitchMode(), 1, 0);

    }

    private int getNbIndicatorVisible() {
        // The test is strictly greater than, so a frame exactly RESOLUTION_WIDTH wide still gets
        // COUNT_SUPP displays.
        boolean visible = getFrameImpact().getFrameSize().getWidth() > RESOLUTION_WIDTH;

        if (visible) {
            return DefaultContext.getGlobalContext().getCountIndicatorAvailableNode().getValue()
                .intValue();
        }

        return COUNT_SUPP;

    }

    public void updateSize() {
        int width = (getFrameImpact().getContentPane().getWidth() - getRibbonHeight());
        // Rounding up keeps the displays covering the width: a 1000-pixel content pane with an
        // 80-pixel ribbon leaves 920, and three visible displays get ceil(306.67) = 307 each.
        int idw = (int) Math.ceil((double) width / getNbIndicatorVisible());

        for (int i = 0; i < this.panel.getComponents().length; i++) {
            this.panel.getComponents()[i].setMinimumSize(new Dimension(idw, getRibbonHeight()));
            this.panel.getComponents()[i].setMaximumSize(new Dimension(idw, getRibbonHeight()));
            this.panel.getComponents()[i].setPreferredSize(new Dimension(idw, getRibbonHeight()));
            // The two-argument Rectangle has x and y at zero, so only the width and height set
            // here take effect; the grid layout sets positions on its next pass.
            this.panel.getComponents()[i].setBounds(new Rectangle(idw, getRibbonHeight()));
        }

    }

    private void addGui(int index, JPanel panel) {
        panel.add(getIndicator(index));
        this.panels.put(Integer.valueOf(index), getIndicator(index));
    }

    public UiIndicatorDisplay getIndicator(int i) {
        UiIndicatorDisplay uiIndicatorDisplay = this.panels.get(Integer.valueOf(i));

        if (uiIndicatorDisplay == null) {
            uiIndicatorDisplay = createIndicatorDisplay(i);
            this.panels.put(Integer.valueOf(i), uiIndicatorDisplay);
        }
        return uiIndicatorDisplay;
    }

    protected abstract UiIndicatorDisplay createIndicatorDisplay(int i);

}
