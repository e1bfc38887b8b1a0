/*
 * Shows the search screen. Each tap of the search button starts DataListActivity with the field's
 * current text.
 */
package tw.com.brinera.redstyle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;

/**
 * The app's start: takes a keyword and opens DataListActivity with it.
 */
public class MainActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		// The field is final so the listener can read it. Its text is read at click time, so an
		// empty field sends an empty string, which the tests show lists every row.
		final EditText keyword = (EditText) findViewById(R.id.keyword);
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, DataListActivity.class);
				// The "keyword" extra name matches the one the tests pass when they open
				// DataListActivity directly.
				intent.putExtra("keyword", keyword.getText().toString());
				startActivity(intent);
			}
		});
	}
}
