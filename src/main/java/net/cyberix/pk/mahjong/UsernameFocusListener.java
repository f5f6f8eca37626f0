/*
 * When the registration username box loses focus, a non-blank name of at least 6 trimmed
 * characters starts a UsernameCheckThread. A shorter name gets a toast and the invalid mark on
 * checkMark1.
 */
package net.cyberix.pk.mahjong;

import android.view.View;
import android.widget.Toast;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

/**
 *注册对话框中用户名输入框的焦点事件监听器
 */
final class UsernameFocusListener implements View.OnFocusChangeListener
{
	final  LoginActivity activity;
	UsernameFocusListener(LoginActivity activity)
	{
		this.activity = activity;
	}
    
	  @Override 
   public final void onFocusChange(View v, boolean hasFocus)
	{			
		//获取Edittext内容 
	  if (!v.hasFocus())
	  {
		  String name = activity.registerUsernameInput.getText().toString();
		  Logger.log("name = "+name+"name.length = "+ name.length());
		  if (name.trim().compareTo("") != 0)
		  {
			  // Length counts after trimming, so "  abcde " is 5 characters and is rejected
			  // without a server check; blank text is ignored entirely.
			  if(name.trim().length()>= 6)
			  {
				  new UsernameCheckThread(this,name).start();				  
			  }else
			  {
				  BitmapLoader.showToast(activity, "用户名不能少于6个字符", Toast.LENGTH_SHORT, false);
				  activity.checkMark1.setImageBitmap(BitmapLoader.load(activity.getResources() , R.drawable.invalid));
				  activity.checkMark1.setVisibility(View.VISIBLE);
			  }
		  }
	  }
	}
}
