/*
 * Installs an external library's helper into the application once its base context is attached.
 */
package game.gongzhu;

import android.app.Application;
import android.content.Context;

import com.secneo.mmb.Helper;

public class MyApplication extends Application {

@Override
protected void attachBaseContext(final Context base) {
	super.attachBaseContext(base);
	Helper.install(MyApplication.this);
	}
}
