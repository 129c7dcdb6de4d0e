package fr.pelnenia.civavisu.mt.common.algo;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.awt.Rectangle;

/**
 * Classe abstraite implementant le calcul d'une grille. Ce calcul consiste a creer une grille en fonction d'un tableau de mesures, projecteur, ... et a rasteriser
 * la grille. Chaque algo derive de cette classe et gere son facon de creer une cellule a priori. Par defaut, appelle la fonction de creation de donnee de la grille
 * si la cellule est vierge sinon appelle la fonction de selection si la cellule a deja ete traitee.
 * 
 */
public abstract class ABaseGridAlgo<R extends IAlgoGridResult, DA extends ISample, CELLDATA> implements IGridAlgo<R>
{
    // --------------------------------------- Fields --------------------------------------------

    /** indicateur associe a la grille */
    private boolean isGridReady = false;

    /** projecteur associe */
    private IProjector<DA> proj;

    /** grille */
    private IGrid<DA, CELLDATA> grid;

    /** accesseur de donnee */
    private IAccessor<DA> accessor;

    /** resultat de l'algorithme sous forme d'image */
    private R result;

    // ----------------------------- Protected Section -------------------------------------------

    /**
     * Mutateur du resultat
     * 
     * @param result resultat de l'algorithme
     */
    protected void internalSetResult(R result)
    {
        this.result = result;
    }

    /**
     * Retourne le resultat de l'algorithme en creant si necessaire l'objet
     * 
     * @return resultat de l'algorithme ou <code>null</code>
     */
    protected final R internalGetAlgoResult()
    {
        if (result == null)
        {
            // Built lazily on first access; later calls reuse the same instance until resetResult
            // clears it.
            result = buildAlgoResult();
        }
        return result;
    }

    /**
     * Construit le resultat
     * 
     * @return resultat
     */
    protected abstract R buildAlgoResult();

    // -------------------------------------------------------------------------------------------

    @Override
    public final R getResult()
    {
        return result;
    }

    @Override
    public final void resetGrid()
    {
        if (null != grid)
        {
            // The grid is only reset if it was already built; a result without a grid is left as
            // is.
            grid.reset();
            if (result != null)
            {
                result.reset();
            }
        }
    }

    @Override
    public final void build(IDataProgress dp) throws InterruptedException
    {
        Rectangle gridUpdateROI = updateGrid(dp);
        internalSetResult(rasterize(gridUpdateROI));
    }

    @Override
    public final void rebuild() throws InterruptedException
    {
        if (null != getGrid())
        {
            resetResult();
            // After resetResult the full grid area is rasterized again, from (0,0) to width x
            // height.
            internalSetResult(rasterize(new Rectangle(getGrid().getWidth(), getGrid().getHeight())));
        }
    }

    @Override
    public R build(R result, IDataProgress dp) throws InterruptedException
    {
        Rectangle gridUpdateROI = updateGrid(dp);
        internalSetResult(rasterize(result, gridUpdateROI));
        return result;
    }

    @Override
    public R rebuild(R result) throws InterruptedException
    {
        // Unlike rebuild(), this calls getGrid(), which builds the grid if it does not exist yet.
        internalSetResult(rasterize(result, new Rectangle(getGrid().getWidth(), getGrid().getHeight())));
        return result;
    }

    @Override
    public R rebuild(R result, Rectangle roi) throws InterruptedException
    {
        // ne tient compte que du ROI donnee.
        internalSetResult(rasterize(result, roi));
        return result;
    }

    /**
     * Remet a <code>null</code> le resultat
     */
    protected final void resetResult()
    {
        result = null;
    }

