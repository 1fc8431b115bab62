/*
 * Part of the cloud API stand-in (see CloudServer): the paths of one area of the app, the cars and what they drive.
 * The cars an account adds or edits are kept. The brand, series, spec and breakdown catalogues and what each
 * dashcam's car uploads (journeys with their tracks and diaries, habits, check results, positions) come from the
 * seed: car_brands, car_series, car_specs, car_breakdowns and car_devices (device id -> {uin, physical, position,
 * habit, drives}). A shared journey's page is served at /share/drive?id=.
 */
package cloudapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CarApi {

    private final CloudServer cloud;
    /** car_id -> car, of every account. */
    private final Map<String, JSONObject> cars = new ConcurrentHashMap<String, JSONObject>();
    private final AtomicInteger nextCarId = new AtomicInteger(1000);

    CarApi(CloudServer cloud) {
        this.cloud = cloud;
        cloud.route("car/get_brands", true, call -> catalogue("car_brands"));
        cloud.route("car/get_series", true, call -> where(catalogue("car_series"), "brand_id", call.param("brand_id")));
        cloud.route("car/get_specs", true, call -> {
            Map<String, List<Object>> sections = new TreeMap<String, List<Object>>();
            for (Object spec : where(catalogue("car_specs"), "series_id", call.param("series_id"))) {
                String section = ((JSONObject) spec).getString("section");
                if (!sections.containsKey(section)) {
                    sections.put(section, new ArrayList<Object>());
                }
                sections.get(section).add(spec);
            }
            return sections;
        });
        cloud.context("/share/drive", exchange -> {
            Map<String, String> query = new HashMap<String, String>();
            CloudServer.parseQuery(exchange.getRequestURI().getRawQuery(), query);
            JSONObject shared = null;
            for (String id : devices().keySet()) {
                for (JSONObject drive : drives(devices().getJSONObject(id))) {
                    if (drive.getString("drive_id").equals(query.get("id"))) {
                        shared = drive;
                    }
                }
            }
            CloudServer.sendPage(exchange, shared == null ? null : shared.getString("title"), shared == null ? null
                    : shared.getString("start_title") + " - " + shared.getString("end_title") + ", " + shared.getString("mileage") + " km");
        });
        cloud.route("user/add_car", true, this::addCar);
        cloud.route("user/edit_car", true, this::editCar);
        cloud.route("sys/get_breakdown_info", true, call -> {
            List<Object> found = where(catalogue("car_breakdowns"), "code", call.param("code"));
            if (found.isEmpty()) {
                throw new CloudServer.ApiError(CloudServer.FAILED, "未知的故障码");
            }
            return found.get(0);
        });
        cloud.route("car/car_physical", true, call -> upload(device(call), "physical", "error_list"));
        cloud.route("car/car_position", true, call -> upload(device(call), "position", "address"));
        cloud.route("car/drive_habit", true, call -> device(call).get("habit"));
        cloud.route("car/drive_info", true, call -> {
            List<JSONObject> drives = drives(device(call));
            String driveId = call.params.get("drive_id");
            for (JSONObject drive : drives) {
                if (driveId == null || driveId.equals(drive.getString("drive_id"))) {
                    return withTrack(drive);
                }
            }
            return null;
        });
        cloud.route("car/drive_list_day", true, call -> {
            List<JSONObject> day = new ArrayList<JSONObject>();
            for (JSONObject drive : drives(device(call))) {
                if (format("yyyyMMdd", drive).equals(call.param("day"))) {
                    day.add(summary(drive));
                }
            }
            return day;
        });
        cloud.route("car/get_track_month_day", true, call -> {
            TreeSet<Integer> days = new TreeSet<Integer>();
            for (JSONObject device : devicesOf(call.uin)) {
                for (JSONObject drive : drives(device)) {
                    if (format("yyyy-M", drive).equals(call.param("m"))) {
                        days.add(Integer.parseInt(format("d", drive)));
                    }
                }
            }
            JSONObject result = new JSONObject();
            result.put("dates", days);
            result.put("timestap", System.currentTimeMillis() / 1000);
            return result;
        });
        cloud.route("car/drive_diary_list", true, call -> {
            String lastId = call.params.get("last_id");
            int num = Integer.parseInt(call.param("num"));
            List<JSONObject> page = new ArrayList<JSONObject>();
            for (JSONObject drive : drives(device(call))) {
                if (page.size() < num && (lastId == null || drive.getIntValue("drive_id") < Integer.parseInt(lastId))) {
                    page.add(drive);
                }
            }
            return page;
        });
        cloud.route("car/drive_diary_details", true, call -> {
            for (JSONObject device : devicesOf(call.uin)) {
                for (JSONObject drive : drives(device)) {
                    if (drive.getString("drive_id").equals(call.param("drive_id"))) {
                        JSONObject detail = (JSONObject) drive.clone();
                        JSONArray track = new JSONArray();
                        JSONArray points = drive.getJSONArray("drive_track");
                        for (int i = 0; points != null && i < points.size(); i++) {
                            JSONObject point = (JSONObject) points.getJSONObject(i).clone();
                            point.put("image", JSON.toJSONString(point.get("image")));
                            track.add(point);
                        }
                        detail.put("drive_track", track.toJSONString());
                        return detail;
                    }
                }
            }
            throw new CloudServer.ApiError(CloudServer.FAILED, "没有这段行程");
        });
        cloud.route("trip/delete_img", true, call -> {
            for (JSONObject device : devicesOf(call.uin)) {
                for (JSONObject drive : drives(device)) {
                    if (drive.getString("drive_id").equals(call.param("trip_id"))) {
                        removeMedia(drive, call.param("filekey"));
                        return null;
                    }
                }
            }
            throw new CloudServer.ApiError(CloudServer.FAILED, "没有这段行程");
        });
    }

    /** The cars kept for an account, as user/login returns them. */
    public List<JSONObject> carsOf(String uin) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject car : cars.values()) {
            if (car.getString("uin").equals(uin)) {
                list.add(car);
            }
        }
        return list;
    }

    private Object addCar(CloudServer.Call call) throws CloudServer.ApiError {
        JSONObject car = new JSONObject();
        car.put("car_id", String.valueOf(nextCarId.incrementAndGet()));
        car.put("uin", call.uin);
        car.put("addtime", System.currentTimeMillis() / 1000);
        car.put("status", 1);
        car.put("device_no", deviceNo(call.params.get("device_id")));
        setModel(car, call);
        car.put("plate_no", call.param("plate_no"));
        car.put("vin", call.params.get("vin"));
        car.put("engine_no", call.params.get("engine_no"));
        cars.put(car.getString("car_id"), car);
        return car;
    }

    private Object editCar(CloudServer.Call call) throws CloudServer.ApiError {
        JSONObject car = cars.get(call.param("car_id"));
        if (car == null || !car.getString("uin").equals(call.uin)) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "没有这辆车");
        }
        if (call.params.containsKey("spec_id")) {
            setModel(car, call);
        }
        for (String key : new String[]{"plate_no", "vin", "engine_no"}) {
            if (call.params.containsKey(key)) {
                car.put(key, call.param(key));
            }
        }
        return null;
    }

    /** Names the car's brand, series and spec after the catalogue; the three must belong together. */
    private void setModel(JSONObject car, CloudServer.Call call) throws CloudServer.ApiError {
        List<Object> brand = where(catalogue("car_brands"), "id", call.param("brand_id"));
        List<Object> series = where(where(catalogue("car_series"), "id", call.param("series_id")),
                "brand_id", call.param("brand_id"));
        List<Object> spec = where(where(catalogue("car_specs"), "id", call.param("spec_id")),
                "series_id", call.param("series_id"));
        if (brand.isEmpty() || series.isEmpty() || spec.isEmpty()) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "车型不存在");
        }
        car.put("brand_name", ((JSONObject) brand.get(0)).getString("name"));
        car.put("series_name", ((JSONObject) series.get(0)).getString("name"));
        car.put("spec_name", ((JSONObject) spec.get(0)).getString("name"));
    }

    private JSONArray catalogue(String key) {
        JSONArray list = cloud.seed.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    private static List<Object> where(List<Object> list, String key, String value) {
        List<Object> found = new ArrayList<Object>();
        for (Object item : list) {
            if (value.equals(((JSONObject) item).getString(key))) {
                found.add(item);
            }
        }
        return found;
    }

    private JSONObject devices() {
        JSONObject devices = cloud.seed.getJSONObject("car_devices");
        return devices == null ? new JSONObject() : devices;
    }

    /** The uploads of the call's device; the device must belong to the caller. */
    private JSONObject device(CloudServer.Call call) throws CloudServer.ApiError {
        String deviceId = call.param("device_id");
        for (JSONObject device : devicesOf(call.uin)) {
            if (deviceId.equals(device.getString("device_id"))) {
                return device;
            }
        }
        throw new CloudServer.ApiError(CloudServer.FAILED, "设备未绑定");
    }

    /** The seeded devices of an account: named so in the seed, or bound through user/add_device. */
    private List<JSONObject> devicesOf(String uin) {
        List<String> bound = new ArrayList<String>();
        for (JSONObject device : cloud.devices.devicesOf(uin)) {
            bound.add(device.getString("device_id"));
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (String id : devices().keySet()) {
            JSONObject device = devices().getJSONObject(id);
            if (uin.equals(device.getString("uin")) || bound.contains(id)) {
                device.put("device_id", id);
                list.add(device);
            }
        }
        return list;
    }

    private String deviceNo(String deviceId) {
        JSONObject device = deviceId == null ? null : devices().getJSONObject(deviceId);
        return device == null ? null : device.getString("device_no");
    }

    /** The device's journeys, the latest first. */
    private static List<JSONObject> drives(JSONObject device) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray drives = device.getJSONArray("drives");
        for (int i = 0; drives != null && i < drives.size(); i++) {
            list.add(drives.getJSONObject(i));
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("start_time"), a.getLongValue("start_time"));
            }
        });
        return list;
    }

    /** The device's upload under key, its field inner as a JSON string, as the app reads it (null: none). */
    private static JSONObject upload(JSONObject device, String key, String inner) {
        JSONObject upload = (JSONObject) device.get(key);
        if (upload == null) {
            return null;
        }
        JSONObject result = (JSONObject) upload.clone();
        result.put(inner, JSON.toJSONString(upload.get(inner)));
        return result;
    }

    private static String format(String pattern, JSONObject drive) {
        return new SimpleDateFormat(pattern).format(new Date(drive.getLongValue("start_time")));
    }

    /** A journey as drive_info gives it: the track is a JSON string whose points hold their photos as JSON strings. */
    private static JSONObject withTrack(JSONObject drive) {
        JSONObject result = (JSONObject) drive.clone();
        JSONArray track = new JSONArray();
        JSONArray points = drive.getJSONArray("track");
        for (int i = 0; points != null && i < points.size(); i++) {
            JSONObject point = (JSONObject) points.getJSONObject(i).clone();
            if (point.containsKey("photo")) {
                point.put("photo", JSON.toJSONString(point.get("photo")));
            }
            track.add(point);
        }
        result.remove("track");
        result.remove("drive_track");
        result.put("track_details", track.toJSONString());
        return result;
    }

    private static JSONObject summary(JSONObject drive) {
        JSONObject result = (JSONObject) drive.clone();
        result.remove("track");
        result.remove("drive_track");
        return result;
    }

    /** Drops a media file from the journey's diary track and its shown media. */
    private static void removeMedia(JSONObject drive, String filekey) {
        List<JSONArray> lists = new ArrayList<JSONArray>();
        lists.add(drive.getJSONArray("show_image"));
        JSONArray track = drive.getJSONArray("drive_track");
        for (int i = 0; track != null && i < track.size(); i++) {
            lists.add(track.getJSONObject(i).getJSONArray("media"));
        }
        for (JSONArray list : lists) {
            for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
                if (filekey.equals(list.getJSONObject(i).getString("filekey"))) {
                    list.remove(i);
                }
            }
        }
    }
}
