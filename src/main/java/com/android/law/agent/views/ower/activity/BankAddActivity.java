/*
 * Screen for binding a bank card by its number, which MyWatcher regroups into blocks of four as
 * the user types. Tapping layout_sure checks the field in isOK, then AddBank posts the space-free
 * number to /ag_wallet/binding_card with this activity as callback. The reply comes back through
 * onOkResponse, which hides the loading indicator and toasts the result. On success it also posts
 * EventBank(true), so listeners such as BankManagerActivity reload their list. The screen stays
 * open after success.
 */
package com.android.law.agent.views.ower.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseActivity;
import com.android.law.agent.base.BaseResponse;
import com.android.law.agent.http.OkHttpUtils;
import com.android.law.agent.model.eventbus.EventBank;
import com.android.law.agent.model.request.PhoneReq;
import com.android.law.agent.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 添加银行卡
 */
@EActivity(R.layout.activity_bankadd)
public class BankAddActivity extends BaseActivity {

    @ViewById
    EditText editText_bankcode;

    @ViewById
    EditText editText_name;

    @ViewById
    TextView textView_title;

    /**
     * Holds the most recently initialised instance; assigned in init, cleared in onDestroy.
     */
    public static Activity install = null;

    private String name, bankcode;

    @AfterViews
    void init() {
        install = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        install = null;
        super.onDestroy();
    }

    public void initView() {
        textView_title.setText("添加银行卡");
        editText_bankcode.addTextChangedListener(new MyWatcher());
    }

    @Click({R.id.imageView_back, R.id.layout_sure})
    void click(View view) {
        switch (view.getId()) {

            case R.id.imageView_back:
                finish();
                break;

            case R.id.layout_sure:
                if (isOK()) {
                    AddBank();
                }
                break;
        }
    }

    /**
     * 是否可以下一步，先判断输入内容
     */
    private boolean isOK() {
        name = editText_name.getText().toString().trim();
        bankcode = editText_bankcode.getText().toString().replace(" ", "");
        // Only the card number is required; without the grouping spaces, input of only spaces counts as empty.
        // The name is read but not checked.
        if ("".equals(bankcode) || bankcode == null) {
            ToastUtils.ToastMakeText(this, "请输入银行卡号");
            return false;
        }
        return true;
    }

    /**
     * 添加银行卡
     */
    private void AddBank() {
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setCardNo(bankcode);
        // Only the card number goes into the request body, with the session token passed
        // separately. The loading indicator shown above is dismissed only by the binding_card
        // branch of onOkResponse.
        OkHttpUtils.getInstance().post("/ag_wallet/binding_card", request, BaseResponse.class, this, getToken());
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Replies are told apart by request path; replies for any other path are ignored.
        switch (responseObject.getUrl()) {
            case "/ag_wallet/binding_card":
                dismissLoading();
                if (responseObject.isSuccess()) {
                    ToastUtils.ToastMakeText(this, "添加成功");
                    EventBus.getDefault().post(new EventBank(true));
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getMsg());
                }
                break;
        }
    }

    /**
     * Formats the card field as groups of four separated by single spaces and keeps the cursor
     * beside the text it was at. beforeTextChanged clears buffer and counts the existing spaces.
     * onTextChanged copies the new text into buffer and decides whether to reformat, and
     * afterTextChanged rewrites the field.
     */
    class MyWatcher implements TextWatcher {

        int beforeTextLength = 0;
        int onTextLength = 0;
        boolean isChanged = false;
        int location = 0;// 记录光标的位置
        private StringBuffer buffer = new StringBuffer();
        int konggeNumberB = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onTextLength = s.length();
            buffer.append(s.toString());
            // Reformats only when the length changed and is above 3. The setText in
            // afterTextChanged re-enters this watcher while isChanged is still true. The nested
            // call therefore falls into the else branch and the nested afterTextChanged does
            // nothing, which stops endless recursion.
            if (onTextLength != beforeTextLength && onTextLength > 3 && isChanged == false) {
                isChanged = true;
            } else {
                isChanged = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeTextLength = s.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            konggeNumberB = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    konggeNumberB++;
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isChanged) {

                location = editText_bankcode.getSelectionEnd();
                int index = 0;
                // Strips every space, so regrouping always starts from the bare characters.
                // bankcode is set to this result, and isOK reads it again from the field, spaces removed.
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }
                bankcode = buffer.toString();

                index = 0;
                int konggeNumberC = 0;
                // Inserts a space wherever (index + 1) % 5 == 0, that is at indices 4, 9, 14 and
                // so on; for example, 123456789 becomes 1234 5678 9. The loop re-reads
                // buffer.length(), so inserted spaces are counted.
                while (index < buffer.length()) {
                    if ((index + 1) % 5 == 0) {
                        buffer.insert(index, ' ');
                        konggeNumberC++;
                    }
                    index++;
                }

                // Moves the cursor past spaces added by regrouping: typing a fifth digit into 1234
                // leaves the cursor at 5, and the new space shifts it to 6. When there are fewer
                // spaces than before, location is left unchanged and relies on the clamp below,
                // e.g. 1234 with a trailing space becomes 1234 and the cursor drops from 5 to 4.
                if (konggeNumberC > konggeNumberB) {
                    location += (konggeNumberC - konggeNumberB);
                }

                String str = buffer.toString();
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }

                editText_bankcode.setText(str);
                Editable etable = editText_bankcode.getText();
                Selection.setSelection(etable, location);
                isChanged = false;
            }
        }

    }
}
