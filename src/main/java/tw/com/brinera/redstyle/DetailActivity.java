/*
 * Rebuilds one record's fields from the "detail" extra and shows eight labelled rows. Each string
 * is split on ":" into a key and a value, with quotes removed, and stored in datas. The rows then
 * read datas by label, and each row's title gets a quarter of the screen width.
 */
package tw.com.brinera.redstyle;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailActivity extends ActionBarActivity {

	ListView list;
	HashMap<String, String> datas;
	ArrayList<DetailCell> array;
	/**
	 * Row labels, in display order. Rows 3 and 5 take their values from keys other than their
	 * labels.
	 */
	String keys[] = {
			"檢體名稱",
			"不符合使用的農藥殘留",
			"農藥殘留量超標ppm",
			"抽樣時間",
			"抽樣衛生局",
			"抽樣地點",
			"詳細地址",
			"後續辦理情形"
	};
	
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
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		list = (ListView) findViewById(R.id.list);
		datas = new HashMap<String, String>();
		String detail[] = getIntent().getStringArrayExtra("detail");
		// For example, a":"1 splits into a and 1. A string with no ":" separator gives an empty
		// value, and ";;" inside a value becomes a line break.
		for(int i = 0; i < detail.length; i++){
			String line[] = detail[i].split("\":\"");
			datas.put(line[0].replace("\"", ""), (line.length == 1?"":line[1].replace("\"","").replace(";;", "\n")));
		}
		array = new ArrayList<DetailCell>();
		// datas.get returns null for any key the record lacks.
		array.add(new DetailCell(keys[0], datas.get(keys[0]),dm.widthPixels));
		array.add(new DetailCell(keys[1], datas.get(keys[1]),dm.widthPixels));
		array.add(new DetailCell(keys[2], datas.get(keys[2]),dm.widthPixels));
		// The sampling-time row is built from two separate fields, the year and the month.
		array.add(new DetailCell(keys[3], datas.get("民國年度") + "年" + datas.get("月份") + "月",dm.widthPixels));
		array.add(new DetailCell(keys[4], datas.get(keys[4]),dm.widthPixels));
		array.add(new DetailCell(keys[5], datas.get("抽樣地點名稱"),dm.widthPixels));
		array.add(new DetailCell(keys[6], datas.get(keys[6]),dm.widthPixels));
		array.add(new DetailCell(keys[7], datas.get(keys[7]),dm.widthPixels));
		


		ArrayAdapter<DetailCell> adapter = new ArrayAdapter<DetailCell>(DetailActivity.this, 0 , array){

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return array.get(position).getView(getLayoutInflater(), position , convertView);
			}
		};
		
		list.setAdapter(adapter);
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
	    EasyTracker.getInstance(this).send(MapBuilder
				.createAppView()
				.set("&cd", "詳細資料 : " + datas.get("檢體名稱") + ", " + datas.get("民國年度") + "/" +  datas.get("月份"))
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
				// Runs the JSONDownloader task only; this screen keeps showing the record it was
				// opened with.
				new JSONDownloader(this).execute("");
				break;
		}
	   
		return super.onOptionsItemSelected(item);
	}
	
}
