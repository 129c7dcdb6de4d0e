package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.data.curseur.APosTrajetNode;
import fr.pelnenia.civavisu.core.data.curseur.TrajetNode;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;

import java.awt.Color;
import java.awt.Stroke;

/**
 * Double cursor made of a standard HV cursor and a traject cursor
 */
public final class TrajXZGraphCursor extends ATrajXZGraphCursor {
    /**
     * Builds both cursors through the factory on the nodes of posTrajet: an HV cursor on its x and
     * y nodes and a traject cursor on its traject node.
     */
    public static TrajXZGraphCursor build(final IFactory factory, final APosTrajetNode posTrajet,
            final IROValueNode<Double> angleNode) {
        /* Recherche des Noeuds */
        final IValueNode<Double> xNode = posTrajet.getXNode(), yNode = posTrajet.getYNode();

        /* Le curseur Ã  gauche */
        final ABaseHVGraphCursor standardCursor = factory.buildHVGraphCursor(xNode, yNode);

        /* Le curseur Ã  droite */
        final GrObj trajCursor = factory.buildTrajGraphCursor(posTrajet.getTrajetNode(), angleNode);

        /* Le double curseur */
        return new TrajXZGraphCursor(posTrajet, standardCursor, trajCursor);
    } // ---------- end of build

    private TrajXZGraphCursor(final APosTrajetNode posTrajet, final ABaseHVGraphCursor standardCursor, final GrObj trajCursor) {
        /* Les mÃ©morisations */
        this.posTrajetNode = posTrajet;
        this.standardCursor = standardCursor;

        /* Ajout des graphics */
        setEvtStopIfHandled(false);
        addGraphic(standardCursor);
        addGraphic(trajCursor);

        /* Les listeners */
        posTrajet.addPropertyChangeListener(cursListener);
    }

    /**
     * Deactivates and detaches from the position node; the instance is not meant for use after
     * this, as posTrajetNode is null.
     */
    public void close() {
        setActive(false);
        posTrajetNode.removePropertyChangeListener(cursListener);
        posTrajetNode = null;
    } // ---------- end of close

    // On surdÃ©finit les mÃ©thodes car on veut que le comportement soit le mÃªme que celui du standardCurseur. On applique donc ces
    // mÃ©hodes Ã  standardCurseur
    public boolean isLabelVisible() {
        return standardCursor.isLabelVisible();
    } // ---------- end of isLabelVisible

    public void setLabelVisible(boolean b) {
        standardCursor.setLabelVisible(b);
    } // ---------- end of setLabelVisible

    /* Types internes */
    /**
     * Factory to build the cursors
     */
    public interface IFactory {
        public ABaseHVGraphCursor buildHVGraphCursor(IValueNode<Double> xNode, IValueNode<Double> yNode);

        public GrObj buildTrajGraphCursor(TrajetNode trajetNode, IROValueNode<Double> angleShotNode);
    } // ---------- end of IFactory

    /**
     * Repaints once per finished node transaction, not on each single change.
     */
    private class CursListener extends ADataNodeListener {
        protected void postProcessTransaction() {
            notifyUpdate();
        } // ---------- end of postProcessTransaction
    } // ---------- end of private class CursListener

    /* Attributs */
    /**
     * Le Noeud qui gÃ¨re le privilÃ¨ge des deux curseurs
     */
    private APosTrajetNode posTrajetNode = null;
    /**
     * Le curseur Ã  gauche
     */
    private final ABaseHVGraphCursor standardCursor;
    /**
     * Les listeners posÃ©s sur le curseur
     */
    private final CursListener cursListener = new CursListener();

    /**
     * Style setters reach only the HV cursor; the traject cursor keeps its own look.
     */
    @Override
    public void setColor(Color color) {
        standardCursor.setColor(color);
    } // ---------- end of setColor

    @Override
    public void setStroke(Stroke stroke) {
        standardCursor.setStroke(stroke);
    } // ---------- end of setStroke

    @Override
    public void setThicknessVisible(boolean isVisible) {
        standardCursor.setThicknessVisible(isVisible);
    }

} // ---------- end of class TrajXZGraphCursor
