package priroVio.gui.selectors;

import static org.junit.Assert.assertEquals;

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
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(() -> {
            final CVSelectorGroup<EnumUnit> units = new CVSelectorGroup<>(EnumUnit.class, IGui.ESize.SMALL,
                    IGui.EAlignment.RIGHT, true, false);
            units.addButton(EnumUnit.MILIMETER, LocalizedStringEmpty.INSTANCE);
            units.addButton(EnumUnit.INCH, LocalizedStringEmpty.INSTANCE);
            final ANode<EnumUnit> unitNode = NodeFactory.getInstance().createNode(EnumUnit.MILIMETER);
            final ASynchro<?, ?, ?, ?> unitSynchro = unitNode.createSynchro(units, "selectedItem");
            unitSynchro.bind();
            units.getButtonForKey(EnumUnit.INCH).doClick();
            assertEquals(EnumUnit.INCH, unitNode.getValue());

            final CVBoolSelector<EnumTimeMode> timeMode = new CVBoolSelector<>(new AutoResizableLabel(
                    LocalizedStringEmpty.INSTANCE, IGui.EAlignment.LEFT, 0, ICVFontBundle.EnumFontStyleProperty.Regular, 14),
                    EnumTimeMode.H_12, EnumTimeMode.H_24, false);
            final ANode<EnumTimeMode> timeNode = NodeFactory.getInstance().createNode(EnumTimeMode.H_24);
            final ASynchro<?, ?, ?, ?> timeSynchro = timeNode.createSynchro(timeMode, "selectedItem");
            timeSynchro.bind();
            timeMode.getLeftButton().doClick();
            assertEquals(EnumTimeMode.H_12, timeNode.getValue());
        });
    }
}
