/*
 * Sends a ThriftSource to its server loader or its file loader, chosen by the source string.
 */
package com.prisadex.advertising;

/**
 * Retrieves the ads of a ThriftSource: from the ad server when its source is an http or https URL,
 * else from the local file that the source names.
 */
final class h implements Runnable {

	private final ThriftSource source;

	h(ThriftSource theSource) {

		source = theSource;
	}

	@Override
	public void run() {

		if (source.sourceUrl.matches("(?i)https?://.*")) {
			ThriftSource.requestFromServer(source);
		} else {
			ThriftSource.loadFromFile(source);
		}

	}

}
