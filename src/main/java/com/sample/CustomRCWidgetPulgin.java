/*
 * Shows a home-screen style panel of up to five remote-control buttons, each tied to a device id,
 * a function id, a function label and a display name. When attached, it finds its child views and
 * points the add text, add button and edit button at CustomRCListWidget, passing the widget id. It
 * also registers a receiver for "com.uei.control.selectfinish". onUpdate stores the widget id and
 * broadcasts an update request. When a selectfinish broadcast carries this widget's id, the
 * receiver copies the five slots into fields and calls updateFunction, which redraws the buttons
 * so that a click broadcasts that slot's ids. The receiver is unregistered by onDestroy or
 * onDetachedFromWindow, whichever runs first.
 */
package com.sample;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradalor.ms.fly2tv.R;

/**
 * Child views are looked up in onAttachedToWindow, not in the constructors, so views with ids such
 * as devicename, add, edit and topbar must already be inside this frame by the time it is
 * attached.
 */
public class CustomRCWidgetPulgin extends FrameLayout implements View.OnClickListener {

	
	private TextView deviceName;
	private TextView addText;
	private ImageButton addButton;
	private LinearLayout topbar;
	private ImageButton edit;
	
	private Context mContext;
	/**
	 * Set only by onUpdate and 0 before that; it is sent as a decimal string in the WidgetID extra
	 * and compared in the same string form against the id extra of incoming selections.
	 */
	private int widgetID=0;	     
	/**
	 * Five slots of device id, function id and function label, filled only by selectedIRReceiver;
	 * a device id of 0 marks an empty slot whose button and label updateFunction hides.
	 */
	private int  deviceid1=0;
    private int  functionid1=0;
    private String  function1=""; 
    private int  deviceid2=0;
    private int  functionid2=0;
    private String  function2=""; 
    private int  deviceid3=0;
    private int  functionid3=0;
    private String  function3=""; 
    private int  deviceid4=0;
    private int  functionid4=0;
    private String  function4=""; 
    private int  deviceid5=0;
    private int  functionid5=0;
    private String  function5=""; 
    
    /**
     * Display names shown under the five buttons; updateFunction writes them over the function
     * labels, so these are what the user finally sees.
     */
    private String  name1="";
    private String  name2="";
    private String  name3="";
    private String  name4="";
    private String  name5="";
    /**
     * Guards both directions: attaching again does not register a second time, and detaching after
     * onDestroy does not call unregisterReceiver again, which throws IllegalArgumentException for
     * a receiver that is not registered.
     */
    private boolean receiverRegistered = false;
	

	
	/**
	 * Delegates with null attributes, so a view created in code gets no XML attributes.
	 */
	public CustomRCWidgetPulgin(Context context) {
        this(context, null);
    }
	
