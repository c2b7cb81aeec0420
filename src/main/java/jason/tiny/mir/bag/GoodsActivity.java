/*
 * Shows the hero's unequipped goods as a bag grid and lets the player equip, use or sell each item
 * through a popup. updateGoods loads unused goods from GoodsDAO into goodsList and builds a
 * fixed-size image array for the grid, padding empty slots. A grid click opens
 * showGoodsPopupWindow for that position, which fills the popup from goodsList and attaches a
 * GoodsOnClickListener carrying the item's id and half price. Each button action writes to the
 * database, closes the popup and calls updateGoods again. An "update_goods" broadcast also
 * refreshes the grid, and the receiver stays registered from onCreate to onDestroy.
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
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Hero;

import java.util.List;

public class GoodsActivity extends Activity {
	private GridView goodsGridView=null;
	/**
	 * Unused goods in query order; index i matches grid position i, which showGoodsPopupWindow
	 * relies on.
	 */
	private List<Goods> goodsList;
	/**
	 * One entry per bag slot, sized by the hero's goods capacity rather than by goodsList.
	 */
	private String[] goodsImage;
	private Hero hero;
	/**
	 * Item last shown in the popup or re-read from the database by a button action; shared by
	 * both.
	 */
	private Goods goods;
	/**
	 * Created once and reused, so each new sale toast replaces the view of the same Toast.
	 */
	private Toast jToast=null;//自定义Toast
	/**
	 * 背包物品的提示框
	 */
	private PopupWindow jGoodsPopupWindow;
	/**
	 * The popup view and the widgets below are bound once, when the popup is first created.
	 */
	private View goodsView;
	private TextView goods_name;
	private TextView goods_role;
	private TextView goods_sex;
	private TextView goods_type;
	private TextView goods_level;
	private TextView goods_STR;
	private TextView goods_INT;
	private TextView goods_VIT;
	private TextView goods_AGI;
	private TextView goods_plus;
	private TextView goods_price;
	private Button goods_use;
	private Button goods_sale;
	/**
	 * 用于接收其他Activity发过来的广播(用于更新)
	 */
	private BroadcastReceiver jBroadcastReceiver=new BroadcastReceiver(){
		// Fired for each "update_goods" broadcast so another screen can force the bag to reload.
		@Override
		public void onReceive(Context context, Intent intent) {
			updateGoods();
		}
	};
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods);
		
		goodsGridView=(GridView)findViewById(R.id.goodsGridView);
		goodsGridView.setOnItemClickListener(new JOnItemClickListener());
		
		//注册广播接收器
		IntentFilter jIntentFilter=new IntentFilter();
		// onCreate does not fill the grid itself; the grid gets its adapter only from updateGoods,
		// via this broadcast or a button action.
		jIntentFilter.addAction("update_goods");
		registerReceiver(jBroadcastReceiver, jIntentFilter);
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver in onCreate.
		unregisterReceiver(jBroadcastReceiver);
	}
	
	/**
	 * 根据英雄未装备的物品更新背包的显示
	 */
	public void updateGoods(){
		GoodsDAO goodsDao=new GoodsDAO(getParent());
		// Only goods of Constant.HERO_ID marked UNUSED, so equipped items drop out of the bag
		// after a refresh.
		goodsList=goodsDao.getByHeroIdUsed(Constant.HERO_ID,Constant.UNUSED);
		int count=goodsList.size();
		
		hero=Hero.getInstance();
		// Example: capacity 5 with 3 unused goods gives [img0, img1, img2, "mir", "mir"]; goods
		// beyond the capacity get no cell.
		goodsImage=new String[hero.getGoodsNumber()];
		for (int i = 0; i <hero.getGoodsNumber(); i++) {
			if(i<count){
				Goods goods=goodsList.get(i);
				goodsImage[i]=goods.getImageAddress();
			}else{
				// Placeholder image name for an empty slot, passed to the adapter like a real
				// image address.
				goodsImage[i]="mir";
			}
		}
		
		goodsGridView.setAdapter(new BagGridViewAdapter(goodsImage,this));
		// Closed only after the list has been read, since goodsList is already filled in memory.
		goodsDao.close();
	}
	
	/**
	 * 点击绑定在GridView上的项的时候触发的事件,用于显示将选择项的详细信息.
	 * @param v 	:PopupWindow显示时依附的View
	 * @param position：选择项在GridView的position
	 */
	public void showGoodsPopupWindow(View v, int position) {
		// Built on the first click only; later clicks reuse the same popup and widgets.
		if (jGoodsPopupWindow == null) {
			goodsView = LayoutInflater.from(getParent()).inflate(R.layout.bag_goods_popup, null);
			
			jGoodsPopupWindow = new PopupWindow(goodsView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			
			goods_name=(TextView)goodsView.findViewById(R.id.goods_name);
			goods_role=(TextView)goodsView.findViewById(R.id.goods_role);
			goods_sex=(TextView)goodsView.findViewById(R.id.goods_sex);
			goods_type=(TextView)goodsView.findViewById(R.id.goods_type);
			goods_level=(TextView)goodsView.findViewById(R.id.goods_level);
			goods_STR=(TextView)goodsView.findViewById(R.id.goods_STR);
			goods_INT=(TextView)goodsView.findViewById(R.id.goods_INT);
			goods_VIT=(TextView)goodsView.findViewById(R.id.goods_VIT);
			goods_AGI=(TextView)goodsView.findViewById(R.id.goods_AGI);
			goods_plus=(TextView)goodsView.findViewById(R.id.goods_plus);
			goods_price=(TextView)goodsView.findViewById(R.id.goods_price);
			goods_use=(Button)goodsView.findViewById(R.id.bag_goods_button_use);
			goods_sale=(Button)goodsView.findViewById(R.id.bag_goods_button_sale);
			
		}else{
			// A previous item's type may have hidden some rows, so all rows that can be hidden are
			// shown again before this item's type hides its own set.
			goods_STR.setVisibility(TextView.VISIBLE);
			goods_INT.setVisibility(TextView.VISIBLE);
			goods_VIT.setVisibility(TextView.VISIBLE);
			goods_AGI.setVisibility(TextView.VISIBLE);
			goods_plus.setVisibility(TextView.VISIBLE);
			goods_role.setVisibility(TextView.VISIBLE);
			goods_sex.setVisibility(TextView.VISIBLE);
			goods_type.setVisibility(TextView.VISIBLE);
		}
		jGoodsPopupWindow.setFocusable(true);
		jGoodsPopupWindow.setOutsideTouchable(true);
		// Gives the popup a background so that, together with outsideTouchable, a touch outside
		// dismisses it.
		jGoodsPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		// Positions past goodsList are padding cells; clicking one closes any open popup instead.
		if(position<goodsList.size()){
			goods=goodsList.get(position);
			
			goods_name.setText(goods.getGoodsName());
			goods_role.setText(getString(R.string.limit)+getString(R.string.role)+":"+goods.getRole());
			goods_sex.setText(getString(R.string.limit)+getString(R.string.sex)+":"+goods.getSex());
			goods_type.setText(getString(R.string.goods_type)+":"+goods.getType());
			goods_level.setText(getString(R.string.level)+":"+goods.getLevel());
			goods_STR.setText(getString(R.string.STR)+":"+goods.getGoodsSTR());
			goods_INT.setText(getString(R.string.INT)+":"+goods.getGoodsINT());
			goods_VIT.setText(getString(R.string.VIT)+":"+goods.getGoodsVIT());
			goods_AGI.setText(getString(R.string.AGI)+":"+goods.getGoodsAGI());
			// Reset on each showing because a wheel ticket renames this button to "use".
			goods_use.setText(R.string.equipment);//为了与使用转盘券区分
			if(goods.getPlus()==0){
				goods_plus.setText(getString(R.string.goods_plus)+":无");
			}else{
				goods_plus.setText(getString(R.string.goods_plus)+":+"+goods.getPlus());
			}
			// Sell price is half the item price with integer division, e.g. 25 gives 12.
			int price=goods.getPrice()/2;
			goods_price.setText(getString(R.string.price)+":"+price);
			
			
			// The type string picks which stat rows stay visible; a type not listed here keeps
			// every row.
			if(goods.getType().equals("武器")){
				goods_VIT.setVisibility(TextView.GONE);
				goods_AGI.setVisibility(TextView.GONE);
			}else if(goods.getType().equals("衣服")){
				goods_STR.setVisibility(TextView.GONE);
				goods_INT.setVisibility(TextView.GONE);
				goods_AGI.setVisibility(TextView.GONE);
			}else if(goods.getType().equals("手镯")){
				goods_STR.setVisibility(TextView.GONE);
				goods_INT.setVisibility(TextView.GONE);
				goods_AGI.setVisibility(TextView.GONE);
			}else if(goods.getType().equals("头盔")){
				goods_STR.setVisibility(TextView.GONE);
				goods_INT.setVisibility(TextView.GONE);
				goods_AGI.setVisibility(TextView.GONE);
			}else if(goods.getType().equals("项链")){
				goods_VIT.setVisibility(TextView.GONE);
				goods_AGI.setVisibility(TextView.GONE);
			}else if(goods.getType().equals("戒指")){
				goods_VIT.setVisibility(TextView.GONE);
				goods_AGI.setVisibility(TextView.GONE);
			}else if(goods.getType().equals("鞋子")){
				goods_VIT.setVisibility(TextView.GONE);
				goods_STR.setVisibility(TextView.GONE);
				goods_INT.setVisibility(TextView.GONE);
			}else if(goods.getType().equals("幸运转盘券")){
				goods_VIT.setVisibility(TextView.GONE);
				goods_STR.setVisibility(TextView.GONE);
				goods_INT.setVisibility(TextView.GONE);
				goods_role.setVisibility(TextView.GONE);
				goods_sex.setVisibility(TextView.GONE);
				goods_type.setVisibility(TextView.GONE);
				goods_AGI.setVisibility(TextView.GONE);
				goods_plus.setVisibility(TextView.GONE);
				goods_use.setText(R.string.use);
			}
			
			// Both buttons share one listener class; onClick tells them apart by view id.
			goods_use.setOnClickListener(new GoodsOnClickListener(price,goods.getGoodsId()));
			goods_sale.setOnClickListener(new GoodsOnClickListener(price,goods.getGoodsId()));
			jGoodsPopupWindow.showAsDropDown(v); //下拉菜单的形式显示
		}else{
			jGoodsPopupWindow.dismiss();
		}
	}
	
    /**
     * 继承了OnClickListener的自定义监听类
     * GoodsOnClickListener 类详细描叙了OnClickListener的实现方式
     * @see jason.tiny.mir.bag.GoodsActivity.JOnItemClickListener
     */
	public class GoodsOnClickListener implements View.OnClickListener{
		/**
		 * Sale price already halved by showGoodsPopupWindow, plus the database id of the item.
		 */
		private int price;
		private int id;
		public GoodsOnClickListener (int price,int id){
			this.price=price;
			this.id=id;
		}
		/**
		 * Shown when every slot for the item's type is already filled.
		 */
		public void showToast(){
			Toast.makeText(getParent(), R.string.equ_exist, Toast.LENGTH_SHORT).show();
		}
		public void showMyToast(String buyName,int price){
			LayoutInflater inflater = GoodsActivity.this.getLayoutInflater();
			View toastRoot = inflater.inflate(R.layout.sell_toast, null);
			
			 // The Toast is reused, but a fresh layout is inflated and set on it for each sale.
			 if(jToast==null)jToast=new Toast(getParent());
			 
			 jToast.setView(toastRoot);
			
			 TextView name = (TextView) toastRoot.findViewById(R.id.sellName);
			 name.setText(buyName);
			
			 TextView cost = (TextView) toastRoot.findViewById(R.id.sellCoast);
			 cost.setText(price+"");
			
			 jToast.setGravity(Gravity.CENTER, 0, 0);
			 jToast.setDuration(Toast.LENGTH_SHORT);
			 jToast.show();
		}
		@Override
		public void onClick(View v) {
			// Chooses the action by which popup button was pressed.
			switch (v.getId()) {
			case R.id.bag_goods_button_use:
				GoodsDAO goodsDao=new GoodsDAO(getParent());
				// Read fresh from the database rather than from goodsList, as the existing note
				// explains.
				goods=goodsDao.findById(id);//再次获取goods数据（不能用GoodsList中对应的值，因为如果连续使用2个同样的装备，就会有问题）
				//判断英雄  与装备的职业,性别,等级
				hero=Hero.getInstance();
				
				// Role, sex and level checks come first and apply to every type, wheel tickets
				// included; each failure shows its own toast and changes nothing.
				if (goods.getRole().equals(hero.getRole())){
					if (goods.getSex().equals(hero.getSex())){
						if (goods.getLevel()<=hero.getLevel()){
							if(goods.getType().equals("武器")){
								// Slot flags in Constant are global state; equipping sets the item
								// USED in the database and marks the slot taken.
								if(Constant.HERO_WEAPON){
									showToast();
								}else{
									goods.setUsed(Constant.USED);
									goodsDao.update(goods);//更新数据
									Constant.HERO_WEAPON=true;
								}
							}else if(goods.getType().equals("衣服")){
								if(Constant.HERO_CLOTHES){
									showToast();
								}else{
									goods.setUsed(Constant.USED);
									goodsDao.update(goods);
									Constant.HERO_CLOTHES=true;
								}
							}else if(goods.getType().equals("手镯")){
								// Bangles have two slots: the left one fills first, then the
								// right, then the item is refused.
								if(Constant.HERO_BANGLE_LEFT){
									if(Constant.HERO_BANGLE_RIGHT){
										showToast();
									}else{
										goods.setUsed(Constant.USED);
										goodsDao.update(goods);
										Constant.HERO_BANGLE_RIGHT=true;
									}
								}else{
									goods.setUsed(Constant.USED);
									goodsDao.update(goods);
									Constant.HERO_BANGLE_LEFT=true;
								}
							}else if(goods.getType().equals("头盔")){
								if(Constant.HERO_HELMET){
									showToast();
								}else{
									goods.setUsed(Constant.USED);
									goodsDao.update(goods);
									Constant.HERO_HELMET=true;
								}
							}else if(goods.getType().equals("项链")){
								if(Constant.HERO_NECKLACE){
									showToast();
								}else{
									goods.setUsed(Constant.USED);
									goodsDao.update(goods);
									Constant.HERO_NECKLACE=true;
								}
							}else if(goods.getType().equals("戒指")){
								// Rings follow the same left-then-right order as bangles.
								if(Constant.HERO_RING_LEFT){
									if(Constant.HERO_RING_RIGHT){
										showToast();
									}else{
										goods.setUsed(Constant.USED);
										goodsDao.update(goods);
										Constant.HERO_RING_RIGHT=true;
									}
								}else{
									goods.setUsed(Constant.USED);
									goodsDao.update(goods);
									Constant.HERO_RING_LEFT=true;
								}
							}else if(goods.getType().equals("鞋子")){
								if(Constant.HERO_SHOES){
									showToast();
								}else{
									goods.setUsed(Constant.USED);
									goodsDao.update(goods);
									Constant.HERO_SHOES=true;
								}
							}else if(goods.getType().equals("幸运转盘券")){
								//当点击假如是goods里的的转盘券的时候 做什么处理呢？执行转盘
								//从数据库中删除goods。执行转盘界面。
								goodsDao.deleteById(id);
								//启动转盘
								Intent i=new Intent();
		
								// The ticket's level and price go to WheelActivity as extras,
								// after the ticket row has been deleted.
								i.putExtra("wheelLevel", goods.getLevel());
								i.putExtra("wheelCoin", goods.getPrice());
								
								i.setClass(GoodsActivity.this.getParent(), WheelActivity.class);
								GoodsActivity.this.getParent().startActivity(i);
							}
						}else {
							Toast.makeText(getParent(), R.string.level_error, Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(getParent(), R.string.sex_error, Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getParent(), R.string.role_error, Toast.LENGTH_SHORT).show();
				}
				// Runs after every outcome of the use action: closes the DAO, closes the popup,
				// then reloads the grid.
				goodsDao.close();
				jGoodsPopupWindow.dismiss();//先关闭再更新
				updateGoods();
				break;
			case R.id.bag_goods_button_sale:
				hero=Hero.getInstance();
				// Coins are added to the shared Hero instance and saved before the item is
				// removed.
				hero.setCoin(hero.getCoin()+price);
				HeroDAO heroDao=new HeroDAO(getParent());
				heroDao.update(hero);
				heroDao.close();
				
				GoodsDAO goodsDAO=new GoodsDAO(getParent());
				// Read before the delete so the item's name is still available for the sale toast.
				goods=goodsDAO.findById(id);
				goodsDAO.deleteById(id);
				goodsDAO.close();
				
				jGoodsPopupWindow.dismiss();
				showMyToast(goods.getGoodsName(),price);
				updateGoods();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 继承了OnItemClickListener的自定义监听类
	 * JOnItemClickListener 类详细描叙了OnItemClickListener的实现方式
	 * @see jason.tiny.mir.bag.GoodsActivity.GoodsOnClickListener
	 * 
	 */
	public class JOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Forwards the clicked cell and its position; matching the position to goodsList
			// happens in showGoodsPopupWindow.
			showGoodsPopupWindow(v,position);
		}
	}
}
