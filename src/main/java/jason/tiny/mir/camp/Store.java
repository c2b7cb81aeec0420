/*
 * Runs a shop screen: a grid lists items of one category at a time, a tap opens a detail popup,
 * and its buy button charges the hero and stores the item. onCreate loads nine item lists once
 * through their DAOs, then updateUI fills a 20-slot image array from one list and rebinds the grid
 * with a listener that carries that category's code. JOnItemClickListener turns a grid position
 * into an index of the same list and calls that category's popup method, which fills the detail
 * views and attaches a buy listener bound to the chosen item. The buy listeners
 * (JOnCureClickListener, JOnGoodsClickListener) check the hero's capacity and coins, deduct the
 * price on the Hero singleton, persist through HeroDAO and the item DAO, and confirm with
 * showMyToast. DAOs and toasts use getParent() as their context, so the screen expects to run
 * inside a parent activity.
 */
package jason.tiny.mir.camp;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import jason.tiny.mir.R;
import jason.tiny.mir.adapter.BagGridViewAdapter;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.BangleDAO;
import jason.tiny.mir.dao.ClothesDAO;
import jason.tiny.mir.dao.CureDAO;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HelmetDAO;
import jason.tiny.mir.dao.HeroCureDAO;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.dao.NecklaceDAO;
import jason.tiny.mir.dao.OtherDAO;
import jason.tiny.mir.dao.RingDAO;
import jason.tiny.mir.dao.ShoesDAO;
import jason.tiny.mir.dao.WeaponDAO;
import jason.tiny.mir.model.Bangle;
import jason.tiny.mir.model.Clothes;
import jason.tiny.mir.model.Cure;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Helmet;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.model.HeroCure;
import jason.tiny.mir.model.Necklace;
import jason.tiny.mir.model.Other;
import jason.tiny.mir.model.Ring;
import jason.tiny.mir.model.Shoes;
import jason.tiny.mir.model.Weapon;

import java.util.ArrayList;
import java.util.List;

import net.youmi.android.appoffers.YoumiOffersManager;

/** 
 * <p/>
 * 商店(使用GridView显示)
 * 
 */
public class Store extends Activity {
	/**
	 * Category codes handed to JOnItemClickListener; they are only compared against each other in
	 * its switch, so they just need to be distinct.
	 */
	private static final int CURE = 1;
	private static final int WEAPON = 2;
	private static final int CLOTHES = 3;
	private static final int BANGLE = 4;
	private static final int RING = 5;
	private static final int HELMET = 6;
	private static final int NECKLACE = 7;
	private static final int SHOES = 8;
	private static final int OTHER = 9;

	private GridView storeGridView = null; // GridView表格视图
	/**
	 * One image address per grid cell; updateUI puts list item i into slot i, so every category
	 * list must hold at most 20 items for the grid to be filled.
	 */
	private String[] image = new String[20];

	// 显示窗口
	private PopupWindow jStorePopupWindow, jCurePopupWindow, jGoodsPopupWindow;
	/**
	 * Refreshed from Hero.getInstance() at the start of every purchase, so it is never read before
	 * a buy button is pressed.
	 */
	private Hero hero;
	/**
	 * storeView and cureView are inflated once and kept; goodsView is inflated again by every
	 * goods popup method.
	 */
	private View storeView, cureView, goodsView;
	/**
	 * Shows the name of the category currently shown in the grid.
	 */
	private TextView selectText;

	// 选择菜单展示
	private List<Weapon> weaponList = new ArrayList<Weapon>();
	/**
	 * Each list is replaced in onCreate by its DAO's result; the initial empty lists only matter
	 * before that.
	 */
	private List<Clothes> clothesList = new ArrayList<Clothes>();
	private List<Bangle> bangleList = new ArrayList<Bangle>();
	private List<Ring> ringList = new ArrayList<Ring>();
	private List<Helmet> helmetList = new ArrayList<Helmet>();
	private List<Necklace> necklaceList = new ArrayList<Necklace>();
	private List<Shoes> shoesList = new ArrayList<Shoes>();
	private List<Cure> cureList = new ArrayList<Cure>();
	private List<Other> otherList = new ArrayList<Other>();

	/**
	 * Scratch holders for the current item: updateUI loops, popup methods and buy handlers each
	 * assign one before reading it, so its value between calls carries no meaning.
	 */
	private Weapon weapon;
	private Clothes clothes;
	private Bangle bangle;
	private Ring ring;
	private Helmet helmet;
	private Necklace necklace;
	private Shoes shoes;
	private Cure cure;
	private Other other;

	/**
	 * Created on first use by showMyToast and reused for later purchases.
	 */
	private Toast jToast = null;

	/**
	 * Bound once, when the cure popup is first built, and reused afterwards.
	 */
	private TextView cure_name, cure_hp, cure_mp, cure_price;
	/**
	 * Rebound to a fresh layout on every goods popup, since goodsView is inflated anew each time.
	 */
	private TextView goods_name, goods_role, goods_level, goods_STR, goods_INT,
			goods_VIT, goods_AGI, goods_price;
	private Button cure_buy, goods_buy;

