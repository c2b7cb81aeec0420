/*
 * Carries one achievement entry as four plain ints: a type code and the initial count needed,
 * experience and coin values. The constructor sets all four at once, the getters and setters read
 * or replace them one at a time, and toString prints every field.
 */
package jason.tiny.mir.model;

public class Achieve {
	private int type;
	private int initCountNeed;
	private int initExp;
	private int initCoin;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getInitCountNeed() {
		return initCountNeed;
	}
	public void setInitCountNeed(int initCountNeed) {
		this.initCountNeed = initCountNeed;
	}
	public int getInitExp() {
		return initExp;
	}
	public void setInitExp(int initExp) {
		this.initExp = initExp;
	}
	public int getInitCoin() {
		return initCoin;
	}
	public void setInitCoin(int initCoin) {
		this.initCoin = initCoin;
	}
	/**
	 * Stores each argument unchanged, so zero or negative values are kept as given.
	 */
	public Achieve(int type, int initCountNeed, int initExp, int initCoin) {
		super();
		this.type = type;
		this.initCountNeed = initCountNeed;
		this.initExp = initExp;
		this.initCoin = initCoin;
	}
	@Override
	public String toString() {
		return "Achieve [type=" + type + ", initCountNeed=" + initCountNeed
				+ ", initExp=" + initExp + ", initCoin=" + initCoin + "]";
	}
	
	
	
	
	
}
