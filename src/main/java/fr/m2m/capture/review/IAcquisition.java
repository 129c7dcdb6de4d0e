/*
 * Declares what review code can read from an opened acquisition: file facts such as name,
 * versions, dates, size and compression, plus its hardware, salvos, trigger ids, specimen,
 * transducers, report, scan and scanner.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.platform.IHardware;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Set;

/** A recorded acquisition opened for review (see ICaptureReviewAPI#openAcquisition). */
public interface IAcquisition {
    String getName();

    String getCreationSoftwareVersion();

    Date getCreationDate();

    String getLastModificationSoftwareVersion();

    Date getLastModificationDate();

    long getSize();

    int getCompressionFactor();

    IHardware getHardware();

    List<ISalvo> getSalvos();

    /**
     * close is the only method here declared to throw IOException.
     */
    void close() throws IOException;

    Set<Integer> getTriggerIds();

    ISpecimen getSpecimen();

    List<ITransducer> getTransducers();

    ICaptureReport getReport();

    IScan getScan();

    IScanner getScanner();

    boolean isSnapshot();
}
