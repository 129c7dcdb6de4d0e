/*
 * Specializes ASynchro for a node source: every constructor passes its arguments straight to the
 * superclass, and the two overridden factories supply the bound properties. The source always
 * becomes a PropertyNode on its value, whatever path is given. The target becomes a PropertyNode
 * when it is an INode and a PropertyByReflection on the target path otherwise.
 */
package fr.pelnenia.impact.core.node.util;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;

import java.util.List;

import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.Property;

public class SynchroNode<S extends IRONode<SV>,T,SV,TV> extends ASynchro<S,T,SV,TV>
{
	public SynchroNode(final S source,final String pathSource, final List<Object> sourceObjectList, final T target, final String pathTarget, final List<Object> targetObjectList)
	{
		super(source, pathSource, sourceObjectList, target, pathTarget, targetObjectList);
	}

	public SynchroNode(final S source,final String pathSource, final List<Object> sourceObjectList, final T target, final String pathTarget, final List<Object> targetObjectList, final SynchroStrategy strategy, final Converter<SV, TV> converter)
	{
		super(source, pathSource, sourceObjectList, target, pathTarget, targetObjectList, strategy, converter);
	}

	public SynchroNode(final S source, final String pathSource, final T target, final String pathTarget, final Converter<SV,TV> converter)
	{
		super(source, pathSource, target, pathTarget, converter);
	}

	public SynchroNode(final S source, final String pathSource, final T target, final String pathTarget, final SynchroStrategy strategy, final Converter<SV,TV> converter)
	{
		super(source, pathSource, target, pathTarget, strategy, converter);
	}

	public SynchroNode(final S source, final String pathSource, final T target, final String pathTarget, final SynchroStrategy strategy)
	{
		super(source, pathSource, target, pathTarget, strategy);
	}

	public SynchroNode(final S source, final String pathSource, final T target, final String pathTarget)
	{
		super(source, pathSource, target, pathTarget);
	}

	@Override
	protected Property<S, SV> getSrcProperty(final S src, final String pathSrc, final List<Object> sourceObjectList)
	{
		return new PropertyNode<S,SV>(src);
	}


	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected Property<T, TV> getTgtProperty(final T src, final String pathSrc, final List<Object> sourceObjectList)
	{
		// The parameters here describe the target despite their names. A target that implements
		// only IRONode, not INode, falls to the reflection branch and is bound by the path name,
		// so the path must then name a public bean property of the target.
		if (src instanceof INode) {
			return new PropertyNode((INode)src);
		}
		return new PropertyByReflection<T, TV>(src,pathSrc);
	}

}
