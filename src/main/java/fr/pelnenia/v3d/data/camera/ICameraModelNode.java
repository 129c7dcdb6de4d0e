package fr.pelnenia.v3d.data.camera;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.xtools.dn.IValueNode;

/**
 * Camera held as a value node, with incremental operations that update the stored model.
 */
public interface ICameraModelNode extends IValueNode<CameraModel> {

	/**
	 * Prend la camera en cours pour la stocker 
	 */
	void pushCameraTransaction();

	/**
	 * Applique la camera stockée dans la vue en cours
	 */
	void popCameraTransaction();

	/**
	 * Tourne autour de la verticale du point de vue de la caméra
	 * @param angle angle du tour
	 */
	void azimuth(double angle);

	/**
	 * Tourne autour de l'horizontale du point de vue de la caméra
	 * @param angle angle du tour
	 */
	void elevation(double angle);

	/**
	 * Tourne autour de la direction de vue de la caméra
	 * @param angle angle du tour
	 */
	void roll(double angle);

	/**
	 * Change la position de la caméra
	 * @param position la nouvelle position caméra
	 */
	void setPosition(Point3D position);

	/**
	 * Change la position de la caméra
	 * @param position la nouvelle position caméra
	 */
	void setPosition(Repere3D position);

	/**
	 * Change le point de focus de la caméra
	 * @param focalPoint le nouveau focus de la caméra
	 */
	void setFocalPoint(Point3D focalPoint);

	/**
	 * Change la verticale de la caméra
	 * @param viewUp la nouvelle verticale de la caméra
	 */
	void setViewUp(Direction3D viewUp);

	/**
	 * Change le scale de la caméra en mode parallèle
	 * @param scale le nouveau scale parallèle caméra
	 */
	void setParallelScale(double scale);

	/**
	 * Ré-ortogonise le viewUp par rapport à la direction et 
	 * le recentrage.
	 */
	void orthogonalizeViewUp();

}
