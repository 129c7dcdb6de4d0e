package fr.pelnenia.impact.contrainte;

import org.hibernate.validator.cfg.ConstraintDef;

/**
 * Programmatic definition of {@link ResolutionContrainte}, for the constraints read from the
 * constraint file.
 */
public class ResolutionContrainteDef extends ConstraintDef<ResolutionContrainteDef, ResolutionContrainte> {

	public ResolutionContrainteDef() {
		super(ResolutionContrainte.class);
	}

	public ResolutionContrainteDef value(String value) {
		// The name must match the annotation's value() element.
		addParameter("value", value);
		return this;
	}
}
