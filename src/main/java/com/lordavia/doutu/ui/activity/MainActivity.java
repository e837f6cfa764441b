/*
 * The launcher screen: a three-column grid of picture categories plus buttons for favorites, saved
 * pictures, the gallery and the camera. Each category index i is backed by the asset folder
 * emoticons/i, and its grid picture is the first file listed there. Taps go through openList to
 * PicListActivity with a position and a flag. Gallery and camera results come back in
 * onActivityResult and open MakePicActivity on the chosen file. Back shows the bottom exit dialog
 * instead of closing the screen.
 */
package com.lordavia.doutu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordavia.core.util.RateHelper;
import com.lordavia.doutu.R;
import com.lordavia.doutu.ui.adapter.BaseViewHolder;
import com.lordavia.doutu.ui.adapter.PicTypeAdapter;
import com.lordavia.doutu.util.MediaFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a grid of the picture categories (assets emoticons/<index>/, the first file being
 * the category's picture), the favorites and saved lists, and a picture from the gallery or the
 * camera for the editor.
 */
public class MainActivity extends PicCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String[] names = getResources().getStringArray(R.array.pic_type_names);
        List<String> paths = new ArrayList<>();
        // The adapter gets the paths list before it is filled; the loop grows paths and the
        // adapter's names together, one of each per category.
        PicTypeAdapter typeAdapter = new PicTypeAdapter(this, paths);
        // An IOException stops the loop, so only the categories read before it appear in the grid.
        try {
            for (int i = 0; i < names.length; i++) {
                // Example: if the first name listed for emoticons/2 is a.png, the path added is
                // emoticons/2/a.png.
                paths.add("emoticons/" + i + "/" + getAssets().list("emoticons/" + i)[0]);
                typeAdapter.addItem(names[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        typeAdapter.setClickListener(new BaseViewHolder.ClickListener() {
            @Override
            public void onItemClick(int position) {
                // The grid position is the category index, so it also serves as the asset folder
                // number in PicListActivity.
                openList(position, 1);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_pic_types);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(typeAdapter);
    }

    /**
     * flag 1 is a category's list, 0 the favorites and 2 the saved pictures.
     */
    private void openList(int position, int flag) {
        Intent intent = new Intent(this, PicListActivity.class);
        intent.putExtra("activity_position", position);
        intent.putExtra("activity_flag", flag);
        startActivity(intent);
    }

    // The buttons of activity_main name this method in android:onClick.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_favorites:
                // The position only matters for flag 1, so 0 is passed for the favorites and saved
                // lists.
                openList(0, 0);
                break;
            case R.id.btn_saved:
                openList(0, 2);
                break;
            case R.id.btn_gallery:
                pickImage();
                break;
            case R.id.btn_camera:
                if (checkWritePermission(102))
                    takePhoto();
                break;
        }
    }

    /**
     * A picked (103) or taken (104) picture opens the editor on its file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture opens nothing.
        if (resultCode != RESULT_OK) return;
        String path;
        if (requestCode == 103) {
            // Gallery result: the content uri in data is turned into a file path.
            path = MediaFileUtils.getFilePath(this, data.getData());
        } else if (requestCode == 104) {
            // Camera result: the path comes from imageUri rather than from data.
            path = imageUri.getPath();
        } else {
            return;
        }
        Intent intent = new Intent(this, MakePicActivity.class);
        // The editor gets type 1, the file path as pic_rId, the file's name and an empty phrase.
        intent.putExtra("pic_type", 1);
        intent.putExtra("pic_rId", path);
        intent.putExtra("pic_name", new File(path).getName());
        intent.putExtra("pic_phrase", "");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        RateHelper.showBottomExitDialog(this, getPackageName());
    }
}
