/*
 * Binds a menu row whose showtype is 5 into an inner vertical list of image links. Each link shows
 * a title, a poster and, when present, director, actor, rating and summary text, plus either a
 * subscribe toggle or an official name. convert builds fresh link and marker-view lists for the
 * row and gives them to a new CommonAdapter; each inner item bind appends its marker view and sets
 * this object as click listener. A toggle swaps that row's lists into mData and mOrderViews, and
 * onCheckedChanged then sends a subscribe or unsubscribe request on a new thread and posts the
 * view change back through mHandler.
 */
package com.zalmevik.ms.fly2tv.recycler.templet;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.bean.ImageLink;
import com.zalmevik.ms.fly2tv.bean.MenuList;
import com.zalmevik.ms.fly2tv.bean.OrderData;
import com.zalmevik.ms.fly2tv.mediacenter.ScreenConfig;
import com.zalmevik.ms.fly2tv.recycler.CommonAdapter;
import com.zalmevik.ms.fly2tv.recycler.base.ItemViewDelegate;
import com.zalmevik.ms.fly2tv.recycler.base.ViewHolder;
import com.zalmevik.ms.fly2tv.recycler.utils.MyLinearLayoutManager;
import com.zalmevik.ms.fly2tv.utils.HiCloudSDKWrapper;
import com.zalmevik.ms.fly2tv.utils.SkipUtil;
import com.zalmevik.ms.fly2tv.utils.ToastUtil;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Renders a MenuList with showtype 5 as a titled, fixed-height vertical list of image links. It
 * also handles the subscribe toggle and item clicks for that list. Each convert call gives its row
 * new lists; mData and mOrderViews hold those of the row last bound or toggled.
 */
