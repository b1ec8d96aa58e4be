/*
 * Loads every bill entry into a list screen. Once the views are injected, init binds an adapter
 * over billList and posts a single request for all details. The reply comes back through
 * onOkResponse, which is routed by request path. There it either refills billList and refreshes
 * the adapter, or toasts the server's message.
 */
package com.android.law.agent.views.ower.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseActivity;
import com.android.law.agent.base.BaseResponse;
import com.android.law.agent.http.OkHttpUtils;
import com.android.law.agent.model.request.PhoneReq;
import com.android.law.agent.model.response.BillRes;
import com.android.law.agent.utils.JsonUtil;
import com.android.law.agent.utils.ToastUtils;
import com.android.law.agent.views.ower.adpater.BillAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 账单明细
 */
@EActivity(R.layout.activity_bill)
public class BillActivity extends BaseActivity {

    @ViewById
    TextView textView_title;
    @ViewById
    ListView listView_bill;

    /**
     * This list is only cleared and refilled in place, never replaced, so the instance handed to
     * the adapter in init stays the one that changes.
     */
    private ArrayList<BillRes.Bill> billList = new ArrayList<>();
    private BillAdapter billAdapter;

    @AfterViews
    void init() {
        textView_title.setText("账单明细");
        billAdapter = new BillAdapter(this, billList);
        listView_bill.setAdapter(billAdapter);
        getBillList();
    }

    @Click(R.id.imageView_back)
    void click() {
        finish();
    }

    // 不带月份，取全部账单
    public void getBillList() {
        // The loading indicator shown here is hidden in onOkResponse before the success check, so
        // both a good and a refused reply clear it.
        showLoading();
        OkHttpUtils.getInstance().post("/ag_wallet/account_details", new PhoneReq(), BaseResponse.class, this, getToken());
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "/ag_wallet/account_details":
                dismissLoading();
                if (responseObject.isSuccess()) {
                    BillRes billRes = JsonUtil.getObj(responseObject.getData(), BillRes.class);
                    // The list is cleared before the null checks, so a reply without details
                    // empties the list instead of leaving the previous rows on screen.
                    billList.clear();
                    if (billRes != null && billRes.getDetails() != null) {
                        billList.addAll(billRes.getDetails());
                    }
                    billAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
        }
    }
}
