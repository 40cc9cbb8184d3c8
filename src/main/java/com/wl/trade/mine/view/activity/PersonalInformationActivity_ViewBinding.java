/*
 * Connects PersonalInformationActivity to its layout. The constructor looks up each required view
 * by id, casts it into the activity's fields and makes both clickable rows call the activity's
 * onClick. unbind undoes all of this, and it can run only once.
 */
package com.wl.trade.mine.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.westock.common.view.BstImageView;
import com.wl.trade.R;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the bindings as already
   * cleared.
   */
  private PersonalInformationActivity target;

  /**
   * Kept only so unbind can remove the click listener installed on this view.
   */
  private View viewAvatar;

  private View viewNickName;

  public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", BstImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvAccountStatus = Utils.findRequiredViewAsType(source, R.id.tvAccountStatus, "field 'tvAccountStatus'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvIDType = Utils.findRequiredViewAsType(source, R.id.tvIDType, "field 'tvIDType'", TextView.class);
    target.tvIDNum = Utils.findRequiredViewAsType(source, R.id.tvIDNum, "field 'tvIDNum'", TextView.class);
    target.tvCustno = Utils.findRequiredViewAsType(source, R.id.tvCustno, "field 'tvCustno'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlAvatar, "method 'onClick'");
    viewAvatar = view;
    // DebouncingOnClickListener forwards the click to target.onClick. Both rows use that same
    // method, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNickName, "method 'onClick'");
    viewNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInformationActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvNickName = null;
    target.tvAccountStatus = null;
    target.tvName = null;
    target.tvIDType = null;
    target.tvIDNum = null;
    target.tvCustno = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewNickName.setOnClickListener(null);
    viewNickName = null;
  }
}
