/*
 * Acts as the single entry point to the inspection model: it builds and owns the preferences,
 * impact and hardware-info nodes, loads application, wizard and inspection data files into the
 * impact node, and writes them back with creation and modification stamps. Loading runs a fixed
 * chain: unmarshalling with corruption collection, version validation, coherency checks, platform
 * compatibility checks that may rewrite or invalidate stored settings, then raypath and
 * beam-characteristic computation. A static Hibernate-based validator is rebuilt from the
 * constraints files each time the impact value changes, and number validators built from the
 * default constraints back field-level checks. Previews go through a static, path-keyed cache of
 * softly referenced models that every instance shares.
 */
package fr.pelnenia.impact.core;

import priroVio.gui.lang.ILangManager;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.apiCivaUT.APICivaLibrary;
import fr.pelnenia.apiCivaUT.APIControlUT;
import fr.pelnenia.apiCivaUT.APIRaypathUT;
import fr.pelnenia.apiCivaUT.APISettingsUT;
import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.access.ImpactUtilities;
import fr.pelnenia.impact.access.adapters.AdapterAvgParamsRef;
import fr.pelnenia.impact.access.adapters.AdapterByteBuffer;
import fr.pelnenia.impact.access.adapters.AdapterReglages;
import fr.pelnenia.impact.access.model.api.ModelUT;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.contrainte.ResolutionContrainteDef;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ApplicationNode;
import fr.pelnenia.impact.core.node.model.HardwareInfoNode;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IWizardImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.LastApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.RecoveryApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.IHALHelper;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Adapter1;
import fr.pelnenia.impact.uimodel.Adapter2;
import fr.pelnenia.impact.uimodel.Adapter3;
import fr.pelnenia.impact.uimodel.Adapter4;
import fr.pelnenia.impact.uimodel.Adapter5;
import fr.pelnenia.impact.uimodel.Adapter6;
import fr.pelnenia.impact.uimodel.Adapter7;
import fr.pelnenia.impact.uimodel.Adapter8;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTemps;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Contrainte;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumPropertyType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumSmoothMode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumWorkflow;
import fr.pelnenia.impact.uimodel.Etape;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.HardwareInfo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.InfoVersion;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReferenceSignal;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.Screenshot;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;
import fr.pelnenia.impact.uimodel.extend.ObjectFactoryEx;
import fr.pelnenia.impact.util.CaptureFileLockedException;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.IPaletteManager;
import fr.pelnenia.impact.util.ITrajetRetriever;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.ModelVersionning;
import fr.pelnenia.impact.util.RaypathContainerTools;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.pelnenia.impact.util.coherency.ModelCoherency_3_4_to_4_0;
import fr.pelnenia.impact.util.coherency.ModelCoherency_x_to_2_3;
import fr.pelnenia.impact.util.palette.PaletteManager;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.m2m.capture.license.ProductType;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.capture.review.adapter.AdapterRaypath;
import fr.m2m.capture.review.adapter.AdapterTrajetNominalRetriever;
import fr.m2m.capture.review.adapter.AdapterTrajetRetriever;
import fr.m2m.capture.review.platform.EPlatformType;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.capture.zip.CaptureZipConstants;
import fr.m2m.capture.zip.CaptureZipModel;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALDataFileMultipleCorruptedException;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.properties.IGenericFwATFMProperties;
import fr.m2m.hal.fw.tools.tfm.IFwTFMTools;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import jakarta.validation.Validation;
import jakarta.validation.ValidatorFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.HibernateValidatorConfiguration;
import org.hibernate.validator.cfg.ConstraintMapping;
import org.hibernate.validator.cfg.context.PropertyConstraintMappingContext;
import org.hibernate.validator.cfg.context.TypeConstraintMappingContext;
import org.hibernate.validator.cfg.defs.DecimalMaxDef;
import org.hibernate.validator.cfg.defs.DecimalMinDef;
import org.hibernate.validator.internal.cfg.context.DefaultConstraintMapping;
import org.hibernate.validator.internal.engine.DefaultPropertyNodeNameProvider;
import org.hibernate.validator.internal.properties.DefaultGetterPropertySelectionStrategy;
import org.hibernate.validator.internal.properties.javabean.JavaBeanHelper;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;

public class ImpactModelFacade implements IFacade {

	// **********************************************************
	// *             Méthodes de création des POJO               *
	// **********************************************************
	private final ObjectFactory objectFactoryEx;

	/**
	 * Event name for listeners of model changes; nothing in this class fires it.
	 */
	public static final String MODELCHANGED = "modelChanged";

	// **********************************************************
	// *                Modèle de données                         *
	// **********************************************************
	private static ImpactValidator validator;
	/**
	 * Created lazily by getImpactNode, which also attaches the listener that rebuilds the
	 * validator mapping; read it through that getter so the listener is in place.
	 */
	private ImpactNode impactNode;
	private final PreferencesNode preferencesNode;

	private HardwareInfoNode hardwareInfoNode;

	/** Provide a dynamic way to access objects without syntaxical/BO links */
	private final DefaultContext globalContext;

	/**
	 * Single listener instance created on first use, so the impact node registers one object that
	 * calls updateValidatorMapping.
	 */
	private PropertyChangeListener impactChangeListener;

	/**
	 * Class, then property name, then validator. createValidatorMapping rebuilds it from the
	 * default constraints only, so the application family's constraints feed Hibernate but not
	 * this map.
	 */
	private Map<Class<?>, Map<String, INumberValidator<? extends Number>>> numberValidatorMap;
	/**
	 * All constraints in force for the last mapping built: the defaults followed by those of the
	 * loaded application family. It is replaced on every mapping rebuild.
	 */
	private List<Contrainte> contraintes;
	/**
	 * Holds the constraints read from the general and the platform-specific constraints files
	 * named by appProperties.
	 */
	private final ImpactConstraintsSupport impactContraints;
	private final IAppProperties appProperties;
	private final PaletteManager paletteManager;
	// emplacement du fichier de preferences
	private final File preferencesFile;

	/**
	 * Static preview cache keyed by absolute data-file path. Soft references let the garbage
	 * collector drop models under memory pressure, and cleanUpCheckedModelMap prunes the cleared
	 * entries. Every facade instance shares it.
	 */
	private static final HashMap<String, SoftReference<Impact>> checkedModelMap = new HashMap<>();
	private final ILangManager langManager ;
	private final IHALHelper halHelper;
	private final IHAL hal;

	/**
	 * Decides whether the raypath, beam and skip updates run at the end of a load; the short
	 * constructor fixes it to PT_Capture_Pro.
	 */
	private final IRONode<ProductType> productTypeNode;

	/**
	 * Convenience constructor without node providers: globalContext stays null and the product
	 * type is fixed to PT_Capture_Pro.
	 */
	public ImpactModelFacade(IAppProperties appProperties, ILangManager langManager, IHALHelper halHelper, IHAL hal) {
		this(appProperties, langManager, halHelper, hal, null, null, NodeFactory.getInstance().createExternalNode(ProductType.PT_Capture_Pro));
	}

	/**
	 * Construction order matters. The fields must be set before the adapter factory and file
	 * locations are read, the object factory must exist before preferences can fall back to
	 * factory defaults, and the validator singleton must be initialised before
	 * updateValidatorMapping swaps in the constraint-based validator at the end.
	 */
	public ImpactModelFacade(IAppProperties appProperties, ILangManager langManager, IHALHelper halHelper, IHAL hal, IPlatformPropertyNodesProvider platformPropertyNodesProvider, IAppPropertyNodesProvider appPropertyNodesProvider, IRONode<ProductType> productTypeNode) {
		this.appProperties = appProperties;
		this.langManager = langManager;
		this.halHelper = halHelper;
		this.hal = hal;
		this.productTypeNode = productTypeNode;

		// Registers the adapters with the shared file helper before anything is loaded through it;
		// createAdaptatorFactory reads appProperties, so it comes after the field assignments.
		ModelImpactFileHelper.initialization(createAdaptatorFactory());
		paletteManager = new PaletteManager(appProperties.getPaletteRepository());
		preferencesFile = new File(appProperties.getPreferencesFile());

		// initialise handlers with the current factory
		objectFactoryEx = new ObjectFactoryEx(this);

		// recherche le fichier de contrainte adéquat
		impactContraints = new ImpactConstraintsSupport(
				new File(appProperties.getConstraintsFullFilename()),
				new File(appProperties.getConstraintsPlatformSpecificFullFilename()),
				ModelImpactFileHelper.getSingleton());
		// Installs an empty-mapping validator in the static singleton first, so the later
		// updateValidatorMapping call has a singleton to update.
		initValidator();

		// this depends on global lang manager, appProperties and paletteManager
		preferencesNode = createPreferencesNode(langManager, paletteManager);

		/*
		 * globalContext can be partially initialized, since we need the preference node before creating the whole global element
		 * it depends on: preferencesFile loading and lang manager to get to impact language
		 */
		if (platformPropertyNodesProvider == null && appPropertyNodesProvider == null) {
			// With neither node provider no global context is built, and getGlobalContext then
			// returns null.
			globalContext = null;
		}
		else {
			// getImpactNode and getHardwareInfoNode create their nodes here if needed. The
			// preferences node must already exist, which is why it is built just above.
			globalContext = DefaultContext.createGlobalContext(
					getImpactNode(),
					getPreferencesNode(),
					getHardwareInfoNode(),
					platformPropertyNodesProvider,
					appPropertyNodesProvider,
					appProperties,
					hal);
		}

		// now we can register the validator mapping on the modified impact value
		updateValidatorMapping();
	}

	/**
	 * @return the paletteManager associated to the ModelFacade
	 */
	@Override
	public PaletteManager getPaletteManager() {
		return paletteManager;
	}

	/**
	 * Resolves preferences in three steps: the user file, then a copy of the internal repository
	 * file renamed to the user file name, then factory defaults. The chosen object is made
	 * coherent, its language is pushed to both the application and the priroVio language managers,
	 * and a null smooth mode or workflow gets LINEAR or OPTIMIZED.
	 */
	private PreferencesNode createPreferencesNode(ILangManager langManager, IPaletteManager paletteManager) {
		PreferencesNode result = (PreferencesNode) NodeFactory.getInstance().createPropertyNode(null, null, Preferences.class);
		Preferences pref = null;
		if ( preferencesFile.exists()) {
			// load the file
			try {
				// A read failure is swallowed; pref stays null and the fallback below takes over.
				pref = ModelImpactFileHelper.getSingleton().load(Preferences.class, preferencesFile);
			} catch (IOException e) {
				// Do nothing
			}
		}
		if( pref == null) {
			// if fail to load, use default values
			LogSettings.printLn("Fail to load preference file; use default value");
			// copie du fichier de preferences interne vers l'emplacement des preferences
			File filePrefInternal = new File(appProperties.getInternalRepositoryPreferencesFile());
			if ( filePrefInternal.exists())
			{
				try
				{
					// The copy keeps the internal file's name, so it is renamed to the configured
					// preferences file name before being loaded.
					ImpactIOUtils.copyFile(appProperties.getInternalRepositoryPreferencesFile(), preferencesFile.getParent(), true);
					File newFile = new File(preferencesFile.getParent(), filePrefInternal.getName());
					if(newFile.exists())
						newFile.renameTo(preferencesFile);

					pref = ModelImpactFileHelper.getSingleton().load(Preferences.class, preferencesFile);
				}
				catch (IOException e1) {
					// do nothing
				}
			}
			// aucune preference chargee
			if ( pref == null) {
				// Last resort is an object straight from the factory, which is why objectFactoryEx
				// is created before this method runs.
				pref = getFactoryModel().createPreferences();
			}
		}
		// Coherency is enforced before the language id and the modes are read below.
		PreferencesCoherency.ensurePreferencesCoherency(langManager, paletteManager, pref);

		// applique la langue des preferences
		langManager.setCurrentLocale(langManager.getLocale(pref.getLanguageId()));
		// meme langue pour la librairie priroVio
		ILangManager cvLangManager = LocalizationResourceManager.getSingleton().getLangManager();
		// The priroVio library gets the same locale as the application.
		cvLangManager.setCurrentLocale(cvLangManager.getLocale(pref.getLanguageId()));

		// init smooth mode
		if ( pref.getSmoothMode() == null) {
			// Null modes are filled after the coherency pass, so these defaults apply whatever
			// that pass leaves unset.
			pref.setSmoothMode(EnumSmoothMode.LINEAR);
		}
		// Workflow
		if(pref.getWorkflow() == null) {
			pref.setWorkflow(EnumWorkflow.OPTIMIZED);
		}
		// The node wraps the final object; later edits go through the node and reach disk only
		// through savePreferences.
		result.setValue(pref);
		return result;
	}

	@Override
	public DefaultContext getGlobalContext() {
		return globalContext;
	}

