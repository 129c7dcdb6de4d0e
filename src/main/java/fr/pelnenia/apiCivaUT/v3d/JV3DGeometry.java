/*
 * Geometry type whose only state is the native pointer kept by JniNativePtr.
 */
package fr.pelnenia.apiCivaUT.v3d;

public class JV3DGeometry extends JniNativePtr implements IV3DGeometry {

	public JV3DGeometry(long ptr) {
		super(ptr);
	}
}
