package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import org.jdesktop.beansbinding.Converter;

/**
 * Choix d'un noeud de type {@link INumberNode} en fonction d'une valeur de clé
 */
public class SwitchedNumberNode<K,T extends Number> extends ASwitchedNode<K,T,INumberNode<T>>  implements INumberNode<T> {

	private INumberValidator<T> defaultValidator;
	private INumberNode<T> convertNode; // valeur convertie

	/**
	 * Constructeur
	 * @param type type de la donnée
	 * @param keyNode noeud de clé utiliser pour récupérer un noeud de la liste de noeud de références
	 */
	public SwitchedNumberNode(final Class<T> type, IRONode<K> keyNode) {
		super(type, keyNode);
	}
	
	/**
	 * Constructeur
	 * @param type type de la donnée
	 * @param keyNode noeud de clé utiliser pour récupérer un noeud de la liste de noeud de références
	 * @param activity activité
	 */
	public SwitchedNumberNode(final Class<T> type, IRONode<K> keyNode,IActivity activity) {
		super(type, keyNode, activity);
	}

	@Override
	public INumberValidator<T> getDefaultValidator() {
		if(defaultValidator==null){
			// Created once and kept; every method delegates to the node selected at call time, so
			// a later key change is seen. With no selection, verify is false and the others return
			// null.
			defaultValidator = new INumberValidator<T>() {

				@Override
				public boolean verify(T value) {
					if(getCurrentRefNode() != null){
						return getCurrentRefNode().getDefaultValidator().verify(value);
					}
					return false;
				}

				@Override
				public T getMinValue() {
					if(getCurrentRefNode() != null){
						return getCurrentRefNode().getDefaultValidator().getMinValue();
					}
					return null;
				}

				@Override
				public T getMaxValue() {
					if(getCurrentRefNode() != null){
						return getCurrentRefNode().getDefaultValidator().getMaxValue();
					}
					return null;
				}

				@Override
				public T getResolution() {
					if(getCurrentRefNode() != null){
						return getCurrentRefNode().getDefaultValidator().getResolution();
					}
					return null;
				}

				@Override
				public T formatValue(Number value) {
					if(getCurrentRefNode() != null){
						return getCurrentRefNode().getDefaultValidator().formatValue(value);
					}
					return null;
				}

				@Override
				public Class<? extends T> getType() {
					if(getCurrentRefNode() != null){
						return getCurrentRefNode().getDefaultValidator().getType();
					}
					return null;
				}
			};
		}
		return defaultValidator;
		
	}
	
	@Override
	protected void installTextFieldConstraints(Object target, SynchroStrategy ss, String propertyName,
			IValidatorNode<T> validatorNode) {
		// Targets that are not INumberTextFieldValidator are left without constraints.
		if(target instanceof INumberTextFieldValidator<?>){
			@SuppressWarnings("unchecked") // le cast est nécessaire pour installer un validateur typé
			INumberTextFieldValidator<T> numberTextFieldValidator = (INumberTextFieldValidator<T>)target; // on veut rester générique, donc malgré l'avertissement on ne peut pas vérifier que l'objet est un INumberTextFieldValidator<T> à l'exécution
			// A bounded field validator takes precedence over the switching default validator.
			if(validatorNode instanceof BoundedNumberFieldValidatorNode<?>){
				BoundedNumberFieldValidatorNode<T> fieldValidatorNode = (BoundedNumberFieldValidatorNode<T>)validatorNode; // on veut rester générique, donc malgré l'avertissement on ne peut pas vérifier que l'objet est un BoundedNumberFieldValidatorNode<T> à l'exécution

				// On connecte le validateur
				numberTextFieldValidator.installPropertyValidator(fieldValidatorNode.getValidator());
			}
			else{
				numberTextFieldValidator.installPropertyValidator(getDefaultValidator());
			}
			
			// On connecte la synchro des couleurs
			validatorNode.createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
		}
	}
	
	@Override
	protected void installTextFieldConstraints(Object target, SynchroStrategy ss, String propertyName,boolean withColorSynchro) {
		if(target instanceof INumberTextFieldValidator<?>){
			@SuppressWarnings("unchecked") // le cast est nécessaire pour installer un validateur typé
			INumberTextFieldValidator<T> numberTextFieldValidator = (INumberTextFieldValidator<T>)target; // on veut rester générique, donc malgré l'avertissement on ne peut pas vérifier que l'objet est un INumberTextFieldValidator<T> à l'exécution
			// On connecte le validateur par défaut
			numberTextFieldValidator.installPropertyValidator(getDefaultValidator());
			
			// Colour synchronisation is optional here, unlike the overload taking a validator
			// node, which always binds it.
			if(withColorSynchro){
				// On connecte la synchro des couleurs
				getValidatorNode().createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
			}
		}
	}
	
	@Override
	public void addRefNode(K key, INumberNode<T> refNode) {
		super.addRefNode(key, refNode);
		// The validator must re-evaluate when any candidate node's validator changes, not only the
		// selected one.
		this.getValidatorNode().addDependency(refNode.getValidatorNode());
	}
	
	@Override
	public INumberNode<T> removeRefNode(K key) {
		// Assumes the key was registered; a null return would throw here.
		INumberNode<T> oldRefNode = super.removeRefNode(key);
		this.getValidatorNode().removeDependency(oldRefNode.getValidatorNode());
		return oldRefNode;
	}

	@Override
	protected IValidatorNode<T> createDefaultValidatorNode() {
		// comme le validateur est assujéti à potentiellement chaque noeud de référence, on surcharge simplement la méthode.
		return new AValidatorNode<T>(this) {
			{
				// Depending on the key node makes validation re-run when the selection changes.
				this.addDependency(SwitchedNumberNode.this.getKeyNode());
			}
			@Override
			public boolean verify(T value) {
				if(SwitchedNumberNode.this.getCurrentRefNode() != null){
					return SwitchedNumberNode.this.getCurrentRefNode().getDefaultValidator().verify(value);
				}
				// With no node selected every value is accepted, whereas the default validator
				// rejects it.
				return true;
			}

		};
	}
	
	/**
	 * Cached after the first call: later calls return the same node and ignore their arguments.
	 */
	public INumberNode<T> getConvertNode(IRONode<T> resolutionNode,Converter<T,T> converter) {
		if(convertNode==null){
			convertNode = new ConvertedNumberNode<T, T>(getType(),this,resolutionNode,NodeFactory.getInstance().createExternalNode(converter),TrueActivity.get());
		}
		return convertNode;
	}
}
