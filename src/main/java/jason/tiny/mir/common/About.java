/*
 * Shows the About screen from the about layout and fills its version text with the app's version
 * name after the Chinese word for version.
 */
package jason.tiny.mir.common;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import jason.tiny.mir.R;

public class About extends Activity
{
	private TextView jTextView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		jTextView = (TextView)this.findViewById(R.id.version);
		// If the package lookup fails or the version name is empty, getAppInfo returns an empty
		// string, so only the prefix is shown.
		jTextView.setText("版本" + Constant.getAppInfo(getApplicationContext(), Constant.VERSION_NAME));
	}
}
