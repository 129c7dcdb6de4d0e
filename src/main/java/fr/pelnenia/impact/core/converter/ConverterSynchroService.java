/*
 * Installs a beans-binding converter on a given binding when bind is called, and removes it again
 * on unbind. The converter can be passed to the constructor or set later, and it takes effect at
 * the next bind. If the converter also implements the null-source or null-target interface, bind
 * copies those values into the binding.
 */
package fr.pelnenia.impact.core.converter;

import fr.pelnenia.impact.core.synchro.ISynchroService;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Converter;

/**
 * 
 * Synchro service for binding.
 */
public class ConverterSynchroService<SV, TV> implements ISynchroService {

    private final Binding<?, SV, ?, TV> binder;
    private Converter<SV, TV> converter;

    /**
     * 
     * Default constructor.
     * @param binder binder to set converter
     * 
     */
    public ConverterSynchroService(Binding<?, SV, ?, TV> binder) {
        // With no converter, bind and unbind do nothing until setConverter is called.
        this(binder, null);
    }

    public ConverterSynchroService(Binding<?, SV, ?, TV> binder, Converter<SV, TV> converter) {
        this.binder = binder;
        this.converter = converter;
    }

    public void setConverter(Converter<SV, TV> converter) {
        this.converter = converter;
    }

    @Override
    public void bind() {
        if (converter != null) {
            binder.setConverter(converter);
            if (converter instanceof IConverterWithNullSource) {
                binder.setSourceNullValue(((IConverterWithNullSource<TV>) converter).getValueIfSourceNull());
            }
            if (converter instanceof IConverterWithNullTarget) {
                binder.setTargetNullValue(((IConverterWithNullTarget<SV>) converter).getValueIfTargetNull());
            }
        }
    }

    @Override
    public void unbind() {
        // The binding's converter is cleared only if it still equals this service's converter, so
        // a converter set on the binding by other code stays in place. The null values copied in
        // by bind are not reset here.
        if (converter != null && converter.equals(binder.getConverter())) {
            binder.setConverter(null);
        }
    }

}
