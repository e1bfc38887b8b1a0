/*
 * Builds one labelled row of the detail screen and caches it, so later calls return the same view
 * and ignore convertView.
 */
package tw.com.brinera.redstyle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class DetailCell {
	int cubeImg[] = {
			R.drawable.detail_1,
			R.drawable.detail_2
	};
	String title,text;
	float width;
	View view;
	
	public DetailCell(String title,String text, float width) {
		this.title = title;
		this.text = text;
		this.width = width;
	}
	
	public View getView(LayoutInflater inflater, int position, View convertView) {
		if(view == null){
			view = inflater.inflate(R.layout.detail_cell, null);
			ImageView cube = (ImageView) view.findViewById(R.id.cube);
			// Even and odd positions alternate between the two images.
			cube.setImageResource(cubeImg[position%2]);
			TextView tv = (TextView) view.findViewById(R.id.title);
			tv.setText(title);
			ViewGroup.LayoutParams params = tv.getLayoutParams();
			// A quarter of the screen width; for example, 1080 pixels gives a 270-pixel title
			// column.
			params.width = (int) (width/4);
			TextView tv1 = (TextView) view.findViewById(R.id.text);
			tv1.setText(text);
		}
		return view;
	}
}
