/*
 * Grows a connected region of grid cells outward from a start cell over stored scan data. It
 * reports the region's row and column bounds and the range of time-of-flight values met along the
 * way. DataSizingStorage packs each cell's amplitude, tof, depth and a filled flag into one direct
 * buffer, indexed through StatsSizing.getPos, and ManagerSizing2D pairs that storage with the grid
 * geometry. ComputerSizing2D and ComputerSizingWT read cells through the storage accessor and run
 * a level-by-level flood fill with a visited array. The first tests amplitude against a dB-derived
 * threshold; the second tests depth against a thickness criterion and also steps diagonally. Cells
 * must be pushed before compute runs, and release drops the buffer once it is no longer needed.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.impact.util.ImpactTools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public final class CaptureSizingUtil {

    /**
     * Private, so this holder of nested types and static helpers is never instantiated.
     */
    private CaptureSizingUtil() {
    }


    /**
     * Describes a rectangular window of grid rows and columns that starts at a start index, with
     * each (y, x) inside it mapped to a flat row-major cell index.
     */
    public interface IStatsSizing {
        int getCountRow();

        int getCountColumn();

        int getStartRowIndex();

        int getStartColumnIndex();

        int getCountCells();

        int getPos(int y, int x);

        boolean positionValid(int pos);

        int getStepScan();

        int getStepIndex();

    }

    public static class StatsSizing implements IStatsSizing {

        private final int countRow;
        private final int countColumn;
        private final int startRowIndex;
        private final int startColumnIndex;
        private final int countCells;
        /**
         * Not final because the seven-argument constructor sets them after delegating; both
         * default to 1.
         */
        private int stepScan;
        private int stepIndex;

        public StatsSizing(int countRow, int countColumn, int startRowIndex, int startColumnIndex, int countCells,
                           int stepScan, int stepIndex) {
            // Delegates first, then replaces the step defaults of 1 with the given steps.
            this(countRow, countColumn, startRowIndex, startColumnIndex, countCells);
            this.stepScan = stepScan;
            this.stepIndex = stepIndex;
        }

        /**
         * countCells is stored as given and is not checked against countRow * countColumn;
         * positionValid and the storage size both rely on it.
         */
        public StatsSizing(int countRow, int countColumn, int startRowIndex, int startColumnIndex, int countCells) {
            this.countRow = countRow;
            this.countColumn = countColumn;
            this.startRowIndex = startRowIndex;
            this.startColumnIndex = startColumnIndex;
            this.countCells = countCells;
            this.stepScan = 1;
            this.stepIndex = 1;
        }

        @Override
        public int getCountRow() {
            return countRow;
        }

        @Override
        public int getCountColumn() {
            return countColumn;
        }

        @Override
        public int getStartRowIndex() {
            return startRowIndex;
        }

        @Override
        public int getStartColumnIndex() {
            return startColumnIndex;
        }

        @Override
        public int getCountCells() {
            return countCells;
        }

        @Override
        public int getPos(int y, int x) {
            // Any coordinate outside the window returns -1, which positionValid rejects, so
            // callers can test a neighbour with positionValid(getPos(...)) alone.
            if ((y < startRowIndex || y >= (startRowIndex + countRow)) || (x < startColumnIndex || x >= (startColumnIndex + countColumn))) {
                return -1;
            }
            final int posBal = x - startColumnIndex;
            final int posInc = y - startRowIndex;
            // Example: startRow 10, startCol 5, countColumn 4; y=12, x=7 gives posInc 2 and posBal
            // 2, so the index is 2*4+2 = 10.
            return posInc * countColumn + posBal;
        }

        @Override
        public boolean positionValid(int pos) {
            return pos >= 0 && pos < countCells;
        }

        @Override
        public int getStepScan() {
            return stepScan;
        }

        @Override
        public int getStepIndex() {
            return stepIndex;
        }
    }



    /**
     * Lets the computers reach both the cell storage and the grid geometry through one object.
     */
    public interface IManagerSizing2D {

        IDataSizingStorage getDataSizingStorage();

        IStatsSizing getStatsSizing();

        void release();

    }



    public interface IComputerSizing2D {

        /**
         * In ComputerSizing2D the two doubles are an inclusive time-of-flight window that decides
         * which passing cells count toward the depth extension.
         */
        SizingExtension compute(Sizing sizing, final SizingPoint pointStart, double min, double max);

    }

    public abstract static class AComputerSizing2D implements IComputerSizing2D {

        /**
         * Per-compute state shared by compute and moveNextPoint; data is one Data instance that
         * every accessor read refills, so no object is allocated per cell.
         */
        protected static class Struct {

            /**
             * Indexed by getPos; marks cells already read, so a cell queued several times by
             * different neighbours is tested only once.
             */
            boolean[] posComputed;
            double threshold;
            double thresholdHeight;
            IDataSizingAccesor dataAccessor;
            Data data = new Data();
        }

        /**
         * Appends the four orthogonal neighbours that lie inside the window. Vertical steps (y±1)
         * get flagDirection true and horizontal steps get false, which picks thresholdHeight or
         * threshold in ComputerSizing2D. Already-visited neighbours are still added and are
         * filtered later by posComputed.
         */
        protected List<SizingPoint> newListPoints(final SizingPoint pt, List<SizingPoint> points, IManagerSizing2D manager) {

            final int newPtYUp    = pt.y + 1;
            final int newPtYDown  = pt.y - 1;

            final int newPtXUp    = pt.x + 1;
            final int newPtXDown  = pt.x - 1;

            IStatsSizing statsSizing = manager.getStatsSizing();

            if (statsSizing.positionValid(statsSizing.getPos(newPtYUp, pt.x))) {
                points.add(new SizingPoint(newPtYUp, pt.x, true));
            }

            if (statsSizing.positionValid(statsSizing.getPos(newPtYDown, pt.x))) {
                points.add(new SizingPoint(newPtYDown, pt.x, true));
            }

            if (statsSizing.positionValid(statsSizing.getPos(pt.y, newPtXUp))) {
                points.add(new SizingPoint(pt.y, newPtXUp, false));
            }

            if (statsSizing.positionValid(statsSizing.getPos(pt.y, newPtXDown))) {
                points.add(new SizingPoint(pt.y, newPtXDown, false));
            }

            return points;
        }
    }

    public static class ComputerSizing2D extends AComputerSizing2D {

        /**
         * ampRef feeds the percent conversion for AMPLITUDE_REF; isSectorial decides whether
         * vertical steps use the separate depth dB criterion.
         */
        final IManagerSizing2D manager;
        final double ampRef;
        boolean isSectorial;

        public ComputerSizing2D(IManagerSizing2D manager, double ampRef, boolean isSectorial) {
            this.manager = manager;
            this.ampRef = ampRef;
            this.isSectorial = isSectorial;
        }

        // grows the extension from the start point while neighbouring cells pass the threshold
        @Override
        public SizingExtension compute(Sizing sizing, final SizingPoint pointStart, double tpsMin, double tpsMax) {

            IDataSizingAccesor dataAccessor = manager.getDataSizingStorage().getDataAccesor();

            Data data = new Data();
            // Absolute amplitude of the start cell, used as the reference level when the type is
            // AMPLITUDE_MAX.
            double max = Math.abs(dataAccessor.getData(pointStart.y, pointStart.x, data).amp);
            double valueDb = (sizing.getTypeSizing() == EnumTypeSizing.AMPLITUDE_MAX ? sizing.getCriteriaMaxSpatialdB() : sizing.getCriteriaRefSpatialdB());
            double valueDbHeight;
            // When not sectorial, vertical neighbours are tested against the same dB value as
            // horizontal ones.
            if (isSectorial){
                valueDbHeight = (sizing.getTypeSizing() == EnumTypeSizing.AMPLITUDE_MAX ? sizing.getCriteriaMaxDepthdB() : sizing.getCriteriaRefDepthdB());
            } else {
                valueDbHeight = valueDb;
            }

            double threshold;
            double thresholdHeight;
            // AMPLITUDE_MAX converts the dB criteria to raw values through an AmpDecibelUnit built
            // on the start cell's amplitude, so the threshold follows the local peak.
            if (sizing.getTypeSizing() == EnumTypeSizing.AMPLITUDE_MAX) {
                AmpDecibelUnit unit = new AmpDecibelUnit(max);
                threshold = unit.getRaw(valueDb);
                thresholdHeight = unit.getRaw(valueDbHeight);
            } else if (sizing.getTypeSizing() == EnumTypeSizing.AMPLITUDE_REF) {
                AmpDecibelUnit unit = new AmpDecibelUnit(sizing.getAmpRefPct());
                double tmp = unit.getRaw(valueDb);
                double tmpDepth = unit.getRaw(valueDbHeight);
                AmpPercentUnit percentUnit = new AmpPercentUnit(ampRef);
                threshold = percentUnit.getRaw(tmp);
                thresholdHeight = percentUnit.getRaw(tmpDepth);
            } else {
                // Any other type, DEPTH included, throws; DEPTH is handled by ComputerSizingWT.
                throw new RuntimeException();
            }

            SizingExtension extension = new SizingExtension();
            // Forces the start point to count as a horizontal step, so it is tested against
            // threshold rather than thresholdHeight.
            pointStart.flagDirection = false ;

            // Bounds start as the start cell so that addExtension only has to widen them;
            // extension.valid stays false until some cell passes.
            extension.extYs = pointStart.y;
            extension.extXs = pointStart.x;
            extension.extYe = pointStart.y;
            extension.extXe = pointStart.x;
            extension.threshold = threshold;
            extension.thresholdHeight = thresholdHeight;

            Struct struct = new Struct();
            // Visited flags are fresh for each call, sized to the cell count.
            struct.posComputed = new boolean[manager.getStatsSizing().getCountCells()];
            struct.threshold = threshold;
            struct.thresholdHeight = thresholdHeight;
            struct.dataAccessor = dataAccessor;
            List<SizingPoint> pts = new ArrayList<>();
            List<SizingPoint> ptsResults = new ArrayList<>();

            pts.add(pointStart);


            boolean inProgress = true;
            // Each pass tests the current frontier and collects the neighbours of passing cells as
            // the next frontier. It ends because each cell is marked at most once and only newly
            // marked passing cells add neighbours. If only the start cell passes, pass one queues
            // up to four neighbours and pass two rejects them all, so the loop stops after two
            // passes.
            while (inProgress) {

                moveNextPoint(pts, extension, struct, ptsResults, tpsMin, tpsMax);

                // ptsResults is copied into pts and then cleared so it can collect the next
                // frontier; the list being iterated is never the one being filled.
                pts.clear();
                pts.addAll(ptsResults);
                ptsResults.clear();

                if (pts.isEmpty()) {
                    inProgress = false;
                }


            }
            return extension;
        }

        private void moveNextPoint(List<SizingPoint> pts, SizingExtension extension, Struct struct, List<SizingPoint> ptsResults,
                                   double tpsMin, double tpsMax) {

            for (SizingPoint pt : pts) {

                // Queued neighbours always have a valid index because newListPoints only adds
                // positions that pass positionValid.
                if (struct.posComputed[manager.getStatsSizing().getPos(pt.y, pt.x)]) {
                    continue;
                }

                struct.posComputed[manager.getStatsSizing().getPos(pt.y, pt.x)] = true;

                struct.dataAccessor.getData(pt.y, pt.x, struct.data);
                boolean isValid;
                // Both branches compare absolute values, so the sign of the amplitude or threshold
                // does not matter. Never-pushed cells read NaN amplitude, and any comparison with
                // NaN is false, so they stop the growth.
                if (pt.flagDirection) {
                    isValid = struct.data.valid && Math.abs(struct.data.amp) >= Math.abs(struct.thresholdHeight);
                } else {
                    isValid = struct.data.valid && Math.abs(struct.data.amp) >= Math.abs(struct.threshold);
                }

                if (isValid) {
                    // The window is inclusive. A passing cell outside it still widens the row and
                    // column bounds but not the depth extension. Example: with tpsMin 2, tpsMax 5
                    // and tof 6, the bounds grow while depthExtension is unchanged.
                    boolean isTpsValid = struct.data.tof >= tpsMin && struct.data.tof <= tpsMax;

                    extension.addExtension(pt, struct.data.tof, isTpsValid );
                    newListPoints(pt, ptsResults, manager);
                }
            }
        }
    }


    public static class ComputerSizingWT extends AComputerSizing2D {

        final IManagerSizing2D manager;
        /**
         * May be null. When it is set and reports cancel, compute returns the extension built so
         * far.
         */
        final IFrameImpact.IProcessingMode processingMode;

        public ComputerSizingWT(IManagerSizing2D manager, IFrameImpact.IProcessingMode processingMode) {
            this.manager = manager;
            this.processingMode = processingMode;
        }


        // grows the extension from the start point while neighbouring cells pass the depth threshold
        @Override
        public SizingExtension compute(Sizing sizing, final SizingPoint pointStart, double tpsMin, double tpsMax) {

            IDataSizingAccesor dataAccessor = manager.getDataSizingStorage().getDataAccesor();

            if (sizing.getTypeSizing() == EnumTypeSizing.DEPTH) {


                // Both thresholds are the thickness criterion, and moveNextPoint only compares
                // depth against threshold.
                double threshold = sizing.getCriteriaSizingThickness();
                double thresholdHeight = sizing.getCriteriaSizingThickness();


                SizingExtension extension = new SizingExtension();
                pointStart.flagDirection = false ;

                extension.extYs = pointStart.y;
                extension.extXs = pointStart.x;
                extension.extYe = pointStart.y;
                extension.extXe = pointStart.x;
                extension.threshold = threshold;
                extension.thresholdHeight = thresholdHeight;

                Struct struct = new Struct();
                struct.posComputed = new boolean[manager.getStatsSizing().getCountCells()];
                struct.threshold = threshold;
                struct.thresholdHeight = thresholdHeight;
                struct.dataAccessor = dataAccessor;
                List<SizingPoint> pts = new ArrayList<>();
                List<SizingPoint> ptsResults = new ArrayList<>();

                pts.add(pointStart);


                boolean inProgress = true;

                while (inProgress) {
                    // Cancellation is checked before each pass here and before each point in
                    // moveNextPoint, so the partial extension is returned promptly.
                    if (processingMode != null && processingMode.isCancel()) {
                        return extension;
                    }

                    moveNextPoint(pts, extension, struct, ptsResults);

                    pts.clear();
                    pts.addAll(ptsResults);
                    ptsResults.clear();

                    if (pts.isEmpty()) {
                        inProgress = false;
                    }


                }
                return extension;

            } else {
                throw new RuntimeException();
            }
        }

        private void moveNextPoint(List<SizingPoint> pts, SizingExtension extension, Struct struct, List<SizingPoint> ptsResults) {

            for (SizingPoint pt : pts) {

                if (processingMode != null && processingMode.isCancel()) {
                    return;
                }

                if (struct.posComputed[manager.getStatsSizing().getPos(pt.y, pt.x)]) {
                    continue;
                }

                struct.posComputed[manager.getStatsSizing().getPos(pt.y, pt.x)] = true;

                struct.dataAccessor.getData(pt.y, pt.x, struct.data);

                // A cell passes if it lies in the window and its absolute depth is at most the
                // thickness, or its depth is NaN; never-pushed cells read NaN and therefore pass.
                // Example: with threshold 3.0, a depth of -2.5 passes and 3.5 fails.
                boolean isValid = struct.data.valid && (Math.abs(struct.data.depth) <= struct.threshold  || Double.isNaN(struct.data.depth));

                if (isValid) {
                    // The two-argument form always counts the tof toward the depth extension; no
                    // time window is applied here.
                    extension.addExtension(pt, struct.data.tof);
                    newListPoints(pt, ptsResults, manager);
                }
            }
        }

        /**
         * Adds all eight in-window neighbours, diagonals included, so regions touching only at
         * corners join. Every flag is false because this computer uses a single threshold.
         */
        @Override
        protected List<SizingPoint> newListPoints(final SizingPoint pt, List<SizingPoint> points, IManagerSizing2D manager) {

            final int newPtYUp = pt.y + 1;
            final int newPtYDown = pt.y - 1;

            final int newPtXUp = pt.x + 1;
            final int newPtXDown = pt.x - 1;

            IStatsSizing statsSizing = manager.getStatsSizing();

            if (statsSizing.positionValid(statsSizing.getPos(newPtYUp, pt.x))) {
                points.add(new SizingPoint(newPtYUp, pt.x, false));
            }

            if (statsSizing.positionValid(statsSizing.getPos(newPtYDown, pt.x))) {
                points.add(new SizingPoint(newPtYDown, pt.x, false));
            }

            if (statsSizing.positionValid(statsSizing.getPos(pt.y, newPtXUp))) {
                points.add(new SizingPoint(pt.y, newPtXUp, false));
            }

            if (statsSizing.positionValid(statsSizing.getPos(pt.y, newPtXDown))) {
                points.add(new SizingPoint(pt.y, newPtXDown, false));
            }

            if (statsSizing.positionValid(statsSizing.getPos(newPtYUp, newPtXDown))) {
                points.add(new SizingPoint(newPtYUp, newPtXDown, false));
            }

            if (statsSizing.positionValid(statsSizing.getPos(newPtYUp, newPtXUp))) {
                points.add(new SizingPoint(newPtYUp, newPtXUp, false));
            }
            if (statsSizing.positionValid(statsSizing.getPos(newPtYDown, newPtXDown))) {
                points.add(new SizingPoint(newPtYDown, newPtXDown, false));
            }
            if (statsSizing.positionValid(statsSizing.getPos(newPtYDown, newPtXUp))) {
                points.add(new SizingPoint(newPtYDown, newPtXUp, false));
            }
            return points;

        }
    }


    /**
     * release delegates to the storage, so the manager must not be used for reads after it.
     */
    public static class ManagerSizing2D implements IManagerSizing2D {

        private final IDataSizingStorage storage;
        private final IStatsSizing stat;

        public ManagerSizing2D(IDataSizingStorage storage, IStatsSizing stat) {
            this.storage = storage;
            this.stat = stat;
        }

        @Override
        public IDataSizingStorage getDataSizingStorage() {
            return storage;
        }

        @Override
        public IStatsSizing getStatsSizing() {
            return stat;
        }

        @Override
        public void release() {
            storage.release();
        }
    }



    public interface IDataSizingStorage {

        /**
         * Stores one acquisition at grid cell (y, x); cells outside the window are ignored.
         */
        void pushEch(int y, int x, DataAcquisition ech);

        /**
         * Get a accesor for this storage
         * Not thread safe : need a accesor by thread
         *
         * !!!!! destroy storage if no more needed
         *
         * @return the thread accesor
         */
        IDataSizingAccesor getDataAccesor();

        void release();

    }

    /**
     * Fixed-size record store with one 25-byte slot per cell, placed at offset pos * 25.
     */
    public static class DataSizingStorage implements IDataSizingStorage {

        private final StatsSizing stats;
        private ByteBuffer buffer;
        private IDataSizingAccesor dataAccessor;

        public DataSizingStorage(StatsSizing stats) {

            this.stats = stats;
            // per cell: amp, tof, depth (3 doubles) and a 1-byte filled flag
            int sizeOctets = stats.countCells * 25;
            // A new direct buffer is zero-filled, so every flag byte starts at 0 and the cell
            // reads as never pushed. countCells * 25 must fit in an int.
            buffer = ByteBuffer.allocateDirect(sizeOctets);
            // Reads and writes both go through this buffer, so the byte order only has to be
            // consistent within it.
            buffer.order(ByteOrder.nativeOrder());
        }

        @Override
        public void pushEch(int y, int x, DataAcquisition ech) {

            // Example: pos 10 puts amp at byte 250, tof at 258, depth at 266 and the flag at 274.
            int pos = stats.getPos(y, x);

            // Pushing the same cell twice overwrites the earlier values.
            if (positionValid(pos)) {

                buffer.putDouble(pos * 25, ech.getAmpAlongMax());
                buffer.putDouble(pos * 25 + 8, ech.getTof());
                buffer.putDouble(pos * 25 + 16, ech.getDepth());
                buffer.put(pos * 25 + 24, (byte) 1);
            }
        }


        /**
         * Same range rule as StatsSizing.positionValid, based on countCells.
         */
        private boolean positionValid(int pos) {
            return pos >= 0 && pos < stats.countCells;
        }

        @Override
        public IDataSizingAccesor getDataAccesor() {
            // Created on first call and cached; every later call returns the same instance, which
            // reads the shared buffer.
            if (dataAccessor == null) {
                dataAccessor = new IDataSizingAccesor() {

                    @Override
                    public Data getData(int y, int x, Data data) {
                        int pos = stats.getPos(y, x);
                        // The assignment sets valid to whether the cell lies in the window. When
                        // it is false, amp, tof and depth keep whatever the reused Data held
                        // before.
                        if( data.valid = positionValid(pos)) {
                            if (buffer.get(pos * 25 + 24) == (byte) 1) {
                                data.amp = buffer.getDouble(pos * 25);
                                data.tof = buffer.getDouble(pos * 25 + 8);
                                data.depth = buffer.getDouble(pos * 25 + 16);
                            } else {
                                data.amp = Double.NaN;
                                data.tof = Double.NaN;
                                data.depth = Double.NaN;
                            }
                        }
                        return data;
                    }
                };
            }
            return dataAccessor;
        }

        @Override
        public void release() {
           // After release the buffer is null, so pushEch or getData would then throw
           // NullPointerException.
           if (this.buffer != null) {
               this.buffer.clear();
           }
           this.buffer = null;
        }

    }


    /**
     * Mutable result holder refilled by each accessor read; valid false means the requested cell
     * lay outside the window.
     */
    public static class Data {

        double amp;
        double tof;
        double depth;
        boolean valid;
    }



    public interface IDataSizingAccesor {
        Data getData(int y, int x, Data data);

    }


    /**
     * Tracks the smallest and largest tof added. valid stays false until the first call. Adding
     * 4.0 then 2.5 gives extXs 2.5 and extXe 4.0. A NaN tof changes neither bound but still sets
     * valid.
     */
    public static class SizingDepthExtension {
        public boolean valid;
        public double extXs = Double.MAX_VALUE;
        public double extXe = Double.MIN_VALUE;
        public void addExtension(double tof) {

            if (tof > extXe) {
                extXe = tof;
            }

            if (tof < extXs) {
                extXs = tof;
            }
            valid = true;
        }
    }

    /**
     * Inclusive row (Y) and column (X) bounds of the grown region, in grid indices; addExtension
     * only ever widens them. Example: starting at (5,5) and adding (6,5) and (5,3) gives extYs 5,
     * extYe 6, extXs 3, extXe 5.
     */
    public static class SizingExtension {

        public boolean valid = false;
        public int extYs;
        public int extYe;
        public int extXs;
        public int extXe;
        public final SizingDepthExtension depthExtension = new SizingDepthExtension();
        public double threshold;
        public  double thresholdHeight;

        public void addExtension(SizingPoint pt, double tof) {
            addExtension(pt, tof, true);
        }
        public void addExtension(SizingPoint pt, double tof, boolean isTpsValid) {

            // With isTpsValid false the depth extension is left untouched, but the row and column
            // bounds still widen.
            if (isTpsValid)
                this.depthExtension.addExtension(tof);
            if (pt.y > extYe) {
                extYe = pt.y;
            }
            if (pt.y < extYs) {
                extYs = pt.y;
            }

            if (pt.x > extXe) {
                extXe = pt.x;
            }
            if (pt.x < extXs) {
                extXs = pt.x;
            }

            valid = true;
        }

        /**
         * Equality looks only at the four bounds; valid, the thresholds and the depth extension
         * are ignored.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            SizingExtension other = (SizingExtension) obj;
            if (extXe != other.extXe) return false;
            if (extXs != other.extXs) return false;
            if (extYe != other.extYe) return false;
            if (extYs != other.extYs) return false;
            return true;
        }

    }


    /**
     * y is the row index and x the column index in window coordinates; flagDirection only affects
     * threshold choice in ComputerSizing2D.
     */
    public static class SizingPoint {

        int y;
        int x;
        boolean flagDirection;

        public SizingPoint(int y, int x) {
            this.y = y;
            this.x = x;
        }

        public SizingPoint(int y, int x, boolean flagDirection) {
            this.y = y;
            this.x = x;
            this.flagDirection = flagDirection;
        }

        /**
         * Equality ignores flagDirection, so the same cell reached vertically or horizontally
         * compares equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            SizingPoint other = (SizingPoint) obj;
            if (y != other.y) return false;
            if (x != other.x) return false;
            return true;
        }
    }

    /**
     * True only when the salvo is an FTP scan whose mode is LL.
     */
    private static boolean isFTPModeLL(Rafale rafale) {
        if (ImpactTools.isBalayageFTP(rafale)) {
            FTP ftp = ImpactTools.getBalayageFTP(rafale);
            return ftp.getMode() == EnumFTPMode.LL;
        }
        return false;
    }

    public static class RWTInfo {
        public boolean modeTFMLL = false;
        public boolean modeL0 = false;
        public int salvo;

    }

    /**
     * Reads the global context's calibration and adds one for each check a salvo passes, so a
     * salvo matching two checks counts twice. It returns true only when the total over all salvos
     * is exactly 1.
     */
    public static boolean hasOnlyOneGroupRWTAvailable() {
        int count = 0;
        final Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();

        for (int i = 0; i < impact.getCalibration().getRafales().getRafale().size(); ++i) {
            Rafale rafale = impact.getCalibration().getRafales().getRafale().get(i);

            if (isFTPModeLL(rafale)) {
                count++;
            }

            if (ImpactTools.isBalayageL0(rafale) && ImpactTools.isBalayageElectroniqueTypeOndeL(rafale)) {
                count++;
            }

            if (ImpactTools.isMono(rafale)) {
                if (!ImpactTools.isAngularWedge(rafale.getTransducerEmission())) {
                    count++;
                }
            }
        }
        return count == 1;
    }



    /**
     * Tries the same checks in the same order and returns at the first matching salvo, recording
     * its index. The LL FTP check wins within a salvo, and both later checks set modeL0. If
     * nothing matches, both flags stay false and salvo stays 0.
     */
    public static RWTInfo buildRWTInfo() {
        RWTInfo info = new RWTInfo();
        final Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();

        for (int i = 0; i < impact.getCalibration().getRafales().getRafale().size(); ++i) {
            Rafale rafale = impact.getCalibration().getRafales().getRafale().get(i);

            if (isFTPModeLL(rafale)) {
                info.modeTFMLL = true;
                info.salvo = i;
                return info;
            }

            if (ImpactTools.isBalayageL0(rafale) && ImpactTools.isBalayageElectroniqueTypeOndeL(rafale)) {
                info.modeL0 = true;
                info.salvo = i;
                return info;
            }

            if (ImpactTools.isMono(rafale)) {
                if (!ImpactTools.isAngularWedge(rafale.getTransducerEmission())) {
                    info.modeL0 = true;
                    info.salvo = i;
                    return info;
                }
            }
        }
        return info;
    }

}
