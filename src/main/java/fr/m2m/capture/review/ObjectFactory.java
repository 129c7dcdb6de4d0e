/*
 * Static helpers turn settings model objects into review API objects: a parametric specimen, a
 * transducer, a scanner, TOFD settings and a probe's element layout. The specimen and dicing
 * builders accept only the model subtypes they test for and throw UnsupportedOperationException
 * for any other. TOFD settings copy the calibration's computed values once and look up their two
 * gates among the salvo's gates by id. The dicing builder maps each single-element or
 * multi-element layout onto one of two private classes, a circular or a rectangular dicing.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.model.scanner.ScannerImpl;
import fr.m2m.capture.review.model.specimen.SpecimenImpl;
import fr.m2m.capture.review.model.transducer.TransducerImpl;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.salvo.ITofdSettings;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.specimen.IMaterial;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ICircularDicing;
import fr.m2m.capture.review.transducer.IElementDicing;
import fr.m2m.capture.review.transducer.IRectangularDicing;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Builds the review API objects from the settings of an acquisition.
 */
public final class ObjectFactory {

    /**
     * Private so that no instance is made; only the static methods are used.
     */
    private ObjectFactory() {
    }

    /**
     * The specimen of the settings (a parametric one).
     *
     * @throws UnsupportedOperationException for a specimen the review API does not describe
     */
    public static ISpecimen createSpecimen(Piece piece) {
        // Any other Piece subtype, and a null piece, fail the instanceof test and throw.
        if (!(piece instanceof PieceParametrique)) {
            throw new UnsupportedOperationException();
        }
        return new SpecimenImpl((PieceParametrique) piece);
    }

    /**
     * A transducer of the settings; the specimen material is the one it inspects.
     */
    public static ITransducer createTransducer(Transducer transducer, IMaterial specimenMaterial) {
        return new TransducerImpl(transducer);
    }

    public static IScanner createScanner(CodeurMeca codeur) {
        return new ScannerImpl(codeur);
    }

    /**
     * TOFD settings of a salvo; its lateral wave and back wall gates are the salvo's gates of the
     * same ids (null when the salvo has no such gate).
     */
    public static ITofdSettings createTofdSettings(CalibrationTofdConv calibration, IStandardSalvo salvo) {
        // The values are copied now, so the returned settings keep them even if the calibration
        // object changes later.
        final double pcs = calibration.getComputedPCS();
        final double timeDelay = calibration.getComputedTD();
        final double lateralWaveTime = calibration.getLateralWaveTime();
        final double backWallEchoTime = calibration.getBackWallEchoTime();
        // Each gate is looked up once here, not on each getter call.
        final IGate lateralWaveGate = findGate(salvo, calibration.getGateLateral());
        final IGate backWallEchoGate = findGate(salvo, calibration.getGateBackWall());
        return new ITofdSettings() {
            @Override
            public double getPcs() {
                return pcs;
            }

            @Override
            public double getTimeDelay() {
                return timeDelay;
            }

            @Override
            public double getLateralWaveTime() {
                return lateralWaveTime;
            }

            @Override
            public double getBackWallEchoTime() {
                return backWallEchoTime;
            }

            @Override
            public IGate getLateralWaveGate() {
                return lateralWaveGate;
            }

            @Override
            public IGate getBackWallEchoGate() {
                return backWallEchoGate;
            }
        };
    }

    private static IGate findGate(IStandardSalvo salvo, Porte porte) {
        if (porte == null) {
            return null;
        }
        // Matches on gate id: the first gate with that id is returned, and no match gives null.
        return salvo.getGates().stream().filter(gate -> gate.getId() == porte.getId()).findFirst().orElse(null);
    }

