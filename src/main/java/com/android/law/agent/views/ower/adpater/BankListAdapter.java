/*
 * List adapter for bound bank cards that shows each card's bank name and number, plus a delete
 * control when the item's delete flag is set. Tapping that control sends a remove request for the
 * card using the adapter's token. On success it broadcasts EventBank(true) and does not change its
 * own data.
 */
package com.android.law.agent.views.ower.adpater;

import android.content.Context;
import android.view.View;

import com.android.law.agent.R;
import com.android.law.agent.base.BaseResponse;
import com.android.law.agent.http.OkHttpUtils;
import com.android.law.agent.model.eventbus.EventBank;
import com.android.law.agent.model.request.PhoneReq;
import com.android.law.agent.model.response.BankRes;
import com.android.law.agent.utils.ToastUtils;
import com.android.law.agent.views.other.adpater.CommAdapter;
import com.android.law.agent.views.other.adpater.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BankListAdapter extends CommAdapter<BankRes> {

    /**
     * Access token passed to the remove request; the owner must set it before any delete tap,
     * because the constructor does not.
     */
    public String token;


    public BankListAdapter(Context context, List<BankRes> datas) {
        super(context, datas, R.layout.adapter_banklist);
    }

    @Override
    public void convert(ViewHolder holder, BankRes data) {
        holder.setText(R.id.textView_bankname, data.getBankName());
        holder.setText(R.id.textView_bankcode, data.getCardNo());
        // Items whose deleteFlag is false hide the control, so no delete request can start from
        // them.
        if (data.isDeleteFlag()) {
            holder.setVisibility(R.id.layout_delete, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.layout_delete, View.GONE);
        }
        // The row's item is stored as the view's tag, so the listener, which is reattached on
        // every bind, reads the card currently shown in this reused row and not one captured
        // earlier.
        holder.getView(R.id.layout_delete).setTag(data);
        holder.getView(R.id.layout_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankRes bankRes = (BankRes) v.getTag();
                if (bankRes != null) {
                    removeBank(bankRes);
                }
            }
        });


    }

    /**
     * Removes the binding for this card number. On success it posts EventBank(true) so subscribers
     * reload the list, because the adapter does not drop the row itself.
     */
    private void removeBank(BankRes bankRes) {
        PhoneReq r = new PhoneReq();
        r.setCardNo(bankRes.getCardNo());
        OkHttpUtils.getInstance().post("/ag_wallet/remove_binding_card", r, BaseResponse.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if (responseObject.isSuccess()) {
                    ToastUtils.ToastMakeText(context, "删除成功");
                    EventBus.getDefault().post(new EventBank(true));
                } else {
                    ToastUtils.ToastMakeText(context, responseObject.getMsg());
                }

            }
        }, token);
    }


}
