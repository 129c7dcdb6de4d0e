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

import java.util.List;

import javax.swing.JEditorPane;

import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.Property;

/**
 * Synchronise le panneau d'informations a l'outil d'information {@link AInfoTool}
 * @param <N> sous type de {@link INode}
  * @param <V> type de la valeur contenu par le {@link INode}
 */
public class SynchroInfoPanel<N extends INode<V>, V extends Pojo> extends ASynchro<IRONode<StringBuffer>, JEditorPane, StringBuffer, String> {

	/**
	 * One converter is shared by every instance and is created on the first getConverter call.
	 */
	private static Converter<StringBuffer, String> converter = null;
	public SynchroInfoPanel(AInfoTool<N, V> source, JEditorPane target) {
		// READ_ONLY strategy: the pane text follows the info node's value.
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
		// The node is wrapped directly, so the path argument is not used for the source.
		return new PropertyNode<>(src);
	}

	@Override
	protected Property<JEditorPane, String> getTgtProperty(JEditorPane tgt, String pathTgt,
			List<Object> targetObjectList) {
		// The target path ("text") is resolved by reflection on the pane.
		return new PropertyByReflection<>(tgt, pathTgt);
	}


}
