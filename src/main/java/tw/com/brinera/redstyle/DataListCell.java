/*
 * Wraps one record, given as a JSON array of objects, as a list row. It keeps a title for display
 * and searching, plus flattened "key":"value" strings that DetailActivity parses back into fields.
 */
package tw.com.brinera.redstyle;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

public class DataListCell implements ListItem {

	String text, detail[];
	CheckBox radio;
	View view;
	
	public DataListCell(JSONArray jsArray) throws JSONException {
		for(int i = 0; i < jsArray.length(); i++){
			// If several objects carry this key, the last non-null value wins.
			if(!jsArray.getJSONObject(i).isNull("檢體名稱")){
				text = jsArray.getJSONObject(i).getString("檢體名稱");
			}
		}
		// Flattens by text replacement. For example, [{"a":"1","b":"2"}] has its braces and outer
		// [" and "] removed, then splitting on "," gives a":"1 and b":"2.
		detail = jsArray.toString().replace("{","").replace("}","").replace("[\"","").replace("\"]","").split("\",\"");
	}

	@Override
	public View getView(LayoutInflater inflater,View convertView) {
		if(view == null){
			view = inflater.inflate(R.layout.datalist_cell, null);
			radio = (CheckBox) view.findViewById(R.id.checkbox);
			radio.setChecked(false);
			TextView tv = (TextView) view.findViewById(R.id.text);
			tv.setText(text);
		}
		return view;
		
	}

	@Override
	public void setSelected(boolean selected) {
		if(radio != null){
			radio.setChecked(selected);
		}
	}

	@Override
	public Intent getIntent() {
		Intent intent = new Intent();
		intent.putExtra("detail", detail);
		return intent;
	}

	@Override
	public boolean containKeyword(String keyword) {
		// An empty keyword matches every record; any other keyword does a substring match on the
		// title.
		return (keyword.equals("") || text.contains(keyword));
	}

}
