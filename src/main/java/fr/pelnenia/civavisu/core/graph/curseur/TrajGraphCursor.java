package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.data.curseur.TrajetNode;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.curve.AbstractGrCurve;
import fr.pelnenia.civavisu.core.graph.curve.CurveData;
import fr.pelnenia.common.ui.fmt.UnitFormatter;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Graphic representation of a traject, with a label showing the angle at its last point
 */
public class TrajGraphCursor extends AbstractGrCurve {

    /**
     * Constructor, rebuild the cursor if it changes
     * 
     * @param trajet        Graphic object, named "The traject", that is a graphic representation of the traject
     *                      deconstructed in a set of segments
     * @param angleShotNode Angle node of the traject, represents the angle measured.
     * @param unitNode      {@link IUnitNode Unit node}, represents the unity of the angle measured.
     */
    public TrajGraphCursor(final TrajetNode trajet, final IROValueNode<Double> angleShotNode, final IUnitNode unitNode) {
        super();
        this.trajet = trajet;
        this.angleShotNode = angleShotNode;
        this.unitNode = unitNode;
        labelAngleFormatter = new UnitFormatter(unitNode);

        trajet.addPropertyChangeListener(cursListener = new CursListener());
        rebuild();
    } // ---------- end of TrajGraphCursor

    /**
     * Stops the cursor to change if the traject changes
     */
    public void releaseResources() {
        trajet.removePropertyChangeListener(cursListener);
    }

