/*
 * Hosts the Attribution, Equipment and SkillActivity screens as three ViewPager pages, each
 * started in a LocalActivityManager and shown through its decor view. Lifecycle calls are
 * forwarded to that manager so the pages follow this screen. Tapping a title jumps to its page;
 * JOnPageChangeListener slides a cursor image under the chosen title and broadcasts an update
 * action so pages can refresh. Each resume also bumps a visit counter, and egg checks that and
 * other shared counters before offering a hidden dialog that grants coins and experience.
 */
package jason.tiny.mir.status;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jason.tiny.mir.R;
import jason.tiny.mir.adapter.JPageAdapter;
import jason.tiny.mir.common.BaseActivity;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.model.Hero;

import java.util.ArrayList;
import java.util.List;

public class Status extends BaseActivity {

	private LocalActivityManager jManager = null;
	private ImageView cursor = null;
	/**
	 * Left margin that centres the cursor bitmap inside one third of the screen width.
	 */
	private int offset = 0;
	private int bmpW = 0;
	private ViewPager jPager = null;
	private List<View> jList = null;
	private JPageAdapter jPageAdapter;
	/**
	 * Index of the page the cursor currently sits under.
	 */
	private int currIndex = 0;
	private EditText editText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.status);
		jManager = new LocalActivityManager(this, true);
		// Must run before initViewPager starts the page activities.
		jManager.dispatchCreate(savedInstanceState);
		// initImageView must come first: JOnPageChangeListener, created in initViewPager, reads
		// offset and bmpW in its field initializers.
		initImageView();
		initTextView();
		initViewPager();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The pages run in jManager, so they resume, pause and close with this screen.
		jManager.dispatchResume();
		Constant.statusCount++;
		egg();
		// Sends both update actions so the first two pages can refresh after returning to this
		// screen.
		updateUI(Constant.ATTRIBUTION);
		updateUI(Constant.EQUIPMENT);
	}

	@Override
	protected void onPause() {
		super.onPause();
		jManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		jManager.dispatchDestroy(isFinishing());
	}
	
	public void egg() {
		// Only this exact combination of visit counts opens the dialog.
		if (Constant.statusCount == 4 && Constant.bagCount == 3 && Constant.campCount == 2 && Constant.exploreCount == 1) {
			editText = new EditText(this);
			new AlertDialog.Builder(this)
			.setTitle(R.string.egg)
			.setIcon(android.R.drawable.btn_star_big_on)
			.setView(editText)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// One of three fixed phrases adds 100 coins, 2000 experience, or both; any
					// other text does nothing.
					if (editText.getText().toString().equals("greed is good")) {
						getCoinExp(100, 0);
					} else if (editText.getText().toString().equals("exp")) {
						getCoinExp(0, 2000);
					} else if (editText.getText().toString().equals("Robin")) {
						getCoinExp(100, 2000);
					}
				}
				public void getCoinExp(int coin, int exp) {
					HeroDAO heroDAO = new HeroDAO(Status.this);
					Hero hero = Hero.getInstance();
					hero.setCoin(hero.getCoin() + coin);
					hero.setExp(hero.getExp() + exp);
					boolean levelUp = false;
					// Spends experience on levels while it strictly exceeds LEVEL[level]; if
					// LEVEL[level] were 1500 and exp 2000, exp drops to 500 and level rises by
					// one, and an exact match does not level up.
					while (hero.getExp() > Constant.LEVEL[hero.getLevel()]) {
						hero.setExp(hero.getExp() - Constant.LEVEL[hero.getLevel()]);
						hero.setLevel(hero.getLevel() + 1);
						levelUp = true;
					}
					if (levelUp) {
						Toast.makeText(Status.this.getParent(), R.string.levelUp, Toast.LENGTH_SHORT).show();
					}
					updateUI(Constant.ATTRIBUTION);
					heroDAO.update(hero);
					heroDAO.close();
				};
			}).show();
		}
	}
	
	private void initTextView() {
		TextView jTextView1 = (TextView) findViewById(R.id.title1);
		TextView jTextView2 = (TextView) findViewById(R.id.title2);
		TextView jTextView3 = (TextView) findViewById(R.id.title3);
		jTextView1.setOnClickListener(new JOnClickListener(0));
		jTextView2.setOnClickListener(new JOnClickListener(1));
		jTextView3.setOnClickListener(new JOnClickListener(2));
	}

	private void initViewPager() {
		jPager = (ViewPager) findViewById(R.id.viewPager);
		jList = new ArrayList<View>();
		jList.add(getView(getString(R.string.attribution), new Intent(this, Attribution.class)));
		jList.add(getView(getString(R.string.equipment), new Intent(this, Equipment.class)));
		jList.add(getView(getString(R.string.skill), new Intent(this, SkillActivity.class)));
		jPageAdapter = new JPageAdapter(jList);
		jPager.setAdapter(jPageAdapter);
		jPager.setCurrentItem(0);
		jPager.setOnPageChangeListener(new JOnPageChangeListener());
	}
	
	/**
	 * Maps a page index to its broadcast action; the skill page and other indexes send nothing.
	 */
	public void updateUI(int index) {
		switch (index) {
			case Constant.ATTRIBUTION:
				Intent intent = new Intent();
				intent.setAction("update_attribution");
				sendBroadcast(intent);
				break;
			case Constant.EQUIPMENT:
				Intent intent2 = new Intent();
				intent2.setAction("update_equipment");
				sendBroadcast(intent2);
				break;
			default:break;
		}
	}

	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.title).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// With a 720-pixel screen and a 120-pixel bitmap: (240 - 120) / 2 = 60.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
		cursor.setMaxWidth(bmpW);
	}

	public View getView(String id, Intent intent) {
		// The id is the manager's key for the started activity; its decor view becomes the page
		// view.
		return jManager.startActivity(id, intent).getDecorView();
	}

	public class JOnClickListener implements View.OnClickListener {
		private int index = 0;
		public JOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			jPager.setCurrentItem(index);
		}
	}

	public class JOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance from one title centre to the next, 2 * offset + bmpW; the example above gives
		 * 240, so two is 480.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			Animation animation = null;
			switch (index) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					}
					// Selecting the first two pages also sends their refresh broadcast; the skill
					// page sends none.
					updateUI(index);
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, one, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					}
					updateUI(index);
					break;
				case 2:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, two, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					}
					break;
			}
			currIndex = index;
			// Keeps the cursor at the animation's end position instead of snapping back.
			animation.setFillAfter(true);
			animation.setDuration(100);
			cursor.startAnimation(animation);
		}
	}
	
}
