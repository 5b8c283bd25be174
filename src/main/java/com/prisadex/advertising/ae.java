/*
 * Copies the id and url of a Thrift MMAdDownload into a plain advertisement, which also carries a
 * flag for whether it is already stored.
 */
package com.prisadex.advertising;

import com.prisadex.thrift.MMAdDownload;

/**
 * An advertisement of the ad server's response.
 */
final class ae {

	private String id;
	String url;
	private boolean stored;

	static ae a(MMAdDownload download) {

		ae advertisement = new ae();
		advertisement.id = download.getId();
		advertisement.url = download.getUrl();
		return advertisement;
	}

	/**
	 * Marks this advertisement as already in storage.
	 */
	void a(boolean isStored) {

		stored = isStored;
	}

	String d() {

		return id;
	}

}
