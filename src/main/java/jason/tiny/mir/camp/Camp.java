/*
 * Shows a two-page screen whose pages are the windows of the Store and Forge activities, run as
 * children through a LocalActivityManager and paged by a ViewPager. Tapping either title selects
 * its page, and each page change slides a cursor image under the matching title. Lifecycle events
 * are forwarded to the manager so the child activities follow this screen. Each resume bumps a
 * shared counter and asks the Forge page to refresh by broadcast.
 */
package jason.tiny.mir.camp;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import jason.tiny.mir.R;
import jason.tiny.mir.adapter.JPageAdapter;
import jason.tiny.mir.common.BaseActivity;
import jason.tiny.mir.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class Camp extends BaseActivity{

	private JPageAdapter jPageAdapter;
	private LocalActivityManager jManager = null;
	private ImageView cursor = null;			
	/**
	 * Left margin in pixels that centres the cursor under the first title; set in initImageView.
	 */
	private int offset = 0;    					
	private int bmpW = 0;					
	private ViewPager jPager = null;		
	private List<View> jList = null;		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camp);
		// Single mode is on, and the saved state is passed on so the child activities can restore
		// from it.
		jManager = new LocalActivityManager(this, true);
		jManager.dispatchCreate(savedInstanceState);
		// initImageView must run before initViewPager, because JOnPageChangeListener reads offset
		// and bmpW when it is built; built earlier, both would still be 0.
		initImageView();
		initTextView();
		initViewPager();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The pages run in jManager, so they resume, pause and close with this screen.
		jManager.dispatchResume();
		Constant.campCount++;
		updateUI(Constant.STORE);
		updateUI(Constant.FORGE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The child activities are told whether this screen is finishing, not only pausing.
		jManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		jManager.dispatchDestroy(isFinishing());
	}
	
	/**
	 * Only the FORGE case does anything, sending an "update_forge" broadcast. Any other index has
	 * no effect, so updateUI(Constant.STORE) in onResume sends nothing.
	 */
	private void updateUI(int index){
		Intent intent;
		switch(index){
		case Constant.FORGE:
			intent = new Intent();
			intent.setAction("update_forge");
			sendBroadcast(intent);
			break;
		}
	}
	
	private void initViewPager(){
		jPager = (ViewPager)findViewById(R.id.campViewPager);
		jList = new ArrayList<View>();
		// The add order sets page indexes: Store is 0 and Forge is 1, matching the indexes given
		// to the title listeners.
		jList.add(getView(getString(R.string.store),new Intent(this, Store.class)));
		jList.add(getView(getString(R.string.forge),new Intent(this, Forge.class)));
		jPageAdapter = new JPageAdapter(jList);
		jPager.setAdapter(jPageAdapter);
		jPager.setCurrentItem(0);
		jPager.setOnPageChangeListener(new JOnPageChangeListener());
	}
	
    /**
     * Starts the activity in jManager under the given id and returns its root window view to use
     * as a page.
     */
    public View getView(String id, Intent intent) {
	    return jManager.startActivity(id, intent).getDecorView(); 
    }
    
    private void initTextView(){
		TextView jTextView1 = (TextView)findViewById(R.id.campTitle1);
		TextView jTextView2 = (TextView)findViewById(R.id.campTitle2);
		jTextView1.setOnClickListener(new JOnClickListener(0));
		jTextView2.setOnClickListener(new JOnClickListener(1));
	}
    
	private void initImageView(){
		cursor = (ImageView)findViewById(R.id.campCursor);
	    bmpW = BitmapFactory.decodeResource(getResources(),R.drawable.title).getWidth();
	    DisplayMetrics dm = new DisplayMetrics();        
	    getWindowManager().getDefaultDisplay().getMetrics(dm);        
	    int screenW = dm.widthPixels;	       
	    // centre the cursor within the first half of the screen
	    offset = (screenW/2-bmpW)/2;	        
	    Matrix matrix = new Matrix();
	    matrix.postTranslate(offset, 0);        
	    cursor.setImageMatrix(matrix);	    
	    cursor.setMaxWidth(bmpW);
	}
	
	public class JOnClickListener implements View.OnClickListener {           
		private int index=0;            
		public JOnClickListener(int i) {               
			index = i;            
		}  
	    public void onClick(View v) {
	        jPager.setCurrentItem(index);
	    }        
	};
	
	public class JOnPageChangeListener implements ViewPager.OnPageChangeListener {       
        /**
         * Distance from the cursor's place under page 0 to its place under page 1. With offset 80
         * and bmpW 80, that is 80 * 2 + 80 = 240, half of a 480-pixel screen.
         */
        int one = offset * 2 + bmpW;
        public void onPageSelected(int index) {
        	Animation animation = null;
        	switch (index) {
                case 0:
                    animation = new TranslateAnimation(one, 0, 0, 0);
                    updateUI(index);
                    break;
                case 1:
                	animation = new TranslateAnimation(0, one, 0, 0);
                	updateUI(index);
                	break;
            }
        	// Fill-after leaves the cursor at the end of the slide, so the next animation starts
        	// from the right place.
        	animation.setFillAfter(true);
        	animation.setDuration(100);
        	cursor.startAnimation(animation);
             
        }        
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {          
		}        
		public void onPageScrollStateChanged(int state) {         
		}    
	}
}
