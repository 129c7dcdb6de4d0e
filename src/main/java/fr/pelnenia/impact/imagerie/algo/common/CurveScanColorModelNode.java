/*
 * A read-only node whose value is a two-entry, 8-bit index colour model built from the theme's
 * view background and signal colours. Each read builds a new model from the colours current at
 * that moment. Writing a value throws.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.image.IndexColorModel;

class CurveScanColorModelNode extends ANode<IndexColorModel> implements IRONode<IndexColorModel> {

    protected CurveScanColorModelNode() {
        super(IndexColorModel.class);
    }

    @Override
    protected IPropertyManager<IndexColorModel> createPropertyManager() {
        return new IPropertyManager<IndexColorModel>() {
            @Override
            public IndexColorModel getPropertyValue() {
                // Pixel index 0 is shown in the background colour and index 1 in the signal
                // colour. With no alpha array passed, both entries are opaque.
                Color background = UiColorFactory.General.View.BACKGROUND;
                Color forground = UiColorFactory.General.View.SIGNAL;

                // fond = 0
                // courbe = 1
                return new IndexColorModel(8, 2,
                        new byte[] { (byte) background.getRed(), (byte) forground.getRed() },
                        new byte[] { (byte) background.getGreen(), (byte) forground.getGreen() },
                        new byte[] { (byte) background.getBlue(), (byte) forground.getBlue() });
            }

            @Override
            public void setPropertyValue(IndexColorModel value) {
                // The node is read-only, so any attempt to set a value is refused.
                throw new UnsupportedOperationException();
            }
        };
    }
}