public class TwoPictureTemplet implements ItemViewDelegate<Object>, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Context mContext;
    /**
     * Inner list of the row bound most recently; each convert overwrites it.
     */
    private RecyclerView mRecyclerView;
    private List<ImageLink> mData;
    private String TAG = "TwoPictureTemplet";
    /**
     * Created in the constructor, so it posts to the looper of the thread that built this
     * delegate. onCheckedChanged uses it to change views after the request finishes on a worker
     * thread.
     */
    private Handler mHandler;
    private List<View> mOrderViews;

    public TwoPictureTemplet(Context context){
        mContext = context;
        mData = new ArrayList<ImageLink>();
        mOrderViews = new ArrayList<>();
        initView();
    }

    private void initView(){
        mHandler = new Handler();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_fm_video_two_picture;
    }

    @Override
    public boolean isForViewType(Object t, int position) {
        // Claims only MenuList items with showtype 5 and at least one image link. A showtype 5
        // item with an empty link list is logged and not claimed.
        MenuList item = null;
        if(t instanceof MenuList){
            item =((MenuList)t);
        }
        if(item != null) {
            if(item.showtype == 5) {
                if(item.content.imglinks.size() != 0){
                    return true;
                }else{
                    Log.e(TAG,"position: "+position+",item.showtype == 5 but imglinks.size() = 0");
                }
            }
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, Object menuList, int position) {
        if(menuList != null){
            MenuList item = null;
            if(menuList instanceof MenuList){
                item = ((MenuList)menuList);
            }
            holder.setText(R.id.tv_item_fm_video_two_picture_title,item.menuname);

            mRecyclerView = (RecyclerView)holder.getView(R.id.rl_item_two_picture_recyclerview);
            if(mData != null){
                // The row's list is filled with null links dropped. This keeps adapter positions
                // equal to mData indices, which the subscribe callback relies on.
                mData = new ArrayList<ImageLink>();
                for(ImageLink imageLink : item.content.imglinks){
                    if(imageLink != null){
                        mData.add(imageLink);
                        Log.d(TAG,"CONTENTTYPE == "+ imageLink.contenttype);
                    }
                }
            }

            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            // The height fits every link at once, with no scrolling inside the row: with 3 links
            // at density 2, dip2px(16f) is 32, so the height is 3 × (threePictureHeight + 32)
            // pixels.
            params.height = mData.size() * (ScreenConfig.threePictureHeight +dip2px(16f));
            // Tells RecyclerView that adapter changes do not change its own size, which was just
            // fixed above.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutParams(params);
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mContext));
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();

            if(mOrderViews != null){
                // New before the new adapter binds, because each inner bind appends one view.
                // Index i matches position i only while rows bind once, in order.
                mOrderViews = new ArrayList<>();
            }
            // Final copies for the inner adapter and toggle listeners. A later convert for another
            // row replaces mData and mOrderViews, but these keep pointing at this row's lists.
            final List<ImageLink> data = mData;
            final List<View> orderViews = mOrderViews;

            // Each row gets its own adapter over its own data list, built anew on every bind.
            CommonAdapter<ImageLink> mAdapter= new CommonAdapter<ImageLink>(mContext,R.layout.item_two_picture_templet_item,mData) {
                @Override
                protected void convert(ViewHolder holder, ImageLink t, int position) {
                    orderViews.add(holder.getView(R.id.tv_item_fm_video_two_picture_order));
                    if(t != null){
                        // A link with both an official id and an official name shows that name and
                        // hides the subscribe toggle. Any other link shows contentname and a
                        // toggle checked from issubscribe, tagged with its inner position.
                        if(!TextUtils.isEmpty(t.officialcontentid) && !TextUtils.isEmpty(t.officialcontentname)) {
                            holder.setVisible(R.id.btn_item_fm_video_two_picture_order,false)
                                    .setText(R.id.tv_item_fm_video_two_picture_title, t.officialcontentname);
                        }else {
                            holder.setText(R.id.tv_item_fm_video_two_picture_title, t.contentname)
                                    .setVisible(R.id.btn_item_fm_video_two_picture_order, true)
                                    .setOrderChecked(R.id.btn_item_fm_video_two_picture_order, t.issubscribe)
                                    .setTag(R.id.btn_item_fm_video_two_picture_order, position)
                                    .setOnCheckedChangeListener(R.id.btn_item_fm_video_two_picture_order, new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            // the lists of the row this toggle is in
                                            mData = data;
                                            mOrderViews = orderViews;
                                            TwoPictureTemplet.this.onCheckedChanged(buttonView, isChecked);
                                        }
                                    });

                        }

                        // Director, actor, rating and summary are written only when vodMedia is
                        // present.
                        if(t.vodMedia != null){
                                holder.setText(R.id.tv_item_fm_video_two_picture_auther, "导演: "+getText(t.vodMedia.director))
                                .setText(R.id.tv_item_fm_video_two_picture_grade,t.vodMedia.rate+"分")
                                .setText(R.id.tv_item_fm_video_two_picture_acter,"主演: "+getText(t.vodMedia.actor))
                                .setText(R.id.tv_item_fm_video_two_picture_synopsis,"简介: "+t.vodMedia.summary);
                        }
                                // The same ImageLink is the tag on both clickable areas, so
                                // onClick gets the link whichever area is tapped.
                                holder.setOrderVisible(R.id.tv_item_fm_video_two_picture_order,t.issubscribe)
                                .setTagAndOnClick(R.id.ll_item_fm_video_two_picture,t,TwoPictureTemplet.this)
                                .setTagAndOnClick(R.id.ll_item_two_picture_item_button, t, TwoPictureTemplet.this);

                        Log.d("twopicture",t.contentname+"  "+t.imgurl);

                        holder.setImageThreeSize(mContext,R.id.iv_item_fm_video_two_picture_image);
                        holder.setClipSizeVertical(mContext,R.id.iv_item_fm_video_two_picture_tips);
                        // When imgurl is empty, the poster falls back to vodMedia.image_icon_url,
                        // or null without vodMedia. video_v_default is passed as the placeholder
                        // either way.
                        if(TextUtils.isEmpty(t.imgurl)){
                            Log.d("twopicture","t.imgurl == null");
                            holder.setImageUrl(mContext,R.id.iv_item_fm_video_two_picture_image,t.vodMedia != null ? t.vodMedia.image_icon_url : null,R.drawable.video_v_default);

                        }else{
                            Log.d("twopicture","t.imgurl !=  null");
                            holder.setImageUrl(mContext,R.id.iv_item_fm_video_two_picture_image,t.imgurl,R.drawable.video_v_default);
                        }
                        // The clip tip is shown only when vodMedia exists and is_clip is exactly
                        // 1.
                        if(t.vodMedia!=null && t.vodMedia.is_clip==1){
                            holder.setClipSizeVertical(mContext,R.id.iv_item_fm_video_two_picture_tips)
                                    .setVisible(R.id.iv_item_fm_video_two_picture_tips,true);
                        }else{
                            holder.setVisible(R.id.iv_item_fm_video_two_picture_tips,false);
                        }

                    }
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Joins names with " 丨 ". A single name is returned as is, a null list gives the unknowing
     * string, and for ["A","B"] temp becomes "A 丨 B 丨 " and its last two characters are cut off.
     */
    private String getText(List<String> strings){
        String aauthor ="" ;
        if(strings != null){
            if(strings.size() == 1) {
                aauthor = strings.get(0);
            }else{
                String temp = "";
                for (String string : strings) {
                    temp +=string+" 丨 ";
                }
                // The == test holds only for an empty list, because temp then still refers to the
                // same "" literal.
                aauthor = temp ==""?"":temp.substring(0,temp.length()-2);
            }
        }else {
            aauthor = mContext.getResources().getString(R.string.unknowing);
        }
        return  aauthor;

    }

    /**
     * Converts dp to pixels for the current display and rounds by adding 0.5 before truncating.
     * For example, 16dp at density 1.5 gives 24.0, which becomes 24.
     */
    private int dip2px(float dpValue) {
        final float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue, mContext.getResources().getDisplayMetrics());
        return (int) (scale + 0.5f);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The tag is the adapter position set in convert, so it indexes the lists of the toggle's
        // own row.
        final int position = (int) buttonView.getTag();
        final ImageLink imageLink = mData.get(position);
        final View orderView = mOrderViews.get(position);
        // Without a current device, no request is made and a no-device toast is shown.
        if(Fly2tvApplication.getCurrentDevice()!=null){
            // The service calls return their response string directly. They run on a new thread,
            // and all view work is posted back through mHandler.
            new Thread(){
                public void run() {
                    super.run();
                    String  response ="";
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("contentdetailid", imageLink.contentdetailid);
                    params.put("trailerprogramid", imageLink.contentid+"");
                    params.put("deviceid", Fly2tvApplication.getTVDeviceId());
                    params.put("userid", Fly2tvApplication.getDevice_id());
                    params.put("license", imageLink.license);
                    // issubscribe is read here to choose the request. It is flipped only after a
                    // successful reply, on the handler's thread, so a toggle made before then
                    // sends the same kind of request again.
                    if(imageLink.issubscribe == 0){
                        response = HiCloudSDKWrapper.getVodService().subscribeVideo(params);
                        Log.d(TAG,"order");
                    }else{
                        response =HiCloudSDKWrapper.getVodService().unsubscribeVideo(params);
                        Log.d(TAG,"disorder");
                    }

                    Log.d(TAG,response);

                    try {
                        Gson gson = new Gson();
                        final OrderData oderData = gson.fromJson(response, OrderData.class);
                        // A parsed OrderData whose response field is null counts as success. A
                        // non-null field, or any parse exception, shows the order-failed toast and
                        // leaves the views and issubscribe unchanged.
                        if (oderData.response == null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(imageLink.issubscribe == 0){
                                        buttonView.setText(mContext.getResources().getString(R.string.home_order_watch_ok));
                                        buttonView.setTextColor(ContextCompat.getColor(mContext,R.color.backgroud_title));
                                        orderView.setVisibility(View.VISIBLE);
                                        // Flipping the flag after updating the button text, colour
                                        // and marker makes the next toggle send the opposite
                                        // request.
                                        imageLink.issubscribe = 1;
                                    }else{
                                        buttonView.setText(mContext.getResources().getString(R.string.home_order_watch));
                                        buttonView.setTextColor(Color.BLACK);
                                        orderView.setVisibility(View.GONE);
                                        imageLink.issubscribe = 0;
                                    }

                                }
                            });
                        } else {
                            ToastUtil.showToast(mContext, R.string.home_order_failed);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "order error");

                        ToastUtil.showToast(mContext,
                                R.string.home_order_failed);
                    }
                };
            }.start();
        }else{
            ToastUtil.showToast(mContext, R.string.str_tv_no_devices_connect);
        }

    }

    @Override
    public void onClick(View v) {
        final ImageLink imageLink = (ImageLink) v.getTag();
        // The tag is the ImageLink set on both item areas in the inner convert; SkipUtil decides
        // where it leads.
        SkipUtil.skipActivity(mContext, imageLink);


    }
}
