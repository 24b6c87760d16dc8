/*
 * Stand-in for the game's profile server, time server and download file host, which are not part of
 * this project: a small HTTP server on 127.0.0.1 for tests and runs. It keeps every profile form it is
 * sent (POST /profile.php), tells the real time (GET /getTime.php) and serves files (GET /files/<name>).
 */
package com.rentevo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

	private final File fileRoot;
	private final List<Map<String, String>> profiles = new ArrayList<Map<String, String>>();
	private HttpServer server;

	public StubServer(File fileRoot) {
		this.fileRoot = fileRoot;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/profile.php", this::profile);
		server.createContext("/getTime.php", this::time);
		server.createContext("/files/", this::file);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public List<Map<String, String>> profiles() {
		synchronized (profiles) {
			return new ArrayList<Map<String, String>>(profiles);
		}
	}

	private void profile(HttpExchange ex) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		synchronized (profiles) {
			profiles.add(Collections.unmodifiableMap(form));
		}
		send(ex, 200, "OK".getBytes(StandardCharsets.UTF_8));
	}

	private void time(HttpExchange ex) throws IOException {
		send(ex, 200, String.valueOf(System.currentTimeMillis() / 1000).getBytes(StandardCharsets.UTF_8));
	}

	private void file(HttpExchange ex) throws IOException {
		File file = new File(fileRoot, ex.getRequestURI().getPath().substring("/files/".length()));
		if (!file.isFile()) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(200, file.length());	// sets Content-Length
		try (OutputStream out = ex.getResponseBody()) {
			Files.copy(file.toPath(), out);
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
