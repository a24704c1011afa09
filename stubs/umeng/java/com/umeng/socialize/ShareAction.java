// Stand-in for Umeng share (com.umeng.socialize.ShareAction): open() shows the share board as a list
// dialog of the display list and passes the tapped platform to the ShareBoardlistener; share() has no
// platform app to hand the content to, so it does nothing.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = {};
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        media = min;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) names[i] = displayList[i].toString();
        new AlertDialog.Builder(activity)
                .setItems(names, (d, which) -> {
                    SHARE_MEDIA chosen = displayList[which];
                    if (boardListener != null)
                        boardListener.onclick(new SnsPlatform(chosen.name(), chosen.toString()), chosen);
                })
                .show();
    }

    public void share() {
    }
}