    /**
     * construit la grille
     * 
     * @param dp ProgressBar a notifier
     * @return zone de la grille ou se situe les modifications
     */
    protected final Rectangle updateGrid(IDataProgress dp) throws InterruptedException
    {
        IProjector<DA> projector = getProjector();
        if (projector == null)
        {
            // Without a projector nothing is iterated and the modified area is empty (0 width, 0
            // height).
            return new Rectangle(0, 0, 0, 0);
        }

        // Stays false while the grid is being filled, including if an interruption leaves this
        // method early.
        isGridReady = false;

        IInterruptedIterator<DA> dataIt = getAccessor().getDataIterator();

        // Start from opposite extremes so the first projected cell sets all four bounds.
        int jMin = Integer.MAX_VALUE;
        int iMin = Integer.MAX_VALUE;
        int jMax = Integer.MIN_VALUE;
        int iMax = Integer.MIN_VALUE;

        IGrid<DA, CELLDATA> grid = getGrid();
        CellCoord projCoord = new CellCoord();
        Output ret = new Output();

        int cpt = 0;
        while (dataIt.hasNext())
        {

            TaskSerializer.checkInterrupt();

            // Progress is reported only every 10000 samples, as an indeterminate fraction (NaN).
            if ((null != dp) && (++cpt > 10000))
            {
                dp.setProgressFraction(Double.NaN);
                cpt = 0;
            }

            CELLDATA oldDataCell = null;
            CELLDATA newDataCell = null;

            DA curData = dataIt.next();

            projector.fonctionProjection(grid, curData, projCoord, ret);

            if (ret.position == Output.EPosition.INSIDE)
            {

                boolean newCellData = false;
                Cell<CELLDATA> cell = grid.internalGetCellAt(projCoord.i, projCoord.j);
                // An active cell already holds data for this round, so the new sample is merged
                // through fonctionSelection.
                if ((null != cell) && cell.isActive())
                {

                    // gere le cas ou l'algo intelligent retourne le meme
                    // objet pour l'ancien et le nouveau objet
                    oldDataCell = cell.getData();
                    newDataCell = fonctionSelection(oldDataCell, curData, ret);
                    newCellData = true;
                }
                else
                {


                    // An inactive cell comes from a previous reset; its old data is passed to
                    // createData as a cache and the cell is reactivated.
                    if ((null != cell) && !cell.isActive())
                    {
                        // recupere ancien objet pour le reutiliser eventuellement
                        oldDataCell = cell.getData();
                        newDataCell = grid.createData(curData, ret, oldDataCell);
                        cell.setKernel(ret.kernel);
                        cell.setActive(true);
                        newCellData = true;
                    }
                    else
                    {
                        newDataCell = grid.createData(curData, ret);
                        newCellData = true;
                    }

                }


                // Always true at this point: every INSIDE sample widens the modified area, even
                // when the cell object is kept.
                if (newCellData)
                {

                    // update de la zone des modifications
                    iMin = (iMin < projCoord.i) ? iMin : projCoord.i;
                    jMin = (jMin < projCoord.j) ? jMin : projCoord.j;
                    iMax = (iMax > projCoord.i) ? iMax : projCoord.i;
                    jMax = (jMax > projCoord.j) ? jMax : projCoord.j;

                    // Only a new data object needs a new Cell; when the selection returns the same
                    // object, the existing cell already holds it.
                    if (newDataCell != oldDataCell)
                    {
                        // compare les references, pas les objets
                        grid.putCell(new Cell<CELLDATA>(projCoord.i, projCoord.j, newDataCell, ret.kernel));
                    }

                }

            }
            else if (ret.position == Output.EPosition.NEAR)
            {
                // NEAR samples go to the external cells and never widen the modified area.
                oldDataCell = grid.getExternalData(projCoord);
                newDataCell = (oldDataCell != null) ? fonctionSelection(oldDataCell, curData, ret) : grid.createData(curData, ret);
                if (newDataCell != oldDataCell)
                {
                    grid.putExternalCell(new Cell<CELLDATA>(projCoord.i, projCoord.j, newDataCell, ret.kernel));
                }
            }
        }

        // No INSIDE sample was seen, so fall back to a 1x1 area at (0,0) instead of overflowing
        // the width.
        if (iMin == Integer.MAX_VALUE)
        {
            jMin = jMax = 0;
            iMin = iMax = 0;
        }

        isGridReady = true;
        // Width and height are inclusive: with i from 2 to 5, the width is 4.
        return new Rectangle(iMin, jMin, iMax - iMin + 1, jMax - jMin + 1);
    }

    @Override
    public final boolean isGridReady()
    {
        return isGridReady;
    }

