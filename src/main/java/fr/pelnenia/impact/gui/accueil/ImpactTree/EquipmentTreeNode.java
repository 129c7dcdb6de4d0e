package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.EquipmentDataFile;
import fr.pelnenia.impact.core.utils.io.EquipmentDataFileController;

import java.util.Date;

/**
 * Node of an equipment repository (specimen, coder, transducer, wedge, material). With
 * useFormatDateTime, a file shows its last modification date after its name.
 */
public abstract class EquipmentTreeNode<C extends EquipmentDataFileController, F extends EquipmentDataFile<C>>
		extends AImpactDataFileTreeNode<F> {

	/**
	 * Final; subclasses hand it to every child they create.
	 */
	protected final boolean useFormatDateTime;

	protected EquipmentTreeNode(final AImpactTreeNode parent, final F impactDataFile, final boolean useFormatDateTime) {
		super(parent, impactDataFile);
		this.useFormatDateTime = useFormatDateTime;
	}

	/** Equipments may be stored in sub folders at any depth. */
	@Override
	protected int getMaxDepth() {
		return Integer.MAX_VALUE;
	}

	@Override
	public String getName() {
		String name = super.getName();
		// The date is added only for a regular file, so folders and missing paths keep their bare
		// name.
		if (useFormatDateTime && getFile() != null && getFile().isFile()) {
			return name + " - " + formatDateTime(new Date(getFile().lastModified()));
		}
		return name;
	}
}
