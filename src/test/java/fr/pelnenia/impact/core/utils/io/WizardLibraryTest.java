package fr.pelnenia.impact.core.utils.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.m2m.capture.license.ProductType;
import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.DesorientationNode;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiSectorScanFocusingOptionsPr;
import fr.pelnenia.impact.presenter.tools.HALHelper;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.ObjectFactoryEx;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import jakarta.validation.Validation;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.tools.ACVPresenter;

/**
 * The wizard library as the program loads it: each wizard holds what the program writes where the
 * screens read it (the layout's amplitude units, the sweep's skew step, the time scanner, the
 * soft specimen the review of a recording computes its depths with, the probe's wedge-velocity check,
 * the analysis offset's time delays that Add transducer extends).
 */
public class WizardLibraryTest {

    /** The bean validator the model facade installs at start, which the property nodes consult. */
    @BeforeClass
    public static void installValidator() {
        // ParameterMessageInterpolator needs no Expression Language implementation on the class
        // path.
        ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
                .messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
    }

    /**
     * The helper is set up once per JVM. get() fails the test when no wizard carries the name.
     */
    private static Impact load(final String name) throws Exception {
        if (ModelImpactFileHelper.getSingleton() == null) {
            ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
        }
        final IWizardImpactDataFile wizard = WizardImpactDataFileController.getSingleton().getWizardImpactDataFiles(new File("repository/wizards"))
                .stream().filter(w -> w.getNameWithoutDecoration().equals(name)).findFirst().get();
        return ModelImpactFileHelper.getSingleton().loadImpactModelEntry(wizard);
    }

    /** The gates summary's amplitude units, built on the Linear layout's units, as opened from the Applications tab. */
    @Test
    public void linearAmplitudeUnitsAreAmplitudeUnits() throws Exception {
        final LayoutAcquisition layout = load("Linear").getApplication().getFamilleApp().getLayoutAcquisition();
        final LayoutAcquisitionNode layoutNode = NodeFactory.getInstance().createPropertyNode(null, null, LayoutAcquisition.class);
        // The layout is set on the event thread, and invokeAndWait returns only once the node
        // holds it.
        SwingUtilities.invokeAndWait(() -> layoutNode.setValue(layout));
        // Both the layout's amplitude unit and its TOFD unit must give a percent amplitude unit.
        assertTrue(new AmplitudeImpactUnitNode(layoutNode.getAmpUnitNode(), NodeFactory.getInstance().getOneConstNode()).getValue() instanceof AmpPercentUnit);
        assertTrue(new AmplitudeImpactUnitNode(layoutNode.getAmpUnitTOFDNode(), NodeFactory.getInstance().getOneConstNode()).getValue() instanceof AmpPercentUnit);
    }

    /** The focal-law screen's Ok waits on the skew step validator of the Linear sweep. */
    @Test
    public void linearSkewStepPassesTheFocalLawValidator() throws Exception {
        // The first Rafale of the calibration, the one the focal-law screen shows.
        final Rafale rafale = load("Linear").getCalibration().getRafales().getRafale().get(0);
        final RafaleNode rafaleNode = NodeFactory.getInstance().createPropertyNode(null, null, Rafale.class);
        SwingUtilities.invokeAndWait(() -> rafaleNode.setValue(rafale));
        final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
        final DesorientationNode skewNode = balayageNode.getBalayageSectorielNode().getDesorientationNode();
        // The validator is built as the screen builds it, and it must accept the step stored in
        // the wizard.
        assertTrue(UiSectorScanFocusingOptionsPr.buildStepAngleValidatorNode(skewNode.getPasAngulaireNode(), balayageNode)
                .verify(skewNode.getPasAngulaireNode().getValue()));
    }

    /**
     * A recording reopened from the home tree computes its depths with its soft specimen: the plain
     * wizard's is a copy of its piece, as the acquisition's Analysis writes it (updateSoftSpecimen).
     */
    @Test
    public void plainSoftSpecimenIsACopyOfItsPiece() throws Exception {
        final Impact plain = load("Plain PE");
        // The pieces are compared through the XML the program writes, so they match field by field
        // without relying on an equals on Piece.
        assertEquals(xml(plain.getPrepVerif().getPiece()), xml(plain.getApplication().getFamilleApp().getLayoutAcquisition().getSoftSpecimen().getPiece()));
    }

