package fr.pelnenia.civavisu.mt.common.algo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation de base d'une grille.<BR>
 * Cette grille contient :
 * <OL>
 * <LI>des donnees correspondants aux nodules, ceci au centre d'une cellule.</LI>
 * <LI>des donnees associees au noyau d'un nodule. Ces donnees peuvent etre recuperees sans utilise l'objet donne cellData associe a la cellule (si desactivee). Par
 * contre, ce noyau et cache et peut etre remis a jour.</LI>
 * </OL>
 * 
 */
public abstract class AGrid<DA, CELLDATA> implements IGrid<DA, CELLDATA>
{
    // -------------------------------- PRIVATE Fields --------------------------------

    /** grille */
    private final Cell<CELLDATA>[] grid; // Warning, casting

    /** largeur de la grille */
    private final int width;
    /** hauteur de la grille */
    private final int height;

    /** bornes de la grille suivant l'axe x */
    private final double xmin;
    private final double xmax;

    /** bornes de la grille suivant l'axe y */
    private final double ymin;
    private final double ymax;

    /** liste contenant toutes les donnees hors grille */
    private final List<Cell<CELLDATA>> extendList = new ArrayList<>();
    /** map associant les donnees hors grille a des coordonnees dans un domaine etendu */
    private final Map<CellCoord, Cell<CELLDATA>> extendMap = new HashMap<>();

    // -------------------------------- Constructor

    /**
     * Constructeur
     * 
     * @param width largeur de la grille
     * @param height hauteur de la grille
     * @param xmin bornes de la grille selon l'axe x
     * @param xmax bornes de la grille selon l'axe x
     * @param ymin bornes de la grille selon l'axe y
     * @param ymax bornes de la grille selon l'axe y
     */
    @SuppressWarnings("unchecked")
    public AGrid(int width, int height, double xmin, double xmax, double ymin, double ymax)
    {
        // Dimensions are clamped to at least 1, so the cell array is never empty.
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);

        this.xmin = xmin;
        this.xmax = xmax;

        this.ymin = ymin;
        this.ymax = ymax;

