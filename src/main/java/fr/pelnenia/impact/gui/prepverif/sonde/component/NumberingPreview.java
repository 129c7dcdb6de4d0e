/*
 * Draws a grid of numbered cells, one per entry of an int table, scaled to fill the component's
 * bounds. changeNumbers stores the table, rotates it a quarter turn first when the component is
 * X-horizontal, and then repaints. paintComponent works out cell sizes from the component size.
 * When a cell would be too narrow or too short for a three-digit label, it shows only an odd
 * number of columns or rows: the first half, a "..." cell in the middle, then the last half. One
 * corner cell is filled with a color that depends on the probe flags.
 */
package fr.pelnenia.impact.gui.prepverif.sonde.component;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.impact.core.effect.IEffectStandAlone;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Cells are drawn bottom-up, so row index 0 is the lowest row on screen.
 */
public class NumberingPreview extends JComponent implements IEffectStandAlone
{
    /**
     * Set once in the constructor; it decides whether incoming tables are rotated and which corner
     * cell is highlighted (top-left when true, bottom-left when false).
     */
    private final boolean isXHorizontal;
    private boolean isTransmissionProbe = false;
    private boolean isReceptionProbe = false;

    private static final int SPACING = 5;

    /**
     * Indexed [column][row] as drawn, columns left to right and rows bottom to top; while null,
     * paintComponent draws nothing.
     */
    private int[][] numbers = null;

    /**
     * Rotation must happen before repaint so that the paint pass sees the final layout. When
     * isXHorizontal is set, the table must be non-null, non-empty and rectangular, because
     * rotateTable reads numbers[0].length.
     */
    public void changeNumbers(int[][] numbers)
    {
        this.numbers = numbers;

        if (this.isXHorizontal)
        {
            this.rotateTable();
        }

        this.repaint();
    }

    public NumberingPreview(boolean isXHorizontal, boolean isTransmissionProbe, boolean isReceptionProbe)
    {
        this.isXHorizontal = isXHorizontal;
        this.isTransmissionProbe = isTransmissionProbe;
        this.isReceptionProbe = isReceptionProbe;
    }

    private static Color getForegroundColor()
    {
        return Color.DARK_GRAY;
    }

    /**
     * The transmission flag is checked first, so a probe flagged as both transmission and
     * reception gets red; orange applies only when neither flag is set.
     */
    private Color getFirstElementBackgroundColor()
    {
        if(this.isTransmissionProbe)
        {
            return new Color(255, 0, 0);
        }
        else if(this.isReceptionProbe)
        {
            return new Color(0, 0, 255);
        }
        else
        {
            return new Color(255, 128, 0);
        }
    }

    private static Font getElementNumberFont()
    {
        return LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Medium, 14);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // Color and font are changed on a copy, so the Graphics passed in by Swing keeps its
        // state; the copy is disposed at the end.
        Graphics gr = g.create();

        gr.setColor(getForegroundColor());
        gr.setFont(getElementNumberFont());

