/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.access.acquiinfoimpl.PantherAcquiInfo): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform.access.acquiinfoimpl;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Paths;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import fr.m2m.hal.platform.access.acquimodel.AcquiInfo;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

/** Saves the description of a Panther acquisition into the data it goes with. */
public final class PantherAcquiInfo {

	/** Name of the entry holding the description. */
	public static final String ENTRY_NAME = "acquiInfo.xml";

	private PantherAcquiInfo() {
	}

	public static void save(AcquiInfo acquiInfo, IImpactModelEntry impactDataFile) throws JAXBException {
		IEntry entry = impactDataFile.getBinaryEntry(Paths.get(ENTRY_NAME));
		try (OutputStream out = entry.create()) {
			Marshaller marshaller = JAXBContext.newInstance(AcquiInfo.class).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(acquiInfo, out);
		} catch (IOException e) {
			throw new JAXBException("Cannot write " + ENTRY_NAME, e);
		}
	}
}
