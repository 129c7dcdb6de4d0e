package fr.pelnenia.impact.application;

import com.fasterxml.jackson.annotation.JsonGetter;

/**
 * Holder for Web Service response.
 */
public class OtaUpdaterResponse {

	private String productName;
	private String releaseDate;
	private String version;
	private String size;
	private String storageURL;
	private String htmlContent;
	private String releaseNoteUrl;

	/**
	 * 
	 * @return The productName
	 */
	@JsonGetter("productName")
	public String getProductName() {
		return productName;
	}

	/**
	 * 
	 * @return The releaseDate
	 */
	@JsonGetter("releaseDate")
	public String getReleaseDate() {
		return releaseDate;
	}

	/**
	 * 
	 * @return The version
	 */
	@JsonGetter("version")
	public String getVersion() {
		return version;
	}

	/**
	 * 
	 * @return The size
	 */
	@JsonGetter("size")
	public String getSize() {
		return size;
	}

	/**
	 * 
	 * @return The storageURL
	 */
	@JsonGetter("storageURL")
	public String getStorageURL() {
		// Spaces are percent-encoded so the value can be passed to URL as is; other characters are
		// left unchanged.
		return storageURL.replaceAll(" ", "%20");
	}

	/**
	 * 
	 * @return The htmlContent
	 */
	@JsonGetter("htmlContent")
	public String getHtmlContent() {
		return htmlContent;
	}

	/**
	 * 
	 * @return The releaseNoteUrl, or null if none
	 */
	@JsonGetter("releaseNoteUrl")
	public String getReleaseNoteUrl() {
		// Null is kept so callers can test for "no release note"; otherwise spaces are
		// percent-encoded as in getStorageURL.
		return releaseNoteUrl == null ? null : releaseNoteUrl.replaceAll(" ", "%20");
	}
}
