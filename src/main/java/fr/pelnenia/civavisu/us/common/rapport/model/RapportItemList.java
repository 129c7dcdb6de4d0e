/*
 * Report section limited to index elements, each holding a MultipleElement group with an optional
 * image and a visibility flag. Construction forwards to the base, and accept dispatches to
 * visitRapportItemList.
 */
package fr.pelnenia.civavisu.us.common.rapport.model;

import java.util.List;

public class RapportItemList extends ARapportItem<RapportIndexItemElement> {

    public RapportItemList(RapportItemCategory category, List<RapportIndexItemElement> elements) {
        super(category, elements);
    }

    public RapportItemList(RapportItemCategory category, List<RapportIndexItemElement> elements, String imagePath) {
        super(category, elements, imagePath);
    }

    @Override
    public void accept(IRapportVisitor visitor) throws InterruptedException {
        visitor.visitRapportItemList(this);
    }
}
