/*
 * Lets the user pick the TV's input source from a list fetched over HTTP from the current device.
 * onCreate builds URLs from the device IP and Config.SERVERPORT and sends two requests, one for
 * the current source and one for the source list. Both are built with sourcelistHandler, which
 * parses each XML reply into the static names, sourceId, currentSourceName and currentSourceId
 * fields. After the list is parsed, the handler posts itself a message that builds MyListAdapter,
 * whose enabled and greyed-out rows depend on currentSourceName. A row click stores its index in
 * sentSouid, and the source button sends that row's id to the device and closes the screen.
 */
package com.zalmevik.ms.fly2tv.copytv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.graphics.drawable.Drawable;

import com.zalmevik.ms.fly2tv.Fly2tvApplication;
import com.zalmevik.ms.fly2tv.R;
import com.zalmevik.ms.fly2tv.utils.Config;
import com.zalmevik.ms.fly2tv.widget.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ListChooseTest extends Activity{

	private static final String TAG = "ListChooseTest----";
	protected static final boolean DEBUG = true;
	
	private String mServerIp, mServerPort;
	String m_signalsourcelist_url = "/digitalDvb/allServiceType/sourceList";
	String m_setsourcelist_url = "/digitalDvb/allServiceType/selectSource?num=";
	String m_getcurrentsource_url = "/digitalDvb/allServiceType/currentSource";
	
	/**
	 * Static, so parsed results outlive this Activity instance; names and sourceId are rebuilt
	 * together with the same length from each list reply and are read by the same index in the
	 * adapter and click handlers.
	 */
	private static String[] names;
	private static String[] sourceId;
	private static String[] playUrl;
	private static String currentSourceName;
	private static String currentSourceId;
	public String mplayurl;
	
	private static final int AV = 0;
	ListView list;
	public static final int MSG_SET_LISTADPTER = 600;
	public static final int MSG_SIGNALSOURCELIST = 601;
	public static final int MSG_SET_SELECTSOURCE = 602;
	public static final int MSG_SET_GETCURRENTSOURCE = 603;

	
	Context context;
	MyListAdapter myAdapter = null;
	DTVPlayer mDTVPlayer;
	
	Context mContext;
	/**
	 * Shared result slot that isEnabled overwrites on every call, so it only reflects the last
	 * position asked about.
	 */
	private boolean state;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signal_choose);
		context = this;

		// Without a current device mServerIp stays null, and string concatenation then puts the
		// text "null" in place of the host in every request URL below.
		if (Fly2tvApplication.getCurrentDevice() != null) {
            mServerIp = Fly2tvApplication.getCurrentDevice().getIp();
            mServerPort = Config.SERVERPORT;
        } 
		Log.v(TAG, "mServerIp -->:"+mServerIp);
        Log.v(TAG, "mServerPort -->:"+mServerPort);	
	
        // Both requests are asynchronous and are built with sourcelistHandler; neither call waits
        // for the other.
        getCurrentSource();
        SignalsourceRequest();
        // Counts how many times this screen has been created, in a global kept in Config.
        Config.CHOOSESOURCE++;
        Log.d(TAG, "Common.CHOOSESOURCE = "+Config.CHOOSESOURCE);
        // 获得ListView
		list = (ListView) findViewById(R.id.mylist);
		//Leftboult
		ImageButton Leftboult = (ImageButton) findViewById(R.id.leftboult);

		Leftboult.setOnClickListener(new ButtonOnClickListener());
		
		Button Sourcebutton;

		Sourcebutton = (Button) findViewById(R.id.sourcebutton);
		Sourcebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
        		// sourceId is null until the first list reply is parsed; sentSouid is static and
        		// starts at 0, so pressing the button without tapping a row selects the first
        		// source, or the row chosen on an earlier visit if it is still in range.
        		if (sourceId == null || sentSouid >= sourceId.length) {
        			return;
        		}
        		HttpClientHandle client_handle = new HttpClientHandle(sourcelistHandler, MSG_SET_SELECTSOURCE);
                // For example sourceId[sentSouid] = "5" produces a URL ending in
                // selectSource?num=5.
                String source_url = "http://" + mServerIp + ":" + mServerPort + m_setsourcelist_url + sourceId[sentSouid];
                String object_url = null; 
                Log.v(TAG, "select source_url is======: " + source_url);
                // The request is only queued here and the Activity finishes right after, without
                // waiting; a MSG_SET_SELECTSOURCE message falls into handleMessage's default
                // branch.
                client_handle.execute(new String[]{source_url, null, object_url});

				((Activity)context).finish();//返回主屏幕
				
				Log.v(TAG, "Click the sourcebutton");
			}
		});	
	}

	    /**
	     * Per-row cache stored as the row view's tag, so a recycled row skips the findViewById
	     * lookup and keeps the background it had when first inflated, which is used to restore
	     * enabled rows.
	     */
	    class Holder
	    {
	        public TextView textView ;
	        public Drawable defaultBackground;
	    }

	    /**
	     * Adapter over the static names array: position serves as both item and id, and row
	     * enablement comes from the fixed table in isEnabled keyed on currentSourceName.
	     */
	    class MyListAdapter extends BaseAdapter
	    {
	        private int[] colors = new int[]
	        {
	            0xFF626569, 0xFF4F5257
	        };


	        public MyListAdapter(Context context)
	        {
	            mContext = context;
	        }

	        @Override
	        public int getCount()
	        {
	        	// names must be filled before this runs; that holds when ShowSourcelist is reached
	        	// through MSG_SET_LISTADPTER, which the handler posts only after filling names.
	        	return names.length;
	        }
						
	        @Override
	        public boolean areAllItemsEnabled()
	        {
	            // Returning false makes ListView ask isEnabled for each row instead of treating
	            // every row as clickable.
	            return false;
	        }

	        // 根据当前信号源禁用部分列表项
	        @Override
	        public boolean isEnabled(int position){
	        	// Fixed table of disabled rows per current source: ATV disables 0 and 1, HDMI1
	        	// disables 3 and 4, HDMI2 disables 2 and 4, HDMI3 disables 2 and 3, and any other
	        	// name enables every row. For example with HDMI2 current, position 3 returns true
	        	// and position 4 returns false. Positions are list order from the reply, not
	        	// source ids.
	        	if (currentSourceName.equals("ATV") && position == 0 ||currentSourceName.equals("ATV") && 1 == position){
	        		state = false;
	        		Log.d(TAG, "currentSourceName ="+currentSourceName+"---state ="+ state+ "---position----:" + position);
				}
	        	else if (currentSourceName.equals("HDMI1") && 3 == position ||currentSourceName.equals("HDMI1") && 4 == position){
					state = false;
					Log.d(TAG, "currentSourceName1 ="+currentSourceName+"---state ="+ state+ "---position----:" + position);
				}
				else if (currentSourceName.equals("HDMI2") && 2 == position ||currentSourceName.equals("HDMI2") && 4 == position){
					state = false;
					Log.d(TAG, "currentSourceName2 ="+currentSourceName+"---state ="+ state+ "---position----:" + position);
					}
				else if (currentSourceName.equals("HDMI3") && 2 == position ||currentSourceName.equals("HDMI3") && 3 == position){
					state = false;
					Log.d(TAG, "currentSourceName3 ="+currentSourceName+"---state ="+ state+ "---position----:" + position);
					}
				else {
					state = true;
					Log.d(TAG, "else--currentSourceName ="+currentSourceName+"---state ="+ state+ "---position----:" + position);
				}
				return state;
			}

	        @Override
	        public Object getItem(int position)
	        {
	            // Item and id are just the position; the name and id are read from the static
	            // arrays instead.
	            return position;
	        }

	        @Override
	        public long getItemId(int position)
	        {
	            return position;
	        }

	        @Override
			public View getView(int position, View convertView, ViewGroup parent)
	        {
				Holder holder ;
				Log.d(TAG, "position0---"+position);
				Log.d(TAG, "convertView0---"+convertView);
				// A fresh row is inflated, and its Holder captures the layout's own background
				// before any override, then is attached as the view's tag.
				if ( convertView == null )
				{
			            holder = new Holder();
			            convertView = LayoutInflater.from(mContext).inflate(R.layout.single_choose_list_item,  null);
			            Log.d(TAG, "convertView1---"+convertView);
			            holder.textView = (TextView)convertView.findViewById(R.id.ctvListItem1);
			            holder.defaultBackground = convertView.getBackground();
			            Log.d(TAG, "holder.textView---"+holder.textView);
				    
				        convertView.setTag(holder);
				        Log.d(TAG, "convertView.setTag(holder);");

						// The enablebutton background is first set here when a row is freshly inflated.
						// Both the background and the enabled state are reset below on every call.
						if (currentSourceName.equals("ATV") && position == 0 ||currentSourceName.equals("ATV") && 1 == position){
					    	convertView.setBackgroundResource(R.drawable.enablebutton);
					    	Log.d(TAG, "ATV setBackgroundResource--position-"+position);
						}
				        else if (currentSourceName.equals("HDMI1") && 3 == position ||currentSourceName.equals("HDMI1") && 4 == position){
				        	convertView.setBackgroundResource(R.drawable.enablebutton);
				        	Log.d(TAG, "HDMI1 setBackgroundResource--position-"+position);
						}
				        else if (currentSourceName.equals("HDMI2") && 2 == position ||currentSourceName.equals("HDMI2") && 4 == position){
				        	convertView.setBackgroundResource(R.drawable.enablebutton);
				        	Log.d(TAG, "HDMI2 setBackgroundResource--position-"+position);
						}
				        else if (currentSourceName.equals("HDMI3") && 2 == position ||currentSourceName.equals("HDMI3") && 3 == position){
				        	convertView.setBackgroundResource(R.drawable.enablebutton);
				        	Log.d(TAG, "HDMI3 setBackgroundResource--position-"+position);
						}else {
							Log.d(TAG, "Else setBackgroundResource--position-"+position);
						}
				   }
				else
				{
				            holder = (Holder)convertView.getTag();
				            Log.d(TAG, "holder---"+holder);
				}
				// Enabled state and background are applied on every call, fresh or recycled, so a
				// row view reused at an enabled position gets its default background back, and one
				// reused at a disabled position gets the greyed one.
				convertView.setEnabled(isEnabled(position));
				if (isEnabled(position)) {
					convertView.setBackgroundDrawable(holder.defaultBackground);
				} else {
					convertView.setBackgroundResource(R.drawable.enablebutton);
				}
				// position stays below getCount, which is names.length, so this index is in range.
				holder.textView.setText(names[position]);
				return convertView;
			}
	    }
		
		/**
		 * Back arrow handler: closes the screen without sending any selection.
		 */
		class ButtonOnClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				((Activity)context).finish();//返回主屏幕
				Log.v(TAG, "Click the button "+ "Leftboult");
			}
		}	
		
		private void SignalsourcePrompt() {
			if(DEBUG)Log.d(TAG, "-------into queryQuitApp");
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_name)).setMessage(R.string.signalsource_prompt).setCancelable(false).setPositiveButton(R.string.poweroffok,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
						}
					}).setNegativeButton(R.string.update_button_cacel, null);
			
			AlertDialog alert = builder.create();
			alert.show();
		}
	    
	
	    /**
	     * Runs from MSG_SET_LISTADPTER after each list reply; a new adapter is built each time,
	     * replacing the previous list.
	     */
	    public void ShowSourcelist() {
	    	myAdapter = new MyListAdapter(context);
	    	list.setAdapter(myAdapter);
	    	
			// 单选
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// 选中当前信号源
			for(int i=0;i<names.length;i++){
				if(currentSourceName.equals(names[i])){
					list.setItemChecked(i, true);
				}
			}
			
			list.setOnItemClickListener(
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							System.out.println(names[position] + "\ufffd\ufffd\u0461\ufffd\ufffd");
							System.out.println( sourceId[position]);
							
							Log.v(TAG, "select source name------: " + names[position]);
							Log.v(TAG, "select source id------: " + sourceId[position]);
							
							// The selection is only remembered here; nothing is sent until the
							// source button is pressed.
							sentSouid = position; 
							// sentSouid is set first, so it still changes even if parseInt throws
							// NumberFormatException on a non-numeric sourceId.
							Config.LASTSOURCEID = Integer.parseInt(sourceId[position]);
						}
					}
					);
		}
	    
	    /**
	     * Requests the device's source list; handleMessage parses the XML under
	     * MSG_SIGNALSOURCELIST.
	     */
	    public void SignalsourceRequest(){
	        Log.v(TAG, "SignalsourceRequest");

	        HttpClientHandle client_handle = new HttpClientHandle(sourcelistHandler, MSG_SIGNALSOURCELIST);

	        String source_url = "http://" + mServerIp + ":" + mServerPort + m_signalsourcelist_url;
	        String object_url = null; 
	        Log.d(TAG, "source_url is======: " + source_url);

	        client_handle.execute(new String[]{source_url, null, object_url});
	    }
	    
	    
	    /**
	     * Requests the active source; handleMessage reads it under MSG_SET_GETCURRENTSOURCE into
	     * currentSourceName, which isEnabled, getView and ShowSourcelist compare against.
	     */
	    public void getCurrentSource() {
	        Log.v(TAG, "getCurrentSource");

	        HttpClientHandle client_handle = new HttpClientHandle(sourcelistHandler, MSG_SET_GETCURRENTSOURCE);

	        String source_url = "http://" + mServerIp + ":" + mServerPort + m_getcurrentsource_url;
	        String object_url = null; 
	        Log.v(TAG, "getCurrentSource_url is======: " + source_url);

	        client_handle.execute(new String[]{source_url, null, object_url});
	    }
	    
	    /**
	     * Index of the row last tapped, static so it persists across openings of this screen.
	     */
	    private static int sentSouid = 0;
	    /**
	     * Created along with the Activity, so messages run on the Activity's thread, where
	     * ShowSourcelist's UI calls belong.
	     */
	    public Handler sourcelistHandler = new Handler() {

	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case MSG_SET_LISTADPTER:
	            	ShowSourcelist();
	            	break;
	                
	            case MSG_SIGNALSOURCELIST:
	            	XMLParser  parser = new XMLParser();
					
					String xml1 = (String) msg.obj;
					
					if(DEBUG)Log.v(TAG, "xml1------------: " + xml1);
					// Escapes every ampersand so a raw "&" does not break the parse. Already
					// escaped text is escaped again: "a&b" becomes "a&amp;b", but "&amp;" becomes
					// "&amp;amp;" and reads back as "&amp;".
					String xml = xml1.replace("&","&amp;");
					if(DEBUG)Log.v(TAG, "xml------------: " + xml);
					Document doc = parser.getDomElement(xml); // getting DOM element
					if(DEBUG)Log.v(TAG, "doc------------: " + doc);
					// Each SourceSynopsisInfo element becomes one entry; both arrays are
					// reallocated to that count, so a reply without such elements yields
					// zero-length arrays and an empty list.
					NodeList nl = doc.getElementsByTagName("SourceSynopsisInfo");
					if(DEBUG)Log.v(TAG, "nl------------: " + nl);
					names = new String[nl.getLength()];
					sourceId = new String[nl.getLength()];

					for(int i=0;i<nl.getLength();i++){
						
						Element e = (Element) nl.item(i);
						
						// Index i keeps each name paired with its sourceId.
						names[i] = parser.getValue(e, "name");
						sourceId[i] = parser.getValue(e, "sourceId");
						Log.v(TAG, "names["+i+"]------:" + parser.getValue(e, "name"));
						Log.v(TAG, "sourceId["+i+"]------:" + parser.getValue(e, "sourceId"));
					}
		        	// The adapter is built on a later pass of this same handler through
		        	// MSG_SET_LISTADPTER rather than inline.
		        	Message msg1 = new Message();
		    		msg1.what = MSG_SET_LISTADPTER;
		    		sourcelistHandler.sendMessage(msg1);
	            	break;
	            	
	            case MSG_SET_GETCURRENTSOURCE:
	            	XMLParser  currentSourceParser = new XMLParser();
					
					String xml2 = (String) msg.obj;	
					Log.v(TAG, "xml2------------: " + xml2);
					
			    	// Same ampersand escaping as the list reply before parsing.
			    	String xml3 = xml2.replace("&","&amp;");		
					Log.v(TAG, "xml3------------: " + xml3);
					Document currentSourcedoc = currentSourceParser.getDomElement(xml3); // getting DOM element
					Log.v(TAG, "currentSourcedoc------------: " + currentSourcedoc);
					NodeList currentSourcedocnl = currentSourcedoc.getElementsByTagName("currentSource");
					Log.v(TAG, "currentSourcedocnl------------: " + currentSourcedocnl);
					
					// Only the first currentSource element is read; any further ones are ignored.
					Element e = (Element) currentSourcedocnl.item(0);
					
					currentSourceName = currentSourceParser.getValue(e, "name");
					Log.d(TAG, "currentSourceName------:" + currentSourceName);
					currentSourceId = currentSourceParser.getValue(e, "sourceId");
					Log.d(TAG, "currentSourceId------:" + currentSourceId);
					break;	
	                
	            default:
	                break;
	            }
	        }  
	    };
	    
	    public boolean dispatchKeyEvent(KeyEvent event) {
			boolean result;
			// Back finishes the screen and returns false, so the key never reaches super and no
			// default back handling runs.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if(DEBUG)Log.d(TAG, "KeyEvent.KEYCODE_BACK");				
					result = false;
				((Activity)context).finish();//按下返回键退出										
			}else {
				result = super.dispatchKeyEvent(event);
			}
			return result;
		}



}
