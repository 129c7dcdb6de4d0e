// Stand-in for the CIVA "champ sons" model class of the modelling library (not shipped): specimen description only.
package fr.pelnenia.champsons.champsonsextend;

/**
 * Stand-in for the CIVA sound-field model ("champ sons") of the modelling library: only the
 * specimen description the program reads (cylinder, weld and its longitudinal geometry), held as
 * given to the constructors.
 */
public class ChampSonsEx {

	/** Specimen: a cylinder or not, and its weld if any. */
	public static class Piece {
		private final Cylindre cylindre;
		private final Soudure soudure;

		public Piece(final Cylindre cylindre, final Soudure soudure) {
			this.cylindre = cylindre;
			this.soudure = soudure;
		}

		public Cylindre getCylindre() {
			return cylindre;
		}

		public Soudure getSoudure() {
			return soudure;
		}
	}

	/** Cylindrical specimen shape. */
	public static class Cylindre {
	}

	/** Weld of the specimen. */
	public static class Soudure {
		private final SoudureBAB soudureBAB;

		public Soudure(final SoudureBAB soudureBAB) {
			this.soudureBAB = soudureBAB;
		}

		public SoudureBAB getSoudureBAB() {
			return soudureBAB;
		}
	}

	/** Butt weld. */
	public static class SoudureBAB {
		private final ConfigurationSoudure configurationSoudure;

		public SoudureBAB(final ConfigurationSoudure configurationSoudure) {
			this.configurationSoudure = configurationSoudure;
		}

		public ConfigurationSoudure getConfigurationSoudure() {
			return configurationSoudure;
		}
	}

	/** Weld configuration: its longitudinal geometry, absent for a circumferential weld. */
	public static class ConfigurationSoudure {
		private final GeometrieLongitudinal geometrieLongitudinal;

		public ConfigurationSoudure(final GeometrieLongitudinal geometrieLongitudinal) {
			this.geometrieLongitudinal = geometrieLongitudinal;
		}

		public GeometrieLongitudinal getGeometrieLongitudinal() {
			return geometrieLongitudinal;
		}
	}

	/** Longitudinal weld geometry. */
	public static class GeometrieLongitudinal {
	}

	private final Piece piece;

	public ChampSonsEx(final Piece piece) {
		this.piece = piece;
	}

	public Piece getPiece() {
		return piece;
	}
}
