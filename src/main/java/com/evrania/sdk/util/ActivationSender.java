/*
 * Runs on its own thread to report the device's activation to the SDK server. It first reads the
 * stored flag, and sends a DeviceActivationRequest with the DeviceUtils device ID only when that
 * flag is not exactly StoragePaths.ACTIVATION_FLAG_KEY. On code "0" it saves that key as the flag,
 * so later runs skip the request. Other codes are only logged, and exceptions are printed without
 * reaching any caller.
 */
package com.evrania.sdk.util;

import android.content.Context;

import com.evrania.sdk.common.util.DeviceUtils;
import com.evrania.sdk.DeviceActivationRequest;
import com.evrania.sdk.config.StoragePaths;
import com.evrania.sdk.entity.response.ResponseData;

final class ActivationSender extends Thread
{
    final Context context;
    
    ActivationSender(Context context)
    {
        this.context = context;
    }
    
    @Override
    public void run()
    {
        try
        {
            //从应用的私有存储空间或者是Android设备的内置SD卡中读取该激活标记
            String activationFlag = ActivationFlagStore.getActivationFlag(context);
            // A missing flag, an empty flag or any other stored value all mean the activation has
            // not been sent yet.
            if(activationFlag == null || "".equals(activationFlag) || !StoragePaths.ACTIVATION_FLAG_KEY.equals(activationFlag))
            {
                //尚未发送过激活标记
                String deviceId = DeviceUtils.getDeviceId(context);

                //向SDK服务器发送激活请求，成功后保存激活标记
                ResponseData responseData = new DeviceActivationRequest(context, deviceId, null).request();
                // If the request throws or returns null, the catch below ends the run without
                // saving, so a later start tries again.
                String code = responseData.getCode();
                if(code == null)
                {
                    code = "";
                }
                String msg = responseData.getMsg();
                if(msg == null)
                {
                    msg = "";
                }
                if("0".equals(code))
                {
                    Logger.info("successfully sent the activation flag");
                    ActivationFlagStore.saveActivationFlag(context, StoragePaths.ACTIVATION_FLAG_KEY);
                }
                else
                {
                    Logger.error("error=[code=" + code + ",msg=" + msg + "] when sending the activation flag");
                }
            }
            else
            {
                //存在该标记，无需处理
                Logger.info("the activation flag is already sent to the sdk server,no need to send again");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
