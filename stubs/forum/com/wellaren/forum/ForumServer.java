// Stand-in for the forum's server, for the tests only: an HTTP server on 127.0.0.1 and a free port that answers the
// forum protocol from a data file (config flags, members, threads with their posts' authors, guests online).
package com.wellaren.forum;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ForumServer {
	static final class Member {
		long userId;
		String userName;
		String password;
		String avatarUrl;
	}

	static final class Data {
		Map<String, String> config;
		List<Member> members;
		List<List<String>> threads;
		int guestsOnline;
	}

	/** A signed-in session: its member and the token that signing out must give back. */
	static final class Session {
		final Member member;
		final String token = UUID.randomUUID().toString();

		Session(Member member) {
			this.member = member;
		}
	}

	public final AtomicInteger requests = new AtomicInteger();
	private final Gson gson = new Gson();
	private final Data data;
	private final Map<String, Session> sessions = new ConcurrentHashMap<>();
	private final HttpServer server;

	public ForumServer(Path dataFile) throws IOException {
		try (Reader reader = Files.newBufferedReader(dataFile)) {
			data = gson.fromJson(reader, Data.class);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		requests.incrementAndGet();
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		Session session = cookie == null ? null : sessions.get(cookie);
		JsonObject reply;
		switch (exchange.getRequestURI().getPath()) {
		case "/config":
			reply = ok(gson.toJsonTree(data.config));
			break;
		case "/signin":
			reply = fail("Wrong user name or password");
			for (Member member : data.members) {
				if (member.userName.equals(form.get("username")) && member.password.equals(form.get("password"))) {
					Session created = new Session(member);
					String id = "sid=" + UUID.randomUUID();
					sessions.put(id, created);
					exchange.getResponseHeaders().add("Set-Cookie", id + "; HttpOnly");
					JsonObject token = new JsonObject();
					token.addProperty("token", created.token);
					reply = ok(token);
				}
			}
			break;
		case "/user":
			if (session == null) {
				reply = fail("Not signed in");
			} else {
				JsonObject user = gson.toJsonTree(session.member).getAsJsonObject();
				user.remove("password");
				reply = ok(user);
			}
			break;
		case "/signout":
			if (session != null && session.token.equals(form.get("token"))) {
				sessions.remove(cookie);
				reply = ok(new JsonObject());
			} else {
				reply = fail("Not signed in");
			}
			break;
		case "/statistics":
			if ("1".equals(data.config.get("restricted")) && session == null) {
				reply = fail("Sign in to see the statistics");
				break;
			}
			Set<String> authors = new HashSet<>();
			int posts = 0;
			for (List<String> thread : data.threads) {
				posts += thread.size();
				authors.addAll(thread);
			}
			int active = 0;
			for (Member member : data.members) {
				if (authors.contains(member.userName)) active++;
			}
			JsonObject statistics = new JsonObject();
			statistics.addProperty("totalThreads", data.threads.size());
			statistics.addProperty("totalPosts", posts);
			statistics.addProperty("totalMembers", data.members.size());
			statistics.addProperty("activeMembers", active);
			statistics.addProperty("totalOnline", sessions.size() + data.guestsOnline);
			statistics.addProperty("guestOnline", data.guestsOnline);
			reply = ok(statistics);
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static JsonObject ok(com.google.gson.JsonElement data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("success", true);
		reply.addProperty("message", "");
		reply.add("data", data);
		return reply;
	}

	private static JsonObject fail(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("success", false);
		reply.addProperty("message", message);
		return reply;
	}
}
