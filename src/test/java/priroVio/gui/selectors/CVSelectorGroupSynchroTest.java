/*
 * Checks two ways selectors are bound to nodes. createSynchro on "selectedItem" writes the key of
 * a clicked button back into the node, for both a CVSelectorGroup and a two-button CVBoolSelector.
 * createUniSynchro on "nbVisibleButtons" decides how many of the group's buttons show. Both tests
 * build and click Swing components on the event dispatch thread through invokeAndWait, and they
 * are skipped when there is no display.
 */
package priroVio.gui.selectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import priroVio.gui.bases.IGui;
import priroVio.gui.labels.AutoResizableLabel;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.toggleButtons.CVBoolSelector;

/**
 * The preferences screens bind their selectors as createSynchro(selector, "selectedItem"): a
 * click on a selector's button writes the value back to the node.
 */
public class CVSelectorGroupSynchroTest {

    @Test
    public void aClickOnASelectorWritesTheBoundNode() throws Exception {
        // assumeFalse marks the test as skipped, not failed, on a headless machine.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // An assertion that fails inside the lambda reaches JUnit wrapped in an
        // InvocationTargetException, so the test still fails.
        SwingUtilities.invokeAndWait(() -> {
            final CVSelectorGroup<EnumUnit> units = new CVSelectorGroup<>(EnumUnit.class, IGui.ESize.SMALL,
                    IGui.EAlignment.RIGHT, true, false);
            units.addButton(EnumUnit.MILIMETER, LocalizedStringEmpty.INSTANCE);
            units.addButton(EnumUnit.INCH, LocalizedStringEmpty.INSTANCE);
            // The node starts at MILIMETER, so the INCH assertion can pass only if the click wrote
            // the new key.
            final ANode<EnumUnit> unitNode = NodeFactory.getInstance().createNode(EnumUnit.MILIMETER);
            final ASynchro<?, ?, ?, ?> unitSynchro = unitNode.createSynchro(units, "selectedItem");
            // bind comes before the click, so the value the node holds afterwards comes through
            // the binding.
            unitSynchro.bind();
            units.getButtonForKey(EnumUnit.INCH).doClick();
            assertEquals(EnumUnit.INCH, unitNode.getValue());

            // The test expects the left button to give H_12, the first of the two keys passed
            // here.
            final CVBoolSelector<EnumTimeMode> timeMode = new CVBoolSelector<>(new AutoResizableLabel(
                    LocalizedStringEmpty.INSTANCE, IGui.EAlignment.LEFT, 0, ICVFontBundle.EnumFontStyleProperty.Regular, 14),
                    EnumTimeMode.H_12, EnumTimeMode.H_24, false);
            // The node starts at H_24, the key opposite to the one the left button should write.
            final ANode<EnumTimeMode> timeNode = NodeFactory.getInstance().createNode(EnumTimeMode.H_24);
            final ASynchro<?, ?, ?, ?> timeSynchro = timeNode.createSynchro(timeMode, "selectedItem");
            timeSynchro.bind();
            timeMode.getLeftButton().doClick();
            assertEquals(EnumTimeMode.H_12, timeNode.getValue());
        });
    }

    /**
     * The settings summary binds its salvo selector's nbVisibleButtons to the salvo count: of its
     * buttons (one per possible salvo, named later) that many show, in one row, as wide as their
     * names (a salvo count of 1 laid the 8 buttons out in one column, over the summary's Edit).
     */
    @Test
    public void theSalvoCountShowsThatManyButtonsInOneRow() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(() -> {
            final CVSelectorGroup<Integer> salvos = new CVSelectorGroup<>(Integer.class, IGui.ESize.FLEX,
                    IGui.EAlignment.RIGHT, false, false);
            // Eight buttons keyed 0 to 7, all with empty names for now.
            for (int i = 0; i < 8; i++) {
                salvos.addButton(i, LocalizedStringEmpty.INSTANCE);
            }
            // A count of 1 should leave only button 0 visible once the uni synchro is bound.
            final ANode<Integer> salvoCount = NodeFactory.getInstance().createNode(1);
            salvoCount.createUniSynchro(salvos, "nbVisibleButtons").bind();
            // The name is set after binding, and the width assertion measures this same string.
            salvos.setLocalizedString(new LocalizedStringConstant("Probe-Salvo 1"), 0);
            salvos.setSize(salvos.getPreferredSize());
            salvos.doLayout();
            // Laying out the button's parent as well gives the button its bounds, whichever
            // container holds it.
            salvos.getButtonAtIndex(0).getParent().doLayout();
            final ACVSelector first = salvos.getButtonAtIndex(0);
            assertTrue("first salvo shown", first.isVisible());
            assertTrue("other salvos hidden", !salvos.getButtonAtIndex(1).isVisible() && !salvos.getButtonAtIndex(7).isVisible());
            // With a single visible button in one row, the group's preferred height equals that
            // button's height.
            assertEquals("one row", first.getHeight(), salvos.getPreferredSize().height);
            // The button must be wider than its name drawn in its own font, so the name is not cut
            // off.
            assertTrue("as wide as its name", first.getWidth() > first.getFontMetrics(first.getFont()).stringWidth("Probe-Salvo 1"));
        });
    }
}
