/*
 * Pairs a product id with fixed security and customer integers, and maps the two accepted ids to
 * product names. The no-argument constructor picks the viewer id, while the id-taking constructor
 * accepts any string, so getProductName throws a RuntimeException later when it matches neither
 * known id.
 */
package fr.m2m.capture.license;

public class ProductParameters {
	private final String productId;
	private final int securityX = 333;
	private final int securityY = 666;
	private final int securityZ = 444;
	private final int customerId = 5151;
	
	
	static String captureProductId = "2437400111";
	static String captureViewerProductId = "2149100112";
	
	/**
	 * Indique si un product Id est autorisé
	 */
	public static boolean isProductIdAvailable(String id) {
		// String.equals is called on the known ids, so a null argument returns false instead of
		// throwing.
		String[] pid = new String[]{captureProductId, captureViewerProductId};
		for (String s : pid) {
			if(s.equals(id)) {
				return true;
			}
		}
		return false;
	}
	
	public ProductParameters() {
		productId = captureViewerProductId;
	}
	public ProductParameters(String id) {
		productId = id;
	}
	
	public int getSecurityX() {
		return securityX;
	}
	public int getSecurityY() {
		return securityY;
	}
	public int getSecurityZ() {
		return securityZ;
	}
	public int getCustomerId() {
		return customerId;
	}
	public String getProductId() {
		return productId;
	}
	public String getProductName() {
		if(productId.contentEquals(captureProductId)) {
			return "Capture";
		}
		if(productId.contentEquals(captureViewerProductId)) {
			return "CaptureViewer";
		}
		throw new RuntimeException("Product parameters are wrong.");
	}
	
	public static String getProductName(String productId) {
		// Same mapping as the instance method, but a null argument makes contentEquals throw
		// NullPointerException.
		if(productId.contentEquals(captureProductId)) {
			return "Capture";
		}
		if(productId.contentEquals(captureViewerProductId)) {
			return "CaptureViewer";
		}
		throw new RuntimeException("Product parameters are wrong.");
	}
	
}