    /**
     * Retourne le projecteur de coordonnee associe, construit au premier appel.
     * 
     * @return projecteur construit ou <code>null</code> si le projecteur ne peut etre construit.
     */
    protected final IProjector<DA> getProjector() throws InterruptedException
    {
        if (proj == null)
        {
            proj = buildProjector();
        }
        return proj;
    }

    /**
     * Retourne la grille
     * 
     * @return grille
     */
    public final IGrid<DA, CELLDATA> getGrid()
    {
        if (grid == null)
        {
            grid = buildGrid();
        }
        return grid;
    }

    /**
     * Retourne l'accesseur de mesures
     * 
     * @return accesseur
     */
    protected final IAccessor<DA> getAccessor()
    {
        if (accessor == null)
        {
            accessor = buildAccessor();
        }
        return accessor;
    }

    // ---------------------- Abstract Section ------------------------

    /**
     * Construit le projecteur
     * 
     * @return projecteur
     */
    protected abstract IProjector<DA> buildProjector() throws InterruptedException;

    /**
     * Construit la grille
     * 
     * @return grille
     */
    protected abstract IGrid<DA, CELLDATA> buildGrid();

    /**
     * Construit l'accesseur de donnee
     * 
     * @return accesseur de donnee
     */
    protected abstract IAccessor<DA> buildAccessor();

    /**
     * Algorithme de traitement de grille vers image
     * 
     * @deprecated utiliser {@link #rasterize(IAlgoGridResult, Rectangle)}.
     * @param roi zone d'update
     */
    @Deprecated
    protected abstract R rasterize(Rectangle roi) throws InterruptedException;

    /**
     * Algorithme de traitement de grille vers image
     * 
     * @param result conteneur de resultat ou le systeme va le rasteriser.
     * @param roi zone d'update
     */
    protected abstract R rasterize(R result, Rectangle roi) throws InterruptedException;

    /**
     * Selectionne la cellule ou concatene
     * 
     * @param oldDataCell ancienne cellule (ou cache associe)
     * @param curData nouvelle donne
     * @param ret contexte d'execution
     * 
     * @return CELLDATA (a utiliser pour le cache)
     */
    protected abstract CELLDATA fonctionSelection(CELLDATA oldDataCell, DA curData, Output ret);

    // --------------------------- Output Section ---------------------------------

    /**
     * Structure contenant le resultat de la projection d'une donnee sur une grille
     */
    public static class Output
    {
        // ---------- Enums ---------

        /** position de la donnee sur la grille */
        public static enum EPosition
        {
            /** donnee trouvee a l'interieur */
            INSIDE,
            /** donnee trouvee a l'exterieur */
            FAR,
            /** donnee trouvee a l'exterieur mais proche de la grille */
            NEAR
        }

        // ---------- Fields --------

        /** position de la donnee sur la grille */
        public EPosition position = EPosition.FAR;
        /** bloc associe a la data */
        public IShape kernel = null;

        // ------ public Section ----

        /**
         * Constructeur
         */
        public Output()
        {

        }

        /**
         * Constructeur
         * 
         * @param position position de la donnee par rapport a la grille
         */
        public Output(EPosition position)
        {
            this.position = position;
        }

        /**
         * Constructeur
         * 
         * @param position position de la donnee par rapport a la grille
         * @param kernel bloc
         */
        public Output(EPosition position, IShape kernel)
        {
            this.position = position;
            this.kernel = kernel;
        }

        /**
         * Constructeur
         * 
         * @param position position de la donnee par rapport a la grille
         * @param kernelWidth densite largeur
         * @param kernelHeight densite hauteur
         */
        public Output(EPosition position, int kernelWidth, int kernelHeight)
        {
            this.position = position;
            // The kernel is centred on the cell: a width of 5 gives x from -2 to 2; an even width
            // of 4 gives -2 to 1.
            this.kernel = new RectShape(new Rectangle(-kernelWidth / 2, -kernelHeight / 2, kernelWidth, kernelHeight));
        }

        /**
         * Positionne le noyau
         * 
         * @param kernelWidth densite largeur
         * @param kernelHeight densite hauteur
         */
        public void setKernel(int kernelWidth, int kernelHeight)
        {
            this.kernel = new RectShape(new Rectangle(-kernelWidth / 2, -kernelHeight / 2, kernelWidth, kernelHeight));
        }

    }
}
