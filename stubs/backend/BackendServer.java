// A stand-in for the app's booking server, which can't be had here: a small in-memory HTTP server
// answering the ApiEndpointInterface calls the jobs use, seeded from backend/catalogue.json.
// Errors are non-200 answers with a JSON "msg", as RetrofitCallback reads them.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

public class BackendServer {
  /** Order statuses in the order MyBookingDetailsActivity paints them; STAMP names each one's datetime key. */
  public static final List<String> STAGES = Arrays.asList("Requested", "Job Assigned", "Approved", "Ready to Pickup",
      "Mechanic Assigned", "Vehicle Received", "Job Created", "Job WIP", "Job Completed", "Out for Delivery", "Delivered");
  static final String[] STAMP = {"requested_datetime", "", "approved_datetime", "pickup_datetime", "doorstep_datetime",
      "vehicle_received_datetime", "job_created_datetime", "job_wip_datetime", "job_completed_datetime",
      "out_for_delivery_datetime", "job_delivered_datetime"};
  static final byte[] PNG = Base64.getDecoder().decode(
      "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

  final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
  final JsonObject cat;
  HttpServer http;
  ExecutorService pool;
  String base = "";
  int seq = 100;
  final Map<String, Map<String, String>> users = new LinkedHashMap<>(), vehicles = new LinkedHashMap<>(),
      addresses = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
  final Map<String, Set<String>> carts = new HashMap<>();
  final List<Map<String, String>> feedback = new ArrayList<>();
  final Map<String, byte[]> photos = new HashMap<>(), files = new HashMap<>();

  static class Err extends RuntimeException {
    final int code;
    Err(int code, String msg) { super(msg); this.code = code; }
  }

  public BackendServer() {
    try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("backend/catalogue.json")) {
      byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/backend/catalogue.json"));
      cat = JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static BackendServer start() { return start(0); }

  public static BackendServer start(int port) {
    BackendServer s = new BackendServer();
    try {
      s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
    s.http.setExecutor(s.pool);
    s.http.createContext("/", s::handle);
    s.http.start();
    s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
    return s;
  }

  public String baseUrl() { return base; }

  public void stop() {
    http.stop(0);
    pool.shutdownNow();
  }

  /** Moves an order (its id as order_id/appointment_id) to one of STAGES, stamping the datetimes up to it. */
  public synchronized boolean setStatus(String orderId, String status) {
    Map<String, String> o = orders.get(orderId);
    int n = STAGES.indexOf(status);
    if (o == null || n < 0) return false;
    o.put("order_status", status);
    for (int i = 0; i <= n; i++) if (!STAMP[i].isEmpty()) o.putIfAbsent("_" + STAMP[i], now());
    return true;
  }

  /** The device token the server holds for the user (sent at login and by Auth/update_user_devices_id). */
  public synchronized String deviceId(String userId) {
    Map<String, String> u = users.get(userId);
    return u == null ? null : u.get("_devices_id");
  }

  public static void main(String[] a) {
    System.out.println(start(a.length > 0 ? Integer.parseInt(a[0]) : 0).baseUrl());
  }

  // ---- HTTP plumbing ----

  void handle(HttpExchange x) throws IOException {
    int code = 200;
    String type = "application/json; charset=utf-8";
    byte[] out;
    try {
      String path = x.getRequestURI().getPath().substring(1);
      Object r;
      if (path.startsWith("img/")) { r = PNG; type = "image/png"; }
      else synchronized (this) {
        r = path.startsWith("photos/") ? photos.get(path) : route(x, path, params(x));
      }
      if (r == null) throw new Err(404, "Not found");
      if (r instanceof byte[]) {
        out = (byte[]) r;
        if (path.startsWith("photos/")) type = out.length > 0 && out[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
      } else out = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
    } catch (Err e) {
      code = e.code;
      out = gson.toJson(Collections.singletonMap("msg", e.getMessage())).getBytes(StandardCharsets.UTF_8);
    } catch (Exception e) {
      code = 500;
      out = gson.toJson(Collections.singletonMap("msg", "Server error: " + e)).getBytes(StandardCharsets.UTF_8);
    }
    x.getResponseHeaders().set("Content-Type", type);
    x.sendResponseHeaders(code, out.length);
    x.getResponseBody().write(out);
    x.close();
  }

  /** Query, url-encoded form and multipart text parts in one map; multipart files go to {@link #files}. */
  Map<String, String> params(HttpExchange x) throws IOException {
    Map<String, String> p = new HashMap<>();
    files.clear();
    form(x.getRequestURI().getRawQuery(), p);
    byte[] body = x.getRequestBody().readAllBytes();
    String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
    if (ct.contains("x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), p);
    Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
    if (ct.startsWith("multipart/") && bm.find()) {
      String s = new String(body, StandardCharsets.ISO_8859_1), d = "--" + bm.group(1);
      for (int i = s.indexOf(d); i >= 0 && !s.startsWith("--", i + d.length()); ) {
        int h = s.indexOf("\r\n\r\n", i), n = s.indexOf(d, h);
        if (h < 0 || n < 0) break;
        String head = s.substring(i, h);
        Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
        byte[] v = Arrays.copyOfRange(body, h + 4, n - 2);
        if (nm.find()) {
          if (head.contains("filename=")) files.put(nm.group(1), v);
          else p.put(nm.group(1), new String(v, StandardCharsets.UTF_8));
        }
        i = n;
      }
    }
    return p;
  }

  static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
    if (s == null || s.isEmpty()) return;
    for (String kv : s.split("&")) {
      String[] a = kv.split("=", 2);
      p.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
    }
  }

  static void method(HttpExchange x, String m) {
    if (!x.getRequestMethod().equals(m)) throw new Err(405, "Use " + m + " for this call");
  }

  Object route(HttpExchange x, String path, Map<String, String> p) {
    switch (path) {
      case "Authentication/user_auth": method(x, "POST"); return login(p);
      case "Profile/update_customer_info": method(x, "POST"); return updateProfile(p);
      case "Profile/save_profile_photo": method(x, "POST"); return savePhoto(p);
      case "Auth/update_user_devices_id": method(x, "POST"); {
        Map<String, String> u = user(p);
        u.put("_devices_id", req(p, "devices_id"));
        return profile(u);
      }
      case "vehicleinfo/get_vehicle_list_info": method(x, "GET"); return owned(vehicles, user(p));
      case "vehicleinfo/save_new_vehicle": method(x, "POST"); return saveVehicle(p);
      case "Fueltype/get_fueltypelist": method(x, "GET"); {
        List<Object> l = new ArrayList<>();
        for (JsonElement f : arr("fuel"))
          l.add(obj("fuel_type_id", at(f, 0), "fuel_type_name", at(f, 1), "fuel_type_status", "1"));
        return l;
      }
      case "Brands/get_brands_list": method(x, "GET"); return brands(vtype(req(p, "vehicle_type")));
      case "Vehicleinfo/get_city_list": method(x, "GET"); {
        List<Object> l = new ArrayList<>();
        for (JsonElement c : arr("cities"))
          l.add(obj("city_name", s(c, "city_name"), "state_name", s(c, "state_name"), "icon", url(s(c, "icon"))));
        return l;
      }
      case "Vehicleinfo/check_city_available": method(x, "GET"); return checkCity(p);
      case "Dashboardinfo": method(x, "GET"); return dashboard(p);
      case "Packageinfo/get_package_list": method(x, "GET"); return categoryPackages(p);
      case "Packageinfo/search_package": method(x, "GET"); return search(p);
      case "Packageinfo/get_package_details": method(x, "GET"); {
        Map<String, String> u = user(p);
        return pkgOut(pkg(req(p, "package_id")), u, optVehicle(p, u), 2);
      }
      case "Cartinfo/add_to_cart": method(x, "POST"); return cartChange(p, true);
      case "Cartinfo/remove_cart_item": method(x, "POST"); return cartChange(p, false);
      case "Cartinfo/get_cart_list_info": method(x, "GET"); {
        Map<String, String> u = user(p), v = vehicle(p, u);
        return totals(cart(u, v), p.getOrDefault("promocode", ""));
      }
      case "Addressinfo/get_address_list": method(x, "GET"); return owned(addresses, user(p));
      case "Addressinfo/save_new_address": method(x, "POST"); return saveAddress(p);
      case "Addressinfo/delete_address": method(x, "POST"); {
        if (addresses.remove(req(p, "address_id")) == null) throw new Err(404, "Address not found");
        return obj("msg", "Address deleted");
      }
      case "Ordersinfo/order_place": method(x, "POST"); return placeOrder(p);
      case "Ordersinfo/get_order_list_info": method(x, "GET"); {
        List<Object> l = owned(orders, user(p));
        Collections.reverse(l);
        return l;
      }
      case "Appoinmentlist/get_appoitment_details": method(x, "GET"); return appointment(p);
      case "Feedbackinfo/save_feedback": method(x, "POST"); {
        Map<String, String> u = user(p), f = new LinkedHashMap<>();
        f.put("user_id", u.get("user_id"));
        f.put("vehicle_id", p.getOrDefault("vehicle_id", ""));
        f.put("title", req(p, "title"));
        f.put("description", req(p, "description"));
        feedback.add(f);
        return new ArrayList<>();
      }
    }
    throw new Err(404, "No such call: " + path);
  }

  // ---- helpers ----

  String id() { return String.valueOf(++seq); }

  static String now() { return new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(new Date()); }

  static Map<String, Object> obj(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  /** The map without its internal "_" keys: exactly the model's keys. */
  static Map<String, Object> pub(Map<String, String> m) {
    Map<String, Object> r = new LinkedHashMap<>();
    m.forEach((k, v) -> { if (!k.startsWith("_")) r.put(k, v); });
    return r;
  }

  static List<Object> owned(Map<String, Map<String, String>> all, Map<String, String> u) {
    List<Object> l = new ArrayList<>();
    for (Map<String, String> m : all.values()) if (u.get("user_id").equals(m.get("_user"))) l.add(pub(m));
    return l;
  }

  static String req(Map<String, String> p, String k) {
    String v = p.get(k);
    if (v == null || v.trim().isEmpty()) throw new Err(400, k + " is required");
    return v.trim();
  }

  JsonArray arr(String k) { return cat.getAsJsonArray(k); }

  static String s(JsonElement o, String k) {
    JsonElement e = o.getAsJsonObject().get(k);
    return e == null ? "" : e.getAsString();
  }

  static String at(JsonElement a, int i) { return a.getAsJsonArray().get(i).getAsString(); }

  static int n(JsonElement o, String k) { return o.getAsJsonObject().has(k) ? o.getAsJsonObject().get(k).getAsInt() : 0; }

  String url(String rel) { return rel.isEmpty() || rel.startsWith("http") ? rel : base + rel; }

  JsonObject find(String list, String id, String what) {
    for (JsonElement e : arr(list)) if (s(e, "id").equals(id)) return e.getAsJsonObject();
    throw new Err(404, what + " not found");
  }

  JsonObject pkg(String id) { return find("packages", id, "Package"); }

  /** The catalogue's vehicle type for "4", "4 Wheeler", "other"...; the app strips "Wheeler" before sending. */
  String vtype(String t) {
    for (JsonElement e : arr("types"))
      if (norm(e.getAsString()).equals(norm(t))) return e.getAsString();
    throw new Err(400, "Please select valid vehicle type");
  }

  static String norm(String t) { return t.replace("Wheeler", "").trim().toLowerCase(Locale.ROOT); }

  Map<String, String> user(Map<String, String> p) {
    Map<String, String> u = users.get(req(p, "user_id"));
    if (u == null) throw new Err(404, "User not found, please log in again");
    return u;
  }

  Map<String, String> vehicle(Map<String, String> p, Map<String, String> u) {
    Map<String, String> v = vehicles.get(req(p, "vehicle_id"));
    if (v == null || !u.get("user_id").equals(v.get("_user"))) throw new Err(404, "Vehicle not found");
    return v;
  }

  Map<String, String> optVehicle(Map<String, String> p, Map<String, String> u) {
    return p.getOrDefault("vehicle_id", "").trim().isEmpty() ? null : vehicle(p, u);
  }

  Set<String> cart(Map<String, String> u, Map<String, String> v) {
    return carts.computeIfAbsent(u.get("user_id") + "/" + v.get("vehicle_id"), k -> new LinkedHashSet<>());
  }

  Map<String, Object> profile(Map<String, String> u) {
    int n = 0;
    for (Map.Entry<String, Set<String>> e : carts.entrySet())
      if (e.getKey().startsWith(u.get("user_id") + "/")) n += e.getValue().size();
    Map<String, Object> m = pub(u);
    m.put("cart_total", String.valueOf(n));
    return m;
  }

  // ---- calls ----

  Object login(Map<String, String> p) {
    String phone = req(p, "mobile_number");
    if (phone.replaceAll("\\D", "").length() < 10) throw new Err(400, "Please enter a valid mobile number");
    Map<String, String> u = null;
    for (Map<String, String> m : users.values()) if (m.get("customer_phone_number").equals(phone)) u = m;
    if (u == null) {
      u = new LinkedHashMap<>();
      u.put("user_id", id());
      for (String k : new String[]{"customer_name", "customer_email", "customer_phone_number", "profile_photo"}) u.put(k, "");
      u.put("customer_phone_number", phone);
      users.put(u.get("user_id"), u);
    }
    u.put("_country_code", p.getOrDefault("country_code", ""));
    u.put("_devices_id", p.getOrDefault("devices_id", ""));
    return profile(u);
  }

  Object updateProfile(Map<String, String> p) {
    Map<String, String> u = user(p);
    if (p.containsKey("customer_name")) u.put("customer_name", req(p, "customer_name"));
    String mail = p.get("customer_email");
    if (mail != null) {
      if (!mail.trim().isEmpty() && !mail.matches("\\s*[^@\\s]+@[^@\\s]+\\.[^@\\s]+\\s*"))
        throw new Err(400, "Please enter a valid email address");
      u.put("customer_email", mail.trim());
    }
    return profile(u);
  }

  Object savePhoto(Map<String, String> p) {
    Map<String, String> u = user(p);
    byte[] f = files.get("profile_photo");
    if (f == null || f.length == 0) throw new Err(400, "profile_photo is required");
    String path = "photos/" + u.get("user_id") + "-" + id() + (f[0] == (byte) 0x89 ? ".png" : ".jpg");
    photos.put(path, f);
    u.put("profile_photo", url(path));
    return obj("profile_photo", url(path));
  }

  Object saveVehicle(Map<String, String> p) {
    Map<String, String> u = user(p), v = new LinkedHashMap<>();
    String type = vtype(req(p, "vehicle_type")), number = req(p, "vehicle_number").toUpperCase(Locale.ROOT);
    if (number.length() < 4) throw new Err(400, "Please enter valid vehicle number");
    for (Map<String, String> o : vehicles.values())
      if (o.get("_user").equals(u.get("user_id")) && o.get("vehicle_number").equals(number))
        throw new Err(409, "This vehicle is already added");
    v.put("vehicle_id", id());
    v.put("vehicle_type", type);
    v.put("brand_name", req(p, "brand_name"));
    v.put("model_name", req(p, "model_name"));
    v.put("vehicle_number", number);
    v.put("vehicle_fuel_type", req(p, "vehicle_fuel_type"));
    for (String k : new String[]{"fuel_type_id", "brand_id", "model_id"}) v.put(k, p.getOrDefault(k, ""));
    v.put("_user", u.get("user_id"));
    vehicles.put(v.get("vehicle_id"), v);
    return pub(v);
  }

  Object brands(String type) {
    List<Object> l = new ArrayList<>();
    for (JsonElement b : arr("brands")) {
      if (!s(b, "type").equals(type)) continue;
      List<Object> models = new ArrayList<>();
      for (JsonElement m : b.getAsJsonObject().getAsJsonArray("models"))
        models.add(obj("model_id", at(m, 0), "model_name", at(m, 1), "view_type", 0));
      l.add(obj("brand_id", s(b, "id"), "brand_name", s(b, "name"), "model_list", models));
    }
    return l;
  }

  List<Object> categories() {
    List<Object> l = new ArrayList<>();
    for (JsonElement c : arr("categories"))
      l.add(obj("package_type_id", s(c, "id"), "package_type_name", s(c, "name"), "package_type_icon", url(s(c, "icon"))));
    return l;
  }

  Object checkCity(Map<String, String> p) {
    String city = req(p, "city_name"), state = p.getOrDefault("state_name", "").trim();
    for (JsonElement c : arr("cities"))
      if (s(c, "city_name").equalsIgnoreCase(city) && (state.isEmpty() || s(c, "state_name").equalsIgnoreCase(state))
          && !s(c, "served").equals("false")) return categories();
    throw new Err(404, "Sorry, we are not serving in " + city + " yet. We will be there soon!");
  }

  /** mode 0: cart row (PackageCartList), 1: list row with in_cart, 2: details with the service list. */
  Map<String, Object> pkgOut(JsonObject k, Map<String, String> u, Map<String, String> v, int mode) {
    Map<String, Object> m = new LinkedHashMap<>();
    if (mode > 0) m.put("in_cart", v != null && cart(u, v).contains(s(k, "id")));
    m.put("package_id", s(k, "id"));
    m.put("package_name", s(k, "name"));
    m.put("package_description", s(k, "description"));
    m.put("package_type", s(find("categories", s(k, "category"), "Category"), "name"));
    m.put("package_discount_amout", s(k, "price"));
    m.put("package_amount", s(k, "amount"));
    m.put("package_discount", s(k, "discount"));
    m.put("package_photo", url(s(k, "photo")));
    if (mode > 0) m.put("information_id", s(k, "id"));
    if (mode == 2) {
      List<Object> l = new ArrayList<>();
      for (JsonElement e : k.getAsJsonArray("services")) l.add(obj("services_name", at(e, 0), "services_action", at(e, 1)));
      m.put("package_services_action_list", l);
    }
    return m;
  }

  /** Packages of a vehicle type (all when type is null) passing the filter, with the user's in_cart flags. */
  List<Object> packages(String type, Map<String, String> u, Map<String, String> v, java.util.function.Predicate<JsonObject> f) {
    List<Object> l = new ArrayList<>();
    for (JsonElement e : arr("packages")) {
      JsonObject k = e.getAsJsonObject();
      if ((type == null || s(k, "type").equals(type)) && f.test(k)) l.add(pkgOut(k, u, v, 1));
    }
    return l;
  }

  String typeOf(Map<String, String> p, Map<String, String> v) {
    if (v != null) return v.get("vehicle_type");
    String t = p.getOrDefault("vehicle_type", "").trim();
    return t.isEmpty() ? null : vtype(t);
  }

  Object dashboard(Map<String, String> p) {
    Map<String, String> u = user(p), v = vehicle(p, u);
    List<Object> banners = new ArrayList<>();
    for (JsonElement b : arr("banners"))
      banners.add(obj("banner_photo", url(s(b, "banner_photo")), "position", s(b, "position"),
          "promocode", s(b, "promocode"), "banner_description", s(b, "banner_description")));
    return obj("banner_list", banners, "package_category", categories(),
        "package_list", packages(v.get("vehicle_type"), u, v, k -> s(k, "trending").equals("true")));
  }

  Object categoryPackages(Map<String, String> p) {
    Map<String, String> u = user(p), v = optVehicle(p, u);
    JsonObject c = find("categories", req(p, "package_type_id"), "Category");
    return obj("package_type_id", s(c, "id"), "package_type_name", s(c, "name"), "package_description", s(c, "description"),
        "package_type_icon", url(s(c, "icon")), "package_banner_phoro", url(s(c, "banner")),
        "package_list_info", packages(typeOf(p, v), u, v, k -> s(k, "category").equals(s(c, "id"))));
  }

  Object search(Map<String, String> p) {
    Map<String, String> u = user(p), v = optVehicle(p, u);
    String q = p.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
    return packages(typeOf(p, v), u, v, k -> (s(k, "name") + " " + s(k, "description") + " " + k.get("services")
        + " " + s(find("categories", s(k, "category"), "Category"), "name")).toLowerCase(Locale.ROOT).contains(q));
  }

  Object cartChange(Map<String, String> p, boolean add) {
    Map<String, String> u = user(p), v = vehicle(p, u);
    String id = req(p, "package_id");
    JsonObject k = pkg(id);
    Set<String> c = cart(u, v);
    if (add) {
      req(p, "information_id");
      if (!s(k, "type").equals(v.get("vehicle_type")))
        throw new Err(400, "This package is not available for your " + v.get("vehicle_type"));
      c.add(id);
    } else if (!c.remove(id)) throw new Err(404, "This package is not in your cart");
    List<Object> l = new ArrayList<>();
    for (String i : c) l.add(pkgOut(pkg(i), u, v, 2));
    return l;
  }

  /** PackageCartInfo: rows and totals; an unknown promo code (or an empty cart) is not applied and comes back "". */
  Map<String, Object> totals(Collection<String> ids, String code) {
    int mrp = 0, price = 0, promo = 0;
    List<Object> rows = new ArrayList<>();
    for (String i : ids) {
      JsonObject k = pkg(i);
      mrp += n(k, "amount");
      price += n(k, "price");
      rows.add(pkgOut(k, null, null, 0));
    }
    String applied = "";
    for (JsonElement c : arr("promocodes"))
      if (!ids.isEmpty() && s(c, "code").equalsIgnoreCase(code.trim())) {
        applied = s(c, "code");
        promo = n(c, "flat") > 0 ? Math.min(n(c, "flat"), price) : Math.min(price * n(c, "percent") / 100, n(c, "max"));
      }
    return obj("cart_list_info", rows, "total_mrp", "" + mrp, "total_paid_amount", "" + (price - promo),
        "total_saving_amount", "" + (mrp - price + promo), "promocode_discount_price", "" + promo,
        "promocode", applied, "total_price_discount_amount", "" + (mrp - price));
  }

  Object saveAddress(Map<String, String> p) {
    Map<String, String> u = user(p), a = new LinkedHashMap<>();
    req(p, "delivery_address");
    req(p, "delivery_house_no");
    a.put("address_id", id());
    for (String k : new String[]{"delivery_lat", "delivery_long", "customer_lat", "customer_long", "delivery_address",
        "customer_address", "delivery_house_no", "delivery_land_mark", "delivery_pincode", "address_type"})
      a.put(k, p.getOrDefault(k, "").trim());
    if (a.get("address_type").isEmpty()) a.put("address_type", "Other");
    a.put("_user", u.get("user_id"));
    a.put("_city", p.getOrDefault("city", ""));
    a.put("_state", p.getOrDefault("state", ""));
    addresses.put(a.get("address_id"), a);
    return Collections.singletonList(profile(u));
  }

  Object placeOrder(Map<String, String> p) {
    Map<String, String> u = user(p), v = vehicle(p, u), o = new LinkedHashMap<>();
    Map<String, String> a = addresses.get(p.getOrDefault("address_id", ""));
    if (a == null || !u.get("user_id").equals(a.get("_user"))) throw new Err(400, "Please select valid address information.");
    Set<String> c = cart(u, v);
    if (c.isEmpty()) throw new Err(400, "Your cart is empty, please add a package first.");
    Map<String, Object> t = totals(c, p.getOrDefault("promocode", ""));
    String date = req(p, "date_of_service"), time = req(p, "preferred_time"), mode = req(p, "services_details"), id = id();
    o.put("order_id", id);
    o.put("order_no", id);
    o.put("date_of_service", date);
    o.put("preferred_time", time);
    o.put("services_details", mode);
    o.put("payment_details", p.getOrDefault("payment_details", "").isEmpty() ? "Pay cash after service" : p.get("payment_details"));
    o.put("total_mrp", (String) t.get("total_mrp"));
    o.put("total_price_discount", (String) t.get("total_price_discount_amount"));
    o.put("promocode_discount_price", (String) t.get("promocode_discount_price"));
    o.put("total_paid", (String) t.get("total_paid_amount"));
    o.put("promocode", (String) t.get("promocode"));
    o.put("total_saving", (String) t.get("total_saving_amount"));
    for (String k : new String[]{"vehicle_type", "brand_name", "model_name", "vehicle_number"}) o.put(k, v.get(k));
    o.put("vehicle_fule_type", v.get("vehicle_fuel_type"));
    o.put("order_status", STAGES.get(0));
    for (String k : new String[]{"fuel_type_id", "brand_id", "model_id"}) o.put("_" + k, v.get(k));
    for (String k : new String[]{"customer_address", "delivery_address", "address_type", "delivery_lat", "delivery_long"})
      o.put("_" + k, a.get(k));
    o.put("_user", u.get("user_id"));
    o.put("_packages", String.join(",", c));
    o.put("_" + STAMP[0], now());
    orders.put(id, o);
    c.clear();
    return Collections.singletonList(pub(v));
  }

  Object appointment(Map<String, String> p) {
    Map<String, String> o = orders.get(req(p, "appointment_id"));
    if (o == null) throw new Err(404, "Booking not found");
    Map<String, String> u = users.get(o.get("_user"));
    JsonObject g = cat.getAsJsonObject("garage");
    int stage = STAGES.indexOf(o.get("order_status"));
    boolean done = stage >= STAGES.indexOf("Job Completed"), job = stage >= STAGES.indexOf("Job Created");
    String addr = o.get("_delivery_address").isEmpty() ? o.get("_customer_address") : o.get("_delivery_address");
    String name = u.get("customer_name").isEmpty() ? u.get("customer_phone_number") : u.get("customer_name");
    Map<String, Object> d = obj("garage_name", s(g, "name"), "garage_phone_number", s(g, "phone"), "garage_address", s(g, "address"),
        "garage_lat", s(g, "lat"), "garage_lang", s(g, "lang"), "customer_address", addr, "total_amount", o.get("total_paid"),
        "address_type", o.get("_address_type"), "delivery_lat", o.get("_delivery_lat"), "delivery_long", o.get("_delivery_long"),
        "customer_name", name, "customer_email", u.get("customer_email"), "phone_number", u.get("customer_phone_number"),
        "brand_name", o.get("brand_name"), "model_name", o.get("model_name"), "vehicle_number", o.get("vehicle_number"),
        "vehicle_fule_type", o.get("vehicle_fule_type"), "fuel_type_id", o.get("_fuel_type_id"), "brand_id", o.get("_brand_id"),
        "model_id", o.get("_model_id"), "vehicle_type", o.get("vehicle_type"), "appointment_id", o.get("order_id"),
        "schedule_date", o.get("date_of_service"), "schedule_time", o.get("preferred_time"));
    for (String k : STAMP) if (!k.isEmpty()) d.put(k, o.getOrDefault("_" + k, ""));
    String[][] staff = {{"pickup", "driver", "Ready to Pickup"}, {"doorstep", "mechanic", "Mechanic Assigned"},
        {"out_for_delivery", "driver", "Out for Delivery"}};
    for (String[] e : staff) {
      boolean on = stage >= STAGES.indexOf(e[2]);
      JsonArray who = g.getAsJsonArray(e[1]);
      d.put(e[0] + "_employee_id", on ? at(who, 0) : "");
      d.put(e[0] + "_employee_name", on ? at(who, 1) : "");
    }
    d.put("appointment_status", o.get("order_status"));
    d.put("customer_note", "");
    d.put("jobcard_id", job ? "JC" + o.get("order_id") : "");
    d.put("services_details", o.get("services_details"));
    List<Object> pl = new ArrayList<>(), sl = new ArrayList<>(), parts = new ArrayList<>();
    String flag = done ? "1" : "0";
    for (String pid : o.get("_packages").split(",")) {
      JsonObject k = pkg(pid);
      List<Object> acts = new ArrayList<>();
      int i = 0;
      for (JsonElement e : k.getAsJsonArray("services")) {
        String sid = o.get("order_id") + "-" + pid + "-" + ++i;
        acts.add(obj("jobcard_package_service_action_id", sid, "services_name", at(e, 0),
            "services_action", at(e, 1), "progress", flag));
        if (job) sl.add(obj("services_id", sid, "vehical_repair_list_id", sid, "services_name", at(e, 0) + " - " + at(e, 1),
            "services_qty", "1", "services_total", "0", "service_status", flag, "employee_name", at(g.getAsJsonArray("mechanic"), 1)));
      }
      JsonArray pa = k.getAsJsonArray("parts");
      if (job && pa != null) for (JsonElement e : pa) {
        String sid = o.get("order_id") + "-" + pid + "-p" + ++i;
        parts.add(obj("vehicle_ptr_list_id", sid, "inventory_stock_id", sid, "product_name", at(e, 0),
            "part_qty", "1", "part_total", at(e, 1), "part_status", flag));
      }
      pl.add(obj("package_id", pid, "booking_package_info_id", o.get("order_id") + "-" + pid, "package_name", s(k, "name"),
          "package_total", s(k, "price"), "package_status", flag, "services_action_list", acts));
    }
    d.put("package_list", pl);
    d.put("services_list", sl);
    d.put("parts_list", parts);
    return d;
  }
}
