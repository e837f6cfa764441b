/*
 * Base activity for picture screens: it sets up a 4-column grid in which ad rows span the full
 * width, loads a picture list on a background task, and opens a preview popup for the selected
 * picture with favorite, save, share, customise and tag actions. The selected picture is held in
 * picType, picName, picPath and picId. The popup handlers, the share code and both save tasks read
 * these fields when they run, so the fields must be set before showPreviewPopup. Records go into
 * the picture database by type: 0 favorite, 1 share, 2 save. Native ads for the popup and the list
 * are picked by channel configuration, and their lifecycle follows onResume, onStop and onDestroy.
 */
package com.lordavia.doutu.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordavia.ad.AdManager;
import com.lordavia.ad.adapter.AdContainer;
import com.lordavia.ad.adapter.NativeAd;
import com.lordavia.ad.adapter.NativeAdLoader;
import com.lordavia.core.channel.ChannelConfig;
import com.lordavia.core.component.AdBaseActivity;
import com.lordavia.doutu.R;
import com.lordavia.doutu.bean.PicBean;
import com.lordavia.doutu.bean.PicTag;
import com.lordavia.doutu.config.PrefsConfig;
import com.lordavia.doutu.db.PicDbHelper;
import com.lordavia.doutu.ui.adapter.PicListAdapter;
import com.lordavia.doutu.ui.dialog.ConfirmDialog;
import com.lordavia.doutu.ui.dialog.TagEditDialog;
import com.lordavia.doutu.util.AsyncTaskUtil;
import com.lordavia.doutu.util.MediaFileUtils;
import com.lordavia.doutu.util.StatusBarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class PicCommonActivity extends AdBaseActivity implements View.OnClickListener {

    /**
     * Read from the "activity_position" intent extra; defaults to 0 when the extra is absent.
     */
    protected int position;
    protected int picType;
    protected String picName; // file name of the picture
    protected String picPath; // asset path when picType is 0, file path when picType is 1
    /**
     * Read from "activity_flag", default 2; in the popup, 0 hides the favorite button, 2 hides the
     * save button, and any other value shows both.
     */
    protected int launchFlag;
    /**
     * File URI chosen for a camera capture; it is written to and restored from the instance state
     * so it survives the activity being recreated while the camera app is open.
     */
    protected Uri imageUri = null;
    /**
     * Used only as the id of a newly inserted tag row in showTagEditor.
     */
    protected int picId;
    protected SharedPreferences prefs;
    protected PopupWindow previewPopup;
    protected TextView tvCollect, tvSave;
    protected List<PicBean> picList;
    protected PicListAdapter picAdapter;
    protected GridLayoutManager gridLayoutManager;
    protected PicDbHelper picDb;
    /**
     * Set to this activity in onCreate; Glide and the intents that start MakePicActivity use it.
     */
    private Context context;
    /**
     * Created once, on the first showPreviewPopup, then reused for every later popup; released in
     * onDestroy.
     */
    private NativeAd popupAd;
    /**
     * Working copies of the tag dialog's three fields; showTagEditor resets them each time it
     * opens, and its OK button writes them to the row.
     */
    private String tag1, tag2, tag3;
    /**
     * Bundle key shared by onCreate and onSaveInstanceState for imageUri.
     */
    private String savedImageUriKey = "SAVED_INSTANCE_TAKE_IMAGE_URI";

    /**
     * Returns the dialog unshown; BitmapSaveTask shows it in onPreExecute and dismisses it when
     * the task finishes or is cancelled.
     */
    private static Dialog createProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setMessage(message);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the capture target before anything else, so a photo requested before recreation
        // can still be found afterward.
        if (savedInstanceState != null) {
            Parcelable uri = savedInstanceState.getParcelable(savedImageUriKey);
            if (uri != null)
                imageUri = (Uri) uri;
        }
        Intent intent = getIntent();
        if (intent != null) {
            position = intent.getIntExtra("activity_position", 0);
            launchFlag = intent.getIntExtra("activity_flag", 2);
        }

        prefs = getSharedPreferences(PrefsConfig.prefsName, Context.MODE_PRIVATE);
        context = this;
        // Shared database helper used for tags and for the favorite/share/save records.
        picDb = PicDbHelper.getInstance(this);
        //init data
        picList = new ArrayList<>();
        picAdapter = new PicListAdapter(this);
        // Four pictures per row; the span lookup below lets an ad row take the whole row.
        gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Layout type 1 takes all 4 spans and any other type takes 1; an item of type 1 at
                // position 0 fills the first row on its own, and the pictures after it fill rows
                // of four.
                return picAdapter.getItemLayoutType(position) == 1 ? 4 : 1;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the capture URI, which may be null, under the key onCreate reads.
        outState.putParcelable(savedImageUriKey, imageUri);
    }

    /**
     * Builds a new popup and content view on every call, and rebinds tvCollect and tvSave to this
     * popup's buttons.
     */
    protected void showPreviewPopup() {
        final View contentView = LayoutInflater.from(PicCommonActivity.this).inflate(R.layout.view_img_preview, null);
        // The popup is 300dp wide, converted to pixels for this screen's density; its height
        // follows the content.
        int popWidth = StatusBarUtil.dp2px(PicCommonActivity.this, 300.0F);
        FrameLayout adContainer = (FrameLayout) contentView.findViewById(R.id.native_ad);
        previewPopup = new PopupWindow(PicCommonActivity.this);
        previewPopup.setWidth(popWidth);
        previewPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        previewPopup.setFocusable(true);
        previewPopup.setOutsideTouchable(true);
        previewPopup.setContentView(contentView);
        // The popup is shown first and filled afterward; Glide loads the image into the view
        // asynchronously.
        previewPopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        final GifImageView imgPreview = (GifImageView) contentView.findViewById(R.id.img_preview);
        tvCollect = (TextView) contentView.findViewById(R.id.tv_collect);
        tvCollect.setOnClickListener(this);
        // Matching is by file name only, against every type-0 record, so a picture in another path
        // with the same name also counts as favorited.
        if (isPicSaved(picName, 0)) {
            tvCollect.setText(getString(R.string.favorited));
            tvCollect.setEnabled(false);
        } else {
            tvCollect.setText(getString(R.string.favorite));
            tvCollect.setEnabled(true);
        }
        tvSave = (TextView) contentView.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        // Type-2 records decide whether the save button starts out as done and disabled.
        if (isPicSaved(picName, 2)) {
            tvSave.setText(getString(R.string.saved));
            tvSave.setEnabled(false);
        } else {
            tvSave.setText(getString(R.string.save));
            tvSave.setEnabled(true);
        }
        TextView tvShare = (TextView) contentView.findViewById(R.id.tv_share);
        tvShare.setOnClickListener(this);
        TextView tvUserDefinedPic = (TextView) contentView.findViewById(R.id.tv_diy);
        tvUserDefinedPic.setVisibility(View.VISIBLE);
        tvUserDefinedPic.setOnClickListener(this);
        ImageView ivTag = (ImageView) contentView.findViewById(R.id.iv_tag);
        ivTag.setVisibility(View.VISIBLE);
        ivTag.setOnClickListener(this);

        if (launchFlag == 0) {
            tvCollect.setVisibility(View.GONE);
        }
        if (launchFlag == 2) {
            tvSave.setVisibility(View.GONE);
        }

        // Type 0 loads from the APK assets through the asset URI prefix, type 1 loads from a file
        // path, and any other type shows a fixed example drawable; SOURCE caches the original
        // data, not resized copies.
        if (picType == 0)
            Glide.with(context).load("file:///android_asset/" + picPath).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgPreview);
        else if (picType == 1)
            Glide.with(context).load("file://" + picPath).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgPreview);
        else
            imgPreview.setImageResource(R.drawable.emotion_example);

        // The first matching channel check wins, in this order; only the third branch sets a
        // priority on the ad.
        if (popupAd == null) {
            if (ChannelConfig.getInstance().useFacebookAd()) {
                String posId = AdManager.getInstance().getAdConfig("facebook").getPlacementId("native_in_pop");
                popupAd = AdManager.getInstance().createNativeAd("facebook", this, posId);
            } else if (ChannelConfig.getInstance().useXiaomiPopupAd()) {
                String posId = AdManager.getInstance().getAdConfig("xiaomi").getPlacementId("native_in_pop");
                popupAd = AdManager.getInstance().createNativeAd("xiaomi", this, posId);
            } else if (ChannelConfig.getInstance().useQqAd()) {
                String posId = AdManager.getInstance().getAdConfig("qq").getPlacementId("native_in_pop");
                popupAd = AdManager.getInstance().createNativeAd("qq", this, posId);
                popupAd.setPriority(300);
            } else {
                String posId = AdManager.getInstance().getDefaultAdConfig().getPlacementId("native_in_pop");
                popupAd = AdManager.getInstance().createNativeAd(this, posId);
            }
        }

        // Runs on every popup open to move the shared ad into the new container; any exception is
        // printed and the popup stays usable without the ad.
        try {
            //将广告添加进容器，并设置自动刷新
            if (popupAd != null) {
                popupAd.attachContainer(adContainer);
                popupAd.setAutoRefresh(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * loadPics runs on a background thread; the result is then shown on the main thread, where the
     * empty-state view, an optional ad placeholder row and the list ad loader are set up.
     */
    protected void loadPicsAndAds(final View vNoAdView, final ViewGroup rvContainer) {

        // 获取列表数据任务
        AsyncTaskUtil.execute(new AsyncTask<Object, Void, List<PicBean>>() {
            @Override
            protected List<PicBean> doInBackground(Object... params) {
                return loadPicsInBackground(params);
            }

            @Override
            protected void onPostExecute(List<PicBean> beanList) {
                showPics(beanList);
            }

            protected List<PicBean> loadPicsInBackground(Object[] params) {
                return loadPics();
            }

            protected void showPics(List<PicBean> beanList) {
                super.onPostExecute(beanList);

                // Checked before the ad placeholder is inserted, so an ad row on its own does not
                // hide the empty-state view.
                if (beanList.isEmpty()) {
                    vNoAdView.setVisibility(View.VISIBLE);
                } else {
                    vNoAdView.setVisibility(View.GONE);
                }

                AdManager adManager = AdManager.getInstance();

                // A single ad placeholder goes at index 0, only when ads are enabled and the list
                // ad count is nonzero; this needs a list that supports add.
                if (adManager.isAdEnabled() && adManager.getListAdCount() != 0) {
                    PicBean bean = new PicBean();
                    bean.setAdName("_AD_1");
                    bean.setAd(true);
                    beanList.add(0, bean);
                }
                // The adapter's items are replaced before the change notification, so the grid
                // redraws from the new list, ad row included.
                picAdapter.replaceItems(beanList);
                picAdapter.notifyDataSetChanged();

                // Exposure style passed to markExposed: 3 for the first channel branch, 1 for all
                // others.
                int style = 1;
                NativeAdLoader adLoader;
                if (ChannelConfig.getInstance().useFacebookAd()) {
                    style = 3;
                    String posId = adManager.getAdConfig("facebook").getPlacementId("native_list");
                    adLoader = adManager.createNativeAdLoader("facebook", PicCommonActivity.this, posId);
                } else if (ChannelConfig.getInstance().useXiaomiListAd()) {
                    String posId = adManager.getAdConfig("xiaomi").getPlacementId("native_list");
                    adLoader = adManager.createNativeAdLoader("xiaomi", PicCommonActivity.this, posId);
                } else if (ChannelConfig.getInstance().useQqAd()) {
                    String posId = adManager.getAdConfig("qq").getPlacementId("native_list");
                    adLoader = adManager.createNativeAdLoader("qq", PicCommonActivity.this, posId);
                } else {
                    String posId = adManager.getDefaultAdConfig().getDefaultPlacementId();
                    adLoader = adManager.createNativeAdLoader(PicCommonActivity.this, posId);
                }

                // The adapter keeps the loader; onDestroy reaches it through the adapter to
                // release it.
                picAdapter.setAdLoader(adLoader);
                // Exceptions from exposure marking or listener setup are logged; the list stays
                // populated either way.
                try {
                    adLoader.markExposed(rvContainer, style);
                    adLoader.setContainerListener(new AdContainer.AdContainerListener() {

                    });
                } catch (Exception e) {
                    Log.e("PicCommonActivity", e.getMessage());
                }
            }
        });


    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart in onResume, so the popup ad is paused whenever the activity is not
        // visible.
        if (popupAd != null) {
            popupAd.onStop();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if (popupAd != null) {
            popupAd.onStart();
        }
    }

    @Override
    public void onDestroy() {
        // Both ad objects are released before super.onDestroy, while the activity context is still
        // live.
        if (picAdapter != null && picAdapter.getAdLoader() != null) {
            picAdapter.getAdLoader().release();
        }
        if (popupAd != null) popupAd.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.iv_tag:
                showTagEditor();
                break;
            case R.id.tv_collect:
                // collect pic
                PicDbHelper.getInstance(this).addPic(new PicBean(picPath, picName, picType), 0);
                Toast.makeText(PicCommonActivity.this, getString(R.string.favorited), Toast.LENGTH_SHORT).show();
                tvCollect.setText(getString(R.string.favorited));
                tvCollect.setEnabled(false);
                break;
            case R.id.tv_save:
                // Saves at once if writing is allowed; otherwise a request with code 105 is made,
                // and onRequestPermissionsResult calls saveImage once it is granted.
                if (checkWritePermission(105))
                    saveImage();
                break;
            case R.id.tv_share:
                shareImage();
                break;
            case R.id.tv_diy:
                // to manipulate pic
                if (picName.endsWith(".gif") && !prefs.getBoolean("not_show", false)) {
                    showMakePicReminder();
                } else {
                    Intent intent = new Intent(context, MakePicActivity.class);
                    intent.putExtra("pic_type", picType);
                    // The "pic_rId" extra carries the asset or file path, not a resource id.
                    intent.putExtra("pic_rId", picPath);
                    intent.putExtra("pic_name", picName);
                    intent.putExtra("pic_phrase", "");
                    startActivity(intent);
                }
                // The popup closes in both branches, even while the reminder dialog is still
                // waiting for an answer.
                previewPopup.dismiss();
                break;
        }
    }

    protected void showTagEditor() {
        tag1 = tag2 = tag3 = "";

        TagEditDialog tagDialog = new TagEditDialog(this);
        tagDialog.setCancelable(true);
        tagDialog.setCanceledOnTouchOutside(true);
        // Looks up an existing tag row by picture path; when one exists, its tags fill the dialog
        // and that row is updated.
        PicTag duplicatedTag = picDb.getTag("table_custom_tags", picPath);
        final PicTag tag;
        if (duplicatedTag != null) {
            tag1 = duplicatedTag.getTag1();
            tag2 = duplicatedTag.getTag2();
            tag3 = duplicatedTag.getTag3();
            tagDialog.setTags(tag1, tag2, tag3);
            tag = duplicatedTag;
        } else {
            // With no row yet, an empty one is inserted at once, so the row remains even if the
            // dialog is cancelled without OK.
            tag = new PicTag(picId, tag1, tag2, tag3, picType, picPath);
            picDb.insertTag("table_custom_tags", tag);
        }
        // Each text change updates the working fields; nothing is stored until OK.
        tagDialog.setTagChangeListener(new TagEditDialog.OnTagChangeListener() {
            @Override
            public void onTag1Changed(String text) {
                tag1 = text;
            }

            @Override
            public void onTag2Changed(String text) {
                tag2 = text;
            }

            @Override
            public void onTag3Changed(String text) {
                tag3 = text;
            }
        });
        tagDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK copies all three working values into the row, including fields the user left
                // untouched, which keep their loaded or empty values.
                tag.setTag1(tag1);
                tag.setTag2(tag2);
                tag.setTag3(tag3);
                picDb.updateTag("table_custom_tags", tag);
            }
        });
        tagDialog.show();
    }

    /**
     * 表情制作提示对话框
     */
    protected void showMakePicReminder() {
        // Not cancelable, so the user must pick one of the two buttons to go on.
        ConfirmDialog confirmDialog = new ConfirmDialog(PicCommonActivity.this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setTitle(android.R.string.dialog_alert_title);
        confirmDialog.setMessage(getString(R.string.dialog_alert_pics));
        confirmDialog.setPositiveButton(R.string.msg_get_it, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, MakePicActivity.class);
                intent.putExtra("pic_type", picType);
                intent.putExtra("pic_rId", picPath);
                intent.putExtra("pic_name", picName);
                intent.putExtra("pic_phrase", "");
                startActivity(intent);
            }
        });
        confirmDialog.setNegativeButton(R.string.msg_no_reminder, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, MakePicActivity.class);
                intent.putExtra("pic_type", picType);
                intent.putExtra("pic_rId", picPath);
                intent.putExtra("pic_name", picName);
                intent.putExtra("pic_phrase", "");
                startActivity(intent);
                // Besides opening the editor, this button sets "not_show", so later gif
                // customisations skip the reminder.
                prefs.edit().putBoolean("not_show", true).apply();
            }
        });
        confirmDialog.show();
    }

    /***
     * 图片是否已收藏、分享或保存 check if the pic has been collected/shared/saved
     *
     * @param picName 图片文件名
     * @param type    图片记录类型 collected/shared/saved
     * @return 是否已有记录
     */
    private boolean isPicSaved(String picName, int type) {
        // Loads every record of the type and scans the names on each call; showPreviewPopup calls
        // it twice and shareImage once.
        List<PicBean> beans = PicDbHelper.getInstance(this).getPics(type);

        List<String> picNameList = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            picNameList.add(beans.get(i).getPicName());
        }
        return picNameList.contains(picName);
    }

    protected void pickImage() {
        // From API 23 reading storage needs a runtime grant, so the request path is taken; older
        // versions pick right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestReadPermissionAndPick();
        } else {
            startGalleryPick();
        }
    }

    protected void startGalleryPick() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 103 marks the gallery result.
        startActivityForResult(intent, 103);
    }

    protected void takePhoto() {
        Intent i = new Intent();
        i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // Does nothing when no app can take the capture intent.
        if (i.resolveActivity(getPackageManager()) != null) {
            // check if photos folder is created
            File photosDir = new File(Environment.getExternalStorageDirectory(),
                    "photos");
            // mkdir makes only the last level, under the external storage root.
            if (!photosDir.exists()) {
                photosDir.mkdir();
            }
            imageUri = Uri.fromFile(new File(photosDir, MediaFileUtils.createFileName(false)));
            i.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(PicCommonActivity.this, "com.lordavia.mi.chatemoticons" + ".fileprovider", new File(imageUri.getPath()))
                    : imageUri);
            // Request code 104 marks the camera result.
            startActivityForResult(i, 104);
        }
    }

    private void requestReadPermissionAndPick() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
        } else {
            startGalleryPick();
        }
    }

    /**
     * Returns true only when writing is allowed now; on false, a request with the given code is in
     * progress and the caller must wait for onRequestPermissionsResult.
     */
    protected boolean checkWritePermission(int permissionCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("PicCommonActivity", "Permission is granted");
                return true;
            } else {
                Log.v("PicCommonActivity", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCode);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("PicCommonActivity", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each code acts only when the first result is granted; a denial or an empty result array
        // does nothing.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startGalleryPick();
        } else if (requestCode == 102 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else if (requestCode == 105 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        }
    }

    /**
     * picType 1 shares the file in place; any other type is treated as an asset and copied to the
     * external cache first, and a failed copy shares nothing. A share is recorded as type 1 only
     * once per name.
     */
    protected void shareImage() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (picType == 1) {
            File file = new File(picPath);
            if (file.exists() && file.isFile()) {
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(PicCommonActivity.this, "com.lordavia.mi.chatemoticons" + ".fileprovider", file)
                        : Uri.fromFile(file);
                // Files in place are always sent as "image/jpg", whatever their extension; the
                // asset copy below takes its type from the file name.
                shareIntent.setType("image/jpg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.send)));
                if (!isPicSaved(picName, 1))
                    PicDbHelper.getInstance(this).addPic(new PicBean(picPath, picName, picType), 1);
            }
            return;
        }
        //asset资源先复制到缓存目录，再分享出去
        File filePic = new File(getExternalCacheDir(), "Pictures");
        if (!filePic.exists()) {
            filePic.mkdirs();
        }
        File tempFileImg = new File(filePic, picName);
        // Any earlier copy with the same name is deleted so the new asset bytes replace it.
        if (tempFileImg.exists() && !tempFileImg.isDirectory()) {
            tempFileImg.delete();
        }
        // A creation failure is only logged; opening the FileOutputStream below creates the file
        // anyway or fails into the catch.
        try {
            tempFileImg.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("=========", "创建文件失败，请重试");
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            os = new FileOutputStream(tempFileImg);
            is = getAssets().open(picPath);
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            for (int length = 0; (length = is.read(buffer)) != -1; ) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("=========", "创建文件失败，请重试");
            // On a copy failure nothing is shared; the finally block still closes both streams
            // before returning.
            return;
        } finally {
            try {
                if (os != null) {
                    os.flush();
                    os.close();
                }
                if (is != null)
                    is.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Only a file that exists after the copy is shared and recorded.
        if (tempFileImg.exists() && tempFileImg.isFile()) {
            Uri shareUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareUri = FileProvider.getUriForFile(PicCommonActivity.this, "com.lordavia.mi.chatemoticons" + ".fileprovider", tempFileImg);
            } else {
                shareUri = Uri.fromFile(tempFileImg);
            }
            shareIntent.setType("image/" + MediaFileUtils.getExtension(tempFileImg.getName()));
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.send)));
            if (!isPicSaved(picName, 1))
                PicDbHelper.getInstance(this).addPic(new PicBean(picPath, picName, picType), 1);
        }

    }

    /**
     * Type 0 copies the asset; any other type goes to the bitmap task, which treats picPath as a
     * file path.
     */
    protected void saveImage() {
        if (picType == 0) {
            new AssetSaveTask(this).execute("");
        } else {
            new BitmapSaveTask(this).execute();
        }
    }

    /**
     * Its result feeds loadPicsAndAds, which calls isEmpty and add on it, so the list it returns
     * must be non-null and mutable.
     */
    protected List<PicBean> loadPics() {
        return null;
    }

    /**
     * Copies the asset picture into the app directory, requests a media scan and returns the path,
     * or null when the copy fails. On the main thread a path then marks the save button and records
     * type 2. As an inner class, it reads picName and picPath from the activity when it runs.
     */
    class AssetSaveTask extends AsyncTask<String, Void, String> {

        /**
         * The context passed in, used for assets, the files dir, broadcasts and the database.
         */
        private Context context;

        public AssetSaveTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return saveAssetToFile(params);
        }

        @Override
        protected void onPostExecute(String path) {
            showSavedResult(path);
        }

        protected String saveAssetToFile(String... params) {

            File appDir;
            // The app directory is used only while external storage is mounted; otherwise, or when
            // it is null, the internal files directory is used.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                appDir = MediaFileUtils.getAppDirectory();
            } else {
                appDir = null;
            }

            if (appDir == null)
                appDir = context.getFilesDir();

            // A null directory is only logged, and the copy is still attempted.
            if (appDir == null) {
                Log.e("PicCommonActivity", "无法获取目录");
            } else if (!appDir.exists()) {
                appDir.mkdirs();
            }

            // The name is picName, so a save of the same picture overwrites the earlier copy.
            File tempFileImg = new File(appDir, picName);
            try {
                tempFileImg.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("PicCommonActivity", "创建文件失败，请重试");
            }
            InputStream is = null;
            OutputStream os = null;
            try {
                os = new FileOutputStream(tempFileImg);
                is = context.getAssets().open(picPath);
                byte[] buffer = new byte[1024];
                for (int length = 0; (length = is.read(buffer)) != -1; ) {
                    os.write(buffer, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("PicCommonActivity", "保存图片失败，请重试");
                // Null tells showSavedResult that the save failed.
                return null;
            } finally {
                if (os != null) {
                    try {
                        os.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
            }
            // The media scan broadcast lets gallery apps list the new file.
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tempFileImg));
            context.sendBroadcast(scanFileIntent);

            return tempFileImg.getPath();
        }

        protected void showSavedResult(String path) {
            // A failed save leaves the button and the records unchanged.
            if (path == null) return;
            tvSave.setText(getString(R.string.saved));
            tvSave.setEnabled(false);
            Toast.makeText(context, getString(R.string.saved_in, path), Toast.LENGTH_LONG).show();
            PicDbHelper.getInstance(context).addPic(new PicBean(picPath, picName, picType), 2);
        }
    }

    /**
     * Decodes the file at picPath and writes it back through MediaFileUtils to the same path, with
     * a non-cancelable progress dialog shown while it runs.
     */
    private class BitmapSaveTask extends AsyncTask<Bitmap, Void, Void> {

        private Context context;
        private Dialog progressDialog;

        public BitmapSaveTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable by the user; onBitmapSaved or onCancelled dismisses it.
            progressDialog = createProgressDialog(context, getString(R.string.saving_image), false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Bitmap... params) {
            return saveBitmapToFile(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onBitmapSaved(aVoid);
        }

        protected Void saveBitmapToFile(Bitmap... params) {
            // decodeFile returns null when the file is missing or cannot be decoded.
            Bitmap bitmap = BitmapFactory.decodeFile(picPath);
            MediaFileUtils.saveBitmap(bitmap, picPath);
            return null;
        }

        protected void onBitmapSaved(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Asks the media scanner to pick up the file, then marks the button and records a
            // type-2 save with no duplicate check.
            MediaFileUtils.scanFile(context, picPath);
            Toast.makeText(context, getString(R.string.saved_in, picPath), Toast.LENGTH_SHORT).show();
            tvSave.setText(getString(R.string.saved));
            tvSave.setEnabled(false);
            PicDbHelper.getInstance(context).addPic(new PicBean(picPath, picName, picType), 2);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Dismissed here too, so cancelling the task leaves no dialog on screen.
            progressDialog.dismiss();
        }
    }
}
