/*
 * Wraps one encoder settings object. Its name is read from that object on each call, and each of
 * its axes is turned into an encoded-axis view once, at construction. The four as...Scanner
 * methods choose a view from the runtime class of the wrapped object. Each one returns this for
 * its own class and null otherwise. For any object at least one of them is non-null.
 */
package fr.m2m.capture.review.model.scanner;

import fr.m2m.capture.review.scanner.EScannerMode;
import fr.m2m.capture.review.scanner.IBasicScanner;
import fr.m2m.capture.review.scanner.IEncodedAxis;
import fr.m2m.capture.review.scanner.INozzleScanner;
import fr.m2m.capture.review.scanner.IRollScanner;
import fr.m2m.capture.review.scanner.IRotatingArmScanner;
import fr.m2m.capture.review.scanner.IScanner;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.RollScanCoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The encoded scanner of an acquisition: its encoders, in the order of the settings. A roll
 * scanner, a rotating arm or a nozzle scanner is seen as such, any other one as a basic scanner.
 */
public class ScannerImpl implements IBasicScanner, IRollScanner, IRotatingArmScanner, INozzleScanner {

    private final CodeurMeca codeur;
    private final List<IEncodedAxis> encodedAxis;

    public ScannerImpl(CodeurMeca codeur) {
        this.codeur = codeur;
        final List<IEncodedAxis> list = new ArrayList<>();
        // Each axis view reads its AxeCodeur on every call, but the list of axes is copied here
        // once, so axes added to the settings later do not appear.
        for (AxeCodeur axe : codeur.getAxe()) {
            list.add(new EncodedAxis(axe));
        }
        this.encodedAxis = Collections.unmodifiableList(list);
    }

    @Override
    public String getName() {
        return codeur.getIdNom();
    }

    @Override
    public List<IEncodedAxis> getEncodedAxis() {
        return encodedAxis;
    }

    @Override
    public IBasicScanner asBasicScanner() {
        // The basic view is given only when none of the three specific class checks matches, so a
        // roll, arm or nozzle encoder never reports itself as basic.
        return isOther() ? this : null;
    }

    @Override
    public IRollScanner asRollScanner() {
        return codeur instanceof RollScanCoder ? this : null;
    }

    @Override
    public IRotatingArmScanner asRotatingArmScanner() {
        return codeur instanceof BrasSinus ? this : null;
    }

    @Override
    public INozzleScanner asNozzleScanner() {
        return codeur instanceof NozzleCoder ? this : null;
    }

    private boolean isOther() {
        return !(codeur instanceof RollScanCoder || codeur instanceof BrasSinus || codeur instanceof NozzleCoder);
    }

    /**
     * Read-only adapter over one AxeCodeur; each getter reads the wrapped axis on every call.
     */
    private static final class EncodedAxis implements IEncodedAxis {

        private final AxeCodeur axe;

        EncodedAxis(AxeCodeur axe) {
            this.axe = axe;
        }

        @Override
        public int getInput() {
            return axe.getInput();
        }

        @Override
        public EScannerMode getMode() {
            // Any mode other than CLOCK_DIR, null included, maps to QUADRATURE.
            return axe.getMode() == EnumMode.CLOCK_DIR ? EScannerMode.CLOCK_DIR : EScannerMode.QUADRATURE;
        }

        @Override
        public double getResolution() {
            return axe.getResolution();
        }

        @Override
        public boolean isOppositeDirection() {
            return axe.isInverted();
        }
    }
}
