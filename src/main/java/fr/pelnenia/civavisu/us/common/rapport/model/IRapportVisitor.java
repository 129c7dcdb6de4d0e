/*
 * Declares one callback per concrete report node type, so an operation over a report can branch on
 * the node's exact class. Each node's accept method calls the matching method here, passing
 * itself. Every callback may throw InterruptedException, which lets a long pass over the report
 * stop partway through.
 */
package fr.pelnenia.civavisu.us.common.rapport.model;

import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicFloatEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicImageEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTextAreaEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.ElementTab;

public interface IRapportVisitor {

    /**
     * Receives the whole report; descending into its items is up to the implementation, since
     * Rapport.accept only calls this method.
     */
    void visitRapport(Rapport rapport) throws InterruptedException;

    void visitRapportItem(RapportItem rapportItem) throws InterruptedException;

    void visitRapportItemList(RapportItemList rapportItemList) throws InterruptedException;

    /**
     * Receives generic elements whatever their value type; tab elements and index elements arrive
     * through their own methods instead.
     */
    void visitRapportItemElement(RapportItemElement<?> rapportItemElement) throws InterruptedException;

    void visitRapportTabItemElement(RapportTabItemElement rapportItemTabElement) throws InterruptedException;

    void visitRapportIndexItemElement(
            RapportIndexItemElement rapportItemIndexElement) throws InterruptedException;

    void visitRapportItemElementProperty(
            RapportItemElementProperty rapportItemElementProperty) throws InterruptedException;

    /**
     * Called by MultipleElement, while MultipleImage calls visitMultipleImage; these are the two
     * containers a property element can hold.
     */
    void visitMultipleElement(MultipleElement multipleElement) throws InterruptedException;

    void visitMultipleImage(MultipleImage multipleImage) throws InterruptedException;

    void visitBasicEntryString(BasicStringEntry basicStringEntry) throws InterruptedException;

    void visitBasicEntryImage(BasicImageEntry basicImageEntry) throws InterruptedException;

    void visitBasicTextAreaString(BasicTextAreaEntry basicTextAreaEntry) throws InterruptedException;

    void visitBasicEntryInteger(BasicIntegerEntry basicIntegerEntry) throws InterruptedException;

    void visitBasicEntryDouble(BasicDoubleEntry basicDoubleEntry) throws InterruptedException;

    void visitBasicEntryFloat(BasicFloatEntry basicFloatEntry) throws InterruptedException;

    void visitElementTab(ElementTab elementTab) throws InterruptedException;
}
