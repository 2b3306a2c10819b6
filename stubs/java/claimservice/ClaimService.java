/*
 * Stand-in for the insurer's claims SOAP service, which cannot be had here. It answers the SOAP
 * 1.1 (.NET style) calls of arun.util.DotNetWebService on 127.0.0.1, from a store seeded from
 * stubs/claimservice/seed/<table>.json (one JSON array of rows per table) that keeps what it
 * receives. Start: ClaimService.start(port) (0 = a free port), getUrl(), stop(); or run main.
 *
 * Every reply is the text of <{Method}Result>. All values are strings. "DataSet" replies are
 *   {"DataSet":{"WS_RETURN_DATA":{"ws_return_code":"0","ws_return_desc":""}, <tables>}}
 * and an error is {"DataSet":{"WS_RETURN_DATA":{"ws_return_code":"1","ws_return_desc":"<why>"}}}
 * (DotNetWebService raises <why>). An unknown method or an unreadable request gets a SOAP fault.
 *
 * Event calls (the seeded surveyor is user_id "S001", IMEI "358240051111110"; "S002" has IMEI
 * "000000000000000"):
 * - WS_GetEvent_For_Tablet(surveyorId, isAppointment): DataSet with one array per event table,
 *   always all nine, in this order: EVENT_DETAIL, EVENT_POLINFO, EVENT_POLINFO_LL,
 *   EVENT_APPOINTMENT_INFO, EVENT_PARTYINFO, EVENT_DAMAGE_INFO, EVENT_DEDUCT_INFO,
 *   EVENT_DOCUMENT_INFO, EVENT_DRAG_INFO (empty array when no rows). Rows carry exactly the
 *   local columns of src/main/assets/schema.sql (e.g. EVENT_DETAIL: evnkeys, notice_no,
 *   claim_user_zone_name, event_status, claim_type, row_sync, ..., loss_description). They are
 *   the rows of the events assigned to the surveyor that are neither cancelled nor closed
 *   (closed = sent with isEnd "Y" or handed to an outsource); isAppointment "Y" keeps only
 *   claim_type "2". The rows are the service's copy: what the tablet sent last replaces them.
 *   Unknown surveyor: code "1". Seeded for S001: evnkeys 1001 (claim_type 1), 1002 (2, with an
 *   EVENT_APPOINTMENT_INFO row), 1003 (3), all event_status "1", each with one EVENT_POLINFO
 *   row; 1004 is S001's but cancelled by the insurer (not listed; outsource answers "C");
 *   1005 belongs to S002.
 * - WS_GetEvent_Confirm(surveyorId, surveyorName, evnkey, ..., claimType): the event becomes
 *   received (event_status "2", row_sync "P"); DataSet with WS_RETURN_DATA only. Unknown,
 *   another surveyor's, cancelled or closed event: code "1".
 * - WS_CancelEvent(user_id, evnkeys): plain "Y" when the user's open event is now cancelled,
 *   else "N".
 * - WS_GetUpdateEvent(evnkeys): DataSet with the same nine arrays, holding that event's rows
 *   only. Unknown or cancelled event: code "1".
 * - WS_SaveVolunteerForTablet(userid, status, zone_id) / WS_SaveVolanteer(userid, status):
 *   plain "Y" after storing is_volunteer (status "Y" or "N") and the zone; unknown user or
 *   other status: "N".
 * Other calls: CheckVersionTablet -> {"NewDataSet":{"currentVersion":{"ws_return_code":"0",
 * "ws_return_desc":"","result":"Y"|"N","link_download":"..."}}}; WS_getVolanteer -> "Y"/"N";
 * WS_GetEmployee -> DataSet with "tbl_employee" as one object; WS_GetTableInfo -> DataSet with
 * "mst_tabinfo":[..]; WS_GetMasterTable -> DataSet with one array per requested table;
 * WS_Update_EventStatus -> DataSet (code "0" or "1"); WS_SendEvent, WS_SendEventWithAppointment,
 * WS_SendImageData, SaveTrackingData3, setUpdateLogAnd -> "Y"/"N"; closeJobWithOutsource ->
 * "Y"/"N"/"C".
 *
 * What it receives is kept in the store and can be read with rows(table) and file(path):
 * tables "sent_event", "appointment", "received_image", "received_sign", "outsource_handover",
 * "status_history", "tracking", "update_log", "version_check"; files "<evnkeys>/<image_name>"
 * and "<evnkeys>/<party_keys>/<signature column>".
 */