    public CustomRCWidgetPulgin(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one context used to start activities, send broadcasts, and register and unregister
        // the receiver; unregistering must use the same context the receiver was registered with.
        mContext = context;
    }
    
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		deviceName = (TextView)findViewById(R.id.devicename);
		// Shown on every attach; updateFunction hides it again only once slot 1 has a device.
		findViewById(R.id.addfirst).setVisibility(View.VISIBLE);
		addText = (TextView)findViewById(R.id.text);
		addText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	Intent intent = new Intent(mContext, CustomRCListWidget.class);
		    	// Needed because mContext may not be an Activity, and starting an activity from a
		    	// non-Activity context without this flag throws.
		    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	// Sent as a string: for example, id 7 becomes "7", matching the string comparison
		    	// in selectedIRReceiver.
		    	intent.putExtra("WidgetID", ""+widgetID);
				mContext.startActivity(intent);
				
			}
		});
		addButton =(ImageButton)findViewById(R.id.add);
		addButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	Intent intent = new Intent(mContext, CustomRCListWidget.class);
		    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	intent.putExtra("WidgetID", ""+widgetID);
				mContext.startActivity(intent);
				
				
			}
		});
		
		edit = (ImageButton)findViewById(R.id.edit);
		edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	Intent intent = new Intent(mContext, CustomRCListWidget.class);
		    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	intent.putExtra("WidgetID", ""+widgetID);
				mContext.startActivity(intent);
							
			}
			
		});
		topbar = (LinearLayout)findViewById(R.id.topbar);	
		// Registration happens here rather than in the constructor so that it pairs with the
		// unregistration in onDetachedFromWindow.
		if(!receiverRegistered){
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.uei.control.selectfinish");		
			mContext.registerReceiver(selectedIRReceiver, intentFilter);
			receiverRegistered = true;
		}
	}

	 
	  /**
	   * Unlike the WidgetID extra, the id goes out here as an int. FLAG_INCLUDE_STOPPED_PACKAGES
	   * lets receivers in apps that are in the stopped state receive it too.
	   */
	  public void onUpdate(int id){
		  widgetID = id;
		   Intent mBroadCast = new Intent("com.uei.control.update");
		   mBroadCast.putExtra("id", widgetID);
		   mBroadCast.putExtra("switch", false);
		   mBroadCast.putExtra("custom", true);
		   mBroadCast.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		   mContext.sendBroadcast(mBroadCast);
		   
		 
	  }
	 
	/**
	 * Order matters. Every button is first reset to the plain background and empty text, because
	 * setButtonView changes nothing for a label it does not recognise, so without the reset an old
	 * icon or caption would survive a new selection. Names are written after the labels so that
	 * the names end up displayed.
	 */
	private void updateFunction(){
		findViewById(R.id.rcfunction).setVisibility(View.VISIBLE);
		// Only hides the prompt; when slot 1 is empty this method leaves the prompt as it is.
		if (deviceid1!=0)
			findViewById(R.id.addfirst).setVisibility(View.GONE);
		
		 Button buttonOne=(Button)findViewById(R.id.button_one);
		 Button buttonTwo=(Button)findViewById(R.id.button_two);
		 Button buttonThree=(Button)findViewById(R.id.button_three);
		 Button buttonFour=(Button)findViewById(R.id.button_four);
		 Button buttonFive=(Button)findViewById(R.id.button_five);
		 
		 TextView text1=(TextView)findViewById(R.id.text_one);
		 TextView text2=(TextView)findViewById(R.id.text_two);
		 TextView text3=(TextView)findViewById(R.id.text_three);
		 TextView text4=(TextView)findViewById(R.id.text_four);
		 TextView text5=(TextView)findViewById(R.id.text_five);
		 
		
		// 创建常见按钮
		 buttonOne.setBackgroundResource(R.drawable.custom_btn);
		 buttonTwo.setBackgroundResource(R.drawable.custom_btn);
		 buttonThree.setBackgroundResource(R.drawable.custom_btn);
		 buttonFour.setBackgroundResource(R.drawable.custom_btn);
		 buttonFive.setBackgroundResource(R.drawable.custom_btn);	
		 
		 buttonOne.setText("");
		 buttonTwo.setText("");
		 buttonThree.setText("");
		 buttonFour.setText("");
		 buttonFive.setText("");
		 
		 text1.setText(function1);
		 text2.setText(function2);
		 text3.setText(function3);
		 text4.setText(function4);
		 text5.setText(function5);
		
		// 配置特殊按钮
		 setButtonView(buttonOne,text1,function1);
		 setButtonView(buttonTwo,text2,function2);
		 setButtonView(buttonThree,buttonThree,function3);
		 setButtonView(buttonFour,buttonFour,function4);
		 setButtonView(buttonFive,buttonFive,function5);
		 
		// 配置按钮名字
		 text1.setText(name1);
		 text2.setText(name2);
		 text3.setText(name3);
		 text4.setText(name4);
		 text5.setText(name5);
		// 配置按钮是否隐藏
		 if (deviceid1==0){
			 buttonOne.setVisibility(View.INVISIBLE);
			 text1.setVisibility(View.INVISIBLE);
		 }
		 else{
			 buttonOne.setVisibility(View.VISIBLE);
			 text1.setVisibility(View.VISIBLE);
		 }
		 if (deviceid2==0){
			 buttonTwo.setVisibility(View.INVISIBLE);
			 text2.setVisibility(View.INVISIBLE);
		 }
		 else{
			 buttonTwo.setVisibility(View.VISIBLE);
			 text2.setVisibility(View.VISIBLE);
		 }
		 if (deviceid3==0){
			 buttonThree.setVisibility(View.INVISIBLE);
			 text3.setVisibility(View.INVISIBLE);
		 }
		 else{
			 buttonThree.setVisibility(View.VISIBLE);
			 text3.setVisibility(View.VISIBLE);
		 }
		 if (deviceid4==0){
			 buttonFour.setVisibility(View.INVISIBLE);
			 text4.setVisibility(View.INVISIBLE);
		 }
		 else{
			 buttonFour.setVisibility(View.VISIBLE);
			 text4.setVisibility(View.VISIBLE);
		 }
		 if (deviceid5==0){
			 buttonFive.setVisibility(View.INVISIBLE);
			 text5.setVisibility(View.INVISIBLE);
		 }
		 else{
			 buttonFive.setVisibility(View.VISIBLE);
			 text5.setVisibility(View.VISIBLE);
		 }
		
		//Button1点击
		 buttonOne.setOnClickListener(new OnClickListener(){
		
			@Override
			public void onClick(View v) {
				 Intent mBroadCast = new Intent("com.uei.control.customsendir");
				 mBroadCast.putExtra("deviceid", deviceid1);
				 mBroadCast.putExtra("functionID", functionid1);
				 mContext.sendBroadcast(mBroadCast);
			}
		});
		//Button2点击
		 buttonTwo.setOnClickListener(new OnClickListener(){
		
			@Override
			public void onClick(View v) {
				 Intent mBroadCast = new Intent("com.uei.control.customsendir");
				 mBroadCast.putExtra("deviceid", deviceid2);
				 mBroadCast.putExtra("functionID", functionid2);
				 mContext.sendBroadcast(mBroadCast);
				
			}
		});
		//Button3点击
		 buttonThree.setOnClickListener(new OnClickListener(){
		
			@Override
			public void onClick(View v) {
				 Intent mBroadCast = new Intent("com.uei.control.customsendir");
				 mBroadCast.putExtra("deviceid", deviceid3);
				 mBroadCast.putExtra("functionID", functionid3);
				 mContext.sendBroadcast(mBroadCast);
				
			}
		});
		//Button4点击
		 buttonFour.setOnClickListener(new OnClickListener(){
		
			@Override
			public void onClick(View v) {
				 Intent mBroadCast = new Intent("com.uei.control.customsendir");
				 mBroadCast.putExtra("deviceid", deviceid4);
				 mBroadCast.putExtra("functionID", functionid4);
				 mContext.sendBroadcast(mBroadCast);
				
			}
		});
		//Button5点击
		 buttonFive.setOnClickListener(new OnClickListener(){
		
			@Override
			public void onClick(View v) {
				 Intent mBroadCast = new Intent("com.uei.control.customsendir");
				 mBroadCast.putExtra("deviceid", deviceid5);
				 mBroadCast.putExtra("functionID", functionid5);
				 mContext.sendBroadcast(mBroadCast);
				
			}
		});
	}

     /**
      * Matches the label exactly and case-sensitively: the first group of labels gets an icon
      * background, the cursor and projector labels get a text caption instead, and any other label
      * leaves the button as the caller reset it. function is never null here because the receiver
      * reads it with an empty-string default.
      */
     private void setButtonView(Button button,TextView text,String function){

		 if (function.equals("Power")){
			 button.setBackgroundResource(R.drawable.custom_power_btn);
		 }
		 else if (function.equals("Back")){
			 button.setBackgroundResource(R.drawable.custom_back_btn);
		 }
		 else if (function.equals("Rewind")){
			 button.setBackgroundResource(R.drawable.custom_backwords_btn);
		 }
		 else if (function.equals("Last")){
			 button.setBackgroundResource(R.drawable.custom_change_btn);
		 }
		 else if (function.equals("Volume -") ||function.equals("Channel -") ){
			 button.setBackgroundResource(R.drawable.custom_down_btn);
		 }
		 else if (function.equals("Fast Forward")){
			 button.setBackgroundResource(R.drawable.custom_go_btn);
		 }
		 else if (function.equals("Skip Reverse")){
			 button.setBackgroundResource(R.drawable.custom_last_btn);
		 }
		 else if (function.equals("Menu")){
			 button.setBackgroundResource(R.drawable.custom_more_btn);
		 }
		 else if (function.equals("Mute")){
			 button.setBackgroundResource(R.drawable.custom_mute_btn);
		 }
		 else if (function.equals("Skip Forward")){
			 button.setBackgroundResource(R.drawable.custom_next_btn);
		 }
		 else if (function.equals("Play/Pause")){
			 button.setBackgroundResource(R.drawable.custom_playpause_btn);
		 }
		 else if (function.equals("Stop")){
			 button.setBackgroundResource(R.drawable.custom_stop_btn);
		 }
		 else if (function.equals("Volume +") ||function.equals("Channel +") ){
			 button.setBackgroundResource(R.drawable.custom_up_btn);
		 }else if (function.equals("Input")){
			 // From this branch on, the label sets the button's caption instead of its background.
			 button.setText("输入");
		 }else if (function.equals("Cursor Up")){
			 button.setText("上");
		 }else if (function.equals("Cursor Down")){
			 button.setText("下");
		 }else if (function.equals("Cursor Left")){
			 button.setText("左");
		 }else if (function.equals("Cursor Right")){
			 button.setText("右");
		 }else if (function.equals("Menu Select (OK)")){
			 button.setText("OK");
		 }else if (function.equals("Blackscreen")){
			 button.setText("关闭屏幕");
		 }else if (function.equals("Auto Adjust")){
			 button.setText("自动对焦");
		 }else if (function.equals("Screen Size")){
			 button.setText("屏幕尺寸");
		 }else if (function.equals("Keystone")){
			 button.setText("梯形校正");
		 }
	 }
	 
	/**
	 * Registered without a Handler, so onReceive runs on the main thread and may touch views
	 * directly. A broadcast whose id string differs from widgetID is ignored; any slot extra
	 * missing from the broadcast becomes 0 or "", which empties that slot.
	 */
	private BroadcastReceiver selectedIRReceiver = new BroadcastReceiver(){
	    
		@Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();

            String id = extras.getString("id");   
            // With widgetID 7, only a broadcast whose id is "7" is applied; all five slots are
            // then overwritten together.
            if (id.equals(""+widgetID)){
            deviceid1= extras.getInt("deviceid1", 0);
            functionid1= extras.getInt("functionid1", 0);
            function1 = extras.getString("function1", "");        	
            deviceid2= extras.getInt("deviceid2", 0);
            functionid2= extras.getInt("functionid2", 0);
            function2 = extras.getString("function2", "");        	
            deviceid3= extras.getInt("deviceid3", 0);
            functionid3= extras.getInt("functionid3", 0);
            function3 = extras.getString("function3", "");       	
            deviceid4= extras.getInt("deviceid4", 0);
            functionid4= extras.getInt("functionid4", 0);
            function4 = extras.getString("function4", "");        	
            deviceid5= extras.getInt("deviceid5", 0);
            functionid5= extras.getInt("functionid5", 0);
            function5 = extras.getString("function5", "");    
            
            name1=extras.getString("name1", "");
            name2=extras.getString("name2", "");
            name3=extras.getString("name3", "");
            name4=extras.getString("name4", "");
            name5=extras.getString("name5", "");
            updateFunction();
            }
       }
	};
	
	

	 
	  /**
	   * Uses the same guard as onDetachedFromWindow, so whichever runs first unregisters and the
	   * other does nothing.
	   */
	  public void onDestroy(int id, boolean userRequest){
		   if(receiverRegistered){
			   mContext.unregisterReceiver(selectedIRReceiver);
			   receiverRegistered = false;
		   }
			
	  }

	  @Override
	  protected void onDetachedFromWindow() {
		   if(receiverRegistered){
			   mContext.unregisterReceiver(selectedIRReceiver);
			   receiverRegistered = false;
		   }
		   super.onDetachedFromWindow();
	  }
	  /**
	   * Mode 1 shows the add and edit buttons and any other value hides them. The null checks
	   * cover a call made before onAttachedToWindow has looked the buttons up.
	   */
	  public void onEnterEinkEdit(int mode) {
		    // mode 1 enter, mode 0 exit
		    
			if (null!=addButton)
			{ 
				if (mode==1)
					addButton.setVisibility(View.VISIBLE);
				else
					addButton.setVisibility(View.INVISIBLE);
				
			}
			if (null!=edit)
			{ 
				if (mode==1)
					edit.setVisibility(View.VISIBLE);
				else
					edit.setVisibility(View.INVISIBLE);
				
			}
		  
	  }

	@Override
	public void onClick(View v) {
	}
}
