/*
 * Runs a prize wheel: onCreate reads a level and base coin amount from the launching Intent,
 * builds eight slot labels with matching amounts, and hands them to the WheelView. A qualifying
 * fling on the wheel starts one spin, and when the wheel stops the activity finishes. onDestroy
 * then pays out whichever slot index the static field selected holds, writing coin, experience, a
 * potion or the pre-generated equipment through the DAOs. The choice, choiceNum and goods fields
 * carry the prize between getChoice and onDestroy.
 */
package jason.tiny.mir.bag;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import jason.tiny.mir.R;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.BangleDAO;
import jason.tiny.mir.dao.ClothesDAO;
import jason.tiny.mir.dao.CureDAO;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HelmetDAO;
import jason.tiny.mir.dao.HeroCureDAO;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.dao.NecklaceDAO;
import jason.tiny.mir.dao.RingDAO;
import jason.tiny.mir.dao.ShoesDAO;
import jason.tiny.mir.dao.WeaponDAO;
import jason.tiny.mir.model.Bangle;
import jason.tiny.mir.model.Clothes;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Helmet;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.model.Necklace;
import jason.tiny.mir.model.Ring;
import jason.tiny.mir.model.Shoes;
import jason.tiny.mir.model.Weapon;

import java.util.ArrayList;
import java.util.List;

public class WheelActivity extends Activity{

	public static final int ROTATEITEMSELECT_FINISH = 0;
	
	private WheelView panView;
	
	private static final int FLING_MIN_DISTANCE = 80;  
	
	private static final int FLING_MIN_VELOCITY = 100; 
	
	private GestureDetector gestureDetector;
	
	/**
	 * Slot labels, index-aligned with choiceNum and with the wheel's slots; numeric slots get
	 * their amount appended to the label in getChoice.
	 */
	private String[] choice = {"金币","经验","金创药","魔法药","经验","强力手镯","金币","经验"};
	
	private int[] choiceNum = new int[8];
	
	private int level;
	
	private int baseCoin;
	
	private Goods goods;
	
	/**
	 * Cleared once a spin starts, after which the touch listener stops feeding the gesture
	 * detector, so only one spin happens per activity.
	 */
	private boolean first = true;
	
	private long exitTime = 0; 
	
	public static int selected = -1;
	
