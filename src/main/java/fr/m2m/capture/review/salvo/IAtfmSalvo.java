package fr.m2m.capture.review.salvo;

/** An adaptive TFM salvo. */
public interface IAtfmSalvo extends ISalvo {
    /**
     * An ATFM salvo has two areas, one for the profile and one for the specimen.
     */
    ITfmArea getProfileArea();

    ITfmArea getSpecimenArea();

    IAtfmRecording getRecording();
}
