/*
 * Models an adaptive TFM salvo on top of ASalvoImpl. It reads the profile and specimen image areas
 * from the settings through CaptureAtfmUtil. It checks for and opens the recorded specimen image
 * through the frame access. It caches its synchro gate and a digitization that has no digit gate.
 * type() reports ATFM, and of the three as... casts only asAtfmSalvo returns this object; the
 * other two return null.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.dataAccess.TfmImageDataAccessImpl;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.IAtfmRecording;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.IDigitization;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.pelnenia.impact.access.CaptureAtfmUtil;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.List;
import java.util.Set;

/**
 * An adaptive TFM salvo: images of the surface profile (data id 30) and of the specimen (data id
 * 29).
 */
public class AtfmSalvoImpl extends ASalvoImpl implements IAtfmSalvo {

    /**
     * Package-visible, so the same data id can be read elsewhere in this package.
     */
    static final int SPECIMEN_IMAGE_ID = 29;

    /**
     * Built on the first getSynchroGate and then kept, because createSynchroGate makes a new gate
     * on each call; a salvo without a synchro gate stays null and is retried on each call.
     */
    private IGate synchroGate;

    public AtfmSalvoImpl(int salvoId, Impact impact, Rafale rafale, IFrameAccess frameAccess, Set<Integer> triggerIds,
            HardwareInfoProperties hwInfoProperties, AcquisitionInfoProperties acqInfoProperties, IProbe emitter, IProbe receiver,
            IScan scan, List<ITransducer> transducers) {
        super(salvoId, impact, rafale, frameAccess, triggerIds, hwInfoProperties, acqInfoProperties, emitter, receiver, scan, transducers);
    }

    @Override
    public ITfmArea getProfileArea() {
        // Each call reads the settings again and builds a new area; the trailing 0 is passed to
        // TfmArea as it stands.
        return new TfmArea(CaptureAtfmUtil.getProfileAreaStartDistance(impact, salvoId), CaptureAtfmUtil.getProfileAreaEndDistance(impact, salvoId),
                CaptureAtfmUtil.getProfileAreaStartDepth(impact, salvoId), CaptureAtfmUtil.getProfileAreaEndDepth(impact, salvoId),
                CaptureAtfmUtil.getProfileColumnCount(impact, salvoId), CaptureAtfmUtil.getProfileRowCount(impact, salvoId), 0);
    }

    @Override
    public ITfmArea getSpecimenArea() {
        return new TfmArea(CaptureAtfmUtil.getSpecimenAreaStartDistance(impact, salvoId), CaptureAtfmUtil.getSpecimenAreaEndDistance(impact, salvoId),
                CaptureAtfmUtil.getSpecimenAreaStartDepth(impact, salvoId), CaptureAtfmUtil.getSpecimenAreaEndDepth(impact, salvoId),
                CaptureAtfmUtil.getSpecimenColumnCount(impact, salvoId), CaptureAtfmUtil.getSpecimenRowCount(impact, salvoId), 0);
    }

    @Override
    public IAtfmRecording getRecording() {
        // A new recording view on each call; both of its methods query the frame info when called,
        // so they follow the current frame access.
        return new IAtfmRecording() {
            @Override
            public boolean hasSpecimenImage() {
                return frameAccess.getFrameInfo().hasImageData(salvoId, SPECIMEN_IMAGE_ID);
            }

            @Override
            public ITfmImageDataAccess createSpecimenImageDataAccess() {
                return new TfmImageDataAccessImpl(frameAccess.getFrameInfo(), salvoId, false);
            }
        };
    }

    @Override
    public IGate getSynchroGate() {
        if (synchroGate == null) {
            synchroGate = createSynchroGate();
        }
        return synchroGate;
    }

    @Override
    public IDigitization getDigitization() {
        if (digitization == null) {
            // No digit gate is passed, so this digitization carries none; it is built once and
            // kept in the inherited field.
            digitization = createDigitization(null);
        }
        return digitization;
    }

    @Override
    public ESalvoType type() {
        return ESalvoType.ATFM;
    }

    @Override
    public IStandardSalvo asStandardSalvo() {
        return null;
    }

    @Override
    public ITfmSalvo asTfmSalvo() {
        return null;
    }

    @Override
    public IAtfmSalvo asAtfmSalvo() {
        return this;
    }
}
