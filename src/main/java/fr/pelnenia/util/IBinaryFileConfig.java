package fr.pelnenia.util;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Size constants are in bytes.
 */
public interface IBinaryFileConfig
{
	final int INTEGERSIZE = 4;
	final int SHORTSIZE = 2;
	final int DOUBLESIZE = 8;
	final int FLOATSIZE = 4;

	/**
	 * Retourne la taille total des données envoyés pour l'écriture en fichier.
	 * 
	 * @return int
	 */
	int getTotalSizeInByte();

	int getDataTypeSize();

	Class<?> getDataType();

	void beforeRead(int nbOfNonConstantBloc);

	/**
	 * Nombre de bloc contenu. ou sous objet contenu dans l'objet. (Necessaire
	 * si il a un seul bloc, mais potentiellement de taille constante il est
	 * néccéssaire de le lire sinon zappé la lecture)
	 * 
	 * @return int
	 */
	int getNbOfNonConstantBloc();

	/**
	 * The number of values in block i, as opposed to its size in bytes.
	 */
	int getNbValuesOfNonConstantBloc(int i);

	int getSizeOfNonConstantBloc(int i);

	/**
	 * Version pour le fichier.
	 * 
	 * @return Object
	 */
	Object getVersion();

	String getBaseFileName();

	void writeData(ByteBuffer data, int i);

	/**
	 * The size passed in is the byte count that was stored for block i in the header.
	 */
	void readData(ByteBuffer data, int i, int size) throws Exception;

	/**
	 * Lecture depuis un fichier.
	 * 
	 * @param file
	 */
	void read(File file) throws Exception;

	/**
	 * Ecriture dans un fichier
	 * 
	 * @param file
	 */
	void write(File file) throws Exception;

	/**
	 * Dit si il existe des valeurs à écrires.
	 * 
	 * @return boolean
	 */
	boolean hasValues();

	/**
	 * Taille de l'entete.
	 * 
	 * @return int
	 */
	int getHeaderSizeInByte();

	/**
	 * Nom du fichier valeur.
	 * 
	 * @param folder
	 * @return File
	 */
	File getDataFile(File folder);

	/**
	 * Nom du fichier header.
	 * 
	 * @param folder
	 * @return File
	 */
	File getHeaderFile(File folder);

	/**
	 * Callback appelé avant l'écriture dans le fichier.
	 */
	void beforeWrite();

	void afterWrite();

}
