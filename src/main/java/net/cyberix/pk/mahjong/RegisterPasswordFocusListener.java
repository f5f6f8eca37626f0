/*
 * On focus loss, checks the trimmed password length and sets checkMark3 to the invalid mark with a
 * toast, or to the valid mark; empty input changes nothing. Length counts characters, not bytes: "
 * abc12 " trims to 5 and is marked invalid.
 */
package net.cyberix.pk.mahjong;

import android.view.View;
import android.widget.Toast;

import net.cyberix.pk.util.BitmapLoader;

/**
 *注册对话框中注册用密码框的焦点事件监听器
 */
final class RegisterPasswordFocusListener implements View.OnFocusChangeListener
{
	final  LoginActivity activity;
	RegisterPasswordFocusListener(LoginActivity activity)
	{
		this.activity = activity;
	}
    
	  @Override 
public final void onFocusChange(View v, boolean hasFocus)
	{			
		//获取Edittext内容 
	  if (!v.hasFocus())
	  {		
		  String s = activity.registerPasswordInput.getText().toString();
		  // 密码框失去焦点时判断密码长度
		  if (s.trim().compareTo("") != 0)
		  {
			  if(s.trim().length()< 6)
			  {
				  BitmapLoader.showToast(activity, "用户密码太过简单", Toast.LENGTH_SHORT, false);
				 activity.checkMark3.setImageBitmap(BitmapLoader.load(activity.getResources(), R.drawable.invalid));
				 activity.checkMark3.setVisibility(View.VISIBLE);
			  }else
			  {
				 activity.checkMark3.setImageBitmap(BitmapLoader.load(activity.getResources() , R.drawable.valid));
				 activity.checkMark3.setVisibility(View.VISIBLE);
			  }
		  }
	  }
	}
}
