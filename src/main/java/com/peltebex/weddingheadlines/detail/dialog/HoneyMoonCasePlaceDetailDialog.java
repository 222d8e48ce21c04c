/*
 * Dialog that shows a list of honeymoon places as a horizontal card gallery, opened at a chosen
 * index. initView finds the RecyclerView and close icon in the layout returned by getLayoutResId.
 * onShown depends on those views already being set: it builds a MultiTypeAdapter with
 * PlaceDialogBinder, fills it with the places, attaches a GalleryHelper and scrolls to
 * selectedIndex. Tapping the close icon dismisses the dialog.
 */
package com.peltebex.weddingheadlines.detail.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.detail.bean.HoneyMoonPlaceItem;
import com.peltebex.weddingheadlines.honeymoon.PlaceDialogBinder;

import java.util.List;

import common.util.log.LogUtils;

import library.view.gallery.GalleryHelper;
import library.view.card.CardAdapterHelper;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HoneyMoonCasePlaceDetailDialog extends HLBaseCustomDialog {
    private RecyclerView recyclerView;
    private Activity activity;
    private List<HoneyMoonPlaceItem> places;
    private int selectedIndex;
    private ImageView closeButton;
    private GalleryHelper galleryHelper;

    /**
     * places is kept by reference, not copied. selectedIndex should be a valid position in it,
     * because it goes straight to GalleryHelper.setCurrentItem.
     */
    public HoneyMoonCasePlaceDetailDialog(Activity activity, List<HoneyMoonPlaceItem> places, int selectedIndex) {
        super(activity);
        this.activity = activity;
        this.places = places;
        this.selectedIndex = selectedIndex;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_place_detail;
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_main);
        // Uses a horizontal, non-reversed layout so the cards sit side by side for the gallery
        // helper to move between.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
    }

    @Override
    protected void onShown() {
        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        // The dp_40 dimension passed to the card helper is the same value given to the gallery's
        // item spacing below, so the two should change together.
        adapter.register(HoneyMoonPlaceItem.class, new PlaceDialogBinder(new CardAdapterHelper(0, (int) activity.getResources().getDimension(R.dimen.dp_40))));
        final Items mainItems = new Items();
        adapter.setItems(mainItems);
        galleryHelper = new GalleryHelper();
        // getDimension returns pixels as a float, and the int cast truncates them before widening
        // back. For example, 52.5 px becomes 52.0.
        galleryHelper.setItemSpacing((float) (int) activity.getResources().getDimension(R.dimen.dp_40));
        galleryHelper.setMinScale(0f);
        galleryHelper.setMaxScale(1f);
        galleryHelper.attachToRecyclerView(recyclerView);
        // The selection listener only logs the index; it does not update selectedIndex.
        galleryHelper.setOnItemSelectedListener(new GalleryHelper.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                LogUtils.d("showMenu", "" + index);
            }
        });
        mainItems.clear();
        // Items are added before setAdapter, so the adapter's first bind sees the whole list
        // without any notify call.
        mainItems.addAll(places);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, so the target position exists when the gallery moves
        // to it.
        galleryHelper.setCurrentItem(selectedIndex);
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                HoneyMoonCasePlaceDetailDialog.this.dismiss();
            }
        });
    }

}
