/*
 * Groups one product's license state: the product type with its base and update validities, plus
 * four option levels (TFM, ATFM, Ana, Internal), each paired with its own ProductValidity. All
 * eleven values are fixed at construction and only read through getters, so a caller checks an
 * option level and its validity as two separate reads.
 */
package fr.m2m.capture.license;

public class ProductDescription {
	private final ProductType						productType;
	private final ProductValidity					productValidity;
	/**
	 * Kept apart from productValidity, so the base product and its updates can carry different
	 * time limits and usability.
	 */
	private final ProductValidity					productUpdateValidity;
	private final ProductOption_TFM					productOption_TFM;
	private final ProductValidity					productOption_TFMValidity;
	private final ProductOption_ATFM				productOption_ATFM;
	private final ProductValidity					productOption_ATFMValidity;
	private final ProductOption_Ana					productOption_Ana;
	private final ProductValidity					productOption_AnaValidity;
	private final ProductOption_Internal			productOption_Internal;
	private final ProductValidity					productOption_InternalValidity;

	/**
	 * Stores the arguments as given, with no null or consistency checks; an option set to its
	 * _None value may still arrive with any validity.
	 */
	public ProductDescription(ProductType productType, ProductValidity productValidity, ProductValidity productUpdateValidity,
		ProductOption_TFM productOption_TFM, ProductValidity productOption_TFMValidity,
		ProductOption_ATFM productOption_ATFM, ProductValidity productOption_ATFMValidity,
		ProductOption_Ana productOption_Ana, ProductValidity productOption_AnaValidity,
		ProductOption_Internal productOption_Internal, ProductValidity productOption_InternalValidity) {
		super();
		this.productType = productType;
		this.productValidity = productValidity;
		this.productUpdateValidity = productUpdateValidity;
		this.productOption_TFM = productOption_TFM;
		this.productOption_TFMValidity = productOption_TFMValidity;
		this.productOption_ATFM = productOption_ATFM;
		this.productOption_ATFMValidity = productOption_ATFMValidity;
		this.productOption_Ana = productOption_Ana;
		this.productOption_AnaValidity = productOption_AnaValidity;
		this.productOption_Internal = productOption_Internal;
		this.productOption_InternalValidity = productOption_InternalValidity;
	}

	public ProductType getProductType() {
		return productType;
	}

	public ProductValidity getProductValidity() {
		return productValidity;
	}

	public ProductValidity getProductUpdateValidity() {
		return productUpdateValidity;
	}

	/**
	 * Returns only the level; whether it may be used is held in getProductOption_TFMValidity, and
	 * the same split holds for the other three options.
	 */
	public ProductOption_TFM getProductOption_TFM() {
		return productOption_TFM;
	}

	public ProductValidity getProductOption_TFMValidity() {
		return productOption_TFMValidity;
	}

	public ProductOption_ATFM getProductOption_ATFM() {
		return productOption_ATFM;
	}

	public ProductValidity getProductOption_ATFMValidity() {
		return productOption_ATFMValidity;
	}

	public ProductOption_Ana getProductOption_Ana() {
		return productOption_Ana;
	}

	public ProductValidity getProductOption_AnaValidity() {
		return productOption_AnaValidity;
	}

	public ProductOption_Internal getProductOption_Internal() {
		return productOption_Internal;
	}

	public ProductValidity getProductOption_InternalValidity() {
		return productOption_InternalValidity;
	}
}
