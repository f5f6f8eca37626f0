/*
 * Recomputes the panel's betCount from the bet-count field on each edit: empty text gives 0, and
 * other text is parsed and clamped into the short range.
 */
package net.cyberix.pk.match;

import android.text.Editable;
import android.text.TextWatcher;

final class BetCountWatcher implements TextWatcher
{
	final CigarettePanel panel;
	
	BetCountWatcher(CigarettePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void afterTextChanged(Editable s) 
	{}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		if(this.panel.betCountText.getText().length() <= 0)
			this.panel.betCount = 0;
		else
		{
			int typed = Integer.parseInt(this.panel.betCountText.getText().toString());
			this.panel.betCount = (short)Math.max(Short.MIN_VALUE, Math.min(typed, Short.MAX_VALUE));
			// Only a value at or above stock is capped: with stock 30 and threshold 20, typing 45
			// gives 30 and then 20, while typing 25 keeps 25.
			if(typed >= this.panel.stock)
			{
				this.panel.betCount = (short)this.panel.stock;
				if(this.panel.betCount > MatchPricePool.getInstance(null).getBetThreshold())
					this.panel.betCount = (short)MatchPricePool.getInstance(null).getBetThreshold();
				if(this.panel.betCount <= 0)//如果数量小于0，变成0
					this.panel.betCount = 0;
			}
		}
	}

}
