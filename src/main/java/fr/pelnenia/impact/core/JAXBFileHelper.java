package fr.pelnenia.impact.core;

import com.sun.xml.bind.api.AccessorException;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.CaptureFileLockedException;
import fr.pelnenia.impact.util.FullDiskException;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

/**
 * One marshaller and one unmarshaller are shared by all calls, and the lock keeps any two of these
 * operations from running at the same time.
 */
public class JAXBFileHelper {
	private final XMLInputFactory xmlInputFactory;
	private final AdaptatorFactory adaptatorFactory;
	private final Object objectFactory;
	private final JAXBContext jaxbContext;
	private final Marshaller marshaller;
	private final Unmarshaller unmarshaller;
	private final ValidationEventHandler defaultEventHandler;
	private final ReentrantLock lock = new ReentrantLock(); // permet d'acceder qu'un seul thread à cette classe.

	public JAXBFileHelper(Object objectFactory, AdaptatorFactory adaptatorFactory,
			Class<?>... classesToPutInContex) {
		super();
		this.objectFactory = objectFactory;
		this.adaptatorFactory = adaptatorFactory;
		this.xmlInputFactory = XMLInputFactory.newInstance();
		// pas de DTD ni d'entités externes dans les fichiers lus
		this.xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		this.xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);

		try {
			// A JAXB error here is rethrown unchecked, so construction either fails or yields a
			// fully configured helper.
			this.jaxbContext = JAXBContext.newInstance(classesToPutInContex);
			this.marshaller = createMarshaller(jaxbContext);
			if (this.adaptatorFactory != null) {
				this.adaptatorFactory.update(marshaller);
			}

			this.unmarshaller = createUnmarshaller(jaxbContext, this.objectFactory);
			this.defaultEventHandler = unmarshaller.getEventHandler();
			if (this.adaptatorFactory != null) {
				this.adaptatorFactory.update(unmarshaller);
			}
		} catch (JAXBException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Permet de sauver dans un fichier, l'objet passé en paramètre.
	 * Cette fonction est décorée par synchronized afin de n'accéder qu'à un seul fichier à la fois.
	 */
	public synchronized <O> void save(O element, Class<O> cl, File file) throws IOException {

		try {
			lock.lock(); /* Ce lock sera unlocked dans le finally */
			// The root element name is the lowercase simple class name, for example "Impact" gives
			// "impact".
			String decap = element.getClass().getSimpleName().toLowerCase();
			JAXBElement<O> jaxbElement = new JAXBElement<O>(new QName("", decap), cl, element);
			marshaller.marshal(jaxbElement, file);
		} catch (Exception e) {
			// A full disk and a locked file are turned into their own exception types so that
			// callers can tell them apart.
			if (FullDiskException.match(e))
				throw new FullDiskException(e);
			else if (CaptureFileLockedException.match(e)) 
				throw new CaptureFileLockedException(e);
			else
				throw new RuntimeException(e);
		} finally {
			lock.unlock();
		}
	}

	/*
	 * Permet de sauver dans un fichier le fichier xml contient dans l'objet element
	 * Cette fonction est décorée par synchronized afin de n'accéder qu'à un seul fichier à la fois.
	 */
	public synchronized <O> void save(O element, Class<O> cl, IEntry entry) throws IOException {
		try {
			lock.lock(); // Ce lock sera unlocked dans le finally

			String decap = element.getClass().getSimpleName().toLowerCase();
			JAXBElement<O> jaxbElement = new JAXBElement<O>(new QName("", decap), cl, element);
			try (OutputStream os = entry.create()) {
				marshaller.marshal(jaxbElement, os);
			}
		} catch (Exception e) {
			if (FullDiskException.match(e))
				throw new FullDiskException(e);
			else
				throw new RuntimeException(e);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Permet de sauver l'élément dans le fichier xml racine de l'impactModelEntry.
	 */
	public void saveImpactModelEntry(Impact element, IImpactModelEntry impactModelEntry) throws IOException {

		// This method is not synchronized, so the lock alone keeps it apart from the other
		// operations.
		try {
			lock.lock(); // Ce lock sera unlocked dans le finally

			// prévenir les adapter que l'on va sauvegarder le fichier
			if (adaptatorFactory != null) {
				// The adapters must know the target entry and restart their numbering before
				// marshalling, because they write binaries while marshalling.
				adaptatorFactory.updateImpactModelEntry(impactModelEntry);
				adaptatorFactory.resetBinaryFileNumber();
			}
			String decap = element.getClass().getSimpleName().toLowerCase();
			JAXBElement<Impact> jaxbElement = new JAXBElement<Impact>(new QName("", decap), Impact.class, element);
			try (OutputStream os = impactModelEntry.getRootXmlEntry().create()) {

				marshaller.marshal(jaxbElement, os);
			}

			// inform adapter that all is saved
			if (adaptatorFactory != null) {
				// This runs only after the XML is fully written and its stream is closed.
				adaptatorFactory.finalizeSave();
			}
		} catch (Exception e) {
			if (FullDiskException.match(e))
				throw new FullDiskException(e);
			else
				throw new RuntimeException(e);
		} finally {
			lock.unlock();
		}
	}

	/**
	 *
	 * Permet de charger un fichier à partir d'un objet File.
	 * Cette fonction est décorée par synchronized afin de n'accéder qu'à un seul fichier à la fois.
	 *
	 * @param execeptionConsumer : EN Cas de pertes de pièces jointe, une excepion est lancée.
	 * Cette callback permet d'en tenir compte.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <O> O load(Class<O> cl, File file, Consumer<Throwable> execeptionConsumer) throws IOException {
		// The lock is taken outside the try, so the finally block never unlocks a lock that was
		// not acquired.
		lock.lock();
		O result = null;
		try (FileInputStream fis = new FileInputStream(file)) {

			if (execeptionConsumer != null) {
				// The handler is set on the shared unmarshaller, and a load passing null puts the
				// unmarshaller's own handler back.
				unmarshaller.setEventHandler(new ValidationEventHandler() {

					@Override
					public boolean handleEvent(ValidationEvent event) {
						// A lost attachment shows up as an AccessorException, and its cause is
						// handed to the callback.
						if(event.getLinkedException() instanceof com.sun.xml.bind.api.AccessorException) {
							execeptionConsumer.accept(event.getLinkedException().getCause());
						}
						// Only fatal errors stop the unmarshalling, and the other events are
						// tolerated.
						return event.getSeverity() != ValidationEvent.FATAL_ERROR;
					}
				});
			} else {
				unmarshaller.setEventHandler(defaultEventHandler);
			}

			// The stream is read through the factory that has DTDs and external entities turned
			// off.
			XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(fis);
			JAXBElement<O> resultJaxb = unmarshaller.unmarshal(xmlStreamReader, cl);
			result = resultJaxb.getValue();
		} catch (Exception e) {
			// A malformed document is reported as corrupted data, and any other failure is wrapped
			// in an IOException with the file path.
			if (e instanceof UnmarshalException ) {
				throw new DataFileCorruptedException(file);
			} else {
				throw new IOException("Failed to load <" + file.getAbsolutePath() + ">", e);
			}

		} finally {
			lock.unlock();
		}
		return result;
	}

	/**
	 * Permet de charger un fichier à partir d'un objet IEntry.
	 * Cette fonction est décorée par synchronized afin de n'accéder qu'à un seul fichier à la fois.
	 */
	public synchronized <O> O load(Class<O> cl, IEntry entry, Consumer<Throwable> execeptionConsumer) throws IOException {
		lock.lock();
		O result = null;
		try (InputStream fis = entry.read()) {

			if (execeptionConsumer != null) {
				unmarshaller.setEventHandler(new ValidationEventHandler() {
					@Override
					public boolean handleEvent(ValidationEvent event) {
						if(event.getLinkedException() instanceof com.sun.xml.bind.api.AccessorException) {
							execeptionConsumer.accept(event.getLinkedException().getCause());
						}
						return event.getSeverity() != ValidationEvent.FATAL_ERROR;
					}
				});
			} else {
				unmarshaller.setEventHandler(defaultEventHandler);
			}
			XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(fis);
			@SuppressWarnings("unchecked")
			JAXBElement<O> resultJaxb = unmarshaller.unmarshal(xmlStreamReader, cl);
			result = resultJaxb.getValue();
		} catch (Exception e) {
			throw new IOException("Failed to load <" + entry.getRootPath().toString() + ":" + entry.getEntryName() + ">", e);
		} finally {
			lock.unlock();
		}
		return result;
	}

	/**
	 *
	 * Permet de charger un fichier à partir d'un objet IImpactModelEntry.
	 * Cette fonction est décorée par synchronized afin de n'accéder qu'à un seul fichier à la fois.
	 */
	public synchronized Impact loadImpactModelEntry(IImpactModelEntry impactModelEntry, boolean loadBinaries, Consumer<Throwable> execeptionConsumer) throws IOException {

		lock.lock();
		Impact result = null;
		try (InputStream fis = impactModelEntry.getRootXmlEntry().read()) {
			// The adapters are told the entry and the binary mode before unmarshalling, because
			// they read binaries during the unmarshal call.
			if (adaptatorFactory != null) {
				adaptatorFactory.updateImpactModelEntry(impactModelEntry);
				adaptatorFactory.loadBinaries(loadBinaries);
			}
			if (execeptionConsumer != null) {
				unmarshaller.setEventHandler(new ValidationEventHandler() {
					@Override
					public boolean handleEvent(ValidationEvent event) {
						// En cas de perte de binaire, une exception est lancée.
						if(event.getLinkedException() instanceof com.sun.xml.bind.api.AccessorException) {
							Throwable cause = event.getLinkedException().getCause();
							try {
								execeptionConsumer.accept(cause);
							} catch (Exception e) {
								e.printStackTrace();
								// If the callback throws, the unmarshalling is aborted.
								return false;
							}
						}
						return event.getSeverity() != ValidationEvent.FATAL_ERROR;
					}
				});
			} else {
				unmarshaller.setEventHandler(defaultEventHandler);
			}

			XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(fis);
			@SuppressWarnings("unchecked")
			JAXBElement<Impact> resultJaxb = unmarshaller.unmarshal(xmlStreamReader, Impact.class);
			result = resultJaxb.getValue();
		} catch (Exception e) {
			throw new IOException("Failed to load <" + impactModelEntry.getRootXmlEntry().getRootPath().toString() + ">", e);
		} finally {
			lock.unlock();
		}
		return result;
	}

	private static Unmarshaller createUnmarshaller(JAXBContext jaxbContext, Object objectFactory) {
		try {
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

			// Objects are created through the supplied object factory, and this property works
			// only with the JAXB reference implementation.
			unmarshaller.setProperty("com.sun.xml.bind.ObjectFactory",objectFactory);

			unmarshaller.setListener(new Unmarshaller.Listener() {
				@Override
				public void afterUnmarshal(Object target, Object parent) {
					// Each Pojo is linked to its Pojo parent once it has been read.
					if (target instanceof Pojo && parent instanceof Pojo) {
						((Pojo) target).addParent((Pojo) parent);
					}
				}
			});

			return unmarshaller;
		} catch (JAXBException e) {
			throw new RuntimeException(e);
		}
	}

	private static Marshaller createMarshaller(JAXBContext jaxbContext) {
		try {
			Marshaller marshaller = jaxbContext.createMarshaller();

			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

			marshaller.setListener(new Marshaller.Listener() {

				@Override
				public void beforeMarshal(Object source) {
					if(source instanceof Impact ) {
						Impact impact = (Impact) source;
						// Every saved Impact is stamped with this model version, whatever value it
						// held before.
						impact.setModelVersion("10.1");
					}
				}
			});
			return marshaller;
		} catch (JAXBException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * This reads only the modelVersion attribute of a document, and the value stays "0.0" when the
	 * attribute is absent.
	 */
	public static class ModelVersionExtractor{
		private String modelVersion;

		public ModelVersionExtractor() {
			modelVersion = "0.0";
		}

		public void setModelVersion(final String modelVersion) {
			this.modelVersion = modelVersion;
		}

		@XmlAttribute
		public String getModelVersion() {
			return modelVersion;
		}

	}
	public static class InfoVersionExtractor{
		private InfoVersionExtractorSub infoVersion;
		public static class InfoVersionExtractorSub{

			private String softwareDate;
			private String softwareVersion;
			private String firmwareVersion;
			@XmlElement
			public String getSoftwareDate() {
				return softwareDate;
			}
			public void setSoftwareDate(final String softwareDate) {
				this.softwareDate = softwareDate;
			}
			@XmlElement
			public String getSoftwareVersion() {
				return softwareVersion;
			}
			public void setSoftwareVersion(final String softwareVersion) {
				this.softwareVersion = softwareVersion;
			}

			@XmlElement
			public String getFirmwareVersion() {
				return firmwareVersion;
			}
			public void setFirmwareVersion(final String firmwareVersion) {
				this.firmwareVersion = firmwareVersion;
			}
		}
		@XmlElement
		public InfoVersionExtractorSub getInfoVersion() {
			return infoVersion;
		}
		public void setInfoVersion(final InfoVersionExtractorSub infoVersion) {
			this.infoVersion = infoVersion;
		}
	}
	public static class InspectionLastModifiedVersionExtractor{
		private InspectionLastModifiedVersionExtractorSub inspectionLastModifiedVersion;
		public static class InspectionLastModifiedVersionExtractorSub{

			private String softwareVersion;
			@XmlElement
			public String getSoftwareVersion() {
				return softwareVersion;
			}
			public void setSoftwareVersion(final String softwareVersion) {
				this.softwareVersion = softwareVersion;
			}
		}
		@XmlElement
		public InspectionLastModifiedVersionExtractorSub getInspectionLastModifiedVersion() {
			return inspectionLastModifiedVersion;
		}
		public void setInspectionLastModifiedVersion(final InspectionLastModifiedVersionExtractorSub infoVersion) {
			this.inspectionLastModifiedVersion = infoVersion;
		}
	}
}
