/*
 * Draws the hero's nine equipment slots from the database and lets the player take items off.
 * updateUI loads every item marked Constant.USED for Constant.HERO_ID and resets all slots to
 * empty. It then fills each slot by item type, recording the item's list index and setting the
 * matching Constant.HERO_* flag. Tapping a filled slot calls showPopupWindows with that index,
 * which shows the item's values and wires the unequip button to a GoodsOnClickListener. That
 * listener writes the change and calls updateUI again, and an "update_equipment" broadcast also
 * triggers updateUI.
 */
package jason.tiny.mir.status;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import jason.tiny.mir.R;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Hero;

import java.util.List;

public class Equipment extends Activity {
	
	// 穿戴的装备
	private ImageView weapon;
	private ImageView helmet;
	private ImageView necklace;
	private ImageView bangleLeft;
	private ImageView clothes;
	private ImageView bangleRight;
	private ImageView ringLeft;
	private ImageView shoes;
	private ImageView ringRight;
	// 装备位的文字标签：未穿戴时显示
	private TextView weaponT;
	private TextView helmetT;
	private TextView necklaceT;
	private TextView bangleLeftT;
	private TextView clothesT;
	private TextView bangleRightT;
	private TextView ringLeftT;
	private TextView shoesT;
	private TextView ringRightT;
	/**
	 * Index into goodsList of the item shown in each slot. A slot's label is GONE exactly when it
	 * holds an item, and since a position keeps its old value after the slot empties, onClick
	 * reads it only when that label is GONE.
	 */
	private int weaponPosition;
	private int helmetPosition;
	private int necklacePosition;
	private int bangleLeftPosition;
	private int clothesPosition;
	private int bangleRightPosition;
	private int ringLeftPosition;
	private int shoesPosition;
	private int ringRightPosition;
	
	private Button goods_unuse;// 卸下按钮
	private TextView goods_name;
	private TextView goods_level;
	private TextView goods_STR;
	private TextView goods_INT;
	private TextView goods_VIT;
	private TextView goods_AGI;
	private TextView goods_plus;
	private TextView goods_price;
	private PopupWindow jPopupWindow;
	private View goodsView;
	
	/**
	 * Replaced on every updateUI, so the positions set in a refresh refer to the list loaded by
	 * that same refresh.
	 */
	private List<Goods> goodsList;// 游戏者穿戴的物品
	/**
	 * Written by showPopupWindows for display and again by the unequip listener before the item is
	 * saved.
	 */
	private Goods goods;// 游戏者当前选中的物品
	
