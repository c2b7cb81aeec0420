/*
 * Runs a timed exploration of one map layer for the current hero and builds a scrolling log of
 * what happens. onCreate reads the map, layer, duration in minutes and hero id from the launching
 * intent, loads the layer's monsters and the hero's skills, picks the attack skill, and then
 * starts JAsyncTask and KeepService. The task's background thread sleeps one interval at a time
 * until the deadline. After each step it publishes progress, and on the UI thread a random event
 * (fight, water, plant or find) appends a GoItem to goItemList, which the ListView shows through
 * GoListViewAdapter. Coin, Exp and trophy build up in fields shared by the task and the activity.
 * Once finish is set, back or a shake opens showResult, which saves the chosen trophies and writes
 * coin, exp and level into the hero; before that, back only hides the screen.
 */
package jason.tiny.mir.explore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.domob.android.ads.DomobAdView;

import jason.tiny.mir.R;
import jason.tiny.mir.adapter.GoDetailAdapter;
import jason.tiny.mir.adapter.GoListViewAdapter;
import jason.tiny.mir.common.Constant;
import jason.tiny.mir.dao.BangleDAO;
import jason.tiny.mir.dao.ClothesDAO;
import jason.tiny.mir.dao.GoodsDAO;
import jason.tiny.mir.dao.HelmetDAO;
import jason.tiny.mir.dao.HeroAchieveDAO;
import jason.tiny.mir.dao.HeroCureDAO;
import jason.tiny.mir.dao.HeroDAO;
import jason.tiny.mir.dao.HeroSkillDAO;
import jason.tiny.mir.dao.MapMonsterDAO;
import jason.tiny.mir.dao.NecklaceDAO;
import jason.tiny.mir.dao.OtherDAO;
import jason.tiny.mir.dao.RingDAO;
import jason.tiny.mir.dao.ShoesDAO;
import jason.tiny.mir.dao.WeaponDAO;
import jason.tiny.mir.explore.ShakeListener.OnShakeListener;
import jason.tiny.mir.main.Mir;
import jason.tiny.mir.model.Bangle;
import jason.tiny.mir.model.Clothes;
import jason.tiny.mir.model.FightHero;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Helmet;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.model.HeroAchieve;
import jason.tiny.mir.model.HeroCure;
import jason.tiny.mir.model.HeroSkill;
import jason.tiny.mir.model.MapMonster;
import jason.tiny.mir.model.Monster;
import jason.tiny.mir.model.Necklace;
import jason.tiny.mir.model.Other;
import jason.tiny.mir.model.Ring;
import jason.tiny.mir.model.Shoes;
import jason.tiny.mir.model.Weapon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Go extends Activity {
	private NotificationManager jNotificationManager;
	private Notification jNotification;
    private ListView jListView;
	private String map;
	private int layer;
	private int time;
	private int heroId;
	private TextView title;
	private List<MapMonster> mapMonsterList=new ArrayList<MapMonster>();
	private List<GoItem> goItemList = new ArrayList<GoItem>();
    private GoListViewAdapter goListViewAdapter;
	private JAsyncTask jAsyncTask;
	private Hero hero;
	private List<HeroSkill>heroSkillList=new ArrayList<HeroSkill>();
	/**
	 * Percent of STR or INT that a skill hit deals. onCreate sets it to the highest ratio among
	 * skills with a positive plus, and fight overwrites it with a base value whenever potions
	 * cannot cover the MP cost; the new value then stays for the rest of the run.
	 */
	private int ratio=0;
	/**
	 * Set true only by the task's onPostExecute or onCancelled. It decides whether onBack shows
	 * the result dialog or only moves the task to the back, and whether onStop posts the
	 * still-exploring notification.
	 */
	private boolean finish = false;
	/**
	 * Exp and Coin are run totals from kills and finds; they reach the hero only in getCoinExp.
	 */
	private int Exp=0;
	private int Coin=0;
	/**
	 * MP paid per skill cast: the chosen skill's level plus its plus, then scaled by role in
	 * onCreate.
	 */
	private int skillMP;
	private String skillName;
	/**
	 * Number of hits per turn for the 刺客 role, derived from the chosen skill's index in onCreate;
	 * fight can drop it to 1 when MP runs out.
	 */
	private int CHITimes;
	/**
	 * Goods generated from monster drops during the run; none is stored until the player confirms
	 * them in showResult.
	 */
	private List<Goods>trophy=new ArrayList<Goods>();
	/**
	 * Checkbox state for the result dialog: index 0 is the select-all row and index i is trophy
	 * i-1, so the length is trophy.size()+1.
	 */
	private boolean [] selected;
	/**
	 * Bag room left: the hero's goods number minus the number of goods rows returned as unused for
	 * this hero; it caps how many trophies can be picked.
	 */
	private int restNum=0;
	public ShakeListener jShakeListener = null;
	RelativeLayout mAdContainer;
	DomobAdView mAdview320x50;	
	/** Binds KeepService, which holds the wake lock while bound; bindService takes no null. */
	private ServiceConnection jConnection = new ServiceConnection() {
		// Both callbacks are empty, so the binder is never read; the connection object is kept so
		// that bindService and unbindService name the same binding.
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		public void onServiceDisconnected(ComponentName name) {
		}
	};
	
	/**
	 * Sets up the run, or aborts it when the hero singleton has lost its role. The skill choice
	 * and skillMP must be computed before the role scaling, and the list adapter must exist before
	 * the task starts, because onPreExecute already calls notifyDataSetChanged on
	 * goListViewAdapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go);
		System.gc(); 
		
		// Any broadcast with this action finishes the screen; the receiver stays registered until
		// onDestroy.
		IntentFilter jIntentFilter = new IntentFilter();
		jIntentFilter.addAction("jason.tiny.mir");
		registerReceiver(jBroadcastReceiver, jIntentFilter);  
		
		Intent i=this.getIntent();
		map=i.getStringExtra("map");
		// Each missing extra defaults to 0, so a missing time gives a deadline equal to the start
		// time and the run ends after its first step.
		layer=i.getIntExtra("layer", 0);
		time=i.getIntExtra("time", 0);
		heroId=i.getIntExtra("heroId", 0);
		
		//取得该地图该层的怪物列表
		MapMonsterDAO mapMonsterDAO=new MapMonsterDAO(this);
		mapMonsterList=mapMonsterDAO.getByNameLayer(map,layer);
		mapMonsterDAO.close();
		
		//计算技能级别
		HeroSkillDAO heroSkillDAO=new HeroSkillDAO(this);
		// The skills come from Constant.HERO_ID, not from the heroId extra.
		heroSkillList=heroSkillDAO.getByHeroId(Constant.HERO_ID);
		heroSkillDAO.close();
		
		title=(TextView) findViewById(R.id.go_title);
        title.setText(map+layer+"层"+time+"分钟"+"探索中...");
		
		// Keeps the skill with the highest ratio among those with plus > 0, and a tie keeps the
		// earlier index. For example, index 0 with ratio 120 and plus 1 and index 3 with ratio 150
		// and plus 2 give ratio 150, CHITimes 3/2+2 = 3 and skillMP level+2. If none qualifies,
		// ratio stays 0 and skillName stays null. The list must hold at least HERO_SKILL_ROLE_NUM
		// entries or get throws.
		for(int x=0;x<Constant.HERO_SKILL_ROLE_NUM;x++){
			if(ratio<heroSkillList.get(x).getRatio()&&heroSkillList.get(x).getPlus()>0){
				ratio=heroSkillList.get(x).getRatio();
				skillName=heroSkillList.get(x).getSkillName();
				CHITimes=x/2+2;//定义连击次数
				int plus=heroSkillList.get(x).getPlus();
				skillMP=heroSkillList.get(x).getLevel()+plus;
			}
		}
		
				//取得当前人物
				hero=Hero.getInstance();
				// With no role in memory, the screen cannot run. It clears the notification,
				// reloads the hero row for the heroId extra into Constant.HERO_ID and HERO_ROLE,
				// and returns to Mir with the activities above it cleared. findById must return a
				// row here.
				if (hero.getRole()==null) {
					if (jAsyncTask != null && jAsyncTask.getStatus() == Status.RUNNING) {
						jAsyncTask.cancel(true);
						jAsyncTask = null;
					}	
					
					NotificationManager jNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					jNotificationManager.cancel(Constant.NOTIFICATION_ID);
					
					Toast.makeText(this, getString(R.string.systemError),Toast.LENGTH_LONG).show();
					
					// startService binds first so that unbindService has a binding to end;
					// stopService then stops the started service.
					startService();  
					unbindService(jConnection);
					stopService();

					Hero.getInstance();
					HeroDAO heroDAO=new HeroDAO(this);
					Hero hero=heroDAO.findById(heroId);
					heroDAO.close();
					
		  			Constant.HERO_ID=hero.getHeroId();
		  			Constant.HERO_ROLE=hero.getRole();
		  			 
					Intent intent=new Intent(Go.this,Mir.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent);
					
					finish();
				}else {
					if (jAsyncTask != null && jAsyncTask.getStatus() == Status.RUNNING) {
						jAsyncTask.cancel(true);
						jAsyncTask = null;
					}	
					if (jNotificationManager != null) {
						jNotificationManager.cancel(Constant.NOTIFICATION_ID);
					}
					//按职业修正技能消耗的MP
					if (hero.getRole().equals("战士")) {
						skillMP=skillMP/5;
					}else if (hero.getRole().equals("法师")) {
						skillMP=(skillMP*1);
					}else if (hero.getRole().equals("刺客")) {
						skillMP=skillMP/5;
					}
					
					GoodsDAO goodsDAO=new GoodsDAO(this);
					int usedNum=goodsDAO.getByHeroIdUsed(Constant.HERO_ID,Constant.UNUSED).size();
					int getNum=hero.getGoodsNumber();
					restNum=getNum-usedNum;
					goodsDAO.close();
					
					 jListView = (ListView) findViewById(R.id.Go_listView);
					 // Tapping a log row opens a dialog listing that row's GoItemDetails.
					 jListView.setOnItemClickListener(new OnItemClickListener(){
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								new AlertDialog.Builder(Go.this)
								.setTitle(goItemList.get(position).getTime()+" "+goItemList.get(position).getDescription())
								.setAdapter(new GoDetailAdapter(goItemList.get(position).getGoItemDetails(),Go.this),null)
								.setNegativeButton(R.string.yes, null)
								.show();
							}
						 });
		              goListViewAdapter = new GoListViewAdapter(goItemList,Go.this);  
		              jListView.setAdapter(goListViewAdapter);
		              
					  jAsyncTask = new JAsyncTask(this);
					  jAsyncTask.execute();
					  startService();  
					  initAD();
				}
		 
	}
	
	/**
	 * Puts a 320x50 ad view into the adcontainer layout. It is called only on the normal start
	 * path.
	 */
	private void initAD(){
		// 设置广告View容器
		mAdContainer = (RelativeLayout) this.findViewById(R.id.adcontainer);
		// 创建320 X 50 大小的广告View
		mAdview320x50=new DomobAdView(this, "YOUR_DOMOB_PUBLISHER_ID", "320x50");
		mAdview320x50.setKeyword("game");
		mAdview320x50.setUserGender("male");
		mAdview320x50.setUserBirthdayStr("2000-08-08");
		mAdview320x50.setUserPostcode("123456");
		mAdContainer.addView(mAdview320x50);
	}
	
    /**
     * Both starts and binds KeepService. As a started service, it survives the unbind until
     * stopService is called, and the platform ends it only once it is both stopped and unbound.
     */
    public void startService(){
    	Intent service = new Intent(this, KeepService.class);  
    	startService(service); 
    	bindService(service, jConnection,BIND_AUTO_CREATE);
    }
    
    public void stopService(){
    	Intent service = new Intent(this, KeepService.class);  
    	stopService(service);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	
	/**
	 * Routes a view click to the same back handling as the back key and a shake.
	 */
	public void onClick(View v) {
		onBack();
	}

	@Override
	protected void onStart() {		
		super.onStart();
	}
	
	/**
	 * A new ShakeListener is made on every resume, and onStop stops it, so only one is active
	 * while the screen is visible.
	 */
	@Override  
	protected void onResume() {
		super.onResume();		
		if (jNotificationManager != null) {
			jNotificationManager.cancel(Constant.NOTIFICATION_ID);
		}
	    jShakeListener = new ShakeListener(this);  
	      jShakeListener.setOnShakeListener(new OnShakeListener() {  
	         public void onShake() {  
	        	 onBack();
	         }  
	      });  
	}

	/**
	 * While the run is still going, leaving the screen shows a toast and an ongoing notification
	 * that reopens this screen.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (finish==false) {
			Toast.makeText(this, map+layer+"层"+time+getString(R.string.willBack),Toast.LENGTH_SHORT).show();
			showNotification(map+layer+"层"+time+getString(R.string.willBack));
		}  
		if (jShakeListener != null) {  
			jShakeListener .stop();  
	     }  
	}
	
	/**
	 * Unregisters the receiver, cancels a running task, clears the notification, stops the service
	 * and drops the references. finish() from showResult also leads here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
        unregisterReceiver(jBroadcastReceiver);  
        if (jAsyncTask != null && jAsyncTask.getStatus() == Status.RUNNING) {
			jAsyncTask.cancel(true);
			jAsyncTask = null;
			// The run's binding ends with the screen; the task's onCancelled comes only later.
			unbindService(jConnection);
		}	
		if (jNotificationManager != null) {
			jNotificationManager.cancel(Constant.NOTIFICATION_ID);
		}
		
		stopService();
		
		map=null;
		jAsyncTask=null;
		mapMonsterList=null;
		goItemList=null;
		hero=null;
		heroSkillList=null;
		jListView=null;
		goListViewAdapter=null;
		trophy=null;
		jShakeListener=null;
		
		System.gc(); 
	}
	
	/**
	 * Finishes this screen on any broadcast with the action registered in onCreate.
	 */
	private BroadcastReceiver jBroadcastReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	finish();
        }  
    };  
	
	/**
	 * Before the run ends, back hides the whole task instead of closing the screen, so the task
	 * keeps ticking in the background.
	 */
	public void onBack () {
		if (finish) {
			showResult();
		}else {
			moveTaskToBack(true);
		}
	}
	
	 /**
	  * Shows the run's totals. With no trophies, confirming only applies coin and exp. Otherwise a
	  * multi-choice list lets the player pick trophies within restNum, and confirming stores the
	  * checked ones. Either confirm path then cancels the task and the notification and finishes
	  * the screen; the negative button only closes the dialog, so back can reopen it.
	  */
	 public void showResult(){	
		if (trophy.size()==0) {
			new AlertDialog.Builder(Go.this)
			.setTitle(getString(R.string.allGet)+getString(R.string.coin)+Coin+","+getString(R.string.exp)+Exp)
			.setMessage(R.string.noOther)
			.setIcon(android.R.drawable.ic_menu_myplaces)
			.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {	
				getCoinExp();
				
				dialog.dismiss();
				if (jAsyncTask != null && jAsyncTask.getStatus() == Status.RUNNING) {
					jAsyncTask.cancel(true);
					jAsyncTask = null;
				}	
				if (jNotificationManager != null) {
					jNotificationManager.cancel(Constant.NOTIFICATION_ID);
				}
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
  	         }
			})
			.setNegativeButton(R.string.no,null)
			.show();
