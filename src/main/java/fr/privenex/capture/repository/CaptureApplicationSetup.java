package fr.privenex.capture.repository;

import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;

import java.io.File;
import java.io.IOException;

/**
 * The class <code>CaptureApplicationSetup</code> installs the application repository and copies
 * its illustration image.
 */
public class CaptureApplicationSetup extends CaptureRepositorySetupDecorator
        implements ICaptureRepositorySetup
{

    /** The Constant PATH_RELATIF_INTERNAL_IMAGE_FOLDER. */
    private static final String PATH_RELATIF_INTERNAL_IMAGE_FOLDER =
            "Image" + File.separator + "Illustrations";

    /** The Constant NAME_IMAGE_SRC. */
    private static final String NAME_IMAGE_SRC = "Illustration_application.png";

    /** The Constant NAME_IMAGE_DST. */
    private static final String NAME_IMAGE_DST = "Illustration.png";

    /** The internal path holding the illustration images. */
    private final String internalPath;

    /**
     * Instantiates a new capture application setup.
     *
     * @param builder the decorated setup
     * @param internalPath the internal path
     */
    public CaptureApplicationSetup(final ICaptureRepositorySetup builder, final String internalPath)
    {
        super(builder);
        this.internalPath = internalPath;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void installCaptureRepository(final ACaptureRepositoryBuilder repositoryBuilder)
    {

        // The decorated setup runs first so the destination directory can exist before the image
        // copy checks for it.
        super.installCaptureRepository(repositoryBuilder);

        // copy illustration image
        String pathExternal = repositoryBuilder.getLibrary().getExternalPath();
        // With no external path the image copy is skipped entirely.
        if (pathExternal != null)
        {
            File dirDest = new File(pathExternal);
            File dirSrc = new File(this.internalPath, PATH_RELATIF_INTERNAL_IMAGE_FOLDER);
            // Both directories must already exist; nothing is created here, so a missing folder
            // silently skips the copy.
            if (dirDest.exists() && dirSrc.exists())
            {
                File fileImageSrc = new File(dirSrc, NAME_IMAGE_SRC);
                File fileImageDestTmp = new File(dirDest, NAME_IMAGE_SRC);
                File fileImageDest = new File(dirDest, NAME_IMAGE_DST);
                // An existing Illustration.png is never overwritten, so a user-supplied image
                // survives reinstalls.
                if (fileImageSrc.exists() && !fileImageDest.exists())
                {
                    try
                    {
                        // The file is copied under its source name first and renamed afterwards,
                        // because the copy takes a target directory, not a target file name.
                        ImpactIOUtils.copyFile(fileImageSrc, dirDest, true);
                        if (fileImageDestTmp.exists())
                        {
                            // The return value of renameTo is ignored; if the rename fails the
                            // image stays under its source name.
                            fileImageDestTmp.renameTo(fileImageDest);
                        }
                    }
                    catch (IOException e)
                    {
                        // A copy failure is only printed; installation of the repository itself is
                        // not rolled back.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
