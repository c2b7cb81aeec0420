/*
 * Holds one outing entry: its time, description and the hero's HP, MP and level, plus a list of
 * detail entries. add snapshots a FightHero's level and current and maximum HP and MP into a new
 * GoItemDetails. getAllGoItemDetails turns each detail into two lines of display text, in the
 * order they were added.
 */
package jason.tiny.mir.explore;

import jason.tiny.mir.model.FightHero;

import java.util.ArrayList;
import java.util.List;

public class GoItem {

	private String time;          // 发生时间
	private String description;   // 发生事件
	private int hp;               // 当前HP
	private int hpLimit;          // HP上限
	private int mp;               // 当前MP
	private int mpLimit;          // MP上限
	private int level;            // 当前等级
	private List<GoItemDetails> goItemDetails;
	
	public GoItem(String time, String description, int hp, int hpLimit,
			int mp, int mpLimit, int level) {
		super();
		this.time = time;
		this.description = description;
		this.hp = hp;
		this.hpLimit = hpLimit;
		this.mp = mp;
		this.mpLimit = mpLimit;
		this.level = level;
		
		// Starts empty so add works at once. A null passed to setGoItemDetails would break add and
		// getAllGoItemDetails.
		goItemDetails = new ArrayList<GoItemDetails>();
	}
	
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getHpLimit() {
		return hpLimit;
	}

	public void setHpLimit(int hpLimit) {
		this.hpLimit = hpLimit;
	}

	public int getMp() {
		return mp;
	}

	public void setMp(int mp) {
		this.mp = mp;
	}

	public int getMpLimit() {
		return mpLimit;
	}

	public void setMpLimit(int mpLimit) {
		this.mpLimit = mpLimit;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Returns the list itself, so changes made through it change this item.
	 */
	public List<GoItemDetails> getGoItemDetails() {
		return goItemDetails;
	}

	public void setGoItemDetails(List<GoItemDetails> goItemDetails) {
		this.goItemDetails = goItemDetails;
	}
	
	public void addGoItemDetails(GoItemDetails goItemDetails){
		this.goItemDetails.add(goItemDetails);
	}
	
	public String[] getAllGoItemDetails(){
		// An empty list gives an empty array; each entry reads like "description\nLv.3 HP:40/50
		// MP:10/20".
		String[] result = new String[goItemDetails.size()];
		for(int i = 0; i < goItemDetails.size(); i++){
			GoItemDetails goDetails = goItemDetails.get(i);
			result[i] = goDetails.getDescription()+"\n"
			+"Lv."+goDetails.getLevel()+" "
			+"HP:"+goDetails.getHp()+"/"+goDetails.getHpLimit()+" "
			+"MP:"+goDetails.getMp()+"/"+goDetails.getMpLimit();
		}		
		return result;
	}
	
	/**
	 * Arguments follow GoItemDetails' order (level second), unlike this class's constructor, where
	 * level comes last.
	 */
	public void add(String description, FightHero fightHero){
		addGoItemDetails(new GoItemDetails(description
				,fightHero.getLevel()
				,fightHero.getHpNow()
				,fightHero.getHpLimit()
				,fightHero.getMpNow()
				,fightHero.getMpLimit()));
	}

	@Override
	public String toString() {
		// The list part prints through GoItemDetails.toString.
		return "GoItem [time=" + time + ", description=" + description
				+ ", hp=" + hp + ", hpLimit=" + hpLimit + ", mp=" + mp
				+ ", mpLimit=" + mpLimit + ", level=" + level
				+ ", goItemDetails=" + goItemDetails + "]";
	}
	
}
