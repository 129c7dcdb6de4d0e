package fr.pelnenia.impact.core;

import fr.pelnenia.amtools.file.FileEx;
import fr.pelnenia.apiCivaUT.IRaypathMode;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.NativeRaypathTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Formatter;
import java.util.Locale;

/**
 * Classe abstraite pour représenter les données de trajet du contrôleur <br/>
 */
public abstract class ANativeTrajet implements INativeTrajet{

	/**
	 * Extension du sous-dossier
	 */
	public static final String FOLDEREXT = "_raypaths";

	/**
	 * Taille maximum de trajet
	 */
	public static final int MAX_LENGTH = 100_000;

	/**
	 * Valeur de la taille des entiers en octet (32 bits)
	 */
	protected static final int INTSIZE = Integer.SIZE / Byte.SIZE;

	/**
	 * Valeur de la taille des réels en octet (32 bits)
	 */
	protected static final int FLOATSIZE = Float.SIZE / Byte.SIZE;

	/**
	 * Valeur de la taille des réels double précision en octet (64 bits)
	 */
	protected static final int DOUBLESIZE = Double.SIZE / Byte.SIZE;

	// Code position dans le vecteur dimension
	/**
	 * Code position de la position dans le vecteur dimension
	 */
	protected static final int LOI = 0;

	/**
	 * Code position de la position de la zone dans le vecteur dimension
	 */
	protected static final int ZONE = 1;

	/**
	 * Code position de la position mécanique dans le vecteur dimension
	 */
	protected static final int POSITIONMECANIQUE = 2;

	/**
	 * Code position de l'index de réglage canaux dans le vecteur dimension
	 */
	protected static final int REGLAGE = 3;

	/**
	 * Code position dans le vecteur dimension de la séquence
	 */
	protected static final int SEQUENCE = 4;

	/**
	 * Code position dans le vecteur dimension de l'index du groupe de tir
	 */
	protected static final int GROUPETIR = 5;

	/**
	 * Code position dans le vecteur dimension du tir
	 */
	protected static final int TIR = 6;

	/**
	 * Code position dans le vecteur dimension de la dimension du vecteur
	 */
	protected static final int NBDIMS = 7;

	/**
	 * Set by initbufferroot and by addTrajetsMode; the later call wins.
	 */
	private int waveType;

	private IRaypathMode raypathMode;

	/**
	 * Version des entétes pour la persistence
	 */
	protected static final int VERSION = 4;

	/**
	 * Position de la version dans le fichier racine
	 */
	protected static final int ROOT_POS_Version = 0;

	/**
	 * Position du nombre de tirs dans le fichier racine
	 */
	protected static final int ROOT_POS_NbTirs = 4;

	/**
	 * Position des dimensions dans le fichier racine
	 */
	protected static final int ROOT_POS_Dimensions = 8;

	/**
	 * Position des Modes dans le fichier racine
	 */
	protected static  int ROOT_POS_Modes = 40;

	/**
	 * Zero doubles as "not computed", so a true maximum of 0.0 is recomputed on every call.
	 */
	private double timeOffset = 0.0 ; // cached maximum time offset, 0.0 while not computed

	/**
	 * Nombre de position du trajet
	 */
	protected final int nbPos;

	/**
	 * Nombre de séquence de chaque scanline
	 */
	protected final int nbSeq;

	/**
	 * Nombre de tir pour l'élément central
	 */
	protected final int nbTir;

	/**
	 * Written into the root buffer right after the input index.
	 */
	protected final int nbBonds;

	/**
	 * The number of the rangee adjusted by the user
	 */
	private final int inputIndex;

	/**
	 * Buffer out du fichier racine pour le Java
	 */
	private ByteBuffer rootBB;

	/**
	 * Default constructor
	 * @param nbPos
	 * @param nbSeq
	 * @param nbTir
	 * @param inputIndex 
	 * @param nbBonds
	 */
	public ANativeTrajet(
			final int nbPos, 
			final int nbSeq, 
			final int nbTir, 
			final int inputIndex,
			final int nbBonds) {
		this.nbPos = nbPos;
		this.nbSeq = nbSeq;
		this.nbTir = nbTir;
		this.nbBonds = nbBonds;
		this.inputIndex = inputIndex;
	}

