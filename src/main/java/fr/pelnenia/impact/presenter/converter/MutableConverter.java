/*
 * Base converter that holds a binding given at construction; update simply calls refresh on it.
 */
package fr.pelnenia.impact.presenter.converter;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Converter;

public abstract class MutableConverter<SV,TV> extends Converter<SV, TV>
{
    /**
     * Fixed at construction and exposed through getBinding.
     */
    private final Binding<?, SV, ?, TV> binding;

    public Binding<?, SV, ?, TV> getBinding()
    {   
        return binding;
    }

    public MutableConverter(Binding<?, SV, ?, TV> binding)
    {
        this.binding = binding;
    }
    
    public void update()
    {
        binding.refresh();
    }
}
