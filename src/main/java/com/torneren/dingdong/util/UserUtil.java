/*
 * Persists the user's profile to a private properties file and answers account questions from
 * stored preferences. saveUser reads the existing file through loadUserInfo, overwrites selected
 * keys and writes it all back through saveProperties, so keys it does not set keep their earlier
 * values. loadUser rebuilds a User from the same keys. The experience-account check caches its
 * answer in a static field that stays set until resetAccountType is called.
 */
package com.torneren.dingdong.util;

import android.content.Context;

import com.torneren.dingdong.bean.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class UserUtil {

    /**
     * UNKNOWN marks that the cached answer has not been worked out yet.
     */
    private enum AccountType {
        UNKNOWN, ORDINARY, EXPERIENCE
    }

    /**
     * After the stored uin changes, isExperienceAccount keeps returning the old cached answer
     * until this is called.
     */
    public static void resetAccountType() {
        accountType = AccountType.UNKNOWN;
    }

    /**
     * Shared by the whole process, since it is static.
     */
    private static AccountType accountType = AccountType.UNKNOWN;

    /**
     * 登录有效期：保存 token 之后 30 天内启动时自动登录，之后需重新登录
     */
    private static final long LOGIN_VALID_MILLIS = 30L * 24 * 60 * 60 * 1000;

    /**
     * Any failure, such as the file not existing on first run, is swallowed, so callers get an
     * empty or partly loaded Properties instead of an error.
     */
    private static Properties loadUserInfo(Context context) {
        Properties properties = new Properties();
        FileInputStream fis = null;
        try {
            File dir = context.getDir("user_info", Context.MODE_PRIVATE);
            String filePath = dir.getPath() + File.separator + "user_info";
            fis = new FileInputStream(filePath);
            properties.load(fis);
        } catch (Exception e) {
            //ignore
        } finally {
            try {
                // If opening failed, fis is still null and the resulting exception is swallowed by
                // the catch below.
                fis.close();
            } catch (Exception e) {
                //ignore
            }
        }
        return properties;
    }

    /**
     * Opening the stream truncates the file, so the whole property set is rewritten; errors are
     * printed but not passed back to the caller.
     */
    private static void saveProperties(Context context, Properties properties) {
        FileOutputStream fos = null;
        try {
            File dir = context.getDir("user_info", Context.MODE_PRIVATE);
            File info_file = new File(dir, "user_info");
            fos = new FileOutputStream(info_file);
            properties.store(fos, null);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loading first merges the new values into the earlier ones. Properties rejects null values,
     * so nick, sex, birth, province, city and the emergency fields must be non-null.
     */
    public static void saveUser(Context context, User user) {
        Properties properties = loadUserInfo(context);

        /* 用户基本信息 */
        properties.setProperty("nick", user.getNick());
        properties.setProperty("sex", user.getSex());
        properties.setProperty("birth", user.getDate_borth());

        /* 地区信息 */
        properties.setProperty("province", user.getProvince());
        properties.setProperty("city", user.getCity());

        /* 紧急联系人信息 */
        properties.setProperty("emergencyPerson", user.getIce_person());
        properties.setProperty("emergencyPhone", user.getIce_mobile());

        /* 用户头像 */
        if (null != user.getHead_photo()) {
            properties.setProperty("head_image", user.getHead_photo().getImage_name() == null ? "" : user.getHead_photo().getImage_name());
            properties.setProperty("head_height", String.valueOf(user.getHead_photo().getHeight()));
            properties.setProperty("head_width", String.valueOf(user.getHead_photo().getWidth()));
            properties.setProperty("head_id", String.valueOf(user.getHead_photo().getImage_id()));
            properties.setProperty("head_size", String.valueOf(user.getHead_photo().getSize()));
        } else {
            // Only the image name is cleared; head_height, head_width, head_id and head_size from
            // an earlier save stay in the file.
            properties.setProperty("head_image", "");
        }

        /* 车辆图片 */
        if (null != user.getCar_photo()) {
            properties.setProperty("car_image", user.getCar_photo().getImage_name() == null ? "" : user.getCar_photo().getImage_name());
            properties.setProperty("car_height", String.valueOf(user.getCar_photo().getHeight()));
            properties.setProperty("car_width", String.valueOf(user.getCar_photo().getWidth()));
            properties.setProperty("car_id", String.valueOf(user.getCar_photo().getImage_id()));
            properties.setProperty("car_size", String.valueOf(user.getCar_photo().getSize()));
        } else {
            properties.setProperty("car_image", "");
        }

        /* 用户头像地址信息 */
        if (null != user.getHead_url()) {
            // A null URL leaves any previously saved head_url in place.
            properties.setProperty("head_url", user.getHead_url());
        }

        saveProperties(context, properties);
    }

    /**
     * Keys that are missing come back as null strings. Numeric photo fields are set only when
     * their text is non-empty, otherwise they keep the User defaults.
     */
    public static User loadUser(Context context) {

        User user = new User();

        Properties properties = loadUserInfo(context);

        user.setNick(properties.getProperty("nick"));

        user.setSex(properties.getProperty("sex"));

        user.setDate_borth(properties.getProperty("birth"));

        user.setProvince(properties.getProperty("province"));

        user.setCity(properties.getProperty("city"));

        user.setIce_person(properties.getProperty("emergencyPerson"));

        user.setIce_mobile(properties.getProperty("emergencyPhone"));
        user.setHead_url(properties.getProperty("head_url"));

        // A photo object is always created, even when nothing was saved, so callers get a non-null
        // photo with a null or empty name.
        user.setHead_photo(new User.Head_photo());
        user.getHead_photo().setImage_name(properties.getProperty("head_image"));
        String head_height = properties.getProperty("head_height");
        if (!StringUtils.isEmpty(head_height)) {
            // parseInt throws NumberFormatException on non-numeric text, and nothing here catches
            // it; "480" becomes 480.
            user.getHead_photo().setHeight(Integer.parseInt(head_height));
        }
        String head_width = properties.getProperty("head_width");
        if (!StringUtils.isEmpty(head_width)) {
            user.getHead_photo().setWidth(Integer.parseInt(head_width));
        }
        String head_id = properties.getProperty("head_id");
        if (!StringUtils.isEmpty(head_id)) {
            user.getHead_photo().setImage_id(Integer.parseInt(head_id));
        }
        String head_size = properties.getProperty("head_size");
        if (!StringUtils.isEmpty(head_size)) {
            user.getHead_photo().setSize(Long.parseLong(head_size));
        }

        // The car image reuses the Head_photo type and follows the same parsing rules as the head
        // photo.
        user.setCar_photo(new User.Head_photo());
        user.getCar_photo().setImage_name(properties.getProperty("car_image"));
        String car_height = properties.getProperty("car_height");
        if (!StringUtils.isEmpty(car_height)) {
            user.getCar_photo().setHeight(Integer.parseInt(car_height));
        }
        String car_width = properties.getProperty("car_width");
        if (!StringUtils.isEmpty(car_width)) {
            user.getCar_photo().setWidth(Integer.parseInt(car_width));
        }
        String car_id = properties.getProperty("car_id");
        if (!StringUtils.isEmpty(car_id)) {
            user.getCar_photo().setImage_id(Integer.parseInt(car_id));
        }
        String car_size = properties.getProperty("car_size");
        if (!StringUtils.isEmpty(car_size)) {
            user.getCar_photo().setSize(Long.parseLong(car_size));
        }

        return user;
    }

    public static boolean isExperienceAccount(Context context) {
        // A cached answer skips the preferences read.
        if (accountType == AccountType.EXPERIENCE) {
            return true;
        } else if (accountType == AccountType.ORDINARY) {
            return false;
        }

        /* 未登录或使用体验账号 uin 时视为体验账号 */
        String uin = Preferences.getString(context, "uin");
        // A missing or empty uin counts as an experience account.
        if (StringUtils.isEmpty(uin)) {
            accountType = AccountType.EXPERIENCE;
            return true;
        }

        // This fixed uin is also treated as an experience account.
        if (uin.equals("100011")) {
            accountType = AccountType.EXPERIENCE;
            return true;
        }

        // Any other non-empty uin is an ordinary account.
        accountType = AccountType.ORDINARY;
        return false;
    }

    /**
     * 体验账号不能发布社交内容
     */
    public static boolean isPublishDisabled(Context context) {
        // Publishing is blocked exactly when the account is an experience account.
        return isExperienceAccount(context);
    }

    /**
     * True when no login time is recorded (Preferences.setToken records it), or the last login is
     * LOGIN_VALID_MILLIS old or more.
     */
    public static boolean isLoginExpired(Context context) {
        long loginTime = Preferences.getTokenTime(context);
        // The limit is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. A login saved 31 days ago is
        // expired; a clock set back before the login gives a negative difference, so it is not
        // expired.
        return loginTime <= 0 || System.currentTimeMillis() - loginTime >= LOGIN_VALID_MILLIS;
    }
}