    /** The piece as the program writes it. */
    private static String xml(final Piece piece) throws Exception {
        // The temporary file is removed when the JVM exits.
        final File file = File.createTempFile("piece", ".xml");
        file.deleteOnExit();
        ModelImpactFileHelper.getSingleton().save(piece, Piece.class, file);
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The plain wizard's scanner is the time scanner the program makes. */
    @Test
    public void plainScannerIsTheProgramsTimeScanner() throws Exception {
        final Codeur coder = load("Plain PE").getPrepVerif().getCodeur();
        final Codeur time = ObjectFactoryEx.createCodeurTemps();
        // Class, idNom and idImage are joined into one string, so a mismatch shows all three at
        // once.
        assertEquals(time.getClass() + " " + time.getIdNom() + " " + time.getIdImage(),
                coder.getClass() + " " + coder.getIdNom() + " " + coder.getIdImage());
    }

    /**
     * The probe screen's Velocity opens on the plain wizard's wedge-velocity check (the probe screen
     * keeps a stored check that has a gain): its range and gate (window, threshold) are what the
     * program's factory makes for the probe's wedge.
     */
    @Test
    public void plainWedgeVelocityCheckIsTheProgramsForItsWedge() throws Exception {
        // GEK_APP_HOME must point at the application home, whose cfg/application.properties is
        // read here.
        final AppPropertiesManager properties = new AppPropertiesManager(new File(System.getenv("GEK_APP_HOME"), "cfg/application.properties"), false,
                EnumPlatform.SALAMANDER_EMU, IPlatformProperties.Revision.D, EnumMuxUS.MUX_64x128);
        final IHAL hal = CaptureHalApiProvider.getHAL();
        final Impact plain = load("Plain PE");
        // The one-slot array carries the model made on the event thread out of the lambda.
        final VerificationSabotVitesse[] made = new VerificationSabotVitesse[1];
        SwingUtilities.invokeAndWait(() -> {
            // The global context the factory reads is built once a property-node provider is given; the factory asks it nothing.
            final ImpactModelFacade facade = new ImpactModelFacade(properties, LocalizationResourceManager.getSingleton().getLangManager(), new HALHelper(hal), hal,
                    unused(IPlatformPropertyNodesProvider.class), unused(IAppPropertyNodesProvider.class), NodeFactory.getInstance().createExternalNode(ProductType.PT_Capture_Pro));
            facade.getImpactNode().setValue(plain);
            made[0] = facade.createModel(VerificationSabotVitesse.class);
        });
        // The tests that follow in this JVM start without that global context, as CaptureIndicationListTest leaves it.
        final Field context = DefaultContext.class.getDeclaredField("globalContext");
        context.setAccessible(true);
        context.set(null, null);
        final VerificationSabotVitesse stored = plain.getPrepVerif().getTransducers().getTransducer().get(0).getVerificationSabotVitesse();
        // Depart and profondeur are compared as one string, and the gate is compared with
        // deepEquals.
        assertEquals(made[0].getDepart() + " " + made[0].getProfondeur(), stored.getDepart() + " " + stored.getProfondeur());
        assertTrue(made[0].getPorte().deepEquals(stored.getPorte()));
    }

    /**
     * The second JVM prints this prefix before its counts, and the test reads the first line that
     * starts with it.
     */
    private static final String ADDED = "WizardLibraryTest: transducers and salvos after Add transducer: ";

    /**
     * The probe screen's Add transducer on an application made from the plain wizard (second JVM,
     * started as AcquisitionScreenOpenTest starts it) adds a transducer and its salvo: the salvo's
     * insert extends the wizard's analysis-offset time delays, one per salvo.
     */
    @Test(timeout = 240000)
    public void plainAddTransducerGivesTwoTransducers() throws Exception {
        // The second JVM opens the program's frame, so the test is skipped when headless.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-addprobe");
        final String javaHome = System.getProperty("java.home");
        // This runs this class's main in a fresh JVM with the same class path and library path.
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java", "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", System.getProperty("java.class.path"), WizardLibraryTest.class.getName());
        builder.environment().put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        // The external repository, logs and resources go into the temporary directory.
        builder.environment().put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        builder.environment().put("GEK_LOG_HOME", tmp.resolve("log").toString());
        builder.environment().put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        builder.environment().put("CAP_SESSION_ID", "1");
        builder.environment().put("LD_LIBRARY_PATH", javaHome + "/lib");
        // Errors are merged into the output, so the one reader drains both streams and the child
        // never blocks on a full error pipe.
        builder.redirectErrorStream(true);
        final Process process = builder.start();
        String counts = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // Reading stops at the first marker line, or at the end of the output when no marker
            // came.
            while (counts == null && (line = reader.readLine()) != null) {
                counts = line.startsWith(ADDED) ? line.substring(ADDED.length()) : null;
            }
        } finally {
            // The child halts itself after printing. This still ends it if reading fails or stops
            // early.
            process.destroyForcibly();
        }
        // Two transducers and two salvos after one Add transducer.
        assertEquals("2 2", counts);
    }

