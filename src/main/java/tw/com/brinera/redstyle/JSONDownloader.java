/*
 * Runs as an AsyncTask that ignores its arguments and always returns null. The context supplies
 * both the URL, from the data_url string resource, and the private file the body is saved to.
 */
package tw.com.brinera.redstyle;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the data JSON from the data_url setting into the app's files/data.json, the file
 * ReloadData reads. The file is written only after the whole download, so a failure leaves it as
 * it was.
 */
public class JSONDownloader extends AsyncTask<String, Integer, String> {

	Context context;
	
	public JSONDownloader(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// The arguments passed to execute are never read, so the URL is looked up again from
			// the resources on every run.
			InputStream in = new URL(context.getString(R.string.data_url)).openStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte buffer[] = new byte[8192];
			int n;
			// Reading stops only when read returns -1 at end of stream. The whole body is held in
			// memory first, so a broken connection throws before the file is opened.
			while((n = in.read(buffer)) != -1){
				data.write(buffer, 0, n);
			}
			in.close();
			// MODE_PRIVATE replaces whatever data.json held before.
			FileOutputStream out = context.openFileOutput("data.json", Context.MODE_PRIVATE);
			data.writeTo(out);
			out.close();
		} catch (IOException e) {
			// Any IOException is only printed, and the task still ends normally with null.
			e.printStackTrace();
		}
		return null;
	}
}
