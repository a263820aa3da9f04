/*
 * Drives a cascading device-setup screen in which country, province, city and provider spinners
 * each call the remote setup service from QuicksetSampleApplication.getSetup(). Every call passes
 * the session and an auth key made from the encryption key loaded in onCreate. Choosing a provider
 * starts a background lookup of the codeset count, and only the newest lookup's result is applied
 * on the UI thread. That result lists the current codeset's functions, and touching one queues
 * start and stop IR commands on the IRActionManager, which runs between onResume and onPause. The
 * first country fetch also pulls an XML file whose province and city translations build the
 * display labels.
 */
package com.sample;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradalor.ms.fly2tv.R;
import com.uei.control.IDevice;
import com.uei.control.ResultCode;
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

public class ProvinceSetupActivity extends Activity
{

	/**
	 * Produces the caller identity string that getAuthKey encrypts fresh for every service call.
	 */
	private CallerHelper _authenticator = new CallerHelper();
	/**
	 * Stays null if initEncryptionKey fails, and that null is then handed to both getAuthKey and
	 * the IRActionManager.
	 */
	private byte[] _encryptionKey = null;

	/**
	 * Cache of country names; once it is non-empty, getCountries rebuilds the spinner from it
	 * without calling the service.
	 */
	private ArrayList<String> _countries = new ArrayList<String>();
	/**
	 * Holds the untranslated province names returned for the selected country, in service order,
	 * so a province spinner position maps back to its raw name.
	 */
	private ArrayList<String> _providers = new ArrayList<String>();
	/**
	 * The same list object is shared with _deviceFunctionsAdapter, so clearing or filling it and
	 * then notifying the adapter refreshes the visible function list.
	 */
	private ArrayList<String> _deviceFunctions = new ArrayList<String>();
	private FunctionListAdapter _deviceFunctionsAdapter = null;
	/**
	 * Parallel to _deviceFunctions: entry i is the function built from the i-th string that
	 * testCodeset returned.
	 */
	private ArrayList<CodesetFunction> _currentCodesetFunctions = null;
	/**
	 * Keyed by the untranslated province name from the XML file, and replaced as a whole on every
	 * parse.
	 */
	private Hashtable<String, Province> _ProvincesTranslations = new Hashtable<String, Province>();
	/**
	 * Null when the selected province has no translation entry, in which case city names are shown
	 * untranslated.
	 */
	private Province _currentProvince = null;
	/**
	 * Position of the last touched function button, sent as the function index in the IR start
	 * command.
	 */
	private int _deviceFunctionIndex = -1;
	/**
	 * Position in the provider spinner, or -1 while no provider is chosen.
	 */
	private int _providerIndex = -1;
	// Current codeset count for next code selected provider.
	private int _codesetCount = -1;
	// Current codeset index:
	// During add next code codeset index should be just incremented, 
	// Reset after every provider was selected.
	private int _codesetIndex = -1;
	// Identifies the latest codeset lookup; only its result is applied.
	private int _codesetRequest = 0;
	private IRActionManager _commandManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provincesetup);

		initEncryptionKey();
		bindCodesetButtons();
		bindDeviceFunctionsList();
		attachSelectCountry();
		attachSelectProvince();
		attachSelectCity();
		attachSelectProvider();
		
		_commandManager = new IRActionManager(_encryptionKey);
	}

	public byte[] getEncryptionKey()
	{
		return _encryptionKey;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Countries are re-read on every resume, but the service is only called while the cache is
		// empty.
		_commandManager.startManager();
		getCountries();
	}

	@Override
	protected void onPause()
	{
		// Stopped before the activity pauses, so no queued IR commands are processed while the
		// screen is not in front.
		_commandManager.stopManager();
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Logs the service's result code for the call that just finished, so it must run right after
	 * each service call. If reading the code throws, the preset value 1 is logged instead, and
	 * nothing is logged while no setup service is available.
	 */
	public void getLastResultCode(String operation)
	{
		if (QuicksetSampleApplication.getSetup() != null)
		{
			int resultCode = 1;
			try
			{
				resultCode = QuicksetSampleApplication.getSetup().getLastResultcode();
			} catch (RemoteException e)
			{
				e.printStackTrace();
			}
			Log.d("QSampleApplication", operation + " Last result code = " + resultCode + " - " + ResultCode.getString(resultCode));
		}
	}

	// -------------------------------------------------------------------
	//
	// Control setup actions
	//
	// -------------------------------------------------------------------

	/**
	 * Generate auth key of the caller using active encryption key
	 */
	private String getAuthKey()
	{
		return _authenticator.getEncryptedStringBase64(_encryptionKey);
	}

	/**
	 * Works registers the codeset under test, and Next Code advances to the following codeset in a
	 * loop.
	 */
	private void bindCodesetButtons()
	{
		// Works button
		Button btWorks = (Button) findViewById(R.id.btWorks);
		btWorks.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				addCurrentCodeset();
			}
		});

		// Next Code button
		Button btNextCode = (Button) findViewById(R.id.btNextCode);
		btNextCode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//Loop through the codesets.
				if(_codesetIndex == _codesetCount - 1)
					_codesetIndex = 0;
				else
					_codesetIndex++;
				
				setCodesetToTest();
			}
		});

	}
	
	/**
	 * Add current codeset for specified brand to the control.
	 */
	private void addCurrentCodeset()
	{
		try
		{
			Log.d("QSampleApplication", "addCurrentCodeset: " + _codesetIndex);
			
			Spinner spin = (Spinner) findViewById(R.id.lstProviders);
			// The device label is the provider spinner's display text, such as "Translation
			// (raw)". With _providerIndex at -1 this lookup throws, and the catch below only logs
			// it.
			String name = spin.getAdapter().getItem(_providerIndex).toString();
			IDevice device = QuicksetSampleApplication.getSetup().addDeviceWithLabel(QuicksetSampleApplication.getSession(), getAuthKey(),
					_codesetIndex, name);
			getLastResultCode("addCurrentCodeset result: ");
			
			if (device == null)
			{
				Log.e("QSampleApplication", "Failed to add device");
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void getCountries()
	{
		try
		{
			String[] countries = null;
			// First load only: fetch the country list, then the province and city translation file
			// requested with the "cn" argument.
			if (_countries == null || _countries.size() == 0)
			{
				try
				{
					countries = QuicksetSampleApplication.getSetup().getCountriesForProvinces(QuicksetSampleApplication.getSession(), getAuthKey());
					getLastResultCode("Get countries ");
					// Countries are cached before the translations are parsed, so a parse failure
					// does not trigger another fetch on the next resume.
					_countries.addAll(Arrays.asList(countries));
					
					byte[] translations = QuicksetSampleApplication.getSetup().getProvinceCityXMLFile(QuicksetSampleApplication.getSession(),
							getAuthKey(), "cn");
					

					parseProvinceCityTranslations(translations);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			} else
			{
				countries = new String[_countries.size()];
				countries = _countries.toArray(countries);
			}
			// This runs on both paths, including a failed first fetch; the outer catch covers any
			// error while building the adapter.
			Spinner spinCountries = (Spinner) findViewById(R.id.lstCountries);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, countries);
			spinCountries.setAdapter(adapter);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void attachSelectCountry()
	{
		Spinner spinCountries = (Spinner) findViewById(R.id.lstCountries);
		spinCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id)
			{
				// If following two conditions are satisfied then invoke
				// api call getProvincesByCountry to retrieve list
				// of provinces
				if (position >= 0 && _countries.size()>0)
				{
					try
					{
						// The spinner position is passed to the service as the country index, so
						// spinner order has to match the service's order.
						String[] provinces = QuicksetSampleApplication.getSetup().getProvincesByCountry(QuicksetSampleApplication.getSession(),
								getAuthKey(), position);
						getLastResultCode("Get provinces ");
						_providers.clear();
						_providers.addAll(Arrays.asList(provinces));
							
						// Only the display array is translated; _providers keeps the raw names so
						// the province listener can look up translations by position.
						provinces = getProvinceTranslations(provinces);						
						
						Spinner spinProvinces = (Spinner) findViewById(R.id.lstProvinces);
						ArrayAdapter<String> provincesAdapter = new ArrayAdapter<String>(ProvinceSetupActivity.this,
								android.R.layout.simple_spinner_dropdown_item, provinces);
						spinProvinces.setAdapter(provincesAdapter);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});
	}

	private void attachSelectProvince()
	{
		Spinner spinProvinces = (Spinner) findViewById(R.id.lstProvinces);
		spinProvinces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id)
			{
				// Resets cities, providers, codeset state and the function list before loading, so
				// nothing from the previous province remains.
				clearCitiesAndProviders();

				// If province is selected and the selected province contains
				// list of cities, then get the list of cities for that selected
				// province.
				if (position >= 0)
				{
					try
					{
						// May be null when the raw name has no entry in the translation map;
						// getCityTranslations falls back to the raw city name in that case.
						_currentProvince = _ProvincesTranslations.get(_providers.get(position));
						String[] cities = QuicksetSampleApplication.getSetup().getCitiesByProvince(QuicksetSampleApplication.getSession(),
								getAuthKey(), position);
						getLastResultCode("Get cities ");
						// A province without cities fills the provider spinner directly and leaves
						// the city spinner empty.
						if (cities == null || cities.length == 0)
						{
							// If the cities list is null then get the provider
							// list for the selected province of the previous
							// spinner.
							String[] provinceProviders = QuicksetSampleApplication.getSetup().getProvidersByProvince(
									QuicksetSampleApplication.getSession(), getAuthKey(), position);
							getLastResultCode("Get providers by provinces ");
							if (provinceProviders != null && provinceProviders.length > 0)
							{
								Spinner spin = (Spinner) findViewById(R.id.lstProviders);
								ArrayAdapter<String> dataAdpater = new ArrayAdapter<String>(ProvinceSetupActivity.this, 
										android.R.layout.simple_spinner_dropdown_item,
										getProviderTranslations(provinceProviders));
								spin.setAdapter(dataAdpater);
							}
						} else
						{
							ArrayList<CityListItem> data = new ArrayList<CityListItem>();
							Spinner spin = (Spinner) findViewById(R.id.lstCities);
							String[] translatedList = getCityTranslations(cities);							
							// Each item keeps i, the city's index in the service list, so the city
							// listener can ask for that city's providers without relying on the
							// label.
							for (int i = 0; i < cities.length; ++i)
								data.add(new CityListItem(true, i, translatedList[i]));

							ArrayAdapter<CityListItem> dataAdpater = new ArrayAdapter<CityListItem>(ProvinceSetupActivity.this, 
									android.R.layout.simple_spinner_dropdown_item,
									data);
								
							spin.setAdapter(dataAdpater);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});
	}
	
	/**
	 * Builds "Translation (raw)" labels. For example, a province Alpha translated as Beta becomes
	 * "Beta (Alpha)", and one with no entry or an empty translation becomes "Alpha (Alpha)". A
	 * null input returns null.
	 */
	private String [] getProvinceTranslations(String [] provinces)
	{
		String [] provinceTranslations = null;
		if(provinces != null)
		{
			provinceTranslations = new String[provinces.length];
			int index = 0;
			for(String province : provinces)
			{
				String translation = "";
				Province p = _ProvincesTranslations.get(province);
				if(p != null)
					translation = p.Translation;
				if(translation == null || translation.length() == 0)
					translation = province;
				
				provinceTranslations[index++] = translation + " (" + province + ")";
			}
		}
		return provinceTranslations;
	}
	
	private String [] getCityTranslations(String [] cities)
	{
		String [] cityTranslations = null;
		if(cities != null)
		{
			cityTranslations = new String[cities.length];
			int index = 0;
			for(String city : cities)
			{
				// Without a known province the untranslated city name is shown.
				String translation = _currentProvince != null ? _currentProvince.getCityTranslation(city) : city;
				cityTranslations[index++] = translation + " (" + city + ")";
			}
		}
		return cityTranslations;
	}
	
	/**
	 * Brand translations come from the QuicksetSampleActivity singleton; an empty or null result
	 * falls back to the raw provider name, in the same "label (raw)" form.
	 */
	private String [] getProviderTranslations(String [] providers)
	{		
		String [] providerTranslations = null;
		if(providers != null)
		{
			providerTranslations = new String[providers.length];
			int index = 0;
			for(String provider : providers)
			{
				String translation = QuicksetSampleActivity.getSingleton().getBrandTranslation(provider);
				if(translation == null || translation.length() == 0)
					translation = provider;
				
				providerTranslations[index++] = translation + " (" + provider + ")";
			}
		}
		return providerTranslations;
	}

	/**
	 * Relies on bindDeviceFunctionsList having created _deviceFunctionsAdapter; otherwise the
	 * catch below swallows the failure after the spinners have already been cleared.
	 */
	private void clearCitiesAndProviders()
	{
		_providerIndex = -1;
		_codesetIndex = -1;
		
		try
		{
			// Clear cities list
			Spinner spin = (Spinner) findViewById(R.id.lstCities);
			// An adapter with no items empties the spinner without removing its selection
			// listener.
			ArrayAdapter<CityListItem> cityAdpater = new ArrayAdapter<CityListItem>(ProvinceSetupActivity.this, android.R.layout.simple_spinner_dropdown_item);
			spin.setAdapter(cityAdpater);
			
			// Clear providers list
			Spinner spin1 = (Spinner) findViewById(R.id.lstProviders);
			ArrayAdapter<String> dataAdpater = new ArrayAdapter<String>(ProvinceSetupActivity.this, android.R.layout.simple_spinner_dropdown_item);
			spin1.setAdapter(dataAdpater);
			
			//Hide the current codesets
			_codesetCount = 0;
			_codesetIndex = 0;
			TextView tvCodesets = (TextView) findViewById(R.id.txtCodesets);
			tvCodesets.setText("No codes found!");
			
			// Clear device functions
			_deviceFunctions.clear();
			_deviceFunctionsAdapter.setFunction(_deviceFunctions);
			_deviceFunctionsAdapter.notifyDataSetChanged();
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}		
	}

	private void attachSelectCity()
	{
		Spinner spinCities = (Spinner) findViewById(R.id.lstCities);
		spinCities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id)
			{
				// The city flag chooses the lookup: true asks for the city's providers by
				// item.index, false asks for the province's providers using the same index.
				CityListItem item = (CityListItem) adapter.getItemAtPosition(position);

				try
				{
					String[] data;
					if (item.city)
					{
						data = QuicksetSampleApplication.getSetup().getProvidersByCity(QuicksetSampleApplication.getSession(), getAuthKey(),
								item.index);
						getLastResultCode("Get providers ");
					} else
					{
						data = QuicksetSampleApplication.getSetup().getProvidersByProvince(QuicksetSampleApplication.getSession(), getAuthKey(),
								item.index);
						getLastResultCode("Get province providers ");
					}
					
					data = getProviderTranslations(data);					
					Spinner spin = (Spinner) findViewById(R.id.lstProviders);
					ArrayAdapter<String> dataAdpater = new ArrayAdapter<String>(ProvinceSetupActivity.this, android.R.layout.simple_spinner_dropdown_item, data);
					spin.setAdapter(dataAdpater);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
	}

	private void attachSelectProvider()
	{
		Spinner spinProvinces = (Spinner) findViewById(R.id.lstProviders);
		spinProvinces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id)
			{
				try
				{
					// The codeset index is reset at once, and the count is replaced only when the
					// background lookup returns.
					_providerIndex = position;
					_codesetIndex = -1;					
					retrieveCodesets();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
	}

	private void bindDeviceFunctionsList()
	{
		ListView lstDeviceFunctions = (ListView) findViewById(R.id.lstDeviceFunctions);
		// Rows are built from _deviceFunctions and get their button touch listener from the
		// adapter; the listener reads each button's tag as an Integer position.
		_deviceFunctionsAdapter = new FunctionListAdapter(this, android.R.layout.simple_list_item_1, _deviceFunctions);
		lstDeviceFunctions.setAdapter(_deviceFunctionsAdapter);
		_deviceFunctionsAdapter.setButtonOnTouchListener(_testFunctionTouchListener);
		_deviceFunctionIndex = 0;
	}
	
	/**
	 * The Next Code text is reset each time the buttons are shown.
	 */
	private void showCodesetButtons()
	{
		Button btn = (Button) findViewById(R.id.btWorks);
		btn.setVisibility(View.VISIBLE);

		Button btNextCode = (Button) findViewById(R.id.btNextCode);
		btNextCode.setVisibility(View.VISIBLE);
		btNextCode.setText(R.string.btnNextCode);
	}

	/**
	 * INVISIBLE hides the buttons but keeps their space in the layout.
	 */
	private void hideCodesetButtons(boolean hideModelSearch)
	{
		Button btn = (Button) findViewById(R.id.btWorks);
		btn.setVisibility(View.INVISIBLE);

		Button btn1 = (Button) findViewById(R.id.btNextCode);
		btn1.setVisibility(View.INVISIBLE);

	}
	
	
	/**
	 * Loads encryption key from assets to memory.
	 */
	private void initEncryptionKey()
	{
		try
		{
			// The whole asset is read into a buffer sized by available(), then passed through
			// Scrambler.vencr to give the working key. Any failure is only logged and leaves the
			// key null.
			InputStream publicKeyFile = getAssets().open("publickey");
			byte[] key = new byte[publicKeyFile.available()];
			publicKeyFile.read(key);
			publicKeyFile.close();
			_encryptionKey = Scrambler.vencr(key);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void retrieveCodesets()
	{
		try
		{
			// Provider index and request number are captured on the UI thread, so selections made
			// while the thread runs do not change what this thread queries.
			final int providerIndex = _providerIndex;
			// Each lookup gets a higher number. Example: provider A starts request 1 and provider
			// B starts request 2; when A's count arrives, 1 != 2 and it is dropped. The counter is
			// only read and written on the UI thread.
			final int request = ++_codesetRequest;
			Thread thread = new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						// This runs on a worker thread, so the remote count lookup does not block
						// the UI. The count and the reset index are stored, and the views are
						// updated, only through runOnUiThread below, because Android views may only
						// be touched on the UI thread.
						final int count = QuicksetSampleApplication.getSetup().getCodesetCountByProvider(QuicksetSampleApplication.getSession(), getAuthKey(), providerIndex);
						getLastResultCode("retrieveCodesets result: ");
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if (request != _codesetRequest)
									return;
								_codesetCount = count;
								// A fresh count always starts testing from the first codeset.
								_codesetIndex = 0;
								try
								{
									setCodesetToTest();
								} catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						});
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};
			
			thread.start();
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void setCodesetToTest()
	{
		try
		{
			TextView tvCodesets = (TextView) findViewById(R.id.txtCodesets);
			if (_codesetCount > 0)
			{				
				// Shown 1-based: index 0 of a count of 5 displays "Testing Code 1 of 5".
				tvCodesets.setText("Testing Code " + (_codesetIndex + 1) + " of " + _codesetCount);

				Log.e("QSampleApplication", "----- Get Test function: " + _codesetIndex);
				
				// Asks the service to test the codeset at _codesetIndex and returns its function
				// strings, which become the rows of the function list.
				String[] functions = QuicksetSampleApplication.getSetup().testCodeset(QuicksetSampleApplication.getSession(), getAuthKey(), _codesetIndex);
				getLastResultCode("setCodesetToTest result: ");
				_deviceFunctions.clear();
				_currentCodesetFunctions = new ArrayList<CodesetFunction>();
				if (functions != null)
				{
					for (int i = 0; i < functions.length; ++i)
					{
						CodesetFunction function = new CodesetFunction(functions[i], i);
						_currentCodesetFunctions.add(function);
						_deviceFunctions.add(function.Label);
						
						Log.d("QSampleApplication", "----- Test function: " + function.Label);
					}
				}
				// Refresh the device function list.
				_deviceFunctionsAdapter.setFunction(_deviceFunctions);
				_deviceFunctionsAdapter.notifyDataSetChanged();
				showCodesetButtons();
			} else
			{	// No codesets found for the selected provider.
				tvCodesets.setText("No codes found!");
				_deviceFunctions.clear();
				// The adapter is notified after clearing, so stale function rows disappear along
				// with the buttons.
				_deviceFunctionsAdapter.notifyDataSetChanged();
				hideCodesetButtons(false);
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}	
	}
	
	/**
	 * Queued when a touch on a function button ends, is cancelled or moves outside.
	 */
	private void testStopIrFunction()
	{
		try
		{
			Log.d("QSampleApplication", "testStopIrFunction");
			IRCommand command = new IRCommand(-1, 0, true);
			_commandManager.addIRCommand(command);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	private void testStartIrFunction()
	{
		try
		{
			Log.d("QSampleApplication", "testStartIrFunction: " + _deviceFunctionIndex);
			// Uses the position stored by the touch listener just before this call.
			IRCommand command = new IRCommand(-1, _deviceFunctionIndex, false);
			command.IsKeyId = false;
			_commandManager.addIRCommand(command);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// On user touch events.
	private View.OnTouchListener _testFunctionTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Down starts the function at the touched row; up, cancel or outside stops it, so each
			// press is a start and stop pair.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					Integer position = (Integer) v.getTag();
					_deviceFunctionIndex = position;
					testStartIrFunction();
					break;
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					testStopIrFunction();
					break;
			}
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}
	};
	
	
	/**
	 * One city spinner entry: the flag chooses the provider lookup, index is the position sent to
	 * the service, and name is the display label.
	 */
	private static class CityListItem
	{
		public boolean city;
		public int index;
		public String name;

		public CityListItem(boolean city, int index, String name)
		{
			this.city = city;
			this.index = index;
			this.name = name;
		}

		@Override
		
		public String toString()
		{
			// ArrayAdapter displays an item's toString, so this is the label shown in the spinner.
			return name;
		}
	}
	
	/**
	 * A province name and translation, with its cities, as parsed from the XML file.
	 */
	private class Province extends TranslationEntry
	{
		public ArrayList<TranslationEntry> Cities = new ArrayList<TranslationEntry>();
		
		public Province(String name,
				String translation)
		{
			super(name, translation);
		}
		
		public void addCity(String name,
				String translation)
		{
			TranslationEntry city = new TranslationEntry(name, translation);
			Cities.add(city);
		}
		
		/**
		 * Linear, case-insensitive search in which the first match wins; with no match the given
		 * name is returned unchanged.
		 */
		public String getCityTranslation(String city)
		{
			String translation = city;
			for(TranslationEntry c : Cities)
			{
				if(c.Name.compareToIgnoreCase(city) == 0)
				{
					translation = c.Translation;
					break;
				}
			}
			return translation;
		}
	}
	
	/**
	 * A raw name paired with its display translation; DOM getAttribute returns "" for a missing
	 * attribute, so neither field comes back null from parsing.
	 */
	public class TranslationEntry 
	{
		public String Name = "";
		public String Translation = "";

		public TranslationEntry(String name,
				String translation)
		{
			Name = name;
			Translation = translation;
		}
	}
	
	private void parseProvinceCityTranslations(byte[] xmlFile)
	{
	    // If a feature is not supported, that is logged and parsing goes on with the factory's
	    // defaults for it.
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // Do not resolve external entities; unsupported features are ignored.
	    try {
	        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    } catch (ParserConfigurationException e) {
	        e.printStackTrace();
	    }
	    dbf.setExpandEntityReferences(false);
	    DocumentBuilder db;
	    Document doc;
	    InputSource is;
	    InputStreamReader reader = null;
	    
	    // The map is replaced before parsing, so a failed parse leaves it empty or partly filled,
	    // never holding the old data.
	    _ProvincesTranslations = new Hashtable<String, Province>();
	    try {
	        db = dbf.newDocumentBuilder();
	        is = new InputSource();
	        // Java's "Unicode" charset decodes the bytes as UTF-16 and honors a byte-order mark. A
	        // null array throws here, and that error is not caught by this method.
	        reader = new InputStreamReader(new ByteArrayInputStream(xmlFile), "Unicode");
	        is.setCharacterStream(reader);
 
	        doc = db.parse(is); 
	        // Finds Province elements at any depth in the document, in document order.
	        NodeList nodes = doc.getElementsByTagName("Province");

	        for (int i = 0; i < nodes.getLength(); i++) {
	        	Element provinceElement = (Element)nodes.item(i);
	        	if(provinceElement != null)
	        	{
	        		Province province = new Province(provinceElement.getAttribute("name"), 
	        											provinceElement.getAttribute("translation"));
	        		// A repeated province name replaces the earlier entry, so the last one in the
	        		// file wins.
	        		_ProvincesTranslations.put(province.Name, province);
	        		
	        		Log.d("QSampleApplication", "--- Province: " + province.Name + " - " + province.Translation);
	        	
	        		// Collects City elements anywhere under this province element, not just its
	        		// direct children.
	        		NodeList citiesNodes = provinceElement.getElementsByTagName("City");
	        		for(int c = 0; c < citiesNodes.getLength(); ++c)
	        		{
	        			Element cityElement = (Element) citiesNodes.item(c);	        			
	        			if(cityElement != null)
	        			{
	        				province.addCity(cityElement.getAttribute("name"), 
	        									cityElement.getAttribute("translation"));
	        			}
	        		}
	        	}
	        }
	    } catch (IOException e) {
	        System.out.println("I/O exeption: " + e.getMessage());
	    } catch (ParserConfigurationException e) {
	        System.out.println("XML parse error: " + e.getMessage());
	    } catch (SAXException e) {
	        System.out.println("Wrong XML file structure: " + e.getMessage());
	    }
	    finally{
	    	// The reader is closed whether or not parsing succeeds.
	    	if(reader != null){
	    		try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    }	
	}
}
