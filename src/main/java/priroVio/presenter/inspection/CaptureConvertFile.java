/*
 * Pairs one IImpactDataFile with an overwrite flag and an error sink. buidConvertFileTask returns
 * a Runnable that first checks disk space and then converts the file if it is an AImpactDataFile.
 * Expected failures are pushed to the IConvertFileException sink rather than thrown.
 * CaptureConvertFileManager runs these tasks in sequence on a service thread.
 */
package priroVio.presenter.inspection;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.CaptureConvertFileExistException;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.util.FullDiskException;
import fr.m2m.hal.exceptions.HALInvalidDataException;

public final class CaptureConvertFile
{
    private final IImpactDataFile impactDataFile;
    private final IConvertFileException convertFileException;

    private final boolean isOverWrite;

    public CaptureConvertFile(IImpactDataFile impactDataFile, IConvertFileException convertFileException)
    {
        this.impactDataFile = impactDataFile;
        this.convertFileException = convertFileException;
        // The two-argument constructor always requests conversion without overwriting.
        this.isOverWrite = false;
    }
    public CaptureConvertFile(IImpactDataFile impactDataFile, IConvertFileException convertFileException, boolean isOverWrite)
    {
        this.impactDataFile = impactDataFile;
        this.convertFileException = convertFileException;
        this.isOverWrite = isOverWrite;
    }

    protected Runnable buidConvertFileTask()
    {
        // Returns a new Runnable on each call, bound to this object's file and overwrite flag.
        return new ConvertFileRunnable(convertFileException);
    }

    private class ConvertFileRunnable implements Runnable
    {
        final IConvertFileException convertFileException;
        public ConvertFileRunnable(IConvertFileException convertFileException)
        {
            this.convertFileException = convertFileException;
        }

        public void run()
        {
            // When the disk check fails, the full-disk popup is shown and the task returns without
            // converting and without pushing any error to the sink.
            if (!ACVPresenter.hasEnoughDisk(2.0, impactDataFile.getRootFolder(), impactDataFile))
            {
                GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
                return;
            }

            try
            {
                // A file that is not an AImpactDataFile is skipped silently: nothing is converted
                // and nothing is reported.
                if (impactDataFile instanceof AImpactDataFile)
                {
                    ((AImpactDataFile) impactDataFile).convertImpactDataFile(isOverWrite);
                }
            }
            catch (CaptureConvertFileExistException e)
            {
                // An existing output is reported as ConvertFileOverWriteException, so the sink can
                // tell it apart from other conversion errors.
                convertFileException.push(new IConvertFileException.ConvertFileOverWriteException(
                    impactDataFile.getName(), e.getLocalizedMessage()));
            }
            catch (HALInvalidDataException e)
            {
                // The file is marked corrupted at the failing entry before the error is pushed.
                impactDataFile.markAsCorrupted(e.getEntry());
                convertFileException.push(new IConvertFileException.ConvertFileException(
                    impactDataFile.getName(), e.getLocalizedMessage()));
            }
            catch (Exception e)
            {
                // Running out of disk during conversion is reported to the sink and also brings up
                // the full-disk popup.
                if (FullDiskException.match(e))
                {
                    convertFileException.push(new IConvertFileException.ConvertFileException(
                        impactDataFile.getName(), e.getLocalizedMessage()));
                    GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
                }
                else
                {
                    // Any other exception escapes the task. Inside a manager batch, this stops the
                    // files that remain after it.
                    throw new RuntimeException(e); // HALInvalidDataException is already handled above
                }
            }
        }
    }

    public interface IConvertFileException
    {
        /**
         * The default push discards its argument, so a sink must override push to collect errors.
         * The error types below are themselves IConvertFileException values.
         */
        default void push(IConvertFileException inspectException)
        {
        }

        class ConvertFileException implements IConvertFileException
        {
            private final String name;
            private final String erreur;

            public ConvertFileException(String name, String erreur)
            {
                this.name = name;
                this.erreur = erreur;
            }

            public String getName()
            {
                return name;
            }


            public String getErreur()
            {
                return erreur;
            }

        }

        /**
         * Carries the same name and message as its parent and only marks the case where the output
         * already exists.
         */
        class ConvertFileOverWriteException extends ConvertFileException implements IConvertFileException
        {
            public ConvertFileOverWriteException(String name, String erreur)
            {
                super(name, erreur);
            }
        }
    }
}
