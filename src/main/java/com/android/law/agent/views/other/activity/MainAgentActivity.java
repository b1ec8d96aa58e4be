/*
 * Shows an agent's wallet screen: the account balance, area and join date, plus one month's
 * turnover, commission rate, profit and bill list in a grid inside a pull-to-refresh scroll view.
 * Setup sends three POST requests (account, month details and newest version). Every reply comes
 * back through onOkResponse, which picks a branch by the request path and fills the views. The
 * chosen month is held in yearMon and yearMonString, which setup, the month picker and the details
 * request share. When the server reports a newer version, popupHandler shows an update popup one
 * second later, and the static install reference lets that popup check that this screen is still
 * alive.
 */
package com.android.law.agent.views.other.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseActivity;
import com.android.law.agent.base.BaseResponse;
import com.android.law.agent.http.OkHttpUtils;
import com.android.law.agent.model.eventbus.EventBalance;
import com.android.law.agent.model.request.PhoneReq;
import com.android.law.agent.model.response.AccountRes;
import com.android.law.agent.model.response.AppVersion;
import com.android.law.agent.model.response.BillRes;
import com.android.law.agent.utils.JsonUtil;
import com.android.law.agent.utils.PickerUtil;
import com.android.law.agent.utils.SPUtils;
import com.android.law.agent.utils.TimeUtil;
import com.android.law.agent.utils.ToastUtils;
import com.android.law.agent.utils.UpdateManager;
import com.android.law.agent.views.ower.activity.BankManagerActivity_;
import com.android.law.agent.views.ower.activity.BillActivity_;
import com.android.law.agent.views.ower.activity.CashActivity_;
import com.android.law.agent.views.ower.activity.UserCenterActivity_;
import com.android.law.agent.views.ower.adpater.BillAdapter;
import com.android.law.agent.views.widget.GridViewInListView;
import com.android.law.agent.views.widget.pullToRefresh.PullToRefreshBase;
import com.android.law.agent.views.widget.pullToRefresh.PullToRefreshScrollView;
import com.bigkoo.pickerview.TimePickerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mainagent)
public class MainAgentActivity extends BaseActivity {
    @ViewById
    TextView textView_address;

    @ViewById
    GridViewInListView gridView_list;

    @ViewById
    TextView textView_account;

    @ViewById
    TextView textView_time;

    @ViewById
    PullToRefreshScrollView pullToRefreshScrollView;

    @ViewById
    TextView textView_totalnum;

    @ViewById
    TextView textView_percent;

    @ViewById
    TextView textView_shouyi;

    @ViewById
    TextView textView_reminds;

    /**
     * Month key sent as the time field of the details request; yearMonString below is its display
     * form, used in the heading. Both start at the current month and are replaced together when
     * the picker returns a date.
     */
    private String yearMon; //年月
    private String yearMonString; //年月

    private int pageNum;
    /**
     * Backing list shared with billAdapter. It is refilled in place (cleared, then added to), so
     * the adapter keeps the same list reference and only needs notifyDataSetChanged.
     */
    private ArrayList<BillRes.Bill> billList = new ArrayList<>();
    private BillAdapter billAdapter;

    /**
     * Starts from the value cached in SPUtils under "agentArea", or an empty string if none is
     * cached. Each successful account reply overwrites it and also rewrites the cache.
     */
    private String agentArea;  //所在区域

    /**
     * Latest account amount from the server, 0 until the first successful account reply; it is
     * passed to the cash withdrawal screen.
     */
    private double balance = 0;
    /**
     * Static pointer to the live instance, set in initView. The static showPopWindow uses it to
     * refuse to show the popup when this activity is destroyed or finishing.
     */
    public static MainAgentActivity install = null;

    /**
     * Installed versionCode, read in getnewestversion. It stays 0 if the package lookup fails, and
     * then any server version above 0 counts as newer.
     */
    private int currVerCode;
    private String versionName;
    /**
     * Built from the server URL plus "/download?id=" and the id returned by the version check;
     * popupHandler reads it later.
     */
    private String down_url;//apk下载地址

