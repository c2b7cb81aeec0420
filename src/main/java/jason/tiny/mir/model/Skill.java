/*
 * Holds one skill's data as plain mutable fields: its name, role, level, initial ratio, step and
 * image path. The constructor fills all six fields, and the getters and setters read or replace
 * one field each without validation.
 */
package jason.tiny.mir.model;

public class Skill {
	
	private String skillName;// 技能名称
	private String role;// 职业
	private int level;// 等级
	private int initRatio;// 初始几率
	private int step;// 升级所需耐久
	private String imageAddress;// 图片相对地址：相对于/res/raw目录的相对路径
	
	/**
	 * Nothing is range-checked here, so a zero or negative initRatio or step is stored as passed.
	 */
	public Skill(String skillName, String role, int level, int initRatio,
			int step, String imageAddress) {
		super();
		this.skillName = skillName;
		this.role = role;
		this.level = level;
		this.initRatio = initRatio;
		this.step = step;
		this.imageAddress = imageAddress;
	}

	public String getSkillName() {
		return skillName;
	}

	public void setSkillName(String skillName) {
		this.skillName = skillName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getInitRatio() {
		return initRatio;
	}

	public void setInitRatio(int initRatio) {
		this.initRatio = initRatio;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getImageAddress() {
		return imageAddress;
	}

	public void setImageAddress(String imageAddress) {
		this.imageAddress = imageAddress;
	}

	@Override
	public String toString() {
		// Prints all six fields in declaration order; null strings show as the text null.
		return "Skill [skillName=" + skillName + ", role=" + role + ", level="
				+ level + ", initRatio=" + initRatio + ", step=" + step
				+ ", imageAddress=" + imageAddress + "]";
	}
	
	
}
