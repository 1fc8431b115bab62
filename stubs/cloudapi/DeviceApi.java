/*
 * Part of the cloud API stand-in (see CloudServer): the paths of one area of the app, the dashcam's. Binding keeps
 * which account holds which dashcam; the dashcams made (device numbers), their SIM cards' usage and top-up history,
 * the data plans and the pay server's settings come from the seed: "dashcam_devices" {device_no: {model,
 * rom_version, sim: {status, platform, monthToDateDataUsage, totalDataUsage, totalTrafficData, iccid, dateActivated,
 * last_update_time, history: [{create_time, rate_plan}]}}}, "dashcam_plans" [{good_id, cat_id, good_name, good_desc,
 * price}], "dashcam_pay" {alipay_callback, weixin_callback} and "dashcam_broken_screen_price". The pay server's
 * paths stand under "pay/" (pay_api = base URL + "pay"); the data plans' page and the shop's are plain pages at
 * pay/flow and pay/buy.
 */
package cloudapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceApi {

    private final CloudServer cloud;
    /** uin -> the devices bound to it, the latest last. */
    private final Map<String, List<JSONObject>> bound = new ConcurrentHashMap<String, List<JSONObject>>();
    private final AtomicInteger lastId = new AtomicInteger(1000);
    /** The orders the pay server made, and the broken-screen photos with their orders. */
    public final List<JSONObject> orders = new ArrayList<JSONObject>();

    DeviceApi(CloudServer cloud) {
        this.cloud = cloud;
        cloud.route("user/add_device", true, this::addDevice);
        cloud.route("user/del_device", true, this::deleteDevice);
        cloud.route("sim/getDetail", true, call -> sim(call) == null ? null : without(sim(call), "history"));
        cloud.route("sim/buyTrafficDataHistory", true, call -> {
            JSONObject sim = sim(call);
            JSONArray history = sim == null || sim.getJSONArray("history") == null ? new JSONArray() : sim.getJSONArray("history");
            int length = call.params.containsKey("length") ? Integer.parseInt(call.param("length")) : history.size();
            return new JSONArray(history.subList(0, Math.min(length, history.size())));
        });
        cloud.route("sim/planList", true, call -> plans());
        cloud.route("pay/cnf/get", false, call -> cloud.seed.getJSONObject("dashcam_pay"));
        cloud.route("pay/order/create", true, this::createOrder);
        cloud.route("zongan/upload_broken_img", true, this::uploadBrokenImage);
        cloud.context("/pay/flow", exchange -> {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < plans().size(); i++) {
                text.append(plans().getJSONObject(i).getString("good_name")).append(" ")
                        .append(plans().getJSONObject(i).getString("price")).append("元<br>");
            }
            CloudServer.sendPage(exchange, "流量套餐", text.toString());
        });
        cloud.context("/pay/buy", exchange -> CloudServer.sendPage(exchange, "购买记录仪", ""));
    }

    /** The devices kept for an account, as user/login returns them. */
    public List<JSONObject> devicesOf(String uin) {
        List<JSONObject> devices = bound.get(uin);
        return devices == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(devices);
    }

    private JSONObject made(String deviceNo) throws CloudServer.ApiError {
        JSONObject devices = cloud.seed.getJSONObject("dashcam_devices");
        if (devices == null || devices.getJSONObject(deviceNo) == null) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "设备编号不存在");
        }
        return devices.getJSONObject(deviceNo);
    }

    private Object addDevice(CloudServer.Call call) throws CloudServer.ApiError {
        return bind(call.uin, call.param("device_no"));
    }

    /** Binds a made dashcam to an account (user/add_device); a device holds one account. */
    public synchronized JSONObject bind(String uin, String deviceNo) throws CloudServer.ApiError {
        JSONObject made = made(deviceNo);
        for (Map.Entry<String, List<JSONObject>> entry : bound.entrySet()) {
            for (JSONObject device : entry.getValue()) {
                if (device.getString("device_no").equals(deviceNo)) {
                    if (!entry.getKey().equals(uin)) {
                        throw new CloudServer.ApiError(CloudServer.FAILED, "设备已被其他账号绑定");
                    }
                    return device;
                }
            }
        }
        JSONObject device = without(made, "sim");
        device.put("device_id", String.valueOf(lastId.incrementAndGet()));
        device.put("device_no", deviceNo);
        device.put("bind_uin", uin);
        device.put("bind_status", 1);
        device.put("bind_time", System.currentTimeMillis() / 1000);
        bound.computeIfAbsent(uin, key -> new ArrayList<JSONObject>()).add(device);
        return device;
    }

    private synchronized Object deleteDevice(CloudServer.Call call) throws CloudServer.ApiError {
        String deviceId = call.param("device_id");
        List<JSONObject> devices = bound.get(call.uin);
        if (devices == null || !devices.removeIf(device -> device.getString("device_id").equals(deviceId))) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "未绑定该设备");
        }
        return null;
    }

    /** The SIM card of the account's current device (the latest bound), or null when the device has none. */
    private JSONObject sim(CloudServer.Call call) throws CloudServer.ApiError {
        List<JSONObject> devices = devicesOf(call.uin);
        if (devices.isEmpty()) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "未绑定设备");
        }
        return made(devices.get(devices.size() - 1).getString("device_no")).getJSONObject("sim");
    }

    private static JSONObject without(JSONObject object, String key) {
        JSONObject copy = new JSONObject(new java.util.LinkedHashMap<String, Object>(object));
        copy.remove(key);
        return copy;
    }

    private JSONArray plans() {
        JSONArray plans = cloud.seed.getJSONArray("dashcam_plans");
        return plans == null ? new JSONArray() : plans;
    }

    /** An order for a data plan, to be paid by the payment app: WeChat's fields, or Alipay's order text. */
    private synchronized Object createOrder(CloudServer.Call call) throws CloudServer.ApiError {
        JSONObject plan = null;
        for (int i = 0; i < plans().size(); i++) {
            if (plans().getJSONObject(i).getString("good_id").equals(call.param("id"))) {
                plan = plans().getJSONObject(i);
            }
        }
        if (plan == null) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "套餐不存在");
        }
        String payment = call.param("payment");
        JSONObject order = new JSONObject();
        order.put("order_no", "F" + lastId.incrementAndGet());
        order.put("uin", call.uin);
        order.put("good_id", plan.get("good_id"));
        order.put("price", plan.get("price"));
        order.put("notify_url", call.params.get("notify_url"));
        orders.add(order);
        JSONObject unified = new JSONObject();
        if ("wxpay".equals(payment)) {
            unified.put("appid", call.params.get("app_key"));
            unified.put("prepayid", order.getString("order_no"));
            unified.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            unified.put("package", "Sign=WXPay");
        } else {
            unified = order;
        }
        JSONObject reply = new JSONObject();
        reply.put("payment", payment);
        reply.put("unifiedorder", unified.toJSONString());
        return reply;
    }

    /** The broken-screen insurance: the photo of a device of this account is kept, and an order to pay answers. */
    private synchronized Object uploadBrokenImage(CloudServer.Call call) throws CloudServer.ApiError {
        byte[] image = call.files.get("zongan_img");
        if (image == null || image.length == 0) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "缺少照片");
        }
        String deviceNo = call.param("sn");
        boolean own = false;
        for (JSONObject device : devicesOf(call.uin)) {
            own |= device.getString("device_no").equals(deviceNo);
        }
        if (!own) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "未绑定该设备");
        }
        JSONObject order = new JSONObject();
        order.put("order_id", String.valueOf(lastId.incrementAndGet()));
        order.put("order_no", "Z" + order.getString("order_id"));
        order.put("price", cloud.seed.getDoubleValue("dashcam_broken_screen_price"));
        order.put("sn", deviceNo);
        order.put("image_bytes", image.length);
        orders.add(order);
        return order;
    }
}