	/**
	 * Maps each adapter marker class to its implementation; the table is handed to
	 * ModelImpactFileHelper.initialization in the constructor. Only Adapter8 depends on the
	 * product type: PT_Capture_Viewer gets an empty implementation and any other type gets the
	 * AdapterAvgParamsRef singleton.
	 */
	private AdaptatorFactory createAdaptatorFactory() {
		ArrayList<AdapterElement<?>> adapters = new  ArrayList<>();
		adapters.add(new AdapterElement<>(Adapter1.class, AdapterByteBuffer.getSingleton()));
		adapters.add(new AdapterElement<>(Adapter2.class, AdapterReglages.getSingleton()));
		adapters.add(new AdapterElement<>(Adapter3.class, new AdapterRaypath()));
		adapters.add(new AdapterElement<>(Adapter4.class, new AdapterTrajetRetriever()));
		adapters.add(new AdapterElement<>(Adapter5.class, new Adapter5Empty()));
		adapters.add(new AdapterElement<>(Adapter6.class, new Adapter6Empty()));
		adapters.add(new AdapterElement<>(Adapter7.class, new AdapterTrajetNominalRetriever()));

		//Adapter8 not needed in Capture Viewer
		if (appProperties.getProductTypeNode().getValue() == ProductType.PT_Capture_Viewer) {
			// The product type here is read from appProperties' own product node, not from the
			// productTypeNode field.
			adapters.add(new AdapterElement<>(Adapter8.class, new Adapter8Empty()));
		}
		else {
			adapters.add(new AdapterElement<>(Adapter8.class, AdapterAvgParamsRef.getSingleton()));
		}

		return new AdaptatorFactory(adapters);
	}

	/**
	 * Generic loader for one model class from an entry. It reads the model version first,
	 * unmarshals the object, then applies two optional reflective hooks:
	 * ModelVersionning.validateModel(cl, String) and
	 * ModelCoherency.checkModelEquipmentCoherency(IModelRepositories, cl). Both are looked up by
	 * exact parameter type, so a class without its own overload skips that step with a log line.
	 */
	@Override
	public <T> T load(Class<T> cl, IEntry root) throws IOException {
		// recherche le numéro de version de modele, pour verification de compatibilite entre Impact et le modele charge
		JAXBFileHelper.ModelVersionExtractor versionExtractor = ModelImpactFileHelper.getSingleton().load(JAXBFileHelper.ModelVersionExtractor.class, root);
		// Only a HALDataFileCorruptedException aborts the load, wrapped in a RuntimeException; any
		// other exception passed to this handler is ignored.
		T instance = ModelImpactFileHelper.getSingleton().load(cl, root, ex -> {
			if (ex instanceof HALDataFileCorruptedException) throw new RuntimeException(ex);
		});

		// also verify the model using the generic method ...
		try {
			Method validateModel = ModelVersionning.class.getMethod("validateModel", cl, String.class);
			// Static method, hence the null target; the version string read above lets validation
			// depend on the file's model version.
			validateModel.invoke(null, instance, versionExtractor.getModelVersion());
		} catch (NoSuchMethodException e) {
			LogSettings.printLn("No validate model method found for <" + cl.getSimpleName() + ">");
		} catch (SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			LogSettings.printLn("Fail to check model <" +cl.getSimpleName() + "> : " + e.getMessage());
		}

		try {
			Method chekEquipementCoherency = ModelCoherency.class.getMethod("checkModelEquipmentCoherency", IModelRepositories.class, cl);
			// Uses the running application's properties when an application exists, otherwise this
			// facade's own; the hook's return value replaces the instance.
			if(GekkoUtil.getApplication() != null) {
				instance = (T)chekEquipementCoherency.invoke(null,GekkoUtil.getApplication().getAppProperties(), instance);
			}
			else {
				instance = (T)chekEquipementCoherency.invoke(null,appProperties, instance);
			}
		} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			LogSettings.printLn("No check equipement coherency method found for <" + cl.getSimpleName() + "> or invokation failed" );
		}

