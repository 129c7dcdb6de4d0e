package fr.pelnenia.civavisu.mt.common.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.geom.AffineTransform;

/**
 * Implementation de base d'un projecteur. Ce projecteur opere en base de coordonnee 2D. Il utilise 2 types de translate : direct ou inverse, determine par le
 * cisaillement de la transformation du contexte.
 * 
 */
public abstract class AProjector<DA extends ISample> implements IProjector<DA>
{

    // ---------------------------- PRIVATE Fields ------------------------------------

    /** grille courante */
    private IBasicGrid currentGrid = null;

    /** transformation si les X et Y sont dans les bons axe ou non */
    private final boolean direct;

    /** intervalle des X */
    private Interval xRange = null;
    /** intervalle des Y */
    private Interval yRange = null;

    /** facteur pour le X */
    private double factorX = Double.NaN;
    /** facteur pour le Y */
    private double factorY = Double.NaN;

    /** constante corection suivant X */
    private double xMin = Double.NaN;
    /** constante corection suivant Y */
    private double yMin = Double.NaN;

    /** bord de la grille */
    private final RectangularArea externalBound;

    /**
     * Constructeur
     * 
     * @param ctx contexte de coordonnees
     */
    public AProjector(CoordContext ctx)
    {
        AffineTransform ctxTransform = ctx.getLocalTransform();
        double ctxShearX = ctxTransform.getShearX();
        double ctxShearY = ctxTransform.getShearY();

        // Any zero shear keeps the axes direct; only when both shear terms are non-zero are X and
        // Y swapped.
        this.direct = (ctxShearX == 0) || (ctxShearY == 0);

        externalBound = new RectangularArea(ctx.getXmin(), ctx.getYmin(), ctx.getXmax(), ctx.getYmax());
    }

    // -------------- IProjector Interface ----------------------------

    /**
     * Retourne un pixel associe a une donnee geometrique X,Y.
     * 
     * @param grid definition de la grille
     * @param dataAcq donnee brute
     * @param cellCoord coordonn&eacute;es de la cellule en sortie
     * @param output resultat de la projection
     */
    @Override
    public final void fonctionProjection(IBasicGrid grid, DA dataAcq, CellCoord cellCoord, ABaseGridAlgo.Output output)
    {

        // The constants are recomputed only when a different grid instance is passed; the same
        // grid is compared by reference.
        if (grid != currentGrid)
        {
            currentGrid = grid;
            computeConstants();
        }

        // remap les X,Y suivant les axes du monde !
        double x = direct ? getX(dataAcq) : getY(dataAcq);
        double y = direct ? getY(dataAcq) : getX(dataAcq);

        if (xRange.isInside(x) && yRange.isInside(y))
        {
            // Rounds to the nearest cell: for a grid of width 11 over [0,10], factor 1, x=3.6
            // gives i=4.
            cellCoord.i = (int) (((x - xMin) * factorX) + 0.5);
            cellCoord.j = (int) (((y - yMin) * factorY) + 0.5);
            computeExtra(dataAcq);
            output.position = ABaseGridAlgo.Output.EPosition.INSIDE;
        }
        else if (hasEnveloppeIntersection(dataAcq, externalBound))
        {
            // Same formula as INSIDE, so indices can be negative or go beyond the grid width and
            // height.
            cellCoord.i = (int) (((x - xMin) * factorX) + 0.5);
            cellCoord.j = (int) (((y - yMin) * factorY) + 0.5);
            computeExtra(dataAcq);
            output.position = ABaseGridAlgo.Output.EPosition.NEAR;
        }
        else
        {
            output.position = ABaseGridAlgo.Output.EPosition.FAR;
        }
    }

    /**
     * Permet de positionner des informations de calculs interne au projecteur.
     * 
     * @param dataAcq donne d'origine
     */
    protected void computeExtra(DA dataAcq)
    {
    }

    // ---------- Protected Section ----------------

    /**
     * Retourne l'enveloppe la plus proche d'une donnee
     * 
     * @param data donnees brutes
     * @param bound le rectangle de l'enveloppe
     */
    protected abstract RectangularArea internalGetEnveloppe(DA data, RectangularArea bound);

    /**
     * Test les intersections d'enveloppe. Ce projecteur ne sait pas gerer les projections qui sont dehors !
     * 
     * @param data donnees brutes
     * @param externalBound rectangle d'enveloppe
     */
    private final boolean hasEnveloppeIntersection(DA data, RectangularArea externalBound)
    {
        RectangularArea area = internalGetEnveloppe(data, externalBound);

        boolean isIntersect = externalBound.intersects(area);
        if (!isIntersect)
        {
            // Also counts the case where the sample envelope contains the whole bound, so a large
            // envelope still reads as NEAR.
            isIntersect = area.includes(externalBound);
        }
        return isIntersect;
    }

    /**
     * Calcule les constantes de projection
     */
    private void computeConstants()
    {
        // determine les valeurs suivant la definition de la grille
        xRange = new Interval(currentGrid.getXMin(), currentGrid.getXMax());
        yRange = new Interval(currentGrid.getYMin(), currentGrid.getYMax());

        // "puis" la position
        xMin = xRange.getMin();
        yMin = yRange.getMin();

        // Width-1 intervals map min to cell 0 and max to the last cell; a zero-width range divides
        // by zero.
        factorX = (currentGrid.getWidth() - 1) / xRange.getDelta();
        factorY = (currentGrid.getHeight() - 1) / yRange.getDelta();
    }

    /**
     * Retourne la position en X
     * 
     * @return position
     */
    protected abstract double getX(DA dataAcq);

    /**
     * Retourne la position en Y
     * 
     * @return position
     */
    protected abstract double getY(DA dataAcq);

}
