/*
 * Checks that the ribbon factory's title band and central panel, laid out in an 800x600
 * BorderLayout screen, take the height that the ribbon resources give the title band and the
 * background that the colour resources give the central panel.
 */
package priroVio.gui.ribbons;

import static org.junit.Assert.assertEquals;

import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.junit.Test;

public class RibbonFactoryTest {

    @Test
    public void screenBandsLayOutWithTheThemeSizesAndColours() {
        // The expected height is read from the ribbon resource manager, so the assertions follow
        // whatever the theme sets rather than a fixed number.
        final int titleHeight = (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.ThirdRibbon.Height);
        final CVThirdRibbon title = (CVThirdRibbon) RibbonFactory.getSingleton()
                .createThirdRibbon(new LocalizedStringConstant("Home"), IGui.EAlignment.LEFT, titleHeight);
        final ACVRibbon central = RibbonFactory.getSingleton().createCentralPanel();

        final JPanel screen = new JPanel(new BorderLayout());
        screen.add(title, BorderLayout.NORTH);
        screen.add(central, BorderLayout.CENTER);
        screen.setSize(800, 600);
        // The panel is in no window, so doLayout is called directly to give both children their
        // bounds.
        screen.doLayout();

        assertEquals("Home", title.getTitleLabel().getText());
        assertEquals(titleHeight, title.getHeight());
        // CENTER gets whatever NORTH leaves. For a 40 px title band, 600 - 40 = 560.
        assertEquals(600 - titleHeight, central.getHeight());
        assertEquals(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.CentralPanel.Background), central.getBackground());
    }
}
