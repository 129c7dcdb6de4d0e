package fr.pelnenia.impact.core.utils.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.DesorientationNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiSectorScanFocusingOptionsPr;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.ObjectFactoryEx;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jakarta.validation.Validation;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The wizard library as the program loads it: each wizard holds what the program writes where the
 * screens read it (the layout's amplitude units, the sweep's skew step, the time scanner, the
 * soft specimen the review of a recording computes its depths with).
 */
public class WizardLibraryTest {

    /** The bean validator the model facade installs at start, which the property nodes consult. */
    @BeforeClass
    public static void installValidator() {
        ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
                .messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
    }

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
        SwingUtilities.invokeAndWait(() -> layoutNode.setValue(layout));
        assertTrue(new AmplitudeImpactUnitNode(layoutNode.getAmpUnitNode(), NodeFactory.getInstance().getOneConstNode()).getValue() instanceof AmpPercentUnit);
        assertTrue(new AmplitudeImpactUnitNode(layoutNode.getAmpUnitTOFDNode(), NodeFactory.getInstance().getOneConstNode()).getValue() instanceof AmpPercentUnit);
    }

    /** The focal-law screen's Ok waits on the skew step validator of the Linear sweep. */
    @Test
    public void linearSkewStepPassesTheFocalLawValidator() throws Exception {
        final Rafale rafale = load("Linear").getCalibration().getRafales().getRafale().get(0);
        final RafaleNode rafaleNode = NodeFactory.getInstance().createPropertyNode(null, null, Rafale.class);
        SwingUtilities.invokeAndWait(() -> rafaleNode.setValue(rafale));
        final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
        final DesorientationNode skewNode = balayageNode.getBalayageSectorielNode().getDesorientationNode();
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
        assertEquals(xml(plain.getPrepVerif().getPiece()), xml(plain.getApplication().getFamilleApp().getLayoutAcquisition().getSoftSpecimen().getPiece()));
    }

    /** The piece as the program writes it. */
    private static String xml(final Piece piece) throws Exception {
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
        assertEquals(time.getClass() + " " + time.getIdNom() + " " + time.getIdImage(),
                coder.getClass() + " " + coder.getIdNom() + " " + coder.getIdImage());
    }
}