    /**
     * Attributes the data of the traject to the cursor, in order to have a geometric tracing
     */
    private void rebuild() {
        final CurveData data = new CurveData();
        final double[] segs = trajet.getValue();
        if (segs != null && segs.length > 1) {
            final GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO, segs.length / 2 - 1);
            path.moveTo((float) segs[0], (float) segs[1]);
            for (int n = segs.length / 2, i = 1; i < n; i++)
                path.lineTo((float) segs[2 * i], (float) segs[2 * i + 1]);
            data.setData(path);
        } // ---------- end of if segs
        setData(data);
    } // ---------- end of rebuild

    /* Classes internes et constantes */

    private class CursListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            rebuild();
        } // ---------- end of propertyChange
    } // ---------- end of private class CursListener

    /* Attributs */
    /**
     * The traject node of the cursor
     */
    private TrajetNode trajet;
    /**
     * The angle node of the source point
     */
    private final IROValueNode<Double> angleShotNode;
    /**
     * The unit node of the angle
     */
    private final IUnitNode unitNode;
    /**
     * The internal listener when a property changes
     */
    private CursListener cursListener;
    /**
     * True if the label of the angle value on the cursor is displayed
     */
    private boolean labelAngleVisible = true;

    /**
     * Width of the label text; a value of -1 means the width is computed from the text.
     */
    private int cxLabel = -1;

    /**
     * Height of the label text; a value of -1 means the height is computed from the font.
     */
    private int cyLabel = -1;

    /**
     * This is the formatter of the angle value
     */
    private UnitFormatter labelAngleFormatter;

    /**
     * This is the font used by the label of the angle
     */
    private Font fontLabel = new Font("SansSerif", Font.PLAIN, 10);

    /**
     * This is the background color of the rectangle that show the angle
     */
    private Color fillColorLabel = Color.WHITE;

    /**
     * This is the color of string of the label
     */
    private Color stringColorLabel = null;

    /**
     * Épaisseur du contour du label.
     */
    private static final int EPAISSEUR_CONTOUR = 2;

    /**
     * Constantte for the size of the margin
     */
    private static final int MARGE_LABEL = 2;

    /**
     * Draw the cursor on the frame, rebuild the label of the angle node at every turn
     * 
     * @param g      The owner graphics device
     * @param coordCtx The coordCtx context associated with the draw method
     */
    public void draw(final Graphics2D g, final CoordContext coordCtx) {
        super.draw(g, coordCtx);
        if (labelAngleVisible) {
            final double[] trajetDouble = trajet.getValue();
            // The last pair at length-2 and length-1 is read, so at least two values are needed.
            if (null != trajetDouble && trajetDouble.length > 1) {
                final Color savColor = g.getColor();
                final Font oldFont = g.getFont();
                final FontMetrics fmLabel = getDestinationComponent().getFontMetrics(fontLabel);

                /* Construction de texte du label : l'angle */
                final double angle = angleShotNode.getValue().doubleValue();
                // A NaN angle shows "?" instead of a formatted number.
                String angleString = Double.isNaN(angle) ? "?" : labelAngleFormatter.valueToString(angle);

                /* Construction de texte du label : l'unité */
                if (unitNode != null) {
                    IUnit labelUnit = unitNode.getValue();
                    angleString += " " + labelUnit.getName();
                }

                /*
                 * Calcul de la largeur et de la hauteur du texte, distinction avec le cas où ces valeurs ont été fixées !!
                 */
                int xLabel = cxLabel == -1 ? fmLabel.stringWidth(angleString) : cxLabel;
                // Fixed sizes from setCxLabel/setCyLabel override measurement; -1 means measure.
                final int yLabel = cyLabel == -1 ? fmLabel.getDescent() + fmLabel.getAscent() : cyLabel;
                g.setPaintMode();
                g.setFont(fontLabel);

                /*
                 * Coordonnées de la dernière coordonnée du traject qui servira a positionner l'angle Construction de la
                 * cartouche : On trace le rectangle qui va contenir le texte de la valeur de l'angle on le trace et on le rempli
                 */
                final int trajetLength = trajetDouble.length;
                final double x = trajetDouble[trajetLength - 2];
                final double y = trajetDouble[trajetLength - 1];
                final double[] pt = { x, y };
                // The anchor is converted to image drawing coordinates; the label then sits 2
                // pixels below it.
                coordCtx.getUser2DrawImageTransform().transform(pt, 0, pt, 0, 1);

                /*
                 * Coordonnées x, y du label sur le planAxis, avec une marge de 2 pixels
                 */
                final double xRangeMin = pt[0];
                // Example: text 30 px wide gives deltaX = 30+4+4 = 38, and the filled box is 38-4
                // = 34 px wide, leaving room for the margins.
                final double xRangeMax = xRangeMin + xLabel + 2 * MARGE_LABEL + 2 * EPAISSEUR_CONTOUR;
                final double yRangeMin = pt[1] + MARGE_LABEL;
                final double yRangeMax = yRangeMin + yLabel + 2 * MARGE_LABEL + 2 * EPAISSEUR_CONTOUR;
                final double deltaX = xRangeMax - xRangeMin;
                final double deltaY = yRangeMax - yRangeMin;
                final Rectangle2D rectFond = new Rectangle2D.Double(xRangeMin, yRangeMin, deltaX - 2 * EPAISSEUR_CONTOUR,
                        deltaY - 2 * EPAISSEUR_CONTOUR);

                /*
                 * On zone coloriée dans lequel est inscrit l'angle de la dernière coordonnée du cursor
                 */
                g.setColor(fillColorLabel);
                g.fill(rectFond);

                /*
                 * Placement du texte
                 */
                final float xString = (float) (pt[0] + MARGE_LABEL);
                // The baseline is the box bottom plus the margin minus the descent, so descenders
                // stay inside the box.
                final float yString = (float) (pt[1] + rectFond.getHeight() + MARGE_LABEL - fmLabel.getDescent());
                // On définit la couleur du label celle de la zone de texte
                if (stringColorLabel != null)
                    g.setColor(stringColorLabel);
                else
                    g.setColor(savColor);

                // Dessin de la zone de texte
                g.drawString(angleString, (int) xString, (int) yString);

                // Retablissement des graphisme initiaux
                g.setColor(savColor);
                // Color and font are restored so later painting on the same Graphics2D is not
                // affected.
                g.setFont(oldFont);
            } // ---------- end of if trajetDouble
        } // ---------- end of if labelAngleVisible
    } // ---------- end of draw

    /* Accesseurs */

    /**
     * Set the visibility of the angle label
     * 
     * @param visible bolean that indicates the visibility of the label, true if the label is visible
     */
    public void setLabelAngleVisible(boolean visible) {
        this.labelAngleVisible = visible;
        notifyUpdate();
    }

    /**
     * The visibility of the angle label
     * 
     * @return the visibility of the angle label
     */
    public boolean isLabelAngleVisible() {
        return this.labelAngleVisible;
    }

    /**
     * Set the color of the string of the label
     * 
     * @param color Sets the color of the String of the label
     */
    public void setStringColorLabel(Color color) {
        this.stringColorLabel = color;
        notifyUpdate();
    }

    /**
     * Set the color of the background of the label
     * 
     * @param color Sets the color of the background of the label
     */
    public void setFillColorLabel(Color color) {
        this.fillColorLabel = color;
        notifyUpdate();
    }

    /**
     * @param value of the cxLabel
     */
    public void setCxLabel(int value) {
        this.cxLabel = value;
        notifyUpdate();
    }

    /**
     * @param value of the cyLabel
     */
    public void setCyLabel(int value) {
        this.cyLabel = value;
        notifyUpdate();
    }

} // ---------- end of TrajGraphCursor