	/**
	 * Initialisation du bufferroot
	 * @param waveType
	 */
	protected final void initbufferroot(final int waveType) {
		// BufferRoot
		rootBB = ByteBuffer.allocateDirect(120);
		rootBB.order(ByteOrder.nativeOrder());
		// Total shots, e.g. 2 positions times 3 sequences times 4 shots gives 24.
		final int nbTirsTotal=nbPos*nbSeq*nbTir;

		rootBB.rewind();
		this.rootBB.putInt(VERSION);    //Version
		// on ecrit le nombre de tir total calculé
		this.rootBB.putInt(nbTirsTotal);

		//Dimensions
		this.rootBB.putInt(NBDIMS);		//nombre de dimensions

		// The root buffer is laid out as version, total shots, dimension count, then pairs of
		// values per dimension, then the modes; the ROOT_POS constants give those byte offsets.
		this.rootBB.putInt(1);		    //min de la loi
		this.rootBB.putInt(1);			//number de la loi

		this.rootBB.putInt(nbPos);		        //nombre de position
		this.rootBB.putInt(1);			//min de la position

		this.rootBB.putInt(nbSeq);		        //nombre de parcours
		this.rootBB.putInt(1);			//min du parcours

		this.rootBB.putInt(nbTir); 	    	//number de tir central
		this.rootBB.putInt(1);			//min du tir central

		//Modes	
		this.rootBB.putInt(waveType);
		// The raw input index is stored here, not the value adjusted by getSpecimenInputIndex.
		this.rootBB.putInt(inputIndex);

		rootBB.putInt(nbBonds);

		this.waveType = waveType;
	}

	public int getNbPos() {
		return nbPos;
	}

	@Override
	public int getNbSeq() {
		return nbSeq;
	}

	@Override
	public int getNbTir() {
		return nbTir;
	}

