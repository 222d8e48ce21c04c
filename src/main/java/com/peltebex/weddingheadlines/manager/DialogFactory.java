/*
 * Builds, configures, shows and returns two kinds of dialog with fixed layout settings, so callers
 * receive a dialog that is already on screen and can keep it to dismiss later.
 */
package com.peltebex.weddingheadlines.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.peltebex.weddingheadlines.detail.bean.HoneyMoonPlaceItem;
import com.peltebex.weddingheadlines.detail.dialog.HoneyMoonCasePlaceDetailDialog;
import com.peltebex.weddingheadlines.news.dialog.DetailInputDialog;

import java.util.List;

public class DialogFactory {
    public static HoneyMoonCasePlaceDetailDialog showHoneyMoonPlaceDetail(Activity context , List<HoneyMoonPlaceItem> itemList, int select){
        // Centered, full-width dialog with the black background enabled. Touches outside it do not
        // close it, but back-press still cancels it because it is cancelable.
        HoneyMoonCasePlaceDetailDialog dialog=(HoneyMoonCasePlaceDetailDialog) new HoneyMoonCasePlaceDetailDialog(context,itemList,select)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.CENTER)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setBlackBackground(true);
        dialog.show();
        return dialog;
    }
    public static DetailInputDialog showDetailInput(Activity context, String tag){
        // Anchored to the bottom edge and, unlike the place dialog, closed by a touch outside; the
        // tag is passed straight to the dialog.
        DetailInputDialog dialog=(DetailInputDialog) new DetailInputDialog(context,tag)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setBlackBackground(true);
        dialog.show();
        return dialog;
    }
}
