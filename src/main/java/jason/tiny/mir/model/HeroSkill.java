/*
 * Holds one skill learned by a hero: ids, name, role, current plus and its limit, level, ratio,
 * image address and step. The constructor fills all ten fields and the setters replace them one at
 * a time. The class performs no calculation with these values.
 */
package jason.tiny.mir.model;

/**
 * 我的 技能
 */
public class HeroSkill {
	private int skillId;
	private int heroId;
	private String skillName;
	private String role;
	/**
	 * plus and plusLimit are independent ints: neither the constructor nor setPlus keeps plus at
	 * or below plusLimit.
	 */
	private int plus;
	private int plusLimit;
	private int level;
	/**
	 * ratio and step are stored without any range or unit, so callers decide how they are read.
	 */
	private int ratio;
	private String imageAddress;
	private int step;
	/**
	 * Arguments must follow this order exactly, since plus, plusLimit, level and ratio are
	 * consecutive ints that compile in any arrangement.
	 */
	public HeroSkill(int skillId, int heroId, String skillName, String role,
			int plus, int plusLimit, int level, int ratio, String imageAddress,
			int step) {
		super();
		this.skillId = skillId;
		this.heroId = heroId;
		this.skillName = skillName;
		this.role = role;
		this.plus = plus;
		this.plusLimit = plusLimit;
		this.level = level;
		this.ratio = ratio;
		this.imageAddress = imageAddress;
		this.step = step;
	}
	public int getSkillId() {
		return skillId;
	}
	public void setSkillId(int skillId) {
		this.skillId = skillId;
	}
	public int getHeroId() {
		return heroId;
	}
	public void setHeroId(int heroId) {
		this.heroId = heroId;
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
	public int getPlus() {
		return plus;
	}
	public void setPlus(int plus) {
		this.plus = plus;
	}
	public int getPlusLimit() {
		return plusLimit;
	}
	public void setPlusLimit(int plusLimit) {
		this.plusLimit = plusLimit;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getRatio() {
		return ratio;
	}
	public void setRatio(int ratio) {
		this.ratio = ratio;
	}
	public String getImageAddress() {
		return imageAddress;
	}
	public void setImageAddress(String imageAddress) {
		this.imageAddress = imageAddress;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	@Override
	public String toString() {
		return "HeroSkill [skillId=" + skillId + ", heroId=" + heroId
				+ ", skillName=" + skillName + ", role=" + role + ", plus="
				+ plus + ", plusLimit=" + plusLimit + ", level=" + level
				+ ", ratio=" + ratio + ", imageAddress=" + imageAddress
				+ ", step=" + step + "]";
	}
	
}