    @AfterViews
    void init() {
        initView();
    }
    private void initView() {
        // Paired with unregister in onDestroy; this registration is what lets onEventMainThread
        // receive EventBalance posts.
        EventBus.getDefault().register(this);
        install = this;
        yearMon = TimeUtil.getYearMonth(new Date());
        yearMonString = TimeUtil.getYearMonthString(new Date());
        agentArea = SPUtils.getParam(this, "agentArea", "").toString();
        // The heading is the month text, then the area, then a fixed suffix. At this point the
        // area is only the cached value; it is refreshed when the account reply arrives.
        textView_reminds.setText(yearMonString+agentArea+"成交数据");

        // BOTH enables the pull-down and pull-up gestures, and each one requests account info
        // again. onRefreshComplete in the account reply branch stops the spinner.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                pageNum = 1;
                getAccountInfo();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                pageNum++;
                getAccountInfo();
            }
        });

        billAdapter = new BillAdapter(MainAgentActivity.this, billList);
        gridView_list.setAdapter(billAdapter);
        // Keeps the grid from taking focus inside the scroll view.
        gridView_list.setFocusable(false);
        gridView_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });
        // The three requests are sent back to back, and onOkResponse handles each reply on its
        // own, so their arrival order does not matter. The account and details calls each show
        // loading, and their reply branches dismiss it.
        getAccountInfo();
        getBillList();
        getnewestversion();
    }

    /**
     * One handler serves all five clickable areas. The apply button passes the current balance as
     * an extra, so the cash screen gets the value from the last successful account reply.
     */
    @Click({R.id.layout_userinfo,R.id.layout_apply,R.id.layout_bank,R.id.layout_selecttime,R.id.textView_bill})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.layout_apply:   //申请提现
                CashActivity_.intent(MainAgentActivity.this).balance(balance).start();
                break;
            case R.id.layout_bank:   //银行卡
                BankManagerActivity_.intent(MainAgentActivity.this).start();
                break;
            case R.id.layout_userinfo:
                UserCenterActivity_.intent(MainAgentActivity.this).start();
                break;
            case R.id.layout_selecttime:   //选择时间
                selectYearMonth();
                break;
            case R.id.textView_bill:   //账单明细
                BillActivity_.intent(MainAgentActivity.this).start();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 余额变动后刷新账户信息
    public void onEventMainThread(EventBalance isRefersh){
        // EventBus calls this on the main thread for EventBalance posts. Only a non-null event
        // whose flag is true triggers a fresh account request.
        if (isRefersh!=null && isRefersh.isRefersh()){
            getAccountInfo();
        }
    }

    /******************************************************** 网络请求 ***********************************************************/

    //账户信息
    public void getAccountInfo() {
        showLoading();
        PhoneReq request = new PhoneReq();
        // Sends no fields, only the token; onOkResponse matches the reply by this same path.
        OkHttpUtils.getInstance().post("/ag_wallet/account_information", request, BaseResponse.class, this, getToken());
    }

    //某月成交信息
    public void getBillList() {
        showLoading();
        PhoneReq request = new PhoneReq();
        // Only the selected month is sent; after a new date is picked in selectYearMonth, this
        // call reloads that month's figures.
        request.setTime(yearMon);
        OkHttpUtils.getInstance().post("/ag_wallet/account_details", request, BaseResponse.class, this, getToken());
    }

    //检查app是否有新版本
    public void getnewestversion(){
        try {
            // The versionCode of this installed package, compared later with the server's version
            // number.
            currVerCode = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        PhoneReq request = new PhoneReq();
        // No loading dialog is shown for this check, and its reply branch does not dismiss one.
        request.setType(getRType());
        OkHttpUtils.getInstance().post("/app/getnewestversion", request, BaseResponse.class, this, getToken());
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Dispatches on the path that each post used; a path not listed here has no effect.
        switch (responseObject.getUrl()) {
            case "/ag_wallet/account_information":
                dismissLoading();
                // Ends the pull-to-refresh animation whether the call succeeded or not.
                pullToRefreshScrollView.onRefreshComplete();
                if (responseObject.isSuccess()) {
                    AccountRes accountRes = JsonUtil.getObj(responseObject.getData(), AccountRes.class);
                    if (accountRes != null) {
                        balance = accountRes.getAccountAmount();
                        textView_account.setText(""+accountRes.getAccountAmount());
                        textView_address.setText(accountRes.getAgentArea());
                        textView_time.setText(TimeUtil.getTimeStringToshort(accountRes.getJoinTime()));
                        // Caching the area lets the next launch show it in the heading before this
                        // request returns.
                        SPUtils.setParam(MainAgentActivity.this, "agentArea", accountRes.getAgentArea());
                        agentArea = accountRes.getAgentArea();
                        textView_reminds.setText(yearMonString+agentArea+"成交数据");
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
            case "/ag_wallet/account_details":
                dismissLoading();
                if (responseObject.isSuccess()) {
                    BillRes billRes = JsonUtil.getObj(responseObject.getData(), BillRes.class);
                    if (billRes != null) {
                        textView_totalnum.setText(billRes.getAccumulatedTurnover());
                        // The commission arrives as a fraction and is shown as a percent by
                        // multiplying by 100; the double is concatenated as is, so 0.25 becomes
                        // "25.0%".
                        textView_percent.setText((billRes.getProportionCommission()*100.0)+"%");
                        textView_shouyi.setText(billRes.getProfit());
                        List<BillRes.Bill> details = billRes.getDetails();
                        // Clearing first means each reply replaces the list rather than appending
                        // to it; a null or empty details list leaves the grid empty.
                        billList.clear();
                        if (details != null && details.size() > 0) {
                            billList.addAll(details);
                        }
                        billAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
                case "/app/getnewestversion":
                    if (responseObject.isSuccess()) {
                        AppVersion appVersion = JsonUtil.getObj(responseObject.getData(), AppVersion.class);
                        if (appVersion != null){
                            // Only a server version number strictly above the installed
                            // versionCode leads to the popup. A failed or equal check does nothing
                            // and shows no message.
                            if (appVersion.getVersion_no()>currVerCode){
                                down_url = OkHttpUtils.getServerUrl() + "/download?id="+appVersion.getDown_url();
                                // Message 0 is posted with a one-second delay; popupHandler reacts
                                // only to what == 0.
                                popupHandler.sendEmptyMessageDelayed(0,1000);
                            }
                        }
                    }
                    break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Two back presses within 2 seconds close the activity. The first press sets isExit,
            // shows a toast and schedules a reset after 2000 ms; a second press before the reset
            // calls finish. The repeat-count check ignores repeat events from a held key, and
            // returning true consumes the back key in both cases.
            if (isExit) {
                finish();
            } else {
                isExit = true;
                ToastUtils.ToastMakeText(this,"再按一次,退出应用");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



/******************************************************** 弹窗 ***********************************************************/

    /**选择年月**/
    private void selectYearMonth() {
        // The picker opens at the selected month. On selection, both month fields and the heading
        // are updated before the month details are requested again.
        TimePickerView timePick = PickerUtil.selectYearMonth(this, yearMon);
        timePick.setTitle("日期选择");
        timePick.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                yearMon = TimeUtil.getYearMonth(date);
                yearMonString = TimeUtil.getYearMonthString(date);
                textView_reminds.setText(yearMonString+agentArea+"成交数据");
                getBillList();
            }
        });
        timePick.show();
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the activity, so the
     * popup is built on that thread.
     */
    private Handler popupHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                showPopWindow(MainAgentActivity.this, down_url);
            }
        }
    };

    //提示更新弹窗
    public static void showPopWindow(final Context context, final String urlJSON){
        // Returns without showing anything when the context is null or the static instance is
        // missing, destroyed or finishing, so the popup only appears over a live screen.
        if (context == null){ //如果传过来的Context为空，则结束方法
            return;
        }
        if(install==null || install.isDestroyed() || install.isFinishing()){
            return;
        }
        PopupWindow popupWindow = null;
        View viewPopScreen = null;
        if (popupWindow == null) {
            viewPopScreen = LayoutInflater.from(context).inflate(R.layout.popwindow_version, null);
            // The window fills the screen, takes focus and ignores outside touches, so the user
            // answers with one of the two buttons. The drawable with a null bitmap gives the
            // window a background.
            popupWindow = new PopupWindow(viewPopScreen, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
            popupWindow.update();

            TextView tvContent = viewPopScreen.findViewById(R.id.tvContent);
            tvContent.setText("已发布新版本，是否更新?");

            Button btnConfirm = viewPopScreen.findViewById(R.id.btnConfirm);
            Button btnCancle = viewPopScreen.findViewById(R.id.btnCancle);
            final PopupWindow finalPopupWindow = popupWindow;
            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalPopupWindow.dismiss();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm hands the download URL to UpdateManager, starts its update check and
                    // then closes the popup; cancel only closes it.
                    UpdateManager mUpdateManager = new UpdateManager(context,urlJSON);
                    mUpdateManager.checkUpdateInfo();
                    finalPopupWindow.dismiss();
                }
            });
        }
        // Anchored to the inflated view and centred. The window is not kept in a field, so each
        // call builds a new one.
        popupWindow.showAtLocation(viewPopScreen, Gravity.CENTER,0,0);
    }
}
