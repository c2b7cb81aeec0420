/*
 * Runs the forge screen, where the player picks an equipped weapon or clothes item and then
 * rerolls its stats or raises its plus level for coins. select() loads the hero's used goods,
 * keeps one weapon and one clothes item, and sets index when the player chooses one; onClick then
 * sends the image, reset and plus buttons to the popup, reset() or plus() according to index. The
 * confirm listeners take coins from the Hero singleton and save them, change the Goods, save it
 * through GoodsDAO, and then run a progress dialog whose dismissal shows the result. An
 * "update_forge" broadcast returns the screen to no selection.
 */
package jason.tiny.mir.camp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import jason.tiny.mir.R;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.ClothesDAO;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HeroAchieveDAO;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.dao.WeaponDAO;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.model.HeroAchieve;

import java.util.List;

public class Forge extends Activity {
	private ImageView image;
	private View view;
	private PopupWindow jPopupWindow;

	private TextView forge_name, forge_role, forge_sex, forge_type,
			forge_level, forge_STR, forge_INT, forge_VIT, forge_plus,
			forge_price;
	private Hero hero;
	/**
	 * Goods that the last select() loaded for Constant.HERO_ID with Constant.USED status; only the
	 * weapon and clothes picks below are read afterwards.
	 */
	List<Goods> goodsList;
	/**
	 * Current picks. The confirm listeners assign the updated Goods back here, so the popup and
	 * the next plus cost use the new stats and plus level.
	 */
	private Goods weapon, clothes;
	/**
	 * NO, WEAPON and CLOTHES are the only values index is set to; index starts at 0, so a fresh
	 * screen counts as NO.
	 */
	private final int NO = 0;
	private final int WEAPON = 1;
	private final int CLOTHES = 2;
	/** 打开不同POP所对应的index值 */
	private int index;

