/*
 * Fills a picture grid either from a category's asset folder or from the database records for
 * favorites and saved pictures, and opens the preview popup for a tapped picture. loadPics picks
 * the source by launchFlag. Loading the pictures together with the ads is handed to
 * loadPicsAndAds, which also gets the empty-state view.
 */
package com.lordavia.doutu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lordavia.doutu.R;
import com.lordavia.doutu.bean.PicBean;
import com.lordavia.doutu.ui.adapter.BaseViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of category activity_position (activity_flag 1), or the favorited (0) or saved (2)
 * records. A tap on a picture opens the preview popup.
 */
public class PicListActivity extends PicCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_list);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_pics);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(picAdapter);
        picAdapter.setClickListener(new BaseViewHolder.ClickListener() {
            @Override
            public void onItemClick(int position) {
                PicBean bean = picAdapter.getItem(position);
                // The ad row is no picture.
                if (bean.isAd()) return;
                // The fields are set before showPreviewPopup is called, so they hold the tapped
                // picture when the popup opens.
                picId = bean.getId();
                picName = bean.getPicName();
                picPath = bean.getPath();
                picType = bean.getType();
                showPreviewPopup();
            }
        });
        loadPicsAndAds(findViewById(R.id.no_pics), recyclerView);
    }

    @Override
    protected List<PicBean> loadPics() {
        if (launchFlag != 1) {
            // Flags 0 and 2 are also the record types in table_pics, so the flag goes straight to
            // getPics.
            return new ArrayList<>(picDb.getPics(launchFlag));
        }
        List<PicBean> pics = new ArrayList<>();
        String dir = "emoticons/" + position;
        try {
            for (String name : getAssets().list(dir)) {
                pics.add(new PicBean(dir + "/" + name, name, 0));
            }
        } catch (IOException e) {
            // A failed folder listing leaves the list empty rather than stopping the screen.
            e.printStackTrace();
        }
        return pics;
    }
}
