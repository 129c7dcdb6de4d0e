/*
 * Sets the background and foreground colours of table cell components from the selection flag and
 * an optional indication state, taking every colour from the shared palette. The four-argument
 * call passes a null state, so plain cells get the unknown-state look. A nested header variant
 * overrides the four-argument call with header colours and can fill a whole image with the header
 * background. Its five-argument call is inherited, so it still uses the row colours.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;

/**
 * Implémentation par défaut de la coloration des composants de la table.
 */
public class CaptureProviderTableColor implements ICaptureProviderTableColor {

    /**
     * @{@inheritDoc}
     */
    @Override
    public Component colorComponent(Component c, boolean isSelected, int rowIndex, int columnIndex) {
        // With a null state the result is always the unknown background and the unselected
        // foreground, whatever isSelected says.
        return colorComponent(c, isSelected, rowIndex, columnIndex, null);
    }

    public static class CaptureProviderTableHeaderColor extends CaptureProviderTableColor implements ICaptureProviderTableHeaderColor {
        /**
         * {@inheritDoc}
         */
        @Override
        public Component colorComponent(Component c, boolean isSelected, int row, int column) {
            // Header cells ignore row and column: only selection changes the background, and the
            // foreground is fixed.
            if (isSelected) {
                c.setBackground(UiColorFactory.Specific.Analysis.Table.Header.BACKGROUND_SELECTED);
            } else {
                c.setBackground(UiColorFactory.Specific.Analysis.Table.Header.BACKGROUND);
            }
            c.setForeground(UiColorFactory.Specific.Analysis.Table.Header.FOREGROUND);
            return c;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void fillImage(BufferedImage bufferedImage) {
            // Every pixel is written one at a time with the unselected header background; an image
            // whose width or height is zero is left untouched.
            for(int i = 0 ; i < bufferedImage.getWidth(); i++) {
                for(int j = 0 ; j < bufferedImage.getHeight() ; j++) {
                    bufferedImage.setRGB(i,j, UiColorFactory.Specific.Analysis.Table.Header.BACKGROUND.getRGB());
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component colorComponent(Component c, boolean isSelected, int row, int column, CaptureIndicationTools.StateIndication state) {
        // These defaults are kept when state is null, so selection then has no visible effect on
        // the cell.
        Color colorBackground = UiColorFactory.Specific.Analysis.Table.TableRow.BACKGROUND_UNKNOW;
        Color colorForeground = UiColorFactory.Specific.Analysis.Table.TableRow.FOREGROUND_UNSELECTED;

        if (state != null) {
            switch (state) {
                case Accepted:
                    colorBackground = isSelected ?
                            UiColorFactory.Specific.Analysis.Table.TableRow.ACCEPTED_BACKGROUND_SELECTED : UiColorFactory.Specific.Analysis.Table.TableRow.ACCEPTED_BACKGROUND_UNSELECTED;
                    break;
                case Pending:
                    colorBackground = isSelected ?
                            UiColorFactory.Specific.Analysis.Table.TableRow.PENDING_BACKGROUND_SELECTED : UiColorFactory.Specific.Analysis.Table.TableRow.PENDING_BACKGROUND_UNSELECTED;
                    break;
                case Rejected:
                    colorBackground = isSelected ?
                            UiColorFactory.Specific.Analysis.Table.TableRow.REJECTED_BACKGROUND_SELECTED : UiColorFactory.Specific.Analysis.Table.TableRow.REJECTED_BACKGROUND_UNSELECTED;
                    break;
                // A state other than the three handled ones keeps the unknown background, but the
                // foreground below still follows the selection.
                default:
                    break;
            }


            colorForeground = isSelected ?
                    UiColorFactory.Specific.Analysis.Table.TableRow.FOREGROUND_SELECTED : UiColorFactory.Specific.Analysis.Table.TableRow.FOREGROUND_UNSELECTED;
        }

        c.setBackground(colorBackground);
        c.setForeground(colorForeground);
        return c;
    }
}
