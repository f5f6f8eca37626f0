/*
 * Checks the registration password fields when the confirm-password box loses focus. A too-short
 * or mismatched password gets a toast and hides both check marks, and a match shows the valid mark
 * on checkMark4.
 */
package net.cyberix.pk.mahjong;

import android.view.View;
import android.widget.Toast;

import net.cyberix.pk.util.BitmapLoader;

/**
 *注册对话框中确认密码框的焦点事件监听器
 */
final class ConfirmPasswordFocusListener implements View.OnFocusChangeListener
{
	final  LoginActivity activity;
	ConfirmPasswordFocusListener(LoginActivity activity)
	{
		this.activity = activity;
	}
    
	  @Override 
  public final void onFocusChange(View v, boolean hasFocus)
	{			
		//获取Edittext内容 
	  if (!v.hasFocus())
	  {		
		  // Reached only after the box has lost focus; nothing is checked until both boxes hold
		  // non-blank text.
		  String s = activity.repeatPasswordInput.getText().toString();
		  String s2 = activity.registerPasswordInput.getText().toString();
		  // 确认密码框失去焦点时判断两次输入的密码是否一致
		  if(s.trim().compareTo("") != 0 && s2.trim().compareTo("") != 0)
		  {
			  // Only the confirm text's length is tested, after trimming, so " abc12 " trims to 5
			  // characters and is rejected.
			  if(s.trim().length()< 6)
			  {
				  BitmapLoader.showToast(activity, "用户密码过于简单", Toast.LENGTH_SHORT, false);
				  activity.checkMark4.setVisibility(View.INVISIBLE);
				  activity.checkMark3.setVisibility(View.INVISIBLE);
			  }else if(s.trim().compareTo(s2.trim()) != 0)
			  {
				 BitmapLoader.showToast(activity, "2次输入密码不一致", Toast.LENGTH_SHORT, false);
				 activity.checkMark4.setVisibility(View.INVISIBLE);
				 activity.checkMark3.setVisibility(View.INVISIBLE);
			  }else
			  {
				 // On a match only checkMark4 changes, and checkMark3 keeps whatever state it
				 // already had.
				 activity.checkMark4.setImageBitmap(BitmapLoader.load(activity.getResources(), R.drawable.valid));
				 activity.checkMark4.setVisibility(View.VISIBLE);
			  }
		  }
	  }
	}
}
