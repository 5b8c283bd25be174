/*
 * Builds the ads-table helper from AdManager's context when constructed, so init must already have
 * run.
 */
package com.prisadex.advertising;

/**
 * The ad store: the SDK's database on the AdService's Context.
 */
final class a {

	/**
	 * The ads table.
	 */
	final ab a = new ab(AdManager.getInstance().mService.context);

	/**
	 * Closes the database.
	 */
	void a() {

		a.close();
	}

}
