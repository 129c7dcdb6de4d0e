/*
 * Wraps a list of indications to give access to the list, to one item by index, to the count, and
 * to an indication's row position.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import java.util.ArrayList;
import java.util.List;

public class CaptureIndicationAccessor implements ICaptureIndicationAccessor {

    public static CaptureIndicationAccessor buildAccessorEmpty() {
        return new CaptureIndicationAccessor(new ArrayList<>());
    }

    /**
     * Copies the given list's items into a new ArrayList, so later changes to the caller's list do
     * not reach this accessor.
     */
    public static CaptureIndicationAccessor buildAccessor(List<ICaptureIndication> indications) {
        List<ICaptureIndication> list = new ArrayList<>();
        for (ICaptureIndication indic : indications) {
            list.add(indic);
        }
        return new CaptureIndicationAccessor(list);
    }

    private final List<ICaptureIndication> indications;

    /**
     * Keeps the given list itself rather than a copy, and getCaptureIndications hands out that
     * same list.
     */
    public CaptureIndicationAccessor(List<ICaptureIndication> indications) {
        this.indications = indications;
    }

    @Override
    public List<ICaptureIndication> getCaptureIndications() {
        return indications;
    }

    @Override
    public ICaptureIndication getCaptureIndications(int index) {
        return indications.get(index);
    }

    @Override
    public int getCountIndications() {
        return indications.size();
    }

    @Override
    public int getCaptureRowIndex(ICaptureIndication captureIndication) {
        int index = indications.indexOf(captureIndication);
        // An indication that is not in the list maps to row 0, the same row as the first item; for
        // example, an unknown indication in a list of three gives 0.
        return index == -1 ? 0 : index;
    }

}
