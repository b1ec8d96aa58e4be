/*
 * Lets the user request a withdrawal from a wallet balance that arrives as an extra. On start it
 * shows the balance and asks the server for the bound cards, then shows either the first card or
 * the no-card layout. Picking another card through BankManagerActivity_ replaces the shown card.
 * The submit button runs isOK, which checks the typed amount and stores it, then Apply_Cash posts
 * that amount with the chosen card number. Both replies come back through onOkResponse, which
 * branches on the request URL; a successful withdrawal posts EventBalance(true) and closes the
 * screen.
 */
package com.android.law.agent.views.ower.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseActivity;
import com.android.law.agent.base.BaseResponse;
import com.android.law.agent.http.OkHttpUtils;
import com.android.law.agent.model.eventbus.EventBalance;
import com.android.law.agent.model.request.PhoneReq;
import com.android.law.agent.model.response.BankRes;
import com.android.law.agent.utils.JsonUtil;
import com.android.law.agent.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cash)
public class CashActivity extends BaseActivity {

    @ViewById
    TextView textView_title;
    @ViewById
    EditText editText_cash;
    @ViewById
    TextView textView_balance;
    @ViewById
    LinearLayout layout_bankdata;
    @ViewById
    LinearLayout layout_banknodata;
    @ViewById
    TextView textView_bankname;
    @ViewById
    TextView textView_bankcode;

    @Extra
    double balance;


    /**
     * Trimmed amount text saved by isOK and sent by Apply_Cash.
     */
    private String cash_num;

    /**
     * Card number sent with the withdrawal, taken from whichever came last: the first card
     * returned by get_binding_card or a card picked in BankManagerActivity_.
     */
    private String cardNo;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("提现");
        // Shown through string concatenation of the double, so a balance of 100 appears as
        // "100.0".
        textView_balance.setText(balance + "");
        getBank();
    }

    /**
     * Also stores the trimmed input in cash_num, which Apply_Cash reads, so this must run first.
     * Empty input, input that is not a number, values of zero or less, and values above balance are rejected. An amount equal
     * to balance passes: with balance 100.0, "100" passes and "100.01" fails.
     */
    public boolean isOK() {
        cash_num = editText_cash.getText().toString().trim();
        if ("".equals(cash_num)) {
            ToastUtils.ToastMakeText(this, "请输入提现金额");
            return false;
        }
        double cash;
        try {
            cash = Double.parseDouble(cash_num);
        } catch (NumberFormatException e) {
            // Text that does not parse becomes 0, so it gets the same rejection as zero or
            // negative amounts below.
            cash = 0;
        }
        if (cash <= 0) {
            ToastUtils.ToastMakeText(this, "请输入正确的提现金额");
            return false;
        }
        if (cash > balance) {
            ToastUtils.ToastMakeText(this, "申请金额大于当前余额");
            return false;
        }
        return true;
    }


    @Click({R.id.imageView_back, R.id.textView_cash_btn, R.id.textView_allcash, R.id.ralyout_bank})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_cash_btn:
                if (isOK()) {
                    Apply_Cash();
                }
                break;
            case R.id.textView_allcash:
                // Fills in the whole balance as text, e.g. "100.0", which parses back to exactly
                // balance and so passes the cap in isOK.
                editText_cash.setText(balance + "");
                break;
            case R.id.ralyout_bank:
                Intent intent = new Intent(this, BankManagerActivity_.class);
                // Flag 1 is passed to the card list, whose answer comes back to onActivityResult
                // under request code ADDRESS.
                intent.putExtra("CART_ADDRESS_FLAG", 1);
                startActivityForResult(intent, ADDRESS);
                break;

        }
    }


    /**
     * Request code shared by startActivityForResult and onActivityResult so the card picker's
     * answer can be recognised.
     */
    public static int ADDRESS = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADDRESS) {
                // The picked card arrives as a serialized BankRes under "CART_ADDRESS"; when
                // present it overwrites cardNo and the shown card and switches to the card layout.
                BankRes bankRes = (BankRes) data.getSerializableExtra("CART_ADDRESS");
                if (bankRes != null) {
                    cardNo = bankRes.getCardNo();
                    textView_bankname.setText(bankRes.getBankName());
                    textView_bankcode.setText(bankRes.getCardNo());
                    layout_bankdata.setVisibility(View.VISIBLE);
                    layout_banknodata.setVisibility(View.GONE);
                }
            }

        }
    }

    private void Apply_Cash() {
        PhoneReq r = new PhoneReq();
        r.setCardNo(cardNo);
        r.setCashAmount(cash_num);
        // The reply is delivered to onOkResponse on this activity and is recognised there by this
        // URL.
        OkHttpUtils.getInstance().post("/ag_wallet/apply_cash_money", r, BaseResponse.class, this, getToken());
    }

    private void getBank() {
        showLoading();
        PhoneReq req = new PhoneReq();
        // An empty PhoneReq is sent with only the token; the loading indicator shown above is
        // dismissed in onOkResponse.
        OkHttpUtils.getInstance().post("/ag_wallet/get_binding_card", req, BaseResponse.class, this, getToken());
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Dispatches on the URL carried back in the response, so each case string must match the
        // path passed to post.
        switch (responseObject.getUrl()) {
            case "/ag_wallet/get_binding_card":
                dismissLoading();
                if (responseObject.isSuccess()) {
                    List<BankRes> list = JsonUtil.getListObj(responseObject.getData(), BankRes.class);
                    if (list != null && list.size() > 0) {
                        layout_bankdata.setVisibility(View.VISIBLE);
                        layout_banknodata.setVisibility(View.GONE);
                        // Only the first card in the list is preselected.
                        cardNo = list.get(0).getCardNo();
                        textView_bankname.setText(list.get(0).getBankName());
                        textView_bankcode.setText(list.get(0).getCardNo());
                    } else {
                        layout_bankdata.setVisibility(View.GONE);
                        layout_banknodata.setVisibility(View.VISIBLE);
                    }

                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }

                break;

            case "/ag_wallet/apply_cash_money":
                dismissLoading();
                if (responseObject.isSuccess()) {
                    ToastUtils.ToastMakeText(this, "申请提现成功，请等待审核");
                    // Notifies EventBus subscribers of EventBalance before this screen closes.
                    EventBus.getDefault().post(new EventBalance(true));
                    finish();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
        }
    }
}
