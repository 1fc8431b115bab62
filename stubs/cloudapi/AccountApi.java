/*
 * Part of the cloud API stand-in (see CloudServer): the account paths. It keeps the accounts (phone, password,
 * profile, WeChat binding), the tokens it hands out, the verify codes it "sends" and the uploaded images, and
 * answers from them. The seed gives the accounts that exist at start ("account_users"), which of them is the
 * visitor account ("account_visitor", its phone), the client settings ("account_client_info":
 * is_service_list and version) and the images the car and the accounts uploaded before ("account_images": image
 * name -> the file in base64).
 */
package cloudapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AccountApi {

    /** The profile strings that user/login returns and user/edit_user changes. */
    private static final String[] PROFILE = {"nick", "sex", "city", "province", "date_borth", "ice_person",
            "ice_mobile", "head_url"};
    private static final String REGISTER = "0", RESET = "1", WECHAT = "2";

    private final CloudServer cloud;
    /** phone -> account: uin, phone, passwd, the profile strings, head_photo, car_photo, unionid, openid. */
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<String, JSONObject>();
    /** phone -> {type, code} of the last code sent to it. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<String, String[]>();
    /** phone + ":" + type, once its code was checked. */
    private final Set<String> verified = ConcurrentHashMap.newKeySet();
    /** image name -> bytes of the images uploaded or seeded. */
    private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
    private final SecureRandom random = new SecureRandom();
    private int nextUin = 100100;
    private int nextImageId = 1;
    private String visitorPhone;
    private String visitorToken;

    AccountApi(CloudServer cloud) {
        this.cloud = cloud;
        JSONArray users = cloud.seed.getJSONArray("account_users");
        for (int i = 0; users != null && i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            add(user.getString("phone"), user.getString("passwd")).putAll(user);
        }
        JSONObject seededImages = cloud.seed.getJSONObject("account_images");
        if (seededImages != null) {
            for (String name : seededImages.keySet()) {
                images.put(name, seededImages.getBytes(name));
            }
        }
        visitorPhone = cloud.seed.getString("account_visitor");
        if (visitorPhone != null && accounts.containsKey(visitorPhone)) {
            visitorToken = newToken(accounts.get(visitorPhone));
        }
        cloud.route("sys/client_info", false, this::clientInfo);
        cloud.route("user/login", false, this::login);
        cloud.route("user/send_mobile_verify", false, this::sendVerify);
        cloud.route("user/check_verify", false, this::checkVerify);
        cloud.route("user/reg", false, this::register);
        cloud.route("user/edit_passwd", false, this::editPassword);
        cloud.route("user/edit_user", true, this::editUser);
        cloud.route("image/upload", true, this::upload);
        cloud.route("image/down", false, call -> image(call.param("i")));
        cloud.route("image/static", false, call -> image(call.param("i")));
        cloud.route("wechat/checkIsBindMobile", false, this::checkWechat);
        cloud.route("wechat/weiXinLogin", false, this::wechatLogin);
    }

    /** The last verify code sent to a phone, as the phone would show it (null: none). */
    public String verifyCode(String phone) {
        String[] sent = codes.get(phone);
        return sent == null ? null : sent[1];
    }

    /** The account of a uin (null: none). */
    public JSONObject account(String uin) {
        for (JSONObject account : accounts.values()) {
            if (account.getString("uin").equals(uin)) {
                return account;
            }
        }
        return null;
    }

    /** The bytes of an uploaded image by its image_name. */
    public byte[] image(String name) throws CloudServer.ApiError {
        byte[] bytes = images.get(name);
        if (bytes == null) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "图片不存在");
        }
        return bytes;
    }

    private synchronized JSONObject add(String phone, String passwd) {
        JSONObject account = new JSONObject();
        for (String key : PROFILE) {
            account.put(key, "");
        }
        account.put("uin", String.valueOf(nextUin++));
        account.put("phone", phone);
        account.put("passwd", passwd);
        accounts.put(phone, account);
        return account;
    }

    private String newToken(JSONObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        cloud.tokens.put(token, account.getString("uin"));
        return token;
    }

    private Object clientInfo(CloudServer.Call call) {
        String base = cloud.getBaseUrl();
        JSONObject info = new JSONObject();
        JSONObject seeded = cloud.seed.getJSONObject("account_client_info");
        if (seeded != null) {
            info.putAll(seeded);
        }
        info.put("image_up", base + "image/upload");
        info.put("image_down", base + "image/down");
        info.put("image_static", base + "image/static");
        JSONObject visitor = visitorPhone == null ? null : accounts.get(visitorPhone);
        if (visitor != null) {
            info.put("ephone", visitor.getString("phone"));
            info.put("epasswd", visitor.getString("passwd"));
            info.put("etoken", visitorToken);
        }
        info.put("pay_url", base + "pay/flow");
        info.put("buy_url", base + "pay/buy");
        info.put("weixin_share", base + "share/drive?id=");
        info.put("pay_api", base + "pay");
        info.put("wxpay_callbak", base + "pay/wxpay_notify");
        info.put("alipay_callbak", base + "pay/alipay_notify");
        return info;
    }

    private Object login(CloudServer.Call call) throws CloudServer.ApiError {
        JSONObject account = accounts.get(call.param("phone"));
        if (account == null || !account.getString("passwd").equals(call.params.get("passwd"))) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "手机号或密码错误");
        }
        return loginData(account);
    }

    /** What user/login answers: the token, the profile, and the cars and devices kept for the account. */
    private JSONObject loginData(JSONObject account) {
        JSONObject data = new JSONObject();
        for (String key : PROFILE) {
            data.put(key, account.getString(key));
        }
        data.put("head_photo", account.get("head_photo"));
        data.put("car_photo", account.get("car_photo"));
        String uin = account.getString("uin");
        boolean visitor = account.getString("phone").equals(visitorPhone);
        data.put("token", visitor ? visitorToken : newToken(account));
        data.put("uin", uin);
        List<JSONObject> cars = cloud.cars.carsOf(uin);
        List<JSONObject> devices = cloud.devices.devicesOf(uin);
        // The app clears its tables when a list comes empty; an empty array would keep the last account's rows.
        data.put("car_list", cars.isEmpty() ? "" : cars);
        data.put("device_list", devices.isEmpty() ? "" : devices);
        data.put("car_id", cars.isEmpty() ? "" : cars.get(cars.size() - 1).getString("car_id"));
        data.put("device_id", devices.isEmpty() ? "" : devices.get(devices.size() - 1).getString("device_id"));
        return data;
    }

    private Object sendVerify(CloudServer.Call call) throws CloudServer.ApiError {
        String phone = call.param("phone");
        String type = call.param("type");
        if (type.equals(REGISTER) && accounts.containsKey(phone)) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "该手机号已注册");
        }
        if (type.equals(RESET) && !accounts.containsKey(phone)) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "该手机号未注册");
        }
        codes.put(phone, new String[]{type, String.format("%06d", random.nextInt(1000000))});
        return null;
    }

    private void checkCode(String phone, String type, String code) throws CloudServer.ApiError {
        String[] sent = codes.get(phone);
        if (sent == null || !sent[0].equals(type) || !sent[1].equals(code)) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "验证码错误");
        }
    }

    private Object checkVerify(CloudServer.Call call) throws CloudServer.ApiError {
        String phone = call.param("phone");
        String type = call.param("type");
        checkCode(phone, type, call.param("code"));
        verified.add(phone + ":" + type);
        return null;
    }

    private Object register(CloudServer.Call call) throws CloudServer.ApiError {
        String phone = call.param("phone");
        if (!verified.remove(phone + ":" + REGISTER)) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "请先验证手机号");
        }
        if (accounts.containsKey(phone)) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "该手机号已注册");
        }
        add(phone, call.param("passwd")).put("nick", call.param("nick"));
        codes.remove(phone);
        return null;
    }

    private Object editPassword(CloudServer.Call call) throws CloudServer.ApiError {
        String phone = call.param("phone");
        checkCode(phone, RESET, call.param("code"));
        JSONObject account = accounts.get(phone);
        if (account == null) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "该手机号未注册");
        }
        account.put("passwd", call.param("passwd"));
        codes.remove(phone);
        verified.remove(phone + ":" + RESET);
        return null;
    }

    private Object editUser(CloudServer.Call call) throws CloudServer.ApiError {
        JSONObject account = account(call.uin);
        boolean changed = false;
        for (String key : PROFILE) {
            String value = call.params.get(key);
            if (value != null) {
                account.put(key, value);
                changed = true;
            }
        }
        if (!changed) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "没有要修改的信息");
        }
        return null;
    }

    /** Keeps an uploaded image: type 1 becomes the account's head_photo, type 2 (with car_id) its car_photo. */
    private Object upload(CloudServer.Call call) throws CloudServer.ApiError {
        byte[] bytes = call.files.get("img");
        String type = call.param("type");
        if (bytes == null || !(type.equals("1") || type.equals("2") && call.params.containsKey("car_id"))) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "上传参数错误");
        }
        JSONObject info = new JSONObject();
        synchronized (this) {
            info.put("image_id", nextImageId++);
        }
        String name = "img" + info.getIntValue("image_id");
        images.put(name, bytes);
        info.put("image_name", name);
        info.put("size", bytes.length);
        BufferedImage picture = null;
        try {
            picture = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (java.io.IOException e) {
            // not an image the JDK reads: its size stays unknown
        }
        info.put("width", picture == null ? 0 : picture.getWidth());
        info.put("height", picture == null ? 0 : picture.getHeight());
        account(call.uin).put(type.equals("1") ? "head_photo" : "car_photo", info);
        return info;
    }

    private Object checkWechat(CloudServer.Call call) throws CloudServer.ApiError {
        String unionid = call.param("unionid");
        for (JSONObject account : accounts.values()) {
            if (unionid.equals(account.getString("unionid"))) {
                return loginData(account);
            }
        }
        throw new CloudServer.ApiError(CloudServer.FAILED, "该微信未绑定手机号");
    }

    /** Binds a WeChat account to a verified phone: the phone's account, made if new, takes the password. */
    private Object wechatLogin(CloudServer.Call call) throws CloudServer.ApiError {
        String phone = call.param("phone");
        if (!verified.remove(phone + ":" + WECHAT)) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "请先验证手机号");
        }
        JSONObject account = accounts.get(phone);
        if (account == null) {
            account = add(phone, call.param("passwd"));
            account.put("nick", call.param("nickname"));
            account.put("head_url", call.params.getOrDefault("headimgurl", ""));
        }
        account.put("passwd", call.param("passwd"));
        account.put("unionid", call.param("unionid"));
        account.put("openid", call.params.get("openid"));
        codes.remove(phone);
        return null;
    }
}
