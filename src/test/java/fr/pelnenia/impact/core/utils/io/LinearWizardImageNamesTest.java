package fr.pelnenia.impact.core.utils.io;

import static org.junit.Assert.assertEquals;

import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.ObjectFactoryEx;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * The reports join the specimen's, probe's and scanner's image names to the library's images
 * folder, and take the library's default image when that file is missing: the Linear wizard's
 * equipment names its images as the program's new equipment does (an empty name named the folder
 * itself, which the Excel report refused, so a Linear recording's Excel report was not written).
 */
public class LinearWizardImageNamesTest {

    @Test
    public void linearEquipmentNamesItsImagesAsTheProgramsNewEquipment() throws Exception {
        // The helper singleton is set up once per JVM, and another test may already have done it.
        if (ModelImpactFileHelper.getSingleton() == null) {
            ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
        }
        // The path is relative to the working directory. get() throws if no wizard is named
        // Linear, which fails the test.
        final IWizardImpactDataFile wizard = WizardImpactDataFileController.getSingleton().getWizardImpactDataFiles(new File("repository/wizards"))
                .stream().filter(w -> w.getNameWithoutDecoration().equals("Linear")).findFirst().get();
        final Impact linear = ModelImpactFileHelper.getSingleton().loadImpactModelEntry(wizard);
        final ObjectFactory factory = new ObjectFactory();
        // The expected image ids come from the program's own factories, so the test follows them
        // if they change. The order is specimen, first transducer, scanner.
        assertEquals(Arrays.asList(factory.createPieceParametrique().getIdImage(), factory.createTransducer().getIdImage(), ObjectFactoryEx.createOneAxisCoder().getIdImage()),
                Arrays.asList(linear.getPrepVerif().getPiece().getIdImage(), linear.getPrepVerif().getTransducers().getTransducer().get(0).getIdImage(),
                        linear.getPrepVerif().getCodeur().getIdImage()));
    }
}
