/*
 * Declares the calls that any source of advertisements must offer.
 */
package com.prisadex.advertising;

/**
 * A source of advertisements.
 */
interface ad {

	void setSource(String newSource);

	void retrieveAds();

	void willShutdown();

}
