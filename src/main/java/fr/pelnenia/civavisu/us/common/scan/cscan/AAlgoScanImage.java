/*
 * Converts the cells of a grid into one-byte palette indices and hands them to a filling processor
 * that subclasses supply. rasterize walks the cells inside the update rectangle and turns each
 * cell's reference amplitude, reference sample number or depth into a byte. The byte goes into the
 * row-major buffer maxTmp at i + j * width. Cells from the grid's external contributor iterator go
 * into two parallel arrays, filled in the order the iterator yields them. Subclasses supply the
 * displayed data kind, the ramp shape and the bounds used to scale. maxTmp is kept between calls,
 * so cells outside the rectangle keep their previous bytes.
 */
package fr.pelnenia.civavisu.us.common.scan.cscan;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.mt.common.algo.AlgoResult;
import fr.pelnenia.civavisu.mt.common.algo.Cell;
import fr.pelnenia.civavisu.mt.common.algo.IGrid;
import fr.pelnenia.civavisu.mt.common.filling.IFillingProcessor;
import fr.pelnenia.civavisu.us.common.algo.AGridAlgo;
import fr.pelnenia.civavisu.us.common.algo.CellData;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Cette classe sert de squelette pour les algos systematiques qui realisent un
 * scan image.
 *
 */
public abstract class AAlgoScanImage<DA extends DataAcquisition> extends AGridAlgo<AlgoResult, DA> {

    /**
     * Span of the byte scale: every branch maps its range onto 0..254, then adds 1, so written
     * cells fall in 1..255 read as unsigned, and 0 is left for cells never written. Values above
     * 127 wrap negative in the signed byte: 255 is stored as -1.
     */
    private static final int NB_BYTES_256 = 0xFE;
    /**
     * Row-major buffer of width * height palette bytes, shared across calls and reallocated only
     * when the grid size changes.
     */
    private byte[] maxTmp = null;

    public AAlgoScanImage(CritereCumul cumul, CritereMultiPass mult) {
        super(cumul, mult);
    }

    protected abstract IFillingProcessor<AlgoResult, DA, CellData> buildFillingProcessor();

    /**
     * Chooses the branch of rasterize: AMPLITUDE, TEMPS_VOL or PROFONDEUR; any other value makes
     * rasterize throw.
     */
    protected abstract IDisplayedDataService.DisplayedData getDisplayedData();

    /**
     * Read only when the displayed data is AMPLITUDE, to pick the symmetric, antisymmetric or
     * linear scaling.
     */
    protected abstract IRampColorMap.RampShape getRampShape();

    protected abstract void setDisplayedData(IDisplayedDataService.DisplayedData dd);

    /**
     * Denominator of the time-of-flight scale: sample number nbEch maps to 255.
     */
    protected abstract int getNbEchReference() throws InterruptedException;

    protected abstract double getAmplitudeMax() throws InterruptedException;

    protected abstract double getAmplitudeMin() throws InterruptedException;

    protected abstract double getDepthMax() throws InterruptedException;

    protected abstract double getDepthMin() throws InterruptedException;

