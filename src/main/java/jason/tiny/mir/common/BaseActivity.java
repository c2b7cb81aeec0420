/*
 * Base screen that gives each subclass a three-item options menu and a shared way to close every
 * open screen at once. Each instance registers a receiver for the EXIT_APP action in onCreate and
 * removes it in onDestroy. Choosing exit broadcasts that action, so every live BaseActivity, this
 * one included, finishes itself. The other two items open the ad offer wall or the About screen.
 */
package jason.tiny.mir.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import jason.tiny.mir.R;

import net.youmi.android.appoffers.YoumiOffersManager;

/**
 * 退出应用基础类
 */
public class BaseActivity extends Activity {
    /**
     * Menu item ids; onCreateOptionsMenu adds them under these ids and onOptionsItemSelected
     * switches on them, so the two must stay in step.
     */
    private final int AD = 1;
    private final int ABOUT = 2;
    private final int EXIT = 3;

    /**
     * Each activity owns its own receiver instance, and it closes only the activity that
     * registered it.
     */
    private BroadcastReceiver jBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens only for the EXIT_APP action sent by the exit menu item, from creation until
        // onDestroy, so each screen registers once.
        IntentFilter jIntentFilter = new IntentFilter();
        jIntentFilter.addAction(Constant.EXIT_APP);

        this.registerReceiver(jBroadcastReceiver, jIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Must pair with the registration in onCreate; Android reports a receiver still registered
        // after its activity is destroyed.
        this.unregisterReceiver(jBroadcastReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The fourth argument sets display order, so items appear as ad, about, exit.
        menu.add(Menu.NONE, AD, 1, R.string.ad);
        menu.add(Menu.NONE, ABOUT, 2, R.string.about);
        menu.add(Menu.NONE, EXIT, 3, R.string.exit);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case AD: {
                // Opens the ad offer wall from the imported offers SDK over this activity.
                YoumiOffersManager.showOffers(BaseActivity.this, 1);
                break;
            }

            case ABOUT: {
                Intent iSetting = new Intent();
                iSetting.setClass(this, About.class);
                this.startActivity(iSetting);
                break;
            }

            case EXIT: {
                Intent i = new Intent();
                // The broadcast also reaches this activity's own receiver, so the direct finish
                // below only makes closing immediate.
                i.setAction(Constant.EXIT_APP);
                this.sendBroadcast(i);

                super.finish();
                break;
            }

            default:
                break;
        }

        // All branches fall through to the superclass result instead of returning true.
        return super.onOptionsItemSelected(item);
    }
}
