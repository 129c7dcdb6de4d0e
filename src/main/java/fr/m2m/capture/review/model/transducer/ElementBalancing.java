package fr.m2m.capture.review.model.transducer;

import fr.m2m.capture.review.transducer.IElementBalancing;
import fr.pelnenia.impact.uimodel.Equilibrage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Element balancing of a probe: the gain (dB) of each element, 0 for elements the balancing does
 * not cover.
 */
public class ElementBalancing implements IElementBalancing {

    private final List<Double> gains;

    public ElementBalancing(Equilibrage equilibrage, int elementCount) {
        final List<Double> channelGains = equilibrage.getAmplicationParVoie();
        // A negative element count throws IllegalArgumentException here.
        final List<Double> list = new ArrayList<>(elementCount);
        // One gain per element: missing gains become 0 and extra ones are dropped, e.g. 3 gains
        // for 5 elements give g0, g1, g2, 0, 0.
        for (int element = 0; element < elementCount; element++) {
            list.add(element < channelGains.size() ? channelGains.get(element) : 0.);
        }
        this.gains = Collections.unmodifiableList(list);
    }

    @Override
    public List<Double> getGains() {
        return gains;
    }
}
