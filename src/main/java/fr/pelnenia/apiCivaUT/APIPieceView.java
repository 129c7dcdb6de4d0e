package fr.pelnenia.apiCivaUT;

import com.sun.jna.Pointer;

import fr.pelnenia.apiCivaUT.profile.IExtrudedProfilesAccessor;
import fr.pelnenia.apiCivaUT.profile.IProfile2D;
import fr.pelnenia.apiCivaUT.profile.Profile2D;
import fr.pelnenia.apiCivaUT.profile.ProfileExtrusion;
import fr.pelnenia.apiCivaUT.v3d.JV3DGeometry;

import java.io.File;

public class APIPieceView {
	/**
	 * Construction de l'objet 3d OpenGL d'un volume infini pour le mode de piece donné et la géométrie du volume.
	 *
	 * @param m
	 *          Le modèle d'affichage de la pièce.
	 * @param GeoVolumeInfini
	 *          La géométrie du volume infini
	 * @return L'objet 3d
	 */
	public static JV3DGeometry buildPieceVolumeInfoObjet(IModelPieceView m, int GeoVolumeInfini) {
		long p_modPiece = m.getModPiece();
		
		return APICivaUTModel.buildPieceVolumeInfoObjet(p_modPiece, GeoVolumeInfini);
	}
	
	/**
	 * Copie le contenu de fichier dxf pour extraire la description des profils.
	 * 
	 * @param dxfFile le fichier dont on veut extraire la description
	 * @return la description du fichier
	 */
	public static String getProfileDescription(File dxfFile) {
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary(); 
		
		String dxfFilePath = dxfFile.getAbsolutePath();
		// The native string is copied into a Java String first and freed afterwards, so the
		// pointer is never read after release.
		Pointer pDescription = wl.readProfileDescription(dxfFilePath);
		String description = pDescription.getString(0);
		wl.freeProfileDescription(pDescription);
		
		return description;
	}
	
	/**
	 * Description du commentaire dans le fichier DXF
	 */
	public static class DXFComment {
		private final double[] position; ///position du commentaire dans le fichier
		private final String description; ///description donnée au commentaire
		
		public DXFComment(double x, double y, double theta, String description) {
			// The position is stored as x, y, theta, the three values that getProfilPiece copies
			// per comment.
			this.position = new double[] {x, y, theta};
			this.description = description;
		}
		
		public DXFComment(double[] position, String description) {
			// The array is stored as given, and later code reads indexes 0 to 2, so it needs at
			// least three entries.
			this.position = position;
			this.description = description;
		}
		
		public double[] getPosition() {
			return position;
		}
		
		public String getDescription() {
			return description;
		}
	}
	
	/**
	 * Obtient le profil extrudé correspondant à la pièce
	 * 
	 * @param m modèle pour décrire la géométrie de la pièce
	 * @param comments commentaires qui indiquent les indices apparaissant dans le fichier
	 * @return accesseur vers les profils extrudés
	 */
	public static IExtrudedProfilesAccessor getExtrudedProfiles(IModelPieceView m, DXFComment[] comments) {
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary(); 
		long p_modPiece = m.getModPiece();

		// An empty array gives no descriptions, but the extrusion is still built.
		int size = comments.length;
		String[] descriptions = new String[size];
		for (int i=0;i<size;i++) {
			String description = comments[i].getDescription();
			double[] position = comments[i].getPosition();
			Pointer pDescription = wl.getGlobalProfileDescription(description, position);
			descriptions[i] = pDescription.getString(0);
			wl.freeProfileDescription(pDescription);
		}
				
		Pointer pExtrusion = wl.buildProfileExtrusion(p_modPiece);
		// The first double of the native block gives the kind of extrusion, and it also sets how
		// many doubles follow.
		double extrusionType = pExtrusion.getDouble(0); //le type vaut 0 pour extrusion linéaire et 1 pour rotation cylindrique
		ProfileExtrusion extrusion; 
		if (extrusionType == 0.) {
			// A linear extrusion reads two doubles, the type and one parameter.
			double[] extrusionArray = pExtrusion.getDoubleArray(0, 2);
			extrusion = ProfileExtrusion.makePlane(extrusionArray[1]);
		} else {
			// Any nonzero type is handled as cylindrical and reads three doubles, the type and two
			// parameters.
			double[] extrusionArray = pExtrusion.getDoubleArray(0, 3);
			extrusion = ProfileExtrusion.makeCylindrical(extrusionArray[1], extrusionArray[2]);
		}
		// Both parameters were copied into the ProfileExtrusion first, so the native block can be
		// freed here.
		wl.freeProfileExtrusion(pExtrusion);
		
		return new ExtrudedProfilesAccessor(descriptions, extrusion);
	}
	
