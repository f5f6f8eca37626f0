/*
 * Per-column state for PriceAnimation's counter: ten digit labels and their positions, the target
 * digit, and a flag that is nonzero while the column rolls.
 */
package net.cyberix.pk.match;

final class DigitColumn //数字控制对象
{
	public String[] texts = null;
	public float[] xPositions = null;
	public float[] yPositions = null;
	public byte animating = 1;
	public byte digit = 0;
	
	final PriceAnimation owner;

	private DigitColumn(PriceAnimation owner)
	{
		this.owner = owner;
	}
	
	DigitColumn(PriceAnimation owner, byte ignored)
	{
		this(owner);
	}
	
}
