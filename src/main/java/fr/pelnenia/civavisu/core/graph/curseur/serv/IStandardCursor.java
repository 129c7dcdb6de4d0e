package fr.pelnenia.civavisu.core.graph.curseur.serv;

import java.awt.Color;
import java.awt.Stroke;

/**
 * Single-colour cursor services: colour, stroke, position label and thickness display.
 */
public interface IStandardCursor {

    /**
     * chg la couleur du curseur
     */
    public void setColor(Color color);

    /**
     * chg le trait du curseur
     */
    public void setStroke(Stroke stroke);

    /**
     * affiche le label du curseur (la position)
     */
    public void setLabelVisible(boolean visible);
    /**
     * @return true si le label du curseur est affiché
     */
    public boolean isLabelVisible();

    public void setThicknessVisible(boolean visible);
}