	private static class ExtrudedProfilesAccessor implements IExtrudedProfilesAccessor {
		private final String[] descriptions;
		private final ProfileExtrusion extrusion; 
		
		public ExtrudedProfilesAccessor(String[] descriptions, ProfileExtrusion extrusion) {
			this.descriptions = descriptions;
			this.extrusion = extrusion;
		}
		
		@Override
		public int getNumberOfProfiles() {
			return descriptions.length;
		}

		@Override
		public IProfile2D getProfile(int profileIndex) {
			// A new Profile2D is built on every call; nothing is cached.
			return new Profile2D(descriptions[profileIndex]);
		}

		@Override
		public ProfileExtrusion getProfileExtrusion() {
			return extrusion;
		}
		
	}
	
	/**
	 * Construction d'un profil pièce éventuellement prolongée par une extrusion linéaire ou circulaire
	 * 
	 * @param m
	 *            modèle pour décrire la géométrie de la pièce
	 * @param repere repère du profil
	 * @return les courbes du profil, chacune sous forme de couples de coordonnées
	 */
	public static double[][] getProfilPiece(IModelPieceView m, double[] repere) {
		// Without comments, the empty array gives size 0 and empty position and description
		// arrays.
		return getProfilPiece(m, new DXFComment[0], repere);
	}
	
	/**
	 * Construction d'un profil pièce éventuellement prolongée par une extrusion linéaire ou circulaire
	 * 
	 * @param m
	 *            modèle pour décrire la géométrie de la pièce
	 * @param comments commentaires présents dans le fichier d'extrusion
	 * @param repere repère du profil
	 * @return les courbes du profil, chacune sous forme de couples de coordonnées
	 */
	public static double[][] getProfilPiece(IModelPieceView m, DXFComment[] comments, double[] repere) {
		int size = comments.length;
		// The positions are flattened as x, y, theta per comment, so comment i uses slots 3i to
		// 3i+2.
		double[] positions = new double[size*3];
		String[] descriptions = new String[size];
		for (int i=0;i<size;i++) {
			double[] position = comments[i].getPosition();
			positions[3*i] = position[0];
			positions[3*i+1] = position[1];
			positions[3*i+2] = position[2];
			descriptions[i] = comments[i].getDescription();
		}
		
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary(); 
		long p_modPiece = m.getModPiece();
		
		long p_ProfilDesc = wl.buildProfilPiece2D(p_modPiece, size, positions, descriptions, repere);		
		int nbCourbes = wl.getNbCourbes(p_ProfilDesc);
		double[][] profil = new double[nbCourbes][];
		for (int i=0;i<nbCourbes;i++) {
			int nbPts = wl.getNbPoints(p_ProfilDesc,i);
			profil[i] = new double[2*nbPts];
			
			// The library returns three coordinates per point, and only the first and third are
			// kept; a point (1, 2, 3) becomes the pair (1, 3).
			double [] tmp = new double[3*nbPts];
			wl.getCourbe(p_ProfilDesc,i,tmp);
			for(int j=0;j<nbPts;j++) {
				profil[i][2*j] = tmp[3*j];
				profil[i][2*j+1] = tmp[3*j+2];
			}
		}
		// Deleted after all curves have been copied, since getNbPoints and getCourbe need the
		// handle.
		wl.deleteProfilDesc(p_ProfilDesc);	
		
		return profil;
	}
}
