/*
 * Binds bill records to rows, showing a description, a signed amount and a formatted transaction
 * time.
 */
package com.android.law.agent.views.ower.adpater;

import android.content.Context;

import com.android.law.agent.R;
import com.android.law.agent.model.response.BillRes;
import com.android.law.agent.utils.TimeUtil;
import com.android.law.agent.views.other.adpater.CommAdapter;
import com.android.law.agent.views.other.adpater.ViewHolder;

import java.util.List;

public class BillAdapter extends CommAdapter<BillRes.Bill> {

    public BillAdapter(Context context, List<BillRes.Bill> datas) {
        super(context, datas, R.layout.adapter_bill);
    }

    @Override
    public void convert(ViewHolder holder, BillRes.Bill data) {
        holder.setText(R.id.textView_message, data.getDesc());
        // Type 1 shows a minus sign and type 2 a plus sign, so an amount printing as 50 with type
        // 1 reads "共计-50元". Other types do not set the amount text.
        if (data.getIncomeAndExpenditureType() == 1) {
            holder.setText(R.id.textView_amount, "共计-" + data.getMoneyAmount() + "元");
        } else if (data.getIncomeAndExpenditureType() == 2) {
            holder.setText(R.id.textView_amount, "共计+" + data.getMoneyAmount() + "元");
        }

        // A null time clears the text the reused row already had.
        if(data.getTransactionTime()!=null){
            holder.setText(R.id.textView_time, TimeUtil.getChatTime(data.getTransactionTime()));
        }else{
            holder.setText(R.id.textView_time, "");
        }

    }
}
