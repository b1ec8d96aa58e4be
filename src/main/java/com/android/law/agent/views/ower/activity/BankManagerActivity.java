/*
 * Lists the user's bound bank cards and, when opened for picking, returns one. init reads the
 * pick-mode flag, then initView wires the list, its add-card footer and EventBus, and fetches the
 * cards. Fetch results replace bankList in place and redraw the adapter. An EventBank carrying
 * true, such as the one BankAddActivity posts after binding, fetches again. The edit button marks
 * every card for deletion.
 */
package com.android.law.agent.views.ower.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseActivity;
import com.android.law.agent.base.BaseResponse;
import com.android.law.agent.http.OkHttpUtils;
import com.android.law.agent.model.eventbus.EventBank;
import com.android.law.agent.model.request.PhoneReq;
import com.android.law.agent.model.response.BankRes;
import com.android.law.agent.utils.JsonUtil;
import com.android.law.agent.utils.ToastUtils;
import com.android.law.agent.views.ower.adpater.BankListAdapter;
import com.android.law.agent.views.widget.pullToRefresh.PullToRefreshBase;
import com.android.law.agent.views.widget.pullToRefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的银行卡
 */
@EActivity(R.layout.activity_bankmanager)
public class BankManagerActivity extends BaseActivity {

    @ViewById
    TextView textView_title;

    @ViewById
    TextView textView_more;

    @ViewById
    PullToRefreshListView pullTo_RefreshView;

    @ViewById
    RelativeLayout layout_nodata;

    private ListView listView_bank;

    private View footView;
    private LinearLayout layout_addbank;

    private BankListAdapter bankListAdapter;
    private ArrayList<BankRes> bankList = new ArrayList<>();

    private boolean Choice_Flag = false;

    @AfterViews
    void init() {
        initIntent();
        initView();
    }

    private void initIntent() {
        // Only the presence of CART_ADDRESS_FLAG matters, not its value; in pick mode a tapped
        // card is returned to the caller.
        if (getIntent().hasExtra("CART_ADDRESS_FLAG")) {
            Choice_Flag = true;
        }
    }

    public void initView() {
        // Registered here and unregistered in onDestroy; with greenrobot EventBus,
        // onEventMainThread receives EventBank posts on the main thread.
        EventBus.getDefault().register(this);
        textView_title.setText("我的银行卡");
        textView_more.setText("编辑");

        listView_bank = pullTo_RefreshView.getRefreshableView();
        // Pull gestures are off; the list refreshes only through GetBankList calls.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        // bankList is only ever changed in place here, followed by notifyDataSetChanged, so the
        // instance handed to the adapter stays the one that gets updated.
        bankListAdapter = new BankListAdapter(this, bankList);
        bankListAdapter.token = getToken();
        listView_bank.setAdapter(bankListAdapter);
        listView_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Item positions are one ahead of bankList indices, which assumes a single row
                // before the cards.
                BankRes bankRes = bankList.get(position - 1);
                if (bankRes == null) {
                    return;
                }
                if (Choice_Flag) {
                    Intent intent = new Intent();
                    intent.putExtra("CART_ADDRESS", bankRes);
                    // The chosen card is returned under CART_ADDRESS. Outside pick mode, a tap
                    // does nothing.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        footView = getLayoutInflater().inflate(R.layout.footview_bank, null);
        layout_addbank = footView.findViewById(R.id.layout_addbank);
        layout_addbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen; this list reloads when that screen posts EventBank(true).
                BankAddActivity_.intent(BankManagerActivity.this).start();
            }
        });
        listView_bank.addFooterView(footView);

        GetBankList();
    }

    @Click({R.id.imageView_back, R.id.textView_more})
    void click(View view) {
        switch (view.getId()) {

            case R.id.imageView_back:
                finish();
                break;

            case R.id.textView_more:
                // Sets the delete flag on every card and redraws; nothing in this class clears the
                // flag again.
                for (BankRes bank : bankList) {
                    bank.setDeleteFlag(true);
                }
                bankListAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    public void onEventMainThread(EventBank isRefersh) {
        // A null event or one whose flag is false is ignored.
        if (isRefersh != null) {
            if (isRefersh.isRefersh()) {
                GetBankList();
            }
        }
    }

    /**
     * 获取银行卡信息
     **/
    private void GetBankList() {

        // The request carries no fields; only the token from getToken is added.
        PhoneReq request = new PhoneReq();
        OkHttpUtils.getInstance().post("/ag_wallet/get_binding_card", request, BaseResponse.class, this, getToken());

    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "/ag_wallet/get_binding_card":
                dismissLoading();
                pullTo_RefreshView.onRefreshComplete();
                if (responseObject.isSuccess()) {
                    List<BankRes> list = JsonUtil.getListObj(responseObject.getData(), BankRes.class);
                    // Only a non-empty result replaces the cards; an empty one leaves the
                    // previously shown cards in place. A failure also leaves the list as it is and
                    // shows the server message.
                    if (list.size() > 0) {
                        bankList.clear();
                        bankList.addAll(list);
                        bankListAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
        }
    }
}
