/*
 * A picture editor that lays a movable text sticker and a freehand drawing layer over a base
 * image, merges them into one bitmap, previews it, and saves or shares the result. onCreate reads
 * the intent extras, binds views, decodes and white-flattens the base picture, then wires
 * listeners. The tv_text and tv_paint buttons switch between text mode and paint mode; each mode
 * inflates its own panel into editTextLayout, while contentLayout slides in to hold swatches, size
 * bars or the stroke-width bar. Preview starts RenderTask, which maps both layers back onto a copy
 * of the base bitmap through the inverted view matrix. The result lands in resultBitmap, whose
 * popup buttons write it to disk or share it and record it in PicDbHelper.
 */
package com.lordavia.doutu.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.lordavia.core.component.AdBaseActivity;
import com.lordavia.doutu.R;
import com.lordavia.doutu.db.PicDbHelper;
import com.lordavia.doutu.bean.PicBean;
import com.lordavia.doutu.stickers.StickerCatalog;
import com.lordavia.doutu.ui.adapter.TypefaceWheelAdapter;
import com.lordavia.doutu.ui.sticker.TextStickerView;
import com.lordavia.doutu.ui.widget.CustomPaintView;
import com.lordavia.doutu.ui.widget.PaintModeView;
import com.lordavia.doutu.ui.widget.imagezoom.ImageViewTouch;
import com.lordavia.doutu.ui.widget.imagezoom.ImageViewTouchBase;
import com.lordavia.doutu.util.BitmapDecoder;
import com.lordavia.doutu.util.StatusBarUtil;
import com.lordavia.doutu.util.MatrixTransform;
import com.lordavia.doutu.util.MediaFileUtils;
import com.wx.wheelview.widget.WheelView;
import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as the TextWatcher for the text input and as the click listener for the panel buttons and
 * preview popup buttons, dispatched by view id in onClick.
 */
public class MakePicActivity extends AdBaseActivity implements TextWatcher, View.OnClickListener {
    public CustomPaintView paintView;
    /**
     * Preset text colors; each swatch's tag is its index here, and TextColorClickListener reads
     * textColors[tag].
     */
    public int[] textColors = new int[]{Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
    /**
     * Preset paint colors, indexed by swatch tag in PaintColorClickListener the same way
     * textColors is.
     */
    public int[] paintColors = new int[]{Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
    /**
     * Pushed to paintView by updateEraserState; toggled by the eraser button and forced back to
     * false by every refreshPaintSettings call, so any color or width change leaves eraser mode.
     */
    public boolean eraserMode = false;
    /**
     * Bound only when the preview popup is built, so onSaved can relabel and disable it; saving is
     * only reachable from that popup.
     */
    TextView saveButton;
    private TextStickerView stickerView;
    private ImageViewTouch picView; // 原始图片
    private String picRId;
    private String picName;
    private String phrase;
    private int picType;
    private EditText textInput;
    /**
     * Decoded once and flattened onto white; RenderTask draws on a copy, so this bitmap stays
     * clean across repeated previews.
     */
    private Bitmap baseBitmap;// 原始图片
    /**
     * Set by RenderTask.onRendered; both save and share write this bitmap, so they depend on a
     * preview having finished first.
     */
    private Bitmap resultBitmap;// 最终图片
    /**
     * The most recent render; renderPreview cancels it before starting a new one, and onDestroy
     * cancels it if still running.
     */
    private RenderTask renderTask;
    /**
     * Starts empty and is filled on the main thread when FontLoadTask finishes, so the font wheel
     * shows no rows until then.
     */
    private List<Typeface> typefaces;
    private LinearLayout contentLayout;
    private InputMethodManager inputMethodManager;
    private RelativeLayout topLayout;
    private LinearLayout bottomInput;

    private LinearLayout textMenu;
    private LinearLayout editTextLayout;
    private ImageView eraserView;
    private SeekBar strokeWidthSeekBar;

    private String logTag = "MakePicActivity";
    private Typeface currentTypeface = Typeface.DEFAULT;
    /**
     * Position of currentTypeface within typefaces, used to preselect the font wheel.
     */
    private int typefaceIndex = 0;
    private int textColor = Color.BLACK;
    private int paintColor = Color.RED;

    private PopupWindow popupWindow;
    /**
     * Half the screen size in pixels, used as the target size when sampling a file-based picture
     * (picType 1) so large photos decode smaller.
     */
    private int halfWidth;
    private int halfHeight;

    /**
     * Chooses the layer order in drawStickersAndPaint: true draws the paint layer first and text
     * on top, false draws text first and paint on top.
     */
    private boolean textMode = true;
    private PaintModeView paintThumb;
    private BubbleSeekBar textSizeSeekBar;
    /**
     * Raw seek bar value, treated as dp and converted to px only when it is applied to the
     * sticker.
     */
    private int textSize = 20;
    /**
     * Seeded from the pic_phrase extra and kept in sync with the input by afterTextChanged, so
     * reopening text mode restores the last text.
     */
    private String currentText;

    /**
     * Copies a bitmap onto an opaque ARGB_8888 canvas of the same size that was first filled with
     * fillColor, so transparent pixels take that color; for example a transparent PNG over
     * Color.WHITE comes out with a white background. Matters because RenderTask later copies to
     * RGB_565, which has no alpha channel.
     */
    public static Bitmap fillBackground(Bitmap bitmap, int fillColor) {
        //创建一个bitmap
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //创建一个相同大小的画布
        Canvas canvas = new Canvas(outputBitmap);
        //填充颜色
        canvas.drawColor(fillColor);
        canvas.drawBitmap(bitmap, 0, 0, null);
        //保存
        canvas.save();
        return outputBitmap;
    }

    /**
     * The force argument is passed straight to setCancelable; every caller here passes false, so
     * back presses cannot dismiss the dialog while a task runs.
     */
    public static Dialog createProgressDialog(Context context, String msg, boolean force) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(force);
        progressDialog.setMessage(msg);
        return progressDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_pic);
        // Needs the ad_float container from the layout, so it must follow setContentView.
        loadFloatAd();
        com.jaeger.library.StatusBarUtil.setTranslucent(this);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Integer halves of the screen, e.g. 1080x1920 gives 540x960 as the decode target.
        halfWidth = displayMetrics.widthPixels / 2;
        halfHeight = displayMetrics.heightPixels / 2;

        // pic_rId is an asset path for picType 0 and a file path for picType 1; pic_name later
        // seeds the output file name.
        picRId = getIntent().getStringExtra("pic_rId");
        picName = getIntent().getStringExtra("pic_name");
        phrase = getIntent().getStringExtra("pic_phrase");
        currentText = phrase;
        // The default of 2 falls through to the bundled example drawable in loadPicture.
        picType = getIntent().getIntExtra("pic_type", 2);

        // Order matters: loadPicture and setListeners use the views found by bindViews.
        bindViews();
        loadPicture();
        setListeners();
    }

