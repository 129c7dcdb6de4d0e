/*
 * Turns a list of indications into table rows, each wrapping its indication with one shared
 * selection object, and answers row lookups by index, by row or by indication. buildAccessor
 * decides which indications become rows from the group's activation node and the displayChilds
 * flag; the other methods only read the resulting list or forward calls to its rows. The row list
 * is kept and handed out by reference, so a sort done on the list returned by
 * getCaptureIndications reorders the table.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationGroup;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the indication table. With grouping active, a child indication is listed right after
 * its parent when children are displayed and left out otherwise.
 */
public class CaptureIndicationSelectableAccessor implements ICaptureIndicationSelectableAccessor {

	public static ICaptureIndicationSelectableAccessor buildAccessorEmpty() {
		return new CaptureIndicationSelectableAccessor(new ArrayList<>());
	}

	public static ICaptureIndicationSelectableAccessor buildAccessor(List<ICaptureIndication> indications,
		ICaptureIndicationSelection selection, ICaptureIndicationGroup group, boolean displayChilds) {
		// Grouping counts as active only when a group exists and its activation node holds TRUE; a
		// null value counts as inactive.
		final boolean grouped = group != null && Boolean.TRUE.equals(group.getActivableNode().getValue());
		final List<ICaptureIndicationSelectable> rows = new ArrayList<>();
		for (ICaptureIndication indication : indications) {
			// Example: indications [A, B, C] with B a child of A give rows [A, B, C] when grouped
			// with children shown, and [A, C] when grouped without them. Ungrouped, they give [A,
			// B, C], because B is then not skipped and keeps its own place.
			if (grouped && group.hasParent(indication)) {
				continue;
			}
			rows.add(new CaptureIndicationSelectable(selection, indication));
			if (grouped && displayChilds && group.hasChild(indication)) {
				for (ICaptureIndication child : group.getChilds(indication)) {
					rows.add(new CaptureIndicationSelectable(selection, child));
				}
			}
		}
		return new CaptureIndicationSelectableAccessor(rows);
	}

	private final List<ICaptureIndicationSelectable> rows;

	public CaptureIndicationSelectableAccessor(List<ICaptureIndicationSelectable> rows) {
		this.rows = rows;
	}

	@Override
	public List<ICaptureIndicationSelectable> getCaptureIndications() {
		return rows;
	}

	@Override
	public ICaptureIndicationSelectable getCaptureIndications(int index) {
		return rows.get(index);
	}

	@Override
	public int getCountIndications() {
		return rows.size();
	}

	@Override
	public int getCaptureRowIndex(ICaptureIndicationSelectable captureIndication) {
		final int index = rows.indexOf(captureIndication);
		// Same rule as CaptureIndicationAccessor: an unknown row maps to row 0.
		return index == -1 ? 0 : index;
	}

	@Override
	public int getCaptureRowIndex(ICaptureIndication captureIndication) {
		// Matches by reference on the wrapped indication and returns the first matching row; like
		// the other overload, it returns 0 when nothing matches.
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).getCaptureIndication() == captureIndication) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public boolean isSelected(int rowIndex) {
		return rows.get(rowIndex).isSelected();
	}

	@Override
	public void setSelected(int rowIndex, boolean value) {
		rows.get(rowIndex).setSelected(value);
	}

	@Override
	public void selectAll(boolean value) {
		// Every row shares one selection, so a single row carries the order to all of them.
		if (!rows.isEmpty()) {
			rows.get(0).selectAll(value);
		}
	}
}
