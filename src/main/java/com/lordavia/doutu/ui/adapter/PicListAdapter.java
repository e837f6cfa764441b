/*
 * Grid adapter that mixes picture entries, native ad rows and a footer. A null item is the footer
 * (type 2), an item flagged as an ad is type 1, and any other item is a picture row (type 0). Each
 * type indexes the three layouts in getLayoutIds. Picture rows load their image with Glide from
 * the assets or from a file, depending on the entry type, and show a GIF badge for .gif paths. Ad
 * rows are passed with their position to the ad loader, which draws into the whole row for non-pro
 * users and into its ad_container child for pro users.
 */
package com.lordavia.doutu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordavia.core.app.App;
import com.lordavia.doutu.R;
import com.lordavia.doutu.bean.NativeAdItem;
import com.lordavia.doutu.bean.PicBean;
import com.lordavia.doutu.util.StatusBarUtil;

import pl.droidsonroids.gif.GifImageView;

public class PicListAdapter extends BaseAdAdapter {
    /**
     * Only the value 0 has an effect: it clears picture row backgrounds to transparent.
     */
    private int backgroundMode = -1;

    private int gridSpan = 1;
    private int spacing;
    private Context context;
    public PicListAdapter(Context context) {
        this.context = context;
        spacing = StatusBarUtil.dp2px(context,10);
    }

    @Override
    public int[] getLayoutIds() {
        // Order matches the view types from getItemLayoutType: picture 0, ad 1, footer 2.
        return new int[]{R.layout.item_grid_view_pic_list,R.layout.item_native_ad,R.layout.layout_banner_footer};
    }

    @Override
    public BaseViewHolder newHolder(View view, int viewType) {
        if (viewType == 1){
            return new AdViewHolder(view);
        }else if (viewType == 0){
            return new PicViewHolder(view);
        }else{
            return new BaseViewHolder(view);
        }
    }

    @Override
    public void fillHolder(BaseViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // With no ad loader set, an ad row falls through both branches and is left as inflated.
        if (itemViewType == 1 && getAdLoader() != null){
            if (!App.getAppContext().isProUser()){
                getAdLoader().renderInto((ViewGroup) holder.itemView,position);
            }else {
                View cardView = holder.itemView.findViewById(R.id.ad_container);
                getAdLoader().renderInto((ViewGroup) cardView,position);
            }

        }else if(itemViewType == 0){
            PicViewHolder picHolder = (PicViewHolder) holder;
            // Replaces the holder tag set in the PicViewHolder constructor with the adapter
            // position.
            picHolder.itemView.setTag(position);
            Object item = getItem(position);
            if (item instanceof PicBean) {
                PicBean picObj = (PicBean) item;

                String path = picObj.getPath();
                if (picObj.getType() == 0) {
                    Glide.with(context).load("file:///android_asset/" + path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(picHolder.picView);
                } else if (picObj.getType() == 1){
                    Glide.with(context).load("file://" + path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(picHolder.picView);
                }else {
                    picHolder.picView.setImageResource(R.drawable.emotion_example);
                }

                if (backgroundMode == 0){
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                }
                // A path longer than three characters that ends in .gif, such as "x.gif", shows
                // the badge. The else branch hides it again on recycled rows that held a GIF.
                if (path.length() > 3 && path.endsWith(".gif")){
                    picHolder.gifIconView.setVisibility(View.VISIBLE);//gif图片显示动图标识
                } else {
                    picHolder.gifIconView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemLayoutType(int position) {
        // Assumes every non-null item is a NativeAdItem; any other type throws ClassCastException
        // here.
        NativeAdItem item = (NativeAdItem) getItem(position);
        if (item == null){
            return 2;
        }
        if (item.isAd()){
            return 1;
        }
        return 0;
    }

    public void setBackgroundMode(int backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    private class PicViewHolder extends BaseViewHolder{
        GifImageView picView;
        TextView labelView;
        ImageView lockView;
        ImageView gifIconView;
        PicViewHolder(View view){
            super(view);
            picView = (GifImageView) view.findViewById(R.id.iv_emoticon);
            labelView = (TextView) view.findViewById(R.id.label_gif);
            lockView = (ImageView) view.findViewById(R.id.img_lock);
            gifIconView = (ImageView) view.findViewById(R.id.gif_icon);
            view.setTag(this);
        }
    }
}