    /**
     * Looks up the placement id for float_button in the tuia ad config and shows that ad inside
     * the ad_float container.
     */
    private void loadFloatAd() {
        String adId = com.lordavia.ad.AdManager.getInstance().getAdConfig("tuia").
                getPlacementId("float_button");
        com.lordavia.ad.AdManager.getInstance().createAd("tuia", adId).show(this, (ViewGroup) findViewById(R.id.ad_float));
    }

    private void bindViews() {
        picView = (ImageViewTouch) findViewById(R.id.pic_model);
        stickerView = (TextStickerView) findViewById(R.id.text_sticker_view);
        stickerView.setVisibility(View.VISIBLE);
        paintView = (CustomPaintView) findViewById(R.id.custom_paint_view);
        textInput = (EditText) findViewById(R.id.text_input);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        bottomInput = (LinearLayout) findViewById(R.id.bottom_input);
        textMenu = (LinearLayout) findViewById(R.id.text_menu);
        editTextLayout = (LinearLayout) findViewById(R.id.edit_text_layout);
    }

    /**
     * Picks the decoder by picType (0 asset, 1 sampled file with EXIF rotation applied, anything
     * else a bundled drawable), flattens onto white, and shows it fit to screen. Scaling is
     * disabled, so the user cannot zoom and the matrix RenderTask reads stays the fit-to-screen
     * layout.
     */
    private void loadPicture() {
        typefaces = new ArrayList<>();
        // Starts the asynchronous font load; typefaces stays empty until the task posts its
        // result.
        loadFonts();

        if (picType == 0) {
            baseBitmap = decodeAsset(picRId);
        } else if (picType == 1) {
            baseBitmap = BitmapDecoder.decodeSampledBitmap(picRId, halfWidth, halfHeight);
            // Reads the EXIF rotation and applies it so camera photos appear upright before any
            // drawing is placed on them.
            int rotate = MediaFileUtils.getExifRotation(picRId);
            baseBitmap = MediaFileUtils.rotateBitmap(baseBitmap, rotate);
        } else {
            baseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.emotion_example);
        }
        // Flattening happens for every picture type, so the render never meets a transparent base.
        baseBitmap = fillBackground(baseBitmap, Color.WHITE);

