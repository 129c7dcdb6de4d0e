/*
 * Navigation ribbon variant whose right strip holds the configuration button followed by the
 * switch-mode button, which starts hidden. The base constructor calls initComponents and then
 * getRightPanel, so these overrides are the ones used while the ribbon is being built.
 */
package priroVio.gui.inspection;

import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.ribbons.IRibbonResourceManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class UiNavigationSwitcherView1 extends CVNavigationRibbon {

    @Override protected void initComponents(){
        setLayout(new BorderLayout());
        add(getLeftPanel(), BorderLayout.WEST);
        add(getRightPanel(), BorderLayout.EAST);
    }

    @Override
    public JPanel getRightPanel(){
        if (rightPanel == null) {
            int top = (Integer)getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.Top);
            rightPanel = new CVMatrixPanel();
            rightPanel.setLayout(new FlowLayout(FlowLayout.CENTER, top, top));
            rightPanel.add(getBtnConfig());
            rightPanel.add(getBtnSwitchMode());
        }
        return rightPanel;
    }
}
