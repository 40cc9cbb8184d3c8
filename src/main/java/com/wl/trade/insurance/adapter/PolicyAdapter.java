/*
 * Binds insurance policy cards with the company logo, a language-specific in-guarantee badge, and
 * names and payment details. Empty text is shown as "--" throughout. The total insured amount
 * appears only when it is above zero. When contributions exist, the first entry fills a
 * contribution block that takes the place of the bottom spacer. The Context is kept only to read
 * format strings.
 */
package com.wl.trade.insurance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.imageloader.ImageLoader;
import com.westock.common.utils.NumberUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.insurance.model.bean.ContributionBean;
import com.wl.trade.insurance.model.bean.PolicyBean;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.LanguageUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;

public class PolicyAdapter extends BaseListAdapter<PolicyBean> {

  /**
   * Used only to read format strings from resources.
   */
  private Context context;

  public PolicyAdapter(Context context) {
    super(R.layout.item_policy, new ArrayList<PolicyBean>());
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, PolicyBean item) {

    View v_bottom = helper.getView(R.id.v_bottom);
    ConstraintLayout cl_contribution_info = helper.getView(R.id.cl_contribution_info);
    ImageView iv_insurance = helper.getView(R.id.iv_insurance);
    TextView tv_total_amount_title = helper.getView(R.id.tv_total_amount_title);
    TextView tv_total_amount = helper.getView(R.id.tv_total_amount);

    ImageView iv_inguarantee = helper.getView(R.id.iv_inguarantee);
    // English gets the _en badge drawable, and every other language gets the default one.
    if (LanguageUtils.isEnglish()) {
      iv_inguarantee.setImageResource(R.drawable.ic_inguarantee_en);
    } else {
      iv_inguarantee.setImageResource(R.drawable.ic_inguarantee);
    }

    ImageLoader
        .INSTANCE.load(item.getLogo_url(), R.drawable.icon_log, iv_insurance);
    helper.setText(R.id.tv_policy_name, textOrDash(item.getCompany_product_name()));
    helper.setText(R.id.tv_applicant_name, textOrDash(item.getApplicant_name()));
    helper.setText(R.id.tv_porposed_insured_name, textOrDash(item.getPorpsed_insured_name()));
    // The pay_year format string is filled with the payment year, or "--" when it is empty.
    helper.setText(R.id.tv_pay_year, String.format(context.getString(R.string.pay_year), textOrDash(item.getPayment_year())));
    // Unlike the fields around it, the payment frequency is set as is, with no "--" fallback.
    helper.setText(R.id.tv_pay_frequency, item.getPayment_frequency());
    // The total is normalised by toPlainNumber and compared with "0". Title and value are shown
    // together only when the total is greater, and both are GONE otherwise. Both branches set
    // visibility because holders are recycled.
    if (NumberUtils.isGreaterThan(NumberUtils2.toPlainNumber(item.getTotal_insured_amount()), "0")){
      tv_total_amount.setVisibility(View.VISIBLE);
      tv_total_amount_title.setVisibility(View.VISIBLE);
      helper.setText(R.id.tv_total_amount, NumberFormatUtils.formatAmount(item.getTotal_insured_amount()));
      // The title's format string takes the currency, or "--" when the currency is empty.
      helper.setText(R.id.tv_total_amount_title, String.format(context.getString(R.string.total_amount), textOrDash(item.getCurrency())));
    } else {
      tv_total_amount.setVisibility(View.GONE);
      tv_total_amount_title.setVisibility(View.GONE);
    }

    // Only the first contribution entry is displayed. One or more entries hide the bottom spacer
    // and show the contribution block, and no entries do the reverse.
    if (CollectionUtils.size(item.getContributionList()) > 0) {
      ContributionBean contributionBean = item.getContributionList().get(0);
      v_bottom.setVisibility(View.GONE);
      cl_contribution_info.setVisibility(View.VISIBLE);
      // The format gets the formatted total and then the currency, and the currency has no "--"
      // fallback here.
      helper.setText(R.id.tv_totoal_contribution, String.format(context.getString(R.string.total_contribution_amount), NumberFormatUtils.formatAmount(contributionBean.getTotal_contribution_amount()),
          contributionBean.getCurrency()));
      helper.setText(R.id.tv_pay_date, String.format(context.getString(R.string.pay_date), textOrDash(contributionBean.getPayment_period())));
      helper.setText(R.id.tv_periods, String.format(context.getString(R.string.periods), textOrDash(contributionBean.getPeriods_number())));
    } else {
      v_bottom.setVisibility(View.VISIBLE);
      cl_contribution_info.setVisibility(View.GONE);
    }

  }

  /**
   * TextUtils.isEmpty is true for both null and "", so either gives "--", while "Ann" stays "Ann".
   */
  private String textOrDash(String text) {
    return TextUtils.isEmpty(text) ? "--" : text;
  }
}