    /** The second JVM: the home screen's calls past the licence gate, the probe screen, Add transducer. */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        // The frame must be a FrameImpact before its screens are reached.
        waitUntil(() -> LaunchApp.isGuiReady() && LaunchApp.getApplication().getFrame() instanceof FrameImpact);
        final FrameImpact frame = (FrameImpact) LaunchApp.getApplication().getFrame();
        // The application file goes into the external repository, which the parent points at its
        // temporary directory.
        final File app = new File(LaunchApp.getApplication().getAppProperties().getApplicationRepository().getExternalPath(), "Plain" + ApplicationImpactDataFileController.EXTENSION);
        SwingUtilities.invokeAndWait(() -> {
            LaunchApp.getApplication().createApplicationFromWizard(new WizardImpactDataFile(new File("repository/wizards/Plain PE.capture_wiz").getAbsoluteFile()), app);
            ACVPresenter.getUiPresenter(frame.getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(new ApplicationImpactDataFileEntry(app), EnumNavigationMenu.EQUIPMENT, app.getName());
        });
        // The click is made only once the button shows and no transition runs, so it lands on the
        // screen in view.
        waitUntil(() -> frame.getUiEquipment().getUiResumePrepVerif().getBtnModifierSonde().isShowing() && !TransitionEffectFactory.isTransitionPerforming());
        SwingUtilities.invokeAndWait(() -> frame.getUiEquipment().getUiResumePrepVerif().getBtnModifierSonde().doClick());
        waitUntil(() -> frame.getUiEquipment().getUiSonde().getBtnAddTransducer().isShowing() && !TransitionEffectFactory.isTransitionPerforming());
        SwingUtilities.invokeAndWait(() -> frame.getUiEquipment().getUiSonde().getBtnAddTransducer().doClick());
        // A fixed pause gives the Add transducer click's work time to finish before the counts are
        // read.
        Thread.sleep(3000);
        SwingUtilities.invokeAndWait(() -> {
            // The model is read on the event thread, where the program changes it.
            final Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
            System.out.println(ADDED + impact.getPrepVerif().getTransducers().getTransducer().size() + " " + impact.getCalibration().getRafales().getRafale().size());
        });
        // halt skips the JVM's shutdown, so the marker line is flushed first or the parent may
        // never see it.
        System.out.flush();
        // halt ends the JVM at once, running no shutdown hooks and waiting on no other thread.
        Runtime.getRuntime().halt(0);
    }

    /**
     * Polls every 200 ms for up to 120 s. It returns whether or not the condition held, and the
     * caller's next step then runs.
     */
    private static void waitUntil(final BooleanSupplier done) throws Exception {
        final boolean[] ok = new boolean[1];
        for (final long deadline = System.currentTimeMillis() + 120000; !ok[0] && System.currentTimeMillis() < deadline; Thread.sleep(200)) {
            // The condition is checked on the event thread because it reads Swing components.
            SwingUtilities.invokeAndWait(() -> ok[0] = done.getAsBoolean());
        }
    }

    private static <T> T unused(final Class<T> type) {
        return type.cast(Proxy.newProxyInstance(WizardLibraryTest.class.getClassLoader(), new Class<?>[] { type }, (proxy, method, arguments) -> {
            throw new UnsupportedOperationException(method.getName());
        }));
    }
}
