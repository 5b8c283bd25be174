/*
 * Lets HttpClient.execute return raw bytes. Any status of 300 or more becomes an
 * HttpResponseException, which is an IOException, and a success without a body gives null.
 */
package com.prisadex.analytics;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * Returns a successful response's body as bytes.
 */
public class BinaryResponseHandler implements ResponseHandler<byte[]> {

	@Override
	public byte[] handleResponse(HttpResponse response) throws IOException {

		StatusLine status = response.getStatusLine();
		if (status.getStatusCode() >= 300) {
			throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
		}
		HttpEntity entity = response.getEntity();
		// Without an entity the result is null, not an empty array.
		return entity == null ? null : EntityUtils.toByteArray(entity);
	}

}
