/*
 * Turns a selected file into a model object: the file is wrapped as a capture file entry, and the
 * application's model facade loads an instance of the configured class from it.
 */
package fr.pelnenia.impact.presenter.converter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.m2m.resources.CaptureFileEntry;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;

public class AForwardConverterForListSelection<P extends Pojo> extends ForwardConverter<File, P>
{
    private final Class<P> cl;

    public AForwardConverterForListSelection(Class<P> cl)
    {
        this.cl = cl;
    }

    @Override
    public P convertForward(File value)
    {
        // A null file yields null without touching the facade.
        P res = null;
        if(value != null)
        {
            try
            {
                IEntry entry = new CaptureFileEntry(value);
                res = GekkoUtil.getApplication().getImpactModelFacade().load(cl, entry);
                
            }
            catch (IOException e)
            {
                // I/O failures while loading surface as unchecked exceptions that wrap the
                // original.
                throw new RuntimeException(e);
            }
        }

        return res;
    }

}
