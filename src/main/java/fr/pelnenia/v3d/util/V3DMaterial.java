package fr.pelnenia.v3d.util;

/**
 * Lighting coefficients of a surface, as VTK's vtkProperty takes them.
 */
public final class V3DMaterial {

	/** A matte surface. */
	public static final V3DMaterial PLAIN = new V3DMaterial(0.3, 0.7, 0.0, 1.0);
	/** A metallic surface, with a specular highlight. */
	public static final V3DMaterial STEEL = new V3DMaterial(0.2, 0.6, 0.5, 20.0);

	private final double ambient;
	private final double diffuse;
	private final double specular;
	private final double specularPower;

	/**
	 * No range check; the values are passed on as given. In PLAIN the power of 1.0 has no visible
	 * effect because the specular coefficient is 0.
	 */
	public V3DMaterial(double ambient, double diffuse, double specular, double specularPower) {
		this.ambient = ambient;
		this.diffuse = diffuse;
		this.specular = specular;
		this.specularPower = specularPower;
	}

	public double getAmbient() {
		return ambient;
	}

	public double getDiffuse() {
		return diffuse;
	}

	public double getSpecular() {
		return specular;
	}

	public double getSpecularPower() {
		return specularPower;
	}
}
