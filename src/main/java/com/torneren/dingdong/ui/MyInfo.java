/*
 * Shows the signed-in user's profile and lets each field be changed, keeping a locally saved User
 * in step with the server. Nickname and emergency contact fields go to a separate edit screen and
 * come back through onActivityResult. Sex, birth date and location are picked in popup dialogs
 * that send an edit_user request, and onSuccess or onError tell those replies apart by substrings
 * of the request name. A new avatar is taken from the camera or gallery, cropped to a square and
 * uploaded, and the returned photo record replaces the old one. After each accepted change the
 * User is saved again through UserUtil.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.dialog.AvatarSelectDialogView;
import com.torneren.dingdong.dialog.DatePickerDialogView;
import com.torneren.dingdong.dialog.ProvinceCityDialogView;
import com.torneren.dingdong.dialog.SexDialogView;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.bean.User;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.util.BitmapCache;
import com.torneren.dingdong.util.FileUtils;
import com.torneren.dingdong.util.ImageOptions;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.util.UserUtil;
import com.torneren.dingdong.widget.CircleNetworkImage;
import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MyInfo extends BaseActivity implements View.OnClickListener {

    private CircleNetworkImage avatarImage;
    private TextView nicknameText;
    private TextView sexText;
    private TextView birthDateText;
    private TextView mLocationTv;
    private TextView emergencyPeopleText;
    private TextView emergencyPhoneText;

    /**
     * Loaded once in initView and changed in place by each successful edit; each change is written
     * back with UserUtil.saveUser so later loads see it.
     */
    private User currentUser;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They must
     * stay final with constant initializers, because the switch there uses them as case labels,
     * and the values must differ, or two results would land in the same branch.
     */
    private final int requestCodeCamera = 0;
    private final int requestCodeGallery = 1;
    private final int requestCodeCrop = 8;
    private final int requestCodeNickname = 2;
    private final int requestCodeSlot3 = 3;
    private final int requestCodeSlot4 = 4;
    private final int requestCodeSlot5 = 5;
    private final int requestCodeEmergencyPeople = 6;
    private final int requestCodeEmergencyPhone = 7;

    private PopupDialog avatarDialog;
    private PopupDialog birthDateDialog;
    private DatePickerDialogView datePicker;
    private PopupDialog sexDialog;
    private SexDialogView sexPicker;
    private PopupDialog locationDialog;
    private ProvinceCityDialogView locationPicker;

    /**
     * Set by captureFromCamera before the camera starts and read back in onActivityResult to start
     * the crop, since the camera was told to write its photo to this Uri.
     */
    private Uri cameraOutputUri;
    private Uri cropOutputUri;
    /**
     * Chosen in createCropOutputUri; cropFilePath names the file the crop writes and the upload
     * later reads.
     */
    private File cropFile;
    private String cropFilePath;

    /**
     * Crop output folder on external storage, evaluated once when the class loads.
     */
    private final static String portraitDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/cdd/Portrait/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_info);
        initView();
    }

    private void initView() {
        setTitle(getString(R.string.myInfo));
        setHeaderButtonsVisible(true, false, false, false);

        currentUser = UserUtil.loadUser(this);

        RequestQueue requestQueue = HttpManager.getRequestQueue(this);
        BitmapCache bitmapCache = BitmapCache.getInstance();
        // Images are fetched through the shared request queue and cached in the BitmapCache
        // singleton, the same cache onSuccess clears when it replaces the avatar.
        ImageLoader imageLoader = new ImageLoader(requestQueue, bitmapCache);

        avatarImage = (CircleNetworkImage) findViewById(R.id.cv_avatar_userInfo);
        avatarImage.setImageLoader(imageLoader);
        avatarImage.setDefaultImageResId(R.drawable.default_avator);
        avatarImage.setErrorImageResId(R.drawable.default_avator);
        // Avatar source order: a thumbnail built from the uploaded photo's image name, else
        // head_url, else the default drawable set above, which also shows on load errors.
        // getHead_photo must not return null here.
        String imageName = currentUser.getHead_photo().getImage_name();
        if (!StringUtils.isEmpty(imageName)) {
            avatarImage.setImageUrl(Preferences.getThumbUrl(this, imageName));
        } else if (!StringUtils.isEmpty(currentUser.getHead_url())) {
            avatarImage.setImageUrl(currentUser.getHead_url());
        }

        nicknameText = (TextView) findViewById(R.id.tv_nickname_userInfo);
        sexText = (TextView) findViewById(R.id.tv_sex_userInfo);
        birthDateText = (TextView) findViewById(R.id.tv_birthDate_userInfo);
        mLocationTv = (TextView) findViewById(R.id.tv_location_userInfo);
        emergencyPeopleText = (TextView) findViewById(R.id.tv_emergencyPeople_userInfo);
        emergencyPhoneText = (TextView) findViewById(R.id.tv_emergencyPhone_userInfo);

        nicknameText.setText(currentUser.getNick());
        sexText.setText(currentUser.getSex());
        birthDateText.setText(currentUser.getDate_borth());
        // Province and city share one view joined by a space, the same format onSuccess writes
        // after a location change.
        mLocationTv.setText(currentUser.getProvince() + " " + currentUser.getCity());
        emergencyPeopleText.setText(currentUser.getIce_person());
        emergencyPhoneText.setText(currentUser.getIce_mobile());
    }

    @Override
    public void onClick(View v) {
        // One Intent serves the three text fields; startEditActivity adds which field it is, its
        // current text and a title, and the edit screen's answer comes back under the extra named
        // result.
        Intent intent = new Intent(this, ModificationActivity.class);
        intent.putExtra("host", "user/edit_user");
        switch (v.getId()) {
            case R.id.ll_avatar_userInfo:
                // The dialog is built on first tap and reused; showAvatarDialog stores it in
                // avatarDialog, so the following show has an instance.
                if (avatarDialog == null) {
                    showAvatarDialog();
                }
                avatarDialog.show();
                break;
            case R.id.ll_nickname_userInfo:
                startEditActivity(intent, "nick", nicknameText.getText().toString(), R.string.nickname, requestCodeNickname);
                break;
            case R.id.ll_sex_userInfo:
                if (sexDialog == null) {
                    showSexDialog();
                }
                // The picker is set from the displayed text on every open, so it always starts
                // from what the screen shows.
                sexPicker.setSex(sexText.getText().toString());
                sexDialog.show();
                break;
            case R.id.ll_birthDate_userInfo:
                if (birthDateDialog == null) {
                    showBirthDateDialog();
                }
                // Seeds the picker from the shown date string each time, in whatever format that
                // text has.
                datePicker.setDate(birthDateText.getText().toString());
                birthDateDialog.show();
                break;
            case R.id.ll_location_userInfo:
                if (locationDialog == null) {
                    showLocationDialog();
                }
                locationDialog.show();
                break;
            case R.id.ll_emergencyPeople_userInfo:
                startEditActivity(intent, "ice_person", emergencyPeopleText.getText().toString(), R.string.emergencyContact, requestCodeEmergencyPeople);
                break;
            case R.id.ll_emergencyPhone_userInfo:
                startEditActivity(intent, "ice_mobile", emergencyPhoneText.getText().toString(), R.string.emergencyPhone, requestCodeEmergencyPhone);
                break;
        }
    }

    /**
     * Puts the field key, its current value and a resolved title on the shared Intent and waits
     * for the answer under requestCode. For example, the nickname row sends key nick with the
     * shown nickname and requestCodeNickname, which onActivityResult maps back to nicknameText.
     */
    private void startEditActivity(Intent intent, String key, String value, int title, int requestCode){
        intent.putExtra("key", key);
        intent.putExtra("value", value);
        intent.putExtra("title", getString(title));
        startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the centered avatar source chooser once. Each choice starts its activity and then
     * dismisses the dialog; the listener reads avatarDialog only after the builder below has
     * assigned it.
     */
    private void showAvatarDialog() {
        AvatarSelectDialogView contentView = new AvatarSelectDialogView(this);
        contentView.setAvatarListener(new AvatarSelectDialogView.AvatarSelectListener() {
            @Override
            public void onCamera() {
                captureFromCamera();
                avatarDialog.dismiss();
            }

            @Override
            public void onGallery() {
                pickFromGallery();
                avatarDialog.dismiss();
            }

            @Override
            public void onCancel() {
                avatarDialog.dismiss();
            }
        });
        avatarDialog = new PopupDialog.Builder(this)
                .setContent(new DialogContent(contentView))
                .setCancelable(true)
                .setBackgroundResource(R.color.transparent)
                .setPosition(PopupDialog.PopupPosition.CENTER)
                .build();
    }

    /**
     * Builds the location picker. A selection sends province and city, URL-encoded, in one
     * edit_user request, and onSuccess then copies the picker's own unencoded values into the user
     * and the view. Cancel only closes the dialog.
     */
    private void showLocationDialog() {
        locationPicker = new ProvinceCityDialogView(this);
        locationPicker.setClickListener(new ProvinceCityDialogView.ProvinceCityListener() {
            @Override
            public void onProvinceCitySelected(String province, String city) {
                cancelRequests();
                try {
                    // If encoding threw, the raw strings would go into the URL; UTF-8 is a charset
                    // every Java platform must support. Example: province New York and city Albany
                    // give province=New+York&city=Albany.
                    province = URLEncoder.encode(province, "UTF-8");
                    city = URLEncoder.encode(city, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // onSuccess and onError identify this reply by finding "province" and "city" in
                // the request name, so these parameter names are part of that match.
                String url = "user/edit_user?province=" + province + "&city=" + city;
                sendSimpleRequest(url);
            }

            @Override
            public void onCancel() {
                locationDialog.dismiss();
            }
        });

        locationDialog = new PopupDialog.Builder(this)
                .setContent(new DialogContent(locationPicker))
                .setCancelable(true)
                .setPosition(PopupDialog.PopupPosition.CENTER)
                .build();
    }

    /**
     * Builds the bottom sex picker. Selecting sends edit_user with the encoded sex and shows
     * progress, and the dialog stays open until onSuccess applies the picked value and dismisses
     * it.
     */
    private void showSexDialog() {
        sexPicker = new SexDialogView(this);
        sexPicker.setOnSexChangeListener(new SexDialogView.SexChangeListener() {
            @Override
            public void onSexSelected(String sex) {
                cancelRequests();
                try {
                    sex = URLEncoder.encode(sex, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // "sex" in this string is what onSuccess and onError match on.
                String url = "user/edit_user?sex=" + sex;
                sendSimpleRequest(url);
                showProgress();
            }
        });

        sexDialog = new PopupDialog.Builder(this)
                .setContent(new DialogContent(sexPicker))
                .setCancelable(true)
                .setPosition(PopupDialog.PopupPosition.BOTTOM)
                .build();
    }

    /**
     * Builds the birth date picker. The chosen date string goes into the query as it is, and on
     * success onSuccess reads the date back from datePicker, not from the reply.
     */
    private void showBirthDateDialog() {
        datePicker = new DatePickerDialogView(this);
        datePicker.setDatePickListener(new DatePickerDialogView.DatePickListener() {
            @Override
            public void onDateSelected(String date) {
                Log.e("me info date picker", date);
                cancelRequests();
                String url = "user/edit_user?date_borth=" + date;
                sendSimpleRequest(url);
                showProgress();
            }

            @Override
            public void onCancel() {
                birthDateDialog.dismiss();
            }
        });

        birthDateDialog = new PopupDialog.Builder(this)
                .setContent(new DialogContent(datePicker))
                .setCancelable(true)
                .setPosition(PopupDialog.PopupPosition.CENTER)
                .build();
    }

    /**
     * Returns a file Uri under portraitDirectory for the crop result and also stores it in
     * cropFile, cropFilePath and the cropOutputUri field, which the upload reads later. The name
     * keeps the source's extension and defaults to jpg: a source at /x/pic.png gives cdd_crop.png,
     * and one with no extension gives cdd_crop.jpg. Every crop reuses this name, so it overwrites
     * the previous file. When external storage is not mounted it shows a toast and returns null.
     */
    private Uri createCropOutputUri(Uri inputUri) {
        Uri cropOutputUri = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File directory = new File(portraitDirectory);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            String filePath = ImageOptions.getPath(inputUri);
            // When getPath gives no path for the Uri, the path is looked up again with queryPath
            // using this context.
            if (StringUtils.isEmpty(filePath)) {
                filePath = ImageOptions.queryPath(this, inputUri);
            }
            String fileExtension = FileUtils.getFileExtension(filePath);
            String fileName = "cdd_crop." + (StringUtils.isEmpty(fileExtension) ? "jpg" : fileExtension);
            cropFilePath = portraitDirectory + fileName;
            cropFile = new File(cropFilePath);
            // The local variable of the same name shadows the field, so this. is needed to set the
            // field.
            this.cropOutputUri = Uri.fromFile(cropFile);
            cropOutputUri = this.cropOutputUri;
        } else {
            showToastRes(R.string.saveImageFail);
        }
        return cropOutputUri;
    }

    /**
     * Hands inputUri to the CROP intent with its output set to the file from createCropOutputUri,
     * so the cropped image ends up at cropFilePath. Scaling up lets small sources still fill the
     * requested output size, and the answer arrives under requestCodeCrop.
     */
    private void startCrop(Uri inputUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("output", createCropOutputUri(inputUri));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600); // 输出图片大小
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, requestCodeCrop);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled activities change nothing.
        if (resultCode == RESULT_OK) {
            // Checked before the data null test, because with EXTRA_OUTPUT set the camera's result
            // Intent may be null; the photo is read from cameraOutputUri instead.
            if (requestCode == requestCodeCamera) {
                startCrop(cameraOutputUri);
                UserUtil.saveUser(this, currentUser);
            } else if (data != null) {
                String result = null;
                Bundle bundle = data.getExtras();
                // result stays null when the extras lack the result key, and the text branches
                // below then set that null on both the view and the user.
                if (bundle != null && bundle.containsKey("result")) {
                    result = data.getExtras().getString("result");
                }
                switch (requestCode) {
                    // The crop wrote its image to cropFilePath, so that file is uploaded as the
                    // img part with type 1; the reply is handled in onSuccess.
                    case requestCodeCrop:
                        showProgress();
                        cancelRequests();
                        Map<String, String> params = new HashMap<>();
                        params.put("type", "1");
                        sendRequestWithParams(Preferences.getImageUp(this), "img", cropFilePath, params);
                        break;
                    case requestCodeGallery:
                        // The gallery returns the chosen image's Uri in data, which becomes the
                        // crop input.
                        startCrop(data.getData());
                        break;
                    case requestCodeNickname:
                        nicknameText.setText(result);
                        currentUser.setNick(result);
                        break;
                    case requestCodeEmergencyPeople:
                        emergencyPeopleText.setText(result);
                        currentUser.setIce_person(result);
                        break;
                    case requestCodeEmergencyPhone:
                        emergencyPhoneText.setText(result);
                        currentUser.setIce_mobile(result);
                        break;
                }
                // Runs for every code that reaches this block, including crop and gallery, where
                // the user has not changed yet.
                UserUtil.saveUser(this, currentUser);
            }
        }
    }

    /**
     * Below KitKat it asks for any image content through ACTION_GET_CONTENT; from KitKat on it
     * picks from MediaStore external images. Both go through a chooser and return under
     * requestCodeGallery.
     */
    private void pickFromGallery() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), requestCodeGallery);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), requestCodeGallery);
        }
    }

    /**
     * Starts the camera writing to cdd_temp.jpg under /cdd/Camera/ on external storage and
     * remembers that Uri for onActivityResult. An empty cameraDirectory marks unmounted storage,
     * which gives a toast instead. Each capture reuses the same file name.
     */
    private void captureFromCamera() {
        String cameraDirectory = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cameraDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cdd/Camera/";
            File directory = new File(cameraDirectory);
            if (!directory.exists()) {
                directory.mkdirs();
            }
        }

        if (!StringUtils.isEmpty(cameraDirectory)) {
            File outputFile = new File(cameraDirectory, "cdd_temp.jpg");
            cameraOutputUri = Uri.fromFile(outputFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
            startActivityForResult(intent, requestCodeCamera);
        } else {
            showToastRes(R.string.saveImageFail);
        }
    }

    @Override
    public void onSuccess(boolean result, String interfaceName, Object model) {
        hideProgress();
        if (interfaceName.contains("user/edit_user")) {
            if (result) {
                if (interfaceName.contains("sex")) {
                    sexPicker.setBtnEnable(true);
                    currentUser.setSex(sexPicker.getSex());
                    sexText.setText(sexPicker.getSex());
                    UserUtil.saveUser(this, currentUser);
                    sexDialog.dismiss();
                } else if (interfaceName.contains("date_borth")) {
                    datePicker.setBtnEnable(true);
                    currentUser.setDate_borth(datePicker.getDate());
                    birthDateText.setText(datePicker.getDate());
                    UserUtil.saveUser(this, currentUser);
                    birthDateDialog.dismiss();
                } else if (interfaceName.contains("province") && interfaceName.contains("city")) {
                    locationPicker.setBtnEnable(true);
                    currentUser.setProvince(locationPicker.getProvince());
                    currentUser.setCity(locationPicker.getCity());
                    mLocationTv.setText(locationPicker.getProvince() + " " + locationPicker.getCity());
                    UserUtil.saveUser(this, currentUser);
                    locationDialog.dismiss();
                }
            }
        } else if (interfaceName.equals("tag_upload_file")) {
            if (result && model != null) {
                // The upload reply's model text is parsed as the new head photo record, whose
                // image name builds the thumbnail URL.
                User.Head_photo head_photo = JSON.parseObject(model.toString(), User.Head_photo.class);
                currentUser.setHead_photo(head_photo);
                UserUtil.saveUser(this, currentUser);
                String url = Preferences.getThumbUrl(this, currentUser.getHead_photo().getImage_name());
                // Dropping any cached bitmap for that URL first makes resetUrl fetch the new image
                // even when the URL equals the old one.
                BitmapCache.getInstance().removeBitmap(url);
                avatarImage.resetUrl(url);
            }
        }
    }

    @Override
    public void onError(String interfaceName, VolleyError error) {
        hideProgress();
        super.onError(interfaceName, error);
        if (interfaceName.contains("user/edit_user")) {
            if (interfaceName.contains("sex")) {
                sexPicker.setBtnEnable(true);
            } else if (interfaceName.contains("date_borth")) {
                datePicker.setBtnEnable(true);
            } else if (interfaceName.contains("province") && interfaceName.contains("city")) {
                locationPicker.setBtnEnable(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("个人信息");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("个人信息");
    }
}
