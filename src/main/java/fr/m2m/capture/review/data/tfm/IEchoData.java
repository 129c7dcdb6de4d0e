package fr.m2m.capture.review.data.tfm;

import java.util.List;

/** Echo image of one frame: one peak pixel per shot. */
public interface IEchoData {
    /**
     * One pixel per shot, so the list size is the shot count.
     */
    List<IPixelData> getPixels();
}
