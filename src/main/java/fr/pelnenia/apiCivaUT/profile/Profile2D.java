package fr.pelnenia.apiCivaUT.profile;

/**
 * 2D profile known by its description.
 */
public class Profile2D implements IProfile2D {

	private final String description;

	/**
	 * The description is stored as given and may be null.
	 */
	public Profile2D(final String description) {
		this.description = description;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