//获得物品的界面
		}else {
			selected=new boolean[trophy.size()+1];//保持checkbox选中情况  
			new AlertDialog.Builder(Go.this)
			.setTitle(getString(R.string.allGet)+getString(R.string.coin)+Coin+","+getString(R.string.exp)+Exp+","+getString(R.string.chooseResult)+":")
			.setMultiChoiceItems(getResult(),selected, new DialogInterface.OnMultiChoiceClickListener() {
    			public void onClick(DialogInterface dialog,int which, boolean isChecked) {
    				// The select-all row is refused when all trophies together exceed the bag
    				// room. For example, 4 trophies with restNum 3 gives 4 > 3, so the row is
    				// unchecked again and the room is shown. Otherwise every row follows its
    				// state.
    				if (which==0) {
    					if ((selected.length-1)>restNum&&isChecked==true) {
    						Toast.makeText(Go.this, getString(R.string.bagRest)+restNum+getString(R.string.bagRest1),Toast.LENGTH_SHORT).show();
    						selected[0]=false;
    						((AlertDialog)dialog).getListView().setItemChecked(0, false);
						}else{
							for(int x=0;x<selected.length;x++){
								selected[x]=isChecked;
	    						((AlertDialog)dialog).getListView().setItemChecked(x, isChecked);
    						}
						}
					}else {
						// A single tick counts the checked trophies (index 0 skipped) and undoes
						// itself if the count passes restNum. Otherwise select-all becomes true
						// only when every trophy row is checked. Unticking a row always clears
						// select-all.
						selected[which]=isChecked;
						if (isChecked) {
							int num=0;
							for(int x=1;x<selected.length;x++){
	    						if (selected[x]==true) {
	    							num++;
								}
    						}
							if (num>restNum) {
	    						Toast.makeText(Go.this, getString(R.string.bagRest)+restNum+getString(R.string.bagRest1),Toast.LENGTH_SHORT).show();
	    						selected[which]=false;
	    						((AlertDialog)dialog).getListView().setItemChecked(which, false);
							}else{//必须在总的数量或范围以内才能改变总ALL的开关状态。
	    						boolean choice=true;
	    						for(int x=1;x<selected.length;x++){//判断其他选项是否都选中。
		    						if (selected[x]==false) {
		    							choice=false;
		    							break;
									}
	    						}
	    						((AlertDialog)dialog).getListView().setItemChecked(0, choice);
	    						selected[0]=choice;
							}
						}else {//取消单项时，全选也随之取消。
							((AlertDialog)dialog).getListView().setItemChecked(0, isChecked);
							selected[0]=isChecked;
						}
					}
    			}
			})
			.setIcon(android.R.drawable.ic_menu_myplaces)
			.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
			// Stores each checked trophy through GoodsDAO, mapping row x to trophy x-1, before
			// applying coin and exp.
			public void onClick(DialogInterface dialog, int which) {	
				GoodsDAO goodsDAO=new GoodsDAO(Go.this);
				for(int x=1;x<selected.length;x++){
					if (selected[x]==true) {
						goodsDAO.add(trophy.get(x-1));
					}
				}
				goodsDAO.close();
				
				getCoinExp();
				
				if (jAsyncTask != null && jAsyncTask.getStatus() == Status.RUNNING) {
					jAsyncTask.cancel(true);
					jAsyncTask = null;
				}	
				if (jNotificationManager != null) {
					jNotificationManager.cancel(Constant.NOTIFICATION_ID);
				}
				
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
  	         }
			})
			.setNegativeButton(R.string.no,null)
			.show();
		}	
	 }	 
	 /**
	  * Adds the run's coin and exp to the hero, then levels up while exp is strictly above the
	  * current level's threshold, carrying the rest. For example, exp 90 + 30 = 120 with a
	  * threshold of 100 gives exp 20 and one more level. Exactly equal does not level up.
	  * Constant.LEVEL needs an entry for every level reached. The hero row is updated at the end.
	  */
	 public void getCoinExp(){
		HeroDAO heroDAO=new HeroDAO(Go.this);
		hero.setCoin(hero.getCoin()+Coin);
		hero.setExp(hero.getExp()+Exp);
		boolean levelUp=false;
		while (hero.getExp()>Constant.LEVEL[hero.getLevel()]) {
			hero.setExp(hero.getExp()-Constant.LEVEL[hero.getLevel()]);
			hero.setLevel(hero.getLevel()+1);
			levelUp=true;
		}
		if (levelUp) {
			Toast.makeText(Go.this, R.string.levelUp, Toast.LENGTH_SHORT).show();
			GoodsDAO goodsDAO=new GoodsDAO(Go.this);
			int getNum=hero.getGoodsNumber();
			int usedNum=goodsDAO.getByHeroIdUsed(hero.getHeroId(),Constant.UNUSED).size();
			int leftNum=getNum-usedNum;
			// On a level-up with more than one slot of bag room, the hero gets two goods made from
			// the last entry of the Other list for levels 1 to the new level; that list must not
			// be empty.
			if (leftNum>1) {
				OtherDAO otherDAO=new OtherDAO(Go.this);
				List<Other> otherList=otherDAO.getByLevelRange(1, hero.getLevel());
    			Other other=otherList.get(otherList.size()-1);
    			otherDAO.close();
				goodsDAO.add(goodsDAO.generate(other));
				goodsDAO.add(goodsDAO.generate(other));
				Toast.makeText(Go.this, "额外赠送两张"+other.getOtherName()+",祝你好运~", Toast.LENGTH_SHORT).show();
			}
			goodsDAO.close();
		}
		heroDAO.update(hero);
		heroDAO.close();
	 }
	
	/**
	 * Builds the dialog rows: row 0 is the select-all label and row x+1 describes trophy x. Which
	 * stat is shown depends on the type string, and 法师 items of the first group show INT instead
	 * of STR. A type matching no branch leaves its row null.
	 */
	public String[]getResult() {
		String name[]=new String[trophy.size()+1];
		name[0]=getString(R.string.selectAll);
		for (int x=0;x<trophy.size();x++){
			if (trophy.get(x).getType().equals("武器")||trophy.get(x).getType().equals("项链")||trophy.get(x).getType().equals("戒指")) {
				if (trophy.get(x).getRole().equals("法师")) {
					name[x+1]=trophy.get(x).getSex()+trophy.get(x).getRole()+trophy.get(x).getType()+":"+
					trophy.get(x).getGoodsName()+"\n"+"Lv."+trophy.get(x).getLevel()+","+getString(R.string.INT)+trophy.get(x).getGoodsINT()+","+
					getString(R.string.price)+trophy.get(x).getPrice();
				}else {
					name[x+1]=trophy.get(x).getSex()+trophy.get(x).getRole()+trophy.get(x).getType()+":"+
					trophy.get(x).getGoodsName()+"\n"+"Lv."+trophy.get(x).getLevel()+","+getString(R.string.STR)+trophy.get(x).getGoodsSTR()+","+
					getString(R.string.price)+trophy.get(x).getPrice();
				}
			}else if (trophy.get(x).getType().equals("衣服")||trophy.get(x).getType().equals("手镯")||trophy.get(x).getType().equals("头盔")) {
				name[x+1]=trophy.get(x).getSex()+trophy.get(x).getRole()+trophy.get(x).getType()+":"+
				trophy.get(x).getGoodsName()+"\n"+"Lv."+trophy.get(x).getLevel()+","+getString(R.string.VIT)+trophy.get(x).getGoodsVIT()+","+
				getString(R.string.price)+trophy.get(x).getPrice();
			}else if (trophy.get(x).getType().equals("鞋子")) {
				name[x+1]=trophy.get(x).getSex()+trophy.get(x).getRole()+trophy.get(x).getType()+":"+
				trophy.get(x).getGoodsName()+"\n"+"Lv."+trophy.get(x).getLevel()+","+getString(R.string.AGI)+trophy.get(x).getGoodsAGI()+","+
				getString(R.string.price)+trophy.get(x).getPrice();
			}
		}
		return name;
	}
	
	 /**
	  * Back and menu are handled here without calling super, so the default back action never
	  * closes the screen; onBack alone decides. Menu only shows a hint about shaking.
	  */
	 @Override  
	 public boolean onKeyDown(int keyCode, KeyEvent event) {  
	     boolean b=false;  
	     switch (keyCode) {  
	         case KeyEvent.KEYCODE_BACK: { 
			     onBack();
         } break;  
	         case KeyEvent.KEYCODE_MENU: {  
			Toast.makeText(this, R.string.shake, Toast.LENGTH_SHORT).show();
		} break;  
	        default:  b= super.onKeyDown(keyCode, event);  
	                break;  
	        }  
	        return b;  
	 }    
	

	
    /**
     * Shows the single notification for this screen. Tapping it reopens Go with
     * CLEAR_TOP|SINGLE_TOP, so an existing instance is brought back instead of stacking a new one,
     * and FLAG_UPDATE_CURRENT reuses the PendingIntent with the latest extras.
     */
    public void showNotification(String string){
		if (jNotificationManager != null) {
			jNotificationManager.cancel(Constant.NOTIFICATION_ID);
		}
		// NOTIFICATION_ID is the one id used for this screen's notification, so every cancel here removes the
		// same notification.
		jNotification = new Notification(R.drawable.icon,getString(R.string.app_name), System.currentTimeMillis());   
		jNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);   
		jNotification.flags = Notification.FLAG_AUTO_CANCEL; //点击后自动清除  
		jNotification.flags = Notification.FLAG_ONGOING_EVENT; //正在进行的事件  
		Intent jIntent = new Intent(this, Go.class);    
		jIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP); 
		PendingIntent jPendingIntent = PendingIntent.getActivity(this, 0,  jIntent,  PendingIntent.FLAG_UPDATE_CURRENT);   
		jNotification.setLatestEventInfo(this,getString(R.string.app_name), string, jPendingIntent);    
		jNotificationManager.notify(Constant.NOTIFICATION_ID, jNotification);   
	}
    
	/**
	 * An inner, non-static task. It reads and writes the activity's fields (hero, Coin, Exp,
	 * trophy, ratio, CHITimes, goItemList), and every event runs on the UI thread through
	 * onProgressUpdate, so those fields are touched from one thread.
	 */
	public class JAsyncTask extends AsyncTask<String, Integer, Boolean>{
		private Context context;
		private long jCurrTime = 0;
		private long jDeadTime = 0;
		private int jTickTime = 0;
		private boolean jTickDo = true;
		/**
		 * Step length in milliseconds: one event attempt per minute.
		 */
		private int interval=60000;
		private FightHero fightHero;
		private HeroCure heroCure;
		/**
		 * Selector values for useCure: HP picks potions that restore no MP, and MP picks potions
		 * that restore no HP.
		 */
		private final int HP=1;
		private final int MP=2;
		private List<HeroCure>heroCureList=new ArrayList<HeroCure>();
		
		public JAsyncTask(final Context context) {
			this.context = context;
		}

		/**
		 * Cancelling marks the run finished, so back then opens the result dialog with whatever
		 * has been gathered.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			finish = true;
			jTickDo = false;
			
			// A screen destroyed mid-run has unbound in onDestroy already.
			if (!isDestroyed()) {
				unbindService(jConnection);
			}
		}

		/**
		 * Runs when the deadline passes or after a death stops the loop. It logs the end, marks
		 * the run finished and writes only the final HP and MP into the hero row; stat gains from
		 * plants stay on fightHero. Times in the log are not zero-padded, so 9:05 shows as 9:5.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			finish = true;
			jTickDo = false;
			
			Calendar c=Calendar.getInstance(); 
			GoItem goItem=new GoItem( c.get(c.HOUR_OF_DAY)+":"+c.get(c.MINUTE), getString(R.string.go_end),
					fightHero.getHpNow(),fightHero.getHpLimit(),fightHero.getMpNow(),fightHero.getMpLimit(),fightHero.getLevel());
			goItem.add(getString(R.string.go_end), fightHero);
			goItemList.add(goItem);
			goListViewAdapter.notifyDataSetChanged();
			title.setText(map+layer+"层"+time+"分钟"+"探索结束");
			
			showNotification(map+layer+"层"+time+"分钟"+"探索结束了。");
			
			HeroDAO heroDAO=new HeroDAO(context);
			hero=Hero.getInstance();
			hero.setHpNow(fightHero.getHpNow());
			hero.setMpNow(fightHero.getMpNow());
			heroDAO.update(hero);
			heroDAO.close();
			
			unbindService(jConnection);
		}

		/**
		 * The deadline uses the elapsed-time clock, so wall-clock changes do not move it. For
		 * example, time 30 gives now + 1,800,000 ms. fightHero copies the hero's state at this
		 * moment, and all events change that copy.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			jDeadTime = SystemClock.elapsedRealtime()+ time* 60 * 1000;
			finish = false;
			jTickDo = true;
	
			fightHero=new FightHero(hero,this.context);
			//开始探索
			Calendar c=Calendar.getInstance(); 
            GoItem goItem=new GoItem( c.get(c.HOUR_OF_DAY)+":"+c.get(c.MINUTE),getString(R.string.array)+map+layer+"层",
    				          fightHero.getHpNow(),fightHero.getHpLimit(),fightHero.getMpNow(),fightHero.getMpLimit(),fightHero.getLevel());           
            goItem.add(getString(R.string.array)+map,fightHero);	  	 
            goItem.add(getString(R.string.getin)+layer+"层",fightHero);
            goItem.add(getString(R.string.goaround),fightHero);	
            goItemList.add(goItem);
			goListViewAdapter.notifyDataSetChanged();
		}
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Events run here, on the UI thread, since they add to the list the ListView shows;
			// none runs after a death has ended the run.
			if (isCancelled() == false && jTickDo){
				event();
				goListViewAdapter.notifyDataSetChanged();
			}
		}
		/**
		 * Each pass checks the time left, sleeps one interval and then publishes, so the first
		 * event comes one interval after the start. A 1-minute run sleeps once, publishes once,
		 * finds no time left and ends. The result is always true and onPostExecute does not read
		 * it.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			while(jTickDo == true){	
                if (isCancelled()){
                	return true;
                }			
                
                jCurrTime = SystemClock.elapsedRealtime(); 

                // jTickTime holds the milliseconds left, and publishProgress sends whole minutes
                // left. For example, 150000 ms left with a 60000 ms interval gives 2. The value is
                // ignored on the UI side, which runs the event and refreshes the list.
                jTickTime = (int) (jDeadTime - jCurrTime);
                if (jTickTime <= 0) {
                	// jTickDo stays set until onPostExecute, so the events still queued run.
                	break;
                }else{               	
               	 SystemClock.sleep(interval);
               	 
             	 publishProgress(jTickTime/interval);
			  }
			}			
			return true;
		}
		
		/**
		 * Draws 0 to 15. Values 0 to 10 start a fight (11 in 16), 11, 12 and 13 start the water,
		 * plant and find events, and 14 or 15 log nothing that minute. The monster is drawn
		 * uniformly from mapMonsterList, which must not be empty.
		 */
		private void event(){
			int a=(int)(Math.random()*16);
					switch(a){	
					 case 0:			
					 case 1:
					 case 2:
					 case 3:
					 case 4:
					 case 5:
					 case 6:
					 case 7:
					 case 8:
					 case 9:	
					 case 10:	
						 a=(int)(Math.random()*mapMonsterList.size());
						 goItemList.add(fight(fightHero,new Monster(mapMonsterList.get(a))));			
						 break;
					 case 11:
						 goItemList.add(incidentWater(fightHero));
						 break;
					 case 12:
						 goItemList.add(incidentAttr(fightHero));
						 break;
					 case 13:
						 goItemList.add(incidentGet(fightHero));
						 break;
					}
		}
		
		/**
		 * Even odds of exp or coin. Both amounts are taken from the first monster in the layer
		 * list, not from a random one. Coin finds also add to the achievement at index 11 of the
		 * hero's list.
		 */
		private GoItem incidentGet(FightHero fightHero){
			 Calendar c=Calendar.getInstance(); 
			 GoItem goItem = null;
			  
			 int p=(int)(Math.random()*2);
			  switch (p) {
			   case 0:
				   goItem=new GoItem( c.get(c.HOUR_OF_DAY)+":"+c.get(c.MINUTE), getString(R.string.findExp),
							fightHero.getHpNow(),fightHero.getHpLimit(),fightHero.getMpNow(),fightHero.getMpLimit(),fightHero.getLevel());
				   goItem.add(getString(R.string.findExp),fightHero);
				   goItem.add(getString(R.string.Exp1),fightHero);
				   goItem.add(getString(R.string.get) + mapMonsterList.get(0).getMonsterExp() + getString(R.string.pExp),fightHero);
				   goItem.add(getString(R.string.Exp2),fightHero);
				   Exp=Exp+mapMonsterList.get(0).getMonsterExp();
		   	   break;
			   case 1:
				   goItem=new GoItem( c.get(c.HOUR_OF_DAY)+":"+c.get(c.MINUTE), getString(R.string.findCoin),
							fightHero.getHpNow(),fightHero.getHpLimit(),fightHero.getMpNow(),fightHero.getMpLimit(),fightHero.getLevel());
				   goItem.add(getString(R.string.findCoin),fightHero);
				   goItem.add(getString(R.string.Coin1),fightHero);
				   goItem.add(getString(R.string.get)+mapMonsterList.get(0).getMonsterCoin() + getString(R.string.pCoin),fightHero);
				   Coin=Coin+mapMonsterList.get(0).getMonsterCoin();
				   
				   HeroAchieveDAO heroAchieveDAO=new HeroAchieveDAO(Go.this);
				   List<HeroAchieve>heroAchieveList=heroAchieveDAO.getByHeroId(Constant.HERO_ID);
				   HeroAchieve heroAchieve=heroAchieveList.get(11);
				   //修改
				   int countNow=heroAchieve.getCountNow();
		  		   heroAchieve.setCountNow(countNow+mapMonsterList.get(0).getMonsterCoin());
		  		   heroAchieveDAO.update(heroAchieve);
		  		   heroAchieveDAO.close();
			   break;
			   }					
			   
			   return goItem;
		}
		
		/**
		 * Raises one of four stats of fightHero with even odds. STR, INT and VIT are multiplied by
		 * 1.05 and truncated, so 38 becomes 39 (39.9) and 10 stays 10 (10.5). AGI gains 1.
		 */
		private GoItem incidentAttr(FightHero fightHero){
			 Calendar c=Calendar.getInstance(); 
			 GoItem goItem = new GoItem(c.get(c.HOUR_OF_DAY)+":"+c.get(c.MINUTE), getString(R.string.findplant),
					 fightHero.getHpNow(),fightHero.getHpLimit(),fightHero.getMpNow(),fightHero.getMpLimit(),fightHero.getLevel());
			   goItem.add(getString(R.string.findplant),fightHero);
			   goItem.add(getString(R.string.findplant1),fightHero);
			   goItem.add(getString(R.string.findplant2),fightHero);
			   
			  int p=(int)(Math.random()*4);
			  switch (p) {
			  case 0:
				  goItem.add(getString(R.string.plantSTR),fightHero);
				  goItem.add(getString(R.string.plantSTRadd),fightHero);
				  fightHero.setSTR((int) (fightHero.getSTR()*1.05));
				  break;
			  case 1:
				  goItem.add(getString(R.string.plantINT),fightHero);
				  goItem.add(getString(R.string.plantINTadd),fightHero);
				  fightHero.setINT((int) (fightHero.getINT()*1.05));
				  break;
			  case 2:
				  goItem.add(getString(R.string.plantVIT),fightHero);
				  goItem.add(getString(R.string.plantVITadd),fightHero);
				  fightHero.setVIT((int) (fightHero.getVIT()*1.05));
				  break;
			  case 3:
				  goItem.add(getString(R.string.plantAGI),fightHero);
				  goItem.add(getString(R.string.plantAGIadd),fightHero);
				  fightHero.setAGI(fightHero.getAGI()+1);
				  break;
			  }
			  return goItem;
		}
		
		/**
		 * Six outcomes with even odds: halve HP, halve MP, halve both, fill HP, fill MP or fill
		 * both. Halving is integer division, so 7 HP becomes 3 and 1 HP becomes 0.
		 */
		private GoItem incidentWater(FightHero fightHero){
			  Calendar c=Calendar.getInstance(); 
			  GoItem goItem=new GoItem( c.get(c.HOUR_OF_DAY)+":"+c.get(c.MINUTE),getString(R.string.findwater),
						fightHero.getHpNow(),fightHero.getHpLimit(),fightHero.getMpNow(),fightHero.getMpLimit(),fightHero.getLevel());
		      goItem.add(getString(R.string.findwater),fightHero);
		      goItem.add(getString(R.string.getWater),fightHero);
		      
			  int p=(int)(Math.random()*6);
			  switch (p) {
			  case 0:
				  fightHero.setHpNow(fightHero.getHpNow()/2);
				  goItem.add(getString(R.string.waterhp_n),fightHero);
				  break; 
			  case 1:
				  fightHero.setMpNow(fightHero.getMpNow()/2);
				  goItem.add(getString(R.string.watermp_n),fightHero);
				  break; 
			  case 2:		 
				  fightHero.setHpNow(fightHero.getHpNow()/2);  
				  fightHero.setMpNow(fightHero.getMpNow()/2);
				  goItem.add(getString(R.string.waterhpmp_n),fightHero);
				  break; 
			  case 3:
				  fightHero.setHpNow(fightHero.getHpLimit());
				  goItem.add(getString(R.string.waterhp_p),fightHero);
				  break; 
			  case 4:
				  fightHero.setMpNow(fightHero.getMpLimit());
				  goItem.add(getString(R.string.watermp_p),fightHero);
				  break; 
			  case 5:
				  fightHero.setHpNow(fightHero.getHpLimit());
				  fightHero.setMpNow(fightHero.getMpLimit());
				  goItem.add(getString(R.string.waterhpmp_p),fightHero);
				  break; 
			  }
			  return goItem;
		}
		
		/**
		 * Loops turn by turn until the monster's HP reaches 0 or below, or the hero dies with no
		 * HP potion left. The opening line of the row is picked with even odds between two
		 * phrasings.
		 */
		private GoItem fight(FightHero fightHero,Monster monster){
			Calendar c=Calendar.getInstance(); 
			GoItem goItem = null;
			
			int meet = (int)(Math.random()*2); 
			switch(meet){
			   case 0:	
			  	 goItem=new GoItem( c.get(c.HOUR_OF_DAY)+":"+c.get(c.MINUTE), getString(R.string.meet)+monster.getName(),
						fightHero.getHpNow(),fightHero.getHpLimit(),fightHero.getMpNow(),fightHero.getMpLimit(),fightHero.getLevel());
			  break;
			  case 1:
				goItem=new GoItem( c.get(c.HOUR_OF_DAY)+":"+c.get(c.MINUTE), monster.getName()+getString(R.string.meet1),
						fightHero.getHpNow(),fightHero.getHpLimit(),fightHero.getMpNow(),fightHero.getMpLimit(),fightHero.getLevel());
			  break;
			}
			  
			boolean fighting=true;
			while (fighting==true) {
				// The side that acts is drawn with weight by AGI: the hero acts when p < hero AGI.
				// For example, 30 against 10 gives the hero 3 turns in 4. If both AGI values are
				// 0, p is always 0 and the monster always acts.
				int p=(int)(Math.random()*(fightHero.getAGI()+monster.getAGI()));
				// x2 is drawn once per turn, so a critical hit doubles every hit of that turn.
				int x2=(int)(Math.random()*20);
				if (p<fightHero.getAGI()) {
					    // Either side misses with odds of 1 in 6.
					    int q=(int)(Math.random()*6);
						if (q<1) {
							goItem.addGoItemDetails(new GoItemDetails(getString(R.string.miss)+monster.getName(),
									fightHero.getLevel(),fightHero.getHpNow(),fightHero.getHpLimit(),fightHero.getMpNow(),fightHero.getMpLimit()));				
						}else {
							int hurt;	
							if (fightHero.getRole().equals("战士")) {
								boolean lessMP=false;
								// Drinks MP potions until the cost is covered. With none left, it
								// falls back to a base attack with a fixed ratio and no MP cost;
								// that ratio is written into the shared field and so keeps
								// applying in later fights.
								while (skillMP>fightHero.getMpNow()) {	
										if (useCure(MP, fightHero,goItem)==false) {							
											goItem.add(getString(R.string.skillNoUse),fightHero);//没药了，直接放基本技。	
											ratio=50;	
										    lessMP=true;	
										    break;
									    }
								}
								// Damage is stat*ratio/100 - monster VIT + level - a random
								// 0..2*level-1, with a floor of 1. For example, STR 50, ratio 150,
								// VIT 20 and level 10 give 75-20+10 = 65 minus 0..19, so 46 to 65.
								hurt=(fightHero.getSTR()*ratio/100-monster.getVIT()+fightHero.getLevel()-(int)(Math.random()*fightHero.getLevel()*2));//技能；			
						    	if (hurt<=0) {
									hurt=1;
								}	
						    	if (lessMP) {
						    		goItem.add(getString(R.string.use_baseSkill)+getString(R.string.hurt_monster)+monster.getName()+
											getString(R.string.hurt_hp)+hurt+getString(R.string.hurt_num),fightHero);	
								}else{
									fightHero.setMpNow(fightHero.getMpNow()-skillMP);
									//每次出手有5%几率触发暴击，不影响原来的出手顺序。
									if (x2<1) {
										hurt=hurt*2;	
										goItem.add(getString(R.string.use_skill)+skillName+getString(R.string.doubleHit)+getString(R.string.useMP)+skillMP+
												getString(R.string.hurt_hp)+hurt+getString(R.string.hurt_num),fightHero);			 
									}else{
										goItem.add(getString(R.string.use_skill)+skillName+getString(R.string.hurt_monster)+monster.getName()+getString(R.string.useMP)+skillMP+
												getString(R.string.hurt_hp)+hurt+getString(R.string.hurt_num),fightHero);
									}  
								}
								monster.setHp(monster.getHp()-hurt);
							}else if (fightHero.getRole().equals("法师")) {
								boolean lessMP=false;
								while (skillMP>fightHero.getMpNow()) {	
										if (useCure(MP, fightHero,goItem)==false) {									
											goItem.add(getString(R.string.skillNoUse),fightHero);//没药了，直接放基本技。	
											ratio=100;
		                                    lessMP=true;	
		                                    break;
		                                }
								}
								hurt=(fightHero.getINT()*ratio/100-monster.getVIT()+fightHero.getLevel()-(int)(Math.random()*fightHero.getLevel()*2));//技能；			
						    	if (hurt<=0) {
									hurt=1;
								}	
						    	if (lessMP) {
						    		goItem.add(getString(R.string.use_baseSkill)+getString(R.string.hurt_monster_fa)+monster.getName()+
											getString(R.string.hurt_hp)+hurt+getString(R.string.hurt_num),fightHero);	
								}else{
									fightHero.setMpNow(fightHero.getMpNow()-skillMP);
									//每次出手有5%几率触发暴击，不影响原来的出手顺序。
									if (x2<1) {
										hurt=hurt*2;	
										goItem.add(getString(R.string.use_skill_fa)+skillName+getString(R.string.doubleHit)+getString(R.string.useMP)+skillMP+
												getString(R.string.hurt_hp)+hurt+getString(R.string.hurt_num),fightHero);			 
									}else{
										goItem.add(getString(R.string.use_skill_fa)+skillName+getString(R.string.hurt_monster_fa)+monster.getName()+getString(R.string.useMP)+skillMP+
												getString(R.string.hurt_hp)+hurt+getString(R.string.hurt_num),fightHero);
									}  
								}
								monster.setHp(monster.getHp()-hurt);
							}else if (fightHero.getRole().equals("刺客")) {
								boolean lessMP=false;
								// 刺客 needs MP for all CHITimes hits before attacking, and each hit
								// then pays skillMP. On fallback, CHITimes drops to 1 for the rest
								// of the run.
								while (skillMP*CHITimes>fightHero.getMpNow()) {	
										if (useCure(MP, fightHero,goItem)==false) {							
											goItem.add(getString(R.string.skillNoUse),fightHero);//没药了，直接放基本技。	
											ratio=80;	
											CHITimes=1;
		                                    lessMP=true;	
		                                    break;
		                                }
								}
								for(int x=0;x<CHITimes;x++){
									hurt=(fightHero.getSTR()*ratio/100-monster.getVIT()+fightHero.getLevel()-(int)(Math.random()*fightHero.getLevel()*2));//技能；			
							    	if (hurt<=0) {
										hurt=1;
									}	
							    	if (lessMP) {
							    		goItem.add(getString(R.string.use_baseSkill)+getString(R.string.hurt_monster_chi)+monster.getName()+
												",连击x"+(x+1)+getString(R.string.hurt_hp)+hurt+getString(R.string.hurt_num),fightHero);	
									}else{
										fightHero.setMpNow(fightHero.getMpNow()-skillMP);
										//每次出手有5%几率触发暴击，不影响原来的出手顺序。
										if (x2<1) {
											hurt=hurt*2;	
											goItem.add(getString(R.string.use_skill)+skillName+getString(R.string.doubleHit)+",连击x"+(x+1)+getString(R.string.useMP)+skillMP+
													getString(R.string.hurt_hp)+hurt+getString(R.string.hurt_num),fightHero);			 
										}else{
											goItem.add(getString(R.string.use_skill)+skillName+getString(R.string.hurt_monster_chi)+monster.getName()+
													",连击x"+(x+1)+getString(R.string.useMP)+skillMP+
													getString(R.string.hurt_hp)+hurt+getString(R.string.hurt_num),fightHero);
										}  
									}
									monster.setHp(monster.getHp()-hurt);
								}						
							} 
							// On a kill it adds the rewards, bumps the kill-count achievement at
							// index 10, and with odds of 1 in 3 drops one item. The item's type is
							// drawn with even odds among seven, and it comes from that type's list
							// for levels from the monster's level to 7 above it; the chosen list
							// must not be empty.
							if (monster.getHp()<=0 ) {
								fighting=false;
								goItem.add(monster.getName()+getString(R.string.monster_die),fightHero);
								Coin=Coin+monster.getCoin();
								goItem.add(getString(R.string.get)+monster.getCoin() + getString(R.string.pCoin),fightHero);
								Exp=Exp+monster.getExp();
								goItem.add(getString(R.string.get)+monster.getExp()+ getString(R.string.pExp),fightHero);
								//成就，杀戮者，杀怪总数。
								HeroAchieveDAO heroAchieveDAO=new HeroAchieveDAO(context);
								HeroAchieve heroAchieve=heroAchieveDAO.getByHeroId(Constant.HERO_ID).get(10);
								heroAchieve.setCountNow(heroAchieve.getCountNow()+1);
								heroAchieveDAO.update(heroAchieve);
								heroAchieveDAO.close();
								
								int rand=(int)(Math.random()*3);	
								if (rand==0){
									int type=(int)(Math.random()*7);
									switch (type) {
									case 0:
										WeaponDAO weaponDAO=new WeaponDAO(context);
										List<Weapon> weaponList=weaponDAO.getByLevelRange(monster.getLevel(),monster.getLevel()+7);
										weaponDAO.close();
										int m=(int)(Math.random()*weaponList.size());
										GoodsDAO goodsDAO=new GoodsDAO(context);
										//获得一个装备的类。
										trophy.add(goodsDAO.generate(weaponList.get(m)));
										goodsDAO.close();
										goItem.add(getString(R.string.findGoods)+weaponList.get(m).getWeaponName()+"~",fightHero);
									break;
									case 1:
										BangleDAO bangleDAO=new BangleDAO(context);
										List<Bangle> bangleList=bangleDAO.getByLevelRange(monster.getLevel(),monster.getLevel()+7);
										bangleDAO.close();
										m=(int)(Math.random()*bangleList.size());
										GoodsDAO goodsDAO1=new GoodsDAO(context);
										//获得一个装备的类。
										trophy.add(goodsDAO1.generate(bangleList.get(m)));
										goodsDAO1.close();
										goItem.add(getString(R.string.findGoods)+bangleList.get(m).getBangleName()+"~",fightHero);
									break;
									case 2:
										ClothesDAO clothesDAO=new ClothesDAO(context);
										List<Clothes> clothesList=clothesDAO.getByLevelRange(monster.getLevel(),monster.getLevel()+7);
										clothesDAO.close();
										m=(int)(Math.random()*clothesList.size());
										GoodsDAO goodsDAO2=new GoodsDAO(context);
										//获得一个装备的类。
										trophy.add(goodsDAO2.generate(clothesList.get(m)));
										goodsDAO2.close();
										goItem.add(getString(R.string.findGoods)+clothesList.get(m).getClothesName()+"~",fightHero);
									break;
									case 3:
										HelmetDAO helmetDAO=new HelmetDAO(context);
										List<Helmet> helmetList=helmetDAO.getByLevelRange(monster.getLevel(),monster.getLevel()+7);
										helmetDAO.close();
										m=(int)(Math.random()*helmetList.size());
										GoodsDAO goodsDAO3=new GoodsDAO(context);
										//获得一个装备的类。
										trophy.add(goodsDAO3.generate(helmetList.get(m)));
										goodsDAO3.close();
										goItem.add(getString(R.string.findGoods)+helmetList.get(m).getHelmetName()+"~",fightHero);
									break;
									case 4:
										NecklaceDAO necklaceDAO=new NecklaceDAO(context);
										List<Necklace> necklaceList=necklaceDAO.getByLevelRange(monster.getLevel(),monster.getLevel()+7);
										necklaceDAO.close();
										m=(int)(Math.random()*necklaceList.size());
										GoodsDAO goodsDAO4=new GoodsDAO(context);
										//获得一个装备的类。
										trophy.add(goodsDAO4.generate(necklaceList.get(m)));
										goodsDAO4.close();
										goItem.add(getString(R.string.findGoods)+necklaceList.get(m).getNecklaceName()+"~",fightHero);
									break;
									case 5:
										RingDAO ringDAO=new RingDAO(context);
										List<Ring> ringList=ringDAO.getByLevelRange(monster.getLevel(),monster.getLevel()+7);
										ringDAO.close();
										m=(int)(Math.random()*ringList.size());
										GoodsDAO goodsDAO5=new GoodsDAO(context);
										//获得一个装备的类。
										trophy.add(goodsDAO5.generate(ringList.get(m)));
										goodsDAO5.close();	
										goItem.add(getString(R.string.findGoods)+ringList.get(m).getRingName()+"~",fightHero);
									break;
									case 6: 
										ShoesDAO shoesDAO=new ShoesDAO(context);
										List<Shoes> shoesList=shoesDAO.getByLevelRange(monster.getLevel(),monster.getLevel()+7);
										shoesDAO.close();
										m=(int)(Math.random()*shoesList.size());
										GoodsDAO goodsDAO6=new GoodsDAO(context);
										//获得一个装备的类。
										trophy.add(goodsDAO6.generate(shoesList.get(m)));
										goodsDAO6.close();	
										goItem.add(getString(R.string.findGoods)+shoesList.get(m).getShoesName()+"~",fightHero);
									break;
									}					
								}
							}
						}
				}else if (p>=fightHero.getAGI()) {
					int q=(int)(Math.random()*6);
					if (q<1) {
						goItem.add(monster.getName()+getString(R.string.monster_miss),fightHero);				
					}else {
						// The monster's damage mirrors the hero's formula, without a ratio: STR -
						// hero VIT + monster level - a random 0..2*level-1, with a floor of 1.
						// Hero HP is clamped at 0.
						int hurt=(monster.getSTR()-fightHero.getVIT()+monster.getLevel()-(int)(Math.random()*monster.getLevel()*2));
						if (hurt<=0) {
							hurt=1;
						}
						fightHero.setHpNow(fightHero.getHpNow()-hurt);
						if (fightHero.getHpNow()<0) {
							fightHero.setHpNow(0);
						}
						goItem.add(monster.getName()+getString(R.string.monster_hurt)+hurt+getString(R.string.hurt_num),fightHero);   
						// At 0 HP it tries HP potions; any potion restoring HP lifts HP above 0
						// and ends the loop. With none, the hero dies, the fight ends and jTickDo
						// turns false, which stops further events and lets doInBackground leave
						// its loop at its next check.
						while (fightHero.getHpNow()==0) {
							if (useCure(HP, fightHero,goItem)==false) {
								goItem.add(getString(R.string.die),fightHero);
								fighting=false;	
								fightHero.setHpNow(0);
								jTickDo = false;
								break;
							}	
						}
					}
				}
			}
			return goItem;
		}
	
		/**
		 * Reloads the hero's potions on each call, uses the first suitable one in list order,
		 * capped at the limit, and deletes it by id, so each potion is used once. For example, HP
		 * 0 with a limit of 200 and a 150 potion gives 150. It returns whether a potion was used
		 * and logs a miss otherwise.
		 */
		private boolean useCure(int type,FightHero fightHero,GoItem goItem){
			HeroCureDAO heroCureDAO=new HeroCureDAO(context);
			heroCureList=heroCureDAO.getByHeroId(Constant.HERO_ID);
			boolean used=false;
			switch (type) {
			case HP:
				for(int x=0;x<heroCureList.size();x++){
					heroCure=heroCureList.get(x);
					//只使用不回复MP的药品
					if (heroCure.getMp()==0) {
						if (fightHero.getHpNow()+heroCure.getHp()>fightHero.getHpLimit()) {
							fightHero.setHpNow(fightHero.getHpLimit());
						}else {
							fightHero.setHpNow(fightHero.getHpNow()+heroCure.getHp());
						}
						 goItem.add(getString(R.string.use_hp)+heroCure.getCureName(),fightHero);
						 heroCureDAO.deleteById(heroCure.getCureId());
						 used=true;
						 break;
					}
				}
				if (used==false) {
					goItem.add(getString(R.string.use_miss_hp),fightHero);
				}
				break;
			case MP:
				for(int x=0;x<heroCureList.size();x++){
					heroCure=heroCureList.get(x);
					//只使用不回复HP的药品
					if (heroCure.getHp()==0) {
						if (fightHero.getMpNow()+heroCure.getMp()>fightHero.getMpLimit()) {
							fightHero.setMpNow(fightHero.getMpLimit());
						}else {
							fightHero.setMpNow(fightHero.getMpNow()+heroCure.getMp());
						}
						 goItem.add(getString(R.string.use_mp)+heroCure.getCureName(),fightHero);
						 heroCureDAO.deleteById(heroCure.getCureId());
						 used=true;
						 break;
					}
				}
				if (used==false) {
					goItem.add(getString(R.string.use_miss_mp),fightHero);
				}
				break;
			}
			heroCureDAO.close();
			return used;
		}
	}
	
	
}
