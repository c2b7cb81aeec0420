/*
 * Lists the stored heroes and starts the game with the one tapped. onResume rebuilds the list from
 * HeroDAO, so a hero added through AddNewHero shows up when that activity finishes. Tapping a row
 * loads the hero whose id is the row position plus one, stores its id and role in Constant, closes
 * the DAO and replaces this screen with Mir. Back must be pressed twice within two seconds to end
 * the process.
 */
package jason.tiny.mir.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import jason.tiny.mir.R;
import jason.tiny.mir.adapter.LoginListViewAdapter;
import jason.tiny.mir.common.BaseActivity;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.main.Mir;
import jason.tiny.mir.model.Hero;

public class Login extends BaseActivity {
	private String[] heroName;
	private String[] heroSimpleAttr;
	private String[] heroImageView;
	private long exitTime = 0;
	private ListView jListView;
	private HeroDAO heroDao = null;
	private Hero hero;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// One DAO serves the whole activity and is closed only when a hero is picked, just before
		// this activity finishes.
		heroDao = new HeroDAO(this);
		hero = Hero.getInstance();
		jListView = (ListView) findViewById(R.id.loginListView);

		jListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row position 0 maps to hero id 1, matching updateUI, which fills row i from id i
				// + 1.
				hero = heroDao.findById(position + 1);
				Constant.HERO_ID = hero.getHeroId();
				Constant.HERO_ROLE = hero.getRole();
				heroDao.close();
				Intent i = new Intent();
				i.setClass(Login.this, Mir.class);
				startActivity(i);
				finish();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// exitTime starts at 0, so the first press only shows the hint. Example: a press at
			// time t sets exitTime to t; another at t + 1500 ms is within 2000 and exits, while
			// one at t + 2500 ms shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), R.string.doubleExit,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {

				finish();
				System.exit(0);
			}
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_add:
			Intent i = new Intent();
			i.setClass(this, AddNewHero.class);
			startActivity(i);
			break;
		}
	}
	/**
	 * Builds one row per id from 1 to the count, each with name, portrait and a localized role,
	 * sex and level summary. With no heroes it only shows a toast and leaves the list's current
	 * adapter alone.
	 */
	public void updateUI(){

		int num = heroDao.getCount();
		if (num != 0) {
			heroName = new String[num];
			heroSimpleAttr = new String[num];
			heroImageView = new String[num];
			for (int i = 0; i < heroDao.getCount(); i++) {
				hero = heroDao.findById(i + 1);
				heroName[i] = hero.getHeroName();
				heroSimpleAttr[i] = new StringBuilder(getString(R.string.role)).append(":").append(hero.getRole()).append(" ").append(getString(R.string.sex)).append(":").append(hero.getSex()).append(" ").append(getString(R.string.level)).append(":").append(hero.getLevel()).toString();
				heroImageView[i] = hero.getImageAddress();
			}

			jListView.setAdapter(new LoginListViewAdapter(heroName,
					heroSimpleAttr, heroImageView, this));
		} else {
			Toast.makeText(this, getString(R.string.no_hero), 1000).show();
		}
	
	}
	@Override
	public void onResume(){
		super.onResume();
		// Refreshing here rather than in onCreate picks up a hero added by AddNewHero when this
		// screen returns.
		updateUI();
	}
}