	/**
	 * Loads every category list once, then shows the medicine category by default.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store);
		// Each DAO is opened, queried and closed before the next one, so only one is open at a
		// time; each equipment category is loaded over its own level range, e.g. weapons from 1 to
		// 29 and shoes from 2 to 23.
		WeaponDAO weaponDAO = new WeaponDAO(getParent());
		weaponList = weaponDAO.getByLevelRange(1, 29);
		weaponDAO.close();
		ClothesDAO clothesDAO = new ClothesDAO(getParent());
		clothesList = clothesDAO.getByLevelRange(7, 28);
		clothesDAO.close();
		BangleDAO bangleDao = new BangleDAO(getParent());
		bangleList = bangleDao.getByLevelRange(4, 25);
		bangleDao.close();
		RingDAO ringDAO = new RingDAO(getParent());
		ringList = ringDAO.getByLevelRange(6, 27);
		ringDAO.close();
		HelmetDAO helmetDAO = new HelmetDAO(getParent());
		helmetList = helmetDAO.getByLevelRange(3, 24);
		helmetDAO.close();
		NecklaceDAO necklaceDAO = new NecklaceDAO(getParent());
		necklaceList = necklaceDAO.getByLevelRange(5, 26);
		necklaceDAO.close();
		ShoesDAO shoesDAO = new ShoesDAO(getParent());
		shoesList = shoesDAO.getByLevelRange(2, 23);
		shoesDAO.close();
		// Medicines are the only category loaded without a level range.
		CureDAO cureDAO = new CureDAO(getParent());
		cureList = cureDAO.getAll();
		cureDAO.close();
		OtherDAO otherDAO = new OtherDAO(getParent());
		otherList = otherDAO.getByLevelRange(1, 43);
		otherDAO.close();
		// Both views must be found before updateUI runs, because it writes the label and the
		// adapter into them.
		selectText = (TextView) findViewById(R.id.selectText);
		storeGridView = (GridView) findViewById(R.id.storeGridView);
		// The key must equal one of the strings updateUI compares; "药品" selects medicines.
		updateUI("药品");
	}

	/**
	 * Handles the category selector and the get-more-coins control; clicks from any other id are
	 * ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectLayout:
			showStorePopupWindows(v);
			break;
		case R.id.getMoreCoin:
			// When the offers flag in Constant is off, the offer screen is not opened and an error
			// toast is shown instead.
			if (Constant.openOffer) {
				YoumiOffersManager.showOffers(getParent(), 0);
			} else {
				Toast.makeText(getParent(), R.string.offerError,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/** 显示PopupWindows 商店的分类选择项 */
	public void showStorePopupWindows(View v) {
		// The category popup is inflated once and reused on later opens.
		if (jStorePopupWindow == null) {
			storeView = LayoutInflater.from(Store.this).inflate(
					R.layout.store_popup, null);
			jStorePopupWindow = new PopupWindow(storeView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Focus, outside touch and a non-null background are set before showing so that the popup
		// takes input and a tap outside it closes it.
		jStorePopupWindow.setFocusable(true);
		jStorePopupWindow.setOutsideTouchable(true);
		jStorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		jStorePopupWindow.showAsDropDown(v);
	}

	/** 针对 Store的 ppupWindow 点击事件 */
	public void onStoreClick(View v) {
		// Maps each popup entry to the category key string that updateUI compares, so these
		// strings and the ones in updateUI must match exactly.
		switch (v.getId()) {
		case R.id.store_cure:
			updateUI("药品");
			break;
		case R.id.store_weapon:
			updateUI("武器");
			break;
		case R.id.store_clothes:
			updateUI("衣服");
			break;
		case R.id.store_helmet:
			updateUI("头盔");
			break;
		case R.id.store_bangle:
			updateUI("手镯");
			break;
		case R.id.store_necklace:
			updateUI("项链");
			break;
		case R.id.store_ring:
			updateUI("戒指");
			break;
		case R.id.store_shoes:
			updateUI("鞋子");
			break;
		case R.id.store_other:
			updateUI("其他");
			break;
		}
		// Runs for every id, including one that matched no case; this is only reachable after
		// showStorePopupWindows has created the popup.
		jStorePopupWindow.dismiss();
	}

	/** 根据类型刷新文本 */
	public void updateUI(String type) {
		// 初始化装备图片
		for (int i = 0; i < image.length; i++) {
			// Resets every slot first so cells past the end of the new list do not keep images
			// from the previous category: if weapons filled 12 slots and medicines fill 5, slots 5
			// to 11 fall back to "mir".
			image[i] = "mir";
		}

		// A key that matches no branch leaves the label and click listener as they were and
		// rebuilds the grid with all 20 placeholder images.
		int i = 0;
		if (type.equals("药品")) {
			for (i = 0; i < cureList.size(); i++) {
				cure = cureList.get(i);
				image[i] = cure.getImageAddress();
			}
			selectText.setText(R.string.cure);
			// The listener carries the category code so that a later tap at position p is resolved
			// as item p of the matching list; this works because slot i holds list item i.
			storeGridView.setOnItemClickListener(new JOnItemClickListener(CURE));
		} else if (type.equals("武器")) {
			for (i = 0; i < weaponList.size(); i++) {
				weapon = weaponList.get(i);
				image[i] = weapon.getImageAddress();
			}
			selectText.setText(R.string.weapon);
			storeGridView.setOnItemClickListener(new JOnItemClickListener(
					WEAPON));
		} else if (type.equals("头盔")) {
			for (i = 0; i < helmetList.size(); i++) {
				helmet = helmetList.get(i);
				image[i] = helmet.getImageAddress();
			}
			selectText.setText(R.string.helmet);
			storeGridView.setOnItemClickListener(new JOnItemClickListener(
					HELMET));
		} else if (type.equals("衣服")) {
			for (i = 0; i < clothesList.size(); i++) {
				clothes = clothesList.get(i);
				image[i] = clothes.getImageAddress();
			}
			selectText.setText(R.string.clothes);
			storeGridView.setOnItemClickListener(new JOnItemClickListener(
					CLOTHES));
		} else if (type.equals("手镯")) {
			for (i = 0; i < bangleList.size(); i++) {
				bangle = bangleList.get(i);
				image[i] = bangle.getImageAddress();
			}
			selectText.setText(R.string.bangle);
			storeGridView.setOnItemClickListener(new JOnItemClickListener(
					BANGLE));
		} else if (type.equals("戒指")) {
			for (i = 0; i < ringList.size(); i++) {
				ring = ringList.get(i);
				image[i] = ring.getImageAddress();
			}
			selectText.setText(R.string.ring);
			storeGridView.setOnItemClickListener(new JOnItemClickListener(RING));
		} else if (type.equals("项链")) {
			for (i = 0; i < necklaceList.size(); i++) {
				necklace = necklaceList.get(i);
				image[i] = necklace.getImageAddress();
			}
			selectText.setText(R.string.necklace);
			storeGridView.setOnItemClickListener(new JOnItemClickListener(
					NECKLACE));
		} else if (type.equals("鞋子")) {
			for (i = 0; i < shoesList.size(); i++) {
				shoes = shoesList.get(i);
				image[i] = shoes.getImageAddress();
			}
			selectText.setText(R.string.shoes);
			storeGridView.setOnItemClickListener(new JOnItemClickListener(SHOES));
		} else if (type.equals("其他")) {
			for (i = 0; i < otherList.size(); i++) {
				other = otherList.get(i);
				image[i] = other.getImageAddress();
			}
			selectText.setText(R.string.other);
			storeGridView
					.setOnItemClickListener(new JOnItemClickListener(OTHER));
		}

		// 自定义图像适配器(自定义图片和文字的GridView)
		BagGridViewAdapter adapter = new BagGridViewAdapter(image, getParent());
		// The adapter always gets all 20 slots, so placeholder cells can be tapped; the popup
		// methods handle that by checking the position against the list size.
		storeGridView.setAdapter(adapter); // 设置adapter数据源
	}

	/**
	 * Grid click handler that remembers which category the grid shows and sends a tapped position
	 * to that category's popup method.
	 */
	public class JOnItemClickListener implements OnItemClickListener {
		/**
		 * One of the category codes CURE to OTHER, set by updateUI.
		 */
		private int index = 0;

		public JOnItemClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// A code with no matching case leaves the tap without effect.
			switch (index) {
			case CURE:
				showCurePopupWindow(v, position);
				break;
			case WEAPON:
				showWeaponPopupWindow(v, position);
				break;
			case CLOTHES:
				showClothesPopupWindow(v, position);
				break;
			case BANGLE:
				showBanglePopupWindow(v, position);
				break;
			case RING:
				showRingPopupWindow(v, position);
				break;
			case HELMET:
				showHelmetPopupWindow(v, position);
				break;
			case NECKLACE:
				showNecklacePopupWindow(v, position);
				break;
			case SHOES:
				showShoesPopupWindow(v, position);
				break;
			case OTHER:
				showOtherPopupWindow(v, position);
				break;
			}
		}
	}

	/** 展示显示窗口(药品) */
	public void showCurePopupWindow(View v, int position) {
		// The medicine popup and its views are created and bound on the first call only; later
		// calls reuse them.
		if (jCurePopupWindow == null) {
			cureView = LayoutInflater.from(Store.this).inflate(
					R.layout.store_cure_popup, null);
			jCurePopupWindow = new PopupWindow(cureView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			cure_name = (TextView) cureView.findViewById(R.id.store_cure_name);
			cure_hp = (TextView) cureView.findViewById(R.id.store_cure_hp);
			cure_mp = (TextView) cureView.findViewById(R.id.store_cure_mp);
			cure_price = (TextView) cureView
					.findViewById(R.id.store_cure_price);
			cure_buy = (Button) cureView
					.findViewById(R.id.store_cure_button_buy);
		} else {
			// A previous medicine may have hidden one of the two rows, so both are made visible
			// again before the new item is shown.
			cure_hp.setVisibility(View.VISIBLE);
			cure_mp.setVisibility(View.VISIBLE);
		}

		// Same focus, outside-touch and background setup as the category popup, so a tap outside
		// closes it.
		jCurePopupWindow.setFocusable(true);
		jCurePopupWindow.setOutsideTouchable(true);
		jCurePopupWindow.setBackgroundDrawable(new BitmapDrawable());

		// A position at or past the list size is a placeholder cell; the popup is closed instead
		// of shown.
		if (position < cureList.size()) {
			cure = cureList.get(position);
			cure_name.setText(cure.getCureName());
			cure_hp.setText(getString(R.string.hp) + ":" + cure.getHp());
			cure_mp.setText(getString(R.string.mp) + ":" + cure.getMp());
			int price = cure.getPrice();
			cure_price.setText(getString(R.string.price) + ":" + price);
			// Only one row is hidden: HP when it is 0, otherwise MP when it is 0. With hp 0 and mp
			// 50 only the MP row shows; with both 0 only the HP row is hidden.
			if (cure.getHp() == 0) {
				cure_hp.setVisibility(View.GONE);
			} else if (cure.getMp() == 0) {
				cure_mp.setVisibility(View.GONE);
			}
			// A new listener replaces the old one on the reused button, so the purchase always
			// uses the medicine shown now.
			cure_buy.setOnClickListener(new JOnCureClickListener(cure));
			jCurePopupWindow.showAsDropDown(v);
		} else {
			jCurePopupWindow.dismiss();
		}
	}

	/**
	 * Buy handler for a medicine: checks how many medicines the hero already owns and how many
	 * coins the hero has, then charges and records the purchase.
	 */
	public class JOnCureClickListener implements OnClickListener {
		Cure cure;

		public JOnCureClickListener(Cure cure) {
			this.cure = cure;
		}

		@Override
		public void onClick(View v) {
			// Both DAOs are opened for this click and closed at its end, after the popup is
			// dismissed.
			HeroCureDAO heroCureDAO = new HeroCureDAO(getParent());
			HeroDAO heroDAO = new HeroDAO(getParent());
			// 获取英雄
			hero = Hero.getInstance();
			// Capacity check: the count of this hero's medicine records must be below the hero's
			// cure number, e.g. with a limit of 10 and 10 owned, the "lessCure" toast is shown and
			// nothing is bought.
			if (heroCureDAO.getByHeroId(hero.getHeroId()).size() < hero
					.getCureNumber()) { // 药品的上限
				// Strictly less than, so an exact amount is enough: 100 coins buys a 100-coin
				// medicine and leaves 0.
				if (hero.getCoin() < cure.getPrice()) {
					Toast.makeText(getParent(), R.string.lessCoin,
							Toast.LENGTH_SHORT).show();
				} else {
					// The coins are deducted and the hero is saved before the new medicine record
					// is added.
					hero.setCoin(hero.getCoin() - cure.getPrice());
					heroDAO.update(hero);
					// Builds the hero's record from the shop item through the DAO; the
					// confirmation toast then uses that record's name.
					HeroCure heroCure = heroCureDAO.generate(cure);
					heroCureDAO.add(heroCure);
					showMyToast(heroCure.getCureName(), cure.getPrice());
				}
			} else {
				Toast.makeText(getParent(), R.string.lessCure,
						Toast.LENGTH_SHORT).show();
			}
			// Runs on every outcome, whether bought, refused for coins, or refused for capacity.
			jCurePopupWindow.dismiss();
			heroDAO.close();
			heroCureDAO.close();
		}
	}

	/**
	 * Unlike the medicine popup, each goods popup method inflates a new layout and popup on every
	 * call, so row visibility set for one category never carries over to another.
	 */
	public void showWeaponPopupWindow(View v, int position) {
		goodsView = LayoutInflater.from(Store.this).inflate(
				R.layout.store_goods_popup, null);
		jGoodsPopupWindow = new PopupWindow(goodsView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		goods_name = (TextView) goodsView.findViewById(R.id.store_goods_name);
		goods_role = (TextView) goodsView.findViewById(R.id.store_goods_role);
		goods_level = (TextView) goodsView.findViewById(R.id.store_goods_level);
		goods_STR = (TextView) goodsView.findViewById(R.id.store_goods_STR);
		goods_INT = (TextView) goodsView.findViewById(R.id.store_goods_INT);
		goods_VIT = (TextView) goodsView.findViewById(R.id.store_goods_VIT);
		goods_AGI = (TextView) goodsView.findViewById(R.id.store_goods_AGI);
		goods_price = (TextView) goodsView.findViewById(R.id.store_goods_price);
		goods_buy = (Button) goodsView
				.findViewById(R.id.store_goods_button_sale);
		// Weapons show STR and INT, so the VIT and AGI rows are hidden.
		goods_VIT.setVisibility(View.GONE);
		goods_AGI.setVisibility(View.GONE);

		jGoodsPopupWindow.setFocusable(true);
		jGoodsPopupWindow.setOutsideTouchable(true);
		// A non-null background plus outside touch lets a tap outside the popup close it.
		jGoodsPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		// A position at or past the list size is a placeholder cell, so the popup is closed
		// instead of shown.
		if (position < weaponList.size()) {
			weapon = weaponList.get(position);
			goods_name.setText(weapon.getWeaponName());
			goods_role.setText(getString(R.string.limit)
					+ getString(R.string.role) + ":" + weapon.getRole());
			goods_level.setText(getString(R.string.level) + ":"
					+ weapon.getLevel());
			goods_STR.setText(getString(R.string.STR) + ":"
					+ weapon.getWeaponSTR());
			goods_INT.setText(getString(R.string.INT) + ":"
					+ weapon.getWeaponINT());
			int price = weapon.getPrice();
			goods_price.setText(getString(R.string.price) + ":" + price);
			// The listener's type argument does not pick the branch at purchase time;
			// JOnGoodsClickListener.onClick goes by the runtime class name of the item.
			goods_buy.setOnClickListener(new JOnGoodsClickListener<Weapon>(
					weapon));
			jGoodsPopupWindow.showAsDropDown(v);
		} else {
			jGoodsPopupWindow.dismiss();
		}
	}

	public void showHelmetPopupWindow(View v, int position) {
		goodsView = LayoutInflater.from(Store.this).inflate(
				R.layout.store_goods_popup, null);
		jGoodsPopupWindow = new PopupWindow(goodsView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		goods_name = (TextView) goodsView.findViewById(R.id.store_goods_name);
		goods_role = (TextView) goodsView.findViewById(R.id.store_goods_role);
		goods_level = (TextView) goodsView.findViewById(R.id.store_goods_level);
		goods_STR = (TextView) goodsView.findViewById(R.id.store_goods_STR);
		goods_INT = (TextView) goodsView.findViewById(R.id.store_goods_INT);
		goods_VIT = (TextView) goodsView.findViewById(R.id.store_goods_VIT);
		goods_AGI = (TextView) goodsView.findViewById(R.id.store_goods_AGI);
		goods_price = (TextView) goodsView.findViewById(R.id.store_goods_price);
		goods_buy = (Button) goodsView
				.findViewById(R.id.store_goods_button_sale);
		// Helmets show only VIT among the stats.
		goods_STR.setVisibility(View.GONE);
		goods_INT.setVisibility(View.GONE);
		goods_AGI.setVisibility(View.GONE);

		jGoodsPopupWindow.setFocusable(true);
		jGoodsPopupWindow.setOutsideTouchable(true);
		jGoodsPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		if (position < helmetList.size()) {
			helmet = helmetList.get(position);
			goods_name.setText(helmet.getHelmetName());
			goods_role.setText(getString(R.string.limit)
					+ getString(R.string.role) + ":" + helmet.getRole());
			goods_level.setText(getString(R.string.level) + ":"
					+ helmet.getLevel());
			goods_VIT.setText(getString(R.string.VIT) + ":"
					+ helmet.getHelmetVIT());
			int price = helmet.getPrice();
			goods_price.setText(getString(R.string.price) + ":" + price);
			goods_buy.setOnClickListener(new JOnGoodsClickListener<Helmet>(
					helmet));

			jGoodsPopupWindow.showAsDropDown(v);
		} else {
			jGoodsPopupWindow.dismiss();
		}
	}

	/**
	 * Same flow as the weapon popup; necklaces show STR and INT.
	 */
	public void showNecklacePopupWindow(View v, int position) {
		goodsView = LayoutInflater.from(Store.this).inflate(
				R.layout.store_goods_popup, null);
		jGoodsPopupWindow = new PopupWindow(goodsView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		goods_name = (TextView) goodsView.findViewById(R.id.store_goods_name);
		goods_role = (TextView) goodsView.findViewById(R.id.store_goods_role);
		goods_level = (TextView) goodsView.findViewById(R.id.store_goods_level);
		goods_STR = (TextView) goodsView.findViewById(R.id.store_goods_STR);
		goods_INT = (TextView) goodsView.findViewById(R.id.store_goods_INT);
		goods_VIT = (TextView) goodsView.findViewById(R.id.store_goods_VIT);
		goods_AGI = (TextView) goodsView.findViewById(R.id.store_goods_AGI);
		goods_price = (TextView) goodsView.findViewById(R.id.store_goods_price);
		goods_buy = (Button) goodsView
				.findViewById(R.id.store_goods_button_sale);
		// Necklaces show STR and INT, so VIT and AGI are hidden.
		goods_VIT.setVisibility(View.GONE);
		goods_AGI.setVisibility(View.GONE);

		jGoodsPopupWindow.setFocusable(true);
		jGoodsPopupWindow.setOutsideTouchable(true);
		jGoodsPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		// A position at or past the list size is a placeholder cell, so the popup is closed.
		if (position < necklaceList.size()) {
			necklace = necklaceList.get(position);
			goods_name.setText(necklace.getNecklaceName());
			goods_role.setText(getString(R.string.limit)
					+ getString(R.string.role) + ":" + necklace.getRole());
			goods_level.setText(getString(R.string.level) + ":"
					+ necklace.getLevel());
			goods_INT.setText(getString(R.string.INT) + ":"
					+ necklace.getNecklaceINT());
			goods_STR.setText(getString(R.string.STR) + ":"
					+ necklace.getNecklaceSTR());
			int price = necklace.getPrice();
			goods_price.setText(getString(R.string.price) + ":" + price);
			goods_buy.setOnClickListener(new JOnGoodsClickListener<Necklace>(
					necklace));

			jGoodsPopupWindow.showAsDropDown(v);
		} else {
			jGoodsPopupWindow.dismiss();
		}
	}

	/**
	 * Same flow as the helmet popup; bangles show only VIT.
	 */
	public void showBanglePopupWindow(View v, int position) {
		goodsView = LayoutInflater.from(Store.this).inflate(
				R.layout.store_goods_popup, null);
		jGoodsPopupWindow = new PopupWindow(goodsView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		goods_name = (TextView) goodsView.findViewById(R.id.store_goods_name);
		goods_role = (TextView) goodsView.findViewById(R.id.store_goods_role);
		goods_level = (TextView) goodsView.findViewById(R.id.store_goods_level);
		goods_STR = (TextView) goodsView.findViewById(R.id.store_goods_STR);
		goods_INT = (TextView) goodsView.findViewById(R.id.store_goods_INT);
		goods_VIT = (TextView) goodsView.findViewById(R.id.store_goods_VIT);
		goods_AGI = (TextView) goodsView.findViewById(R.id.store_goods_AGI);
		goods_price = (TextView) goodsView.findViewById(R.id.store_goods_price);
		goods_buy = (Button) goodsView
				.findViewById(R.id.store_goods_button_sale);
		// Bangles show only VIT among the stats.
		goods_STR.setVisibility(View.GONE);
		goods_INT.setVisibility(View.GONE);
		goods_AGI.setVisibility(View.GONE);

		jGoodsPopupWindow.setFocusable(true);
		jGoodsPopupWindow.setOutsideTouchable(true);
		jGoodsPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		if (position < bangleList.size()) {
			bangle = bangleList.get(position);
			goods_name.setText(bangle.getBangleName());
			goods_role.setText(getString(R.string.limit)
					+ getString(R.string.role) + ":" + bangle.getRole());
			goods_level.setText(getString(R.string.level) + ":"
					+ bangle.getLevel());
			goods_VIT.setText(getString(R.string.VIT) + ":"
					+ bangle.getBangleVIT());
			int price = bangle.getPrice();
			goods_price.setText(getString(R.string.price) + ":" + price);
			goods_buy.setOnClickListener(new JOnGoodsClickListener<Bangle>(
					bangle));
			jGoodsPopupWindow.showAsDropDown(v);
		} else {
			jGoodsPopupWindow.dismiss();
		}
	}

	/**
	 * Same flow as the helmet popup; clothes show only VIT.
	 */
	public void showClothesPopupWindow(View v, int position) {
		goodsView = LayoutInflater.from(Store.this).inflate(
				R.layout.store_goods_popup, null);
		jGoodsPopupWindow = new PopupWindow(goodsView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		goods_name = (TextView) goodsView.findViewById(R.id.store_goods_name);
		goods_role = (TextView) goodsView.findViewById(R.id.store_goods_role);
		goods_level = (TextView) goodsView.findViewById(R.id.store_goods_level);
		goods_STR = (TextView) goodsView.findViewById(R.id.store_goods_STR);
		goods_INT = (TextView) goodsView.findViewById(R.id.store_goods_INT);
		goods_VIT = (TextView) goodsView.findViewById(R.id.store_goods_VIT);
		goods_AGI = (TextView) goodsView.findViewById(R.id.store_goods_AGI);
		goods_price = (TextView) goodsView.findViewById(R.id.store_goods_price);
		goods_buy = (Button) goodsView
				.findViewById(R.id.store_goods_button_sale);
		// Clothes show only VIT among the stats.
		goods_STR.setVisibility(View.GONE);
		goods_INT.setVisibility(View.GONE);
		goods_AGI.setVisibility(View.GONE);

		jGoodsPopupWindow.setFocusable(true);
		jGoodsPopupWindow.setOutsideTouchable(true);
		jGoodsPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		if (position < clothesList.size()) {
			clothes = clothesList.get(position);
			goods_name.setText(clothes.getClothesName());
			goods_role.setText(getString(R.string.limit)
					+ getString(R.string.role) + ":" + clothes.getRole());
			goods_level.setText(getString(R.string.level) + ":"
					+ clothes.getLevel());
			goods_VIT.setText(getString(R.string.VIT) + ":"
					+ clothes.getClothesVIT());
			int price = clothes.getPrice();
			goods_price.setText(getString(R.string.price) + ":" + price);
			goods_buy.setOnClickListener(new JOnGoodsClickListener<Clothes>(
					clothes));
			jGoodsPopupWindow.showAsDropDown(v);
		} else {
			jGoodsPopupWindow.dismiss();
		}
	}

	/**
	 * Same flow as the weapon popup; rings show STR and INT.
	 */
	public void showRingPopupWindow(View v, int position) {
		goodsView = LayoutInflater.from(Store.this).inflate(
				R.layout.store_goods_popup, null);
		jGoodsPopupWindow = new PopupWindow(goodsView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		goods_name = (TextView) goodsView.findViewById(R.id.store_goods_name);
		goods_role = (TextView) goodsView.findViewById(R.id.store_goods_role);
		goods_level = (TextView) goodsView.findViewById(R.id.store_goods_level);
		goods_STR = (TextView) goodsView.findViewById(R.id.store_goods_STR);
		goods_INT = (TextView) goodsView.findViewById(R.id.store_goods_INT);
		goods_VIT = (TextView) goodsView.findViewById(R.id.store_goods_VIT);
		goods_AGI = (TextView) goodsView.findViewById(R.id.store_goods_AGI);
		goods_price = (TextView) goodsView.findViewById(R.id.store_goods_price);
		goods_buy = (Button) goodsView
				.findViewById(R.id.store_goods_button_sale);
		// Rings show STR and INT, so VIT and AGI are hidden.
		goods_VIT.setVisibility(View.GONE);
		goods_AGI.setVisibility(View.GONE);

		jGoodsPopupWindow.setFocusable(true);
		jGoodsPopupWindow.setOutsideTouchable(true);
		jGoodsPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		if (position < ringList.size()) {
			ring = ringList.get(position);
			goods_name.setText(ring.getRingName());
			goods_role.setText(getString(R.string.limit)
					+ getString(R.string.role) + ":" + ring.getRole());
			goods_level.setText(getString(R.string.level) + ":"
					+ ring.getLevel());
			goods_INT.setText(getString(R.string.INT) + ":" + ring.getRingINT());
			goods_STR.setText(getString(R.string.STR) + ":" + ring.getRingSTR());
			int price = ring.getPrice();
			goods_price.setText(getString(R.string.price) + ":" + price);
			goods_buy.setOnClickListener(new JOnGoodsClickListener<Ring>(ring));
			jGoodsPopupWindow.showAsDropDown(v);
		} else {
			jGoodsPopupWindow.dismiss();
		}
	}

	/**
	 * Same flow as the other goods popups; shoes show only AGI.
	 */
	public void showShoesPopupWindow(View v, int position) {
		goodsView = LayoutInflater.from(Store.this).inflate(
				R.layout.store_goods_popup, null);
		jGoodsPopupWindow = new PopupWindow(goodsView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		goods_name = (TextView) goodsView.findViewById(R.id.store_goods_name);
		goods_role = (TextView) goodsView.findViewById(R.id.store_goods_role);
		goods_level = (TextView) goodsView.findViewById(R.id.store_goods_level);
		goods_STR = (TextView) goodsView.findViewById(R.id.store_goods_STR);
		goods_INT = (TextView) goodsView.findViewById(R.id.store_goods_INT);
		goods_VIT = (TextView) goodsView.findViewById(R.id.store_goods_VIT);
		goods_AGI = (TextView) goodsView.findViewById(R.id.store_goods_AGI);
		goods_price = (TextView) goodsView.findViewById(R.id.store_goods_price);
		goods_buy = (Button) goodsView
				.findViewById(R.id.store_goods_button_sale);
		// Shoes show only AGI among the stats.
		goods_VIT.setVisibility(View.GONE);
		goods_STR.setVisibility(View.GONE);
		goods_INT.setVisibility(View.GONE);

		jGoodsPopupWindow.setFocusable(true);
		jGoodsPopupWindow.setOutsideTouchable(true);
		jGoodsPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		if (position < shoesList.size()) {
			shoes = shoesList.get(position);
			goods_name.setText(shoes.getShoesName());
			goods_role.setText(getString(R.string.limit)
					+ getString(R.string.role) + ":" + shoes.getRole());
			goods_level.setText(getString(R.string.level) + ":"
					+ shoes.getLevel());
			goods_AGI.setText(getString(R.string.AGI) + ":"
					+ shoes.getShoesAGI());
			int price = shoes.getPrice();
			goods_price.setText(getString(R.string.price) + ":" + price);
			goods_buy.setOnClickListener(new JOnGoodsClickListener<Shoes>(shoes));
			jGoodsPopupWindow.showAsDropDown(v);
		} else {
			jGoodsPopupWindow.dismiss();
		}
	}

	/**
	 * Same flow as the other goods popups, but no stat rows are filled.
	 */
	public void showOtherPopupWindow(View v, int position) {
		goodsView = LayoutInflater.from(Store.this).inflate(
				R.layout.store_goods_popup, null);
		jGoodsPopupWindow = new PopupWindow(goodsView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		goods_name = (TextView) goodsView.findViewById(R.id.store_goods_name);
		goods_role = (TextView) goodsView.findViewById(R.id.store_goods_role);
		goods_level = (TextView) goodsView.findViewById(R.id.store_goods_level);
		goods_STR = (TextView) goodsView.findViewById(R.id.store_goods_STR);
		goods_INT = (TextView) goodsView.findViewById(R.id.store_goods_INT);
		goods_VIT = (TextView) goodsView.findViewById(R.id.store_goods_VIT);
		goods_AGI = (TextView) goodsView.findViewById(R.id.store_goods_AGI);
		goods_price = (TextView) goodsView.findViewById(R.id.store_goods_price);
		goods_buy = (Button) goodsView
				.findViewById(R.id.store_goods_button_sale);
		goods_VIT.setVisibility(View.GONE);
		goods_STR.setVisibility(View.GONE);
		goods_INT.setVisibility(View.GONE);
		// The role row is hidden as well, since these items have no role limit shown.
		goods_role.setVisibility(View.GONE);

		jGoodsPopupWindow.setFocusable(true);
		jGoodsPopupWindow.setOutsideTouchable(true);
		jGoodsPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		if (position < otherList.size()) {
			other = otherList.get(position);
			goods_name.setText(other.getOtherName());
			goods_level.setText(getString(R.string.level) + ":"
					+ other.getLevel());
			// The AGI row is reused to show the item's description text instead of a stat.
			goods_AGI.setText(other.getDescription());
			int price = other.getPrice();
			goods_price.setText(getString(R.string.price) + ":" + price);
			goods_buy.setOnClickListener(new JOnGoodsClickListener<Other>(other));
			jGoodsPopupWindow.showAsDropDown(v);
		} else {
			jGoodsPopupWindow.dismiss();
		}
	}

	/**
	 * 对于商品事件而言,需要判断金币,成功后提示
	 */
	public class JOnGoodsClickListener<T> implements OnClickListener {
		/**
		 * The shop item being bought; its runtime class decides which branch of onClick runs.
		 */
		T t;

		public JOnGoodsClickListener(T t) {
			this.t = t;
		}

		/**
		 * Shows the not-enough-coins message used by every goods branch.
		 */
		private void showToast() {
			Toast.makeText(getParent(), R.string.lessCoin, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onClick(View v) {
			// Fully qualified class name of the item; a class whose name matches none of the eight
			// strings below buys nothing, though the popup is still closed.
			String model = t.getClass().getName();
			GoodsDAO goodsDAO = new GoodsDAO(getParent());
			HeroDAO heroDAO = new HeroDAO(getParent());
			hero = Hero.getInstance();
			// Capacity check counts only this hero's goods marked Constant.UNUSED, e.g. with a
			// goods limit of 20 and 20 such goods the "lessGoods" toast is shown and nothing is
			// bought.
			if (goodsDAO.getByHeroIdUsed(hero.getHeroId(), Constant.UNUSED)
					.size() < hero.getGoodsNumber()) { // 商品的上限
				// Each branch follows the same order: coin check (strictly less than), deduct,
				// build the goods record, copy the hero's sex and the item's stats, add the
				// record, then save the hero.
				if (model.equals("jason.tiny.mir.model.Weapon")) {
					weapon = (Weapon) t;
					if (hero.getCoin() < weapon.getPrice()) {
						showToast();
					} else {
						hero.setCoin(hero.getCoin() - weapon.getPrice());
						// The DAO builds the base record; the stats are copied onto it afterwards
						// from the weapon itself.
						Goods goods = goodsDAO.generate(weapon);
						goods.setSex(hero.getSex());
						goods.setGoodsSTR(weapon.getWeaponSTR());
						goods.setGoodsINT(weapon.getWeaponINT());
						goodsDAO.add(goods);
						heroDAO.update(hero);
						showMyToast(weapon.getWeaponName(), weapon.getPrice());
					}
				} else if (model.equals("jason.tiny.mir.model.Helmet")) {
					helmet = (Helmet) t;
					if (hero.getCoin() < helmet.getPrice()) {
						showToast();
					} else {
						hero.setCoin(hero.getCoin() - helmet.getPrice());
						Goods goods = goodsDAO.generate(helmet);
						goods.setSex(hero.getSex());
						// Helmets copy only VIT into the goods record.
						goods.setGoodsVIT(helmet.getHelmetVIT());
						goodsDAO.add(goods);
						heroDAO.update(hero);
						showMyToast(helmet.getHelmetName(), helmet.getPrice());
					}
				} else if (model.equals("jason.tiny.mir.model.Necklace")) {
					necklace = (Necklace) t;
					if (hero.getCoin() < necklace.getPrice()) {
						showToast();
					} else {
						hero.setCoin(hero.getCoin() - necklace.getPrice());
						Goods goods = goodsDAO.generate(necklace);
						goods.setSex(hero.getSex());
						// Necklaces copy STR and INT into the goods record.
						goods.setGoodsSTR(necklace.getNecklaceSTR());
						goods.setGoodsINT(necklace.getNecklaceINT());
						goodsDAO.add(goods);
						heroDAO.update(hero);
						showMyToast(necklace.getNecklaceName(),
								necklace.getPrice());
					}
				} else if (model.equals("jason.tiny.mir.model.Bangle")) {
					bangle = (Bangle) t;
					if (hero.getCoin() < bangle.getPrice()) {
						showToast();
					} else {
						hero.setCoin(hero.getCoin() - bangle.getPrice());
						Goods goods = goodsDAO.generate(bangle);
						goods.setSex(hero.getSex());
						// Bangles copy only VIT into the goods record.
						goods.setGoodsVIT(bangle.getBangleVIT());
						goodsDAO.add(goods);
						heroDAO.update(hero);
						showMyToast(bangle.getBangleName(), bangle.getPrice());
					}
				} else if (model.equals("jason.tiny.mir.model.Clothes")) {
					clothes = (Clothes) t;
					if (hero.getCoin() < clothes.getPrice()) {
						showToast();
					} else {
						hero.setCoin(hero.getCoin() - clothes.getPrice());
						Goods goods = goodsDAO.generate(clothes);
						goods.setSex(hero.getSex());
						// Clothes copy only VIT into the goods record.
						goods.setGoodsVIT(clothes.getClothesVIT());
						goodsDAO.add(goods);
						heroDAO.update(hero);
						showMyToast(clothes.getClothesName(), clothes.getPrice());
					}
				} else if (model.equals("jason.tiny.mir.model.Ring")) {
					ring = (Ring) t;
					if (hero.getCoin() < ring.getPrice()) {
						showToast();
					} else {
						hero.setCoin(hero.getCoin() - ring.getPrice());
						Goods goods = goodsDAO.generate(ring);
						goods.setSex(hero.getSex());
						// Rings copy STR and INT into the goods record.
						goods.setGoodsSTR(ring.getRingSTR());
						goods.setGoodsINT(ring.getRingINT());
						goodsDAO.add(goods);
						heroDAO.update(hero);
						showMyToast(ring.getRingName(), ring.getPrice());
					}
				} else if (model.equals("jason.tiny.mir.model.Shoes")) {
					shoes = (Shoes) t;
					if (hero.getCoin() < shoes.getPrice()) {
						showToast();
					} else {
						hero.setCoin(hero.getCoin() - shoes.getPrice());
						Goods goods = goodsDAO.generate(shoes);
						goods.setSex(hero.getSex());
						// Shoes copy only AGI into the goods record.
						goods.setGoodsAGI(shoes.getShoesAGI());
						goodsDAO.add(goods);
						heroDAO.update(hero);
						showMyToast(shoes.getShoesName(), shoes.getPrice());
					}
				} else if (model.equals("jason.tiny.mir.model.Other")) {
					other = (Other) t;
					if (hero.getCoin() < other.getPrice()) {
						showToast();
					} else {
						hero.setCoin(hero.getCoin() - other.getPrice());
						// Other items get neither sex nor stats copied; the record is stored as
						// the DAO builds it.
						Goods goods = goodsDAO.generate(other);
						goodsDAO.add(goods);
						heroDAO.update(hero);
						showMyToast(other.getOtherName(), other.getPrice());
					}
				}
			} else {
				Toast.makeText(getParent(), R.string.lessGoods,
						Toast.LENGTH_SHORT).show();
			}
			// Closing the popup and both DAOs happens on every outcome of the click.
			jGoodsPopupWindow.dismiss();
			goodsDAO.close();
			heroDAO.close();
		}
	}

	// 吐司
	public void showMyToast(String buyName, int price) {
		// A fresh toast layout is inflated on each call, while the Toast object itself is created
		// once and reused.
		View toastRoot = getLayoutInflater().inflate(R.layout.buy_toast, null);
		if (jToast == null) {
			jToast = new Toast(getParent());
		}
		jToast.setView(toastRoot);
		TextView name = (TextView) toastRoot.findViewById(R.id.buyName);
		name.setText(buyName);
		TextView cost = (TextView) toastRoot.findViewById(R.id.buyCoast);
		// Appending an empty string turns the int price into text; passing the int alone to
		// setText would select the resource-id overload.
		cost.setText(price + "");
		// Places the confirmation at the centre of the screen with no offset.
		jToast.setGravity(Gravity.CENTER, 0, 0);
		jToast.setDuration(Toast.LENGTH_SHORT);
		jToast.show();
	}
}
