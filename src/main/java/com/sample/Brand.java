/*
 * Shows a searchable, letter-indexed list of brand names for one device type and opens
 * IRTestActivity for the brand the user picks. onCreate loads a key from assets, which getAuthKey
 * turns into the auth value for both service calls. It then fetches a brand XML, parses it into a
 * table from lower-case English names to local names, and fetches the brand names to build display
 * strings from the two. The adapter always reads tempBrand, which starts as the same list as
 * _brands and is replaced by a filtered copy on each search change. Row clicks, side-bar letter
 * taps and the fixed top-brand buttons all lead to an intent carrying a brand name and the type.
 */
package com.sample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bradalor.hmcttheme5.HmctActionBar;
import com.bradalor.hmcttheme5.HmctSearchView;
import com.bradalor.hmcttheme5.VisionUtils;
import com.bradalor.ms.fly2tv.R;
import com.uei.encryption.algorythm.Scrambler;
import com.uei.encryption.helpers.CallerHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Brand extends Activity {
	/**
	 * Static handle to the instance whose onCreate ran most recently.
	 */
	public static Brand Brandinstance = null;
	Context mContext  = null;
	ListView mListView = null;
	ListAdapter mListAdapter;
	private LayoutInflater mInflater;
	/**
	 * Device type from the launching intent's "type" extra, 0 when absent. It selects the brand
	 * list, makes the top-brand row visible when 0, and is passed on with every pick.
	 */
	int type =0;
	private ImageButton hisense,samsung,sony,sharp,toshiba,lg,philips,tcl,konka,skyworth;
	private LinearLayout topbrand;
    private CallerHelper _authenticator = new CallerHelper();
    /**
     * Stays null until initEncryptionKey has loaded the asset.
     */
    private byte[] _encryptionKey = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Brandinstance =this;
		// The theme is set up before super.onCreate and before any view is inflated.
		VisionUtils.initVisionTheme(this);
		super.onCreate(savedInstanceState);

    		//set content view
    		Context contextThemeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Holo);
    		ViewGroup mViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.brand, null);
    		// Because a root is passed, inflate attaches the search layout to mViewGroup and
    		// returns that root, so the findViewById below searches the whole content view.
    		View mHmctSearchview = LayoutInflater.from(contextThemeWrapper).inflate(R.layout.hmct_search_view, mViewGroup);
    		setContentView(mViewGroup);
    		HmctActionBar actionBar = new HmctActionBar(this);
    		// Base context used to build the intents that start IRTestActivity.
    		mContext = getBaseContext();
    		HmctSearchView mHmctSearchView = (HmctSearchView)mHmctSearchview.findViewById(R.id.HmctSearchView);
    		mHmctSearchView.setQueryHint(getResources().getString(R.string.brand_search_hint));
		actionBar.setNormalModeWithBack(this, new ColorDrawable(0xFF008FDD),
				getResources().getString(R.string.brand_choose));
		// Must come first: both service calls below pass getAuthKey(), which reads the key loaded
		// here.
		initEncryptionKey();
		Intent intent = getIntent();
		if (intent != null)
		{
			type = intent.getIntExtra("type", 0);
		}
		// Fills _brandTranslations before the brand list is built, because displayBrands only adds
		// translations when that table is non-empty.
		retrieveBrandTranslationXML();
		try
		{
			// If this throws, brands stays null and the lists stay empty; the exception is logged.
			brands =QuicksetSampleApplication.getSetup().getBrandsEx(QuicksetSampleApplication.getSession(),getAuthKey(),type,false,"");
			// Called on the UI thread here, so runOnUiThread runs the work at once and _brands is
			// already filled when the lines below read it.
			displayBrands(brands);
        }
		catch(Exception e)
		{
			Log.e("QSampleApplication", "getBrandsEx failed", e);
        }
		topbrand =(LinearLayout)findViewById(R.id.topbrand);
		// The top-brand row is made visible only for type 0; for other types it keeps the layout's
		// own visibility.
		if(type ==0)topbrand.setVisibility(View.VISIBLE);
		// tempBrand becomes the same list object as _brands, so the unfiltered view needs no copy.
		// The first search swaps in a new list.
		tempBrand = _brands;
		mInflater = LayoutInflater.from(this);
		mListView = (ListView) findViewById(R.id.listview);
		mListAdapter =new ListAdapter();
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes tempBrand, the list the adapter shows at that moment, so a
				// click after filtering gets the filtered name.
				String brandName = tempBrand.get(position);
				Intent intent = new Intent(mContext, IRTestActivity.class);
				intent.putExtra("brandname", brandName);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		hisense=(ImageButton)findViewById(R.id.hisense);
		samsung =(ImageButton)findViewById(R.id.samsung);
		sony = (ImageButton)findViewById(R.id.sony);
		lg = (ImageButton)findViewById(R.id.lg);
		sharp = (ImageButton)findViewById(R.id.sharp);
		philips=(ImageButton)findViewById(R.id.philips);
		toshiba =(ImageButton)findViewById(R.id.toshiba);
		tcl=(ImageButton)findViewById(R.id.tcl);
		konka = (ImageButton)findViewById(R.id.konka);
		skyworth = (ImageButton)findViewById(R.id.skyworth);
		// Each top-brand button sends a fixed name in the "name (translation)" shape that
		// displayBrands builds, together with the current type.
		hisense.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext, IRTestActivity.class);
					intent.putExtra("brandname", "Hisense (\u6d77\u4fe1)");
					intent.putExtra("type", type);
					startActivity(intent);
			}
		});
		samsung.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext, IRTestActivity.class);
					intent.putExtra("brandname", "Samsung (\u4e09\u661f)");
					intent.putExtra("type", type);
					startActivity(intent);
			}
		});
		sony.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext, IRTestActivity.class);
					intent.putExtra("brandname", "Sony (\u7d22\u5c3c)");
					intent.putExtra("type", type);
					startActivity(intent);
			}
		});
		lg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext, IRTestActivity.class);
					intent.putExtra("brandname", "LG (LG)");
					intent.putExtra("type", type);
					startActivity(intent);
			}
		});
		sharp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext, IRTestActivity.class);
					intent.putExtra("brandname", "Sharp (\u590f\u666e)");
					intent.putExtra("type", type);
					startActivity(intent);
			}
		});
		philips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext, IRTestActivity.class);
					intent.putExtra("brandname", "Philips (\u98de\u5229\u6d66)");
					intent.putExtra("type", type);
					startActivity(intent);
			}
		});
		toshiba.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext, IRTestActivity.class);
					intent.putExtra("brandname", "Toshiba (\u4e1c\u829d)");
					intent.putExtra("type", type);
					startActivity(intent);
			}
		});
		tcl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext, IRTestActivity.class);
					intent.putExtra("brandname", "TCL (TCL)");
					intent.putExtra("type", type);
					startActivity(intent);
			}
		});
		konka.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext, IRTestActivity.class);
					intent.putExtra("brandname", "Konka (\u5eb7\u4f73)");
					intent.putExtra("type", type);
					startActivity(intent);
			}
		});
		skyworth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext, IRTestActivity.class);
					intent.putExtra("brandname", "Skyworth (\u521b\u7ef4)");
					intent.putExtra("type", type);
					startActivity(intent);
			}
		});
		mHmctSearchView.setOnQueryTextListener(mTextEditorWatcher);
		BladeView bladeView = (BladeView)findViewById(R.id.blade);
	    bladeView.invalidate();
	    bladeView.setOnItemClickListener(new BladeView.OnItemClickListener()
	    {
	        @Override
	        public void onItemClick(int idx)
	        {
	            String str = "";
	            String currentSection = "";
	            int sectionItem = -1;
	            // Picks the letter from the tapped index. 0 gives "A", and any other idx gives
	            // char(idx + 65), so idx 2 gives 67, "C". An idx above 25 gives a character past
	            // 'Z'.
	            if(idx == 0)
	            {
	                str = "A";
	            }
	            else
	            {
	                str = Character.toString( (char) (idx + 65));
	            }

	            currentSection = str;

	            // jump to the first brand starting with the chosen letter
	            for (int i = 0; i < tempBrand.size(); i++)
	            {
	                // Indexes in tempBrand match positions in the list the adapter shows,
	                // filtered or not. startsWith is
	                // case-sensitive, so only names starting with the capital letter match.
	                String currentItem = tempBrand.get(i);
	                if (currentItem.startsWith(currentSection))
	                {
	                    sectionItem = i;
	                    break;
	                }
	            }
	            // When no name starts with the letter, sectionItem stays -1 and the list does not
	            // move.
	            if (sectionItem != -1)
	            {
	                mListView.setSelection(sectionItem);
	            }
	        }
	     
	    });
	}

	/**
	 * Raw names from getBrandsEx. Null until that call succeeds.
	 */
	String[] brands = null;
	/**
	 * The list that the adapter, row clicks and letter jumps all read.
	 */
	private ArrayList<String> tempBrand = new ArrayList<String>();
	
	/**
	 * Adapter that shows the strings in tempBrand by index. After tempBrand is reassigned,
	 * notifyDataSetChanged makes it re-read the count and the rows.
	 */
	public class
		ListAdapter extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener
	{

		@Override
		public int getCount() {
			return tempBrand.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the name. Code that needs the name reads tempBrand.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getPositionForSection(int section) {
			// Section lookups are fixed at 0 and getSections gives null. The letter jumps in
			// onCreate use the BladeView listener, not these methods.
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call and filled with the name at the same index in
			// tempBrand.
			convertView = mInflater.inflate(R.layout.brand_item, parent, false);
			TextView txt_code = (TextView) convertView.findViewById(R.id.brandName);
			txt_code.setText(tempBrand.get(position));

			return convertView;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
	}
	
	
	/**
	 * Rebuilds the visible list from the full _brands list on each text change, never from the
	 * previous result, so deleting characters widens the match again.
	 */
	private final SearchView.OnQueryTextListener mTextEditorWatcher = new SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextChange(String newText) {
			ArrayList<String> searchBrand = new ArrayList<String>();
			for (int i = 0; i < _brands.size(); i++) {
				String brandName = _brands.get(i);
				
				// A name matches if it contains the text as typed, or if its lower-case form does.
				// For "Foo", "oo" matches directly, "foo" matches through lower case, and "FOO"
				// matches neither. Empty text matches every name, which restores the full list as
				// a copy.
				if (brandName.contains(newText) || (brandName.toLowerCase().contains(newText))) {
					searchBrand.add(brandName);
				}
			}
			// Assigning a new list ends the sharing with _brands, and notifyDataSetChanged makes
			// the adapter read the new list.
			tempBrand = searchBrand;
			mListAdapter.notifyDataSetChanged();
			return true;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			// Returning false lets SearchView apply its default submit handling. Filtering already
			// happened on each change.
			return false;
		}
	};
	/**
	 * Maps lower-case English brand names to local names. Only parseBrandXMLBytes fills it.
	 */
	private Hashtable<String, String> _brandTranslations = new Hashtable<String, String>();

	private ArrayList<String> _brands = new ArrayList<String>();
	/**
	 * Raw names in server order, kept apart from _brands, which may hold names with translations
	 * added.
	 */
	private ArrayList<String> _originalBrands = new ArrayList<String>();
	/**
	 * Looks up the brand by its lower-case form, so "Foo" reads key "foo". Falls back to the brand
	 * itself when there is no entry or only an empty one. Returns "" only when the table is null.
	 */
	public String getBrandTranslation(String brand)
	{
		String translation = "";
		
		if (_brandTranslations != null)
		{
			translation = _brandTranslations.get(brand.toLowerCase());
			if (translation == null || translation.length() == 0)
				translation = brand;
		}
			
		return translation;
	}
	private void retrieveBrandTranslationXML()
    {
       	Log.d("QSampleApplication", "retrieveBrandTranslationXML: getting brand XML from QS Services...");
       	
       	byte[] data = null;
       	
       	try
       	{
       		// With this fixed two-letter code, the XML is requested for "cn". An exception is
       		// printed and leaves data null.
       		String language = "cn";
       		if (language.length() == 2)
       		{
                Log.v("wwxx","language = "+language);
       			data = QuicksetSampleApplication.getSetup().getBrandXMLFile(QuicksetSampleApplication.getSession(),getAuthKey(),language);
       		}
       		else
       		{
       			_brandTranslations = new Hashtable<String, String>();
       		}
       	}
       	catch (Exception e)
       	{
       		e.printStackTrace();
       	}
       	
    	// With no data, _brandTranslations keeps its empty table and displayBrands shows raw
    	// names.
    	if (data != null)
    	{
    		Log.d("QSampleApplication", "retrieveBrandTranslationXML: Brand XML data retrieved: " + data.length + " bytes");
    		parseBrandXMLBytes(data); 
    	}
    	else
    	{
    		Log.d("QSampleApplication", "retrieveBrandTranslationXML: Failed to get Brand XML data.");
    	}
    }
    
	  private void
	      parseBrandXMLBytes(byte[] xmlData)
	      {
	        DocumentBuilder db = null;
	        DocumentBuilderFactory dbf = null;
	        InputStreamReader reader = null;
	        
	        // The table is replaced before parsing, so a failed parse leaves it empty instead of
	        // holding earlier entries.
	        _brandTranslations = new Hashtable<String, String>();
	        
	        try
	        {
	          // XML Parsing by default
	          dbf = DocumentBuilderFactory.newInstance();
	          // don't resolve external entities in the downloaded XML
	          try
	          {
	            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	          }
	          catch (ParserConfigurationException unsupported)
	          {
	            // parser doesn't support these features
	          }
	          
	          db = dbf.newDocumentBuilder();
	          InputSource is = new InputSource();
	          // The bytes are decoded with Java's "Unicode" charset, which is UTF-16, so the XML
	          // must arrive in that encoding.
	          reader = new InputStreamReader(new ByteArrayInputStream(xmlData), "Unicode");
	          // This code must match the one used in the request so that the matching item is
	          // picked out.
	          String language = "cn";
	          is.setCharacterStream(reader);

	          Document doc = db.parse(is);
	          // Each Brand element is expected to hold item children with lang and name
	          // attributes. An en item named "Foo" and a cn item named "Bar" become the entry
	          // "foo" -> "Bar".
	          NodeList nodes = doc.getElementsByTagName("Brand");
	          
	          for (int i = 0; i < nodes.getLength(); i++)
	          {
	            Element element = (Element) nodes.item(i);
	            

	            NodeList brandItems = element.getElementsByTagName("item");
	            
	            String strEnBrandName = "";
	            String strLangBrandName = "";
	            
	            // When several items share a language, the last one wins. A Brand with no cn item
	            // stores an empty value, which displayBrands treats as no translation.
	            for (int j=0; j < brandItems.getLength(); j++)
	            {
	            	Element item = (Element) brandItems.item(j);
	            	
	            	if (item != null)
	            	{
		            	String brandLang = item.getAttribute("lang");
		            	String brandName = item.getAttribute("name");
		            	
		            	if (brandLang.compareToIgnoreCase("en") == 0)
		            	{
		            		strEnBrandName = brandName.toLowerCase();
		            	}
		            	else if (brandLang.compareToIgnoreCase(language) == 0)
		            	{
		            		strLangBrandName = brandName;
		            		
		            		Log.d("QSampleApplication", "##### Brand: " + brandLang + " - " +  brandName);
		            	}
	            	}
	            }
	            
	            if ((strEnBrandName != null) && (strEnBrandName.length() > 0))
	            {
	            	// The first Brand with a given English name is kept, and later duplicates are
	            	// ignored.
	            	if (_brandTranslations.containsKey(strEnBrandName))
	            	{
	            		
	            	}
	            	else
	            	{
	            		_brandTranslations.put(strEnBrandName, strLangBrandName);
	            	}
	            }
	          }
	        }
	        catch (ParserConfigurationException pce)
	        {
	          System.out.println("XML parse error: " + pce.getMessage());
	          return;
	        }
	        catch (SAXException se)
	        {
	          System.out.println("Wrong XML file structure: " + se.getMessage());
	          return;
	        }
	        catch (IOException ioe)
	        {
	          System.out.println("I/O exeption: " + ioe.getMessage());
	          return;
	        } finally
	        {

	          // Runs on the success path and after each return in the catch blocks, closing the
	          // reader opened over the byte array.
	          try
	          {
	            if (reader != null)
	              reader.close();
	          }
	          catch (IOException e)
	          {
	            e.printStackTrace();
	          }
	        }
	      }
	/**
	 * One entry per brand, holding its index in the brands array and the local name, or the raw
	 * name when there is none. Filled only when translations exist.
	 */
	private ArrayList<BrandItem> _brandItems = new ArrayList<BrandItem>();
	  /**
	   * Rebuilds _brands, _originalBrands and _brandItems from the raw array on the UI thread. All
	   * three are cleared first, so a repeat call replaces their content and a null array leaves
	   * them empty.
	   */
	  private void displayBrands(final String[] brands)
	    {
		  runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                try
	          	    {
	          		    _brands.clear();
	          		    _originalBrands.clear();
	          		    _brandItems.clear();
	          		    
	            	    if (brands != null)
	            	    {
	            	        int iBrandCount = 0;
	            	       
	            	        // With an empty table, the names go into _brands and _originalBrands
	            	        // unchanged, and _brandItems stays empty.
	            	        if (_brandTranslations != null && _brandTranslations.size() > 0)
	            	        {
	            	        	for (iBrandCount = 0; iBrandCount < brands.length; iBrandCount++)
	            	        	{
	            	        		Log.i("QSampleApplication", "--- Brand Name: " + brands[iBrandCount]);
	            	        		
	            	        		_originalBrands.add(brands[iBrandCount]);
	            	        		
	            	        		String enBrandName = brands[iBrandCount];
	            	        		
	            	        		String brandTranslation = _brandTranslations.get(enBrandName.toLowerCase());
	            	        		if (brandTranslation != null && brandTranslation.length() > 0)
	            	        		{
	            	        			BrandItem brandItem = new BrandItem(iBrandCount, brandTranslation);
	            	        			
	            	        			// For example, "Foo" with translation "Bar" is shown as
	            	        			// "Foo (Bar)", while its BrandItem holds just "Bar".
	            	        			_brands.add(brands[iBrandCount] + " (" + brandTranslation + ")");
	            	        			_brandItems.add(brandItem);
	            	        		}
	            	        		else
	            	        		{
	            	        			BrandItem brandItem = new BrandItem(iBrandCount, brands[iBrandCount]);
	            	        			_brands.add(brands[iBrandCount]);
	            	        			_brandItems.add(brandItem);
	            	        			
	            	        			Log.e("QSampleApplication", "### Brand translation Not Found: " + brands[iBrandCount]);
	            	        		}
	            	        	}
	            	        	Log.i("QSampleApplication", "--- TOTAL Brands: " + _brands.size() + "");
	            	        }
	            	        else
	            	        {
	            	        	_brands.addAll(Arrays.asList(brands));
	            	        	_originalBrands.addAll(Arrays.asList(brands));
	            	        }
	            	    }
	          	    }
	          	    catch (Exception e)
	          	    {
	          		    e.printStackTrace();
	          	    }
	
	            }
	        });
	    }
	/**
	 * Pairs a brand's position in the raw array with its shown name.
	 */
	private class BrandItem {
		public int Index;
		public String Name;

		public BrandItem(int index, String name) {
			Index = index;
			Name = name;
		}
	}
	/**
	 * Passes the key loaded by initEncryptionKey to CallerHelper and returns the Base64 string
	 * sent with each service call, so initEncryptionKey must have run first.
	 */
	private String getAuthKey() {
		return _authenticator.getEncryptedStringBase64(_encryptionKey);
	}

	/**
	 * Reads the "publickey" asset into a buffer sized by available() with a single read, then
	 * stores what Scrambler.vencr returns for it. On IOException the key stays null.
	 */
	private void initEncryptionKey() {
		InputStream inputStream = null;
		try {
			inputStream = getAssets().open("publickey");
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			_encryptionKey = Scrambler.vencr(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
