/*
 * A full-screen popup that shares shareData to a WeChat chat or to moments through the
 * application-wide IWXAPI instance. Each share button calls shareToWeChat with its scene, which
 * builds a webpage message using title1 as the title and title2 as the description, attaches a
 * 150×150 thumbnail, sends the message and then dismisses the popup. When the data has an image
 * URL, the message is built later in a Glide bitmap callback; otherwise the bundled icon is used
 * right away. Tapping the background or the cancel button only dismisses.
 */
package com.solsalor.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solsalor.common.BaseApplication;
import com.solsalor.common.R;
import com.solsalor.common.data.bean.shareBody;
import com.solsalor.common.utils.BitmapCompressor;
import com.solsalor.common.utils.CommonUtils;
import com.solsalor.common.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private RelativeLayout background;
    private TextView friendButton;
    private TextView momentButton;
    private TextView cancelButton;
    private View contentView;
    private IWXAPI wxApi;

    private Context context;
    private shareBody shareData;

    private int friendScene = SendMessageToWX.Req.WXSceneSession;
    private int momentScene = SendMessageToWX.Req.WXSceneTimeline;

    public SharePopupWindow(Context context, shareBody data) {
        this.context = context;
        this.shareData = data;
        // This is read once from the static field, and shareToWeChat dereferences it, so
        // BaseApplication.wxApi must already be set when the popup is constructed.
        wxApi = BaseApplication.wxApi;
        this.initViews();
    }

    /**
     * Builds the request's transaction id as type followed by the current millisecond time, for
     * example "webpage" plus the millis. A null type gives the bare millis.
     */
    private String generateTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.share_popup_layout, null);
        background = contentView.findViewById(R.id.popwindow_bg);
        friendButton = contentView.findViewById(R.id.wchat_friend);
        momentButton = contentView.findViewById(R.id.wchat_monment);
        cancelButton = contentView.findViewById(R.id.cancel);

        // MATCH_PARENT in both directions makes the popup cover the screen, so the background view
        // receives taps around the buttons.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(contentView);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.friendButton.setOnClickListener(this);
        this.momentButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    private void shareToWeChat(int scene) {
        // The install check comes first, so nothing is loaded when WeChat is missing. A null
        // shareData returns silently without dismissing the popup.
        if (!wxApi.isWXAppInstalled()) {
            CommonUtils.showToast("请先安装微信");
            return;
        }
        if(shareData==null){

            return;
        }
        if (!StringUtils.isEmpty(shareData.getShareImageUrl())) {
            // The request is sent from onResourceReady after this method has returned, and only a
            // successful load reaches that callback. A failed load therefore builds no request
            // here, and the popup stays open.
            Glide.with(context)
                    .asBitmap()
                    .load(shareData.getShareImageUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = shareData.getShareUrl();

                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareData.getTitle1();
                            msg.description = shareData.getTitle2();
                            // 分享缩略图设置
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(resource, 150, 150, true);
                            // Only the scaled copy is recycled after encoding; the loaded resource
                            // bitmap is left to Glide. If compression yields null, attachThumbnail
                            // replaces the thumbnail with the bundled icon.
                            msg.thumbData = BitmapCompressor.compressToSize(scaledBitmap, 32);
                            scaledBitmap.recycle();
                            // 如果缩略图数据为空，则以默认图片重新设置
                            if (msg.thumbData == null) attachThumbnail(msg);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = generateTransaction("webpage");
                            req.message = msg;
                            req.scene = scene;

                            wxApi.sendReq(req);
                            dismiss();
                        }
                    });
        } else {

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareData.getShareUrl();

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareData.getTitle1();
            msg.description = shareData.getTitle2();

            Bitmap bmp = null;
            // onClick only ever passes friendScene or momentScene, so calls from there always
            // decode the icon.
            if (scene == friendScene || scene == momentScene) {
                bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
            }
            Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);

            // The decoded source is recycled once it has been scaled. bitmapToBytes recycles the
            // thumbnail after encoding it, because needRecycle is true.
            bmp.recycle();
            msg.thumbData = bitmapToBytes(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = generateTransaction("webpage");
            req.message = msg;
            req.scene = scene;

            wxApi.sendReq(req);
            dismiss();

        }


    }

    /**
     * Fallback for the image-URL path when compression returns null. It scales the same bundled
     * icon as the path without an image.
     */
    private void attachThumbnail(WXMediaMessage msg) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = bitmapToBytes(thumb, true);
    }

    /**
     * bitmap转换成byte[]
     */
    public byte[] bitmapToBytes(Bitmap bmp, boolean needRecycle) {
        // 转换数据格式
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored. The encoded bytes are already in
        // output, so recycling the bitmap right afterwards does not affect the result.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle)
            bmp.recycle();
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * The three buttons share this dispatch by view id; the background has its own dismiss
     * listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wchat_friend) {
            shareToWeChat(friendScene);
        } else if (id == R.id.wchat_monment) {
            shareToWeChat(momentScene);
        } else if (id == R.id.cancel) {
            dismiss();
        }
    }
}
