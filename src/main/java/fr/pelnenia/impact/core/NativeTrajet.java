/*
 * Holds ultrasonic raypaths, obtained either from a native raypath manager handle or by reloading
 * binary files saved earlier. The public constructor asks APIRaypathUT for the segment number and
 * raypaths of that handle and wraps them in a caching TrajetUSMode. The load method reads a root
 * file, takes version-dependent counts and wave type from it, then reads the header and data files
 * for that wave type and registers a LimitedTrajetUSMode over the delegate built from them.
 * releaseNativeRessources frees the native manager only when a handle was given.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.apiCivaUT.APIRaypathUT;
import fr.pelnenia.apiCivaUT.IRaypathMode;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Extension de la classe ANativeTrajet
 */
public class NativeTrajet extends ANativeTrajet {

	/**
	 * Handle passed to every APIRaypathUT call; loaded instances keep 0, so
	 * releaseNativeRessources skips the native release for them.
	 */
	protected final long				nativePtr;
	/**
	 * Passed to TrajetUSMode.build; it is null for loaded instances.
	 */
	protected final double				repereControl[];

	/**
	 * Constructeur generique : permet de creer un NativeTrajet sans raypaths
	 * associes
	 * 
	 * @param typeOnde Type d'onde selectionnee
	 */
	private NativeTrajet(int typeOnde, int nbPos, int nbSeq, int nbTir, int numSeg, int nbBonds) {
		super(nbPos, nbSeq, nbTir, numSeg, nbBonds);
		this.nativePtr = 0;
		this.repereControl = null;
		// No mode is registered here; load adds one only after the header and data files have been
		// read.
		initbufferroot(typeOnde);
	}

	/**
	 * Constructeur generique
	 */
	public NativeTrajet(long nativePtr, double repereControl[], int typeOnde, int nbSeq, int nbTir, int nbBonds) {
		// nbPos is fixed at 1, and numSeg is queried from nativePtr before the fields are set, so
		// the handle must already be usable.
		super(1, nbSeq, nbTir, APIRaypathUT.getNumeroSegmentDansPiece(nativePtr), nbBonds);
		this.nativePtr = nativePtr;
		this.repereControl = repereControl;
		initbufferroot(typeOnde);
		// The fields must be assigned first, because createTrajetUSMode reads nativePtr and
		// repereControl.
		addTrajetsMode(typeOnde, createTrajetUSMode(typeOnde, nbBonds));
	}

	/**
	 * Construit le TrajetUSMode correspondant a cet ANativeTrajet
	 */
	protected IRaypathMode createTrajetUSMode(int typeOnde, int nbBonds) {
		// The trailing arguments false, -1.0d and false are passed as constants, and the native
		// raypaths are wrapped in a per-index cache that also applies repereControl.
		return TrajetUSMode.build(this, APIRaypathUT.getTrajetsUT(nativePtr, nbPos, nbSeq, nbTir, typeOnde, nbBonds, false, -1.0d, false), repereControl);
	}

	@Override
	public void releaseNativeRessources() {
		// The parent's resources are released before the native manager.
		super.releaseNativeRessources();
		if (nativePtr != 0) {
			APIRaypathUT.releaseDTRayPathManager(nativePtr);
		}
	}

	@Override
	public String toString() {
		return "NativeTrajet :: nativePtr = "+nativePtr;
	}

	/**
	 * Charge un trajet precedemment sauvegarde
	 * 
	 * @param filename fichier source de la sauvegarde
	 * @return le trajet charge, ou null si la version n'est pas supportee ou
	 *         en cas d'erreur de lecture
	 */
	public static NativeTrajet load(String filename) {
		NativeTrajet					trajet = null;
		// Files sit in a sibling directory: with separator "/", filename "a/b/run" gives directory
		// "a/b/run_raypaths" and files prefixed "run_".
		String							base_path = filename+"_raypaths";
		int 							typeOnde;
		String							name = "";
		try {
			name = StringUtil.last(filename, File.separator);
			ByteBuffer 			rootBB;
			{
				File f = new File(base_path, name +"_root.bin");
				try (FileInputStream fis = new FileInputStream(f)) {
					// The whole file is read with one channel read into a direct buffer in
					// platform byte order.
					int length = (int) fis.getChannel().size();
					rootBB = ByteBuffer.allocateDirect(length);
					rootBB.order(ByteOrder.nativeOrder());
					fis.getChannel().read(rootBB);
				} catch (FileNotFoundException e) {
					throw new HALFileAccessException(f, e);
				}
			}
			rootBB.rewind();
			// All reads use absolute offsets, so the buffer position does not matter.
			int version = rootBB.getInt(0);

			// Version 1 or lower builds nothing, so load returns null.
			if (version > 1) {
				int			nbPos = rootBB.getInt(20);
				int			nbSeq = rootBB.getInt(28);
				int			nbTir = rootBB.getInt(36);

				typeOnde = rootBB.getInt(ROOT_POS_Modes+4);
				int numSeg = -1;
				int nbBonds = 1;
				// For versions 2 and 3, the wave type becomes typeOnde | 0x80000000 when a header
				// file named after that variant exists.
				if (version < 4) {
					File f = new File(base_path, name +"_H"+codeTypeOnde(typeOnde | 0x80000000)+".bin");
					if (f.exists()) {
						typeOnde = typeOnde | 0x80000000;
					}
				}
				// Version 4 and above read numSeg and nbBonds; version 3 reads only numSeg;
				// version 2 keeps numSeg -1 and nbBonds 1.
				if (version > 3) {
					numSeg = rootBB.getInt(ROOT_POS_Modes + 8);
					nbBonds = rootBB.getInt(ROOT_POS_Modes + 12);
				} else if (version > 2) {
					numSeg = rootBB.getInt(ROOT_POS_Modes + 8);
				}

				trajet = new NativeTrajet(typeOnde, nbPos, nbSeq, nbTir, numSeg, nbBonds);

				ByteBuffer 	headerBB;
				// The header and data file names use the final typeOnde, including the variant
				// picked above.
				File f = new File(base_path, name +"_H"+codeTypeOnde(typeOnde)+".bin");
				try (FileInputStream fis = new FileInputStream(f)) {
					int length = (int) fis.getChannel().size();
					headerBB = ByteBuffer.allocateDirect(length);
					headerBB.order(ByteOrder.nativeOrder());
					fis.getChannel().read(headerBB);
				} catch (FileNotFoundException e) {
					throw new HALFileAccessException(f, e);
				}
				ByteBuffer 	dataBB;
				f = new File(base_path, name +"_D"+codeTypeOnde(typeOnde)+".bin");
				try (FileInputStream fis = new FileInputStream(f)) {
					int length = (int) fis.getChannel().size();
					dataBB = ByteBuffer.allocateDirect(length);
					dataBB.order(ByteOrder.nativeOrder());
					fis.getChannel().read(dataBB);
				} catch (FileNotFoundException e) {
					throw new HALFileAccessException(f, e);
				}

				IRaypathMode delegate = APIRaypathUT.buildRaypathMode(headerBB, dataBB, nbPos, nbSeq, nbTir, typeOnde);
				trajet.addTrajetsMode(typeOnde, LimitedTrajetUSMode.build(trajet, delegate));
			}

		} catch (IOException e) {
			// IOException is printed, not thrown; the method then returns whatever trajet holds,
			// which is null if the failure came before construction.
			e.printStackTrace();
		}
		return trajet;
	}
}
