package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.converter.IConverterWithNullSource;
import fr.pelnenia.impact.core.node.util.PropertyByReflection;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;

import java.util.List;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.Property;

/**
 * Binding between a source property and a target property, built on bind and removed on unbind.
 * READ_ONLY copies the source into the target; READ_WRITE (the default) also copies target edits
 * back. Each side's property is read by reflection on its object (its property change events tell
 * of changes), unless a subclass says otherwise.
 *
 * @param <S> source object, <T> target object, <SV> source value, <TV> target value
 */
public class ASynchro<S, T, SV, TV>
{
    private final S source;
    private final String pathSource;
    private final List<Object> sourceObjectList;
    private final T target;
    private final String pathTarget;
    private final List<Object> targetObjectList;
    private final SynchroStrategy strategy;
    private final Converter<SV, TV> converter;
    /**
     * Null while unbound; bind sets it and unbind clears it.
     */
    private AutoBinding<S, SV, T, TV> binding;

    public ASynchro(final S source, final String pathSource, final List<Object> sourceObjectList, final T target,
            final String pathTarget, final List<Object> targetObjectList, final SynchroStrategy strategy,
            final Converter<SV, TV> converter)
    {
        this.source = source;
        this.pathSource = pathSource;
        this.sourceObjectList = sourceObjectList;
        this.target = target;
        this.pathTarget = pathTarget;
        this.targetObjectList = targetObjectList;
        // A null strategy means READ_WRITE.
        this.strategy = strategy == null ? SynchroStrategy.READ_WRITE : strategy;
        this.converter = converter;
    }

    public ASynchro(final S source, final String pathSource, final List<Object> sourceObjectList, final T target,
            final String pathTarget, final List<Object> targetObjectList)
    {
        this(source, pathSource, sourceObjectList, target, pathTarget, targetObjectList, SynchroStrategy.READ_WRITE, null);
    }

    public ASynchro(final S source, final String pathSource, final T target, final String pathTarget,
            final SynchroStrategy strategy, final Converter<SV, TV> converter)
    {
        // Without object lists; the default properties ignore the lists anyway.
        this(source, pathSource, null, target, pathTarget, null, strategy, converter);
    }

    public ASynchro(final S source, final String pathSource, final T target, final String pathTarget,
            final Converter<SV, TV> converter)
    {
        this(source, pathSource, null, target, pathTarget, null, SynchroStrategy.READ_WRITE, converter);
    }

    public ASynchro(final S source, final String pathSource, final T target, final String pathTarget,
            final SynchroStrategy strategy)
    {
        this(source, pathSource, null, target, pathTarget, null, strategy, null);
    }

    public ASynchro(final S source, final String pathSource, final T target, final String pathTarget)
    {
        this(source, pathSource, null, target, pathTarget, null, SynchroStrategy.READ_WRITE, null);
    }

    /**
     * Subclasses override this to read the property other than by reflection; the object list is
     * passed only for them.
     */
    protected Property<S, SV> getSrcProperty(final S src, final String pathSrc, final List<Object> sourceObjectList)
    {
        return new PropertyByReflection<S, SV>(src, pathSrc);
    }

    protected Property<T, TV> getTgtProperty(final T tgt, final String pathTgt, final List<Object> targetObjectList)
    {
        return new PropertyByReflection<T, TV>(tgt, pathTgt);
    }

    /**
     * Binds the two properties (the target takes the source value at once). Does nothing when
     * already bound.
     */
    public void bind()
    {
        // A second bind would build a second binding, so an existing one is kept.
        if (binding != null)
            return;
        // Only READ_ONLY binds one way; any other strategy binds both ways.
        final UpdateStrategy updateStrategy = strategy == SynchroStrategy.READ_ONLY ? UpdateStrategy.READ
                : UpdateStrategy.READ_WRITE;
        binding = Bindings.createAutoBinding(updateStrategy, source, getSrcProperty(source, pathSource, sourceObjectList),
                target, getTgtProperty(target, pathTarget, targetObjectList));
        // Without a converter, values pass as they are, so the source and target values must be of
        // compatible types.
        if (converter != null)
            binding.setConverter(converter);
        // A null source skips the converter: its value for a null source stands in.
        if (converter instanceof IConverterWithNullSource)
            binding.setSourceNullValue((TV) ((IConverterWithNullSource<?>) converter).getValueIfSourceNull());
        // Binding copies the source value into the target now.
        binding.bind();
    }

    public void unbind()
    {
        if (binding == null)
            return;
        binding.unbind();
        // Cleared so that bind can build a new binding.
        binding = null;
    }

    public boolean isBound()
    {
        return binding != null;
    }

    public S getSource()
    {
        return source;
    }

    public T getTarget()
    {
        return target;
    }

    public SynchroStrategy getStrategy()
    {
        return strategy;
    }
}
