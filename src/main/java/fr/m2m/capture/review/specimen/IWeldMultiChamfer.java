package fr.m2m.capture.review.specimen;

import java.util.List;

/** Chamfers stacked from the inside out. */
public interface IWeldMultiChamfer extends IWeldChamfer {
    /**
     * A multi chamfer is itself a chamfer, so this list may hold further multi chamfers.
     */
    List<IWeldChamfer> getChamferList();
}
