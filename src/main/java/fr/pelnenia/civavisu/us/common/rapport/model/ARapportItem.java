/*
 * Base for a report section that binds a required category to an optional read-only list of
 * elements and an optional image path. The category decides whether users may edit the section.
 * Subclasses fix the element type and implement accept, so a visitor receives the concrete section
 * type.
 */
package fr.pelnenia.civavisu.us.common.rapport.model;

import java.util.Collections;
import java.util.List;

public abstract class ARapportItem<T extends ARapportItemElement<?>> implements IRapportVisitorSupport {

    private final List<T> elements;
    private final String imagePath;
    private final boolean editable;
    private final RapportItemCategory category;

    protected ARapportItem(RapportItemCategory category, List<T> elements) {
        this(category, elements, null);
    }

    protected ARapportItem(RapportItemCategory category, List<T> elements, String imagePath) {
        // Only the category is checked; a null element list is kept as null rather than replaced
        // by an empty list.
        if (category == null) {
            throw new IllegalArgumentException("Each RapportItem instance must have a name and a category.");
        }

        this.category = category;
        // The wrapper is a read-only view, so callers of getElements cannot add or remove entries
        // through it.
        this.elements = (elements != null) ? Collections.unmodifiableList(elements) : null;
        this.imagePath = imagePath;

        // Four of the eight categories are editable; for example, INSPECTION_CONTEXT yields true
        // and SPECIMEN yields false.
        this.editable = (category == RapportItemCategory.INSPECTION_CONTEXT)
                || (category == RapportItemCategory.REMARKS)
                || (category == RapportItemCategory.SCREENSHOTS)
                || (category == RapportItemCategory.INDICATION_TABLE);
    }

    /**
     * Cette methode reprend une classification des items qui peuvent etre edites par
     * l'utilisateur.
     * 
     * @return booleen indiquant la possibilite d'edition de cet item.
     */
    public boolean isEditable() {
        return this.editable;
    }

    public String getImagePath() {
        return imagePath;
    }

    public RapportItemCategory getCategory() {
        return this.category;
    }

    public List<T> getElements() {
        return this.elements;
    }
}
