/*
 * Grid adapter for picture categories. The item list decides only each row's kind: null is the
 * footer, an item flagged as an ad is an ad row, and anything else is a category row. A category
 * row's image and label come from the paths list and the category names resource array, both read
 * at the adapter position. Both must have an entry at every position that holds a category row. Ad
 * rows go to the ad loader exactly as in PicListAdapter.
 */
package com.lordavia.doutu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordavia.core.app.App;
import com.lordavia.doutu.R;
import com.lordavia.doutu.bean.NativeAdItem;
import com.lordavia.doutu.util.StatusBarUtil;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

//图片类别Adapter
public class PicTypeAdapter extends BaseAdAdapter {
    private Context context;
    private List<String> paths;
    private int selectedIndex = -1;

    private int spanCount = 1;
    private int spacing;
    private boolean compactFooter;
    private String[] typeNames;

    public PicTypeAdapter(Context context, List<String> paths) {
        this.context = context;
        // Category names are read once at construction and indexed by adapter position, not by
        // item.
        typeNames = this.context.getResources().getStringArray(R.array.pic_type_names);
        this.paths = paths;
        spacing = StatusBarUtil.dp2px(context,10);
    }

    @Override
    public int[] getLayoutIds() {
        return new int[]{R.layout.item_grid_view_pic_type,R.layout.item_native_ad,R.layout.layout_banner_footer};
    }

    @Override
    public int getItemLayoutType(int position) {
        // Unlike PicListAdapter, items that are not NativeAdItem, such as plain strings, are
        // accepted and shown as category rows.
        Object item = getItem(position);
        if (item == null){
            return 2;
        }
        if (item instanceof NativeAdItem){
            if (((NativeAdItem) item).isAd()){
                return 1;
            }
            return 0;
        }else {
            return 0;
        }
    }


    @Override
    public BaseViewHolder newHolder(View view, int viewType) {
        if (viewType == 1){
            return new AdViewHolder(view);
        }else if (viewType == 0){
            return new PicTypeViewHolder(view);
        }else{
            return new BaseViewHolder(view);
        }
    }

    @Override
    public void fillHolder(BaseViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1 && getAdLoader() != null){
            if (!App.getAppContext().isProUser()){
                getAdLoader().renderInto((ViewGroup) holder.itemView,position);
            }else {
                View cardView = holder.itemView.findViewById(R.id.ad_container);
                getAdLoader().renderInto((ViewGroup) cardView,position);
            }
        }else if(itemViewType == 2){
            if (compactFooter) {
                // When compactFooter is true, the footer height is fixed at 120dp converted to
                // pixels by editing its existing layout params.
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.height = StatusBarUtil.dp2px(context, 120);
                holder.itemView.setLayoutParams(layoutParams);
            }
        }
        else if( itemViewType == 0){
            PicTypeViewHolder picTypeHolder = (PicTypeViewHolder) holder;
            picTypeHolder.itemView.setTag(position);
            // Row 3, for example, shows paths.get(3) with typeNames[3], whatever object the item
            // list holds at 3.
            String path = paths.get(position);
            picTypeHolder.typeLabel.setText(typeNames[position]);
            // Category images always come from the app assets.
            Glide.with(context).load("file:///android_asset/" + path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(picTypeHolder.picView);
        }
    }

    private  class PicTypeViewHolder extends BaseViewHolder {
        GifImageView picView;
        TextView typeLabel;

        PicTypeViewHolder(View view) {
            super(view);
            picView = (GifImageView) view.findViewById(R.id.iv_emoticon);
            typeLabel = (TextView) view.findViewById(R.id.pic_type);
            view.setTag(this);//设置view的tag,使当前ViewHolder与view关联起来
        }
    }

}