    /**
     * Element layout of a probe (sizes in mm).
     *
     * @throws UnsupportedOperationException for a layout the review API does not describe
     */
    public static IElementDicing createDicing(Transducer transducer, Decoupage decoupage, boolean transmission, boolean reception) {
        // The layouts are tested in this order; a null decoupage fails every test and reaches the
        // throw.
        if (decoupage instanceof DecMonoCirculaire) {
            return new CircularDicing(((DecMonoCirculaire) decoupage).getDiametre());
        } else if (decoupage instanceof DecMonoRectangle) {
            final DecMonoRectangle rectangle = (DecMonoRectangle) decoupage;
            // A single rectangle is one element along each axis, its length and width used as the
            // two pitches, with no gaps; a 10 by 6 rectangle gives one element with pitches 10 and
            // 6.
            return new RectangularDicing(1, rectangle.getLongueur(), 0, 1, rectangle.getLargeur(), 0);
        } else if (decoupage instanceof DecMultiLineaire) {
            final DecMultiLineaire linear = (DecMultiLineaire) decoupage;
            // A linear array lies along the length with its element count, pitch and gap there,
            // and has one element across, with its width as pitch.
            return new RectangularDicing(linear.getNbElements(), linear.getPitch(), linear.getEspaceInter(), 1, linear.getLargeur(), 0);
        } else if (decoupage instanceof DecMultiMatriciel) {
            final DecMultiMatriciel matrix = (DecMultiMatriciel) decoupage;
            // A matrix supplies counts, pitches and gaps on both axes; 16 by 4 elements makes
            // getElementCount return 64.
            return new RectangularDicing(matrix.getNbEltLongueur(), matrix.getPitchLongueur(), matrix.getEspaceInterLongueur(),
                    matrix.getNbEltLargeur(), matrix.getPitchLargeur(), matrix.getEspaceInterLargeur());
        }
        throw new UnsupportedOperationException();
    }

    /**
     * A single round element: its element count is always 1, and it casts only to a circular
     * dicing.
     */
    private static final class CircularDicing implements ICircularDicing {

        private final double diameter;

        CircularDicing(double diameter) {
            this.diameter = diameter;
        }

        @Override
        public double getDiameter() {
            return diameter;
        }

        @Override
        public int getElementCount() {
            return 1;
        }

        @Override
        public IRectangularDicing asRectangularDicing() {
            return null;
        }

        @Override
        public ICircularDicing asCircularDicing() {
            return this;
        }
    }

    /**
     * A grid of elements along two axes, also used for single rectangles and linear arrays.
     */
    private static final class RectangularDicing implements IRectangularDicing {

        private final int longitudinalElementCount;
        private final double longitudinalPitch;
        private final double longitudinalGap;
        private final int transversalElementCount;
        private final double transversalPitch;
        private final double transversalGap;

        RectangularDicing(int longitudinalElementCount, double longitudinalPitch, double longitudinalGap, int transversalElementCount,
                double transversalPitch, double transversalGap) {
            this.longitudinalElementCount = longitudinalElementCount;
            this.longitudinalPitch = longitudinalPitch;
            this.longitudinalGap = longitudinalGap;
            this.transversalElementCount = transversalElementCount;
            this.transversalPitch = transversalPitch;
            this.transversalGap = transversalGap;
        }

        @Override
        public int getElementCount() {
            // An int product of the two axis counts, e.g. 32 by 2 gives 64.
            return longitudinalElementCount * transversalElementCount;
        }

        @Override
        public int getLongitudinalElementCount() {
            return longitudinalElementCount;
        }

        @Override
        public double getLongitudinalPitch() {
            return longitudinalPitch;
        }

        @Override
        public double getLongitudinalGap() {
            return longitudinalGap;
        }

        @Override
        public int getTransversalElementCount() {
            return transversalElementCount;
        }

        @Override
        public double getTransversalPitch() {
            return transversalPitch;
        }

        @Override
        public double getTransversalGap() {
            return transversalGap;
        }

        /**
         * Each dicing returns itself from the cast of its own kind and null from the other.
         */
        @Override
        public IRectangularDicing asRectangularDicing() {
            return this;
        }

        @Override
        public ICircularDicing asCircularDicing() {
            return null;
        }
    }
}
