/*
 * Shows the hero's stats panel: name, sex and role, portrait, coin, level, experience, the STR,
 * INT, VIT and AGI values, current over maximum hp and mp, and two slot counts. onCreate looks up
 * every view and fills them once through showAttribution. It then registers a receiver so each
 * "update_attribution" broadcast refills the whole panel, and onDestroy unregisters it. Hero
 * values come from the shared Hero.getInstance() object, while the four stats and both maxima come
 * from the list Constant.getAttr returns.
 */
package jason.tiny.mir.status;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import jason.tiny.mir.R;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Hero;

import java.util.List;

public class Attribution extends Activity {
	
	private ImageView imageView = null;// 角色头像
	private TextView heroName;// 角色名称
	private TextView goodsNumber = null;// 背包格子数
	private TextView cureNumber; // 药水格子数
	private Hero hero;// 角色
	
	// ----------------------面板
	private TextView role_sex;
	private TextView coin;
	private TextView level;
	private TextView exp;
	private TextView exp_need;
	private TextView STR;
	private TextView INT;
	private TextView VIT;
	private TextView AGI;
	private TextView hp;
	private TextView mp;
	
	/**
	 * Ignores the intent's contents and redraws every field, so a sender only needs the action
	 * name to trigger a refresh.
	 */
	private BroadcastReceiver jBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			showAttribution();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attribution);
		imageView = (ImageView) findViewById(R.id.heroImageView);
		heroName = (TextView) findViewById(R.id.heroname);
		role_sex = (TextView) findViewById(R.id.role_sex);
		coin = (TextView) findViewById(R.id.coin);
		level = (TextView) findViewById(R.id.level);
		exp = (TextView) findViewById(R.id.exp_num);
		exp_need = (TextView) findViewById(R.id.exp_need_num);
		hp = (TextView) findViewById(R.id.hp);
		mp = (TextView) findViewById(R.id.mp);
		STR = (TextView) findViewById(R.id.STR);
		INT = (TextView) findViewById(R.id.INT);
		VIT = (TextView) findViewById(R.id.VIT);
		AGI = (TextView) findViewById(R.id.AGI);
		cureNumber = (TextView) findViewById(R.id.cure_number);
		goodsNumber = (TextView) findViewById(R.id.goods_number);
		
		// Filled once before the receiver exists, so the panel is correct even if no broadcast is
		// ever sent.
		showAttribution();
		
		// 注册，当更新角色属性时接收到广播，自动调用方法，更新角色属性面板
		IntentFilter jIntentFilter = new IntentFilter();
		// Must match the action string senders broadcast; a mismatch leaves the panel stale until
		// the activity is recreated.
		jIntentFilter.addAction("update_attribution");
		registerReceiver(jBroadcastReceiver, jIntentFilter);
	}
	
	/**
	 * 初始化游戏者属性面板
	 */
	public void showAttribution(){
		
		hero = Hero.getInstance();
		// Read by index below: 0 to 3 are STR, INT, VIT and AGI, and 4 and 5 are the hp and mp
		// maxima, so the list needs at least six entries.
		List<Integer> attr = Constant.getAttr(getParent());
		
		heroName.setText(hero.getHeroName());
		role_sex.setText(hero.getSex() + hero.getRole());
		
		imageView.setImageBitmap(Constant.getRawResByName(this,
				hero.getImageAddress()));
		
		coin.setText(getString(R.string.coin) + " : " + hero.getCoin());
		level.setText(getString(R.string.level) + " : " + hero.getLevel());
		exp.setText(hero.getExp() + "");
		// Constant.LEVEL is indexed by the current level, so it needs an entry for every level the
		// hero can reach.
		exp_need.setText(Constant.LEVEL[hero.getLevel()] + "");
		
		// 设置基础属性
		STR.setText(getString(R.string.STR) + " : " + attr.get(0));
		INT.setText(getString(R.string.INT) + " : " + attr.get(1));
		VIT.setText(getString(R.string.VIT) + " : " + attr.get(2));
		AGI.setText(getString(R.string.AGI) + " : " + attr.get(3));

		// Current hp comes from the hero, the maximum from attr, for example 35/50; mp below works
		// the same way with index 5.
		hp.setText(getString(R.string.hp) + " : " + hero.getHpNow() + "/"
				+ attr.get(4));
		mp.setText(getString(R.string.mp) + " : " + hero.getMpNow() + "/"
				+ attr.get(5));
		
		cureNumber.setText(getString(R.string.cure_number) + " : " + hero.getCureNumber());
		
		goodsNumber.setText(getString(R.string.goods_number) + " : " + hero.getGoodsNumber());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; leaving it registered would keep calling
		// showAttribution on a destroyed activity.
		unregisterReceiver(jBroadcastReceiver);
	}
}