	/**
	 * The receiver is registered here and unregistered in onDestroy; the two calls must stay
	 * paired.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forge);
		image = (ImageView) findViewById(R.id.forgeImage);
		IntentFilter jIntentFilter = new IntentFilter();
		jIntentFilter.addAction("update_forge");
		registerReceiver(jBroadcastReceiver, jIntentFilter);
	}


	/**
	 * Dispatches each button by view id, and inside each button by index, so every action works on
	 * whichever item select() last chose.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// With index NO, tapping the image matches neither case and does nothing.
		case R.id.forgeImage:
			switch (index) {
			case WEAPON:
				showPopupWindow(v);
				break;
			case CLOTHES:
				showPopupWindow(v);
				break;
			}
			break;
		case R.id.forgeSelect:
			select();
			break;
		case R.id.forgeReset:
			switch (index) {
			case NO:
				// Reset and plus both need a chosen item, so with index NO they only show an
				// alert.
				new AlertDialog.Builder(getParent())
						.setTitle(R.string.forge_reset)
						.setMessage(R.string.select_first)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton(R.string.yes, null).show();
				break;
			case WEAPON:
				reset(weapon);
				break;
			case CLOTHES:
				reset(clothes);
				break;
			}
			break;
		case R.id.forgePlus:
			switch (index) {
			case NO:
				new AlertDialog.Builder(getParent())
						.setTitle(R.string.forge_plus)
						.setMessage(R.string.select_first)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton(R.string.yes, null).show();
				break;
			case WEAPON:
				plus(weapon);
				break;
			case CLOTHES:
				plus(clothes);
				break;
			}
			break;
		}
	}

	/** 选择要锻造的对象 */
	public void select() {
		// Dialogs, toasts and DAOs throughout use getParent() as their Context, not this activity.
		GoodsDAO goodsDAO = new GoodsDAO(getParent());
		goodsList = goodsDAO.getByHeroIdUsed(Constant.HERO_ID, Constant.USED);
		goodsDAO.close();
		// The old picks are cleared first, so an item no longer in the list cannot stay selected.
		weapon = null;
		clothes = null;
		// If several goods share a type, the last one in list order is kept.
		for (int i = 0; i < goodsList.size(); i++) {
			if (goodsList.get(i).getType().equals("武器")) {
				weapon = goodsList.get(i);
			} else if (goodsList.get(i).getType().equals("衣服")) {
				clothes = goodsList.get(i);
			}
		}
		// Only the case with nothing equipped resets index. In the other cases index changes only
		// when the player taps a choice; pressing the negative button leaves it as it was.
		if (weapon == null && clothes == null) {
			index = NO;
			new AlertDialog.Builder(getParent())
					.setTitle(R.string.forge)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(R.string.selectError)
					.setPositiveButton(R.string.yes,
							null).show();
		} else if (weapon == null) {
			// Only clothes is equipped, so the dialog offers a single choice, and tapping it
			// selects the clothes.
			new AlertDialog.Builder(getParent())
					.setTitle(R.string.forge)
					.setIcon(android.R.drawable.ic_menu_more)
					.setSingleChoiceItems(new String[] { "衣服 : "
							+ clothes.getGoodsName() }, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									image.setImageBitmap(Constant
											.getRawResByName(getParent(),
													clothes.getImageAddress()));
									index = CLOTHES;
									dialog.dismiss();
								}
							}).setNegativeButton( R.string.no, null).show();
		} else if (clothes == null) {
			new AlertDialog.Builder(getParent())
					.setTitle(R.string.forge)
					.setIcon(android.R.drawable.ic_menu_more)
					.setSingleChoiceItems(new String[] { "武器 : "
							+ weapon.getGoodsName() }, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									image.setImageBitmap(Constant
											.getRawResByName(getParent(),
													weapon.getImageAddress()));
									index = WEAPON;
									dialog.dismiss();
								}
							}).setNegativeButton( R.string.no, null).show();
		} else {
			// Choice positions follow the array order: which 0 is the weapon and which 1 is the
			// clothes item.
			new AlertDialog.Builder(getParent())
					.setTitle(R.string.forge)
					.setIcon(android.R.drawable.ic_menu_more)
					.setSingleChoiceItems(new String[] { "武器 : "
							+ weapon.getGoodsName(),
							"衣服 : " + clothes.getGoodsName() }, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										image.setImageBitmap(Constant
												.getRawResByName(getParent(),
														weapon.getImageAddress()));
										index = WEAPON;
										break;
									case 1:
										image.setImageBitmap(Constant
												.getRawResByName(getParent(),
														clothes.getImageAddress()));
										index = CLOTHES;
										break;
									}
									dialog.dismiss();
								}
							}).setNegativeButton(R.string.no,null).show();
		}
	}

	/** 显示POP */
	public void showPopupWindow(View v) {
		// The popup and its text views are built once and cached in fields, so every later call
		// reuses the same views.
		if (jPopupWindow == null) {
			view = LayoutInflater.from(getParent()).inflate(
					R.layout.forge_popup, null);
			jPopupWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			forge_name = (TextView) view.findViewById(R.id.forge_name);
			forge_role = (TextView) view.findViewById(R.id.forge_role);
			forge_sex = (TextView) view.findViewById(R.id.forge_sex);
			forge_type = (TextView) view.findViewById(R.id.forge_type);
			forge_level = (TextView) view.findViewById(R.id.forge_level);
			forge_STR = (TextView) view.findViewById(R.id.forge_STR);
			forge_INT = (TextView) view.findViewById(R.id.forge_INT);
			forge_VIT = (TextView) view.findViewById(R.id.forge_VIT);
			forge_plus = (TextView) view.findViewById(R.id.forge_plus);
			forge_price = (TextView) view.findViewById(R.id.forge_price);
		} else {
			// A previous showing may have hidden some stat lines with GONE, so all three are made
			// visible again before the switch hides the lines this item type does not use.
			forge_STR.setVisibility(View.VISIBLE);
			forge_INT.setVisibility(View.VISIBLE);
			forge_VIT.setVisibility(View.VISIBLE);
		}
		jPopupWindow.setFocusable(true);
		jPopupWindow.setOutsideTouchable(true);
		// A background drawable together with focusable and outside-touchable lets a touch outside
		// the popup dismiss it.
		jPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		switch (index) {
		case WEAPON:
			forge_name.setText(weapon.getGoodsName());
			forge_role.setText(getString(R.string.limit) + getString(R.string.role) + ":" + weapon.getRole());
			forge_sex.setText(getString(R.string.limit) + getString(R.string.sex) + ":" + weapon.getSex());
			forge_type.setText(getString(R.string.goods_type) + ":" + weapon.getType());
			forge_level.setText(getString(R.string.level) + ":" + weapon.getLevel());
			forge_STR.setText(getString(R.string.STR) + ":" + weapon.getGoodsSTR());
			forge_INT.setText(getString(R.string.INT) + ":" + weapon.getGoodsINT());
			// A plus of 0 shows the text "无" instead of "+0". Otherwise the value is shown as, for
			// example, "+3".
			if(weapon.getPlus() == 0){
				forge_plus.setText(getString(R.string.goods_plus) + ":无");
			}else{
				forge_plus.setText(getString(R.string.goods_plus) + ":+" + weapon.getPlus());
			}
			forge_price.setText(getString(R.string.price) + ":" + weapon.getPrice());
			// Weapons show STR and INT, so the VIT line is hidden. The clothes case below does the
			// opposite.
			forge_VIT.setVisibility(View.GONE);
			break;
		case CLOTHES:
			forge_name.setText(clothes.getGoodsName());
			forge_role.setText(getString(R.string.limit) + getString(R.string.role) + ":" + clothes.getRole());
			forge_sex.setText(getString(R.string.limit) + getString(R.string.sex) + ":" +  clothes.getSex());
			forge_type.setText(getString(R.string.goods_type) + ":" +  clothes.getType());
			forge_level.setText(getString(R.string.level) + ":" +  clothes.getLevel());
			forge_VIT.setText(getString(R.string.VIT)+ ":" +  clothes.getGoodsVIT());
			if(clothes.getPlus() == 0){
				forge_plus.setText(getString(R.string.goods_plus) + ":无");
			}else{
				forge_plus.setText(getString(R.string.goods_plus) + ":+" +  clothes.getPlus());
			}
			forge_price.setText(getString(R.string.price) + ":"  + clothes.getPrice());
			forge_STR.setVisibility(View.GONE);
			forge_INT.setVisibility(View.GONE);
			break;
		}
		jPopupWindow.showAsDropDown(v);
	}

	/** 打开洗炼的弹出窗口 */
	public void reset(Goods goods) {
		// The reset price is the item's base price, with no dependence on its plus level. The same
		// value is captured by the listener.
		new AlertDialog.Builder(getParent()).setTitle(R.string.forge_reset)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(
						getString(R.string.reset_info) + getString(R.string.reset_add)
								+ goods.getPrice() + "，" + getString(R.string.ask))
				.setPositiveButton(R.string.yes, new JOnResetClickListener(goods))
				.setNegativeButton(R.string.no,null)
				.show();
	}

	/** 打开强化的弹出窗口 */
	public void plus(Goods goods) {
		// The plus button is refused only when plus equals Constant.PLUS_LIMIT exactly.
		if (goods.getPlus() == Constant.PLUS_LIMIT) {
			Toast.makeText(getParent(), R.string.plus_error,Toast.LENGTH_SHORT).show();
		} else {
			// The cost rises with each level: price × (plus + 1). An item with price 100 at +2
			// costs 300 for its next plus.
			new AlertDialog.Builder(getParent())
					.setTitle(R.string.forge_plus)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage(
									getString(R.string.plus_info)
											+ (goods.getPrice() * (goods.getPlus() + 1)) + "，" +
											getString(R.string.ask)).setPositiveButton(R.string.yes, new JOnPlusClickListener(goods))
					.setNegativeButton(R.string.no, null)
					.show();
		}
	}

	/**
	 * 装备洗练
	 *
	 */
	public class JOnResetClickListener implements OnClickListener {

		private Goods goods;
		/**
		 * The price is fixed when the dialog is built, so the charge matches the amount the dialog
		 * showed.
		 */
		private int price;

		public JOnResetClickListener(Goods goods) {
			this.goods = goods;
			price = goods.getPrice();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			hero = Hero.getInstance();
			// If the hero has too few coins, only a toast appears. Nothing is charged and nothing
			// changes.
			if (hero.getCoin() < price) {
				Toast.makeText(getParent(), R.string.lessCoin,Toast.LENGTH_SHORT).show();
			} else {
				// Coins are deducted and the hero is saved before the stats change, so the charge
				// stands whatever the new values turn out to be.
				hero.setCoin(hero.getCoin() - price);
				HeroDAO heroDAO = new HeroDAO(getParent());
				heroDAO.update(hero);
				heroDAO.close();
				if (goods.getType().equals("武器")
						) {
					// 开始洗炼
					WeaponDAO weaponDAO = new WeaponDAO(getParent());
					// New STR and INT come from the weapon's catalogue values, looked up by goods
					// name and passed through Constant.enhance; the current values are not used.
					goods.setGoodsSTR(Constant
							.enhance(weaponDAO.findByName(goods.getGoodsName())
									.getWeaponSTR()));
					goods.setGoodsINT(Constant
							.enhance(weaponDAO.findByName(goods.getGoodsName())
									.getWeaponINT()));
					// A reset also clears the plus level, so any plus bonus is lost and later plus
					// costs start again from price × 1.
					goods.setPlus(0);
					weaponDAO.close();
					GoodsDAO goodsDAO = new GoodsDAO(getParent());
					goodsDAO.update(goods);
					goodsDAO.close();
					weapon = goods;
				} else if (goods.getType().equals("衣服")
						) {
					ClothesDAO clothesDAO = new ClothesDAO(getParent());
					goods.setGoodsVIT(Constant
							.enhance(clothesDAO.findByName(goods.getGoodsName())
									.getClothesVIT()));
					goods.setPlus(0);
					clothesDAO.close();
					GoodsDAO goodsDAO = new GoodsDAO(getParent());
					goodsDAO.update(goods);
					goodsDAO.close();
					clothes = goods;
				}
				// The progress dialog cannot be cancelled by a button or an outside touch, so it
				// goes away only through the dismiss call at the end of runProgress.
				jProgressDialog = new ProgressDialog(getParent());
				jProgressDialog.setCancelable(false);// 无法手动取消
				jProgressDialog.setCanceledOnTouchOutside(false);// 无法Outside取消
				jProgressDialog.setIcon(android.R.drawable.ic_menu_rotate);
				jProgressDialog.setTitle(R.string.reseting);
				jProgressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				jProgressDialog.setMax(MAX_PROGRESS);
				jProgressDialog
						.setOnDismissListener(new OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								Toast.makeText(getParent(), R.string.resetDone,Toast.LENGTH_SHORT).show();
							}
						});
				jProgressDialog.show();
				runProgress();
			}
		}

		/**
		 * Advances the shared jProgressDialog field one step every 15 ms on a background thread;
		 * 100 steps take about 1.5 s. It then dismisses the dialog, which fires the listener set
		 * in onClick.
		 */
		public void runProgress() {
			// 需要开辟一条新线程单独完成进度条
			new Thread(new Runnable() {
				public void run() {
					for (int i = 0; i < MAX_PROGRESS; i++) {
						try {
							Thread.sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						jProgressDialog.incrementProgressBy(1);// 进度條增加1
					}
					jProgressDialog.dismiss();// 完成則關閉ProgressDialog
				}
			}).start();
		}
	}

	/** 进度条最大值 */
	private int MAX_PROGRESS = 100;

	/** 进度对话框 */
	private ProgressDialog jProgressDialog;

	/**
	 * 
	 * 强化确定按钮监听器
	 */
	public class JOnPlusClickListener implements OnClickListener {

		private int price;

		private Goods goods;

		/**
		 * Set during onClick and read in onDismiss, so the toast shown after the progress bar
		 * matches the roll made before it.
		 */
		private boolean succeed;

		public JOnPlusClickListener(Goods goods) {
			this.goods = goods;
			// Same formula as plus() uses in its message, for example 50 × (1 + 1) = 100 at +1.
			price = goods.getPrice() * (goods.getPlus() + 1);
		}

		public void onClick(DialogInterface dialog, int which) {
			hero = Hero.getInstance();
			if (hero.getCoin() < price) {
				Toast.makeText(getParent(), R.string.lessCoin,Toast.LENGTH_SHORT).show();
			} else {
				// Coins are charged before the roll, so a failed plus still costs the full price.
				hero.setCoin(hero.getCoin() - price);
				HeroDAO heroDAO = new HeroDAO(getParent());
				heroDAO.update(hero);
				heroDAO.close();
				// 开始强化道具，强化等级越高成功率越低
				if (((int) (Math.random() * 10)) < (10 - goods.getPlus())) {
					// Math.random() * 10 truncated gives 0 to 9 evenly, and the test passes for
					// values below 10 - plus. A +0 item therefore always succeeds, while a +3 item
					// succeeds with values 0 to 6, which is 70%.
					succeed = true;
					if (goods.getType().equals("武器")
							) {
						// A weapon whose role equals the string checked here gains INT. Any other
						// weapon gains STR.
						if (goods.getRole().equals("法师")) {
							// Each success adds 5%, rounded down, plus 1. For example, 20 becomes
							// (int)21.0 + 1 = 22, and 5 becomes (int)5.25 + 1 = 6.
							goods.setGoodsINT((int) (goods.getGoodsINT() * 1.05) + 1);
						} else {
							goods.setGoodsSTR((int) (goods.getGoodsSTR() * 1.05) + 1);
						}
						// The plus level goes up only on success and is saved together with the
						// new stat.
						goods.setPlus(goods.getPlus() + 1);
						GoodsDAO goodsDAO = new GoodsDAO(getParent());
						goodsDAO.update(goods);
						goodsDAO.close();
						weapon = goods;
					} else if (goods.getType().equals("衣服")
							) {
						goods.setGoodsVIT((int) (goods.getGoodsVIT() * 1.05) + 1);
						goods.setPlus(goods.getPlus() + 1);
						GoodsDAO goodsDAO = new GoodsDAO(getParent());
						goodsDAO.update(goods);
						goodsDAO.close();
						clothes = goods;
					}
				} else {
					succeed = false;
				}
				// This shares the jProgressDialog field with the reset listener. The runProgress
				// below works on whichever dialog the field holds when it runs.
				jProgressDialog = new ProgressDialog(getParent());
				jProgressDialog.setCancelable(false);// 无法手动取消
				jProgressDialog.setCanceledOnTouchOutside(false);// 无法Outside取消
				jProgressDialog.setIcon(android.R.drawable.ic_menu_rotate);
				jProgressDialog.setTitle(R.string.plusing);
				jProgressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				jProgressDialog.setMax(MAX_PROGRESS);
				jProgressDialog
						.setOnDismissListener(new OnDismissListener() {

							public void onDismiss(DialogInterface dialog) {
								// Only a successful plus updates the achievement progress.
								if (succeed) {
									Toast.makeText(getParent(), R.string.plusDone,Toast.LENGTH_SHORT).show();
									// 成功强化道具
									HeroAchieveDAO heroAchieveDAO = new HeroAchieveDAO(
											getParent());
									// The record at position 9 of the hero's achievement list has
									// its count raised by one for each successful plus.
									HeroAchieve heroAchieve = heroAchieveDAO
											.getByHeroId(Constant.HERO_ID).get(9);
									heroAchieve
											.setCountNow(heroAchieve.getCountNow() + 1);
									heroAchieveDAO.update(heroAchieve);
									heroAchieveDAO.close();
								} else {
									Toast.makeText(getParent(), R.string.plusFalse,Toast.LENGTH_SHORT).show();
								}
							}

						});
				jProgressDialog.show();
				runProgress();
			}
		}

		public void runProgress() {
			// 需要开辟一条新线程单独完成进度条
			new Thread(new Runnable() {
				public void run() {
					for (int i = 0; i < MAX_PROGRESS; i++) {
						try {
							Thread.sleep(15);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						jProgressDialog.incrementProgressBy(1);// 进度條增加1
					}
					jProgressDialog.dismiss();// 完成則關閉ProgressDialog
				}
			}).start();
		}
	}
	/** 广播接受者：重置锻造界面 */
	private BroadcastReceiver jBroadcastReceiver = new BroadcastReceiver() {
		// Shows the "mir" image again and clears index, so reset and plus ask for a new selection.
		// The weapon and clothes fields keep their old values until the next select().
		public void onReceive(Context context, Intent intent) {
			image.setImageBitmap(Constant.getRawResByName(getParent(), "mir"));
			index = NO;
		}
	};

	/**
	 * Unregisters the receiver that onCreate registered.
	 */
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(jBroadcastReceiver);
	}
}