    @Override
    protected AlgoResult rasterize(final AlgoResult result, final Rectangle gridUpdateROI) throws InterruptedException {
        // Tout d'abord on recupere la grille
        final IGrid<DA, CellData> grid = getGrid(); // grille des points d'acquisition
        final int gridWidth = grid.getWidth(); // sa taille = nombre de cellules
        final int gridHeight = grid.getHeight();

        // Both bounds are inclusive, hence the -1: a rectangle at x=10 with width 5 covers columns
        // 10 to 14.
        final Iterator<Cell<CellData>> cellIt = grid.getIteratorIn(gridUpdateROI.x, gridUpdateROI.x + gridUpdateROI.width - 1, gridUpdateROI.y,
                gridUpdateROI.y + gridUpdateROI.height - 1); // panier des cellules contributrices du reglage en cours
        // A new buffer starts at 0 everywhere; when the size is unchanged, the old bytes stay for
        // cells the rectangle does not cover.
        if (maxTmp == null || maxTmp.length != gridWidth * gridHeight) {
            maxTmp = new byte[gridWidth * gridHeight]; // grille temporaire
                                                       // contenant les valeurs
                                                       // de references (donc
                                                       // entre 0 et 255)
            Arrays.fill(maxTmp, (byte) 0); // remplissage avec des valeurs nulles
        }
        // A new processor is asked for on each call; it receives all the arrays filled below.
        final IFillingProcessor<AlgoResult, DA, CellData> fillingProc = buildFillingProcessor();
        final List<Cell<CellData>> cells = new ArrayList<Cell<CellData>>();

        final int nbExternalCells = grid.getExternalCellsCount();
        // The external loops index these arrays by a counter, so the contributor iterator must
        // yield at most getExternalCellsCount() cells.
        final Cell<CellData>[] cellsExt = nbExternalCells > 0 ? new Cell[grid.getExternalCellsCount()] : null;
        final byte[] maxTmpExt = nbExternalCells > 0 ? new byte[nbExternalCells] : null;

        // Selon le type d'affichage, on recupere les valeurs de remplissage
        // normalisees (donc entre 0 et 255, pour s'adapter a la palette de
        // couleur futurement proposee)
        if (this.getDisplayedData() == IDisplayedDataService.DisplayedData.AMPLITUDE) {
            switch (this.getRampShape()) {
                case SYMETRIC:
                    // linear symet
                    final double factor = NB_BYTES_256 / (double) Short.MAX_VALUE;
                    int cpt = 0;
                    while (cellIt.hasNext()) {
                        // Checks for cancellation at the first cell and then every 1000 cells,
                        // which keeps the check cheap on large grids.
                        if (cpt % 1000 == 0) {
                            TaskSerializer.checkInterrupt();
                        }
                        final Cell<CellData> cell = cellIt.next();
                        cells.add(cell);
                        final CellData data = cell.getData();
                        short amp = data.getAmpAlongRef();
                        if (amp < 0) {
                            // Negating Short.MIN_VALUE as a short overflows back to -32768, so it
                            // is first clamped to -32767, which negates to 32767.
                            if (amp == Short.MIN_VALUE) {
                                amp = -Short.MAX_VALUE;
                            }
                            amp = (short) -amp;
                        }
                        // Example: amp 0 gives 1, amp 32767 gives 254 + 1 = 255, stored as byte
                        // -1.
                        final byte val = (byte) (amp * factor + 1);
                        // The cell is addressed by its grid position, so a cell yielded twice just
                        // overwrites its own byte.
                        this.maxTmp[cell.i + cell.j * gridWidth] = val;
                        cpt++;
                    }
                    // External cells are not placed by grid position; the processor pairs
                    // cellsExt[k] with maxTmpExt[k].
                    if (nbExternalCells > 0) {
                        final Iterator<Cell<CellData>> cellExtIt = grid.getIteratorContributorExt();
                        cpt = 0;
                        while (cellExtIt.hasNext()) {
                            if (cpt % 1000 == 0) {
                                TaskSerializer.checkInterrupt();
                            }
                            final Cell<CellData> cell = cellExtIt.next();
                            cellsExt[cpt] = cell;
                            final CellData data = cell.getData();
                            short amp = data.getAmpAlongRef();
                            if (amp < 0) {
                                if (amp == Short.MIN_VALUE) {
                                    amp = -Short.MAX_VALUE;
                                }
                                amp = (short) -amp;
                            }
                            final byte val = (byte) (amp * factor + 1);
                            maxTmpExt[cpt] = val;
                            cpt++;
                        }
                    }
                    break;

                case ANTISYMETRIC:
                    // linear
                    final double factor2 = NB_BYTES_256 / (2. * Short.MAX_VALUE);
                    int cpt2 = 0;
                    while (cellIt.hasNext()) {
                        if (cpt2 % 1000 == 0) {
                            TaskSerializer.checkInterrupt();
                        }
                        final Cell<CellData> cell = cellIt.next();
                        cells.add(cell);
                        final CellData data = cell.getData();
                        final short amp = data.getAmpAlongRef();
                        // Casting truncates toward zero; adding 128 in byte arithmetic wraps.
                        // Example: -127 becomes 1, 0 becomes 128 (byte -128), 127 becomes 255
                        // (byte -1), so zero amplitude sits mid-palette.
                        byte val = (byte) (amp * factor2);
                        val += 128;
                        this.maxTmp[cell.i + cell.j * gridWidth] = val;
                        cpt2++;
                    }
                    if (nbExternalCells > 0) {
                        final Iterator<Cell<CellData>> cellExtIt = grid.getIteratorContributorExt();
                        cpt2 = 0;
                        while (cellExtIt.hasNext()) {
                            if (cpt2 % 1000 == 0) {
                                TaskSerializer.checkInterrupt();
                            }
                            final Cell<CellData> cell = cellExtIt.next();
                            cellsExt[cpt2] = cell;
                            final CellData data = cell.getData();
                            final short amp = data.getAmpAlongRef();
                            byte val = (byte) (amp * factor2);
                            val += 128;
                            maxTmpExt[cpt2] = val;
                            cpt2++;
                        }
                    }
                    break;

                case LINEAR:
                    // ***gestion des max et min***
                    final double maxAmp = Math.max(Math.abs(this.getAmplitudeMax()), Math.abs(this.getAmplitudeMin()));
                    final double ampNormalizationFactor = Short.MAX_VALUE / maxAmp;
                    final short minBound = (short) (this.getAmplitudeMin() * ampNormalizationFactor);
                    final short maxBound = (short) (this.getAmplitudeMax() * ampNormalizationFactor);
                    // ***************************
                    final double factor3 = NB_BYTES_256 / (double) (maxBound - minBound);

                    int cpt3 = 0;
                    while (cellIt.hasNext()) {
                        if (cpt3 % 1000 == 0) {
                            TaskSerializer.checkInterrupt();
                        }
                        final Cell<CellData> cell = cellIt.next();
                        cells.add(cell);
                        final CellData data = cell.getData();
                        // The shifted amplitude is kept as an int, so a reference amplitude
                        // more than 32767 above minBound does not wrap negative.
                        final int amp = data.getAmpAlongRef() - minBound;
                        // An amplitude at minBound gives 1 and one at maxBound gives 255.
                        final byte val = (byte) (amp * factor3 + 1);
                        this.maxTmp[cell.i + cell.j * gridWidth] = val;
                        cpt3++;
                    }
                    if (nbExternalCells > 0) {
                        final Iterator<Cell<CellData>> cellExtIt = grid.getIteratorContributorExt();
                        cpt3 = 0;
                        while (cellExtIt.hasNext()) {
                            if (cpt3 % 1000 == 0) {
                                TaskSerializer.checkInterrupt();
                            }
                            final Cell<CellData> cell = cellExtIt.next();
                            cellsExt[cpt3] = cell;
                            final CellData data = cell.getData();
                            final int amp = data.getAmpAlongRef() - minBound;
                            final byte val = (byte) (amp * factor3 + 1);
                            maxTmpExt[cpt3] = val;
                            cpt3++;
                        }
                    }
                    break;

                default:
                    break;

            }
        }
        else if (this.getDisplayedData() == IDisplayedDataService.DisplayedData.TEMPS_VOL) {
            // Time of flight: the reference sample number is scaled linearly, so sample 0 gives 1
            // and sample nbEch gives 255.
            final int nbEch = this.getNbEchReference();
            final double factor = NB_BYTES_256 / (double) nbEch;
            int cpt = 0;
            while (cellIt.hasNext()) {
                if (cpt % 1000 == 0) {
                    TaskSerializer.checkInterrupt();
                }
                final Cell<CellData> cell = cellIt.next();
                cells.add(cell);
                final CellData data = cell.getData();
                final byte val = (byte) (data.getNumEch_reference() * factor + 1);

                this.maxTmp[cell.i + cell.j * gridWidth] = val;

                cpt++;
            }
            if (nbExternalCells > 0) {
                final Iterator<Cell<CellData>> cellExtIt = grid.getIteratorContributorExt();
                cpt = 0;
                while (cellExtIt.hasNext()) {
                    if (cpt % 1000 == 0) {
                        TaskSerializer.checkInterrupt();
                    }
                    final Cell<CellData> cell = cellExtIt.next();
                    cellsExt[cpt] = cell;
                    final CellData data = cell.getData();
                    final byte val = (byte) (data.getNumEch_reference() * factor + 1);
                    maxTmpExt[cpt] = val;
                    cpt++;
                }
            }
        }
        else {
            // on est en profondeur
            if (this.getDisplayedData() == IDisplayedDataService.DisplayedData.PROFONDEUR) {
                // Both depth bounds are read once before the loop; the scale maps depthMin to 1
                // and depthMax to 255.
                final double depthMin = this.getDepthMin();
                final double depthMax = this.getDepthMax();
                final double factor = NB_BYTES_256 / (depthMax - depthMin);
                int cpt = 0;
                while (cellIt.hasNext()) {
                    if (cpt % 1000 == 0) {
                        TaskSerializer.checkInterrupt();
                    }
                    final Cell<CellData> cell = cellIt.next();
                    cells.add(cell);
                    final CellData data = cell.getData();
                    // The 1.5 adds the offset of 1 plus 0.5, so the truncating cast rounds to
                    // nearest for depths at or above depthMin. Example: min 10, max 20, factor
                    // 25.4, depth 15 gives 128.5 and so 128.
                    final byte val = (byte) ((data.getDepth() - depthMin) * factor + 1.5);
                    this.maxTmp[cell.i + cell.j * gridWidth] = val;
                    cpt++;
                }
                if (nbExternalCells > 0) {
                    final Iterator<Cell<CellData>> cellExtIt = grid.getIteratorContributorExt();
                    cpt = 0;
                    while (cellExtIt.hasNext()) {
                        if (cpt % 1000 == 0) {
                            TaskSerializer.checkInterrupt();
                        }
                        final Cell<CellData> cell = cellExtIt.next();
                        cellsExt[cpt] = cell;
                        final CellData data = cell.getData();
                        final byte val = (byte) ((data.getDepth() - this.getDepthMin()) * factor + 1.5);
                        maxTmpExt[cpt] = val;
                        cpt++;
                    }
                }
            }
            else {
                // Displayed data kinds other than amplitude, time of flight and depth are rejected
                // before the processor runs.
                throw new UnsupportedOperationException();
            }
        }

        // Lancement du processeur
        fillingProc.process(result, grid, cells, this.maxTmp, cellsExt, maxTmpExt);
        // The same result object is returned, filled in place by the processor.
        return result;
    }

    /**
     * Surcharge
     */
    @Override
    protected AlgoResult rasterize(final Rectangle gridUpdateROI) throws InterruptedException {
        // Same rasterization, writing into the algorithm's own result object from
        // internalGetAlgoResult.
        return this.rasterize(this.internalGetAlgoResult(), gridUpdateROI);
    }
}
