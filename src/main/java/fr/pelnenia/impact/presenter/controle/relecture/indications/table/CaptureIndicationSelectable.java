/*
 * Wraps one indication as a selectable item whose selection state lives in the shared indication
 * selection. isSelected reads the indication's own flag. setSelected copies the context's selected
 * list, adds or removes this indication, and hands the whole list back, so changing one item
 * leaves the others selected.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureContextSelection;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationSelection;

import java.util.ArrayList;
import java.util.List;

public class CaptureIndicationSelectable implements ICaptureIndicationSelectable {

    final ICaptureIndicationSelection captureIndicationSelection;
    final ICaptureIndication captureIndication;

    public CaptureIndicationSelectable(final ICaptureIndicationSelection captureIndicationSelection,
                                       final ICaptureIndication captureIndication) {
        this.captureIndicationSelection = captureIndicationSelection;
        this.captureIndication = captureIndication;
    }

    @Override
    public ICaptureIndication getCaptureIndication() {
        return captureIndication;
    }

    @Override
    public boolean isSelected() {
        return captureIndication.isSelected();
    }

    @Override
    public void setSelected(boolean select) {
        final ICaptureContextSelection contextSelection = captureIndicationSelection.getContextSelectionNode().getValue();
        // Works on a copy of the context's list. With [A,B] selected, setSelected(true) on C gives
        // [A,B,C], and setSelected(false) on A gives [B].
        final List<ICaptureIndication> newSelection = new ArrayList<ICaptureIndication>(contextSelection.getAllSelectedIndications());
        if (select) {
            // The contains check keeps an already selected indication from being added twice.
            // Removing an indication that is not selected leaves the list unchanged.
            if (!newSelection.contains(captureIndication)) {
                newSelection.add(captureIndication);
            }
        } else {
            newSelection.remove(captureIndication);
        }
        captureIndicationSelection.selectMultiIndication(newSelection);
    }

    @Override
    public void selectAll(boolean value) {
       // Selecting or clearing all is left to the shared selection.
       captureIndicationSelection.selectAllIndication(value);
    }
}