		return instance;
	}

	@Override
	public void savePreferences(Preferences pref) {
		// Writes to the user preferences file fixed at construction, through the generic save.
		save(preferencesFile, pref, Preferences.class);
	}

	/**
	 * Static accessor to the shared validator, whose inner validator is replaced each time the
	 * mapping is rebuilt.
	 */
	public static ImpactValidator getValidator(){
		return validator;
	}

	@Override
	public PreferencesNode getPreferencesNode() {
		return preferencesNode;
	}

	private PropertyChangeListener getImpactChangeListener() {
		if(impactChangeListener==null){
			impactChangeListener = new PropertyChangeListener() {

				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					updateValidatorMapping();
				}
			};
		}
		return impactChangeListener;
	}

	/**
	 * True once a model has been put into the impact node; getImpactNode creates the node itself
	 * if needed.
	 */
	public boolean isModelLoaded() {
		return getImpactNode().getValue()!=null;
	}

	@Override
	public ImpactNode getImpactNode() {
		// Lazy creation ties the listener to the node: every change of its value rebuilds the
		// validator mapping for the new application family.
		if(impactNode == null){
			impactNode = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
			impactNode.addPropertyChangeListener("value", getImpactChangeListener());
		}
		return impactNode;
	}

	/**
	 * Created on first access and given a default HardwareInfo from the object factory at once.
	 */
	public HardwareInfoNode getHardwareInfoNode() {
		if (hardwareInfoNode == null) {
			hardwareInfoNode = (HardwareInfoNode) NodeFactory.getInstance().createPropertyNode(null, null, HardwareInfo.class);
			hardwareInfoNode.setValue(getFactoryModel().createHardwareInfo());
		}
		return hardwareInfoNode;
	}

	/**
	 * Builds the Hibernate constraint mapping: it gathers the default and family constraints,
	 * collects the distinct class names, then for each class adds to the named field a
	 * DecimalMin/DecimalMax pair per range and one resolution constraint. A range holds min and
	 * max separated by a space, so "0.5 10" gives min 0.5 and max 10. Any failure, such as an
	 * unknown class name or a range with a single value, ends in a RuntimeException.
	 */
	private ConstraintMapping createValidatorMapping(FamilleApp familleApp) {
		JavaBeanHelper javaBeanHelper = new JavaBeanHelper(new DefaultGetterPropertySelectionStrategy(), new DefaultPropertyNodeNameProvider());
		DefaultConstraintMapping mapping = new DefaultConstraintMapping( javaBeanHelper );

		// Both contraintes and numberValidatorMap are replaced on every call, so they match the
		// last mapping built.
		contraintes  = new ArrayList<>();
		// construction de la table d'acces
		numberValidatorMap = buildNumberValidatorMap(impactContraints.getDefaultContraints());
		// Contrainte commune
		contraintes.addAll(impactContraints.getDefaultContraints());
		// Contrainte par application
		if(familleApp != null) {
			// A null family leaves only the default constraints.
			contraintes.addAll(familleApp.getContrainte());
		}
		// Classe de la contrainte
		Set<String> contrainteClass = new HashSet<>();
		// The set removes duplicates, so each class is mapped once even when several constraints
		// target it.
		for(int i = 0 ; i < contraintes.size(); i++) {
			Contrainte contrainte = contraintes.get(i);
			contrainteClass.add(contrainte.getClasse());
		}
		// Affectation les contraintes
		for( String className: contrainteClass) {
			try {
				Class<?> cl = Class.forName(className);
				TypeConstraintMappingContext<?> typeConstraint = mapping.type(cl);
				for(int i = 0 ; i < contraintes.size(); i++) {
					Contrainte contrainte = contraintes.get(i);

					// The match ignores case, so every constraint of this class, default or
					// family, goes to the same type context.
					if(contrainte.getClasse().equalsIgnoreCase(className)) {
						PropertyConstraintMappingContext constraint = typeConstraint.field(contrainte.getProperty());
						for( int j = 0 ; j < contrainte.getRange().size();j++) {
							String range = contrainte.getRange().get(j);
							// Several ranges add several pairs on the same field; "0 10" and "20
							// 30" give two DecimalMin and two DecimalMax constraints.
							String[] liste = range.split(" ");
							constraint.constraint(new DecimalMinDef().value(liste[0]));
							constraint.constraint(new DecimalMaxDef().value(liste[1]));
						}
						// One resolution constraint per constraint entry, added after its ranges.
						constraint.constraint(new ResolutionContrainteDef().value(contrainte.getResolution()));
					}
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return mapping;
	}

	/**
	 * Turns constraints into quick-check validators. INTEGER and DOUBLE properties use only the
	 * first range and the resolution: range "0 100" with resolution "5" gives
	 * BasicIntegerValidator(100, 0, 5), max before min. Any other property type stores a null
	 * validator under its property. A constraint that fails to parse or names an unknown class is
	 * skipped silently.
	 */
	private Map<Class<?>, Map<String, INumberValidator<? extends Number>>> buildNumberValidatorMap(
			List<Contrainte> constraints) {
		Map<Class<?>, Map<String, INumberValidator<? extends Number>>> numberValidatorMap = new HashMap<>();

		for (Contrainte constraint : constraints) {
			try {
				// find the type.
				Class<?> classType = Class.forName(constraint.getClasse());
				EnumPropertyType propertyType = constraint.getPropertyType();
				String property = constraint.getProperty();

				// find the validator
				INumberValidator<? extends Number> numberValidator = null;
				if (propertyType == EnumPropertyType.INTEGER) {
					int resolution = Integer.parseInt(constraint.getResolution());
					String[] range = constraint.getRange().get(0).split(" ");
					int min = Integer.parseInt(range[0]);
					int max = Integer.parseInt(range[1]);
					numberValidator = new BasicIntegerValidator(max, min, resolution);
				} else if (propertyType == EnumPropertyType.DOUBLE) {
					double resolution = Double.parseDouble((constraint.getResolution()));
					String[] range = constraint.getRange().get(0).split(" ");
					double min = Double.parseDouble(range[0]);
					double max = Double.parseDouble(range[1]);
					numberValidator = new BasicDoubleValidator(max, min, resolution);
				}

				// store the validator
				Map<String, INumberValidator<? extends Number>> validators = numberValidatorMap.get(classType);
				if (validators == null) {
					validators = new HashMap<>();
					numberValidatorMap.put(classType, validators);
				}
				validators.put(property, numberValidator);
			} catch (Exception e) {
				// Do nothing
			}
		}
		return numberValidatorMap;
	}

	/**
	 * Looks up the validator for the type and property. If none is stored, or a null one, it falls
	 * back to the shared default integer validator when numberType is Integer and to the default
	 * double validator otherwise. The unchecked cast relies on the stored validator matching
	 * numberType.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <N extends Number> INumberValidator<N> getNumberValidator(Class<?> type, String property, Class<N> numberType) {

		Map<String, INumberValidator<? extends Number>> typeValidators = numberValidatorMap.get(type);
		INumberValidator<? extends Number>  preconfiguredValidator = typeValidators != null? typeValidators.get(property): null;
		preconfiguredValidator = preconfiguredValidator !=null ? preconfiguredValidator: numberType == Integer.class ? BasicIntegerValidator.defaultValidator: BasicDoubleValidator.defaultValidator;
		return (INumberValidator<N>) preconfiguredValidator;
	}

	/**
	 * Empty mapping used for the first validator, before any constraints file is applied.
	 */
	private ConstraintMapping createDefaultConstraintMapping() {
		JavaBeanHelper javaBeanHelper = new JavaBeanHelper(new DefaultGetterPropertySelectionStrategy(), new DefaultPropertyNodeNameProvider());
		DefaultConstraintMapping mapping = new DefaultConstraintMapping( javaBeanHelper );
		return mapping;
	}

	/**
	 * Builds a new Hibernate validator factory from the current family's constraints and installs
	 * its validator in the shared singleton. It runs at construction and on each impact value
	 * change; the ParameterMessageInterpolator interpolates message parameters without Expression
	 * Language.
	 */
	public final void updateValidatorMapping() {
		// With a null family only the default constraints apply.
		ConstraintMapping mapping = createValidatorMapping(getImpactNode().getApplicationNode().getFamilleAppNode().getValue());
		HibernateValidatorConfiguration config = Validation.byProvider(HibernateValidator.class).configure();
		config.addMapping(mapping);
		config.messageInterpolator(new ParameterMessageInterpolator());
		ValidatorFactory factory = config.buildValidatorFactory();
		validator.setValidatorCourant(factory.getValidator());
	}

	/**
	 * Creates the static validator from an empty mapping; each new facade instance re-initialises
	 * the same singleton.
	 */
	private void initValidator() {
		HibernateValidatorConfiguration config = Validation.byProvider(HibernateValidator.class).configure();
		config.addMapping(createDefaultConstraintMapping());
		config.messageInterpolator(new ParameterMessageInterpolator());
		ValidatorFactory factory = config.buildValidatorFactory();
		validator = ImpactValidator.getSingleton();
		validator.setValidatorCourant(factory.getValidator());
	}

	@Override
	public ObjectFactory getFactoryModel() {
		return objectFactoryEx;
	}

	// *********************************************************************
	// *           Chargement/Enregistrement Model                         *
	// *********************************************************************

	@Override
	public IApplicationImpactDataFile loadApplication(File caoFile, boolean isWizard) {

		IApplicationImpactDataFile app;
		// A directory is opened as an unpacked application data file and anything else as an
		// entry-based one; the model is then loaded with this facade's HAL.
		if(caoFile.isDirectory()) {
			app = new ApplicationImpactDataFile(caoFile);
		} else {
			app = new ApplicationImpactDataFileEntry(caoFile);
		}

		loadModel(app, isWizard, hal);

		return app;
	}

	@Override
	public IInspectionImpactDataFile loadControl(File controlFile) {
		IInspectionImpactDataFile ctrl;
		// Same directory/entry split as loadApplication, but the HAL comes from the running
		// application, so GekkoUtil.getApplication() must return one.
		if(Files.isDirectory(controlFile.toPath())) {
			ctrl = new InspectionImpactDataFile(controlFile);

		} else {
			ctrl = new InspectionImpactDataFileEntry(controlFile);
		}

		loadModel(ctrl, GekkoUtil.getApplication().getHAL());

		return ctrl;
	}

	/**
	 * Reloads the file and saves it straight back with noTimeOffset set, so the modification stamp
	 * uses raw system time.
	 */
	public void updateApplication(IApplicationImpactDataFile impactDataFile, IHAL hal) {
		loadModel(impactDataFile, hal);
		saveApplication(impactDataFile, true);
	}

	/**
	 * Same reload-and-save sequence as updateApplication, through the wizard save.
	 */
	public void updateWizard(IWizardImpactDataFile impactDataFile, IHAL hal) {
		loadModel(impactDataFile, hal);
		saveWizard(impactDataFile, true);
	}

	/**
	 * Loads the application without a HAL, cancels the laws of every salvo, resets every step
	 * state to ENATTENTE through a reflective walk, then saves the result as the wizard
	 * destination.
	 */
	public void convertToWizard(IApplicationImpactDataFile appSrc, WizardImpactDataFileEntry wizDst) {
		loadModel(appSrc, null);
		CancelProcedures.cancelLawsAllRafales();

		List<Object> classCol = new ArrayList<>();
		classCol.add(getImpactNode().getValue());


		// classCol acts as a stack: children are pushed at index 0 and popped from index 0, giving
		// a depth-first walk of the object graph from the Impact root.
		while(!classCol.isEmpty()) {
			Object o = classCol.remove(0);
			// Only objects from the model package, from ObservableListImpact's package, or any
			// List are visited; anything else, such as strings or numbers, ends the descent there.
			if(o.getClass().getCanonicalName().startsWith(Impact.class.getPackage().getName()) || o.getClass().getCanonicalName().startsWith(ObservableListImpact.class.getPackage().getName()) || o instanceof List<?>) {
				// Enum constants carry no step state, so they are skipped.
				if(!(o instanceof Enum<?>)) {
					// Only the items of an observable list are pushed, and the scan stops at the
					// first item outside the model package, so a list whose first item is a plain
					// value pushes nothing.
					if (o instanceof ObservableListImpact<?>) {
						ObservableListImpact<?> list = (ObservableListImpact<?>)o;

						for(Object item : list) {
							if(item.getClass().getCanonicalName().startsWith(Impact.class.getPackage().getName())) {
								classCol.add(0, item);
							} else {
								break;
							}
						}
					} else {
						// Mise a jour de l'etat
						Method mSetEtat = null;

						try {
							// setEtat(EnumEtatEtape) is optional; objects without it only have
							// their fields explored.
							mSetEtat = o.getClass().getMethod("setEtat", EnumEtatEtape.class);
						} catch (NoSuchMethodException |SecurityException e) {
							// Do nothing
						}
						if(mSetEtat != null) {
							try {
								mSetEtat.invoke(o, EnumEtatEtape.ENATTENTE);
							} catch (IllegalAccessException | IllegalArgumentException
									| InvocationTargetException e) {
								throw new RuntimeException(e);
							}
						}

						// getDeclaredFields returns the class's own fields only, so inherited
						// fields are neither reset nor explored.
						Field[] fields = o.getClass().getDeclaredFields();
						if(fields.length > 0) {
							for(Field f : fields) {
								try {
									//set accessibility to true for private field
									if (!f.isAccessible()) {
										// Private fields must be opened before reflection can read
										// them.
										f.setAccessible(true);
									}
									Object subO = f.get(o);
									// Etape values are reset here and are also pushed for their
									// own visit.
									if((subO instanceof Etape)) {
										((Etape)(subO)).setEtat(EnumEtatEtape.ENATTENTE);
									}

									if(subO!= null) {
										classCol.add(0,subO);
									}
								} catch (IllegalArgumentException | IllegalAccessException e) {
									throw new RuntimeException(e);
								}
							}
						}
					}
				}
			}
		}

		// noTimeOffset is false, so the modification stamp applies the preferences' hour and
		// minute offsets.
		saveWizard(wizDst, false);
	}

	@Override
	/**
	 * method not yet implemented
	 */
	public void unloadModel() {
	}

	/**
	 * Returns a checked model for display without touching the impact node. It prunes cleared
	 * cache entries, returns null for files of incompatible version, reuses a cached model that is
	 * still reachable, and otherwise loads without binaries, reloading with binaries only when the
	 * model has a synchronisation gate. A null load result is not cached.
	 */
	@Override
	public Impact loadModelForPreview(IImpactDataFile impactDataFile) throws IOException {

		cleanUpCheckedModelMap();

		//model imcompatible; no check
		if(impactDataFile.isIncompatibleVersion())
			return null;

		//try to get from cache
		SoftReference<Impact> modelImpactRef = checkedModelMap.get(impactDataFile.getAbsolutePath());
		Impact modelImpact = modelImpactRef != null ? modelImpactRef.get() : null;

		if (modelImpact == null) {
			//get from file, without binaries
			modelImpact = loadModelForPreviewInternal(impactDataFile, false);

			// The lighter load comes first; the load with binaries happens only when a synchro
			// gate needs it.
			if (GateTools.hasSynchroGate(modelImpact)) {
				//model contains synchro gate: get from file, with binaries
				modelImpact = loadModelForPreviewInternal(impactDataFile, true);
			}

			if (modelImpact != null)
				checkedModelMap.put(impactDataFile.getAbsolutePath(), new SoftReference<Impact>(modelImpact));
		}

		return modelImpact;
	}


	/**
	 * Drops all cached previews for every facade, since the map is static.
	 */
	public static void clearModelsForPreview() {
		checkedModelMap.clear();
	}

	/**
	 * Collects entries whose soft reference was cleared, then removes them through the entry-set
	 * view, which removes them from the map; removing inside the loop would throw
	 * ConcurrentModificationException.
	 */
	private static void cleanUpCheckedModelMap() {
		ArrayList<Map.Entry<String, SoftReference<Impact>>> nullEntries = new ArrayList<>();
		Set<Map.Entry<String, SoftReference<Impact>>> entrySet = checkedModelMap.entrySet();
		for (Map.Entry<String, SoftReference<Impact>> entry : entrySet) {
			if (entry.getValue().get() == null) {
				nullEntries.add(entry);
			}
		}
		entrySet.removeAll(nullEntries);
	}

	/**
	 * Loads and checks a model for preview. Any throwable during unmarshalling is logged and
	 * turned into null. Inspection files also get their analysis and job details, where a failed
	 * read only marks that entry as corrupted, plus a relecture coherency check and estimated
	 * dates. Other files get the general coherency check and have empty reference signals filled
	 * in.
	 */
	private Impact loadModelForPreviewInternal(IImpactDataFile impactDataFile, boolean withBinaries) throws IOException {
		Impact modelImpact;
		IEntry rootXmlEntry = impactDataFile.getRootXmlEntry();
		try {
			if (withBinaries) {
				modelImpact = ModelImpactFileHelper.getSingleton().loadImpactModelEntry(impactDataFile);
			} else {
				modelImpact = ModelImpactFileHelper.getSingleton().loadImpactNoBinariesWithCache(impactDataFile);
			}
		} catch (Throwable t) {
			// The cause, when present, is logged instead of the wrapper.
			LogSettings.printLn("File <" +rootXmlEntry.getRootPath() +"> is corrupt {"+(t.getCause() != null ? t.getCause() : t).toString()+"}");
			//non valide
			return null;
		}
		ModelVersionning.validateModel(modelImpact);

		IAppProperties appProperties = GekkoUtil.getApplication().getAppProperties();

		if (impactDataFile instanceof IInspectionImpactDataFile) {
			//inspection file
			IInspectionImpactDataFile inspectionImpactDataFile = (IInspectionImpactDataFile) impactDataFile;

			if(inspectionImpactDataFile.getAnalyzeXmlEntry().exists()) {
				// The analysis is attached only when its entry exists and its version is
				// compatible; otherwise the application stays as unmarshalled.
				if (!inspectionImpactDataFile.isIncompatibleAnalysisVersion()) {
					try {
						modelImpact.setApplication(load(Application.class, inspectionImpactDataFile.getAnalyzeXmlEntry()));
					} catch (IOException ioe) {
						impactDataFile.markAsCorrupted(inspectionImpactDataFile.getAnalyzeXmlEntry());
					}
				}
			}
			if (inspectionImpactDataFile.getJobDetailsEntry().exists()) {
				try {
					modelImpact.getReglage().setJobDetails(load(JobDetails.class, inspectionImpactDataFile.getJobDetailsEntry()));
				} catch (IOException ioe) {
					impactDataFile.markAsCorrupted(inspectionImpactDataFile.getJobDetailsEntry());
				}
			}
			// verification de coherence du modele de relecture
			try {
				// A missing acquisition-info entry leaves the properties empty; an unreadable one,
				// like an incoherent model, ends in HALInvalidDataException.
				AcquisitionInfoProperties acqInfoProperties = new AcquisitionInfoProperties();
				if (inspectionImpactDataFile.getAcqInfoEntry().exists()) {
					try {
						acqInfoProperties.load(inspectionImpactDataFile.getAcqInfoEntry());
					} catch (IOException ex) {
						throw new HALInvalidDataException(inspectionImpactDataFile.getAcqInfoEntry(), ex);
					}
				}
				ModelCoherency.checkModelRelecture(getPaletteManager(), appProperties, acqInfoProperties, modelImpact);
			} catch (InvalidModelException ex) {
				throw new HALInvalidDataException(rootXmlEntry, ex);
			}

			// si la date de derniere modification de l'analyse est absente,
			// la date courante est utilisee pour l'inspection et l'analyse
			DateTimeInfo analysisLastModificationDate = modelImpact.getApplication().getAnalysisLastModificationDate();

			// With no analysis date, one estimated date (now, shifted by the preferences' offsets)
			// is written to both the inspection and the analysis fields.
			if (analysisLastModificationDate == null) {
				DateTimeInfo estimatedDate = getCurrentDate();
				modelImpact.getApplication().setInspectionLastModifiedDate(estimatedDate);
				modelImpact.getApplication().setAnalysisLastModificationDate(estimatedDate);
			}

		} else {
			try {
				// Unlike loadModel_internal, the desktop flag comes from the running application's
				// HAL rather than from a parameter.
				ModelCoherency.checkModel(getPaletteManager(), appProperties, modelImpact,GekkoUtil.getApplication().getHAL().getPlatform().isDesktop());
			} catch (InvalidModelException ex) {
				throw new HALInvalidDataException(rootXmlEntry, ex);
			}

			//calculate reference signal (if empty)
			for (Transducer transducer : modelImpact.getPrepVerif().getTransducers().getTransducer()) {
				ReferenceSignal referenceSignal = transducer.getReglageHardTransducer().getReferenceSignal();
				// Signals are computed only when the list is empty, so a stored reference signal
				// is kept as is.
				if (referenceSignal.getSignal().isEmpty()) {
					double[] sig = ServicesCivaModel.computeReferenceSignal(transducer.getSonde(), referenceSignal);
					for (int i = 0; i < sig.length; i++) {
						referenceSignal.getSignal().add(Double.valueOf(sig[i]));
					}
				}
			}
		}

		return modelImpact;
	}

	/**
	 * Non-wizard load, which skips the wizard-only signal form and colour assignments.
	 */
	public void loadModel(IImpactDataFile impactDataFile, IHAL hal) throws HALInvalidDataException {
		loadModel(impactDataFile, false, hal);
	}

	/**
	 * Replaces the model in the impact node with a freshly loaded one. Setting the value fires the
	 * listener that rebuilds the validator mapping, and invalidate then runs on the Swing event
	 * thread, waiting for it when called from another thread. Corruption exceptions propagate
	 * unchanged; any other failure, including an interrupted event-thread call, is wrapped in
	 * HALInvalidDataException for the root entry.
	 */
	public void loadModel(IImpactDataFile impactDataFile, boolean isWizard, IHAL hal) throws HALInvalidDataException {
		Impact result = null;

		try {
			unloadModel();
			result = loadModel_internal(impactDataFile, isWizard, hal);
			getImpactNode().setValue(result);
			if(SwingUtilities.isEventDispatchThread())
			{
				getImpactNode().invalidate();
			}
			else
			{
				SwingUtilities.invokeAndWait(() -> getImpactNode().invalidate());
			}
		} catch (HALDataFileCorruptedException | HALDataFileMultipleCorruptedException e) {
			throw e;
		}catch (Throwable t) {
			t.printStackTrace();
			throw new HALInvalidDataException(impactDataFile.getRootXmlEntry(), t);
		}
	}

	/**
	 * Full load pipeline. Every corruption reported by the file helper is collected so that all
	 * corrupt entries surface together in one aggregated exception, and the first is printed. Then
	 * come version validation, then either the relecture checks for inspection files or the
	 * coherency and platform checks for the others, then colour maps, reference signals, FTP
	 * raypaths, job details and wizard defaults and, unless the product is PT_Capture_Viewer, the
	 * raypath and beam updates.
	 */
	private Impact loadModel_internal(IImpactDataFile impactDataFile, boolean isWizard, IHAL hal) throws IOException {
		List<HALDataFileCorruptedException> corruptionExceptionList = new ArrayList<>();
		Impact result = ModelImpactFileHelper.getSingleton().loadImpactModelEntry(impactDataFile, ex -> {
			if (ex instanceof HALDataFileCorruptedException) corruptionExceptionList.add((HALDataFileCorruptedException) ex);
		});
		if (!corruptionExceptionList.isEmpty()) {
			corruptionExceptionList.get(0).printStackTrace();

			throw HALDataFileMultipleCorruptedException.aggregate(corruptionExceptionList);
		}

		ModelVersionning.validateModel(result);

		// cas du chargement d'un controle
		if (impactDataFile instanceof IInspectionImpactDataFile) {
			// Unmarshall l'analyze
			IInspectionImpactDataFile inspectionImpactDataFile = (IInspectionImpactDataFile) impactDataFile;

			// The analysis model replaces the application only when its entry exists.
			if(inspectionImpactDataFile.getAnalyzeXmlEntry().exists()) {
				result.setApplication(load(Application.class, inspectionImpactDataFile.getAnalyzeXmlEntry()));
			}

			// verification de coherence du modele de relecture
			try {
				AcquisitionInfoProperties acqInfoProperties = new AcquisitionInfoProperties();
				if (inspectionImpactDataFile.getAcqInfoEntry().exists()) {
					try	{
						acqInfoProperties.load(inspectionImpactDataFile.getAcqInfoEntry());
					}
					catch (IOException ex) {
						throw new HALInvalidDataException(inspectionImpactDataFile.getAcqInfoEntry(), ex);
					}
				}

				// Job details, when present, are attached before the coherency check, so the check
				// runs on the model that includes them.
				if (inspectionImpactDataFile.getJobDetailsEntry().exists()) {
					JobDetails jobDetails = load(JobDetails.class, inspectionImpactDataFile.getJobDetailsEntry());
					result.getReglage().setJobDetails(jobDetails);
				}

				ModelCoherency.checkModelRelecture(getPaletteManager(), appProperties, acqInfoProperties, result);
			} catch (InvalidModelException ex) {
				throw new HALInvalidDataException(impactDataFile.getRootXmlEntry(), ex);
			}
		} else {
			try {
				// Without a HAL, as in convertToWizard, the model is checked as non-desktop.
				ModelCoherency.checkModel(getPaletteManager(), appProperties, result, hal == null ? false: hal.getPlatform().isDesktop());
			} catch (InvalidModelException ex) {
				throw new HALInvalidDataException(impactDataFile.getRootXmlEntry(), ex);
			}

			// These checks adapt stored settings to the current platform through halHelper and
			// hal; several of them clear laws, settings or raypaths when the platform cannot
			// handle them.
			checkTFMTofPlatformCompatibility(result);
			checkSamplingPeriod(result);
			checkConventionnalChannelPlatformCompatibility(result);
			checkPAChannelPlatformCompatibility(result);
			checkTensionPlatformCompatibility(result);
			checkATFMPlatformCompatibility(result);
		}

		// ImpactSpecific Model check.
		// Verifie l'ensemble des color map
		ModelCoherency.checkModelColorMap(result, getPreferencesNode().getValue(), isWizard);

		// The colour-map upgrade steps run for every file type, after the type-specific checks.
		ModelCoherency_x_to_2_3.updateAllColorMaps(result, paletteManager);
		ModelCoherency_3_4_to_4_0.checkOverlayColor(result, getPreferencesNode().getValue());

		//calculate reference signal (if empty); not done for inspection files
		if (!(impactDataFile instanceof IInspectionImpactDataFile)) {
			// Same fill as the preview path, limited to non-inspection files.
			for (Transducer transducer : result.getPrepVerif().getTransducers().getTransducer()) {
				ReferenceSignal referenceSignal = transducer.getReglageHardTransducer().getReferenceSignal();
				if (referenceSignal.getSignal().isEmpty()) {
					double[] sig = ServicesCivaModel.computeReferenceSignal(transducer.getSonde(), referenceSignal);
					for (int i = 0; i < sig.length; i++) {
						referenceSignal.getSignal().add(Double.valueOf(sig[i]));
					}
				}
			}
		}

		//compute FTP raypaths
		if (!(impactDataFile instanceof WizardImpactDataFile)) {
			// FTP raypaths are rebuilt only when none are stored, FTP info exists and the laws are
			// valid; the geometry comes from the simplified piece.
			for(Rafale rafale : result.getCalibration().getRafales().getRafale()) {
				if(rafale.getCalibTirs() instanceof CalibrationBalayage) {
					CalibrationBalayage calibrationBalayage = (CalibrationBalayage)rafale.getCalibTirs();
					if(calibrationBalayage.getBalayage() instanceof FTP) {
						FTP ftp = (FTP)calibrationBalayage.getBalayage();
						if(ftp.getRaypaths() == null && ftp.getFtpInfo() != null
								&& ftp.isLawsValidity()) {
							PieceParametrique piece = (PieceParametrique)result.getPrepVerif().getPiece();
							PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);

							Materiau materiau = piece.getMateriau();
							// A skew angle is used only for a matrix-split emission transducer;
							// otherwise it is 0.0.
							double skewAngle =  ImpactTools.isDecoupageMatriciel(rafale.getTransducerEmission())?ftp.getSkewAngle():0.0;
							ftp.setRaypaths(RaypathContainer.build(new TfmRaypathAccessor(ftp.getFtpInfo(), pieceSimple.getGeometrie(), materiau, ftp.getLargeur(), ftp.getMode(), ftp.getOffsetX(), skewAngle)));
						}
					}
				}
			}
		}

		// Job field names are re-localized in the current language on every load.
		this.updateJobDetailLocalization(result.getReglage().getJobDetails());

		// Models older than a given version get their screenshot list rebuilt; see
		// updateJobDetailScreenshots.
		updateJobDetailScreenshots(result, impactDataFile);

		// Verification associes au model wizard
		if(isWizard) {
			// Assignment du signal form des rafales
			Iterator<Rafale> it = result.getCalibration().getRafales().getRafale().iterator();
			// ATFM salvos get the preferred signal form and an ENVELOPE zone profile, TOFD salvos
			// are forced to WAVE, and all others take the preferred signal form.
			while(it.hasNext()) {
				Rafale salvo = it.next();
				if(ImpactTools.isBalayageATFM(salvo)) {
					if(salvo.getCalibTirs() instanceof CalibrationBalayage) {
						CalibrationBalayage calibBal = (CalibrationBalayage)salvo.getCalibTirs();
						Balayage balayage = calibBal.getBalayage();
						if(balayage instanceof ATFM) {
							((ATFM)balayage).setZoneProfileEnumSignalForm(EnumSignalForm.ENVELOPE);
						}
					}
					salvo.setEnumSignalForm(getPreferencesNode().getSignalFormNode().getValue());
				} else if(ImpactTools.isTOFDMode(salvo)) {
					salvo.setEnumSignalForm(EnumSignalForm.WAVE);
				} else {
					salvo.setEnumSignalForm(getPreferencesNode().getSignalFormNode().getValue());
				}
			}
			// The amplitude units for conventional and TOFD views, and every salvo palette's
			// overlay colour, are taken from the preferences.
			result.getApplication().getFamilleApp().getLayoutAcquisition().setAmpUnit(getPreferencesNode().getAmpUnitNode().getValue());
			result.getApplication().getFamilleApp().getLayoutAcquisition().setAmpUnitTOFD(getPreferencesNode().getTofdAmpUnitNode().getValue());

			// Assignation de la couleur
			List<SalvoPalette> salvoPalettes = result.getApplication().getFamilleApp().getLayoutAcquisition().getSalvoPaletteMap().getSalvoPalette();
			for(SalvoPalette salvoPalette : salvoPalettes) {
				salvoPalette.getAmpColorMap().setOverlayColor(getPreferencesNode().getOverlayColorNode().getValue());
			}
		}
		// Skipped for PT_Capture_Viewer. The version-dependent raypath recompute also skips
		// inspection files recorded on a PANTHER platform and runs in relecture mode for the other
		// inspection files.
		if (productTypeNode.getValue() != ProductType.PT_Capture_Viewer) {
			updateTrajetsMono(result);
			updateBeamCharacteristics(result);

			if (impactDataFile instanceof IInspectionImpactDataFile) {
				IInspectionImpactDataFile inspectionFile = (IInspectionImpactDataFile) impactDataFile;
				EProductType productType = ImpactUtilities.getPlateformProductType(inspectionFile);
				if (productType.getPlatformType() != EPlatformType.PANTHER) {
					checkNbSkips(result, true);
				}
			} else {
				checkNbSkips(result, false);
			}
		}
		return result;
	}

	/**
	 * Every mono salvo gets fresh raypaths on each load; a salvo without shot calibration first
	 * receives a new CalibrationPE, so the cast below holds.
	 */
	private void updateTrajetsMono(Impact impact) {

		Calibration calibration = impact.getCalibration();
		//get concerned rafales (MONO)
		for (Rafale rafale : calibration.getRafales().getRafale()) {
			if (ImpactTools.isMono(rafale)) {
				if (rafale.getCalibTirs() == null) {
					//MONO impact initialization
					CalibrationPE calibrationPE = getFactoryModel().createCalibrationPE();
					rafale.setCalibTirs(calibrationPE);
				}

				 //compute raypaths
				RaypathContainer raypaths = RaypathContainerTools.computeRaypathsMono(impact, rafale);
				((CalibrationPE) rafale.getCalibTirs()).setRaypaths(raypaths);
			}
		}
	}

	/**
	 * Recomputes multi-element raypaths only for models older than "3.3.1 b1 dev", and only for
	 * PWI, sectorial, compound, linear angled or L0 scans; newer models are left untouched.
	 */
	private void checkNbSkips(Impact impact, boolean relecture) {
		// check model version
		if (ModelCoherency.isPreviousVersion(impact, "3.3.1 b1 dev")) {
			// in case of old model, recalculate raypaths
			for(Rafale rafale : impact.getCalibration().getRafales().getRafale()) {
				CalibrationTirs ct = rafale.getCalibTirs();
				if (ct != null && ct instanceof CalibrationBalayage) {
					CalibrationBalayage cb = (CalibrationBalayage) ct;
					Balayage balayage = cb.getBalayage();
					if (ImpactTools.isPWI(rafale) || balayage instanceof BalayageSectoriel || balayage instanceof BalayageCompound || ImpactTools.isBalayageLinearAngled(rafale) || ImpactTools.isBalayageL0(rafale)) {
						//model must be updated; => recompute rafale trajets
						updateTrajetsMulti(impact, rafale, relecture);
					}
				}
			}
		}
	}

	/**
	 * Two cases rebuild a scan's raypaths from a native raypath manager: no raypaths are stored
	 * but old trajets exist, or relecture mode is on and the laws are valid. Both build the sensor
	 * frame, create the container and release the native model afterwards; they differ in where
	 * the wave type and shot count come from.
	 */
	private void updateTrajetsMulti(Impact impact, Rafale rafale, boolean relecture) {

		Calibration calibration = impact.getCalibration();
		EnumOrientation orientation = calibration.getRafales().getOrientation();

		// compute a simple piece
		PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple((PieceParametrique) impact.getPrepVerif().getPiece());

		// find the positionning
		Transducer transducer = rafale.getTransducerEmission();
		TransducerPositionning transducerPositionning = ImpactTools.findTransducerPositionning(calibration, transducer);

		CalibrationBalayage cb = (CalibrationBalayage) rafale.getCalibTirs();
		boolean isPWI = ImpactTools.isPWI(rafale);

		// PWI scans are tested on their nominal trajets and other scans on their regular trajets.
		ITrajetRetriever oldNativeTrajet = isPWI ? (ITrajetRetriever)cb.getBalayage().getTrajetsNominal() : (ITrajetRetriever)cb.getBalayage().getTrajets();
		if (cb.getBalayage().getRaypaths() == null && oldNativeTrajet != null) {
			ModelUT modelUT = new ModelUT(pieceSimple, transducer, rafale, transducerPositionning, orientation);

			long raypathModel = APIRaypathUT.buildDTRayPathManager(modelUT, false, true, true, isPWI);

			Geometrie geometrie = pieceSimple.getGeometrie();

			Repere3D repereCapteur;
			// Tee-weld and 2.5D CAD pieces derive the sensor frame from the control frame combined
			// with the inverse beam transform; other pieces use the specimen centre as origin.
			if (((Object) geometrie instanceof PieceTeeWeld) || (geometrie instanceof Cao2D5)) {
				Repere3D repereControl = Repere3D.fromArray(APIControlUT.getRepereControl(modelUT, 0, 0, 0));
				Transformation3D transform =  Transformation3D.repere(repereControl);
				transform = transform.mult(ImpactReferenceTools.computeBeamTransformInv(transducer, geometrie));
				repereCapteur = Repere3D.ABSOLU.transformer(transform);
			} else {
				repereCapteur = ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER);
			}

			int waveType = ImpactTools.getTypeOndeMask(ImpactTools.getTypeOnde(rafale));
			int sequenceCount = ImpactTools.getSequenceCount(rafale);
			int shotCount = ImpactTools.getShotCount(rafale);
			// The cap on the count of skips comes from the running application's properties.
			RaypathContainer raypaths = RaypathContainer.build(new NativeRaypathAccessor(raypathModel, Repere3D.toArray(repereCapteur), waveType, sequenceCount, shotCount, GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax()));
			cb.getBalayage().setRaypaths(raypaths);

			// release native model resources
			modelUT.release();
		} else if (relecture && cb.getBalayage().isLawsValidity()) {
			// rafraichissement des trajets
			ModelUT modelUT = new ModelUT(pieceSimple, transducer, rafale, transducerPositionning, orientation);
			long raypathModel = APIRaypathUT.buildDTRayPathManager(modelUT, false, true, true, isPWI);

			Geometrie geometrie = pieceSimple.getGeometrie();

			Repere3D repereCapteur;
			if (((Object) geometrie instanceof PieceTeeWeld) || (geometrie instanceof Cao2D5)) {
				Repere3D repereControl = Repere3D.fromArray(APIControlUT.getRepereControl(modelUT, 0, 0, 0));
				Transformation3D transform =  Transformation3D.repere(repereControl);
				transform = transform.mult(ImpactReferenceTools.computeBeamTransformInv(transducer, geometrie));
				repereCapteur = Repere3D.ABSOLU.transformer(transform);
			} else {
				repereCapteur = ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER);
			}

			// In relecture mode the wave type is read from the scan rather than the salvo, and a
			// PWI shot count is computed from the FTP emission instead of the salvo's shot count.
			int waveType = ImpactTools.getTypeOndeMask(ImpactTools.getTypeOnde(cb.getBalayage()));
			int nbSequences = ImpactTools.getSequenceCount(rafale);
			int nbTirs = isPWI ? ImpactTools.computeNbShotEmission((FTP)cb.getBalayage()) : ImpactTools.getShotCount(rafale);

			RaypathContainer raypaths = RaypathContainer.build(new NativeRaypathAccessor(raypathModel, Repere3D.toArray(repereCapteur), waveType, nbSequences, nbTirs, GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax()));
			cb.getBalayage().setRaypaths(raypaths);

			modelUT.release();
		}

	}

	/**
	 * Fills in missing beam characteristics: mono salvos through updateBeamCharacteristicsMono,
	 * FTP and imported-laws scans that are not PWI are skipped, and all others go through the list
	 * variant. The cast inside the condition is evaluated only when one of the first two tests is
	 * true.
	 */
	private void updateBeamCharacteristics(Impact impact) {
		Calibration calibration = impact.getCalibration();
		EnumOrientation orientation = calibration.getRafales().getOrientation();
		PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
		for (Rafale rafale : calibration.getRafales().getRafale()) {
			if (ImpactTools.isMono(rafale)) {
				updateBeamCharacteristicsMono(calibration, rafale, piece, orientation);
			} else if ((ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageImportCivaLaws(rafale)) && !ImpactTools.isPWI(((CalibrationBalayage) rafale.getCalibTirs()).getBalayage())){
				// nothing to do for these scans
			} else {
				updateBeamCharacteristicsList(calibration, rafale, piece, orientation);
			}
		}
	}

	/**
	 * Computed once at a 6 dB drop threshold; an existing value is kept.
	 */
	private void updateBeamCharacteristicsMono(Calibration calibration, Rafale rafale, PieceParametrique piece,
			EnumOrientation orientation) {
		CalibrationPE calibTirs = (CalibrationPE) rafale.getCalibTirs();
		BeamCharacteristics beamCharacteristics = calibTirs.getBeamCharacteristics();
		if(beamCharacteristics == null) {
			calibTirs.setBeamCharacteristics(ImpactTools.computeBeamCharacteristicsMono(EnumDbDropThreshold.db_6, rafale.getTransducerEmission(), piece));
		}
	}

	/**
	 * Only an empty list is filled. Matrix-split transducers query the native library for each
	 * shot and sequence at -6 dB and keep only the distance, so 2 shots and 3 sequences give 6
	 * entries ordered shot by shot. Other transducers derive the characteristics from stored
	 * raypaths, with PWI first converted to an equivalent sectorial scan; without raypaths the
	 * list stays empty.
	 */
	private void updateBeamCharacteristicsList(Calibration calibration, Rafale rafale, PieceParametrique piece,
			EnumOrientation orientation) {
		PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
		CalibrationBalayage calibrationBalayage = (CalibrationBalayage) rafale.getCalibTirs();
		Balayage balayage = calibrationBalayage.getBalayage();
		List<BeamCharacteristics> beamCharacteristicsList = balayage.getBeamCharacteristics();
		if(beamCharacteristicsList.isEmpty()) {
			Transducer transducer = rafale.getTransducerEmission();
			TransducerPositionning transducerPositionning = ImpactTools.findTransducerPositionning(calibration,
					transducer);
			if (ImpactTools.isDecoupageMatriciel(transducer)) {
				ModelUT modelUT = new ModelUT(pieceSimple, transducer, rafale, transducerPositionning, orientation);

				// Read the settings of the model
				long modUtilisationTraducteur = modelUT.getModUtilisationTraducteurPieceSimple();
				long modRegME_ModBlocLois_Nominal = modelUT.getModRegME_ModBlocLois_Nominal();
				long modCtrlUS = modelUT.getModCtrlUS();
				Reglages reglages = APISettingsUT.getReglages(modUtilisationTraducteur, modRegME_ModBlocLois_Nominal);
				int nbShots = reglages.getNbTirsE(0, 0);
				int nbSeq = reglages.getNbSequences(0);

				EnumTypeOnde  typeOnde = ImpactTools.getTypeOnde(balayage);
				// Wave mode 1 for longitudinal waves and 2 for any other type.
				int modeOnde = (typeOnde == EnumTypeOnde.ONDE_L) ? 1 : 2;
				for (int shot = 0; shot < nbShots; shot++) {
					for (int seq = 0; seq < nbSeq; seq++) {
						fr.pelnenia.apiCivaUT.BeamCharacteristics CIVABeamCharacteristics = APICivaLibrary.getInstance().computeBeamCharacteristics(modCtrlUS, modRegME_ModBlocLois_Nominal, seq, shot, modeOnde, true, -6.0);
						BeamCharacteristics beamCharacteristics = new BeamCharacteristics();
						beamCharacteristics.setDistance(CIVABeamCharacteristics.distance);
						beamCharacteristicsList.add(beamCharacteristics);
					}
				}

				// The native model is released once every shot and sequence is processed.
				modelUT.release();
			} else {
				EnumTypeOnde typeOnde = ImpactTools.getTypeOnde(balayage);
				RaypathContainer raypaths = balayage.getRaypaths();

				if (raypaths != null) {
					if (balayage instanceof FTP && ImpactTools.isPWI((FTP)balayage)) {
						//PWI
						Balayage balayageSectorielPWI = ServicesCivaModel.computeBalayageSectorielPWI((FTP) balayage);
						ServicesCivaModel.computeLocalBeamCharacteristics(pieceSimple, transducer, balayageSectorielPWI, typeOnde, raypaths, beamCharacteristicsList);
					} else {
						ServicesCivaModel.computeLocalBeamCharacteristics(pieceSimple, transducer, balayage, typeOnde, raypaths, beamCharacteristicsList);
					}
				}
			}
		}

	}

	/**
	 * Clamps emitter voltages to the values halHelper accepts, separately for the connector groups
	 * returned for true and for false, and with the true flag for the time-calibration transducer.
	 * A changed value is rounded to an int, so 95.6 becomes 96, and is copied to the
	 * speed-verification transducer when there is one.
	 */
	private void checkTensionPlatformCompatibility(Impact result) {
		List<Transducer> paTransducers = ImpactTools.getTransducerListSameConnector(result.getPrepVerif().getTransducers().getTransducer(), true);
		if (paTransducers.size() > 0) {
			for (Transducer trans : paTransducers) {
				double tension = trans.getReglageHardTransducer().getTensionEmetteur();
				double newTension = halHelper.checkTension(tension, true);
				if (newTension != tension) {
					trans.getReglageHardTransducer().setTensionEmetteur((int)Math.round(newTension));
					VerificationSabotVitesse verifSpeed = trans.getVerificationSabotVitesse();
					if (verifSpeed != null && verifSpeed.getTransducer() != null) {
						verifSpeed.getTransducer().getReglageHardTransducer().setTensionEmetteur((int)Math.round(newTension));
					}
				}
			}
		}

		List<Transducer> notPATransducers = ImpactTools.getTransducerListSameConnector(result.getPrepVerif().getTransducers().getTransducer(), false);
		if (notPATransducers.size() > 0) {
			for (Transducer trans : notPATransducers) {
				double tension = trans.getReglageHardTransducer().getTensionEmetteur();
				double newTension = halHelper.checkTension(tension, false);
				if (newTension != tension) {
					trans.getReglageHardTransducer().setTensionEmetteur((int)Math.round(newTension));
					VerificationSabotVitesse verifSpeed = trans.getVerificationSabotVitesse();
					if (verifSpeed != null && verifSpeed.getTransducer() != null) {
						verifSpeed.getTransducer().getReglageHardTransducer().setTensionEmetteur((int)Math.round(newTension));
					}
				}
			}
		}

		CalibrationTemps calibTemp = result.getPrepVerif().getCalibTemps();
		if (calibTemp != null && calibTemp.getTransducer() != null) {
			double tension = calibTemp.getTransducer().getReglageHardTransducer().getTensionEmetteur();
			double newTension = halHelper.checkTension(tension, true);
			if (newTension != tension) {
				calibTemp.getTransducer().getReglageHardTransducer().setTensionEmetteur((int)Math.round(newTension));
			}
		}
	}

	/**
	 * For each transducer of the false connector group whose connector halHelper rejects, the
	 * decoupage's connector and emission and reception channel numbers are copied into the speed
	 * verification and the zero calibration, where they exist. This group's decoupage is expected
	 * to be DecMono.
	 */
	private void checkConventionnalChannelPlatformCompatibility(Impact result) {
		List<Transducer> notPATransducers = ImpactTools.getTransducerListSameConnector(result.getPrepVerif().getTransducers().getTransducer(), false);
		if (notPATransducers.size() > 0) {
			for (Transducer trans : notPATransducers) {
				DecMono dec = (DecMono) trans.getSonde().getDecoupage();
				if (!halHelper.checkConnector(dec)) {
					if (trans.getVerificationSabotVitesse() != null) {
						trans.getVerificationSabotVitesse().setConnector(dec.getConnector());
					}
					if (trans.getZeroCalibration() != null) {
						trans.getZeroCalibration().setConnector(dec.getConnector());
						trans.getZeroCalibration().setChannelNumber(dec.getChannelNumberE());
						trans.getZeroCalibration().setChannelNumberReception(dec.getChannelNumberR());
					}
				}
			}
		}

		CalibrationTemps calibTemp = result.getPrepVerif().getCalibTemps();
		if (calibTemp != null && calibTemp.getTransducer() != null) {
			if (calibTemp.getTransducer().getSonde().getDecoupage() instanceof DecMono) {
				DecMono dec = (DecMono) calibTemp.getTransducer().getSonde().getDecoupage();
				if (!halHelper.checkConnector(dec)) {
					return;
				}
			}
		}
	}

	/**
	 * Each connector group shares one sampling period. The first transducer's period is checked
	 * against the group's highest centre frequency and the auto-sampling flag, and a changed
	 * result is written to every transducer in the group and to its speed-verification transducer.
	 * The time-calibration transducer is checked alone, with its own centre frequency.
	 */
	private void checkSamplingPeriod(Impact result) {
		boolean autoSampling = result.getPrepVerif().getTransducers().isAutoSamplingFreq();
		List<Transducer> paTransducers = ImpactTools.getTransducerListSameConnector(result.getPrepVerif().getTransducers().getTransducer(), true);
		if (paTransducers.size() > 0) {
			double freqCent = ImpactTools.getMaxCenterFrequency(paTransducers, true);
			int samplingPeriod = paTransducers.get(0).getReglageHardTransducer().getSamplingPeriod();
			int newSamplingPeriod = halHelper.checkSamplingPeriod(samplingPeriod, freqCent, autoSampling);
			if (samplingPeriod != newSamplingPeriod) {
				for (Transducer trans : paTransducers) {
					trans.getReglageHardTransducer().setSamplingPeriod(newSamplingPeriod);
					VerificationSabotVitesse verifSpeed = trans.getVerificationSabotVitesse();
					if (verifSpeed != null && verifSpeed.getTransducer() != null) {
						verifSpeed.getTransducer().getReglageHardTransducer().setSamplingPeriod(newSamplingPeriod);
					}
				}
			}
		}
		List<Transducer> notPATransducers = ImpactTools.getTransducerListSameConnector(result.getPrepVerif().getTransducers().getTransducer(), false);
		if (notPATransducers.size() > 0) {
			double freqCent = ImpactTools.getMaxCenterFrequency(notPATransducers, false);
			int samplingPeriod = notPATransducers.get(0).getReglageHardTransducer().getSamplingPeriod();
			int newSamplingPeriod = halHelper.checkSamplingPeriod(samplingPeriod, freqCent, autoSampling);
			if (samplingPeriod != newSamplingPeriod) {
				for (Transducer trans : notPATransducers) {
					trans.getReglageHardTransducer().setSamplingPeriod(newSamplingPeriod);
					VerificationSabotVitesse verifSpeed = trans.getVerificationSabotVitesse();
					if (verifSpeed != null && verifSpeed.getTransducer() != null) {
						verifSpeed.getTransducer().getReglageHardTransducer().setSamplingPeriod(newSamplingPeriod);
					}
				}
			}
		}
		CalibrationTemps calibTemp = result.getPrepVerif().getCalibTemps();
		if (calibTemp != null && calibTemp.getTransducer() != null) {
			int samplingPeriod = calibTemp.getTransducer().getReglageHardTransducer().getSamplingPeriod();
			double freqCentrale = calibTemp.getTransducer().getSonde().getFreqCentrale();
			int newSamplingPeriod = halHelper.checkSamplingPeriod(samplingPeriod, freqCentrale, autoSampling);
			if (samplingPeriod != newSamplingPeriod) {
				calibTemp.getTransducer().getReglageHardTransducer().setSamplingPeriod(newSamplingPeriod);
			}
		}
	}

	/**
	 * Method that checks TFM PXI and TOF PXI of selected platform. If there is
	 * incompatibility, this method computes a new TOF network and raypaths.
	 *
	 * @param result
	 *            impact model
	 */
	private void checkTFMTofPlatformCompatibility(Impact result) {
		// For each FTP scan: skip it when the laws are invalid but FTP info exists, keeping the
		// TCG data; otherwise adapt a manual resolution, recompute the TFM grid and skip if the
		// pixel and TOF counts are unchanged. On a change, compute TOF positions and raypaths and
		// keep them only if the target platform can record them; otherwise clear the laws.
		PieceParametrique piece = (PieceParametrique)result.getPrepVerif().getPiece();

		for (Rafale salvo : result.getCalibration().getRafales().getRafale()) {
			Transducer transducer = salvo.getTransducerEmission();
			TransducerPositionning positionning = ImpactTools.findTransducerPositionning(result.getCalibration(), transducer);
			EnumOrientation orientation = result.getCalibration().getRafales().getOrientation();
			if (salvo.getCalibTirs() instanceof CalibrationBalayage) {
				CalibrationBalayage calibrationBalayage = (CalibrationBalayage)salvo.getCalibTirs();
				if (calibrationBalayage.getBalayage() instanceof FTP) {
					FTP ftp = (FTP)calibrationBalayage.getBalayage();
					if (!ftp.isLawsValidity()) {
						// for  TCG Mask
						if (ftp.getFtpInfo() != null) {
							// les donnees relatives a la calibration de l'amplitude TCG sont quand meme conservees
							continue;
						}
					}

					// Check if manual FTP pixel size is adapted to current HAL
					if (ftp.getSizeMode() == EnumFTPSizeMode.MANUAL) {
						// A manual pixel size is replaced with the closest resolution factor the
						// HAL supports for this grid.
						ftp.setResolution(halHelper.getBestEquivalentResolutionFactor(ftp.getResolution(), ftp.getFtpInfo(), ftp.getHauteur(), ftp.getLargeur()));
					}
					// Compute TFM network
					double stepOptimized = FTPTools.computeStepOptimized(ftp.getMode(), piece.getMateriau(), salvo.getTransducerReception(), salvo.getEnumSignalForm());
					FtpInfo newFtpInfo = halHelper.computeFtpInfo(ftp, stepOptimized);
					FtpInfo cur = ftp.getFtpInfo();
					// When the pixel X/Y and TOF X/Y counts are all equal, the stored grid,
					// raypaths and calibrations are left as they are.
					if (cur != null && newFtpInfo!= null) {
						// si rien n'a change concernant les parametres d'acquisition alors on passe a la rafale suivante
						if ((cur.getCountOfPixelX() == newFtpInfo.getCountOfPixelX()) &&
							(cur.getCountOfPixelY() == newFtpInfo.getCountOfPixelY()) &&
							(cur.getCountOfTofX() == newFtpInfo.getCountOfTofX()) &&
							(cur.getCountOfTofY() == newFtpInfo.getCountOfTofY())) {
							continue;
						}
					}
					// From here the new grid is stored even if TOF verification fails below.
					ftp.setFtpInfo(newFtpInfo);

					ModelUT modelUT = new ModelUT(piece, transducer, salvo, positionning, orientation);
					// Compute TOF positions
					IServicesCivaModelImpact.TfmTofResult tofResult = ServicesCivaModel.computePWITof(modelUT, piece, transducer, positionning, ftp, newFtpInfo);
					// Create the raypath container
					double skewAngle =  ImpactTools.isDecoupageMatriciel(transducer)?ftp.getSkewAngle():0.0;
					RaypathContainer raypaths = RaypathContainer.build(new TfmRaypathAccessor(newFtpInfo, piece.getGeometrie(), piece.getMateriau(), ftp.getLargeur(), ftp.getMode(), ftp.getOffsetX(), skewAngle));
					// Check TOF recording possibility on target platform
					IFwTFMTools tfmTools = halHelper.getTFMTools(ftp.getResolution());
					IGekkoFwTFMProperties tfmProperties = halHelper.getTFMFwProperty(ftp.getResolution());
			        // Sampling frequency given in MHz
					double samplingFrequency = 1000.0 / transducer.getReglageHardTransducer().getSamplingPeriod();

					// If accepted, the gate starts at tmin and spans tmax - tmin; tmin 5 and tmax
					// 25 give a start of 5 and a depth of 20.
					if (ServicesCivaModel.verifyTofResult(tofResult, tfmTools, tfmProperties, samplingFrequency)) {
						calibrationBalayage.setDepart(tofResult.tmin);
						calibrationBalayage.setProfondeur(tofResult.tmax - tofResult.tmin);
						ftp.setRaypaths(raypaths);
						ftp.setTof(tofResult.tof);
						ftp.setTofERidentical(false);
					} else {
						// If rejected, laws, settings, raypaths and TOF are cleared, so no stale
						// data remains for this scan.
						ftp.setLawsValidity(false);
						ftp.setReglages(null);
						ftp.setRaypaths(null);
						ftp.setTof(null);
						ftp.setTofERidentical(false);
					}
					// cancel the TCG amplitude calibration if the pixel or TOF counts changed
					if ((cur == null) || (cur.getCountOfPixelX() != newFtpInfo.getCountOfPixelX()) ||
							(cur.getCountOfTofX() != newFtpInfo.getCountOfTofX()) ||
							(cur.getCountOfTofY() != newFtpInfo.getCountOfTofY())) {
						// A change in pixel Y alone does not cancel it; only a change in pixel X,
						// TOF X or TOF Y, or the absence of a previous grid, does.
						CancelProcedures.cancelCalibrationAmplitudeTCG(salvo);
					}
					// annule la verification de la grille
					CancelProcedures.cancelGridVerification(ftp);
				}
			}
		}
	}

	/**
	 * checks ATFM platform compatibility
	 * @param result
	 */
	private void checkATFMPlatformCompatibility(Impact result) {
		// For ATFM scans, when that firmware category is available, the depth is capped at what
		// the firmware can record: max depth = max sample count / sampling frequency. A period of
		// 10 gives 1 / (10 * 0.001) = 100, so 4096 samples allow a depth of 40.96. Exceeding it
		// caps the depth and clears the laws, settings and trajets.
		for (Rafale salvo : result.getCalibration().getRafales().getRafale()) {
			Transducer transducer = salvo.getTransducerEmission();

			if (salvo.getCalibTirs() instanceof CalibrationBalayage) {
				CalibrationBalayage calibrationBalayage = (CalibrationBalayage)salvo.getCalibTirs();
				if (calibrationBalayage.getBalayage() instanceof ATFM) {
					if (hal.isFirmwareAvailable(EnumFirmwareCategory.ATFM)) {
						IGenericFwATFMProperties firmwareProperties = hal.getFirmwareProperties(EnumFirmwareCategory.ATFM).asFwATFMProperties();

						//check zone profondeur
						//compute sampling frequency - in megaHertz
						double profondeur = calibrationBalayage.getProfondeur();
						double samplingFrequency = 1 / (transducer.getReglageHardTransducer().getSamplingPeriod() * 0.001);
						double depthMax = firmwareProperties.getATFMSampleCountMax() / samplingFrequency;
						if (profondeur > depthMax) {
							calibrationBalayage.setProfondeur(depthMax);
							//reset laws
							calibrationBalayage.getBalayage().setLawsValidity(false);
							calibrationBalayage.getBalayage().setReglages(null);
							calibrationBalayage.getBalayage().setTrajets(null);
						}
					}

				}
			}
		}
	}

	/**
	 * Non-FTP scans with stored settings whose reception channel list, read at indices 0, 0, is
	 * longer than the platform maximum lose their laws, settings and both trajet sets; 64 channels
	 * against a maximum of 32 triggers the reset.
	 */
	private void checkPAChannelPlatformCompatibility(Impact result) {
		IPlatformProperties platformProperties = hal.getPlatformProperties();
		int countOfPAChannelReceptionMax = platformProperties.getCountOfPAChannelReceptionMax();

		for (Rafale salvo : result.getCalibration().getRafales().getRafale()) {
			CalibrationTirs calibTirs = salvo.getCalibTirs();
			if (calibTirs != null) {
				if (calibTirs instanceof CalibrationBalayage) {
					CalibrationBalayage cb = (CalibrationBalayage)calibTirs;
					Balayage balayage = cb.getBalayage();
					if (balayage.getReglages() != null) {
						// non TFM only
						if (!ImpactTools.isBalayageFTP(salvo)) {
							int[] voies = ((Reglages)balayage.getReglages()).getListVoiesReceptions(0, 0);
							if (voies != null) {
								if (countOfPAChannelReceptionMax < voies.length) {
									// trop de voies de reception pour la plateforme :
									// on reinitialise les reglages et les trajets
									balayage.setLawsValidity(false);
									balayage.setReglages(null);
									balayage.setTrajets(null);
									balayage.setTrajetsNominal(null);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Null job details or a null field list leave nothing to do. User-defined fields keep their
	 * own names; the others get the bundle text for their type.
	 */
	private void updateJobDetailLocalization(JobDetails jobDetails) {

		if(jobDetails == null)
			return;

		if (jobDetails.getJobFields() == null)
			return;

		for(int i = 0; i < jobDetails.getJobFields().getFields().size(); i++) {
			JobField jobField = jobDetails.getJobFields().getFields().get(i);
			if(jobField.getFieldType() != EnumJobFieldType.USER_DEFINED) {
				IResourcePropertyKey key = CVLangUtils.getBundleKey(jobField.getFieldType());
				jobField.setLocalizedName(getLangManager().getBundle().getString(key));
			}
		}
	}

	/**
	 * Models older than "5.0 a33" lose their stored screenshot list. Inspection files rebuild it
	 * from the screenshot names in the data file, each with a new random id, and a name ending in
	 * .invisible is listed hidden under its stem plus .png, so "a.invisible" becomes "a.png".
	 * Application files end up with an empty list.
	 */
	private void updateJobDetailScreenshots(Impact result, IImpactDataFile impactDataFile){
		if(ModelCoherency.isPreviousVersion(result, "5.0 a33")) {

			// pour les anciens modeles, les captures d'écran sont reconstruites avec un nouvel ID
			result.getReglage().getJobDetails().getScreenshots().clear();

			if (impactDataFile instanceof IInspectionImpactDataFile) {
				// on récupère les noms des captures d'écran stockees dans le data file ;
				// l'extension ".invisible" marque les captures invisibles

				List<String> screenshotNames = impactDataFile.getScreenshotNameList();
				if (screenshotNames.size() > 0) {
					for (String screenshotName : screenshotNames) {
						Screenshot shot = new Screenshot();
						if (screenshotName.endsWith(".invisible") ) {
							String filenameWithouExt = FilenameUtils.removeExtension(screenshotName);
							shot.setId(String.valueOf(UUID.randomUUID()));
							shot.setName(filenameWithouExt + ".png");
							shot.setVisible(false);
						}else {
							shot.setId(String.valueOf(UUID.randomUUID()));
							shot.setName(screenshotName);
							shot.setVisible(true);
						}
						result.getReglage().getJobDetails().getScreenshots().add(shot);
					}
				}
			}
		}
	}

	private ILangManager getLangManager() {
		return langManager;
	}

	/**
	 * Writes the current model to a plain file; save sets the model's name id to the file name
	 * without its extension.
	 */
	@Override
	public void saveRootFile(File file) {
		Impact impact = getImpactNode().getValue();
		save(file, impact, Impact.class);
	}

	@Override
	public void saveImpactModelEntry(IImpactModelEntry impactModelEntry) {
		Impact impact = getImpactNode().getValue();
		saveImpactModelEntry(impactModelEntry, impact);
	}


	/**
	 * A full disk shows the warning popup and returns normally; any other IO failure becomes a
	 * RuntimeException.
	 */
	@Override
	public void saveImpactModelEntry(IImpactModelEntry impactModelEntry, Impact impact) {
		try {
			ModelImpactFileHelper.getSingleton().saveImpactModelEntry(impact, impactModelEntry);
		} catch (IOException e) {
			if (FullDiskException.match(e)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Stamps the last modification date, the last modification version and the info version.
	 * noTimeOffset picks raw system time; otherwise the preferences' hour and minute offsets are
	 * applied.
	 */
	private void setApplicationLastModificationData(boolean noTimeOffset) {
		ImpactNode impactNode = getImpactNode();
		// Set last modification date
		DateTimeInfo currentDate;
		if(noTimeOffset) {
			currentDate = ImpactTools.convert(Calendar.getInstance().getTime());
		} else {
			currentDate = getCurrentDate();
		}
		InfoVersion currentVersion = getInfoVersion();

		impactNode.getLastModificationDateNode().setValue(currentDate);
		impactNode.getLastModioficationVersionNode().setValue(currentVersion);
		impactNode.getInfoVersionNode().setValue(currentVersion);
	}

	/**
	 * Clears the last modification fields, so a newly created inspection carries only creation
	 * data.
	 */
	private void setInspectionLastModificationData() {
		ImpactNode impactNode = getImpactNode();

		// Reset last modification date
		impactNode.getLastModificationDateNode().setValue(null);
		impactNode.getLastModioficationVersionNode().setValue(null);
	}

	/**
	 * Inspection creation uses the same stamping as application creation.
	 */
	private void setInspectionCreationData() {
		this.setApplicationCreationData();
	}

	/**
	 * Keeps an existing creation date and version and fills only null ones; the info version is
	 * always overwritten.
	 */
	private void setApplicationCreationDataIfEmpty() {
		ImpactNode impactNode = getImpactNode();
		DateTimeInfo currentDate = getCurrentDate();
		InfoVersion currentVersion = getInfoVersion();

		// Set creation
		if(impactNode.getCreationDateNode().getValue() == null) {
			impactNode.getCreationDateNode().setValue(currentDate);
		}
		if(impactNode.getCreationVersionNode().getValue() == null) {
			impactNode.getCreationVersionNode().setValue(currentVersion);
		}
		impactNode.getInfoVersionNode().setValue(currentVersion);
	}

	/**
	 * Overwrites the creation date and version with now and the running software version.
	 */
	private void setApplicationCreationData() {
		ImpactNode impactNode = getImpactNode();

		DateTimeInfo currentDate = getCurrentDate();
		InfoVersion currentVersion = getInfoVersion();

		// Set creation
		impactNode.getCreationDateNode().setValue(currentDate);
		impactNode.getCreationVersionNode().setValue(currentVersion);
		impactNode.getInfoVersionNode().setValue(currentVersion);
	}

	/**
	 * Stamps the application's analysis and inspection modification fields with the same date and
	 * version.
	 */
	private void setAnalyzeLastModificationData() {
		ApplicationNode applicationNode  = getImpactNode().getApplicationNode();

		DateTimeInfo currentDate = getCurrentDate();
		InfoVersion currentVersion = getInfoVersion();

		// remplissage des champs d'analyse
		applicationNode.getAnalysisLastModificationDateNode().setValue(currentDate);
		applicationNode.getAnalysisLastModificationVersionNode().setValue(currentVersion);

		//remplissage display inspection
		applicationNode.getInspectionLastModifiedDateNode().setValue(currentDate);
		applicationNode.getInspectionLastModifiedVersionNode().setValue(currentVersion);
	}

	/**
	 * Created through createModel, hence through the factory; a SecurityException from the
	 * properties is printed and the version is returned partly filled.
	 */
	private InfoVersion getInfoVersion() {
		InfoVersion version = createModel(InfoVersion.class);
		try {
			version.setSoftwareVersion(appProperties.getSoftwareVersion());
			version.setSoftwareDate(appProperties.getSoftwareDate());
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return version;
	}

	// **********************************************************************************
	// * Section de la sauvegarde du Modèle dans un fichier                              *
	// **********************************************************************************

	@Override
	public final <M> M createModel(Class<? extends M> cl){
		// Reflective factory call: class InfoVersion resolves to createInfoVersion() on the
		// factory's runtime class. A missing method or any reflection failure becomes a
		// RuntimeException.
		Method method = null;
		M result = null;
		try {
			method = getFactoryModel().getClass().getMethod("create"+cl.getSimpleName());
			result = (M) method.invoke(getFactoryModel());
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
		return result;
	}

	/**
	 * Sets the pojo's name id from the file name without its extension, so "job.xml" gives "job",
	 * then writes the file when the disk has room. If setting the id fails, the catch branches
	 * still write the pojo; the Throwable branch, which also catches a name with no dot, writes
	 * and then rethrows. Full-disk and locked-file IO errors show warning popups, and others
	 * become RuntimeException.
	 */
	@Override
	public <T extends Pojo> void save(File selectedFile, T pojo, Class<T> cl) {
		try {
			// il y a la resolution de l'identifiant nom
			Pojo o = (Pojo) pojo;
			Class<?> c = cl;
			Method method = c.getMethod("setIdNom", String.class);
			if(method!=null)
			{
				String s = selectedFile.getName();
				s=s.substring(0, s.lastIndexOf("."));
				method.invoke(o, s);
			}
		}
		catch (IllegalArgumentException e) {
			if(!ACVPresenter.hasEnoughDisk(selectedFile, selectedFile)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				try {
					ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
				}
				catch (IOException ex) {
					if (FullDiskException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
					} else if (CaptureFileLockedException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
					} else {
						throw new RuntimeException(ex);
					}
				}
			}
		} catch (IllegalAccessException e) {
			if(!ACVPresenter.hasEnoughDisk(selectedFile, selectedFile)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				try {
					ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
				}
				catch (IOException ex) {
					if (FullDiskException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
					} else if (CaptureFileLockedException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
					} else {
						throw new RuntimeException(ex);
					}
				}
			}
		} catch (InvocationTargetException e) {
			if(!ACVPresenter.hasEnoughDisk(selectedFile, selectedFile)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				try {
					ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
				}
				catch (IOException ex) {
					if (FullDiskException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
					} else if (CaptureFileLockedException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
					} else {
						throw new RuntimeException(ex);
					}
				}
			}
		} catch (SecurityException e) {
			if(!ACVPresenter.hasEnoughDisk(selectedFile, selectedFile)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				try {
					ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
				}
				catch (IOException ex) {
					if (FullDiskException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
					} else if (CaptureFileLockedException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
					} else {
						throw new RuntimeException(ex);
					}
				}
			}
		} catch (NoSuchMethodException e) {
			if(!ACVPresenter.hasEnoughDisk(selectedFile, selectedFile)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				try {
					ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
				}
				catch (IOException ex) {
					if (FullDiskException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
					} else if (CaptureFileLockedException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
					} else {
						throw new RuntimeException(ex);
					}
				}
			}
		} catch (Throwable e) {
			if(!ACVPresenter.hasEnoughDisk(selectedFile, selectedFile)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				try {
					ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
				} catch (IOException ex) {
					if (FullDiskException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
					} else if (CaptureFileLockedException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
					} else {
						throw new RuntimeException(ex);
					}
				}
			}
			throw e;
		}

		// On the normal path disk room is checked before writing.
		if(!ACVPresenter.hasEnoughDisk(selectedFile, selectedFile)) {
			GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
		} else {
			try {
				ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
			} catch (IOException e) {
				if (FullDiskException.match(e)) {
					GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
				} else if (CaptureFileLockedException.match(e)) {
					GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
				} else {
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Entry-based variant: the name id comes from the entry name and the disk check uses the
	 * entry's root path. A locked file is not singled out here, so it becomes a RuntimeException
	 * like any other IO error.
	 */
	@Override
	public <T extends Pojo> void save(IEntry selectedFile, T pojo, Class<T> cl) {
		try {
			// il y a la resolution de l'identifiant nom
			Pojo o = (Pojo) pojo;
			Class<?> c = cl;
			Method method = c.getMethod("setIdNom", String.class);
			if(method!=null)
			{
				String s = selectedFile.getEntryName();
				s=s.substring(0, s.lastIndexOf("."));
				method.invoke(o, s);
			}
		}
		catch (IllegalArgumentException e) {
			if(!ACVPresenter.hasEnoughDisk(selectedFile.getRootPath().toFile(), selectedFile)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				try {
					ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
				}
				catch (IOException ex) {
					if (FullDiskException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
					} else {
						throw new RuntimeException(ex);
					}
				}
			}
		} catch (IllegalAccessException e) {
			if(!ACVPresenter.hasEnoughDisk(selectedFile.getRootPath().toFile(), selectedFile)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				try {
					ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
				}
				catch (IOException ex) {
					if (FullDiskException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
					} else {
						throw new RuntimeException(ex);
					}
				}
			}
		} catch (InvocationTargetException e) {
			if(!ACVPresenter.hasEnoughDisk(selectedFile.getRootPath().toFile(), selectedFile)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				try {
					ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
				}
				catch (IOException ex) {
					if (FullDiskException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
					} else {
						throw new RuntimeException(ex);
					}
				}
			}
		} catch (SecurityException e) {
			if(!ACVPresenter.hasEnoughDisk(selectedFile.getRootPath().toFile(), selectedFile)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				try {
					ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
				}
				catch (IOException ex) {
					if (FullDiskException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
					} else {
						throw new RuntimeException(ex);
					}
				}
			}
		} catch (NoSuchMethodException e) {
			if(!ACVPresenter.hasEnoughDisk(selectedFile.getRootPath().toFile(), selectedFile)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				try {
					ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
				}
				catch (IOException ex) {
					if (FullDiskException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
					} else {
						throw new RuntimeException(ex);
					}
				}
			}
		} catch (Throwable e) {
			if(!ACVPresenter.hasEnoughDisk(selectedFile.getRootPath().toFile(), selectedFile)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				try {
					ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
				} catch (IOException ex) {
					if (FullDiskException.match(ex)) {
						GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
					} else {
						throw new RuntimeException(ex);
					}
				}
			}
			throw e;
		}

		if(!ACVPresenter.hasEnoughDisk(selectedFile.getRootPath().toFile(), selectedFile)) {
			GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
		} else {
			try {
				ModelImpactFileHelper.getSingleton().save(pojo, cl, selectedFile);
			} catch (IOException e) {
				if (FullDiskException.match(e)) {
					GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
				} else {
					throw new RuntimeException(e);
				}
			}
		}

	}


	/**
	 *
	 * Save the current datafile as the last application in the application repository
	 *
	 * @param applicationOrigin
	 *            application data file
	 */
	public void saveLastApplication(IApplicationImpactDataFile applicationOrigin) {
		// Saves the current model as the last application in the external application repository.
		saveApplication(new LastApplicationImpactDataFileEntry(applicationOrigin, appProperties.getApplicationRepository().getExternalPath()));
	}

	/**
	 * The recovery folder is deleted and recreated, so only this save remains in it unless the
	 * delete fails, which is printed and ignored. The target is named from the data file's
	 * undecorated name plus the application extension.
	 */
	public void saveRecoveryApplication(IApplicationImpactDataFile impactDataFile) {

		File folder = new File(appProperties.getApplicationRepository().getRecoveryApplicationFolder());
		if(folder.exists()) {
			try {
				FileUtils.deleteDirectory(folder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		folder.mkdirs();

		String fileName = impactDataFile.getNameWithoutDecoration() + ApplicationImpactDataFileController.EXTENSION;
		String repositoryPath = appProperties.getApplicationRepository().getRecoveryApplicationFolder();
		File recoveryimpactDataFile = new File(repositoryPath, fileName);

		saveApplication(new RecoveryApplicationImpactDataFileEntry(impactDataFile, recoveryimpactDataFile));
	}

	/**
	 * Updates the analysis last modification date and version of the given application node.
	 */
	public static void setAnalyzeLastModificationData(ApplicationNode applicationNode ) {

		// Static variant for a given node: only the analysis fields are set, the software version
		// comes from CaptureReviewInformation with no software date, and the date applies the
		// preferences' offsets.
		DateTimeInfo currentDate = getCurrentDate();
		InfoVersion currentVersion = new InfoVersion();
		currentVersion.setSoftwareVersion(CaptureReviewInformation.get().getCaptureSoftwareVersion());

		// remplissage des champs d'analyse
		applicationNode.getAnalysisLastModificationDateNode().setValue(currentDate);
		applicationNode.getAnalysisLastModificationVersionNode().setValue(currentVersion);
	}

	/**
	 * Both offsets are read from the static global context, not from this facade's globalContext
	 * field, so a global context must exist.
	 */
	private static int getTimeHrOffsetNode() {
		return DefaultContext.getGlobalContext().getPreferencesNode().getTimeHrOffsetNode().getValue();
	}

	private static int getTimeMnOffsetNode() {
		return DefaultContext.getGlobalContext().getPreferencesNode().getTimeMnOffsetNode().getValue();
	}

	/**
	 * Current time shifted by the preferences' hour and minute offsets.
	 */
	private static DateTimeInfo getCurrentDate() {
		return ImpactTools.convert(Calendar.getInstance().getTime(), getTimeHrOffsetNode(), getTimeMnOffsetNode());
	}

	/**
	 *
	 * @param wizard : contract file
	 * @param dstFolder :  destination folder
	 * @return the newly created application data file
	 */

	public IImpactDataFile createApplicationFromWizard(IWizardImpactDataFile wizard, File dstFolder) {
		// Creates the application from the wizard, stamps creation, last modification and info
		// version with one date and version, and records where its inspections go. That path is
		// the application folder's parent relative to the application repository, recreated under
		// the inspection repository; a parent repo/site/line under repository repo gives
		// site/line. The model is written directly, without passing through the impact node.
		try {
			IApplicationImpactDataFile newApp = wizard.createApplicationImpactData(dstFolder);
			Impact modelImpact = ModelImpactFileHelper.getSingleton().loadImpactModelEntry(newApp);

			// Current date and version
			DateTimeInfo currentDate = getCurrentDate();
			InfoVersion currentVersion = new InfoVersion();
			currentVersion.setSoftwareVersion(GekkoUtil.getApplication().getAppProperties().getSoftwareVersion());
			currentVersion.setSoftwareDate(GekkoUtil.getApplication().getAppProperties().getSoftwareDate());

			// Set creation
			modelImpact.setCreationDate(currentDate);
			modelImpact.setCreationVersion(currentVersion);

			// Set last modification
			modelImpact.setLastModificationDate(currentDate);
			modelImpact.setLastModificationVersion(currentVersion);

			modelImpact.setInfoVersion(currentVersion);

			Path appLibraryPath = Paths.get(GekkoUtil.getApplication().getAppProperties().getApplicationRepository().getExternalPath());
			Path appPath = newApp.getRootFolder().getParentFile().getAbsoluteFile().toPath();
			Path appLibraryPathToAppPath = appLibraryPath.relativize(appPath);

			// The folder is created before its relative path is stored in the job recording.
			createInspectionDestinationFolder(appLibraryPathToAppPath);

			modelImpact.getReglage().getJobDetails().getJobRecording().setDestination(appLibraryPathToAppPath.toString());
			modelImpact.getReglage().getJobDetails().getJobRecording().setInspectionFileName(newApp.getName());

			save(newApp.getRootXmlEntry(), modelImpact, Impact.class);
			return newApp;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void saveApplication(IImpactDataFile impactDataFile) {
		saveApplication(impactDataFile, false);
	}

	/**
	 * Checks disk room, lets the data file save itself and return the destination written to,
	 * stamps the modification data, then writes the current model into that destination. Without
	 * room only the popup is shown.
	 */
	private void saveApplication(IImpactDataFile impactDataFile, boolean noTimeOffset) {
		if(!ACVPresenter.hasEnoughDisk(impactDataFile.getRootFolder(), impactDataFile)) {
			GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
		} else {
			try {
				IApplicationImpactDataFile impactDataFileDst = (IApplicationImpactDataFile) impactDataFile.save();
				setApplicationLastModificationData(noTimeOffset);
				saveImpactModelEntry(impactDataFileDst);
			} catch (IOException e) {
				if(FullDiskException.match(e)) {
					GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
				} else {
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Same sequence as saveApplication, for a wizard file.
	 */
	private void saveWizard(IWizardImpactDataFile impactDataFile, boolean noTimeOffset) {
		if(!ACVPresenter.hasEnoughDisk(impactDataFile.getRootFolder(), impactDataFile)) {
			GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
		} else {
			try {
				IWizardImpactDataFile impactDataFileDst = (IWizardImpactDataFile) impactDataFile.save();
				setApplicationLastModificationData(noTimeOffset);
				saveImpactModelEntry(impactDataFileDst);
			} catch (IOException e) {
				if(FullDiskException.match(e)) {
					GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
				} else {
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * A new file gets a new identity: creation data is reset, the last modification uses the
	 * preferences' offsets, and the model is written into the copy that saveAs returns. An IO
	 * failure during the copy becomes a RuntimeException.
	 */
	@Override
	public IImpactDataFile saveApplicationAs(IApplicationImpactDataFile impactDataFile, File destination) {
		IApplicationImpactDataFile impactDataFileDst;
		try {
			impactDataFileDst = (IApplicationImpactDataFile) impactDataFile.saveAs(destination.getAbsolutePath());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		setApplicationCreationData();
		setApplicationLastModificationData(false);
		saveImpactModelEntry(impactDataFileDst, getImpactNode().getValue());

		return impactDataFileDst;
	}

	/**
	 * Save inspection model (only if it does not exist yet), optionally the analysis model,
	 * and the report job details
	 */
	@Override
	public void saveInspection(IInspectionImpactDataFile impactDataFile, boolean analyzeAndReport) throws CaptureFileLockedException, FullDiskException {
		// IO errors are kept and mapped after the block: a full disk becomes FullDiskException, a
		// locked file CaptureFileLockedException, others RuntimeException. Without disk room only
		// the popup is shown.
		IOException exception = null;
		IInspectionImpactDataFile impactDataFileDst = null;
		if(!ACVPresenter.hasEnoughDisk(impactDataFile.getRootFolder(), impactDataFile)) {
			GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
		} else {
			try {
				// When the relecture view is active, the data file is reused as is instead of
				// being saved first.
				if(!RelectureViewProvider.getSingleton().getUtilities().isActive()){
					impactDataFileDst = (IInspectionImpactDataFile) impactDataFile.save();
				} else{
					impactDataFileDst = impactDataFile;
				}
				saveInspectionModel(impactDataFileDst);
				if (analyzeAndReport) {
					saveAnalyzisModel(impactDataFileDst);
				}
				// Report job details are saved whatever analyzeAndReport says, whereas
				// saveInspectionAs saves them only when it is true.
				saveReportJobDetails(impactDataFileDst);
			} catch (IOException e) {
				exception = e;
			}

			if (exception != null) {
				if(FullDiskException.match(exception)) {
					throw new FullDiskException(exception);
				} else if(CaptureFileLockedException.match(exception)) {
					throw new CaptureFileLockedException(exception);
				} else {
					throw new RuntimeException(exception);
				}
			}
		}
	}

	/**
	 * Copies the inspection to the destination, then writes the model parts into the copy. A full
	 * disk shows the popup and returns the file that was passed in; other IO errors become
	 * RuntimeException.
	 */
	@Override
	public IInspectionImpactDataFile saveInspectionAs(IInspectionImpactDataFile impactDataFile, Path destination, boolean analyzeAndReport) {
		// save inspection file as
		try {
			IInspectionImpactDataFile impactDataFileDst = (IInspectionImpactDataFile) impactDataFile.saveAs(destination.toString());

			saveInspectionModel(impactDataFileDst);
			if (analyzeAndReport) {
				saveAnalyzisModel(impactDataFileDst);
				saveReportJobDetails(impactDataFileDst);
			}

			return impactDataFileDst;
		} catch (IOException e) {
			if(FullDiskException.match(e)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
				return impactDataFile;
			}
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes the inspection model only when its root entry does not exist yet, so this method
	 * never rewrites an existing one; creation data is stamped and modification data cleared
	 * first.
	 */
	private void saveInspectionModel(IImpactModelEntry inspectionModelEntry) {
		// save inspection if it does not exist (initialization)
		if (!inspectionModelEntry.getRootXmlEntry().exists()) {
			setInspectionCreationData();
			setInspectionLastModificationData();
			saveImpactModelEntry(inspectionModelEntry);
		}
	}

	/**
	 * Skipped when the model has no application; otherwise the analysis and inspection
	 * modification fields are stamped before writing.
	 */
	private void saveAnalyzisModel(IInspectionImpactDataFile inspectionDataFile) {
		if (getImpactNode().getApplicationNode().getValue() != null) {
			setAnalyzeLastModificationData();
			save(inspectionDataFile.getAnalyzeXmlEntry(), getImpactNode().getApplicationNode().getValue(), Application.class);
		}
	}

	/**
	 * After the report job details are written, screenshots they no longer reference are deleted
	 * from the data file.
	 */
	private void saveReportJobDetails(IInspectionImpactDataFile inspectionDataFile) {
		if (getImpactNode().getReglageNode().getReportJobDetailsNode().getValue() != null) {
			save(inspectionDataFile.getJobDetailsEntry(), getImpactNode().getReglageNode().getReportJobDetailsNode().getValue(), JobDetails.class);
			removeScreenshotsInDataFile(inspectionDataFile, getImpactNode().getReglageNode().getReportJobDetailsNode().getValue());
		}
	}

	/**
	 * Deletes each screenshot in the data file whose name matches no screenshot of the report job
	 * details exactly; with a.png and b.png in the file and only a.png in the report, b.png is
	 * deleted. Nothing is removed if the file's zip model comes back null, and an IO error becomes
	 * a RuntimeException.
	 */
	private void removeScreenshotsInDataFile(IInspectionImpactDataFile inspectionDataFile, JobDetails reportJobDetails) {
		List<String> screenshotsToDelete = new ArrayList<>();
		List<Screenshot> screenshots = reportJobDetails.getScreenshots();
		for(String screenshotName : inspectionDataFile.getScreenshotNameList()) {
			Optional<Screenshot> shot = screenshots.stream().filter(s -> screenshotName.equals(s.getName())).findFirst();
			if (shot.isEmpty()) {
				screenshotsToDelete.add(inspectionDataFile.getScreenshotSubEntry(screenshotName).getEntryName());
			}
		}

		//remove screenshots
		if (!screenshotsToDelete.isEmpty()) {
			try {
				CaptureZipModel zModel = ImpactIOUtils.getCaptureZipModel(inspectionDataFile.getRootFolder(), CaptureZipConstants.zipConfig);
				if(zModel != null) {
					ImpactIOUtils.deleteEntries(inspectionDataFile.getRootFolder(), zModel, screenshotsToDelete);
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Creates the destination folder
	 *
	 * @param relativePath
	 * @throws IOException
	 */
	private void createInspectionDestinationFolder(Path relativePath) throws IOException {
		// Resolves the relative path under the inspection repository and creates every missing
		// directory on the way.
		Path rootPath = Paths.get(GekkoUtil.getApplication().getAppProperties().getInspectionRepository().getExternalPath());
		Path absolutePath = rootPath.resolve(relativePath);

		File dir = absolutePath.toFile();
		if(!dir.exists()) {
			Files.createDirectories(absolutePath);
		}
	}
}
