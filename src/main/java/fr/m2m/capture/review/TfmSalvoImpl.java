/*
 * Presents a TFM salvo of the settings: its area, mode and skew come from the salvo's FTP sweep.
 * Its recording reports whether images and FMC signals exist under data id 0 and builds accesses
 * to them. The synchronization gate and digitization are built on first request, through the
 * inherited createSynchroGate and createDigitization, and then reused. It answers only as a TFM
 * salvo, returning null from the standard and ATFM casts.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.dataAccess.TfmFmcChannelDataAccessImpl;
import fr.m2m.capture.review.dataAccess.TfmImageDataAccessImpl;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.ETfmMode;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.IDigitization;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.salvo.ITfmRecording;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.pelnenia.impact.access.CaptureTFMUtil;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.List;
import java.util.Set;

/**
 * A TFM salvo: its images (data id 0) and, when recorded, its FMC signals.
 */
public class TfmSalvoImpl extends ASalvoImpl implements ITfmSalvo {

    /**
     * Data id under which the frame info holds both the images and the FMC signals of the salvo.
     */
    static final int IMAGE_ID = 0;

    /**
     * Null until getSynchroGate first builds it.
     */
    private IGate synchroGate;

    public TfmSalvoImpl(int salvoId, Impact impact, Rafale rafale, IFrameAccess frameAccess, Set<Integer> triggerIds,
            HardwareInfoProperties hwInfoProperties, AcquisitionInfoProperties acqInfoProperties, IProbe emitter, IProbe receiver,
            IScan scan, List<ITransducer> transducers) {
        super(salvoId, impact, rafale, frameAccess, triggerIds, hwInfoProperties, acqInfoProperties, emitter, receiver, scan, transducers);
    }

    private FTP getFtp() {
        // Requires the shot calibration to be a sweep calibration whose sweep is an FTP; any other
        // type throws ClassCastException. It is looked up again for each area or mode request.
        return (FTP) ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
    }

    @Override
    public ITfmArea getArea() {
        // The area is built anew on each call from the current settings, with the FTP's skew
        // angle.
        return new TfmArea(CaptureTFMUtil.getAreaStartDistance(impact, salvoId), CaptureTFMUtil.getAreaEndDistance(impact, salvoId),
                CaptureTFMUtil.getAreaStartDepth(impact, salvoId), CaptureTFMUtil.getAreaEndDepth(impact, salvoId),
                CaptureTFMUtil.getColumnCount(impact, salvoId), CaptureTFMUtil.getRowCount(impact, salvoId), getFtp().getSkewAngle());
    }

    @Override
    public ETfmMode getMode() {
        // Mapped by constant name, so a mode with no review counterpart throws
        // IllegalArgumentException.
        return ETfmMode.valueOf(getFtp().getMode().name());
    }

    @Override
    public ITfmRecording getRecording() {
        return new ITfmRecording() {
            @Override
            public boolean hasImage() {
                return frameAccess.getFrameInfo().hasImageData(salvoId, IMAGE_ID);
            }

            @Override
            public boolean hasFmc() {
                // FMC presence is checked as signal data under the image id.
                return frameAccess.getFrameInfo().hasSignalData(salvoId, IMAGE_ID);
            }

            @Override
            public ITfmImageDataAccess createImageDataAccess() {
                // Each call builds a new access over this salvo's frame info.
                return new TfmImageDataAccessImpl(frameAccess.getFrameInfo(), salvoId, false);
            }

            @Override
            public ITfmFmcChannelDataAccess createFmcChannelDataAccess() {
                // The FMC channel access receives only the hardware properties, not the salvo id
                // or frame access.
                return new TfmFmcChannelDataAccessImpl(hwInfoProperties);
            }
        };
    }

    @Override
    public IGate getSynchroGate() {
        // A null result from createSynchroGate is not cached, so the next call tries to build it
        // again.
        if (synchroGate == null) {
            synchroGate = createSynchroGate();
        }
        return synchroGate;
    }

    @Override
    public IDigitization getDigitization() {
        if (digitization == null) {
            // Same lazy caching as the synchro gate, with null passed to createDigitization.
            digitization = createDigitization(null);
        }
        return digitization;
    }

    @Override
    public ESalvoType type() {
        return ESalvoType.TFM;
    }

    @Override
    public IStandardSalvo asStandardSalvo() {
        return null;
    }

    @Override
    public ITfmSalvo asTfmSalvo() {
        return this;
    }

    @Override
    public IAtfmSalvo asAtfmSalvo() {
        return null;
    }
}
