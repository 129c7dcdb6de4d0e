/*
 * Mirrors an info tool's StringBuffer node into a JEditorPane's text, one way, converting with
 * toString. Writes are queued and applied on the Swing event thread, where a burst of updates
 * collapses to the most recent text.
 */
package fr.pelnenia.impact.presenter.tools.synchro;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.util.PropertyByReflection;
import fr.pelnenia.impact.core.node.util.PropertyNode;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.presenter.infos.AInfoTool;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.Property;

/**
 * Synchronise le panneau d'informations a l'outil d'information {@link AInfoTool}
 * @param <N> sous type de {@link INode}
  * @param <V> type de la valeur contenu par le {@link INode}
 */
public class SynchroInfoPanelAsync<N extends INode<V>, V extends Pojo> extends ASynchro<IRONode<StringBuffer>, JEditorPane, StringBuffer, String> {

	/**
	 * Shared by every instance and created on first use by getConverter.
	 */
	private static Converter<StringBuffer, String> converter = null;
	/**
	 * Texts waiting to be shown; per instance, and its monitor guards both the calling side and
	 * the event-thread task.
	 */
	private final ArrayList<String> values = new ArrayList<String>();

	public SynchroInfoPanelAsync(AInfoTool<N, V> source, JEditorPane target) {
		super(source.getInfoNode(), "value", target, "text", SynchroStrategy.READ_ONLY , getConverter());
	}


	/**
	 * @return le convertisseur de conversion de la source vers la cible
	 */

	public final static Converter<StringBuffer, String> createStringBufferConverter() {
		return new ForwardConverter<StringBuffer, String>() {

			@Override
			public String convertForward(StringBuffer value) {
				return value.toString();
			}
		};
	}

	/**
	 * conserve le convertisseur de la source vers la cible
	 */
	public static Converter<StringBuffer, String> getConverter() {
		if (converter == null) {
			converter = createStringBufferConverter();
		}

		return converter;
	}

	@Override
	protected Property<IRONode<StringBuffer>, StringBuffer> getSrcProperty(final IRONode<StringBuffer> src,
			String pathSrc, final List<Object> sourceObjectList) {
		return new PropertyNode<>(src);
	}

	@Override
	protected Property<JEditorPane, String> getTgtProperty(JEditorPane tgt, String pathTgt,
			List<Object> targetObjectList) {


		return new PropertyByReflection<JEditorPane, String>(tgt, pathTgt) {

			@Override
			protected void set(JEditorPane src, String value) {
				synchronized(values) {
					values.add(value);
					// Each call schedules a task, but the first task to run shows only the newest
					// text and clears the list, so the rest find it empty. Example: set("a"),
					// set("b"), set("c") before the event thread runs queue three tasks; the first
					// writes "c", the other two do nothing.
					SwingUtilities.invokeLater(() -> {
						synchronized (values) {
							int size = values.size();
							if (size > 0) {
								// get only the last value
								String lastValue = values.get(size - 1);
								try {
									// Calls the reflective setter for the target path, here the
									// pane's text property.
									getSetter().invoke(getAdapter(), lastValue);
								} catch (Exception e) {
									throw new RuntimeException(e);
								}
								// Reached only after a successful write; if invoke throws, the
								// queued texts stay for the next pending task.
								values.clear();
							}
						}
					});

				}
			}
		};
	}


}
