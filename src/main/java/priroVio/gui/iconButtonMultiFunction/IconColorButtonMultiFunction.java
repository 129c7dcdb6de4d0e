/*
 * Paints the colour of the selected choice as a filled rectangle over the normal icon-button face.
 * The colour is fetched from the choice renderer on every paint, so a new selection shows at the
 * next repaint.
 */
package priroVio.gui.iconButtonMultiFunction;

import priroVio.gui.comboBox.IComboBoxListCellRenderer;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Multi-function button choosing a colour: its face shows the colour of its selected choice.
 */
public class IconColorButtonMultiFunction<E> extends IconButtonMultiFunction<E> {

    public IconColorButtonMultiFunction(final IComboBoxListCellRenderer<E> renderer, final int width, final int height,
            final IIconButtonMultiFunctionFactory.DropDirection dropDirection) {
        super(renderer, width, height, dropDirection);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        final Color color = getChoiceRenderer().getIconColorFor((E) getSelectedItem());
        if (color != null) {
            // The inset is a sixth of the smaller side, but at least 4. For example, 72x56 gives
            // 56/6 = 9 and a 54x38 fill, while 20x20 gives 20/6 = 3, raised to 4.
            final int margin = Math.max(4, Math.min(getWidth(), getHeight()) / 6);
            g.setColor(color);
            g.fillRect(margin, margin, getWidth() - 2 * margin, getHeight() - 2 * margin);
        }
    }
}
