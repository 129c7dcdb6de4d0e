/*
 * Prepares or resets the on-disk folders of every library that an ICaptureRepositories object
 * exposes. Libraries are found by reflection; initRepositories creates each one's external
 * folders, and reinitRepositories first deletes the external folder of each library that allows
 * uninstalling, then runs initRepositories.
 */
package fr.privenex.capture.repository;

import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class CaptureRepositoriesSetup {

    private void collectRepositories(ICaptureRepositories repositories, Consumer<IRepository> consumer) {
        List<IRepository> list = new ArrayList<>();
        // getMethods lists public methods, inherited ones included, in no fixed order, so
        // libraries are handled in an unspecified order; getClass and the String path getters also
        // run but are dropped by the type check.
        Method[] methods = repositories.getClass().getMethods();
        for (Method m : methods) {
            if (m.getName().startsWith("get") && m.getParameterCount() == 0) {
                try {
                    // A failing getter surfaces as an InvocationTargetException and aborts the
                    // whole collection before the consumer sees any library.
                    Object object = m.invoke(repositories);
                    if (object instanceof IRepository) {
                        list.add((IRepository) object);
                    }
                } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        list.forEach(consumer);
    }

    public void initRepositories(ICaptureRepositories repositories) {
        CaptureRepositoryInstall setup = new CaptureRepositoryInstall();
        this.collectRepositories(repositories, r -> setup.install(r));
    }

    private final class CaptureRepositoryInstall {

        public void install(IRepository repository) {
            // Failures are printed and swallowed per library, so one folder that cannot be made
            // does not stop the others.
            try {
                String externalLib = repository.getExternalPath();
                if (externalLib != null) {
                    this.buildefaultDirectory(externalLib);
                }
                String externalImagesLib = repository.getExternalImagesPath();
                if (externalImagesLib != null) {
                    this.buildefaultDirectory(externalImagesLib);
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.err.println("Fail to initialize external repository ! => " + repository.getName());
            }
        }

        private void buildefaultDirectory(String externalLib) throws Exception {
            File dirFile = new File(externalLib);
            // Any existing entry at that path, directory or not, passes; mkdirs also creates
            // missing parents.
            if (!dirFile.exists() && !dirFile.mkdirs()) {
                throw new Exception();
            }
        }
    }

    public void reinitRepositories(ICaptureRepositories repositories) {
        CaptureRepositoryUninstall setup = new CaptureRepositoryUninstall();
        // Collects once only to uninstall; the initRepositories call below collects again and
        // recreates the deleted folders.
        this.collectRepositories(repositories, r -> {
            if (r.uninstallAvailable()) {
                setup.uninstall(r);
            }
        });
        this.initRepositories(repositories);
    }

    private final class CaptureRepositoryUninstall {

        public void uninstall(IRepository repository) {
            // Deletes only the external root; an images folder inside it goes with it, while
            // internal paths are never touched.
            String externalPath = repository.getExternalPath();
            if (externalPath != null) {
                File fileExternal = new File(externalPath);
                if (fileExternal.exists()) {
                    try {
                        ImpactIOUtils.deleteDirectory(fileExternal);
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.err.println("Fail to initialize external repository ! => " + repository.getName());
                    }
                }
            }
        }
    }
}