	public ArrayList<String> arrayList;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheel_activity);
        Intent i = this.getIntent();
        // Both extras default to 0, and with level 0 every random bonus in getChoice is 0.
        level = i.getIntExtra("wheelLevel", 0);
        baseCoin = i.getIntExtra("wheelCoin", 0);
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
        panView = (WheelView) this.findViewById(R.id.wheelView);
		panView.setOnTouchListener(new MyOnTouchListener());
		panView.setLongClickable(true);	
		// Labels must be set before start so the wheel draws the prizes; the equipment row is also
		// generated and stored in goods at this point.
		panView.setChoice(getChoice());
		panView.start();
		panView.setOnWheelStopListener(new WheelView.OnWheelStopListener() {
			
			@Override
			public void onWheelStop() {
				// Finishing here is what leads to onDestroy, where the prize is granted.
				WheelActivity.this.finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			}
		});
    }
    
    private String[] getChoice(){
    	// Bonuses are (int)(Math.random() * level * k), so they fall in 0 to level*k-1; for level
    	// 8 and baseCoin 50, slot 0 is 10 plus 0 to 15 and slot 6 is 100 plus 0 to 15.
    	choiceNum[0] = baseCoin / 5 + (int) (Math.random() * level * 2);
    	choiceNum[1] = Constant.LEVEL[level]/20 + (int) (Math.random() * level * 10);
    	choiceNum[2] = 1;
    	choiceNum[3] = 1;
    	choiceNum[4] = Constant.LEVEL[level]/10 + (int) (Math.random() * level * 10);
    	choiceNum[5] = 1;
    	choiceNum[6] = baseCoin * 2 + (int) (Math.random() * level * 2);
    	choiceNum[7] = Constant.LEVEL[level]/5 + (int) (Math.random() * level * 10);
    	
		choice[0] += choiceNum[0];
		choice[1] += choiceNum[1];
		// Potion names change only at levels 1, 8, 15, 22, 29, 36 and 43; at any other level slots
		// 2 and 3 keep their default labels, and onDestroy looks the potion up by this label.
		switch(level){
			case 1:
				choice[2] = "小瓶金创药";
				choice[3] = "小瓶魔法药";
				break;
			case 8:
				choice[2] = "中瓶金创药";
				choice[3] = "中瓶魔法药";
				break;
			case 15:
				choice[2] = "大瓶金创药";
				choice[3] = "大瓶魔法药";
				break;
			case 22:
				choice[2] = "强力金创药";
				choice[3] = "强力魔法药";
				break;
			case 29:
				choice[2] = "超级金创药";
				choice[3] = "超级魔法药";
				break;
			case 36:
			case 43:
				choice[2] = "浓缩金创药";
				choice[3] = "浓缩魔法药";
				break;
		}
		choice[4] += choiceNum[4];
		// Slot 5's label is replaced outright by the name of a freshly generated item, not
		// appended to.
		choice[5] = getEquip();
		choice[6] += choiceNum[6];
		choice[7] += choiceNum[7];
		
		return choice;
    }
    
	 private String getEquip(){
			// Picks one of seven equipment tables with equal odds, 0 to 6.
			int type = (int) (Math.random() * 7);
			switch(type){
				case 0:
					WeaponDAO weaponDAO = new WeaponDAO(this);
					// Picking an index afterwards needs this query to return at least one item
					// between level and level + 7.
					List<Weapon> weapons = weaponDAO.getByLevelRange(level, level + 7);
					weaponDAO.close();
					int index = (int) (Math.random() * weapons.size());
					GoodsDAO goodsDAO = new GoodsDAO(this);
					// The generated item is kept in goods so onDestroy can store the same item
					// that was shown on the wheel.
					goods = goodsDAO.generate(weapons.get(index));
					goodsDAO.close();
					break;
				case 1:
					BangleDAO bangleDAO = new BangleDAO(this);
					List<Bangle> bangles = bangleDAO.getByLevelRange(level, level + 7);
					bangleDAO.close();
					index = (int) (Math.random() * bangles.size());
					goodsDAO = new GoodsDAO(this);
					goods = goodsDAO.generate(bangles.get(index));
					goodsDAO.close();
					break;
				case 2:
					ClothesDAO clothesDAO = new ClothesDAO(this);
					List<Clothes> clothes = clothesDAO.getByLevelRange(level, level + 7);
					clothesDAO.close();
					index = (int) (Math.random() * clothes.size());
					goodsDAO = new GoodsDAO(this);
					goods = goodsDAO.generate(clothes.get(index));
					goodsDAO.close();
					break;
				case 3:
					HelmetDAO helmetDAO = new HelmetDAO(this);
					List<Helmet> helmets = helmetDAO.getByLevelRange(level, level + 7);
					helmetDAO.close();
					index = (int) (Math.random() * helmets.size());
					goodsDAO = new GoodsDAO(this);
					goods = goodsDAO.generate(helmets.get(index));
					goodsDAO.close();
					break;
				case 4:
					NecklaceDAO necklaceDAO = new NecklaceDAO(this);
					List<Necklace> necklaces = necklaceDAO.getByLevelRange(level, level + 7);
					necklaceDAO.close();
					index = (int) (Math.random() * necklaces.size());
					goodsDAO = new GoodsDAO(this);
					goods = goodsDAO.generate(necklaces.get(index));
					goodsDAO.close();
					break;
				case 5:
					RingDAO ringDAO = new RingDAO(this);
					List<Ring> rings = ringDAO.getByLevelRange(level, level + 7);
					ringDAO.close();
					index = (int) (Math.random() * rings.size());
					goodsDAO = new GoodsDAO(this);
					goods = goodsDAO.generate(rings.get(index));
					goodsDAO.close();
					break;
				case 6:
					ShoesDAO shoesDAO = new ShoesDAO(this);
					List<Shoes> shoes = shoesDAO.getByLevelRange(level, level + 7);
					shoesDAO.close();
					index = (int) (Math.random() * shoes.size());
					goodsDAO = new GoodsDAO(this);
					goods = goodsDAO.generate(shoes.get(index));
					goodsDAO.close();
					break;
			}
			
			return goods.getGoodsName();
		}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onDestroy() {
		super.onDestroy();
		// The reward is applied here, so it is granted whenever the activity finishes. Only a slot
		// index other than -1 in the static field selected pays out: 0 and 6 give coin, 1, 4 and
		// 7 give experience, 2 and 3 give a potion, and anything else gives the pre-generated
		// equipment.
		if (selected != -1){
			switch (selected){
				case 0:
				case 6:
					Toast.makeText(this, "获得了"+choice[selected]+"！", Toast.LENGTH_SHORT).show();
					getCoinExp(choiceNum[selected], 0);
					break;
				case 1:
				case 4:
				case 7:
					Toast.makeText(this, "获得了"+choice[selected]+"！", Toast.LENGTH_SHORT).show();
					getCoinExp(0, choiceNum[selected]);
					break;
				case 2:
				case 3:
					HeroCureDAO heroCureDAO = new HeroCureDAO(this);
					Hero hero = Hero.getInstance();
					// A potion is stored only while the hero holds fewer than getCureNumber of
					// them; otherwise only a message is shown.
					if(heroCureDAO.getByHeroId(hero.getHeroId()).size() < hero.getCureNumber()){
						CureDAO cureDAO = new CureDAO(this);
						heroCureDAO.add(heroCureDAO.generate(cureDAO.findByName(choice[selected])));
						cureDAO.close();
						Toast.makeText(this, "获得了"+choice[selected]+"！", Toast.LENGTH_SHORT).show();
					} else{
						Toast.makeText(this, R.string.lessCure, Toast.LENGTH_SHORT).show();
					}
					heroCureDAO.close();
					// The update broadcast is sent whether or not a potion was added.
					Intent i = new Intent();
					i.setAction("update_cure");
					sendBroadcast(i);
					break;
				default:
					Toast.makeText(this, "获得了"+choice[selected]+"！", Toast.LENGTH_SHORT).show();
					GoodsDAO goodsDAO = new GoodsDAO(this);
					goodsDAO.add(goods);
					goodsDAO.close();
					i = new Intent();
					i.setAction("update_goods");
					sendBroadcast(i);
					break;
			}
		}
	}


	public void getCoinExp(int coin, int exp){
		HeroDAO heroDAO = new HeroDAO(this);
		Hero hero = Hero.getInstance();
		hero.setCoin(hero.getCoin() + coin);
		hero.setExp(hero.getExp() + exp);
		boolean levelUp = false;
		// Strict comparison, so experience exactly equal to the threshold does not level up; with
		// a threshold of 100 and 120 experience the hero keeps 20 and gains a level, and the loop
		// repeats for multiple levels.
		while(hero.getExp()>Constant.LEVEL[hero.getLevel()]){
			hero.setExp(hero.getExp() - Constant.LEVEL[hero.getLevel()]);
			hero.setLevel(hero.getLevel()+1);
			levelUp = true;
		}
		if (levelUp){
			Toast.makeText(this, R.string.levelUp, Toast.LENGTH_SHORT).show();
		}
		// Coin, experience and level are saved in one update after all level-ups are applied.
		heroDAO.update(hero);
		heroDAO.close();
	}
	
	/**
	 * The angle swept by the fling is passed in as the speed.
	 */
	public void begin(boolean bool, float sp){
		panView.setDirection(bool, sp);
		panView.rotateEnable();
		
	}
	
	public double computeAngleFromCentre(float x, float y){
		double angle = 0.0;
		//1. 转化到来在数学平面上的坐标, from the wheel's centre as it is laid out when flung
		float ax = panView.getWidth() / 2f - x;
		float ay = panView.getHeight() / 2f - y;
		//2. 算角度
		angle = Math.atan2(ax, ay);
		angle = angle * 180 / Math.PI;
		return angle;
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first back press only shows a hint and records the time; a second press within
			// 2000 ms finishes the activity, which still runs the payout in onDestroy.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), R.string.doubleExit,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			}
			// Back key-down events are always consumed here; every other event, including back
			// key-up, goes to the default handling.
			flag = true;
		} 
		else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
		
	}
	
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener 
			
	{  
		            @Override  
		            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
		                    float velocityY) {  
		                float xDistance = Math.abs(e1.getX() - e2.getX());  
		                float yDistance = Math.abs(e1.getY() - e2.getY());  
		                // A fling must cover at least 80 px on either axis and have a combined x
		                // and y speed over 100 before it can spin the wheel.
		                if (xDistance >= FLING_MIN_DISTANCE || yDistance >= FLING_MIN_DISTANCE) {
		                if ((Math.abs(velocityX) + Math.abs(velocityY)) > FLING_MIN_VELOCITY) 
		                	{  
		                	float sAngle = (float) computeAngleFromCentre(e1.getX(), e1.getY());
	                        float dAngle = (float) computeAngleFromCentre(e2.getX(), e2.getY());
	                        // Start and end angles are both measured from the centre; a swipe from
	                        // straight above to the left gives 90 - 0 = 90, while a negative
	                        // difference is ignored and no spin starts.
	                        float result = dAngle - sAngle;
	                        if (result<0){
	                        	return false;
	                        } else {
	                        	begin(false,Math.abs(result));
	                        	first = false;
	                        }
		                }
		                }
		            return false;  
		         }
		   }
	
	private class MyOnTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			default:
				if (first){
					gestureDetector.onTouchEvent(event);
				}
				// Every touch is consumed, so after the first spin the wheel ignores further
				// gestures.
				return true;
			}
		}
	}
}