        grid = new Cell[this.width * this.height];
    }

    // ------------- IGrid Interface --------------------

    @Override
    public void reset()
    {

        // NOTE : passage en version inactive :
        // utilisation d'une desactivation de la donnee pour preserver le cache.
        // ceci permet de diminuer le cout de reconstruction et d'effacer ainsi le
        // moins possible. Le rasterize est fait avec une couche transparente sur
        // laquelle les operations de clear peuvent etres appliquees.

        for (Cell<CELLDATA> cell : grid)
        {
            if (cell != null)
            {
                // Cells are only deactivated, never removed, so their data can serve as a cache
                // for the next build.
                cell.setActive(false);
            }
        }

        extendList.clear();
        extendMap.clear();
    }

    /**
     * Par defaut, ignore le cache et cree une nouvelle donnee.
     * 
     * @param dataAcq donnee brute
     * @param ret resultat de la projection
     * @param cache ancienne donnee de la cellule
     * @return donnee creee
     */
    @Override
    public CELLDATA createData(DA dataAcq, ABaseGridAlgo.Output ret, CELLDATA cache)
    {
        return createData(dataAcq, ret);
    }

    @Override
    public final boolean contains(int i, int j)
    {
        return (i >= 0) && (j >= 0) && (i < width) && (j < height);
    }

    @Override
    public Cell<CELLDATA> internalGetCellAt(int i, int j)
    {
        // A linear index past the array continues into the external list, so external cells are
        // reached through ids beyond width*height.
        int id = i + (j * width);
        if (id < 0)
        {
            return null;
        }

        if (id < grid.length)
        {
            return grid[id];
        }

        if (id < grid.length + extendList.size())
        {
            return extendList.get(id - grid.length);
        }

        return null;
    }

    @Override
    public final Cell<CELLDATA> getCellAt(int id)
    {
        if (id < 0)
        {
            return null;
        }
        if (id < grid.length)
        {
            Cell<CELLDATA> cell = grid[id];
            // Inactive cells read as empty; external cells have no active test and are always
            // returned.
            return (cell != null) && cell.isActive() ? grid[id] : null;
        }
        else if (id < grid.length + extendList.size())
        {
            return extendList.get(id - grid.length);
        }
        else
        {
            return null;
        }
    }

    @Override
    public final CELLDATA getData(int i, int j)
    {
        // No bounds check: coordinates outside the grid throw ArrayIndexOutOfBoundsException.
        Cell<CELLDATA> cell = grid[i + (j * width)];
        return (cell != null) && cell.isActive() ? cell.getData() : null;
    }

    @Override
    public final CELLDATA getExternalData(CellCoord coord)
    {
        Cell<CELLDATA> cell = extendMap.get(coord);
        return cell != null ? cell.getData() : null;
    }

    @Override
    public final void putCell(Cell<CELLDATA> cell)
    {
        grid[cell.i + (cell.j * width)] = cell;
    }

    @Override
    public final void putExternalCell(Cell<CELLDATA> cell)
    {
        // An external cell is both appended to the list and keyed by coordinate; putting the same
        // coordinate twice adds a second list entry but replaces the map entry.
        extendList.add(cell);
        extendMap.put(new CellCoord(cell.i, cell.j), cell);
    }

    /**
     * @param iMin premiere position de la boucle sur l'axe x 0 -->
     * @param iMax derniere position de la boucle sur l'axe x
     * @param jMin premiere position de la boucle sur l'axe y 0 --> down
     * @param jMax derniere position de la boucle sur l'axe y
     */
    @Override
    public final Iterator<Cell<CELLDATA>> getIteratorIn(int iMin, int iMax, int jMin, int jMax)
    {
        return new CellIterator<CELLDATA>(iMin, iMax, jMin, jMax, width, grid);
    }

    @Override
    public Iterator<Cell<CELLDATA>> getIteratorContributorExt()
    {
        return extendList.iterator();
    }

    // ----------- Geter Interface ---------------------

    @Override
    public final int getWidth()
    {
        return width;
    }

    @Override
    public final int getHeight()
    {
        return height;
    }

    @Override
    public final double getXMin()
    {
        return xmin;
    }

    @Override
    public final double getXMax()
    {
        return xmax;
    }

    @Override
    public final double getYMin()
    {
        return ymin;
    }

    @Override
    public final double getYMax()
    {
        return ymax;
    }

    // ----------- private Section

    private static class CellIterator<CELLDATA> implements Iterator<Cell<CELLDATA>>
    {
        private int iCur;
        private int jCur;

        private final int iMin, iMax;
        private final Cell<CELLDATA>[] grid; // Warning: casting
        private final int gridWidth;
        private final int idxMax;

        private Cell<CELLDATA> next = null;

        /**
         * @param iMin premiere position de la boucle sur l'axe x 0 -->
         * @param iMax derniere position de la boucle sur l'axe x
         * @param jMin premiere position de la boucle sur l'axe y 0 --> down
         * @param jMax derniere position de la boucle sur l'axe y
         * @param gridWidth largeur de la grille
         * @param grid grille
         */
        public CellIterator(int iMin, int iMax, int jMin, int jMax, int gridWidth, Cell<CELLDATA>[] grid)
        {
            this.iCur = iMin;
            this.jCur = jMin;

            this.gridWidth = gridWidth;

            this.iMin = iMin;
            this.iMax = iMax;

            this.grid = grid;

            // The last index is inclusive: the scan covers (iMin..iMax) on each row from jMin to
            // jMax.
            this.idxMax = iMax + (jMax * gridWidth);
        }

        @Override
        public boolean hasNext()
        {
            Cell<CELLDATA> cell = null;
            int idx = iCur + (jCur * gridWidth);

            // Skips empty or inactive cells, wrapping to iMin on the next row when iMax is passed.
            while ((idx <= idxMax) && (((cell = grid[idx]) == null) || !cell.isActive()))
            {
                if (iCur == iMax)
                {
                    iCur = iMin;
                    jCur++;
                    idx = iCur + (jCur * gridWidth);
                }
                else
                {
                    iCur++;
                    idx++;
                }
            }

            // au-dela de idxMax, la derniere cellule lue est inactive
            if ((idx <= idxMax) && (cell != null))
            {
                next = cell;
                // Moves the cursor past the cell just found, so the next hasNext call continues
                // after it.
                if (iCur == iMax)
                {
                    iCur = iMin;
                    jCur++;
                }
                else
                {
                    iCur++;
                }
                return true;
            }

            return false;
        }

        @Override
        public Cell<CELLDATA> next()
        {
            // Returns the cell found by the last hasNext; call hasNext before each next call.
            return next;
        }

        @Override
        public void remove()
        {
        }

    }

    @Override
    public String toString()
    {
        return "Grid: " + "xmin=" + xmin + ", xmax=" + xmax + ", ymin=" + ymin + ", ymax=" + ymax + ", width=" + width + ", height=" + height;
    }

    @Override
    public int getExternalCellsCount()
    {
        return extendList.size();
    }

}
