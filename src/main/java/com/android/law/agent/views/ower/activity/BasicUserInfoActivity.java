/*
 * Shows and edits the signed-in user's basic profile (portrait, name, gender and address) and
 * saves each change to the server. At startup it posts two requests, one for the profile and one
 * for a province/city/district tree, and OkHttpUtils delivers every reply to onOkResponse, which
 * picks its handler by the request path. The profile reply fills the views and seeds upUserInfo,
 * the one request object that every edit changes before uploadbasic sends it whole. Portraits go
 * from the photo picker's crop result to a multipart upload, and the returned file id is then
 * saved through uploadbasic. The area tree is flattened by initData into name arrays and maps;
 * getPro, getCity and getArea then build the nested string lists that updatePicker hands to the
 * three-column picker.
 */
package com.android.law.agent.views.ower.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseActivity;
import com.android.law.agent.base.BaseDialog;
import com.android.law.agent.base.BaseResponse;
import com.android.law.agent.http.OkHttpUtils;
import com.android.law.agent.model.eventbus.EventUpateUser;
import com.android.law.agent.model.request.PhoneReq;
import com.android.law.agent.model.request.UserInfoReq;
import com.android.law.agent.model.response.AreaRes;
import com.android.law.agent.model.response.FileRes;
import com.android.law.agent.model.response.UserInfo;
import com.android.law.agent.utils.ImageLoaderUtils;
import com.android.law.agent.utils.JsonUtil;
import com.android.law.agent.utils.ToastUtils;
import com.android.law.agent.views.widget.RoundImageView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.view.WheelOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 基本个人资料
 */
@EActivity(R.layout.activity_basicuserinfo)
public class BasicUserInfoActivity extends BaseActivity {

    /**
     * Shows the portrait from the server's download endpoint after the profile loads, and from the
     * local cropped file right after a crop.
     */
    @ViewById
    RoundImageView imageView_headimg;
    @ViewById
    TextView textView_title, textView_name, textView_gender, textView_address;

    /**
     * Both dialogs are built on first use and kept in these fields, so later opens reuse the same
     * instance.
     */
    private BaseDialog nameDialog, addressDialog;
    private EditText editText_name, editText_address;

    /**
     * Three-column province/city/district picker; it is created in initView but only gets data
     * when the address row is tapped.
     */
    private OptionsPickerView<String> pvOptions;

    /**
     * The single request body for every profile save. It is seeded from the getuserbasic reply,
     * and each editor changes one field before uploadbasic sends all of them, so unchanged fields
     * are resent with their loaded values.
     */
    private UserInfoReq.UpUserInfo upUserInfo = new UserInfoReq.UpUserInfo();

    /**
     * The raw area tree as returned by the server. onOptionsSelect indexes it with the picker
     * positions to read the codes, so its order must match the names shown in the picker.
     */
    private List<AreaRes> areaAllList = new ArrayList<>();

    /**
     * Filled by AndroidAnnotations from the launching Intent's extras.
     */
    @Extra
    String userid;

    /**
     * Runs after the annotated views are bound, so the view fields are non-null from here on.
     */
    @AfterViews
    void init() {
        initView();
    }

    /**
     * The profile and area requests are posted back to back; their replies arrive separately in
     * onOkResponse in whatever order the server answers.
     */
    public void initView() {
        textView_title.setText("个人资料");
        getInfo();
        pvOptions = new OptionsPickerView<String>(this);
        getAreaInfo();
    }

