/*
 * Root of a report tree. It carries the acquisition file name, software version and creation date
 * exactly as given, plus the sections as a read-only list. Its accept only calls visitRapport, so
 * walking into the sections is left to the visitor.
 */
package fr.pelnenia.civavisu.us.common.rapport.model;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Rapport implements IRapportVisitorSupport {

    private final String acquisitionFileName;
    private final String softwareVersion;
    private final Date creationDate;
    private final List<ARapportItem<?>> items;

    public Rapport(String acquisitionFileName, String softwareVersion, Date creationDate, List<ARapportItem<?>> items) {
        this.acquisitionFileName = acquisitionFileName;
        this.softwareVersion = softwareVersion;
        this.creationDate = creationDate;
        // A null list stays null; otherwise the wrapped view blocks changes made through getItems.
        this.items = (items != null) ? Collections.unmodifiableList(items) : null;
    }

    public String getAcquisitionFileName() {
        return acquisitionFileName;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public List<ARapportItem<?>> getItems() {
        return this.items;
    }

    @Override
    public void accept(IRapportVisitor visitor) throws InterruptedException {
        visitor.visitRapport(this);
    }
}
