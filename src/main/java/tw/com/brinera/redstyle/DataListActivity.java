/*
 * Shows the stored records that match a search keyword as a tappable list and opens a detail
 * screen for the tapped record. onCreate reads the keyword from the launching intent and starts
 * ReloadData. ReloadData reads data.json into dataArray, and its onPostExecute then starts
 * SearchKeyWord. SearchKeyWord copies the matching records into backArray and then into
 * displayList, which backs the adapter. The progress dialog opens before ReloadData's work and
 * closes only when SearchKeyWord finishes, so the pair must always run in that order.
 */
package tw.com.brinera.redstyle;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DataListActivity extends ActionBarActivity {

	/**
	 * backArray is filled off the UI thread and copied into displayList on the UI thread. The
	 * adapter only ever reads displayList.
	 */
	ListView list;
	ArrayList<ListItem> backArray, displayList;
	ArrayAdapter<ListItem> adapter;
	ProgressDialog progress;
	String keyword;
	ArrayList<ListItem> dataArray;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_datalist);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setCustomView(R.layout.title);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(android.R.color.white));
		getSupportActionBar().setLogo(R.drawable.list_01);
		
		keyword = getIntent().getStringExtra("keyword");
		
		progress = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progress.setCancelable(false);
		progress.setMessage("正在載入資料...");
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		list = (ListView) findViewById(R.id.list);
		backArray = new ArrayList<ListItem>();
		displayList = new ArrayList<ListItem>();
		dataArray = new ArrayList<ListItem>();
		
		
		// The resource id 0 is never used, because getView is overridden to return the view each
		// ListItem builds and caches for itself.
		adapter = new ArrayAdapter<ListItem>(DataListActivity.this, 0 , displayList){

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return displayList.get(position).getView(getLayoutInflater(), convertView);
			}
		};
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks only the tapped row as selected and clears every other row. The adapter is
				// then notified so the rows are redrawn before the detail screen opens.
				for(int i = 0 ; i < displayList.size(); i++){
					if(i == position){
						displayList.get(i).setSelected(true);
					}else{
						displayList.get(i).setSelected(false);
					}
				}
				
				adapter.notifyDataSetChanged();
				// The item's intent carries its "detail" string array. DetailActivity parses that
				// array back into field/value pairs.
				Intent intent = displayList.get(position).getIntent();
				intent.setClass(DataListActivity.this,DetailActivity.class);
				startActivity(intent);
			}
		});
		
		new ReloadData().execute("");
	}
	
	@Override
	protected void onStop() {
	    super.onStop();

	    // Stop the analytics tracking
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	    // Reports the screen view with the keyword appended to the screen name, so each search
	    // shows up as its own screen.
	    EasyTracker.getInstance(this).send(MapBuilder
				.createAppView()
				.set("&cd","資料列表" + keyword)
				.build());
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
	        	break;
			case R.id.reload:
				// Runs the JSONDownloader task. When its onPostExecute has run, the list is
				// rebuilt from the file through the same ReloadData and SearchKeyWord chain used
				// at startup.
				new JSONDownloader(this){

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						new ReloadData().execute("");
					}
					
					
					
				}.execute("");
				break;
		}
	   
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Parses the file as a JSON array whose elements are themselves arrays, one per record. If the
	 * file is missing or unparsable, doInBackground returns a message that onPostExecute shows, and
	 * dataArray keeps whatever was added before the failure.
	 */
	class ReloadData extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			// Cleared first, so a reload replaces the previous records instead of adding to them.
			dataArray.clear();
			try {
				File file = new File(getFilesDir(), "data.json");
				BufferedReader reader = new BufferedReader(new FileReader(file));
				StringBuilder sb = new StringBuilder();
				String temp;
				while((temp = reader.readLine()) != null){
					sb.append(temp);
				}
				reader.close();
				JSONArray array = new JSONArray(sb.toString());
				for(int i = 0 ; i < array.length(); i++){
					dataArray.add(new DataListCell(array.getJSONArray(i)));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return "尚無資料，請按更新資料";
			} catch (IOException e) {
				e.printStackTrace();
				return "資料讀取失敗";
			} catch (JSONException e) {
				e.printStackTrace();
				return "資料格式錯誤";
			}
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.show();
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null){
				Toast.makeText(DataListActivity.this, result, Toast.LENGTH_LONG).show();
			}
			// Runs even when loading failed, so the dialog is still dismissed and the list shows
			// whatever dataArray holds.
			new SearchKeyWord().execute(getIntent().getStringExtra("keyword"));
		}
	}
	
	class SearchKeyWord extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			backArray.clear();
			for(int i = 0; i < dataArray.size() ; i++){
				if(dataArray.get(i).containKeyword(keyword)){
					backArray.add(dataArray.get(i));
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progress.dismiss();
			displayList.clear();
			displayList.addAll(backArray);
			// Setting the adapter again makes the list redraw with the new contents of
			// displayList.
			list.setAdapter(adapter);
		}
		
	}
	
}
