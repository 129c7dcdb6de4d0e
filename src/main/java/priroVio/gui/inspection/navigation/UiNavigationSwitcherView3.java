/*
 * Shows a fixed number of indicator displays, COUNT_WINDOWS, in one grid row beside a mode-switch
 * button. initComponents creates each display once through getIndicator, which asks the subclass
 * factory createIndicatorDisplay and caches the result by index. updateSize splits the
 * content-pane width left of the button evenly among the displays. Nothing in this class calls
 * updateSize, so sizes change only when it is invoked after initComponents.
 */
package priroVio.gui.inspection.navigation;

import priroVio.gui.indicator.IIndicatorResourceManager;
import priroVio.gui.inspection.CVNavigationRibbon;

import fr.pelnenia.impact.GeneralInfo;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public abstract class UiNavigationSwitcherView3 extends CVNavigationRibbon {

    private JPanel                        panel;
    private Map<Integer, UiIndicatorDisplay> panels;

    /**
     * Read once, when the class loads. It sets both how many displays are created and the divisor
     * used in updateSize.
     */
    private static final int				COUNT_WINDOWS = (int)getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.Switcher3.NbIndicator);

    @Override
    protected void initComponents() {
        this.panels = new HashMap<>();

        panel = getUiFactory().getPanelFactory().createNonOpaquePanel();
        panel.setBorder(new EmptyBorder(0, 0, 0, 0));
        panel.setLayout(new GridLayout(1,0,0,0));

        for(int i=0;i<COUNT_WINDOWS;i++){
            addGui(i, panel);
        }

        final int[] cols = new int[]{GeneralInfo.WIDTH-getRibbonHeight(),getRibbonHeight()};
        final int[] rows = new int[]{0};
        final double[] cws = new double[]{1,1};
        final double[] rws = new double[]{1};

        setBorder(null);
        setLayout(cols, rows, cws, rws);

        addComponent(panel, 0, 0);
        getBtnSwitchMode().setVisible(true);
        setDefaultInsets(new Insets(2 * getPadding(),2 * getPadding(),2 * getPadding(),2 * getPadding()));

        addComponent(getBtnSwitchMode(), 1, 0);

    }

    private void addGui(int index , JPanel panel) {
        panel.add(getIndicator(index));
        panels.put(index, getIndicator(index));
    }


    public UiIndicatorDisplay getIndicator(int i) {
    	UiIndicatorDisplay uiIndicatorDisplay = panels.get(i);

        // A display is created only on the first request for an index, so repeated calls, such as
        // the two in addGui, share one instance.
        if(uiIndicatorDisplay == null){
            uiIndicatorDisplay = createIndicatorDisplay(i);
            panels.put(i, uiIndicatorDisplay);
        }
        return uiIndicatorDisplay;
    }

    protected abstract UiIndicatorDisplay createIndicatorDisplay(int i);

    public void updateSize() {

        int width = (getFrameImpact().getContentPane().getWidth() - getRibbonHeight());
        // Rounded up: 920 pixels over three displays gives 307 each, so three times the share is
        // at least the available width.
        int idw = (int) Math.ceil( (double) width  /COUNT_WINDOWS);

        for(int i=0;i<panel.getComponents().length;i++){
            panel.getComponents()[i].setMinimumSize(new Dimension(idw, getRibbonHeight()));
            panel.getComponents()[i].setMaximumSize(new Dimension(idw, getRibbonHeight()));
            panel.getComponents()[i].setPreferredSize(new Dimension(idw, getRibbonHeight()));
            panel.getComponents()[i].setBounds(new Rectangle(idw, getRibbonHeight()));
        }

    }
}
