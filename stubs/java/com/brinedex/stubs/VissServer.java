/*
 * VISS stand-in: a plain replacement for the video platform (VISS) that the app logs in to and
 * reads its areas, cameras and stream addresses from, which can't be had. HTTP on 127.0.0.1 only;
 * its users, areas, cameras and video servers come from the data file viss.xml on the class path.
 * Answers are &lt;response&gt;&lt;result code="n"/&gt;&lt;parameters&gt;...&lt;/parameters&gt;&lt;/response&gt;:
 * 0 done, 21 unknown user or wrong password, 9999 a new app version exists (when started so, to
 * the user marked versionCheck="true", the account the app checks its version with),
 * 4 a session it did not give out, 2 nothing of that id or type.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class VissServer {

    private static final String[] AREA_TAGS = {"id", "name", "areaId", "type", "x", "y"};
    private static final String[] CAM_TAGS = {"id", "name", "deviceId", "areaId", "type", "disabled",
            "online", "x", "y", "vsId", "videoId"};

    /** host:port of the camera stand-in (RTSP) that RequestStreaming points at. */
    public String cameraAddress = "127.0.0.1:8554";

    private final HttpServer server;
    private final boolean updateAvailable;
    private final Element data;
    private final Set sessions = Collections.synchronizedSet(new HashSet());

    private VissServer(int port, boolean updateAvailable) throws Exception {
        InputStream in = VissServer.class.getResourceAsStream("/viss.xml");
        try {
            data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } finally {
            in.close();
        }
        this.updateAvailable = updateAvailable;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/viss/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** Port 0 takes any free port. With updateAvailable the versionCheck user's login answers 9999. */
    public static VissServer start(int port, boolean updateAvailable) {
        try {
            return new VissServer(port, updateAvailable);
        } catch (Exception e) {
            throw new IllegalStateException("VISS stand-in did not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map q = new HashMap();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null)
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && !q.containsKey(pair.substring(0, eq)))
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        String path = exchange.getRequestURI().getPath();
        StringBuilder params = new StringBuilder();
        int code;
        if (path.equals("/viss/UserLogin"))
            code = login(q, params);
        else if (!path.equals("/viss/RequestDeviceData") && !path.equals("/viss/RequestStreaming")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        } else if (!sessions.contains(q.get("sessionId")))
            code = 4;
        else if (path.equals("/viss/RequestDeviceData"))
            code = deviceData(q, params);
        else
            code = streaming(q, params);
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><result code=\"" + code + "\"/>"
                + (params.length() > 0 ? "<parameters>" + params + "</parameters>" : "") + "</response>")
                .getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private int login(Map q, StringBuilder params) {
        NodeList users = data.getElementsByTagName("user");
        for (int i = 0; i < users.getLength(); i++) {
            Element user = (Element) users.item(i);
            if (user.getAttribute("name").equals(q.get("username"))
                    && user.getAttribute("password").equals(q.get("password"))) {
                if (updateAvailable && user.getAttribute("versionCheck").equals("true"))
                    return 9999;
                String session = UUID.randomUUID().toString();
                sessions.add(session);
                params.append(tag("domainId", data.getAttribute("domainId"))).append(tag("sessionId", session))
                        .append(tag("userId", user.getAttribute("id")));
                return 0;
            }
        }
        return 21;
    }

    /** With id: that video server's deviceId. With type AREA or CAM: every area or camera. */
    private int deviceData(Map q, StringBuilder params) {
        String id = (String) q.get("id");
        if (id != null) {
            Element vs = find("vs", id);
            if (vs == null)
                return 2;
            params.append("<device>").append(tag("id", id)).append(tag("deviceId", vs.getAttribute("deviceId")))
                    .append("</device>");
            return 0;
        }
        String type = (String) q.get("type");
        String[] tags = "AREA".equals(type) ? AREA_TAGS : "CAM".equals(type) ? CAM_TAGS : null;
        if (tags == null)
            return 2;
        NodeList devices = data.getElementsByTagName(type.toLowerCase());
        params.append("<domain>");
        for (int i = 0; i < devices.getLength(); i++) {
            params.append("<device>");
            for (int t = 0; t < tags.length; t++)
                params.append(tag(tags[t], ((Element) devices.item(i)).getAttribute(tags[t])));
            params.append("</device>");
        }
        params.append("</domain>");
        return 0;
    }

    /** The RTSP address of puId ("<video server's deviceId>-<camera's videoId>") on the camera stand-in. */
    private int streaming(Map q, StringBuilder params) {
        String puId = (String) q.get("puId");
        NodeList cams = data.getElementsByTagName("cam");
        for (int i = 0; i < cams.getLength(); i++) {
            Element cam = (Element) cams.item(i);
            Element vs = find("vs", cam.getAttribute("vsId"));
            if (vs != null && (vs.getAttribute("deviceId") + "-" + cam.getAttribute("videoId")).equals(puId)) {
                params.append(tag("url", "rtsp://" + cameraAddress + "/" + puId + "?StreamingType=2&sessionId="
                        + q.get("sessionId")));
                return 0;
            }
        }
        return 2;
    }

    private Element find(String element, String id) {
        NodeList list = data.getElementsByTagName(element);
        for (int i = 0; i < list.getLength(); i++)
            if (((Element) list.item(i)).getAttribute("id").equals(id))
                return (Element) list.item(i);
        return null;
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</" + name + ">";
    }
}
