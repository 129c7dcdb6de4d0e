/*
 * Holds probe description fields and converts them to and from a 4096-byte direct buffer of text
 * lines of the form label:value followed by a newline. writeDataEepromSonde formats the fields
 * into that text in a fixed order and copies its bytes into the buffer. readDataEepromSonde parses
 * the buffer from offset 0 in the same order. getByteBufferEepromSonde hands out the buffer
 * itself, so bytes its holder places there are what the next read parses. Labels are skipped on
 * reading, so only the order of the lines matters. A lazily created shared instance exists
 * alongside the public constructor.
 */
package fr.pelnenia.impact.core.utils.eeprom;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EepromSonde {

	/**
	 * Sets both the buffer capacity and the bound tested by the read and write checks.
	 */
	private static int SIZE_EEPROM_SONDE = 4096;
	private static EepromSonde singleton;

	/**
	 * Direct buffer. Its byte order does not affect the text handled here, because only single
	 * bytes and byte arrays are read and written.
	 */
	private final ByteBuffer eepromSondeBuffer = ByteBuffer.allocateDirect(SIZE_EEPROM_SONDE);

	// Valeurs pour la sonde
	private String id;
	private String model;
	private String fabriquant;
	private String date;
	private double diametre;
	private double dimX;
	private double dimY;
	private double hauteur;
	private String sortieCable;
	private int n1_pe;
	private double frequence;
	private int nbLigne;
	private int nbColonne;
	private int typeDecoupe;
	private double longueurElements;
	private double largeurElements;
	private double espaceInterElements;
	private int celerite;
	private int deflexion;

	/* Constructeur */
	public EepromSonde() {
		eepromSondeBuffer.order( ByteOrder.nativeOrder() );
		// Position starts at 0, so a first read begins at the top of the buffer.
		eepromSondeBuffer.rewind();

		// String fields start empty rather than null, so a write before any read emits empty
		// values instead of the text null. Numeric fields start at 0.
		id = "";
		model = "";
		fabriquant = "";
		date = "";
		sortieCable = "";
	}

	/** Accesseurs */
	public static EepromSonde getSingleton() {
		// Created on the first call and returned on every later call.
		if ( singleton == null ) {
			singleton = new EepromSonde();
		}
		return singleton;
	}

	public ByteBuffer getByteBufferEepromSonde() {
		return eepromSondeBuffer;
	}

	public int getByteBufferEepromSondeSize() {
		return SIZE_EEPROM_SONDE;
	}

	/* Methodes de base */
	// Lecture des informations en EEPROM
	public boolean readDataEepromSonde() {
		System.out.println( "Lecture Eeprom (Java)" );
		// When the capacity is below SIZE_EEPROM_SONDE, this returns false and every field keeps
		// its previous value.
		if ( ( eepromSondeBuffer != null ) && ( eepromSondeBuffer.capacity() >= SIZE_EEPROM_SONDE ) ) {
			// Parsing is positional. Each helper skips past the next ':' and reads up to the
			// newline, so these calls must stay in the same order as the lines written by
			// writeDataEepromSonde.
			eepromSondeBuffer.rewind();
			// Details de la Sonde
			this.id = getStringValue( eepromSondeBuffer );
			this.model = getStringValue( eepromSondeBuffer );
			this.fabriquant = getStringValue( eepromSondeBuffer );
			this.date = getStringValue( eepromSondeBuffer );
			this.diametre = getDoubleValue( eepromSondeBuffer );
			this.dimX = getDoubleValue( eepromSondeBuffer );
			this.dimY = getDoubleValue( eepromSondeBuffer );
			this.hauteur = getDoubleValue( eepromSondeBuffer );
			this.sortieCable = getStringValue( eepromSondeBuffer );
			this.n1_pe = getIntValue( eepromSondeBuffer );
			this.frequence = getDoubleValue( eepromSondeBuffer );
			this.nbLigne = getIntValue( eepromSondeBuffer );
			this.nbColonne = getIntValue( eepromSondeBuffer );
			this.typeDecoupe = getIntValue( eepromSondeBuffer );
			this.longueurElements = getDoubleValue( eepromSondeBuffer );
			this.largeurElements = getDoubleValue( eepromSondeBuffer );
			this.espaceInterElements = getDoubleValue( eepromSondeBuffer );
			this.celerite = getIntValue( eepromSondeBuffer );
			this.deflexion = getIntValue( eepromSondeBuffer );

			printEepromSondeInfo();
			return true;
		}
		else return false;
	}


	// Ecrire les informations en EEPROM
	public boolean writeDataEepromSonde() {
		System.out.println( "Ecriture Eeprom (Java)" );
		// Writing requires the capacity to equal SIZE_EEPROM_SONDE exactly.
		if ( ( eepromSondeBuffer != null ) && ( eepromSondeBuffer.capacity() == SIZE_EEPROM_SONDE ) ) {
			// No label contains ':', so the reader's first ':' on each line is the separator. For
			// example, the line for d with 12.5 becomes snd d:12.5, and getDoubleValue reads it
			// back as 12.5.
			String buffTemp = "";
			// Details de la Sonde
			buffTemp += "snd ID:" + this.id + "\n";
			buffTemp += "snd modl:" + this.model + "\n";
			buffTemp += "snd fabr:" + this.fabriquant + "\n";
			buffTemp += "snd date:" + this.date + "\n";
			buffTemp += "snd d:" + Double.toString( this.diametre ) + "\n";
			buffTemp += "snd x:" + Double.toString( this.dimX ) + "\n";
			buffTemp += "snd y:" + Double.toString( this.dimY ) + "\n";
			buffTemp += "snd h:" + Double.toString( this.hauteur ) + "\n";
			buffTemp += "snd sortie cabl:" + this.sortieCable + "\n";
			buffTemp += "snd n1/pe:" + Integer.toString( this.n1_pe ) + "\n";
			buffTemp += "snd f:" + Double.toString( this.frequence ) + "\n";
			buffTemp += "snd nlign:" + Integer.toString( this.nbLigne ) + "\n";
			buffTemp += "snd ncoln:" + Integer.toString( this.nbColonne ) + "\n";
			buffTemp += "snd type dec:" + Integer.toString( this.typeDecoupe ) + "\n";
			buffTemp += "snd long elts:" + Double.toString( this.longueurElements ) + "\n";
			buffTemp += "snd larg elts:" + Double.toString( this.largeurElements ) + "\n";
			buffTemp += "snd esp inter elts:" + Double.toString( this.espaceInterElements ) + "\n";
			buffTemp += "snd c:" + Integer.toString( this.celerite ) + "\n";
			buffTemp += "snd dflx:" + Integer.toString( this.deflexion ) + "\n";

			// Text of SIZE_EEPROM_SONDE characters or more is not written: the buffer stays
			// unchanged and the method returns false.
			if ( buffTemp.length() < SIZE_EEPROM_SONDE ){
				eepromSondeBuffer.rewind();
				// Bytes past the new text keep their old contents. Reading stops after the last
				// field, deflexion, so those bytes are never parsed.
				eepromSondeBuffer.put( buffTemp.getBytes() );
				// Position is left at 0, so the next read parses from the start.
				eepromSondeBuffer.rewind();
				return true;
			}
			else return false;
		}
		else return false;
	}


	// Lecture d'une chaine de charactere
	private static String getStringValue( ByteBuffer buff ){
		// Returns an empty string when the buffer is already at its end, or when the end is
		// reached before a ':' is found.
		String result = "";
		byte temp;

		if ( buff.position() == buff.capacity() ) return result;

		// Skips every byte through the next ':'. The label text is thrown away and never compared.
		for ( temp = buff.get() ; temp != ':' && buff.position() < buff.capacity() ; temp = buff.get() ) {}
		if ( buff.position() == buff.capacity() ) return result;
		// Collects bytes up to the newline, casting each to char. The loop also stops at the
		// buffer end, and the byte read at that point is not added.
		for ( temp = buff.get() ; temp != '\n' && buff.position() < buff.capacity() ; temp = buff.get() ) {
			result += (char) temp;
		}

		return result;
	}

	// Lecture d'une valeur
	private static double getDoubleValue( ByteBuffer buff ){
		// Uses the same field scan as getStringValue. It keeps only digits, signs, e or E and the
		// first '.', then parses the result. For example, 1.2.3 is filtered to 1.23.
		String result = "";
		byte temp;
		boolean virg = false;

		if ( buff.position() == buff.capacity() ) return 0;

		for ( temp = buff.get() ; temp != ':' && buff.position() < buff.capacity() ; temp = buff.get() ) {}
		if ( buff.position() == buff.capacity() ) return 0;
		for ( temp = buff.get() ; temp != '\n' && buff.position() < buff.capacity() ; temp = buff.get() ) {
			// 47 and 58 are the exclusive bounds around the ASCII digits 0 to 9. Letters are
			// dropped, so a written NaN or Infinity reads back as 0. A written -Infinity leaves a
			// lone '-', which makes Double.parseDouble throw NumberFormatException.
			if ( ( temp > 47 && temp < 58 ) || temp == '-' || temp == '+' || temp == 'E' || temp == 'e' ) result += (char) temp;
			else if ( temp == (byte) '.' && !virg ) {
				result += (char) temp;
				virg = true;
			}
		}

		// An empty field, or one holding only '.', reads as 0 instead of throwing.
		if ( ( result.compareTo( "" ) == 0 ) || ( result.compareTo( "." ) == 0 ) ) return 0;
		else return Double.parseDouble( result );
	}

	// Lecture d'une valeur
	private static int getIntValue( ByteBuffer buff ){
		// Uses the same field scan, keeping only digits and '-'; for example, 12a3 reads as 123. A
		// field reduced to '-' alone, or with more digits than an int holds, makes
		// Integer.parseInt throw NumberFormatException.
		String result = "";
		byte temp;

		if ( buff.position() == buff.capacity() ) return 0;

		for ( temp = buff.get() ; temp != ':' && buff.position() < buff.capacity() ; temp = buff.get() ) {}
		if ( buff.position() == buff.capacity() ) return 0;
		for ( temp = buff.get() ; temp != '\n' && buff.position() < buff.capacity() ; temp = buff.get() ) {
			if ( ( temp > 47 && temp < 58 ) || temp == '-' ) result += (char) temp;
		}

		// An empty field reads as 0.
		if ( result.compareTo( "" ) == 0 ) return 0;
		else return Integer.parseInt( result );
	}

	// Affichage des données en console
	public void printEepromSondeInfo() {
		// The buffer is final and assigned when the object is built, so this branch can only print
		// once a read or direct call reaches it with a built buffer.
		if ( eepromSondeBuffer == null ) System.out.println( "Eeprom Sonde Non initialisée" );
		else {
			// Details de la Sonde
			System.out.println( "snd ID:" + this.id );
			System.out.println( "snd modl:" + this.model );
			System.out.println( "snd fabr:" + this.fabriquant );
			System.out.println( "snd date:" + this.date );
			System.out.println( "snd d:" + Double.toString( this.diametre ) );
			System.out.println( "snd x:" + Double.toString( this.dimX ) );
			System.out.println( "snd y:" + Double.toString( this.dimY ) );
			System.out.println( "snd h:" + Double.toString( this.hauteur ) );
			System.out.println( "snd sortie cabl:" + this.sortieCable );
			System.out.println( "snd n1/pe:" + Integer.toString( this.n1_pe ) );
			System.out.println( "snd f:" + Double.toString( this.frequence ) );
			System.out.println( "snd nlign:" + Integer.toString( this.nbLigne ) );
			System.out.println( "snd ncoln:" + Integer.toString( this.nbColonne ) );
			System.out.println( "snd type dec:" + Integer.toString( this.typeDecoupe ) );
			System.out.println( "snd long elts:" + Double.toString( this.longueurElements ) );
			System.out.println( "snd larg elts:" + Double.toString( this.largeurElements ) );
			System.out.println( "snd esp inter elts:" + Double.toString( this.espaceInterElements ) );
			System.out.println( "snd c:" + Integer.toString( this.celerite ) );
			System.out.println( "snd dflx:" + Integer.toString( this.deflexion ) );
		}
	}
}
