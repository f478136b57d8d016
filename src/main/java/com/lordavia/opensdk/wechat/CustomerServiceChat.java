/*
 * Opens a WeChat customer service chat for a given corp ID and URL after checking that the WeChat
 * app is installed and new enough. If either check fails, it shows a toast instead. The WeChat API
 * handle is created once in the constructor with the app ID and is reused by both methods.
 */
package com.lordavia.opensdk.wechat;

import android.content.Context;
import android.widget.Toast;

import com.lordavia.opensdk.core.R;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import customerservice.CustomerServiceLauncher;

/**
 * 微信客户聊天
 *
 */

public class CustomerServiceChat implements CustomerServiceLauncher {

    private String url,appId,corpId;
    private Context context;
    private IWXAPI api;
    public CustomerServiceChat(Context context,String appId,String corpId,String url){
        this.context = context;
        this.appId=appId;
        this.corpId=corpId;
        this.url=url;
        if(api == null){
            api = WXAPIFactory.createWXAPI(context, appId);
        }
    }


    @Override
    public void openCustomerService() {
        if(!isWxInstalled()){
            Toast.makeText(context, R.string.no_wx,Toast.LENGTH_LONG).show();
            return;
        }
        // The API level that the installed app supports decides between sending the chat request
        // and showing the not-supported toast.
        int wxSdkVersion = api.getWXAppSupportAPI();
        // minimum WeChat API level that supports opening customer service chat
        if(wxSdkVersion >= 671090490){
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = corpId;
            req.url = url;
            api.sendReq(req);
        }else {
            Toast.makeText(context, R.string.no_support,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean isWxInstalled() {
        return api.isWXAppInstalled();
    }
}
