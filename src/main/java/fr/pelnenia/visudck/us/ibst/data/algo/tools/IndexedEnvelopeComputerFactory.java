/*
 * Builds computers that return a fixed rectangular envelope, centred on zero, for views whose axes
 * are indices, mechanical positions or time. getEnvelopeComputer switches on the plane given to
 * the constructor and wraps the source in one nested computer per plane. The shared base class
 * reads steps and directions from that source. Each computer builds its RectEnvelope on the first
 * computeEnvelope call, ignores indices and rayPath, and returns that same instance afterwards.
 * Each half-width is half a step, or 0.5 for an axis counted in index units.
 */
package fr.pelnenia.visudck.us.ibst.data.algo.tools;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.mt.common.algo.IEnvelope;
import fr.pelnenia.civavisu.mt.common.algo.RectEnvelope;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g3d.Vector3d;

/**
 * Fabrique de calculateurs d'enveloppes rectangulaires selon le plan de projection.
 */
public class IndexedEnvelopeComputerFactory implements IEnvelopeComputerFactory {
    /**
     * The plane is fixed at construction, so one factory always yields the same kind of computer.
     */
    private final IAlgoScan.PLANPROJ planProj;

    public IndexedEnvelopeComputerFactory(IAlgoScan.PLANPROJ planProj) {
        this.planProj = planProj;
    }

    @Override
    public IEnvelopeComputer getEnvelopeComputer(IIBSTSrc ibst) throws InterruptedException {
        // Each call builds a new computer with its own empty cache, so two sources never share an
        // envelope.
        switch (planProj) {
            case IncMecBalMec:
                return new IncMecBalMecEnvelopeComputer(ibst);
            case IIncMec:
                return new IIncMecEnvelopeComputer(ibst);
            case BalMecJ:
                return new BalMecJEnvelopeComputer(ibst);
            case IJ:
                return new IJEnvelopeComputer(ibst);
            case PseudoPosIncMec:
                return new PseudoPosIncMecEnvelopeComputer(ibst);
            case BalMecPseudoPos:
                return new BalMecPseudoPosEnvelopeComputer(ibst);
            case IncMecTps:
                return new IncMecTpsEnvelopeComputer(ibst);
            case BalMecTps:
                return new BalMecTpsEnvelopeComputer(ibst);
            case ITps:
                return new ITpsEnvelopeComputer(ibst);
            // Any other plane, such as XY or YTheta, has no indexed computer and is rejected here.
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Holds the source and exposes its steps and directions; an InterruptedException from a getter
     * propagates out of computeEnvelope.
     */
    private static abstract class AIndexedEnvelopeComputer implements IEnvelopeComputer {
        private IIBSTSrc ibst;

        public AIndexedEnvelopeComputer(IIBSTSrc ibst) {
            this.ibst = ibst;
        }

        protected double getBalElecStep() {
            return ibst.getPasBalayageElectronique();
        }

        protected double getIncElecStep() {
            return ibst.getPasIncrementElectronique();
        }

        protected double getTimeStep() throws InterruptedException {
            return ibst.getDt();
        }

        protected double getMaxBalMecStep() throws InterruptedException {
            return ibst.getMaxMecScanningStep();
        }

        protected double getMaxIncMecStep() throws InterruptedException {
            return ibst.getMaxMecIncrementStep();
        }

        protected Vector3d getBalMecDir() throws InterruptedException {
            return ibst.getDirectionBalayage();
        }

        protected Vector3d getIncMecDir() throws InterruptedException {
            return ibst.getDirectionIncrement();
        }

        /**
         * Electronic directions come only from the control frame of the first rafale of the first
         * ligne. Components 3 to 5 form this vector and components 6 to 8 the one in
         * getIncElecDir, and the array is fetched anew on each call.
         */
        protected Vector3d getBalElecDir() throws InterruptedException {
            int ligne = ibst.getFirstLigneNum();
            int rafale = ibst.getFirstRafaleNum(ligne);
            double[] repCap = ibst.getRepereControle(ligne, rafale);
            return new Vector3d(repCap[3], repCap[4], repCap[5]);
        }

        protected Vector3d getIncElecDir() throws InterruptedException {
            int ligne = ibst.getFirstLigneNum();
            int rafale = ibst.getFirstRafaleNum(ligne);
            double[] repCap = ibst.getRepereControle(ligne, rafale);
            return new Vector3d(repCap[6], repCap[7], repCap[8]);
        }
    }

    /**
     * Both axes are mechanical. With maxBalStep 2 and maxIncStep 0.5, the rectangle is [-1, 1] by
     * [-0.25, 0.25].
     */
    private static class IncMecBalMecEnvelopeComputer extends AIndexedEnvelopeComputer {
        private RectEnvelope rectEnvelope = null;

        public IncMecBalMecEnvelopeComputer(IIBSTSrc ibst) {
            super(ibst);
        }

        @Override
        public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
            // This is a lazy cache: if a getter throws, the field stays null and the next call
            // tries again.
            if (null == rectEnvelope) {
                double maxIncStep = getMaxIncMecStep();
                double maxBalStep = getMaxBalMecStep();
                rectEnvelope = new RectEnvelope(new Interval(-.5 * maxBalStep, .5 * maxBalStep), new Interval(-.5 * maxIncStep, .5 * maxIncStep));
            }
            return rectEnvelope;
        }
    }

    private static class IIncMecEnvelopeComputer extends AIndexedEnvelopeComputer {
        private RectEnvelope rectEnvelope = null;

        public IIncMecEnvelopeComputer(IIBSTSrc ibst) {
            super(ibst);
        }

        @Override
        public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
            if (null == rectEnvelope) {
                double maxIncStep = getMaxIncMecStep();
                // The first axis is an index, so its half-width is a fixed 0.5, one index cell
                // wide.
                rectEnvelope = new RectEnvelope(new Interval(-.5, .5), new Interval(-.5 * maxIncStep, .5 * maxIncStep));
            }
            return rectEnvelope;
        }
    }

