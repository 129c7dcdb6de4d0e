/*
 * General-purpose report section whose elements may be of any element subclass. Its constructors
 * only forward to the base, and accept hands the section to visitRapportItem.
 */
package fr.pelnenia.civavisu.us.common.rapport.model;

import java.util.List;

public class RapportItem extends ARapportItem<ARapportItemElement<?>> {

    public RapportItem(RapportItemCategory category, List<ARapportItemElement<?>> elements) {
        super(category, elements);
    }

    public RapportItem(RapportItemCategory category, List<ARapportItemElement<?>> elements, String imagePath) {
        super(category, elements, imagePath);
    }

    @Override
    public void accept(IRapportVisitor visitor) throws InterruptedException {
        visitor.visitRapportItem(this);
    }
}
