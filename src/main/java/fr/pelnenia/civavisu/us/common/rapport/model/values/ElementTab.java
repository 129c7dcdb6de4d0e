package fr.pelnenia.civavisu.us.common.rapport.model.values;

import fr.pelnenia.civavisu.us.common.rapport.model.IRapportVisitor;
import fr.pelnenia.civavisu.us.common.rapport.model.IRapportVisitorSupport;

import java.util.List;

/**
 * Element tab used in rapport.
 */
public class ElementTab implements IRapportVisitorSupport {

	private final BasicTabColumn<?, ?> [] columns;

	/**
	 * Element tab used in rapport.
	 * @param entries the list of basic tab columns.
	 */
	public ElementTab(BasicTabColumn<?, ?> ... entries) {
		// The varargs array is stored without copying; calling with no arguments gives an empty
		// array.
		this.columns = entries;
	}

	/**
	 * Element tab used in rapport.
	 * @param entries the list of basic tab columns.
	 */
	public ElementTab(List<BasicTabColumn<?, ?>> entries) {
		// A null list gives null columns, while an empty list gives an empty array; callers of
		// getEntries must handle both.
		if (entries != null) {
			this.columns = new BasicTabColumn<?, ?>[entries.size()];
			int index = 0;
			// The list is copied, so later changes to it do not affect this tab.
			for (BasicTabColumn<?, ?> entry : entries) {
				this.columns[index++] = entry;
			}
		} else {
			this.columns = null;
		}
	}

	/**
	 * @return the list of basic tab columns.
	 */
	public BasicTabColumn<?, ?> [] getEntries() {
		return columns;
	}

	@Override
	public void accept(IRapportVisitor visitor) throws InterruptedException {
		visitor.visitElementTab(this);
	}
}
