/*
 * Builds the fixed list of indications an action works on, either from the checked table rows or
 * from the context selection, and returns that list as is.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureContextSelection;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

import java.util.ArrayList;
import java.util.List;

public class CaptureIndicationSelected implements ICaptureIndicationSelected {

	/** The checked rows of the table, in row order. */
	public static ICaptureIndicationSelected build(ICaptureIndicationSelectableAccessor accessor) {
		List<ICaptureIndication> list = new ArrayList<>();
		for (ICaptureIndicationSelectable selectable : accessor.getCaptureIndications()) {
			if (selectable.isSelected()) {
				list.add(selectable.getCaptureIndication());
			}
		}
		return new CaptureIndicationSelected(list);
	}

	/** The indications of the current context selection. */
	public static ICaptureIndicationSelected build(ICaptureContextSelection contextSelection) {
		// The selection is copied into a new list, so later changes to the context selection leave
		// this result unchanged.
		return new CaptureIndicationSelected(new ArrayList<>(contextSelection.getAllSelectedIndications()));
	}

	private final List<ICaptureIndication> indications;

	public CaptureIndicationSelected(List<ICaptureIndication> indications) {
		// Kept without copying: the list passed in is the one getAllSelectedIndications returns.
		this.indications = indications;
	}

	@Override
	public List<ICaptureIndication> getAllSelectedIndications() {
		return indications;
	}
}
