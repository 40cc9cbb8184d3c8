/*
 * Connects QuotationUSFragment's view fields to the views of an inflated layout and disconnects
 * them again. The constructor looks up each id in source and assigns the view to the matching
 * field. unbind sets those same fields back to null and drops the target reference. The fragment
 * obtains an instance through ButterKnife.bind in initLayout and calls unbind in onDestroyView, so
 * each binding lives for exactly one view lifetime.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wl.trade.R;
import com.wl.trade.main.view.widget.ExpandableHeader;
import com.wl.trade.main.view.widget.ExpandableRankView;

public class QuotationUSFragment_ViewBinding implements Unbinder {
  private QuotationUSFragment target;

  /**
   * findRequiredViewAsType throws if an id is absent from the layout or the view has a different
   * type, so the layout must contain all ten ids with matching view classes.
   */
  public QuotationUSFragment_ViewBinding(QuotationUSFragment target, View source) {
    this.target = target;

    target.tvTipMessage = Utils.findRequiredViewAsType(source, R.id.tvTipMessage, "field 'tvTipMessage'", TextView.class);
    target.rvIndex = Utils.findRequiredViewAsType(source, R.id.rvIndex, "field 'rvIndex'", RecyclerView.class);
    target.ehConceptIndustry = Utils.findRequiredViewAsType(source, R.id.ehConceptIndustry, "field 'ehConceptIndustry'", ExpandableHeader.class);
    target.rvConceptIndustry = Utils.findRequiredViewAsType(source, R.id.rvConceptIndustry, "field 'rvConceptIndustry'", RecyclerView.class);
    target.expandableRankEtf = Utils.findRequiredViewAsType(source, R.id.expandableRankEtf, "field 'expandableRankEtf'", ExpandableRankView.class);
    target.expandableRankChineseConcept = Utils.findRequiredViewAsType(source, R.id.expandableRankChineseConcept, "field 'expandableRankChineseConcept'", ExpandableRankView.class);
    target.expandableRankStar = Utils.findRequiredViewAsType(source, R.id.expandableRankStar, "field 'expandableRankStar'", ExpandableRankView.class);
    target.expandableRankNYSE = Utils.findRequiredViewAsType(source, R.id.expandableRankNYSE, "field 'expandableRankNYSE'", ExpandableRankView.class);
    target.expandableRankNasdaq = Utils.findRequiredViewAsType(source, R.id.expandableRankNasdaq, "field 'expandableRankNasdaq'", ExpandableRankView.class);
    target.expandableRankASE = Utils.findRequiredViewAsType(source, R.id.expandableRankASE, "field 'expandableRankASE'", ExpandableRankView.class);
  }

  /**
   * Usable once only. The first call clears target, so a second call throws IllegalStateException
   * instead of silently nulling fields again.
   */
  @Override
  public void unbind() {
    QuotationUSFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTipMessage = null;
    target.rvIndex = null;
    target.ehConceptIndustry = null;
    target.rvConceptIndustry = null;
    target.expandableRankEtf = null;
    target.expandableRankChineseConcept = null;
    target.expandableRankStar = null;
    target.expandableRankNYSE = null;
    target.expandableRankNasdaq = null;
    target.expandableRankASE = null;
  }
}
