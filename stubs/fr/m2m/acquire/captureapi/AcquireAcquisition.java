/*
 * Stand-in for fr.m2m.acquire.captureapi.AcquireAcquisition, the reader of the maker's "Acquire"
 * acquisition files, which is not to be had here. Written from the program's callers
 * (CaptureReviewAPI, AcquireImpactDataFileController). It recognises no file: check() answers
 * UNKNOWN_FILE, no version can be read, and an acquisition built on a file reports that it could
 * not be opened, so the callers take their "not an Acquire file" paths. An acquisition that is not
 * opened holds nothing: no hardware, salvos, transducers or scan.
 */
package fr.m2m.acquire.captureapi;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import fr.m2m.acquire.captureapi.model.AcquireModel;
import fr.m2m.capture.review.EAcquisitionStatus;
import fr.m2m.capture.review.IAcquisition;
import fr.m2m.capture.review.ICaptureReport;
import fr.m2m.capture.review.platform.IHardware;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;

public class AcquireAcquisition implements IAcquisition {

	private final File acqFile;

	public AcquireAcquisition(File acqFile) {
		this.acqFile = acqFile;
	}

	public static EAcquisitionStatus check(File acqFile) {
		return EAcquisitionStatus.UNKNOWN_FILE;
	}

	/** Version of the program that wrote the file; null when unknown. */
	public static String readSoftwareVersion(File acqFile) {
		return null;
	}

	/** Version of the Acquire format of the file; null when unknown. */
	public static String readAcquireSoftwareVersion(File acqFile) {
		return null;
	}

	/** Version of the Acquire format this reader handles. */
	public static String getCurrentLibVersion() {
		return "none (Acquire reader not installed)";
	}

	public static boolean repair(File acqFile) {
		return false;
	}

	public boolean isFileOpenSuccessfull() {
		return false;
	}

	public AcquireModel getAcquireModel() {
		return null;
	}

	@Override
	public String getName() {
		return acqFile.getName();
	}

	@Override
	public String getCreationSoftwareVersion() {
		return null;
	}

	@Override
	public Date getCreationDate() {
		return null;
	}

	@Override
	public String getLastModificationSoftwareVersion() {
		return null;
	}

	@Override
	public Date getLastModificationDate() {
		return null;
	}

	@Override
	public long getSize() {
		return acqFile.length();
	}

	@Override
	public int getCompressionFactor() {
		return 1;
	}

	@Override
	public IHardware getHardware() {
		return null;
	}

	@Override
	public List<ISalvo> getSalvos() {
		return Collections.emptyList();
	}

	@Override
	public void close() {
	}

	@Override
	public Set<Integer> getTriggerIds() {
		return Collections.emptySet();
	}

	@Override
	public ISpecimen getSpecimen() {
		return null;
	}

	@Override
	public List<ITransducer> getTransducers() {
		return Collections.emptyList();
	}

	@Override
	public ICaptureReport getReport() {
		return null;
	}

	@Override
	public IScan getScan() {
		return null;
	}

	@Override
	public IScanner getScanner() {
		return null;
	}

	@Override
	public boolean isSnapshot() {
		return false;
	}
}
