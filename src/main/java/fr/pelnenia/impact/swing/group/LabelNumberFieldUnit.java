package fr.pelnenia.impact.swing.group;

import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.pelnenia.impact.swing.group.ILabelComponentUnit;
import priroVio.gui.panels.assistants.ComponentFactory;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.textFields.CVNumberSliderTextField;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;

import org.bushe.swing.event.EventBus;

/**
 * Champ numérique associé à un label et à un label d'unité de mesure.
 * 
 * @param <N> type numérique du champ
 */
@SuppressWarnings("serial")
public abstract class LabelNumberFieldUnit<N extends Number & Comparable<N>> extends CVNumberSliderTextField<N> implements ILabelComponentUnit {

	/**
	 * Shared by every instance and read by the constructors, including the key constructor before
	 * the instance exists.
	 */
	static ComponentFactory factory = ComponentFactory.getSingleton();

	/**
	 * Composant label
	 */
	private final ACVLabel lbl;
	
	/**
	 * Label contenant les unités de mesure
	 * @see ILabelComponentUnit
	 */
	private final UnitLabel lblUnit;

	/**
	 * 
	 * @param type indique le type de données numériques reçues, {@link Integer} ou {@link Double}
	 * @param key indique la clef renseignée dans le ficher de propriété.
	 * @param units indique la liste des unités parmi {@link EnumUnit}
	 */
	public LabelNumberFieldUnit(Class<N> type, IResourcePropertyKey key, EnumUnit ...units) {
		// The key is resolved to a localized string here, so both constructors build the label the
		// same way.
		this(type, factory.createLS(key), units);
	}

	/**
	 * @param type indique le type données numériques reçues, {@link Integer} ou {@link Double}
	 * @param lst contient le label
	 * @param units indique la liste des unités parmi {@link EnumUnit}
	 */
	public LabelNumberFieldUnit(Class<N> type, ILocalizedString lst, EnumUnit ...units) {
		// The format "0.#" shows at most one decimal digit, so 2.56 displays as 2.6 and 3.0
		// displays as 3; values are formatted for the current language.
		super(type, null, GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#"));

		lbl = factory.createLabelParameter(lst);
		// With several units the label holds the list; getUnit casts the current value back to
		// EnumUnit.
		lblUnit = new UnitLabel(units);
		setClickAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The click publishes this field on the event bus under a topic chosen by its
				// editor type; the receiver opens the matching input tool.
				switch(LabelNumberFieldUnit.this.getEditor()) {
				case NUMERIC_POPUP:
					EventBus.publish("NumericPopupEnter", LabelNumberFieldUnit.this);
					break;
				case KEYPAD:
					EventBus.publish("CVNumericPadGlassPaneEnter", LabelNumberFieldUnit.this);
					break;
				// Any other editor type ignores the click.
				default:
					// Aucune autre action n'est attendue			
				}
			}
		});
	}
	/**
	 * Renvoie le composant Swing label.
	 */
	public JLabel getLbl() {
		return lbl;
	}

	/**
	 * Renvoie le composant Swing label des unités de mesure.
	 */
	@Override
	public UnitLabel getLblUnit() {
		return lblUnit;
	}

	/**
	 * Modifie l'unité de mesure.
	 *
	 * @param unit indique une seule unité physique parmi EnumUnit.
	 */
	public void setUnit(EnumUnit unit) {
		lblUnit.setValue(unit);
	}

	/**
	 * Renvoie l'unité de mesure.
	 */
	public EnumUnit getUnit() {
		// This cast fails if the unit label holds a value that is not an EnumUnit.
		return lblUnit.getValue();
	}

	/**
	 * Modifie la chaîne localisée du label.
	 */
	public void setLocalizedString(ILocalizedString lst) {
		lbl.setLocalizedString(lst);
	}
	
	/**
	 * Renvoie la chaine de caractères label.
	 */
	public ILocalizedString getLocalizedString() {
		return lbl.getLocalizedString();
	}

	/**
	 * Modifie le nom du composant label.
	 */
	public void setLabelName(String name) {
		lbl.setName(name);
	}

	/**
	 * Renvoie le nom du composant label.
	 */
	public String getLabelName() {
		return lbl.getName();
	}
	/*
	 * @see javax.swing.JComponent#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) {
		// The label and the unit label are separate components, so they are hidden or shown with
		// the field to keep the three in step.
		super.setVisible(visible);
		getLbl().setVisible(visible);
		getLblUnit().setVisible(visible);
	}

	
}