        picView.setImageBitmap(baseBitmap);
        picView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        picView.setScaleEnabled(false);
    }

    /**
     * Tapping the sticker or paint area dismisses the side strip; the sticker tap also hides the
     * keyboard because text editing happens there.
     */
    private void setListeners() {
        stickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                contentLayout.setVisibility(View.GONE);
                slideContent(false);
            }
        });
        paintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentLayout.setVisibility(View.GONE);
                slideContent(false);
            }
        });
    }


    /**
     * Makes the view visible and attaches the push_bottom_up animation, which plays as the view is
     * next drawn.
     */
    private void showViewAnimated(View view) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_bottom_up);
        view.setVisibility(View.VISIBLE);
        view.setAnimation(animation);
    }


    /**
     * out=true slides contentLayout to translationX 0 (on screen); out=false moves it left by its
     * own width, e.g. a 300 px strip goes to -300 and ends fully off the left edge.
     */
    private void slideContent(boolean out) {
        contentLayout.animate().translationX(!out ? -contentLayout.getWidth() : 0)
                .setInterpolator(new DecelerateInterpolator(2.0f)).start();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        // Hides only when a view holds focus, since its window token is needed, and the input
        // method reports itself active.
        if (getCurrentFocus() != null && isKeyboardActive()) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isKeyboardActive() {
        return inputMethodManager.isActive();
    }

    /**
     * Opens the asset at the given path and decodes it; on IOException the trace is printed and
     * null is returned.
     */
    private Bitmap decodeAsset(String picId) {
        AssetManager assetManager = getResources().getAssets();
        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(picId);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException er) {
            er.printStackTrace();
        }
        return bitmap;
    }

    private void loadFonts() {
        // Fonts load on a background task and fill typefaces on the main thread, in a fixed order:
        // DEFAULT at index 0, one entry per name in fontNames (from font/<name>.ttf), then
        // DEFAULT_BOLD, SERIF and MONOSPACE. typefaceIndex 0 therefore starts out matching
        // currentTypeface.
        new FontLoadTask().execute(new String[][]{StickerCatalog.fontNames});
    }

    /**
     * Dispatches the header and mode buttons by id: back, preview render, text mode and paint
     * mode.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.iv_preview:
                renderPreview();
                break;
            case R.id.tv_text:
                // Text mode brings the sticker above the paint view so it gets touches, and ties
                // it to the input field.
                textMode = true;
                stickerView.bringToFront();
                textInput.clearFocus();
                stickerView.setEditText(textInput);
                // An empty phrase falls back to the input's hint text, so the sticker never starts
                // blank.
                if (currentText.isEmpty()) {
                    currentText = textInput.getHint().toString();
                }
                textInput.setText(currentText);
                // Puts the cursor at the end so typing appends to the existing text.
                textInput.setSelection(currentText.length());
                stickerView.setText(currentText);
                // The listener is added after setText, so the initial fill does not go through
                // afterTextChanged; the sticker was already updated on the line above.
                textInput.addTextChangedListener(this);
                showViewAnimated(bottomInput);
                showTextEditPanel();
                break;
            case R.id.tv_paint:
                // Paint mode hides the sticker's help box and brings the paint view to the front
                // so strokes reach it.
                textMode = false;
                stickerView.setShowHelpBox(false);
                paintView.bringToFront();
                paintView.setVisibility(View.VISIBLE);
                showPaintPanel();
                break;
        }
    }

    /**
     * Swaps the text menu for a freshly inflated text panel; removeAllViews drops whatever panel
     * was there before. Size, color and font buttons route to onClick, while back and apply both
     * close the panel, hide the input bar and the side strip, and restore the menu.
     */
    private void showTextEditPanel() {
        textMenu.setVisibility(View.INVISIBLE);
        editTextLayout.setVisibility(View.VISIBLE);

        View editTextContainer = LayoutInflater.from(MakePicActivity.this).inflate(
                R.layout.view_edit_text_pop, null);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params1.gravity = Gravity.CENTER;
        // Margins are raw pixels, not dp.
        params1.setMargins(10, 10, 10, 10);
        editTextLayout.removeAllViews();
        editTextLayout.addView(editTextContainer, params1);

        // 字号
        editTextContainer.findViewById(R.id.text_size).setOnClickListener(this);
        // 颜色
        editTextContainer.findViewById(R.id.text_color).setOnClickListener(this);
        // 字体
        editTextContainer.findViewById(R.id.text_style).setOnClickListener(this);

        editTextContainer.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextLayout.setVisibility(View.GONE);
                textMenu.setVisibility(View.VISIBLE);
                bottomInput.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        });
        editTextContainer.findViewById(R.id.iv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextLayout.setVisibility(View.GONE);
                textMenu.setVisibility(View.VISIBLE);
                bottomInput.setVisibility(View.INVISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Swaps the text menu for a freshly inflated paint panel, with color, eraser and stroke-width
     * controls. Each opening resets the thumb to red and width 10 and pushes that to paintView.
     * Back and apply both return to text mode with the sticker in front.
     */
    private void showPaintPanel() {
        textMenu.setVisibility(View.INVISIBLE);
        editTextLayout.setVisibility(View.VISIBLE);

        View editPaintContainer = LayoutInflater.from(MakePicActivity.this).inflate(
                R.layout.view_edit_paint_pop, null);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params1.gravity = Gravity.CENTER;
        params1.setMargins(10, 10, 10, 10);
        editTextLayout.removeAllViews();
        editTextLayout.addView(editPaintContainer, params1);

        paintThumb = (PaintModeView) editPaintContainer.findViewById(R.id.paint_thumb);
        // 橡皮擦
        eraserView = (ImageView) editPaintContainer.findViewById(R.id.paint_eraser);

        // Runs on every opening, so a color or width picked in an earlier paint session is
        // replaced by red and 10 here.
        paintThumb.setPaintStrokeColor(Color.RED);
        paintThumb.setPaintStrokeWidth(10);
        // Copies the thumb's color and width into paintView and clears eraser mode; eraserView
        // must already be bound, which happened just above.
        refreshPaintSettings();

        editPaintContainer.findViewById(R.id.paint_color).setOnClickListener(this);

        eraserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentLayout.setVisibility(View.GONE);
                toggleEraser();
            }
        });

        paintThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStrokeWidthPanel();
            }
        });

        editPaintContainer.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextLayout.setVisibility(View.GONE);
                textMenu.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                stickerView.bringToFront();
                // Restoring text mode also sets the render order so text draws above the paint
                // layer.
                textMode = true;
            }
        });
        editPaintContainer.findViewById(R.id.iv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextLayout.setVisibility(View.GONE);
                textMenu.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                stickerView.bringToFront();
                textMode = true;
            }
        });
    }

    /**
     * Fills the side strip with a stroke-width bar whose maximum is half the thumb's measured
     * height, e.g. an 80 px thumb allows widths 0 to 40. The bar starts at the current width, and
     * each change updates the thumb and then paintView.
     */
    protected void showStrokeWidthPanel() {
        View view = LayoutInflater.from(MakePicActivity.this)
                .inflate(R.layout.view_set_paint_width, null);
        strokeWidthSeekBar = (SeekBar) view.findViewById(R.id.stoke_width_seekbar);

        contentLayout.setVisibility(View.VISIBLE);
        slideContent(true);
        contentLayout.removeAllViews();
        contentLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Depends on the thumb having been laid out; getMeasuredHeight is 0 before measurement,
        // which would make the maximum 0.
        strokeWidthSeekBar.setMax(paintThumb.getMeasuredHeight() / 2);
        strokeWidthSeekBar.setProgress((int) paintThumb.getStrokeWidth());
        strokeWidthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                paintThumb.setPaintStrokeWidth(progress);
                // Changing the width also turns the eraser off through refreshPaintSettings.
                refreshPaintSettings();
            }
        });
    }

    /**
     * Builds a fresh output name, then shows resultBitmap in a centered popup with save and share
     * buttons and a hidden collect button.
     */
    private void showPreviewPopup() {
        SimpleDateFormat df = new SimpleDateFormat("HHmmss");
        String timeSuffix = df.format(new Date());
        // Appends the time as HHmmss and forces .jpg; if removeExtension yields cat, a preview at
        // 14:03:07 is named cat140307.jpg, so each preview gets a new file name.
        picName = MediaFileUtils.removeExtension(getIntent().getStringExtra("pic_name")) + timeSuffix + ".jpg";

        View preview = LayoutInflater.from(this).inflate(R.layout.view_img_preview,
                null);

        popupWindow = new PopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the popup close on outside touches and back presses, together
        // with the focusable and outside-touchable flags.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(preview);
        popupWindow.showAtLocation(preview, Gravity.CENTER, 0, 0);
        popupWindow.update();
        GifImageView previewImg = (GifImageView) preview.findViewById(R.id.img_preview);
        if (resultBitmap != null) {
            previewImg.setImageBitmap(resultBitmap);
        }
        TextView collectBtn = (TextView) preview.findViewById(R.id.tv_collect);
        collectBtn.setOnClickListener(this);
        collectBtn.setVisibility(View.GONE);
        saveButton = (TextView) preview.findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);
        TextView shareBtn = (TextView) preview.findViewById(R.id.tv_share);
        shareBtn.setOnClickListener(this);
    }

    /**
     * Exact string match of picName against the names of all stored pictures of the given type.
     */
    private boolean isPicSaved(String picName, int picType) {
        List<PicBean> dbBeans = PicDbHelper.getInstance(MakePicActivity.this).getPics(picType);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < dbBeans.size(); i++) {
            names.add(dbBeans.get(i).getPicName());
        }
        return names.contains(picName);
    }

    /**
     * Shared layout params for the color swatches: wrap content, centered, 10 px margins.
     */
    @Override
    public void onClick(View v) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER;
        params.setMargins(10, 10, 10, 10);
        switch (v.getId()) {
            case R.id.tv_save:
                // Returns false after issuing a runtime request; saving then resumes in
                // onRequestPermissionsResult, which checks the same code 105.
                if (checkStoragePermission(105)) {
                    saveImage();
                }
                break;
            case R.id.paint_color:
                contentLayout.setVisibility(View.VISIBLE);
                slideContent(true);

                contentLayout.removeAllViews();
                // One swatch per palette entry, tinted through its GradientDrawable and tagged
                // with its index for PaintColorClickListener.
                for (int i = 0; i < paintColors.length; i++) {
                    ImageView imgView = new ImageView(this);
                    imgView.setImageResource(R.drawable.select_text_color_bg);
                    GradientDrawable drawable = (GradientDrawable) imgView.getDrawable();
                    drawable.setColor(paintColors[i]);
                    contentLayout.addView(imgView, params);
                    imgView.setTag(i);
                    imgView.setOnClickListener(new PaintColorClickListener());
                }
                // An extra button after the swatches opens a color wheel; the paint color is
                // applied only when OK is pressed.
                ImageView setColorBtn = new ImageView(this);
                setColorBtn.setImageResource(R.drawable.bg_btn_set_color);
                setColorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColorPickerDialogBuilder.with(MakePicActivity.this)
                                .initialColor(paintColor)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .density(12)
                                .setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        setPaintColor(selectedColor);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .build()
                                .show();
                    }
                });
                contentLayout.addView(setColorBtn, params);
                break;
            case R.id.text_color: // 颜色
                contentLayout.setVisibility(View.VISIBLE);
                slideContent(true);
                contentLayout.removeAllViews();
                for (int i = 0; i < textColors.length; i++) {
                    ImageView imgView = new ImageView(this);
                    imgView.setImageResource(R.drawable.select_text_color_bg);
                    GradientDrawable drawable = (GradientDrawable) imgView.getDrawable();
                    drawable.setColor(textColors[i]);
                    contentLayout.addView(imgView, params);
                    imgView.setTag(i);
                    imgView.setOnClickListener(new TextColorClickListener());
                }

                setColorBtn = new ImageView(this);
                setColorBtn.setImageResource(R.drawable.bg_btn_set_color);
                setColorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text color wheel has no buttons and applies every color change live
                        // as the user drags.
                        ColorPickerDialogBuilder.with(MakePicActivity.this)
                                .initialColor(textColor)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .density(12)
                                .setOnColorChangedListener(new OnColorChangedListener() {
                                    @Override
                                    public void onColorChanged(int selectedColor) {
                                        setTextColor(selectedColor);
                                    }
                                })
                                .build()
                                .show();
                    }
                });
                contentLayout.addView(setColorBtn, params);
                break;
            case R.id.text_size: // 字号
                // Inflates a new size bar on each tap, preset to the stored raw size.
                View view = LayoutInflater.from(this).inflate(R.layout.view_bubble_seek_bar, null);
                textSizeSeekBar = (BubbleSeekBar) view.findViewById(R.id.seekBar);
                // textSize keeps the raw seek bar value. The sticker receives it through
                // StatusBarUtil.dp2px.
                textSizeSeekBar.setProgress(textSize);

                contentLayout.setVisibility(View.VISIBLE);
                slideContent(true);
                contentLayout.removeAllViews();
                contentLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textSizeSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                    @Override
                    public void onProgressChanged(int progress, float progressFloat) {
                        textSize = progress;
                        // Stores the raw value, then converts it from dp to px for the sticker;
                        // e.g. 20 on a density-2 screen becomes 40 px.
                        stickerView.setTextSize(StatusBarUtil.dp2px(MakePicActivity.this, progress));
                    }

                    @Override
                    public void getProgressOnActionUp(int progress, float progressFloat) {

                    }

                    @Override
                    public void getProgressOnFinally(int progress, float progressFloat) {

                    }
                });
                break;
            case R.id.text_style: // 字体
                contentLayout.setVisibility(View.GONE);
                slideContent(false);
                // Opening the font wheel is skipped when the input holds only whitespace, since
                // each row previews the current text.
                if (textInput.getText().toString().trim().isEmpty()) {
                    break;
                }

                View contentView = LayoutInflater.from(this).inflate(
                        R.layout.view_text_style_wheel, null);
                final WheelView wheelView = (WheelView) contentView.findViewById(R.id.wheel_view);
                // Rows come from typefaces and the data list has one copy of the current text per
                // typeface, so both lists have the same length.
                wheelView.setWheelAdapter(new TypefaceWheelAdapter(this, typefaces));
                // Three rows are visible at once.
                wheelView.setWheelSize(3);
                wheelView.setSkin(WheelView.Skin.Holo);
                ArrayList<String> data = buildTextList();
                wheelView.setWheelData(data);
                wheelView.setSelection(typefaceIndex);

                WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
                style.holoBorderColor = Color.parseColor("#fbe44d");
                style.textColor = Color.DKGRAY;
                style.selectedTextColor = Color.parseColor("#c1af36");
                wheelView.setStyle(style);
                wheelView.setWheelClickable(true);

                // 设置popupWindow
                popupWindow = new PopupWindow(this);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setContentView(contentView);
                popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                popupWindow.update();

                wheelView.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object o) {
                        // The clicked position indexes typefaces directly and is stored as
                        // typefaceIndex, so the wheel reopens on the same font.
                        Typeface typeface = typefaces.get(position);
                        stickerView.setTypeface(typeface);
                        currentTypeface = typeface;
                        typefaceIndex = position;
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.tv_share: // 分享
                // Writes resultBitmap into a Pictures folder under the external cache, then shares
                // it by ACTION_SEND with read permission granted to the receiver.
                File pictures = new File(getExternalCacheDir(), "Pictures");
                if (!pictures.exists()) {
                    pictures.mkdirs();
                }
                File picFile = new File(pictures, picName);
                MediaFileUtils.saveBitmap(resultBitmap, picFile.getPath());
                Uri shareUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareUri = FileProvider.getUriForFile(MakePicActivity.this,
                            "com.lordavia.mi.chatemoticons.fileprovider", picFile);
                } else {
                    shareUri = Uri.fromFile(picFile);
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(shareIntent);
                //再次保存一份分享图片
                if (!isPicSaved(picName, 1)) {
                    String shareRootPath = picFile.getPath();
                    PicDbHelper.getInstance(this).addPic(new PicBean(shareRootPath, picName, 1), 1);
                }
                break;
        }
    }

    /**
     * The empty array is ignored; saveBitmap always writes resultBitmap.
     */
    private void saveImage() {
        new SaveImageTask().execute(new Bitmap[0]);
    }

    /**
     * Cancels any in-flight render, snapshots the current image matrix, and starts a new
     * RenderTask with it.
     */
    public void renderPreview() {
        if (this.renderTask != null) {
            this.renderTask.cancel(true);
        }

        Matrix matrix = picView.getImageViewMatrix();
        this.renderTask = new RenderTask();
        this.renderTask.execute(new Matrix[]{matrix});
    }

    private void setTextColor(int color) {
        textColor = color;
        stickerView.setTextColor(textColor);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Keeps currentText and the sticker in step with every edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        currentText = text;
        stickerView.setText(text);
    }

    /**
     * Returns the same input text once per loaded typeface, so each wheel row previews that text
     * in its own font.
     */
    private ArrayList<String> buildTextList() {
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < typefaces.size(); i++) {
            data.add(textInput.getText().toString());
        }
        return data;
    }

    /**
     * The thumb holds the current paint settings; the color goes there first, then
     * refreshPaintSettings copies it into paintView.
     */
    protected void setPaintColor(int color) {
        paintThumb.setPaintStrokeColor(color);
        refreshPaintSettings();
    }

    /**
     * Every call leaves eraser mode off, then applies the thumb's color and width to paintView.
     */
    private void refreshPaintSettings() {
        eraserMode = false;
        updateEraserState();
        paintView.setColor(paintThumb.getStrokeColor());
        paintView.setWidth(paintThumb.getStrokeWidth());
    }

    /**
     * ----------------- Paint Settings -----------------
     */

    private void toggleEraser() {
        // Flips eraser mode and updates both the icon and paintView.
        eraserMode = !eraserMode;
        updateEraserState();
    }

    /**
     * Needs eraserView, which is bound only after showPaintPanel has run.
     */
    private void updateEraserState() {
        eraserView
                .setImageResource(eraserMode ? R.drawable.eraser_seleced : R.drawable.eraser_normal);
        paintView.setEraser(eraserMode);
    }

    /**
     * Cancels a running render so its result does not reach a finished activity; AsyncTask skips
     * onPostExecute after cancel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.renderTask == null || this.renderTask.isCancelled()) {
            return;
        }
        this.renderTask.cancel(true);
    }

    /**
     * From API 23 WRITE_EXTERNAL_STORAGE must be granted at runtime; if it is missing, a request
     * is issued with the given code and false is returned.
     */
    private boolean checkStoragePermission(int code) {
        // 检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(logTag, "Permission is granted");
                return true;
            } else {
                Log.v(logTag, "Permission is revoked");
                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                code);
                return false;
            }
        } else { // permission is automatically granted on sdk<23 upon installation
            Log.v(logTag, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Only code 105 with the first result granted resumes saving; a denial leaves the preview
        // unchanged.
        if (requestCode == 105 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            }
        }
    }

    private final class PaintColorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the palette index set when the swatch was built.
            int tag = (int) v.getTag();
            setPaintColor(paintColors[tag]);
        }
    }

    private final class TextColorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            setTextColor(textColors[tag]);
        }
    }

    /**
     * Builds the typeface list off the main thread: DEFAULT, then one asset font per name from
     * font/<name>.ttf, then DEFAULT_BOLD, SERIF and MONOSPACE. With n names the list holds n + 4
     * entries.
     */
    private final class FontLoadTask extends AsyncTask {
        @Override
        protected List<Typeface> doInBackground(Object[] params) {
            // The single argument is the String[][] passed by loadFonts; element 0 is the name
            // array.
            String[] fontNames = ((String[][]) params)[0];
            List<Typeface> loaded = new ArrayList<>();
            loaded.add(Typeface.DEFAULT);
            Typeface typeface;
            for (int i = 0; i < fontNames.length; i++) {
                typeface = Typeface.createFromAsset(getAssets(), "font/" + fontNames[i] + ".ttf");
                loaded.add(typeface);
            }
            loaded.add(Typeface.DEFAULT_BOLD);
            loaded.add(Typeface.SERIF);
            loaded.add(Typeface.MONOSPACE);

            return loaded;
        }

        @Override
        protected void onPostExecute(Object loaded) {
            // Runs on the main thread, so typefaces is only changed there.
            typefaces.addAll((List<Typeface>) loaded);
        }
    }

    /**
     * Draws the sticker and paint layers onto a copy of the base bitmap in the background, with a
     * blocking progress dialog, then hands the bitmap to the preview popup.
     */
    private final class RenderTask extends AsyncTask {
        private Dialog progressDialog;

        @Override
        protected Bitmap doInBackground(Object[] objs) {
            return renderBitmap((Matrix[]) objs);
        }

        /**
         * The API 11 cancel callback receives the result and routes it to onRenderCancelled, which
         * dismisses the dialog.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onCancelled(Object result) {
            onRenderCancelled((Bitmap) result);
        }

        @Override
        protected void onPostExecute(Object result) {
            onRendered((Bitmap) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When the activity is finishing no dialog is created.
            if (MakePicActivity.this.isFinishing()) {
                return;
            }
            progressDialog = createProgressDialog(MakePicActivity.this, getString(R.string.operating_image), false);
            progressDialog.show();
        }

        /**
         * Copies the base to a mutable RGB_565 bitmap so the canvas can draw on it without
         * touching baseBitmap. The view matrix maps bitmap coordinates to screen, so its inverse
         * maps screen-placed layers back into bitmap space.
         */
        protected Bitmap renderBitmap(Matrix... params) {
            Bitmap baseBitmap = Bitmap.createBitmap(MakePicActivity.this.baseBitmap);
            Bitmap bitmap = baseBitmap.copy(Bitmap.Config.RGB_565, true);
            Canvas canvas = new Canvas(bitmap);

            float[] matrixValues = new float[9];
            params[0].getValues(matrixValues);
            MatrixTransform matrixTransform = new MatrixTransform(matrixValues);
            // Worked case: if the fit draws the bitmap at 2x scale offset 100 px, view = 2*b +
            // 100, so the inverse is scale 0.5 with translate -50.
            matrixTransform = matrixTransform.invert();
            Matrix matrix = new Matrix();
            matrix.setValues(matrixTransform.getValues());

            drawStickersAndPaint(canvas, matrix);
            return bitmap;
        }

        protected void onRendered(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            progressDialog.dismiss();
            resultBitmap = bitmap;
            showPreviewPopup();
        }

        /**
         * Uses only the scale (values 0 and 4) and translation (values 2 and 5) of the 3x3 matrix,
         * so skew and rotation are dropped and the translation is truncated to whole pixels.
         * Translating then scaling maps a point p to s*p + t; with s=0.5 and t=-50, view point
         * (300,100) lands at (100,0).
         */
        private void drawStickersAndPaint(Canvas canvas, Matrix matrix) {

            float[] matrixValues = new float[9];
            matrix.getValues(matrixValues);
            int tranX = (int) matrixValues[2];
            int tranY = (int) matrixValues[5];
            float scalX = matrixValues[0];
            float scalY = matrixValues[4];
            canvas.save();

            canvas.translate(tranX, tranY);
            canvas.scale(scalX, scalY);
            // Text mode keeps text on top of the drawing; paint mode puts the drawing on top.
            if (textMode) {
                if (paintView.getPaintBit() != null) {
                    canvas.drawBitmap(paintView.getPaintBit(), 0, 0, null);
                }
                // 画草稿及多个文字图片
                stickerView.drawText(canvas,
                        stickerView.layoutX,
                        stickerView.layoutY,
                        stickerView.scale,
                        stickerView.rotateAngle);
            } else {
                stickerView.drawText(canvas, stickerView.layoutX,
                        stickerView.layoutY,
                        stickerView.scale,
                        stickerView.rotateAngle);
                if (paintView.getPaintBit() != null) {
                    canvas.drawBitmap(paintView.getPaintBit(), 0, 0, null);
                }
            }
            // Restores the canvas state saved above.
            canvas.restore();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }

        /**
         * 渲染取消时关闭进度对话框
         *
         * @param bitmap
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        protected void onRenderCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
            progressDialog.dismiss();
        }
    }

    /**
     * Writes resultBitmap to the app directory in the background with a blocking progress dialog,
     * then records it and marks the preview as saved.
     */
    private class SaveImageTask extends AsyncTask {

        private Dialog progressDialog;

        @Override
        protected Object doInBackground(Object[] objects) {
            return saveBitmap((Bitmap[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onSaved((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(MakePicActivity.this,
                    getString(R.string.saving_image), false);
            progressDialog.show();
        }

        /**
         * Runs on the worker thread; the name comes from the latest preview, and the media scanner
         * broadcast makes the file visible to gallery apps.
         */
        protected String saveBitmap(Bitmap... params) {
            File file = new File(MediaFileUtils.getAppDirectory(), picName);
            MediaFileUtils.saveBitmap(resultBitmap, file.getPath());
            MakePicActivity.this.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return file.getPath();
        }

        /**
         * Back on the main thread: scans the file again, records it in the database with type 2,
         * and disables the save button so the same preview is not saved twice.
         */
        protected void onSaved(String file) {
            super.onPostExecute(file);
            progressDialog.dismiss();

            MediaFileUtils.scanFile(MakePicActivity.this, file);

            PicDbHelper.getInstance(MakePicActivity.this).addPic(new PicBean(
                    file, picName, 1), 2);
            saveButton.setText(getString(R.string.saved));
            saveButton.setEnabled(false);
            Toast.makeText(MakePicActivity.this, getString(R.string.saved_in, file), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }
    }
}
