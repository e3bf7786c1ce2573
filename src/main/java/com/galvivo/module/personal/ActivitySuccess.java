/*
 * Shows a confirmation screen whose texts depend on an int "type" extra. start puts the extra and
 * doOnCreate reads it back under the same key, with -1 when it is missing. Type 1 shows the
 * withdrawal-submitted texts and hides the contact button. Every other value, including a missing
 * extra, shows the payment-success texts with the contact button visible. The confirm button posts
 * a SuccessCloseEvent on the default EventBus before finishing, while the contact button only
 * finishes.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.event.SuccessCloseEvent;
import com.galvivo.utils.GlobalApp;

import org.greenrobot.eventbus.EventBus;

public class ActivitySuccess extends SwipeActivity implements View.OnClickListener {

  static class ViewHolder {

    Button confirmButton;
    Button contactButton;
    TextView messageView;
    TextView tipView;
    TextView titleView;

    ViewHolder(Activity activity) {
      this.titleView = ((TextView) activity.findViewById(R.id.g6));
      this.messageView = ((TextView) activity.findViewById(R.id.h6));
      this.tipView = ((TextView) activity.findViewById(R.id.i6));
      this.confirmButton = ((Button) activity.findViewById(R.id.g));
      this.contactButton = ((Button) activity.findViewById(R.id.x));
    }
  }

  private int mType = -1;

  private ViewHolder mViewHolder;

  public static void start(Context context, int type) {
    Intent intent = new Intent(context, ActivitySuccess.class);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

  protected void doOnCreate() {
    this.mViewHolder = new ViewHolder(this);
    this.mViewHolder.confirmButton.setOnClickListener(this);
    this.mViewHolder.contactButton.setOnClickListener(this);
    // The listeners are set before the type is read, so both branches leave the same buttons
    // wired; the type only picks the texts and whether the contact button is shown.
    this.mType = getIntent().getIntExtra("type", -1);
    if (this.mType == 1) {
      this.mViewHolder.titleView.setText("提现申请已提交");
      this.mViewHolder.messageView.setText("最快24小时内，提现金额可到账");
      this.mViewHolder.tipView.setText("非工作时间审核较慢，请耐心等待");
      this.mViewHolder.contactButton.setVisibility(View.GONE);
    } else {
      this.mViewHolder.titleView.setText("支付成功");
      this.mViewHolder.messageView.setText(GlobalApp.getResString(R.string.D));
      this.mViewHolder.tipView.setText("遇到问题请联系客服");
      this.mViewHolder.contactButton.setVisibility(View.VISIBLE);
    }
  }

  protected int getLayoutId() {
    return R.layout.p;
  }

  public void onClick(View view) {
    if (view.getId() == R.id.g) {
      // Posting before finish lets SuccessCloseEvent subscribers react to the confirm button; the
      // contact button at R.id.x finishes without posting.
      EventBus.getDefault().post(new SuccessCloseEvent());
      finish();
    }
    if (view.getId() == R.id.x) {
      finish();
    }
  }
}
