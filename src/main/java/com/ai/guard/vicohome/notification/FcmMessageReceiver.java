/*
 * Receives Firebase Cloud Messaging pushes and passes them on to PirNotificationManager.
 * onMessageReceived logs the message and delegates to handlerFcmMsg. A message with a notification
 * payload is handed over with no bean. A data-only message is unpacked key by key into a
 * NotifyBean, filled in from its JSON extras and alarm fields, reported to NotificationConfig, and
 * then handed over. Anything thrown while unpacking falls back to the Firebase base handling, and
 * onNewToken asks PushRegistrar to register again when the token changes.
 */
package com.ai.guard.vicohome.notification;

import android.text.TextUtils;

import com.belvovia.common.utils.LogUtils;
import com.ai.guard.vicohome.notification.config.NotificationConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.android.gms.internal.mlkit_vision_barcode.StringHelpers;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FcmMessageReceiver extends FirebaseMessagingService {

    /**
     * Throws instead of catching, so a malformed number in type, msgId, timestamp or userId aborts
     * the whole message. The error reaches the fallback in onMessageReceived instead of a
     * half-filled bean being sent to the manager.
     */
    public void handlerFcmMsg(RemoteMessage remoteMessage) throws Throwable {
        RemoteMessage.Notification mNotification = remoteMessage.getNotification();
        if (mNotification != null) {
            LogUtils.d("A4xPushMessageReceiver_Fcm", "收到一条通知行消息" + mNotification.getTitle() + "," + mNotification.getBody());
            // A notification-payload message first goes through the base service handling. The
            // manager then gets null as its bean, because no data fields are unpacked on this
            // branch.
            super.onMessageReceived(remoteMessage);
            PirNotificationManager.getInstance().handlerMsg(getApplicationContext(), null, remoteMessage.getOriginalPriority(), remoteMessage.getPriority());
        } else {
            LogUtils.d("A4xPushMessageReceiver_Fcm", "remoteMessage----origin_Priority:" + remoteMessage.getOriginalPriority() + "--Priority:" + remoteMessage.getPriority());
            // Each value below is null when its key is absent from the data map, and the guards
            // that follow leave the bean's defaults in place for those keys.
            Map<String, String> data = remoteMessage.getData();
            String type = data.get("type");
            String title = data.get("title");
            String content = data.get("body");
            String timestamp = data.get("timestamp");
            String msgId = data.get("msgId");
            String messageId = data.get("messageId");
            String traceId = data.get("traceId");
            String videoEvent = data.get("videoEvent");
            String extras = data.get("extras");
            String checkPushIntent = data.get("checkPushIntent");
            String tenantId = data.get("tenantId");
            String userId = data.get("userId");
            String node = data.get("node");
            String supportMagicPix = data.get("supportMagicPix");
            String safetyLevel = data.get("safetyLevel");
            // The extras value holds nested JSON. When parsing yields null, the bean keeps its
            // empty Device, ShareInfo and Library objects.
            FcmExtraBean fcmExtraBean = JSON.parseObject(extras, new TypeReference<FcmExtraBean>() {
            });

            // Every data message built here gets the same fixed channel id and push type.
            NotifyBean notifyBean = new NotifyBean("dzeesHome_pir_id", "101");
            notifyBean.setTitle(title);
            notifyBean.setContent(content);
            if (type != null)
                notifyBean.setMsgType(Integer.parseInt(type));
            notifyBean.setTraceId(traceId);
            notifyBean.setVideoEvent(videoEvent);
            if (msgId != null)
                notifyBean.setMsgId(Integer.parseInt(msgId));
            if (messageId != null)
                notifyBean.setMessageId(messageId);
            if (timestamp != null) {
                notifyBean.setTimestamp(Integer.parseInt(timestamp));
            }
            // Unlike the integer guards above, these skip empty strings as well as null.
            // Boolean.parseBoolean yields true only for "true", ignoring case, so any other text
            // gives false.
            if (!TextUtils.isEmpty(checkPushIntent)) notifyBean.setCheckPushIntent(Boolean.parseBoolean(checkPushIntent));
            if (!TextUtils.isEmpty(supportMagicPix)) notifyBean.setSupportMagicPix(Boolean.parseBoolean(supportMagicPix));
            if (!TextUtils.isEmpty(userId) ) notifyBean.setUserId(Integer.parseInt(userId));
            if (!TextUtils.isEmpty(safetyLevel)) notifyBean.setSafetyLevel(safetyLevel);
            // Only a non-empty collapse key is stored, which lets NotifyBean.getCollapseKey fall
            // back to the trace id otherwise.
            if (!TextUtils.isEmpty(remoteMessage.getCollapseKey()))
                notifyBean.setCollapseKey(remoteMessage.getCollapseKey());
            notifyBean.setNode(node);
            notifyBean.setTenantId(tenantId);

            // The id comes from the current time in milliseconds. intValue keeps only the low 32
            // bits, so the result wraps and can be negative, and two messages in the same
            // millisecond get the same id.
            notifyBean.setNotificationId(new Long(System.currentTimeMillis()).intValue());
            // Extras are applied after the top-level keys, so the extras timestamp replaces any
            // timestamp parsed from the data map.
            if (fcmExtraBean != null) {
                notifyBean.setTimestamp(fcmExtraBean.timestamp);
                notifyBean.getDevice().setSerialNumber(fcmExtraBean.serialNumber);
                notifyBean.getDevice().setDeviceName(fcmExtraBean.deviceName);
                notifyBean.getShareInfo().setAdminEmail(fcmExtraBean.adminEmail);
                notifyBean.getShareInfo().setAdminName(fcmExtraBean.adminName);
                notifyBean.getLibrary().setImageUrl(fcmExtraBean.thumbnailUrl);
            }
            if (!data.isEmpty()) {
                // The alarm fields are read only for message types 501 and 502. Each parse is
                // caught on its own: parseInt and parseLong throw NumberFormatException for null
                // or non-numeric text. A missing or bad value therefore leaves that field at 0
                // without dropping the message or the other alarm field.
                if (notifyBean.getMsgType() == 501 || notifyBean.getMsgType() == 502) {
                    try {
                        String alarmDuration = data.get("alarmDuration");
                        notifyBean.setAlarmDuration(Integer.parseInt(alarmDuration));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        String alarmDelayTimeStamp = data.get("alarmDelayTimeStamp");
                        notifyBean.setAlarmDelayTimeStamp(Long.parseLong(alarmDelayTimeStamp));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // NotificationConfig receives the finished bean before the manager does.
            NotificationConfig.INSTANCE.onEventReceive(notifyBean);
            PirNotificationManager.getInstance().handlerMsg(getApplicationContext(), notifyBean, remoteMessage.getOriginalPriority(), remoteMessage.getPriority());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("A4xPushMessageReceiver_Fcm", "onCreate");
    }

    @Override
    public void onDeletedMessages() {
        LogUtils.d("A4xPushMessageReceiver_Fcm", "onDeletedMessages------>");
        super.onDeletedMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("A4xPushMessageReceiver_Fcm", "onDestroy");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtils.d("A4xPushMessageReceiver_Fcm",
                "getCollapseKey:" + remoteMessage.getCollapseKey(),
                "getDataMap:" + remoteMessage.getData(),
                "getFrom:" + remoteMessage.getFrom(),
                "getMessageId:" + remoteMessage.getMessageId(),
                "getMessageType():" + remoteMessage.getMessageType(),
                "remoteMessage.getTtl():" + remoteMessage.getTtl(),
                "remoteMessage.getPriority():" + remoteMessage.getPriority(),
                remoteMessage.toString()
        );
        // Any Throwable from unpacking, including number-format errors, is printed and not
        // rethrown. The message then goes to the base service handling instead.
        try {
            handlerFcmMsg(remoteMessage);
        } catch (Throwable e) {
            e.printStackTrace();
            super.onMessageReceived(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String s) {
        LogUtils.d("A4xPushMessageReceiver_Fcm", StringHelpers.concat("onNewToken------>", s));
        // A new registration is started only when the received token differs from the registrar's
        // bound account; an equal token causes no further work.
        if (!s.equals(PushRegistrar.getInstance().getBindAccount())) {
            PushRegistrar.getInstance().registerInternal();
        }
    }
}
