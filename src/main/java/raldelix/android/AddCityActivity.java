/*
 * Lets the user find a city by name and add its weather to the stored list. Typing more than two
 * characters runs a geonames search, and the sorted place names fill the box's drop-down. Picking
 * a suggestion calls APIManager.getcityidbyname with the box's text and shows the single result in
 * searchedcitylist. Tapping that row fetches and stores the city's weather with
 * getweatherbycityid, then opens CityListActivity. The fields citylist and selectedcityid carry
 * the state from one step to the next.
 */
package raldelix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.geonames.Toponym;
import org.geonames.ToponymSearchCriteria;
import org.geonames.ToponymSearchResult;
import org.geonames.WebService;

public class AddCityActivity extends Activity
{
	AutoCompleteTextView autosearchcity;
	/** The suggestions of the latest search; each search starts a new list. */
	List<String> list = new ArrayList<String>();
	ListView searchedcitylist;
	/**
	 * Rows for searchedcitylist; AppAdapter reads this field directly, so it is replaced from
	 * DataManager.citylist before each new adapter is set.
	 */
	ArrayList<CityPojo> citylist=new ArrayList<>();
	/**
	 * Set from the tapped row just before getallcityweather starts, and read by that task in the
	 * background.
	 */
	String selectedcityid;
	AppAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_city);
		autosearchcity=findViewById(R.id.txtsearchcity);
		searchedcitylist=findViewById(R.id.searchedcitylist);

		// Network access is permitted on the UI thread; the city search itself runs in searchcitytask.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		autosearchcity.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// More than two characters, so "Par" starts a search and "Pa" does not; every
				// further change starts another task, so typing "Pari" after "Par" runs two
				// searches.
				if(s.length() > 2)
					new searchcitytask().execute(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{}

			@Override
			public void afterTextChanged(Editable s)
			{}
		});

		autosearchcity.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				// The lookup reads the box's whole text when the task runs, not the position that
				// was clicked.
				new getcurrentcitydata().execute();


			}
		});
		searchedcitylist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id)
			{
				// pos indexes citylist directly, which lines up with the rows because the adapter
				// reads the same field.
				selectedcityid=citylist.get(pos).getCityid();
				new getallcityweather().execute();
			}
		});
	}
	/** Runs searchcity off the UI thread, one search after another. */
	public class searchcitytask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			searchcity(params[0]);
			return "";
		}
	}
	public class getcurrentcitydata extends AsyncTask<String, Void, String>
	{
		boolean response=false;
		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected String doInBackground(String... params)
		{

			String city=autosearchcity.getText().toString();
			response=APIManager.getcityidbyname(city);
			return "";

		}

		@Override
		protected void onPostExecute(String result)
		{
			if(response)
			{
				// Copied from the shared DataManager field only when getcityidbyname succeeded,
				// which means it has just replaced that field with a one-item list.
				citylist=DataManager.citylist;
				adapter=new AppAdapter();
				adapter.notifyDataSetChanged();
				searchedcitylist.setAdapter(adapter);

			}
			else
			{
				Toast.makeText(AddCityActivity.this, "Please try again. Could not connect to server", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{}
	}
	public class getallcityweather extends AsyncTask<String, Void, String>
	{
		boolean response=false;
		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected String doInBackground(String... params)
		{

			response=APIManager.getweatherbycityid(AddCityActivity.this,selectedcityid);
			return "";

		}

		@Override
		protected void onPostExecute(String result)
		{
			if(response)
			{
				Intent i = new Intent(AddCityActivity.this, CityListActivity.class);
				// This activity is finished before CityListActivity starts, so it is not left
				// behind in the back stack.
				finish();						
				startActivity(i);

			}
			else
			{
				Toast.makeText(AddCityActivity.this, "Please try again. Could not connect to server", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{}
	}
	class AppAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return citylist.size();
		}

		@Override
		public CityPojo getItem(int position) {
			return citylist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A new row view gets its ViewHolder through setTag in the ViewHolder constructor; the
			// next line reads the holder back from the tag for both new and recycled views.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.customcityrow, null);
				holder = new ViewHolder(convertView);

			}
			holder = (ViewHolder) convertView.getTag();

			holder.txtcity.setText(citylist.get(position).getCityname());
			// The city id is also stored as the name view's tag.
			holder.txtcity.setTag(citylist.get(position).getCityid());
			holder.txtcondition.setText(citylist.get(position).getDescription());
			holder.txttemp.setText(citylist.get(position).getTemp());


			return convertView;
		}

		class ViewHolder {

			TextView txtcity;
			TextView txtcondition;
			TextView txttemp;

			public ViewHolder(View base) {
				txtcity = base.findViewById(R.id.txtcity);
				txtcondition = base.findViewById(R.id.txtcondition);
				txttemp = base.findViewById(R.id.txttemp);
				base.setTag(this);
			}
		}
	}

	@Override
	public void onBackPressed() 
	{
		// super.onBackPressed is not called; this opens the city list with no animation and
		// finishes this activity.
		Intent i = new Intent(AddCityActivity.this, CityListActivity.class);			
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
	/**
	 * Makes a synchronous geonames request on the calling thread, puts the matches in a new list,
	 * sorts it and sets a new adapter on the UI thread. Any failure is only printed.
	 */
	public void searchcity(String search)
	{			WebService.setUserName("YOUR_GEONAMES_USERNAME");	

	// Within this file the method is reached only through searchcitytask with three or more
	// characters; this check still stops an empty query.
	if(search.length()>0)
	{
		ToponymSearchCriteria searchCriteria = new ToponymSearchCriteria();
		searchCriteria.setQ(search);
		ToponymSearchResult searchResult;
		try {
			searchResult = WebService.search(searchCriteria);
			// A new list on each search, so the adapter built from it shares no list with the
			// adapter currently on the box.
			list = new ArrayList<String>();
			for (Toponym toponym : searchResult.getToponyms()) 
			{
				String city=toponym.getName();
				list.add(city);
			}
			// Natural String order puts uppercase before lowercase ("Zurich" before "aachen") and
			// keeps duplicate names.
			Collections.sort(list);
			final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					getApplicationContext(), R.layout.cityrow,R.id.txtcity, list);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A threshold of 2 lets the drop-down filter from two typed characters, even
					// though new searches start only at three.
					autosearchcity.setThreshold(2);
					dataAdapter.notifyDataSetChanged();
					autosearchcity.setAdapter(dataAdapter);
					// The box's own filtering ran before this adapter was set, so it is filtered here.
					dataAdapter.getFilter().filter(autosearchcity.getText(), autosearchcity);
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
}
