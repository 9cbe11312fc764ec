/*
 * Shows each row of the local weather table as a swipeable list row with city name, description
 * and a rounded Celsius temperature, and lets the user open a city on the main screen, go to the
 * add-city screen, or delete a city after confirming. setdata rebuilds four parallel lists from
 * MyDb.getalldata and installs a new adapter. The adapter, the swipe-menu handler and the
 * row-click handler all index those lists by the same row position, so the lists must keep one
 * length and one order. A banner and a full-screen ad are requested during onCreate, and the
 * full-screen one is shown as soon as it finishes loading.
 */
package raldelix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends Activity {
	
	MyDb db;
	SwipeMenuListView lvcity;
	TextView txtaddcity,txtback;
	/**
	 * These four lists run in parallel and share one index per row: display name, the City_Id
	 * handed to other screens, upper-cased description, and formatted temperature text; they are
	 * always appended together in setdata.
	 */
	ArrayList<String>citylist=new ArrayList<String>();
	ArrayList<String>cityidlist=new ArrayList<String>();
	ArrayList<String>descriptionlist=new ArrayList<String>();
	ArrayList<String>tempraturelist=new ArrayList<String>();
	private AppAdapter mAdapter;
	private AdView adView;
	/**
	 * Being static final, this reads DataManager.admobbanner once when the class initializes, so
	 * later changes to that field do not reach it.
	 */
	private static final String AD_BANNER=DataManager.admobbanner;
	public InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_city);
		 adView= new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_BANNER);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(DataManager.admobfullscreen);

        interstitial.loadAd(adRequest);
        AdRequest secondAdRequest = new AdRequest.Builder().build();
        interstitial.loadAd(secondAdRequest);
        // The listener fires when a load completes; the isLoaded check ensures show is only called
        // on a ready ad.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        });
		lvcity=findViewById(R.id.lvcity);
		txtaddcity=findViewById(R.id.txtaddcity);
		txtback=findViewById(R.id.txtback);
		txtaddcity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(CityListActivity.this, AddCityActivity.class);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		});
		txtback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(CityListActivity.this, MainActivity.class);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		});
		// The database helper must exist before setdata runs, because setdata reads every row
		// through it.
		db=new MyDb(this);
		setdata();
		// Each row's swipe menu holds two items in a fixed order, index 0 "Open" and index 1 the
		// delete icon, and the switch in the menu click listener relies on that order.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
                        0xC9, 0xCE)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle("Open");
                // set item title fontsize
                openItem.setTitleSize(20);
                openItem.setBackground(R.color.firstday);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(R.color.secondday);
                // Widths go through dp2px so that both menu items keep the same physical width on
                // screens of any density.
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        
        lvcity.setMenuCreator(creator);
        lvcity.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
        
        // set menu item click listener: 0 opens the city, 1 deletes it
        lvcity.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The index is the menu item's position as added in the creator: 0 opens the city,
                // 1 asks to delete it; any other index does nothing.
                switch (index) {
                case 0:
                	// The row position maps straight into cityidlist because the adapter shows
                	// rows in the same order the ids were added.
                	String selectedcityid=cityidlist.get(position);
                	Intent i=new Intent(CityListActivity.this, MainActivity.class);
                	i.putExtra("id", selectedcityid);
        			startActivity(i);
                    break;
                case 1:
                	String cityid=cityidlist.get(position);
                	delete(cityid);
                    break;
                }
                // With this swipe-menu library, returning false lets the menu close after the
                // click.
                return false;
            }
        });
        // A plain tap on a row opens that row's city on the main screen, just like the "Open" menu
        // item, passing its City_Id as the "id" extra.
        lvcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String selectedcityid=cityidlist.get(position);
				Intent i=new Intent(CityListActivity.this, MainActivity.class);
				i.putExtra("id", selectedcityid);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Starts MainActivity and finishes this screen, so back presses do not stack up screens.
		Intent i=new Intent(CityListActivity.this, MainActivity.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
	
	/**
	 * Reloads the lists from the database and replaces the adapter; it runs on creation and again
	 * after each confirmed delete.
	 */
	public void setdata()
	{
		// Because the four lists are always filled together, checking one size is enough to decide
		// that all of them need clearing.
		if(citylist.size()>0)
		{
			cityidlist.clear();
			citylist.clear();
			descriptionlist.clear();
			tempraturelist.clear();
		}
		List<WeatherPojo>data=db.getalldata();
		// Pattern "#" keeps no fraction digits and DecimalFormat rounds half-even by default, so
		// 21.6 becomes "22", 22.5 becomes "22" and 23.5 becomes "24".
		DecimalFormat format = new DecimalFormat("#");
		format.setDecimalSeparatorAlwaysShown(false);
		format.setDecimalFormatSymbols(null);
		
		for(WeatherPojo wp:data)
		{
			String cityid=wp.getCityid().toString();
			String cityname=wp.getCityname().toUpperCase();
			String description=wp.getDescription().toUpperCase();
			String temprature=wp.getTemprature().toString();
			// The stored text is parsed as a double; a non-numeric value throws
			// NumberFormatException, and the refresh stops there.
			Double temp=Double.valueOf(temprature);
			temprature= format.format(temp);
			citylist.add(cityname);
			cityidlist.add(cityid);
			descriptionlist.add(description);
			// A degree sign and the unit are appended, so a stored value of 21.6 is shown as "22
			// °C".
			tempraturelist.add(temprature+" \u00b0C");
		}
		// A new adapter is built on every refresh; it reads the lists through the activity, so it
		// needs no data passed in.
		mAdapter = new AppAdapter();
        lvcity.setAdapter(mAdapter);
	}
	
	/**
	 * Deletion waits for the dialog's OK button, and cityid is final so the button handler can
	 * capture it.
	 */
	public void delete(final String cityid)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(CityListActivity.this);
		alert.setTitle("Delete City!");
		alert.setMessage("Are you sure you want to delete city?");  
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,int whichButton) {
			// The delete matches by City_Id, so it removes every stored row with that id, and the
			// list is then rebuilt from what remains.
			db.deletecity(cityid);
			setdata();
		  }
		});
		alert.setNegativeButton("CANCEL",
		  new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int whichButton) {
		   dialog.cancel();
		   }
		  });
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}
	
	/**
	 * Converts density-independent pixels to pixels for the current display; for example, 90 dp at
	 * density 2.0 gives 180 px, and the cast drops any fraction.
	 */
	private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
	
	 /**
	  * The adapter keeps no data of its own: its count comes from citylist and each row reads the
	  * same position from all four lists.
	  */
	 class AppAdapter extends BaseAdapter {

	        @Override
	        public int getCount() {
	            return citylist.size();
	        }

	        @Override
	        public String getItem(int position) {
	            return citylist.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            // The id is just the position, so it changes whenever rows before it are deleted.
	            return position;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            // A new row view is inflated only when there is no recycled view to reuse. The
	            // ViewHolder constructor stores itself as the view's tag, so the result of new is
	            // not kept here.
	            if (convertView == null) {
	            	convertView=View.inflate(getApplicationContext(), R.layout.customcityrow, null);
	                new ViewHolder(convertView);
	            }
	            // Recycled and new views both carry their holder as a tag, so this cast finds the
	            // cached TextViews without repeating findViewById.
	            ViewHolder holder = (ViewHolder) convertView.getTag();
	            holder.txtcity.setText(citylist.get(position));
	            holder.txtcity.setTag(cityidlist.get(position));
	            holder.txtcondition.setText(descriptionlist.get(position));
	            holder.txttemp.setText(tempraturelist.get(position));
	            return convertView;
	        }

	        /**
	         * Caches the three TextViews of a row layout so that a recycled row does not have to
	         * look them up again.
	         */
	        class ViewHolder {
	            TextView txtcity,txtcondition,txttemp;

	            public ViewHolder(View view) {
	                txtcity=view.findViewById(R.id.txtcity);
	                txtcondition=view.findViewById(R.id.txtcondition);
	                txttemp=view.findViewById(R.id.txttemp);
	                view.setTag(this);
	            }
	        }
	    }
}