    @Click({R.id.imageView_back, R.id.rlayout_headimg, R.id.rlayout_name, R.id.rlayout_gender, R.id.rlayout_address})
    void click(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.rlayout_headimg:
                // Allows one photo, cropped to a 1:1 square. The cropped file comes back through
                // onActivityResult with CROP_REQUEST_CODE.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setPreviewEnabled(false)
                        .setCrop(true)
                        .setCropXY(1,1)
                        .setCropColors(R.color.colorPrimary,R.color.colorPrimaryDark)
                        .start(this);
                break;
            case R.id.rlayout_name:
                showNameDialog();
                break;
            case R.id.rlayout_gender:
                showGenderDialog();
                break;
            case R.id.rlayout_address:
                // Hides the soft keyboard so it does not cover the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // mProvinceDatas stays null until the area reply has been parsed, and getCity
                // reads mProvinceDatas[0], so tapping early or with an empty tree does nothing
                // instead of failing.
                if (mProvinceDatas == null || mProvinceDatas.length == 0) {
                    break;
                }
                // Rebuilds the column lists for the first province and first city before the
                // picker appears.
                getPro();
                pvOptions.show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /*************
     * 获取个人资料
     **********************/
    public void getInfo() {
        showLoading();
        PhoneReq request = new PhoneReq();
        // Posts an empty PhoneReq; the token is passed with it, and the activity receives the
        // reply in onOkResponse tagged with this path.
        OkHttpUtils.getInstance().post("/security/user/getuserbasic", request, BaseResponse.class, this, getToken());
    }

    /*************
     * 获取地区资料
     **********************/
    private void getAreaInfo() {
        showLoading();
        PhoneReq request = new PhoneReq();
        OkHttpUtils.getInstance().post("/security/area/areaTreeChina", request, BaseResponse.class, this, getToken());
    }

    /*************
     * 修改个人资料
     **********************/
    private void uploadbasic() {
        showLoading();
        UserInfoReq request = new UserInfoReq();
        request.setUpUserInfo(upUserInfo);
        // Sends the whole upUserInfo, not just the field that changed.
        OkHttpUtils.getInstance().post("/security/user/uploadbasic", request, BaseResponse.class, this, getToken());
    }

    /*************
     * 修改个人头像
     **********************/
    public void UploadHeadImg(String fileaddress) {
        showLoading();
        // Builds a multipart form with a single part named "file" that carries the file's bytes as
        // octet-stream under its own name; the reply comes back tagged "/upload".
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        File file = new File(fileaddress);
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        //自定义请求体
        RequestBody requestBody = builder.build();
        OkHttpUtils.getInstance().uploadimg("/upload", requestBody, BaseResponse.class, this, getToken());
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Dispatches on the request path string; a reply whose path is not listed here is ignored.
        switch (responseObject.getUrl()) {
            case "/security/user/getuserbasic":
                dismissLoading();
                if (responseObject.isSuccess()) {
                    UserInfo userInfo = JsonUtil.getObj(responseObject.getData(), UserInfo.class);

                    if (userInfo != null) {
                        // The portrait URL is the server base plus "/download?id=" plus the
                        // portrait id taken from the profile.
                        ImageLoader.getInstance().displayImage(OkHttpUtils.getServerUrl() + "/download?id=" + userInfo.getPortrait(), imageView_headimg, ImageLoaderUtils.getDisplayImageOption565Df());
                        textView_name.setText(userInfo.getName());
                        // Sex code 1 shows 男 and 2 shows 女; any other value leaves the gender
                        // label as it was.
                        if (userInfo.getSex() == 1) {
                            textView_gender.setText("男");
                        } else if (userInfo.getSex() == 2) {
                            textView_gender.setText("女");
                        }
                        textView_address.setText(userInfo.getAddress());
                        // Once real values are shown, the labels switch to the _333333 color; the
                        // area picker's confirm does the same for the address.
                        textView_name.setTextColor(getResources().getColor(R.color._333333));
                        textView_gender.setTextColor(getResources().getColor(R.color._333333));
                        textView_address.setTextColor(getResources().getColor(R.color._333333));

                        //保存修改的个人信息
                        upUserInfo.setName(userInfo.getName());
                        upUserInfo.setAddress(userInfo.getAddress());
                        upUserInfo.setPortrait(userInfo.getPortrait());
                        // The numeric sex is stored as text, so 1 becomes "1", the same strings
                        // showGenderDialog writes.
                        upUserInfo.setSex(userInfo.getSex() + "");
                        upUserInfo.setProvincecode(userInfo.getProvincecode());
                        upUserInfo.setCitycode(userInfo.getCitycode());
                        upUserInfo.setCountycode(userInfo.getCountycode());
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
            case "/security/user/uploadbasic":
                dismissLoading();
                if (responseObject.isSuccess()) {
                    ToastUtils.ToastMakeText(this, "修改成功");
                    // Posts EventUpateUser(true) on the default EventBus so subscribers elsewhere
                    // can refresh the user.
                    EventBus.getDefault().post(new EventUpateUser(true));
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
            case "/upload":
                dismissLoading();
                if (responseObject.isSuccess()) {
                    // Only the first returned file's id becomes the new portrait, and it is saved
                    // at once. An empty list saves nothing, and loading is already dismissed.
                    List<FileRes> fileRes = JsonUtil.getListObj(responseObject.getData(), FileRes.class);
                    if (fileRes != null && fileRes.size() > 0) {
                        upUserInfo.setPortrait(fileRes.get(0).getId());
                        uploadbasic();
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
            case "/security/area/areaTreeChina":
                if (responseObject.isSuccess()) {
                    List<AreaRes> areaRes = JsonUtil.getListObj(responseObject.getData(), AreaRes.class);
                    if (areaRes != null) {
                        // The raw tree is kept in areaAllList for the code lookups, and the same
                        // list is flattened by initData for the picker's names.
                        areaAllList.addAll(areaRes);
                        initData(areaRes);
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666) && data != null) {
            data.getStringArrayListExtra("SELECTED_PHOTOS");
        }
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.CROP_REQUEST_CODE) {
            String url = data.getStringExtra("CAMEAR_PATH");
            ImageLoader.getInstance().displayImage("file://" + url, imageView_headimg, ImageLoaderUtils.getDisplayImageOption565Df());
            UploadHeadImg(url);
        }
    }

    /**
     * Choosing item 0 sets 男 and "1", and item 1 sets 女 and "2"; either choice saves at once.
     * Closing the list without choosing sends nothing.
     */
    public void showGenderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(null);
        builder.setTitle(null);

        String[] genders = {"男", "女"};

        builder.setItems(genders, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    textView_gender.setText("男");
                    upUserInfo.setSex("1");
                } else if (which == 1) {
                    textView_gender.setText("女");
                    upUserInfo.setSex("2");
                }
                uploadbasic();
            }
        });
        builder.show();
    }

    /**
     * 展示修改姓名dialog
     */
    private void showNameDialog() {
        if (nameDialog == null) {
            nameDialog = new BaseDialog(
                    this,
                    R.layout.dialog_change_name,
                    new BaseDialog.OnReturnView() {
                        @Override
                        public void returnView(View v) {
                            editText_name = v.findViewById(R.id.editText_name);
                            editText_name.setText(upUserInfo.getName());
                            v.findViewById(R.id.textView_no)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            nameDialog.dismiss();
                                        }
                                    });
                            v.findViewById(R.id.textView_yes)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The text is trimmed, so an all-space entry becomes
                                            // "" and is still saved.
                                            String username = editText_name.getText().toString().trim();
                                            upUserInfo.setName(username);
                                            // The label updates before the server answers; if the
                                            // save fails, only a toast appears and the label keeps
                                            // the new text.
                                            textView_name.setText(username);//更新数值
                                            uploadbasic();
                                            nameDialog.dismiss();
                                        }
                                    });
                        }
                    });
        }
        nameDialog.show(false);
    }

    /**
     * 展示修改联系地址 dialog
     */
    private void showAddressDialog() {
        // Same pattern as the name dialog, but bound to the address field and editText_addess.
        if (addressDialog == null) {
            addressDialog = new BaseDialog(
                    this,
                    R.layout.dialog_change_address,
                    new BaseDialog.OnReturnView() {
                        @Override
                        public void returnView(View v) {
                            editText_address = v.findViewById(R.id.editText_addess);
                            editText_address.setText(upUserInfo.getAddress());
                            v.findViewById(R.id.textView_no)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            addressDialog.dismiss();
                                        }
                                    });
                            v.findViewById(R.id.textView_yes)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String address = editText_address.getText().toString().trim();
                                            upUserInfo.setAddress(address);
                                            textView_address.setText(address);
                                            uploadbasic();
                                            addressDialog.dismiss();
                                        }
                                    });
                        }
                    });
        }
        addressDialog.show(false);
    }

    // 拍照相关
    public void showPictureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(null);
        builder.setTitle(null);

        String[] items = {"拍摄", "从相册选择"};

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Province names in server order; null until initData runs, which the address click checks.
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * key - 市 values - 区
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * key - 区 values - 邮编
     */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName;
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName;
    /**
     * 当前区的名称
     */
    protected String mCurrentDistrictName = "";
    /**
     * 当前区的邮政编码
     */
    protected String mCurrentZipCode = "";

    /**
     * allProStringList is the first picker column; allCityStringList and allAreaStringList are the
     * second and third, indexed first by province.
     */
    private ArrayList<Map<String, String>> allProList = new ArrayList<>();//所有省
    private ArrayList<String> allProStringList = new ArrayList<>();//所有省
    private ArrayList<ArrayList<Map<String, String>>> allCityList = new ArrayList<>();//所有省的市
    private ArrayList<ArrayList<String>> allCityStringList = new ArrayList<>();//所有省的市
    final ArrayList<ArrayList<Map<String, String>>> allItemCityList = new ArrayList<>();//所有省的市的地区
    final ArrayList<ArrayList<String>> allItemCityStringList = new ArrayList<>();//所有省的市的地区
    private ArrayList<ArrayList<ArrayList<Map<String, String>>>> allAreaList = new ArrayList<>();//所有省的市的地区
    private ArrayList<ArrayList<ArrayList<String>>> allAreaStringList = new ArrayList<>();//所有省的市的地区

    // 解析省市区数据
    private void initData(List<AreaRes> arealist) {
        // The first province, its first city and that city's first district become the current
        // names. For example, a tree A:[A1:[x,y]] gives current names A, A1 and x, and x's code
        // becomes mCurrentZipCode.
        if (arealist != null && !arealist.isEmpty()) {
            mCurrentProviceName = arealist.get(0).getAdnm();
            List<AreaRes> cityList = arealist.get(0).getSubs();
            if (cityList != null && !cityList.isEmpty()) {
                mCurrentCityName = cityList.get(0).getAdnm();
                List<AreaRes> districtList = cityList.get(0).getSubs();
                mCurrentDistrictName = districtList.get(0).getAdnm();
                mCurrentZipCode = districtList.get(0).getAdcd();//当前邮编
            }
        }
        // arealist is assumed non-null here; its only caller checks for null before calling.
        mProvinceDatas = new String[arealist.size()];

        // Continuing the example, the loop fills mProvinceDatas={A}, mCitisDatasMap A→[A1],
        // mDistrictDatasMap A1→[x,y] and mZipcodeDatasMap with x and y mapped to their codes.
        for (int i = 0; i < arealist.size(); i++) {
            allProStringList.add(arealist.get(i).getAdnm());
            mProvinceDatas[i] = arealist.get(i).getAdnm();
            List<AreaRes> cityList = arealist.get(i).getSubs();
            String[] cityNames = new String[cityList.size()];
            //表示获取具体城市
            for (int j = 0; j < cityList.size(); j++) {
                cityNames[j] = cityList.get(j).getAdnm();
                List<AreaRes> districtList = cityList.get(j).getSubs();
                String[] distrinctNameArray = new String[districtList.size()];
                AreaRes[] distrinctArray = new AreaRes[districtList.size()];
                for (int k = 0; k < districtList.size(); k++) {
                    AreaRes districtModel = new AreaRes();
                    districtModel.setAdcd(districtList.get(k).getAdcd());
                    districtModel.setAdnm(districtList.get(k).getAdnm());
                    // The maps are keyed by name, so two districts or cities with the same name
                    // share one entry and the last one written wins.
                    mZipcodeDatasMap.put(districtList.get(k).getAdnm(), districtList.get(k).getAdcd());
                    distrinctArray[k] = districtModel;
                    distrinctNameArray[k] = districtModel.getAdnm();
                }
                // 市-区/县的数据，保存到mDistrictDatasMap
                mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
            }
            // 省-市的数据，保存到mCitisDatasMap
            mCitisDatasMap.put(arealist.get(i).getAdnm(), cityNames);
        }
    }

    /**
     * 选择地区
     */
    private void getPro() {
        // Adds one empty slot per province to the nested column lists, then fills province 0.
        for (int i = 0; i < allProStringList.size(); i++) {
            allCityList.add(new ArrayList<Map<String, String>>());
            allCityStringList.add(new ArrayList<String>());
            allAreaStringList.add(new ArrayList<ArrayList<String>>());
            allAreaList.add(new ArrayList<ArrayList<Map<String, String>>>());
        }
        // The picker opens on the first province and its first city.
        getCity(0, null);

    }

    /**
     * Looks up province i's city names; a province with no entry gets a single blank name so the
     * column is never empty. It then loads the first city's districts and reports i to the wheel
     * callback, if one was given.
     */
    private void getCity(int i, WheelOptions.Callback cb) {
        ArrayList<String> itemCityStringList = new ArrayList<>();
        mCurrentProviceName = mProvinceDatas[i];
        String[] cityNames = mCitisDatasMap.get(mCurrentProviceName);
        if (cityNames == null) {
            cityNames = new String[]{""};
        }
        for (int a = 0; a < cityNames.length; a++) {
            itemCityStringList.add(cityNames[a]);
        }

        // add(i, …) inserts rather than replaces. For example, after getPro with 3 provinces the
        // list holds 3 empty slots, and getCity(0) puts the cities at index 0 and shifts the
        // empties to indices 1–3.
        allCityStringList.add(i, itemCityStringList);

        for (int k = 0; k < allCityStringList.size(); k++) {
            allAreaList.add(new ArrayList<ArrayList<Map<String, String>>>());
            allAreaStringList.add(new ArrayList<ArrayList<String>>());
            allItemCityList.add(new ArrayList<Map<String, String>>());
            allItemCityStringList.add(new ArrayList<String>());
        }
        getArea(i, 0, null);
        if (cb != null) {
            cb.callback(i);
        }
    }

    /**
     * Loads the district names for city j of the province chosen by the last getCity call, inserts
     * them at j, then reinstalls the picker with (i, j) selected.
     */
    private void getArea(int i, int j, WheelOptions.Callback cb) {
        ArrayList<String> itemCityStringList = new ArrayList<>();


        // Relies on mCurrentProviceName having been set by getCity, so j must be a city index
        // within that province.
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[j];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        if (areas == null) {
            areas = new String[]{""};
        }
        for (int a = 0; a < areas.length; a++) {
            itemCityStringList.add(areas[a]);//通过获取的区县数据设置数据源，利用办法同上面的省份
        }
        allItemCityStringList.add(j, itemCityStringList);
        // The same allItemCityStringList object is inserted for province i, so the third column
        // reads districts by city index from that shared list.
        allAreaStringList.add(i, allItemCityStringList);

        if (cb != null) {
            cb.callback(j);
        }
        updatePicker(i, j);
    }

    /**
     * Reinstalls the data, the listeners and the selection each time it is called; the third
     * column always returns to its first district.
     */
    private void updatePicker(int a, int l) {
        pvOptions.setPicker(allProStringList, allCityStringList, allAreaStringList, true);
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(a, l, 0);
        pvOptions.setTitle("地区");
        // Turning the first wheel reloads cities through getCity, and turning the second reloads
        // districts through getArea; both pass the wheel's callback through.
        pvOptions.setOnItemOneListen(new WheelOptions.OnItemOneSelectListen() {
            @Override
            public void onItemOneListen(int i, WheelOptions.Callback cb) {
                getCity(i, cb);
            }
        });
        pvOptions.setOnItemTwoListen(new WheelOptions.OnItemTwoSelectListen() {
            @Override
            public void onItemTwoListen(int i, int j, WheelOptions.Callback cb) {
                getArea(i, j, cb);
            }
        });

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The codes come from areaAllList at the same three indices as the displayed
                // names, which holds while both were built from the same server list in the same
                // order.
                String provincecode = areaAllList.get(options1).getAdcd();
                String citycode = areaAllList.get(options1).getSubs().get(option2).getAdcd();
                String countycode = areaAllList.get(options1).getSubs().get(option2).getSubs().get(options3).getAdcd();
                // The address is the three names joined with no separator; for example A, A1 and x
                // give "AA1x".
                String addr = allProStringList.get(options1) + allCityStringList.get(options1).get(option2) + allAreaStringList.get(options1).get(option2).get(options3);
                upUserInfo.setAddress(addr);
                upUserInfo.setProvincecode(provincecode);
                upUserInfo.setCitycode(citycode);
                upUserInfo.setCountycode(countycode);
                textView_address.setText(addr);
                textView_address.setTextColor(getResources().getColor(R.color._333333));
                //请求修改地区
                uploadbasic();
            }
        });
    }
}
