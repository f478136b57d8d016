/*
 * Pops up a campaign image, loaded with Glide, that the user can tap to act on or close with a
 * next-time button. The constructor stores the context and campaign before initViews, because
 * initViews needs both. show() lets the dialog appear only when the campaign's open URL has one of
 * the two prefixes that onClick acts on.
 */
package com.lordavia.commonui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonui.R;
import com.lordavia.commonui.vip.act.BeComeVipActivity;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;

public class CampaignDialog extends Dialog implements View.OnClickListener {


    private Context context;
    private User2.Campaign campaign;

    public CampaignDialog(@NonNull Context context, User2.Campaign campaign) {
        super(context, R.style.unstoppable_dialog);
        setFields(context, campaign);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void setFields(Context context, User2.Campaign campaign) {
        this.context = context;
        this.campaign = campaign;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setContentView(R.layout.dialog_discounts);


        findViewById(R.id.next_time).setOnClickListener(this);
        ImageView bg = findViewById(R.id.bg);
        bg.setOnClickListener(this);

        Glide.with(context).load(campaign.getImgUrl()).into(bg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bg) {
            if (campaign.getOpenUrl().startsWith("activity://")) {
                context.startActivity(new Intent(context, BeComeVipActivity.class));
            } else if (campaign.getOpenUrl().startsWith("http://")) {
                WebViewActivity.openUrl(context, campaign.getOpenUrl());

            }
            dismiss();
        } else if (id == R.id.next_time) {//下次再说
            dismiss();

        }
    }

    @Override
    public void show() {
        // Shown only for the two open actions (User2.Campaign.OPEN_ACTION_*) that its image leads to.
        if (campaign.getOpenUrl().startsWith("activity://") || campaign.getOpenUrl().startsWith("http://")) {
            super.show();
        }
    }
}
