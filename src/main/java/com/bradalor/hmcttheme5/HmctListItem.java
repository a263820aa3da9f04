/*
 * A list row that caches its title, summary, icon and right-hand views after inflation and can add
 * either a trailing go area or a switch by inflating a ViewStub. The style methods look the
 * right-hand views up again because those views exist only after their stub is inflated.
 */
package com.bradalor.hmcttheme5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HmctListItem extends LinearLayout {

    public TextView mTitleView;
    public TextView mSummaryView;
    public ImageView mIconView;
    public ImageView mRightIcon;
    public TextView mRightText;
    
    public HmctSwitch mSwitch;
    
    public HmctListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public TextView getTitleView(){
        return mTitleView;
    }
    
    public TextView getSummaryView(){
        return mSummaryView;
    }
    
    public ImageView getLeftIconView(){
        return mIconView;
    }
    
    public ImageView getRightIconView(){
        return mRightIcon;
    }
    
    public TextView getRightTextView(){
        return mRightText;
    }
    
    public HmctSwitch getSwitchView(){
        return mSwitch;
    }
    
    /**
     * A ViewStub leaves the tree once inflated, so a second call finds no stub and only refreshes
     * the fields.
     */
    public void setGoStyle(){
        ViewStub gogogo = (ViewStub)findViewById(R.id.hmct_gogogo);
        if(gogogo != null){
            gogogo.inflate();
        }
        
        mRightText = (TextView)findViewById(android.R.id.text1);
        mRightIcon = (ImageView)findViewById(android.R.id.extractArea);
    }
    
    public void setSwitchStyle(){
        ViewStub switchview = (ViewStub)findViewById(R.id.hmct_switch);
        if(switchview != null){
            switchview.inflate();
        }
        
        // Stays null until this method runs, since onFinishInflate does not look up the switch.
        mSwitch =(HmctSwitch)findViewById(R.id.switchWidget);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        mTitleView = (TextView)findViewById(android.R.id.title);
        mSummaryView = (TextView)findViewById(android.R.id.summary);
        mIconView = (ImageView)findViewById(android.R.id.icon);
        mRightIcon = (ImageView)findViewById(android.R.id.extractArea);
        mRightText = (TextView)findViewById(android.R.id.text1);
    }

}
