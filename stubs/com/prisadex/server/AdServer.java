/*
 * Stand-in for the ad server, which is outside and can't be had here. It listens on a free port of
 * 127.0.0.1: /ad (any query) answers with the Thrift-binary MMSlotZeroResponse of the ad ids it
 * was started with, each with a URL on itself, /content/<id>, which answers with a small body for
 * that ad.
 */
package com.prisadex.server;

import com.prisadex.thrift.MMAdDownload;
import com.prisadex.thrift.MMSlotZeroResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;

public class AdServer implements HttpHandler {

	private final HttpServer server;
	private final String base;
	private final MMSlotZeroResponse response = new MMSlotZeroResponse();

	public AdServer(String... adIds) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		for (String id : adIds) {
			response.addToAdDownloads(new MMAdDownload(id, base + "/content/" + id));
		}
		server.createContext("/", this);
		server.start();
	}

	/** The URL that answers with the ads. */
	public String url() {
		return base + "/ad";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.equals("/ad")) {
			try {
				body = new TSerializer(new TBinaryProtocol.Factory()).serialize(response);
			} catch (TException e) {
				throw new IOException(e);
			}
		} else if (path.startsWith("/content/")) {
			body = ("ad " + path.substring(9)).getBytes(StandardCharsets.UTF_8);
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

}
