/*
 * Recomputes buyCount, totalCost and the total label from the buy-count field on each edit; empty
 * text gives 1, and the count is floored at 1.
 */
package net.cyberix.pk.match;

import android.text.Editable;
import android.text.TextWatcher;

final class BuyCountWatcher implements TextWatcher{
	
	final CigarettePanel panel;

	BuyCountWatcher(CigarettePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void afterTextChanged(Editable s) 
	{}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,	int after) 
	{}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		if(this.panel.buyCountText.getText().length() <= 0)
			this.panel.buyCount = 1;
		else
		{
			this.panel.buyCount = Integer.parseInt(this.panel.buyCountText.getText().toString()); 	
			// Keeps one unit price of balance spare: with balance 1000 and price 200, typing 5
			// leaves 0, which is below 200, so the count drops to 800/200 = 4.
			if((this.panel.balance - this.panel.buyCount*this.panel.unitPrice)< this.panel.unitPrice && this.panel.unitPrice > 0)
				this.panel.buyCount = (this.panel.balance -this.panel.unitPrice)/this.panel.unitPrice;
		}
		if(this.panel.buyCount < 1)
			this.panel.buyCount = 1;
	   	this.panel.totalCost = this.panel.buyCount*this.panel.unitPrice;
	   	this.panel.totalText.setText(Long.toString(this.panel.totalCost)+"金币");
	}
}
