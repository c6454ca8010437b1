/*
 * Stand-in for the ggfb ad and notice platform, which can't be had: a plain HTTP server on
 * 127.0.0.1 serving, from ggfb/ggfb.xml on the class path, the banners of each ad position with
 * their images and link pages, and the notices of each city code, and recording the city of each
 * visit it is told of (visits).
 */
package com.brinedex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GgfbServer implements HttpHandler {
	public final List visits = Collections.synchronizedList(new ArrayList());
	private HttpServer server;
	private Document data;

	public static GgfbServer start(int port) throws Exception {
		GgfbServer ggfb = new GgfbServer();
		InputStream in = GgfbServer.class.getResourceAsStream("/ggfb/ggfb.xml");
		ggfb.data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		in.close();
		ggfb.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ggfb.server.createContext("/ggfb/", ggfb);
		ggfb.server.start();
		return ggfb;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String text(Element element, String tag) {
		return escape(element.getElementsByTagName(tag).item(0).getTextContent().trim());
	}

	//the element of the given tag whose attribute has the value, or null
	private Element find(String tag, String attribute, String value) {
		NodeList list = data.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++) {
			if (((Element) list.item(i)).getAttribute(attribute).equals(value)) {
				return (Element) list.item(i);
			}
		}
		return null;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map query = new HashMap();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String type = "text/xml; charset=UTF-8";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		byte[] body = null;
		if (path.endsWith("!adList.action")) {
			xml.append("<ads>");
			Element position = find("position", "id", (String) query.get("positionId"));
			NodeList ads = position == null ? null : position.getElementsByTagName("ad");
			for (int i = 0; ads != null && i < ads.getLength(); i++) {
				Element ad = (Element) ads.item(i);
				xml.append("<ad><image>").append(url()).append("/ggfb/image/").append(text(ad, "image"))
						.append("</image><link>").append(url()).append(text(ad, "link")).append("</link></ad>");
			}
			xml.append("</ads>");
		} else if (path.endsWith("!msgList.action")) {
			xml.append("<messages>");
			Element city = find("city", "code", (String) query.get("cityCode"));
			NodeList messages = city == null ? null : city.getElementsByTagName("message");
			for (int i = 0; messages != null && i < messages.getLength(); i++) {
				Element message = (Element) messages.item(i);
				xml.append("<message><title>").append(text(message, "title")).append("</title><content>")
						.append(text(message, "content")).append("</content></message>");
			}
			xml.append("</messages>");
		} else if (path.endsWith("!visitInfo.action")) {
			visits.add(query.get("city"));
			xml.append("<result code=\"0\"/>");
		} else if (path.startsWith("/ggfb/image/")) {
			xml = null;
			InputStream in = GgfbServer.class.getResourceAsStream("/ggfb/" + path.substring(12));
			if (in != null) {
				body = in.readAllBytes();
				in.close();
				type = "image/png";
			}
		} else if (path.startsWith("/ggfb/page/")) {
			type = "text/html; charset=UTF-8";
			xml = new StringBuilder("<html><body>" + escape(path.substring(11)) + "</body></html>");
		} else {
			xml = null;
		}
		if (body == null && xml != null) {
			body = xml.toString().getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}
