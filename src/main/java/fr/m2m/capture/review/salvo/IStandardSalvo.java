package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.gate.IGate;
import java.util.List;

/** A salvo recording gated signals and peaks. */
public interface IStandardSalvo extends ISalvo {
    List<IGate> getGates();

    /**
     * The TOFD settings sit beside the gates of the same salvo.
     */
    ITofdSettings getTofdSettings();
}