        if(this.numbers != null)
        {
            Rectangle area = this.getBounds();

            int xCount = this.numbers.length;
            // Assumes at least one column and that every column has the length of the first.
            int yCount = this.numbers[0].length;

            // Each cell gets an equal share of the size left after SPACING gaps on both sides and
            // between cells; e.g. width 200 with 4 columns gives (200 - 5*5) / 4 = 43.75.
            double elementWidth = (area.getWidth() - (xCount + 1) * SPACING) / xCount;
            double elementHeight = (area.getHeight() - (yCount + 1) * SPACING) / yCount;

            //Simulation of the measure of the biggest number who might be display onto an element
            Rectangle2D maxTxtBounds = gr.getFontMetrics().getStringBounds("128", gr);

            // If the label would leave less than 4 pixels of margin, the column count is
            // recomputed from what fits; e.g. width 200 and label width 21 gives (200 - 5) / 30 =
            // 6, made odd to 5, so each cell is (200 - 30) / 5 = 34 wide.
            if (elementWidth - maxTxtBounds.getWidth() < 4)
            {
                xCount = (int) ((area.getWidth() - SPACING) / (4 + maxTxtBounds.getWidth() + SPACING));
                // An odd count leaves one middle cell for "...", with equal numbers of real
                // columns on each side.
                xCount = (xCount % 2 == 0) ? xCount - 1 : xCount;
                elementWidth = (area.getWidth() - (xCount + 1) * SPACING) / xCount;
            }

            if(elementHeight - maxTxtBounds.getHeight() < 4)
            {
                yCount = (int) ((area.getHeight() - SPACING) / (4 + maxTxtBounds.getHeight() + SPACING));
                yCount = (yCount % 2 == 0) ? yCount - 1 : yCount;
                elementHeight = (area.getHeight() - (yCount + 1) * SPACING) / yCount;
            }

            for (int i = 0; i < xCount ; i++)
            {
                for(int j = 0 ; j < yCount ; j++)
                {
                    // The highlighted cell is filled before its outline and label so both are
                    // drawn over it; the color is then reset so outlines and text stay dark gray.
                    if(this.isXHorizontal && j == yCount - 1 && i == 0)
                    {
                        gr.setColor(getFirstElementBackgroundColor());
                        gr.fillRect(SPACING, SPACING, (int) elementWidth, (int) elementHeight);
                        gr.setColor(getForegroundColor());
                    }
                    else if(!this.isXHorizontal && j == 0 && i == 0)
                    {
                        gr.setColor(getFirstElementBackgroundColor());
                        gr.fillRect(SPACING, (int) (area.getHeight() - (elementHeight + SPACING)), (int) elementWidth, (int) elementHeight);
                        gr.setColor(getForegroundColor());
                    }

                    // The y coordinate counts up from the bottom edge: row j's top is at height -
                    // (j + 1) * (cellHeight + SPACING).
                    gr.drawRect(SPACING + (int) (i * (elementWidth + SPACING)), (int) (area.getHeight() - ((j + 1) * (elementHeight + SPACING))), (int) elementWidth, (int) elementHeight);

                    int xIndex;

                    // With truncation, the left half maps directly, the middle cell gets -1 (shown
                    // as "..."), and the right half maps to the table's last columns; e.g. 10
                    // columns shown as 5: i = 0, 1 map to 0, 1; i = 2 is "..."; i = 3, 4 map to 8,
                    // 9.
                    if(xCount == this.numbers.length || i < xCount / 2)
                    {
                        xIndex = i;
                    }
                    else
                    {
                        if(i > xCount / 2)
                        {
                            xIndex = this.numbers.length - xCount + i;
                        }
                        else
                        {
                            xIndex = -1;
                        }
                    }

                    int yIndex;

                    // Rows follow the same rule as columns, so truncated grids keep the bottom and
                    // top rows of the table.
                    if(yCount == this.numbers[0].length || j < yCount / 2)
                    {
                        yIndex = j;
                    }
                    else
                    {
                        if(j > yCount / 2)
                        {
                            yIndex = this.numbers[0].length - yCount + j;
                        }
                        else
                        {
                            yIndex = -1;
                        }
                    }

                    String txt;
                    if(xIndex >= 0 && yIndex >= 0)
                    {
                        int number = this.numbers[xIndex][yIndex];
                        txt = Integer.toString(number);
                    }
                    else
                    {
                        txt = "...";
                    }

                    Rectangle2D txtBounds = gr.getFontMetrics().getStringBounds(txt, gr);
                    // String bounds are measured from the baseline, so subtracting their center
                    // from the cell's center puts the middle of the text at the middle of the
                    // cell, both horizontally and vertically.
                    gr.drawString(txt, (int) (SPACING + i * (elementWidth + SPACING) + elementWidth / 2 - txtBounds.getCenterX()), (int) (area.getHeight() - ((j + 1) * (elementHeight + SPACING) - elementHeight / 2) - txtBounds.getCenterY()));
                }
            }
        }

        gr.dispose();
    }

    /**
     * Builds a new table with the dimensions swapped: result[i][j] = numbers[len - 1 - j][i]. For
     * example, with a 2x3 input, result[0][0] is numbers[1][0] and result[0][1] is numbers[0][0].
     * The new array replaces the stored reference.
     */
    private void rotateTable()
    {
        // create new array nxm from mxn array
        int xmax = this.numbers[0].length;
        int ymax = this.numbers.length;
        int[][] rotatedTable = new int[xmax][ymax];


        for (int j = 0; j < this.numbers.length; j++)
        {
            for (int i = 0 ; i < this.numbers[j].length; i++)
            {
                // Rotation de la table de 90°
                rotatedTable[i][j] = numbers[this.numbers.length - 1 - j][i];
            }
        }

        this.numbers = rotatedTable;
    }
}