    private static class BalMecJEnvelopeComputer extends AIndexedEnvelopeComputer {
        private RectEnvelope rectEnvelope = null;

        public BalMecJEnvelopeComputer(IIBSTSrc ibst) {
            super(ibst);
        }

        @Override
        public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
            if (null == rectEnvelope) {
                double maxBalStep = getMaxBalMecStep();
                // Mirror of IIncMec: the BalMec step sizes the first interval and the index axis
                // gets the unit cell.
                rectEnvelope = new RectEnvelope(new Interval(-.5 * maxBalStep, .5 * maxBalStep), new Interval(-.5 , .5));
            }
            return rectEnvelope;
        }
    }

    private static class IJEnvelopeComputer extends AIndexedEnvelopeComputer {
        /**
         * Both axes are indices, so the unit rectangle is built at construction and the source is
         * never read.
         */
        private final RectEnvelope rectEnvelope = new RectEnvelope(new Interval(-.5, .5), new Interval(-.5 , .5));

        public IJEnvelopeComputer(IIBSTSrc ibst) {
            super(ibst);
        }

        @Override
        public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
            return rectEnvelope;
        }
    }

    /**
     * Pairs one mechanical step with one electronic step and gives each to the first or second
     * interval by how the directions line up with oX and oY.
     */
    private static class PseudoPosIncMecEnvelopeComputer extends AIndexedEnvelopeComputer {
        private RectEnvelope rectEnvelope = null;

        public PseudoPosIncMecEnvelopeComputer(IIBSTSrc ibst) {
            super(ibst);
        }

        @Override
        public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
            if (null == rectEnvelope) {
                double xStep, yStep;
                // The IncMec step goes on the axis its direction projects onto more, measured by
                // absolute dot product, and a tie falls to the else branch. For a direction (0.6,
                // 0.8, 0), 0.6 is not greater than 0.8, so yStep takes the IncMec step.
                if (Math.abs(Vector3d.scalarProduct(getIncMecDir(), Vector3d.oX)) > Math.abs(Vector3d.scalarProduct(getIncMecDir(), Vector3d.oY))) {
                    xStep = getMaxIncMecStep();
                    // The other axis gets the BalElec or IncElec step, whichever direction
                    // projects more onto oY; on a tie, IncElec wins.
                    if (Math.abs(Vector3d.scalarProduct(getBalElecDir(), Vector3d.oY)) > Math.abs(Vector3d.scalarProduct(getIncElecDir(), Vector3d.oY))) {
                        yStep = getBalElecStep();
                    } else {
                        yStep = getIncElecStep();
                    }
                } else {
                    yStep = getMaxIncMecStep();
                    // This makes the same choice along oX. With BalElec (1, 0, 0) and IncElec (0,
                    // 1, 0), 1 > 0, so xStep is the BalElec step.
                    if (Math.abs(Vector3d.scalarProduct(getBalElecDir(), Vector3d.oX)) > Math.abs(Vector3d.scalarProduct(getIncElecDir(), Vector3d.oX))) {
                        xStep = getBalElecStep();
                    } else {
                        xStep = getIncElecStep();
                    }
                }
                // Centring on zero makes each width equal to its step; for example, xStep 0.4
                // gives [-0.2, 0.2].
                rectEnvelope = new RectEnvelope(new Interval(-.5 * xStep, .5 * xStep), new Interval(-.5 * yStep, .5 * yStep));
            }
            return rectEnvelope;
        }
    }

    private static class BalMecPseudoPosEnvelopeComputer extends AIndexedEnvelopeComputer {
        private RectEnvelope rectEnvelope = null;

        public BalMecPseudoPosEnvelopeComputer(IIBSTSrc ibst) {
            super(ibst);
        }

        @Override
        public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
            if (null == rectEnvelope) {
                double xStep, yStep;
                // Same rule as PseudoPosIncMec, using the BalMec direction and the largest BalMec
                // step instead.
                if (Math.abs(Vector3d.scalarProduct(getBalMecDir(), Vector3d.oX)) > Math.abs(Vector3d.scalarProduct(getBalMecDir(), Vector3d.oY))) {
                    xStep = getMaxBalMecStep();
                    if (Math.abs(Vector3d.scalarProduct(getBalElecDir(), Vector3d.oY)) > Math.abs(Vector3d.scalarProduct(getIncElecDir(), Vector3d.oY))) {
                        yStep = getBalElecStep();
                    } else {
                        yStep = getIncElecStep();
                    }
                } else {
                    yStep = getMaxBalMecStep();
                    if (Math.abs(Vector3d.scalarProduct(getBalElecDir(), Vector3d.oX)) > Math.abs(Vector3d.scalarProduct(getIncElecDir(), Vector3d.oX))) {
                        xStep = getBalElecStep();
                    } else {
                        xStep = getIncElecStep();
                    }
                }
                rectEnvelope = new RectEnvelope(new Interval(-.5 * xStep, .5 * xStep), new Interval(-.5 * yStep, .5 * yStep));
            }
            return rectEnvelope;
        }
    }

    /**
     * The second axis is time: with maxIncStep 1 and a time step of 0.01, the rectangle is [-0.5,
     * 0.5] by [-0.005, 0.005].
     */
    private static class IncMecTpsEnvelopeComputer extends AIndexedEnvelopeComputer {
        private RectEnvelope rectEnvelope = null;

        public IncMecTpsEnvelopeComputer(IIBSTSrc ibst) {
            super(ibst);
        }

        @Override
        public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
            if (null == rectEnvelope) {
                double maxIncStep = getMaxIncMecStep();
                double timeStep = getTimeStep();
                rectEnvelope = new RectEnvelope(new Interval(-.5 * maxIncStep, .5 * maxIncStep), new Interval(-.5 * timeStep, .5 * timeStep));
            }
            return rectEnvelope;
        }
    }

    /**
     * As IncMecTps, except that the first interval follows the largest BalMec step.
     */
    private static class BalMecTpsEnvelopeComputer extends AIndexedEnvelopeComputer {
        private RectEnvelope rectEnvelope = null;

        public BalMecTpsEnvelopeComputer(IIBSTSrc ibst) {
            super(ibst);
        }

        @Override
        public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
            if (null == rectEnvelope) {
                double maxBalStep = getMaxBalMecStep();
                double timeStep = getTimeStep();
                rectEnvelope = new RectEnvelope(new Interval(-.5 * maxBalStep, .5 * maxBalStep), new Interval(-.5 * timeStep, .5 * timeStep));
            }
            return rectEnvelope;
        }
    }

    /**
     * The index axis keeps a 0.5 half-width and the time axis uses half the source time step.
     */
    private static class ITpsEnvelopeComputer extends AIndexedEnvelopeComputer {
        private RectEnvelope rectEnvelope = null;

        public ITpsEnvelopeComputer(IIBSTSrc ibst) {
            super(ibst);
        }

        @Override
        public IEnvelope computeEnvelope(IBSTIndices indices, RayPath3D rayPath) throws InterruptedException {
            if (null == rectEnvelope) {
                double timeStep = getTimeStep();
                rectEnvelope = new RectEnvelope(new Interval(-.5, .5), new Interval(-.5 * timeStep, .5 * timeStep));
            }
            return rectEnvelope;
        }
    }
}