	/**
	 * Convertisseur de Mode en String
	 * @param typeOnde
	 * @return le code Hexa as a string of the type of wave
	 */
	protected static String codeTypeOnde(final int typeOnde){
		String res = null;
		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb, Locale.US);
		// Eight lowercase hex digits, zero-padded, e.g. 255 gives 000000ff.
		formatter.format("%08x", typeOnde);
		res = formatter.toString();
		formatter.close();
		return res;
	}

	@Override
	public double[] computeBoundingBox(double delay, double depth) {

		double xMin = Double.POSITIVE_INFINITY;
		double xMax = Double.NEGATIVE_INFINITY;
		double yMin = Double.POSITIVE_INFINITY;
		double yMax = Double.NEGATIVE_INFINITY;
		double zMin = Double.POSITIVE_INFINITY;
		double zMax = Double.NEGATIVE_INFINITY;

		double[] trajetCache = null;
		double[] pointCache = null;
		for(int pos=0;pos<getNbPos();pos++){		
			for(int seq=0;seq<getNbSeq();seq++){
				for(int tir=0;tir<getNbTir();tir++){
					trajetCache = getTrajet3D(pos, seq, tir, trajetCache );
					pointCache = getPointsOnTrajet(trajetCache, delay, delay+depth, pointCache);
					// The point buffer is reused and may be longer than needed, so a NaN marks the
					// end of the valid points.
					for(int i=0; i<pointCache.length && !Double.isNaN(pointCache[i]); i+=3){
						if(pointCache[i]<xMin) xMin = pointCache[i]; 
						if(pointCache[i]>xMax) xMax = pointCache[i]; 
						if(pointCache[i+1]<yMin) yMin = pointCache[i+1]; 
						if(pointCache[i+1]>yMax) yMax = pointCache[i+1]; 
						if(pointCache[i+2]<zMin) zMin = pointCache[i+2]; 
						if(pointCache[i+2]>zMax) zMax = pointCache[i+2]; 
					}					
				}
			}
		}

		return new double[] { 	
				xMin,
				yMin,					
				zMin,
				xMax,					
				yMax, 
				zMax
		};
	}

	/**
	 * A raypath is a flat list of x, y, z, t quadruples with times assumed ascending. The points
	 * inside [tMin, tMax] are returned as x, y, z triples, followed by NaN.
	 */
	private static double[] getPointsOnTrajet(double[] trajet, double tMin, double tMax, double[] pointCache) {
		// The buffer size is checked against trajet.length+1 but allocated as 3 per point plus 1,
		// so a buffer made here is always smaller than that check and is reallocated on every
		// call.
		if( pointCache == null   || pointCache.length < trajet.length+1 )
			pointCache = new double[3*(trajet.length/4)+1];
		int ptr=0;
		// Each step takes the segment between point i and point i+4.
		for (int i=0 ; i<trajet.length-4 ; i+=4) {
			// Once a segment starts after tMax, no later segment can contribute, because times
			// ascend.
			if ( tMax< trajet[i+3] ){
				break ;
			}
			// The segment ends before tMin and is skipped.
			if ( tMin > trajet[i+7] ) {}
			else {
				if( tMin > trajet[i+3]){
					// Linear interpolation to the time tMin; e.g. t from 2 to 6 with tMin 3 gives
					// a ratio of 0.25.
					final double ratio = (tMin - trajet[i+3]) / (trajet[i+7]-trajet[i+3]) ;
					pointCache[ptr++] = trajet[i] + ratio*(trajet[i+4]-trajet[i]) ;
					pointCache[ptr++] = trajet[i+1] + ratio*(trajet[i+5]-trajet[i+1]) ;				
					pointCache[ptr++] = trajet[i+2] + ratio*(trajet[i+6]-trajet[i+2]) ;		
				}
				else {
					System.arraycopy(trajet, i, pointCache, ptr, 3); ptr+=3;
				}
				// The segment is cut at tMax by the same interpolation.
				if( tMax < trajet[i+7] ) {
					final double ratio = (tMax - trajet[i+3]) / (trajet[i+7]-trajet[i+3]) ;
					pointCache[ptr++] = trajet[i] + ratio*(trajet[i+4]-trajet[i]) ;
					pointCache[ptr++] = trajet[i+1] + ratio*(trajet[i+5]-trajet[i+1]) ;					
					pointCache[ptr++] = trajet[i+2] + ratio*(trajet[i+6]-trajet[i+2]) ;		
				}
			}
		}
		// The last point is added when the window reaches the final time.
		if ( trajet.length >= 4 && tMax >= trajet[trajet.length -1 ] ) {
			System.arraycopy(trajet, trajet.length-4, pointCache, ptr, 3); ptr+=3;		
		}		

		pointCache[ptr]=Double.NaN;
		return pointCache;
	}

	/**
	 * Returns the projection plane of the trajectory
	 * @return the data array of the plane, null by default
	 */
	public double[] getProjectionPlane(double[] cache) {
		return null;
	}

	/**
	 * Returns the maximum time of the first point over all raypaths.
	 * The value is computed once and then cached.
	 *  
	 * @param mode not used
	 * @return the time offset
	 */
	@Override
	public double getMaxTimeOffset(int mode) {
		double maxTimeOffset = 0.0 ;
		// Compute once over every shot; later calls return the cached value.
		if ( timeOffset == 0.0) {
			int nbPos = getNbPos();
			int nbSeq = getNbSeq();
			int nbTir = getNbTir();
			// search for received time maximum in rules
			double[] trajet = null ;
			for (int p=0 ; p<nbPos ; p++) {
				for (int s=0 ; s<nbSeq ; s++) {
					for (int t=0 ; t<nbTir ; t++) {
						trajet = getTrajet3D(p, s, t, trajet);
						// trajet[3] is the time of the first point; an empty raypath is skipped.
						if( trajet.length>=4 && trajet[3] > maxTimeOffset ) {
							maxTimeOffset = trajet[3] ;
						}
					}
				}
			}
			timeOffset = maxTimeOffset ;
		}

		return timeOffset;
	}

	/**.
	 * @return le trajet central
	 * @param trajetCache
	 * @param c the index of the position
	 */
	@Override
	public double[] getTrajetCentral(final int c, double[] trajetCache) {
		// Uses the middle sequence and shot; with 4 shots this is index 2.
		return getTrajet3D(c, getNbSeq()/2, getNbTir()/2, trajetCache);
	}

	/**.
	 * @param posIndex
	 * @param seqIndex
	 * @param tirIndex
	 * @return the raypath from the field stored in memory
	 */
	@Override
	public double[] getTrajet3D(final int posIndex, final int seqIndex, final int tirIndex, double[] trajCache) {
		IRaypathMode trajets = getRaypathMode();
		return trajets.getTrajet3D(posIndex, seqIndex, tirIndex, trajCache);
	}

	@Override
	public double[] getTrajet3DDirect(int posIndex, int seqIndex, int tirIndex, double[] trajCache) {
		double[] trajet = getTrajet3D(posIndex, seqIndex, tirIndex, trajCache);
		return NativeRaypathTools.convertRaypathDirect(trajet);
	}

	/**
	* @param waveType
	* @param trajet
	*/
	protected final void addTrajetsMode(final int waveType, IRaypathMode trajet){
		// Save trajectory buffers
		this.waveType = waveType;
		raypathMode = trajet;
	}

	public IRaypathMode getRaypathMode() {
		return raypathMode;
	}

	/**
	 * @return the wave type
	 */
	@Override
	public int getWaveType() {
		return waveType;
	}

	@Override
	public int getSpecimenInputIndex() {
		// A negative input index falls back to 1.
		if ( inputIndex >= 0 ) {
			return  inputIndex;
		}
		else {
			return  1;
		}
	}

	/**
	 * Default implementation does nothing.
	 */
	public void releaseNativeRessources() {		
	}

	/**
	 * Free native ressources
	 */
	@Override
	protected void finalize() throws Throwable {
		// The superclass is finalized before the native resources are released.
		super.finalize();
		releaseNativeRessources();
	}

	@Override
	public void save(String path) {
		String racine = path + FOLDEREXT;
		File folder = new File(racine); 
		FileEx.deleteDir(folder);
		folder.mkdir();
		FileOutputStream fos = null;
		try {
			String name = StringUtil.last(path, File.separator);
			final int typeOnde = this.getWaveType();
			IRaypathMode t = getRaypathMode();
			if( t!= null ) {
			// Header and data file names carry the wave type as 8 hex digits. They are written
			// only when a raypath mode is set.
			Path headerFile = Paths.get(racine, name + "_H" + codeTypeOnde(typeOnde)+ ".bin");
			t.writeHeader(headerFile.toFile());
			Path dataFile = Paths.get(racine, name + "_D" + codeTypeOnde(typeOnde)+ ".bin");
			t.writeData(dataFile.toFile());
			}
			// Rewind, since initbufferroot leaves the position at the end of the written data.
			// initbufferroot must run before save, or rootBB is null.
			this.rootBB.rewind();
			fos = new FileOutputStream(new File(racine, name +  "_root.bin"));
			final FileChannel foutChannel = fos.getChannel();
			foutChannel.write(this.rootBB);
			fos.close();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		fos = null;
	}
	
	@Override
	public boolean isValid() {
		// The cast fails if the mode is not a TrajetUSMode.
		TrajetUSMode trajets = (TrajetUSMode) getRaypathMode();
		boolean valid = trajets.isValid();
		if ( !valid) {
			return valid ;
		}
		int segmentCountMin = getSpecimenInputIndex() ;
		double[] nativeRayPath = null;
		int seqMax = getNbSeq();		
		for (int seq=0 ; seq < seqMax ; seq++) {
			int shotMax = getNbTir();
			for (int shot=0 ; shot < shotMax ; shot++) {
				// Only position 0 is checked.
				nativeRayPath = getTrajet3D( 0, seq, shot, nativeRayPath) ;
				
				// Each point needs four values, x, y, z and t.
				if ( nativeRayPath.length % 4 != 0 ) {
					return false ;
				}
				// The number of points must be greater than the effective input index.
				if ( nativeRayPath.length/4 <= segmentCountMin) {
					return false ;
				}
			}
		}
		
		return true;
	}

}