	private BroadcastReceiver jBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rebuilds all slots from the database without looking at the intent's extras.
			updateUI();
		}
	};
	
	/**
	 * 创建界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment);
		// ------------Image------------------
		weapon = (ImageView) findViewById(R.id.equ_weapon);
		helmet = (ImageView) findViewById(R.id.equ_helmet);
		necklace = (ImageView) findViewById(R.id.equ_necklace);
		bangleLeft = (ImageView) findViewById(R.id.equ_bangle_left);
		clothes = (ImageView) findViewById(R.id.equ_clothes);
		bangleRight = (ImageView) findViewById(R.id.equ_bangle_right);
		ringLeft = (ImageView) findViewById(R.id.equ_ring_left);
		shoes = (ImageView) findViewById(R.id.equ_shoes);
		ringRight = (ImageView) findViewById(R.id.equ_ring_right);
		// ----------TextView--------------------
		weaponT = (TextView) findViewById(R.id.equ_weapon_t);
		helmetT = (TextView) findViewById(R.id.equ_helmet_t);
		necklaceT = (TextView) findViewById(R.id.equ_necklace_t);
		bangleLeftT = (TextView) findViewById(R.id.equ_bangle_l_t);
		clothesT = (TextView) findViewById(R.id.equ_clothes_t);
		bangleRightT = (TextView) findViewById(R.id.equ_bangle_r_t);
		ringLeftT = (TextView) findViewById(R.id.equ_ring_l_t);
		shoesT = (TextView) findViewById(R.id.equ_shoes_t);
		ringRightT = (TextView) findViewById(R.id.equ_ring_r_t);
		// 更新界面
		updateUI();
		// 注册
		IntentFilter jIntentFilter = new IntentFilter();
		// Registered only after the first updateUI, so the slots are filled even if no broadcast
		// is ever sent; the action must match what senders broadcast.
		jIntentFilter.addAction("update_equipment");
		registerReceiver(jBroadcastReceiver, jIntentFilter);
	}
	
	/**
	 * 更新界面
	 */
	public void updateUI(){
		// 从数据库中获得穿戴装备
		GoodsDAO goodsDao = new GoodsDAO(this);
		// The DAO is opened and closed within this call, so no database handle is kept between
		// refreshes.
		goodsList = goodsDao.getByHeroIdUsed(Constant.HERO_ID, Constant.USED); 
		goodsDao.close();
		
		// 初始化标签
		weaponT.setVisibility(View.VISIBLE);
		helmetT.setVisibility(View.VISIBLE);
		necklaceT.setVisibility(View.VISIBLE);
		bangleLeftT.setVisibility(View.VISIBLE);
		clothesT.setVisibility(View.VISIBLE);
		bangleRightT.setVisibility(View.VISIBLE);
		ringLeftT.setVisibility(View.VISIBLE);
		shoesT.setVisibility(View.VISIBLE);
		ringRightT.setVisibility(View.VISIBLE);
		
		// Labels, these static flags and the slot images are all reset to the empty state and the
		// placeholder image first, because the loop below only fills slots; without this an item
		// just taken off would stay drawn and flagged. After the loop each flag is true only if a
		// matching item was found in this refresh.
		Constant.HERO_WEAPON = false;
		Constant.HERO_HELMET = false;
		Constant.HERO_NECKLACE = false;
		Constant.HERO_BANGLE_LEFT = false;
		Constant.HERO_BANGLE_RIGHT = false;
		Constant.HERO_CLOTHES = false;
		Constant.HERO_RING_LEFT = false;
		Constant.HERO_RING_RIGHT = false;
		Constant.HERO_SHOES = false;
		
		// 初始化对应的Image
		weapon.setImageBitmap(Constant.getRawResByName(getParent(), "mir"));
		helmet.setImageBitmap(Constant.getRawResByName(getParent(), "mir"));
		necklace.setImageBitmap(Constant.getRawResByName(getParent(), "mir"));
		bangleLeft.setImageBitmap(Constant.getRawResByName(getParent(), "mir"));
		clothes.setImageBitmap(Constant.getRawResByName(getParent(), "mir"));
		bangleRight.setImageBitmap(Constant.getRawResByName(getParent(), "mir"));
		ringLeft.setImageBitmap(Constant.getRawResByName(getParent(), "mir"));
		shoes.setImageBitmap(Constant.getRawResByName(getParent(), "mir"));
		ringRight.setImageBitmap(Constant.getRawResByName(getParent(), "mir"));
		
		// Bangles and rings fill the left slot first and the right slot for every later one. With
		// rings at indexes 0, 2 and 5, ringLeftPosition is 0 and ringRightPosition ends as 5, so
		// index 2 is reachable from no slot.
		int bangleCount = 0;// 手镯的件数
		int ringCount = 0;// 戒指的件数
		
		// 根据从数据库中获得的装备更新装备界面
		for (int i = 0; i < goodsList.size(); i++) {
			
			// Types are matched against fixed strings; an item whose type matches none of them is
			// loaded but shown in no slot.
			String type = goodsList.get(i).getType();
			
			if(type.equals("武器")){
				weapon.setImageBitmap(Constant.getRawResByName(this,
						goodsList.get(i).getImageAddress()));
				weaponT.setVisibility(View.GONE);
				
				Constant.HERO_WEAPON = true;
				weaponPosition = i;
			}else if (type.equals("头盔")) {
				helmet.setImageBitmap(Constant.getRawResByName(this,
						goodsList.get(i).getImageAddress()));
				helmetT.setVisibility(View.GONE);
				
				Constant.HERO_HELMET = true;
				helmetPosition = i;
			}else if (type.equals("项链")) {
				necklace.setImageBitmap(Constant.getRawResByName(this,
						goodsList.get(i).getImageAddress()));
				necklaceT.setVisibility(View.GONE);
				
				Constant.HERO_NECKLACE = true;
				necklacePosition = i;
			}else if (type.equals("手镯")) {
				bangleCount++;
				if(bangleCount == 1){
					bangleLeft.setImageBitmap(Constant.getRawResByName(this,
							goodsList.get(i).getImageAddress()));
					bangleLeftT.setVisibility(View.GONE);
					
					Constant.HERO_BANGLE_LEFT = true;
					bangleLeftPosition = i;
				}else{
					bangleRight.setImageBitmap(Constant.getRawResByName(this,
							goodsList.get(i).getImageAddress()));
					bangleRightT.setVisibility(View.GONE);
					
					Constant.HERO_BANGLE_RIGHT = true;
					bangleRightPosition = i;
				}
			}else if (type.equals("衣服")) {
				clothes.setImageBitmap(Constant.getRawResByName(this,
						goodsList.get(i).getImageAddress()));
				clothesT.setVisibility(View.GONE);
				
				Constant.HERO_CLOTHES = true;
				clothesPosition = i;
			}else if (type.equals("戒指")) {
				ringCount++;
				if(ringCount == 1){
					ringLeft.setImageBitmap(Constant.getRawResByName(this,
							goodsList.get(i).getImageAddress()));
					ringLeftT.setVisibility(View.GONE);
					
					Constant.HERO_RING_LEFT = true;
					ringLeftPosition = i;
				}else{
					ringRight.setImageBitmap(Constant.getRawResByName(this,
							goodsList.get(i).getImageAddress()));
					ringRightT.setVisibility(View.GONE);
					
					Constant.HERO_RING_RIGHT = true;
					ringRightPosition = i;
				}
			}else if (type.equals("鞋子")) {
				shoes.setImageBitmap(Constant.getRawResByName(this,
						goodsList.get(i).getImageAddress()));
				shoesT.setVisibility(View.GONE);
				
				Constant.HERO_SHOES = true;
				shoesPosition = i;
			}
		}
	}
	
	/**
	 * 点击事件监听器：监听弹出窗口
	 */
	public void onClick(View v) {
		// A tap opens the popup only for a filled slot, passing the list index recorded for it by
		// the last updateUI.
		switch (v.getId()) {
		case R.id.equ_weapon:
			if(weaponT.getVisibility() == View.GONE)
				showPopupWindows(v, weaponPosition);
			break;
		case R.id.equ_helmet:
			if(helmetT.getVisibility() == View.GONE)
				showPopupWindows(v, helmetPosition);
			break;
		case R.id.equ_necklace:
			if(necklaceT.getVisibility() == View.GONE)
				showPopupWindows(v, necklacePosition);
			break;
		case R.id.equ_bangle_left:
			if(bangleLeftT.getVisibility() == View.GONE)
				showPopupWindows(v, bangleLeftPosition);
			break;
		case R.id.equ_clothes:
			if(clothesT.getVisibility() == View.GONE)
				showPopupWindows(v, clothesPosition);
			break;
		case R.id.equ_bangle_right:
			if(bangleRightT.getVisibility() == View.GONE)
				showPopupWindows(v, bangleRightPosition);
			break;
		case R.id.equ_ring_left:
			if(ringLeftT.getVisibility() == View.GONE)
				showPopupWindows(v, ringLeftPosition);
			break;
		case R.id.equ_shoes:
			if(shoesT.getVisibility() == View.GONE)
				showPopupWindows(v, shoesPosition);
			break;
		case R.id.equ_ring_right:
			if(ringRightT.getVisibility() == View.GONE)
				showPopupWindows(v, ringRightPosition);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取弹出窗口
	 * 
	 * @param View v：控件
	 * @param int position：商品列表中对应商品的位置
	 */
	public void showPopupWindows(View v, int position) {
		
		// The popup and its views are built once and reused. On later calls the five value lines
		// are made visible again, because the type checks below only ever hide them.
		if( jPopupWindow == null ){
			// 初始化
			goodsView = LayoutInflater.from(getParent())
					.inflate(R.layout.equipment_popup, null);
			
			jPopupWindow = new PopupWindow(goodsView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			
			goods_name = (TextView) goodsView.findViewById(R.id.Egoods_name);
			goods_level = (TextView) goodsView.findViewById(R.id.Egoods_level);
			goods_STR = (TextView) goodsView.findViewById(R.id.Egoods_STR);
			goods_INT = (TextView) goodsView.findViewById(R.id.Egoods_INT);
			goods_VIT = (TextView) goodsView.findViewById(R.id.Egoods_VIT);
			goods_AGI = (TextView) goodsView.findViewById(R.id.Egoods_AGI);
			goods_plus = (TextView) goodsView.findViewById(R.id.Egoods_plus);
			goods_price = (TextView) goodsView.findViewById(R.id.Egoods_price);
			goods_unuse = (Button) goodsView.findViewById(R.id.equ_unused);
		}else{
			goods_STR.setVisibility(View.VISIBLE);
			goods_INT.setVisibility(View.VISIBLE);
			goods_VIT.setVisibility(View.VISIBLE);
			goods_AGI.setVisibility(View.VISIBLE);
			goods_plus.setVisibility(View.VISIBLE);
		}
		
		// Focusable and outside-touchable with a background drawable set, so a tap outside the
		// popup dismisses it.
		jPopupWindow.setFocusable(true);
		jPopupWindow.setOutsideTouchable(true);
		jPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		// 显示装备信息
		goods = goodsList.get(position);
		
		// position must be a valid index into the current goodsList, as supplied by onClick from
		// the last refresh.
		goods_name.setText(goods.getGoodsName());
		goods_level.setText(getString(R.string.level) + ":" + goods.getLevel());
		goods_STR.setText(getString(R.string.STR) + ":" + goods.getGoodsSTR());
		goods_INT.setText(getString(R.string.INT) + ":" + goods.getGoodsINT());
		goods_VIT.setText(getString(R.string.VIT) + ":" + goods.getGoodsVIT());
		goods_AGI.setText(getString(R.string.AGI) + ":" + goods.getGoodsAGI());
		
		// A plus of zero shows a fixed text instead of +0.
		if(goods.getPlus() == 0){
			goods_plus.setText(getString(R.string.goods_plus) + ":无");
		}else{
			goods_plus.setText(getString(R.string.goods_plus) + ":+" + goods.getPlus());
		}
		
		// Half the stored price, rounded down by integer division: a price of 15 shows 7.
		int price = goods.getPrice() / 2;
		goods_price.setText(getString(R.string.price) + ":" + price);
		
		// 选择显示对应的item标签
		if(goods.getType().equals("武器")){
			// Across this chain, weapon, necklace and ring show only STR and INT. Clothes, bangle
			// and helmet show only VIT, and shoes show only AGI. Any other type shows all four,
			// and the plus line is never hidden.
			goods_VIT.setVisibility(View.GONE);
			goods_AGI.setVisibility(View.GONE);
		}else if(goods.getType().equals("衣服")){
			goods_STR.setVisibility(View.GONE);
			goods_INT.setVisibility(View.GONE);
			goods_AGI.setVisibility(View.GONE);
		}else if(goods.getType().equals("手镯")){
			goods_STR.setVisibility(View.GONE);
			goods_INT.setVisibility(View.GONE);
			goods_AGI.setVisibility(View.GONE);
		}else if(goods.getType().equals("头盔")){
			goods_STR.setVisibility(View.GONE);
			goods_INT.setVisibility(View.GONE);
			goods_AGI.setVisibility(View.GONE);
		}else if(goods.getType().equals("项链")){
			goods_VIT.setVisibility(View.GONE);
			goods_AGI.setVisibility(View.GONE);
		}else if(goods.getType().equals("戒指")){
			goods_VIT.setVisibility(View.GONE);
			goods_AGI.setVisibility(View.GONE);
		}else if(goods.getType().equals("鞋子")){
			goods_VIT.setVisibility(View.GONE);
			goods_STR.setVisibility(View.GONE);
			goods_INT.setVisibility(View.GONE);
		}

		// A new listener replaces the previous one on each call, so the button acts on the item
		// just shown.
		goods_unuse
				.setOnClickListener(new GoodsOnClickListener(position));

		// Anchored just below the tapped slot image.
		jPopupWindow.showAsDropDown(v);
	}
	
	/**
	 * 点击物品监听器：弹出窗口中卸下按钮的监听
	 */
	public class GoodsOnClickListener implements View.OnClickListener {
		
		/**
		 * List index of the item shown in the popup; the item is looked up again from goodsList
		 * when the button is pressed rather than taken from the goods field.
		 */
		private int position;
		
		public GoodsOnClickListener(int position) {
			this.position = position;
		}
		
		/**
		 * 脱下：把物品设置为未使用
		 */
		@Override
		public void onClick(View v) {
			// 更新数据库数据
			goods = goodsList.get(position);
			
			GoodsDAO goodsDAO = new GoodsDAO(
					getParent());
			// A removed item goes back into the bag, so removal is refused when the unused count
			// already equals hero.getGoodsNumber(). With a bag of 20 holding 20 unused items, the
			// toast is shown and nothing changes.
			Hero hero = Hero.getInstance();
			// 判断背包是否已满：查询数据库中，当前hero，未使用的物品的数量
			if (goodsDAO.getByHeroIdUsed(Constant.HERO_ID, Constant.UNUSED)
					.size() == hero.getGoodsNumber()) {
				Toast.makeText(getParent(), R.string.bag_full,
						Toast.LENGTH_SHORT).show();
				// The DAO is closed on this early return as well as on the normal path.
				goodsDAO.close();
				return;
			}
			// 设置为没有使用goods
			goods.setUsed(Constant.UNUSED);
			// Only the used flag changes before the row is written back through the DAO.
			goodsDAO.update(goods);
			goodsDAO.close();
			
			// 隐藏PopupWindow
			jPopupWindow.dismiss();
			// Rebuilds goodsList and the slots so the freed slot shows as empty; the popup is
			// dismissed just before.
			updateUI();
		}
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

		// Unregisters the receiver added in onCreate so broadcasts stop reaching a destroyed
		// activity.
		unregisterReceiver(jBroadcastReceiver);
	}
}
