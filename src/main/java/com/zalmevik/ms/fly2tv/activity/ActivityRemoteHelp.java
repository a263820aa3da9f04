/*
 * Shows the remote-control help as four swipeable pages in a ViewPager, with a row of dot images
 * marking the selected page. initViewPager inflates the pages and wires the last page's button,
 * which opens HelpWebActivity and closes this screen. initImageviewPoint must run after it because
 * it sizes the dot array from the page list. onPageSelected then enlarges the dot for the current
 * page and shrinks the rest.
 */
package com.zalmevik.ms.fly2tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.widget.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器使用说明
 */
public class ActivityRemoteHelp extends Activity implements
        ViewPager.OnPageChangeListener {
    
    private List<View> list;
    private ViewpagerAdaper viewpagerAdaper;
    private ViewPager viewPager;
    private ImageButton mBtnBack;
    private Button mBtnHelp;
    
    private ImageView[] imageViews_point;
    /**
     * Dot view ids in page order; initImageviewPoint reads iv_id[i] for each page, so there must
     * be at least as many ids as pages.
     */
    private int[] iv_id = { R.id.ivpoint1, R.id.ivpoint2, R.id.ivpoint3,
            R.id.ivpoint4 };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("ActivityRemoteHelp", "onCreate");
        setContentView(R.layout.setting_remote);
        intiUI();
    }
    
    /**
     * 初始化界面
     */
    private void intiUI() {
        mBtnBack = (ImageButton) findViewById(R.id.btn_back_remote);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViewPager();
        initImageviewPoint();
    }
    
    /**
     * 初始化点
     */
    private void initImageviewPoint() {
        // Sized by the page count, while onPageSelected loops over iv_id.length, so the page count
        // and the id count must both stay at four.
        imageViews_point = new ImageView[list.size()];
        for (int i = 0; i < list.size(); i++) {
            imageViews_point[i] = (ImageView) findViewById(iv_id[i]);
        }
        Log.d("Guide", "initImageviewPoint()>>>>>>>>>>");
    }
    
    /**
     * 初始化滑动控件
     */
    private void initViewPager() {
        LayoutInflater inflater = LayoutInflater.from(this);
        list = new ArrayList<View>();
        View view;
        
        // Inflated without a parent; the adapter attaches and detaches these same views, so each
        // page is built once and kept for the life of the activity.
        view = inflater.inflate(R.layout.remotehelp1, null);
        list.add(view);
        view = inflater.inflate(R.layout.remotehelp2, null);
        list.add(view);
        view = inflater.inflate(R.layout.remotehelp3, null);
        list.add(view);
        view = inflater.inflate(R.layout.remotehelp4, null);
        list.add(view);
        
        viewpagerAdaper = new ViewpagerAdaper(list, this);
        viewPager = (ViewPager) findViewById(R.id.remote_viewpager);
        viewPager.setAdapter(viewpagerAdaper);
        
        // 使用说明帮助页面
        View mView4 = list.get(3);
        mBtnHelp = (Button) mView4.findViewById(R.id.remote_help_button);
        mBtnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityRemoteHelp.this,
                        HelpWebActivity.class);
                ActivityRemoteHelp.this.startActivity(intent);
                // Closes the help pages after opening HelpWebActivity.
                ActivityRemoteHelp.this.finish();
                
            }
        });
        
        viewPager.setOnPageChangeListener(this);
        
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
    
    @Override
    public void onPageSelected(int position) {
        // Example: selecting position 2 makes the third dot big and the other three small.
        for (int i = 0; i < iv_id.length; i++) {
            if (position == i) {
                imageViews_point[i]
                        .setImageResource(R.drawable.navigation_spot_big);
            } else {
                imageViews_point[i]
                        .setImageResource(R.drawable.navigation_spot_small);
            }
        }
        
    }
    
    /**
     * Serves the prebuilt views directly: instantiateItem adds the view for a position and returns
     * that same view as the page key, so isViewFromObject can compare by identity.
     */
    public class ViewpagerAdaper extends PagerAdapter {
        private List<View> viewList;
        private Context context;
        
        public ViewpagerAdaper(List<View> viewList, Context context) {
            this.viewList = viewList;
            this.context = context;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
        
        @Override
        public int getCount() {
            return viewList.size();
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back before passing the event on to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
