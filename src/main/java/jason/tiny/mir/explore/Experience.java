/*
 * Lets the player choose a map, a layer and a stay time through three chained single-choice
 * dialogs, then starts Go with those choices and the hero's id as extras. The map dialog compares
 * the hero's level with mapLimit at the same index, and a level that is too low only shows a toast
 * naming the required level. The layer list is sized from hashMap, so onCreate must fill it before
 * onClick runs. Dialogs, the toast and the new activity all use getParent(), so this screen must
 * run inside a parent activity.
 */
package jason.tiny.mir.explore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import jason.tiny.mir.R;
import jason.tiny.mir.model.Hero;

import java.util.HashMap;

public class Experience extends Activity{

	private Hero hero;
	private String map;
	/**
	 * Parallel to mapName: entry i is the minimum hero level for mapName[i], e.g. the third map
	 * needs level 17.
	 */
	private int[] mapLimit = new int[]{1,9,17,25,34,43};            // 等级限制
	private String[] time = new String[]{"5","15","30","60"};                 // 地图内停留时间 
	private String[] mapName = new String[]{"迷雾森林","沼泽湿地","蜘蛛洞穴","遗忘墓地","恶魔巢穴","龙之遗迹"};
	/**
	 * Keyed by the names in mapName, so renaming an entry there without changing its key here
	 * makes hashMap.get return null in the dialog.
	 */
	private HashMap<String, Integer> hashMap = new HashMap<String, Integer>(); // 地图层数
	private int mapLayer;    // 地图层
	private int mapTime;     // 停留时间
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience);
		
		// Four layers for most maps; the fourth and sixth maps have five.
		hashMap.put(mapName[0], 4);
		hashMap.put(mapName[1], 4);
		hashMap.put(mapName[2], 4);
		hashMap.put(mapName[3], 5);
		hashMap.put(mapName[4], 4);
		hashMap.put(mapName[5], 5);
	}

	public void onClick(View v){
		// Read on each click, so the level check and heroId reflect the hero at that moment.
		hero = Hero.getInstance();
		
		new AlertDialog.Builder(Experience.this.getParent())
		.setTitle(R.string.selectMap)
		.setIcon(android.R.drawable.ic_menu_mapmode)
		.setSingleChoiceItems(mapName, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is the map's index, reused for both mapLimit and mapName.
				if(hero.getLevel()>=mapLimit[which]){
					map = mapName[which];
					dialog.dismiss();
					// 等级足够进入
					String[] layer = new String[hashMap.get(map)];
					for(int i=0 ; i<layer.length ; i++){
						layer[i] = new StringBuilder().append(i+1).toString();
					}
					new AlertDialog.Builder(Experience.this.getParent())
					.setTitle(R.string.selectLayer)
					.setIcon(android.R.drawable.ic_menu_more)
					.setSingleChoiceItems(layer, 0, new DialogInterface.OnClickListener() {		
						public void onClick(DialogInterface dialog, int which) {
							// The dialog index is zero-based, so the stored layer is one-based:
							// picking "3" gives index 2 and mapLayer 3.
							mapLayer = which + 1;
							dialog.dismiss();								
							new AlertDialog.Builder(Experience.this.getParent())
							.setTitle(R.string.selectTime)
							.setIcon(android.R.drawable.ic_menu_sort_by_size)
							.setSingleChoiceItems(time, 0, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Parses the chosen label, e.g. the third entry gives 30.
									mapTime = Integer.parseInt(time[which]);
									dialog.dismiss();
									// Extras keys "map", "layer", "time" and "heroId" are what Go
									// receives.
									Intent intent = new Intent();
									intent.putExtra("map", map);
									intent.putExtra("layer", mapLayer);
									intent.putExtra("time", mapTime);
									intent.putExtra("heroId", hero.getHeroId());
									intent.setClass(Experience.this.getParent(), Go.class);
									Experience.this.getParent().startActivity(intent);									
								}
							}).show();
						}
					}).show();						
				}else{
					// 等级不足以进入
					dialog.dismiss();
					// The message is the levelLimit resource text followed by the required level,
					// e.g. 43 for the last map.
					Toast.makeText(Experience.this.getParent(), 
							Experience.this.getParent().getString(R.string.levelLimit)+mapLimit[which]
							, Toast.LENGTH_SHORT).show();
				}
			}
		}).show();
		
	}
	
}
