package fr.pelnenia.impact.util.palette;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.privenex.capture.repository.CaptureRepositories;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The palette library as the program builds it from the internal repository: every palette key
 * that resolvePaletteKey can hand back (the paletteOrder list) is loaded from repository/Palette
 * and gives a colour model.
 */
public class PaletteManagerRepositoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @SuppressWarnings("unchecked")
    @Test
    public void everyListedPaletteLoadsFromTheInternalRepository() throws Exception {
        // The helper is a per-JVM singleton that another test may already have set up.
        if (ModelImpactFileHelper.getSingleton() == null) {
            ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
        }
        // The external path is an empty temporary folder, so only the internal "repository"
        // palettes count. That path is relative, so the test runs from the project root.
        final PaletteManager manager = new PaletteManager(
                new CaptureRepositories(folder.getRoot().getPath(), "repository", "Gekko").getPaletteRepository());
        // paletteOrder is a private static field read by reflection. Renaming it makes
        // getDeclaredField throw NoSuchFieldException.
        final Field order = PaletteManager.class.getDeclaredField("paletteOrder");
        order.setAccessible(true);
        for (String key : (List<String>) order.get(null)) {
            // The key as message names the palette that failed.
            assertTrue(key, manager.contains(key));
            assertNotNull(key, manager.getColorModelForKey(key));
        }
    }
}
