/*
 * Carries an active or inactive flag plus the set of objects that caused the change; listeners
 * test membership with isSource.
 */
package fr.pelnenia.civa.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Événement de changement d'état actif, avec les sources qui l'ont provoqué.
 */
public final class ActiveEvt
{

	/**
	 * Sources are deduplicated by their own equals.
	 */
	private Set<Object> lsSources = new HashSet<>();

	private final boolean active;

	public ActiveEvt(final boolean active) {
		this.active = active;
	}

	public void addSource(final Object src) {
		this.lsSources.add(src);
	}

	/**
	 * @return vrai si src provoque l'évènement.
	 */
	public boolean isSource(final Object src) {
		return this.lsSources.contains(src);
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Equality and hash use only the flag, so two events with different sources compare equal;
	 * 1231 and 1237 mirror Boolean.hashCode.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (active ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ActiveEvt other = (ActiveEvt) obj;
		if (active != other.active)
			return false;
		return true;
	}

}
