/*
 * Row contract for DataListActivity: build the view, show selection, give the detail intent, and
 * match a keyword.
 */
package tw.com.brinera.redstyle;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

public interface ListItem {
	public View getView(LayoutInflater inflater ,View convertView);
	public void setSelected(boolean selected);
	public Intent getIntent();
	public boolean containKeyword(String keyword);
}
