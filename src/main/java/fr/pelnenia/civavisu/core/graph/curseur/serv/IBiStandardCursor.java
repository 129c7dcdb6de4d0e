/*
 * Contract for a cursor with two colours and two strokes. It exposes cursor state, label
 * visibility and section thickness display, whose start and end offsets come from read-only value
 * nodes passed to initSectionThickness.
 */
package fr.pelnenia.civavisu.core.graph.curseur.serv;

import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.Color;
import java.awt.Stroke;

public interface IBiStandardCursor {

    public CursorState getCursorState();

    public void setCursorState(CursorState cs);

    public boolean isLabelVisible();

    public void setLabelVisible(boolean labelVisible);

    public void setColor1(Color color);

    public void setColor2(Color color);

    public void setStroke1(Stroke stroke);
    
    public void setStroke2(Stroke stroke);    

    public void setSectionThicknessVisible(boolean visible);

    public boolean isSectionThicknessVisible();

    public void initSectionThickness(IROValueNode<Double> startOffset, IROValueNode<Double> endOffset);
}