package claimservice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ClaimService implements HttpHandler {

	/** The event's tables, in the order the event replies list them. */
	public static final List<String> EVENT_TABLES = Arrays.asList("EVENT_DETAIL", "EVENT_POLINFO",
			"EVENT_POLINFO_LL", "EVENT_APPOINTMENT_INFO", "EVENT_PARTYINFO", "EVENT_DAMAGE_INFO",
			"EVENT_DEDUCT_INFO", "EVENT_DOCUMENT_INFO", "EVENT_DRAG_INFO");

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private static final List<String> STATUSES = Arrays.asList("1", "2", "3", "4", "7");

	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	private final HttpServer server;

	private ClaimService(int port, File seedDir) throws IOException {
		File[] seeds = seedDir.listFiles();
		if (seeds == null) {
			throw new IOException("No seed folder " + seedDir.getAbsolutePath());
		}
		try {
			for (File seed : seeds) {
				if (seed.getName().endsWith(".json")) {
					JSONArray rows = new JSONArray(new String(Files.readAllBytes(seed.toPath()), "UTF-8"));
					List<JSONObject> table = table(seed.getName().substring(0, seed.getName().length() - 5));
					for (int i = 0; i < rows.length(); i++) {
						table.add(strings(rows.getJSONObject(i)));
					}
				}
			}
		} catch (JSONException e) {
			throw new IOException("Unreadable seed: " + e.getMessage());
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts on 127.0.0.1:port (0 = a free port), seeded from stubs/claimservice/seed. */
	public static ClaimService start(int port) throws IOException {
		return new ClaimService(port, new File(System.getProperty("claimservice.seed", "stubs/claimservice/seed")));
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/service.asmx";
	}

	public void stop() {
		server.stop(0);
	}

	/** Arguments: [port, default 8099]. Prints the URL and serves until killed. */
	public static void main(String[] args) throws IOException {
		ClaimService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println(service.getUrl());
	}

	/** A copy of a table's rows (seeded, changed or received). */
	public synchronized List<JSONObject> rows(String table) {
		List<JSONObject> copy = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			copy.add(strings(row));
		}
		return copy;
	}

	/** A received file ("<evnkeys>/<image_name>" or "<evnkeys>/<party_keys>/<column>"), or null. */
	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	// ---------------------------------------------------------------- HTTP and SOAP

	public void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"POST".equals(exchange.getRequestMethod())) {
				reply(exchange, 200, "text/html; charset=utf-8",
						"<html><body>Claims service stand-in: POST SOAP 1.1 requests here.</body></html>");
				return;
			}
			byte[] body = readAll(exchange.getRequestBody());
			Element method;
			Map<String, String> params = new HashMap<String, String>();
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
				method = child(child(envelope, "Body"), null);
				for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						Element e = (Element) n;
						boolean nil = "true".equals(e.getAttributeNS(XSI, "nil"))
								|| "true".equals(e.getAttributeNS(XSI, "null"));
						params.put(local(e), nil ? null : e.getTextContent());
					}
				}
			} catch (Exception e) {
				fault(exchange, "Unreadable request: " + e.getMessage());
				return;
			}
			String name = local(method);
			String result;
			try {
				synchronized (this) {
					result = dispatch(name, params, exchange.getRequestHeaders().getFirst("Host"));
				}
			} catch (Exception e) {
				fault(exchange, e.getMessage());
				return;
			}
			String ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
			reply(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body>"
					+ "<" + name + "Response xmlns=\"" + escape(ns) + "\"><" + name + "Result>" + escape(result)
					+ "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>");
		} finally {
			exchange.close();
		}
	}

	private String dispatch(String method, Map<String, String> p, String host) throws Exception {
		if (method.equals("CheckVersionTablet")) return checkVersion(p.get("currentVersion"), p.get("model"), host);
		if (method.equals("WS_getVolanteer")) return getVolunteer(p.get("userid"));
		if (method.equals("WS_GetEmployee")) return getEmployee(p.get("imei"));
		if (method.equals("WS_GetTableInfo")) return getTableInfo();
		if (method.equals("WS_GetMasterTable")) return getMasterTable(p.get("tableNames"));
		if (method.equals("SaveTrackingData3")) return log("tracking", p.get("userid"), p);
		if (method.equals("setUpdateLogAnd")) return log("update_log", p.get("user_id"), p);
		if (method.equals("WS_Update_EventStatus")) return updateEventStatus(p);
		if (method.equals("WS_SendEvent")) return sendEvent(p, false);
		if (method.equals("WS_SendEventWithAppointment")) return sendEvent(p, true);
		if (method.equals("WS_SendImageData")) return sendImageData(p);
		if (method.equals("closeJobWithOutsource")) return closeJobWithOutsource(p);
		if (method.equals("WS_GetEvent_For_Tablet")) return getEvents(p.get("surveyorId"), p.get("isAppointment"));
		if (method.equals("WS_GetEvent_Confirm")) return confirmEvent(p);
		if (method.equals("WS_CancelEvent")) return cancelEvent(p.get("user_id"), p.get("evnkeys"));
		if (method.equals("WS_GetUpdateEvent")) return getUpdateEvent(p.get("evnkeys"));
		if (method.equals("WS_SaveVolanteer")) return saveVolunteer(p.get("userid"), p.get("status"), null);
		if (method.equals("WS_SaveVolunteerForTablet")) return saveVolunteer(p.get("userid"), p.get("status"), p.get("zone_id"));
		throw new Exception("Unknown method '" + method + "'");
	}

	// ---------------------------------------------------------------- login and master data

	private String checkVersion(String current, String model, String host) throws JSONException {
		JSONObject version = table("app_version").get(0);
		String link = version.getString("link_download");
		if (link.startsWith("/")) {
			link = "http://" + host + link;
		}
		String result = current != null && compareVersions(current, version.getString("latest_version")) >= 0 ? "Y" : "N";
		add("version_check", new JSONObject().put("currentVersion", current).put("model", model).put("result", result));
		JSONObject currentVersion = new JSONObject().put("ws_return_code", "0").put("ws_return_desc", "")
				.put("result", result).put("link_download", link);
		return new JSONObject().put("NewDataSet", new JSONObject().put("currentVersion", currentVersion)).toString();
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String u = i < x.length ? x[i] : "0", v = i < y.length ? y[i] : "0";
			int c;
			try {
				c = Integer.compare(Integer.parseInt(u), Integer.parseInt(v));
			} catch (NumberFormatException e) {
				c = u.compareTo(v);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private String getVolunteer(String userId) {
		JSONObject employee = find("tbl_employee", "user_id", userId);
		return employee != null && "Y".equals(employee.optString("is_volunteer")) ? "Y" : "N";
	}

	private String getEmployee(String imei) throws JSONException {
		JSONObject employee = find("tbl_employee", "imei", imei);
		if (employee == null) {
			return error("IMEI " + imei + " is not registered");
		}
		JSONObject ds = dataSet();
		ds.getJSONObject("DataSet").put("tbl_employee", strings(employee));
		return ds.toString();
	}

	private String getTableInfo() throws JSONException {
		JSONObject ds = dataSet();
		ds.getJSONObject("DataSet").put("mst_tabinfo", array(table("mst_tabinfo")));
		return ds.toString();
	}

	private String getMasterTable(String tableNames) throws JSONException {
		if (tableNames == null || tableNames.trim().length() == 0) {
			return error("No table requested");
		}
		JSONObject ds = dataSet();
		for (String name : tableNames.split(",")) {
			name = name.trim();
			if (find("mst_tabinfo", "table_code", name) == null || !tables.containsKey(name)) {
				return error("Unknown table '" + name + "'");
			}
			ds.getJSONObject("DataSet").put(name, array(table(name)));
		}
		return ds.toString();
	}

	/** Tracking points and logs: stored with the time; "N" for an unknown user. */
	private String log(String table, String userId, Map<String, String> p) throws JSONException {
		if (find("tbl_employee", "user_id", userId) == null) {
			return "N";
		}
		add(table, new JSONObject(p));
		return "Y";
	}

	// ---------------------------------------------------------------- events

	private String getEvents(String surveyorId, String isAppointment) throws JSONException {
		if (find("tbl_employee", "user_id", surveyorId) == null) {
			return error("Unknown surveyor '" + surveyorId + "'");
		}
		Set<String> keys = new HashSet<String>();
		for (JSONObject assign : table("event_assign")) {
			String key = assign.getString("evnkeys");
			JSONObject detail = find("EVENT_DETAIL", "evnkeys", key);
			if (assign.getString("user_id").equals(surveyorId) && !"Y".equals(assign.optString("cancelled"))
					&& !"Y".equals(assign.optString("closed")) && detail != null
					&& (!"Y".equals(isAppointment) || "2".equals(detail.optString("claim_type")))) {
				keys.add(key);
			}
		}
		return eventTables(keys);
	}

	private String getUpdateEvent(String evnkeys) throws JSONException {
		JSONObject assign = find("event_assign", "evnkeys", evnkeys);
		if (assign == null) {
			return error("Unknown event '" + evnkeys + "'");
		}
		if ("Y".equals(assign.optString("cancelled"))) {
			return error("Event " + evnkeys + " was cancelled");
		}
		return eventTables(new HashSet<String>(Arrays.asList(assign.getString("evnkeys"))));
	}

	private String eventTables(Set<String> keys) throws JSONException {
		JSONObject ds = dataSet();
		for (String name : EVENT_TABLES) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : table(name)) {
				if (keys.contains(row.optString("evnkeys"))) {
					rows.add(row);
				}
			}
			ds.getJSONObject("DataSet").put(name, array(rows));
		}
		return ds.toString();
	}

	/** Why the user may not act on the event, or null when it is the user's open event. */
	private String refusal(String userId, String evnkeys) {
		JSONObject assign = find("event_assign", "evnkeys", evnkeys);
		if (assign == null) {
			return "Unknown event '" + evnkeys + "'";
		}
		if (!assign.optString("user_id").equals(userId)) {
			return "Event " + evnkeys + " is assigned to another surveyor";
		}
		if ("Y".equals(assign.optString("cancelled"))) {
			return "Event " + evnkeys + " was cancelled";
		}
		if ("Y".equals(assign.optString("closed"))) {
			return "Event " + evnkeys + " is already closed";
		}
		return null;
	}

	private String confirmEvent(Map<String, String> p) throws JSONException {
		String refusal = refusal(p.get("surveyorId"), p.get("evnkey"));
		if (refusal != null) {
			return error(refusal);
		}
		JSONObject detail = find("EVENT_DETAIL", "evnkeys", p.get("evnkey"));
		detail.put("event_status", "2").put("row_sync", "P");
		add("status_history", new JSONObject(p).put("eventStatus", "2"));
		return dataSet().toString();
	}

	private String updateEventStatus(Map<String, String> p) throws JSONException {
		String refusal = refusal(p.get("surveyorId"), p.get("evnkey"));
		if (refusal == null && !STATUSES.contains(p.get("eventStatus"))) {
			refusal = "Invalid event status '" + p.get("eventStatus") + "'";
		}
		if (refusal != null) {
			return error(refusal);
		}
		find("EVENT_DETAIL", "evnkeys", p.get("evnkey")).put("event_status", p.get("eventStatus"));
		add("status_history", new JSONObject(p));
		return dataSet().toString();
	}

	private String cancelEvent(String userId, String evnkeys) throws JSONException {
		if (refusal(userId, evnkeys) != null) {
			return "N";
		}
		find("event_assign", "evnkeys", evnkeys).put("cancelled", "Y");
		add("status_history", new JSONObject().put("evnkey", evnkeys).put("surveyorId", userId).put("cancelled", "Y"));
		return "Y";
	}

	private String closeJobWithOutsource(Map<String, String> p) throws JSONException {
		JSONObject assign = find("event_assign", "evnkeys", p.get("evnkeys"));
		if (assign == null || "Y".equals(assign.optString("closed"))) {
			return "N";
		}
		if ("Y".equals(assign.optString("cancelled")) || !assign.optString("user_id").equals(p.get("user_id"))) {
			return "C";
		}
		add("outsource_handover", new JSONObject(p));
		find("EVENT_DETAIL", "evnkeys", p.get("evnkeys")).put("event_status", "4").put("row_sync", "E");
		assign.put("closed", "Y");
		return "Y";
	}

	private String saveVolunteer(String userId, String status, String zoneId) throws JSONException {
		JSONObject employee = find("tbl_employee", "user_id", userId);
		if (employee == null || !("Y".equals(status) || "N".equals(status))) {
			return "N";
		}
		employee.put("is_volunteer", status);
		if (zoneId != null) {
			employee.put("zone_id", zoneId);
		}
		return "Y";
	}

	// ---------------------------------------------------------------- what the tablet sends

	/**
	 * WS_SendEvent / WS_SendEventWithAppointment: the payload's event tables replace the
	 * service's rows of the event (an empty EVENT_DETAIL keeps the row), images and signatures
	 * are kept as files; "N" for another user's, a cancelled or closed event, or a payload that
	 * cannot be read (then nothing is kept).
	 */
	private String sendEvent(Map<String, String> p, boolean withAppointment) throws JSONException {
		String evnkeys = p.get("evnkeys");
		if (refusal(p.get("user_id"), evnkeys) != null) {
			return "N";
		}
		String key = find("event_assign", "evnkeys", evnkeys).getString("evnkeys");
		Map<String, List<JSONObject>> received = new LinkedHashMap<String, List<JSONObject>>();
		Map<String, byte[]> receivedFiles = new LinkedHashMap<String, byte[]>();
		List<JSONObject> images = new ArrayList<JSONObject>(), signs = new ArrayList<JSONObject>();
		try {
			JSONObject dataset = payload(p.get("JsonData"));
			for (Iterator<String> names = dataset.keys(); names.hasNext();) {
				String name = names.next();
				JSONArray rows = dataset.getJSONArray(name);
				if (name.equals("EVENT_IMAGE_INFO")) {
					images.addAll(images(key, rows, receivedFiles));
					continue;
				}
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = strings(rows.getJSONObject(i));
					if (!key.equals(row.optString("evnkeys").trim())) {
						return "N";
					}
					list.add(row);
				}
				if (name.equals("EVENT_SIGNIMG_INFO")) {
					signs.addAll(signatures(key, list, receivedFiles));
				} else if (EVENT_TABLES.contains(name)) {
					received.put(name, list);
				} else {
					return "N";
				}
			}
		} catch (JSONException e) {
			return "N";
		} catch (IllegalArgumentException e) {
			return "N";
		}
		for (Map.Entry<String, List<JSONObject>> entry : received.entrySet()) {
			if (entry.getKey().equals("EVENT_DETAIL") && entry.getValue().isEmpty()) {
				continue;
			}
			for (Iterator<JSONObject> rows = table(entry.getKey()).iterator(); rows.hasNext();) {
				if (key.equals(rows.next().optString("evnkeys"))) {
					rows.remove();
				}
			}
			table(entry.getKey()).addAll(entry.getValue());
		}
		files.putAll(receivedFiles);
		table("received_image").addAll(images);
		table("received_sign").addAll(signs);
		add("sent_event", new JSONObject().put("evnkeys", key).put("user_id", p.get("user_id"))
				.put("isEnd", p.get("isEnd")).put("JsonData", p.get("JsonData")));
		if (withAppointment) {
			add("appointment", new JSONObject().put("evnkeys", key).put("notice_no", p.get("notice_no"))
					.put("appPlace", p.get("appPlace")).put("appDate", p.get("appDate")).put("appTime", p.get("appTime"))
					.put("appRemark", p.get("appRemark")).put("follow_desc", p.get("follow_desc")));
		}
		if ("Y".equals(p.get("isEnd"))) {
			find("EVENT_DETAIL", "evnkeys", key).put("event_status", "4");
			find("event_assign", "evnkeys", key).put("closed", "Y");
		}
		return "Y";
	}

	/** WS_SendImageData: "Y" when at least one image of the user's open event was kept. */
	private String sendImageData(Map<String, String> p) throws JSONException {
		if (refusal(p.get("user_id"), p.get("evnkeys")) != null) {
			return "N";
		}
		String key = find("event_assign", "evnkeys", p.get("evnkeys")).getString("evnkeys");
		Map<String, byte[]> receivedFiles = new LinkedHashMap<String, byte[]>();
		List<JSONObject> images;
		try {
			images = images(key, payload(p.get("JsonData")).getJSONArray("EVENT_IMAGE_INFO"), receivedFiles);
		} catch (JSONException e) {
			return "N";
		} catch (IllegalArgumentException e) {
			return "N";
		}
		if (images.isEmpty()) {
			return "N";
		}
		files.putAll(receivedFiles);
		table("received_image").addAll(images);
		return "Y";
	}

	/** The "dataset" object of a JsonData payload (single quotes are accepted). */
	private static JSONObject payload(String jsonData) throws JSONException {
		if (jsonData == null) {
			throw new JSONException("No payload");
		}
		JSONObject root = new JSONObject(jsonData);
		for (Iterator<String> names = root.keys(); names.hasNext();) {
			String name = names.next();
			if (name.equalsIgnoreCase("dataset")) {
				return root.getJSONObject(name);
			}
		}
		throw new JSONException("No dataset");
	}

	/** Decodes EVENT_IMAGE_INFO rows with an image into files "<evnkeys>/<image_name>". */
	private static List<JSONObject> images(String key, JSONArray rows, Map<String, byte[]> out) throws JSONException {
		List<JSONObject> kept = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (!key.equals(row.optString("claim_corp_id").trim())) {
				throw new JSONException("Image of another event");
			}
			byte[] image = decode(row.optString("img"));
			if (image.length == 0) {
				continue;
			}
			String path = key + "/" + row.getString("image_name");
			out.put(path, image);
			kept.add(new JSONObject().put("evnkeys", key).put("image_name", row.getString("image_name"))
					.put("image_type", row.optString("image_type")).put("path", path).put("size", String.valueOf(image.length)));
		}
		return kept;
	}

	/** Decodes the signature columns of EVENT_SIGNIMG_INFO rows into "<evnkeys>/<party_keys>/<column>". */
	private static List<JSONObject> signatures(String key, List<JSONObject> rows, Map<String, byte[]> out) throws JSONException {
		List<JSONObject> kept = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			for (String column : new String[] { "img_sign_Image", "img_sign_svr", "img_party_sign" }) {
				byte[] sign = decode(row.optString(column));
				if (sign.length > 0) {
					String path = key + "/" + row.optString("party_keys") + "/" + column;
					out.put(path, sign);
					kept.add(new JSONObject().put("evnkeys", key).put("party_keys", row.optString("party_keys"))
							.put("column", column).put("path", path).put("size", String.valueOf(sign.length)));
				}
			}
		}
		return kept;
	}

	private static byte[] decode(String base64) {
		return Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
	}

	// ---------------------------------------------------------------- store

	private List<JSONObject> table(String name) {
		List<JSONObject> table = tables.get(name);
		if (table == null) {
			table = new ArrayList<JSONObject>();
			tables.put(name, table);
		}
		return table;
	}

	private JSONObject find(String table, String column, String value) {
		if (value == null) {
			return null;
		}
		for (JSONObject row : table(table)) {
			if (value.trim().equals(row.optString(column))) {
				return row;
			}
		}
		return null;
	}

	private void add(String table, JSONObject row) throws JSONException {
		row.put("received_at", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date()));
		table(table).add(row);
	}

	/** A copy with every value as a string (JSON null stays null). */
	private static JSONObject strings(JSONObject row) {
		JSONObject copy = new JSONObject();
		try {
			for (Iterator<String> names = row.keys(); names.hasNext();) {
				String name = names.next();
				Object value = row.get(name);
				copy.put(name, value == JSONObject.NULL ? value : value.toString());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return copy;
	}

	private static JSONArray array(List<JSONObject> rows) {
		JSONArray array = new JSONArray();
		for (JSONObject row : rows) {
			array.put(strings(row));
		}
		return array;
	}

	private static JSONObject dataSet() throws JSONException {
		return new JSONObject().put("DataSet", new JSONObject().put("WS_RETURN_DATA",
				new JSONObject().put("ws_return_code", "0").put("ws_return_desc", "")));
	}

	private static String error(String description) throws JSONException {
		return new JSONObject().put("DataSet", new JSONObject().put("WS_RETURN_DATA",
				new JSONObject().put("ws_return_code", "1").put("ws_return_desc", description))).toString();
	}

	// ---------------------------------------------------------------- XML helpers

	private static void fault(HttpExchange exchange, String message) throws IOException {
		reply(exchange, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body><soap:Fault>"
				+ "<faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(message))
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
	}

	private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(local(n)))) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("no " + (localName == null ? "method" : localName) + " element");
	}

	private static String local(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\r", "&#13;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
