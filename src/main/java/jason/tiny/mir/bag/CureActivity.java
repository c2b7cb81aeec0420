/*
 * Shows the hero's healing items as a grid inside the Bag screen and lets the player use or sell
 * them. The grid is filled only by updateCure, which runs when the update_cure broadcast arrives,
 * so heroCureList is loaded before any tap can reach showCurePopupWindow. Tapping a filled slot
 * opens one reused popup with the item's stats and half its price. Its buttons share
 * CureOnClickListener, which branches on the button id. Using an item raises the hero's hp and mp
 * up to computed limits, while selling adds coin; both delete the item, save the hero through
 * HeroDAO and reload the grid. Database and UI contexts come from getParent(), the Bag activity
 * hosting this page.
 */
package jason.tiny.mir.bag;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import jason.tiny.mir.R;
import jason.tiny.mir.adapter.BagGridViewAdapter;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.HeroCureDAO;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.dao.HeroSkillDAO;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.model.HeroCure;
import jason.tiny.mir.model.HeroSkill;

import java.util.ArrayList;
import java.util.List;

public class CureActivity extends Activity {
	
	// Hero
	private Hero hero;
	// HeroCure
	private List<HeroCure> heroCureList = null;
	/**
	 * Set by showCurePopupWindow and again by onClick from the database, so it holds the most
	 * recently handled item.
	 */
	private HeroCure heroCure;
	// 视图
	private View cureView;
	// 弹出窗口
	private PopupWindow jCurePopupWindow = null;
	private TextView cure_name, cure_hp, cure_mp, cure_price;
	private Button cure_use, cure_sale;
	// GridView
	private GridView cureGridView = null;
	// Toast
	private Toast jToast = null;
	// source
	private String cureImage[];
	// List<HeroSkill>
	private List<HeroSkill> heroSkillList = new ArrayList<HeroSkill>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cure);
		
		cureGridView = (GridView) findViewById(R.id.cureGridView);
		cureGridView.setOnItemClickListener(new JOnItemClickListener());
		
		IntentFilter jIntentFilter = new IntentFilter();
		jIntentFilter.addAction("update_cure");
		registerReceiver(jBroadcastReceiver, jIntentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(jBroadcastReceiver);
	}
	
	// BroadcastReceiver
	private BroadcastReceiver jBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateCure();
		}
	};
	
	/**
	 * Rebuilds the grid from the database: one slot per unit of hero.getCureNumber(), filled in
	 * list order.
	 */
	public void updateCure() {
		HeroCureDAO heroCureDao = new HeroCureDAO(getParent());
		// 对list和hero进行初始化
		heroCureList = heroCureDao.getByHeroId(Constant.HERO_ID);
		
		int count = heroCureList.size();
		hero = Hero.getInstance();
		cureImage = new String[hero.getCureNumber()];
		// For example, capacity 4 with 2 stored items gives [image0, image1, "mir", "mir"]; items
		// beyond the capacity get no slot.
		for(int i=0; i<hero.getCureNumber(); i++) {
			if(i < count) {
				HeroCure heroCure = heroCureList.get(i);
				cureImage[i] = heroCure.getImageAddress();
			} else {
				cureImage[i] = "mir";
			}
		}
		cureGridView.setAdapter(new BagGridViewAdapter(cureImage, this));
		heroCureDao.close();		
	}
	
	// setOnItemClickListener
	public class JOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			showCurePopupWindow(v, position);
		}
	}
	
	public void showCurePopupWindow(View v, int position) {
		// The popup and its child views are inflated once and kept in fields for later taps.
		if (jCurePopupWindow == null) {
			cureView = LayoutInflater.from(getParent()).inflate(R.layout.bag_cure_popup, null);
			jCurePopupWindow = new PopupWindow(cureView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			cure_name = (TextView) cureView.findViewById(R.id.cure_name);
			cure_hp = (TextView) cureView.findViewById(R.id.cure_hp);
			cure_mp = (TextView) cureView.findViewById(R.id.cure_mp);
			cure_price = (TextView) cureView.findViewById(R.id.cure_price);
			cure_use = (Button) cureView.findViewById(R.id.bag_cure_button_use);
			cure_sale = (Button) cureView.findViewById(R.id.bag_cure_button_sale);
		} else {
			// Restores rows that an earlier item may have hidden, because the views are reused.
			cure_hp.setVisibility(View.VISIBLE);
			cure_mp.setVisibility(View.VISIBLE);
		}
		jCurePopupWindow.setFocusable(true);
		jCurePopupWindow.setOutsideTouchable(true);
		jCurePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 更新数据
		if (position < heroCureList.size()) {
			heroCure = heroCureList.get(position);
			cure_name.setText(heroCure.getCureName());
			cure_hp.setText(getString(R.string.hp) + ":" + heroCure.getHp());
			cure_mp.setText(getString(R.string.mp) + ":" + heroCure.getMp());
			// Integer halving, so a price of 51 shows and sells for 25.
			int price = heroCure.getPrice() / 2;
			cure_price.setText(getString(R.string.price) + ":" + price);
			// At most one row is hidden: the hp row when hp is 0, otherwise the mp row when mp is
			// 0.
			if(heroCure.getHp() == 0) {
				cure_hp.setVisibility(View.GONE);
			} else if(heroCure.getMp() == 0) {
				cure_mp.setVisibility(View.GONE);
			}
			// setOnClickListener
			cure_use.setOnClickListener(new CureOnClickListener(price, heroCure.getCureId()));
			cure_sale.setOnClickListener(new CureOnClickListener(price, heroCure.getCureId()));
			jCurePopupWindow.showAsDropDown(v);
		} else {
			jCurePopupWindow.dismiss();
		}
	}
	
	// OnClickListener
	public class CureOnClickListener implements View.OnClickListener {
		
		private int price;
		private int id;
		
		public CureOnClickListener(int price, int id) {
			this.price = price;
			this.id = id;
		}
		
		public void showMyToast(String buyName, int price) {
			View toastRoot = getLayoutInflater().inflate(R.layout.sell_toast, null);
			// One Toast is created lazily and reused, but it gets a freshly inflated view on each
			// call.
			if (jToast == null) {
				jToast = new Toast(getParent());
			}
			jToast.setView(toastRoot);
			TextView name = (TextView) toastRoot.findViewById(R.id.sellName);
			name.setText(buyName);
			TextView cost = (TextView) toastRoot.findViewById(R.id.sellCoast);
			cost.setText(String.valueOf(price));
			jToast.setGravity(Gravity.CENTER, 0, 0);
			jToast.setDuration(Toast.LENGTH_SHORT);
			jToast.show();
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bag_cure_button_use:
				HeroCureDAO heroCureDAO = new HeroCureDAO(getParent());
				// The item is reloaded by id, and this fresh copy supplies the hp and mp values
				// added below.
				heroCure = heroCureDAO.findById(id);
				
				// 处理血
				hero = Hero.getInstance();
				// pow_base
				int pow_base = Constant.calcPow(hero.getLevel(), 5);
				// List<HeroSkill>
				HeroSkillDAO heroSkillDAO = new HeroSkillDAO(getParent());
				heroSkillList = heroSkillDAO.getByHeroId(hero.getHeroId());
				heroSkillDAO.close();
				// get ratio/10000
				int ratio = heroSkillList.get(7).getRatio();
				// For example, hpLimit 100, pow_base 2 and ratio 15000 give 100 * 2 * 15000 /
				// 10000 = 300.
				int hpLimit = hero.getHpLimit() * pow_base * ratio / 10000;
				ratio = heroSkillList.get(8).getRatio();
				int mpLimit = hero.getMpLimit() * pow_base * ratio / 10000;
				// 限制当前血量
				if(hero.getHpNow() + heroCure.getHp() > hpLimit) {
					hero.setHpNow(hpLimit);
				} else {
					hero.setHpNow(hero.getHpNow() + heroCure.getHp());
				}
				if(hero.getMpNow() + heroCure.getMp() > mpLimit) {
					hero.setMpNow(mpLimit);
				} else {
					hero.setMpNow(hero.getMpNow() + heroCure.getMp());
				}
				
				// 删除数据库中的药品
				heroCureDAO.deleteById(id);
				
				heroCureDAO.close();
				// 更新hero
				HeroDAO heroDAO = new HeroDAO(getParent());
				heroDAO.update(hero);
				heroDAO.close();
				// 关闭弹出式窗口
				jCurePopupWindow.dismiss();
				// 更新贩卖蓝
				updateCure();
				break;
			case R.id.bag_cure_button_sale:
				// Selling only credits the halved price captured when the popup was shown; hp and
				// mp are untouched.
				hero = Hero.getInstance();
				hero.setCoin(hero.getCoin() + price);
				HeroDAO heroDao = new HeroDAO(getParent());
				heroDao.update(hero);
				heroDao.close();
				
				HeroCureDAO heroCureDao = new HeroCureDAO(getParent());
				// get name
				heroCure = heroCureDao.findById(id);
				// del
				heroCureDao.deleteById(id);
				heroCureDao.close();
				// 关闭弹出式窗口
				jCurePopupWindow.dismiss();
				// 显示
				showMyToast(heroCure.getCureName(), price);
				// 更新贩卖蓝
				updateCure();
				break;
			}
		}
	}
}
